/*
 * Serializable reply carrying a list of entries, each with a type, an amount string held in menoy,
 * and creation and end times.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class UseableRedFragmentInfo implements Serializable {

    public List<MyRedEvenList> myRedEvenList;

    public static class MyRedEvenList implements Serializable {

        public String type;

        public String menoy;

        public RedTime create_time;

        public RedTime end_time;

    }

    /**
     * Wraps the time as a boxed Long, so a missing value is null.
     */
    public static class RedTime implements Serializable {

        public Long time;

    }

}
