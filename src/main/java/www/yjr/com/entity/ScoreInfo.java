/*
 * Holds msg and error text and one PageBean, whose page list carries Page entries that each point
 * to a Time. The nested classes are static, so they can be created without an outer instance.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class ScoreInfo implements Serializable {

    public PageBean pageBean;
    public static class PageBean implements Serializable {

        public String totalNum;
        public String startOfPage;
        public List<Page> page;
        public String pageNum;
        public String pageSize;
        public String totalPageNum;

    }
    public static class Page implements Serializable {

        public String id;
        public Time time;
        public String intergraltype;
        public String remark;
        public String changetype;
        public String changerecore;



    }
    /**
     * hours, seconds and minutes are primitive long and read 0 when absent, the same as a real
     * zero, while time is a Long that stays null.
     */
    public static class Time implements Serializable {

        public long hours;
        public String date;
        public String year;
        public long seconds;
        public String month;
        public String nanos;
        public long minutes;
        public Long time;
        public String timezoneOffset;
        public String day;


    }
    public String msg;

    public String error;

}
