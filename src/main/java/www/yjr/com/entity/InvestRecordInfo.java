/*
 * Holds top-level investAmount, remainTime and hasInvestAmount text beside a list of InvestList
 * entries; each entry has its own investAmount, a separate field from the outer one.
 */
package www.yjr.com.entity;

import java.util.List;

public class InvestRecordInfo {


    public String investAmount;


    public String remainTime;

    public List<InvestList> investList;


    public String hasInvestAmount;

    public String msg;

    public String error;

    public class InvestList {

        public String investTime;

        public String investor;

        public String creditedStatus;

        public String username;

        public String borrowId;

        public String id;

        public String isAutoBid;

        public String investAmount;

    }

}
