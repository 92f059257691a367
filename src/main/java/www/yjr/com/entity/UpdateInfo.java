/*
 * Update-check reply holding an error code and a map with an integer version and a content text.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    private String error;

    private UpdateMap map;

    public String getError() {
        return error;
    }

    public UpdateMap getMap() {
        return map;
    }

    /**
     * version is an int, so it can be compared directly with the int from UIHelper.getVersionCode.
     */
    public static class UpdateMap implements Serializable {

        private int version;

        private String content;

        public int getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

    }

}
