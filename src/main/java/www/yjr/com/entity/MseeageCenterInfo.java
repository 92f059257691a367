/*
 * Holds msg and error text and one PageBeanData, whose page list carries PageData entries that
 * each point to a SendTime; all values are String.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class MseeageCenterInfo implements Serializable {

    public PageBeanData pageBean;

    public String msg;

    public String error;
    /**
     * Paging values are text, so parse them before arithmetic, since "2" + "1" concatenates to
     * "21".
     */
    public class PageBeanData {

        public String totalNum;

        public String startOfPage;

        public List<PageData> page;

        public String pageNum;

        public String pageSize;

        public String totalPageNum;

    }

    public class PageData {

        public String reviceName;

        public String id;

        public String reciver;

        public SendTime sendTime;

        public String sendName;

        public String mailType;

        public String sender;

        public String mailTitle;

        public String mailStatus;

    }

    /**
     * Every part, time included, is a String here, while MsgCenterDetailInfo keeps sendTime as a
     * single String.
     */
    public class SendTime {

        public String timezoneOffset;

        public String year;

        public String date;

        public String hours;

        public String month;

        public String seconds;

        public String nanos;

        public String day;

        public String minutes;

        public String time;

    }

}
