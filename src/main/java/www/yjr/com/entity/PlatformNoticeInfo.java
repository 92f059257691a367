/*
 * Holds msg and error text and a list of NewsList entries; each entry refers to a PublishTime,
 * which is declared beside NewsList in the outer class rather than inside it.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

// 平台公告
public class PlatformNoticeInfo implements Serializable {


    public List<NewsList> newsList;

    public String msg;

    public String error;

    public class NewsList implements Serializable {

        public PublishTime publishTime;

        public String title;

        public String content;

        public String id;

        public String userId;

        public String sort;

        public String state;

        public String userName;

        public String visits;

    }

    /**
     * time is a Long and may be null, and unboxing it for arithmetic then throws
     * NullPointerException; the other parts stay String.
     */
    public class PublishTime implements Serializable {

        public String nanos;

        public Long time;

        public String seconds;

        public String timezoneOffset;

        public String year;

        public String hours;

        public String date;

        public String month;

        public String minutes;

        public String day;


    }

}
