/*
 * Serializable holder for a list of image entries, each carrying only an image path.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class AssureDetailInfo implements Serializable {

    public List<BorrImg> borrimg;

    public static class BorrImg implements Serializable {

        public String imagePath;

    }

}
