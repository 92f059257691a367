/*
 * Flat record of twelve String fields; sendTime is one String here, not the nested SendTime object
 * used by MseeageCenterInfo entries.
 */
package www.yjr.com.entity;

public class MsgCenterDetailInfo {

    public String mailContent;

    public String msg;

    public String error;

    public String sendTime;

    public String mailTitle;

    public String reviceName;

    public String mailType;

    public String id;

    public String mailStatus;

    public String reciver;

    public String sender;

    public String sendName;

}
