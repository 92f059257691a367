/*
 * Flat record of public String fields for one item, with msg and error in the same object, so the
 * type alone does not show whether a result carried an error. Nothing here checks or derives
 * values; each field is stored as given.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class ProductDetailInfo implements Serializable {
    public String borrowId;
    public String borrowWay;
    public String paymentMode;
    public String excitationType;
    public String excitationSum;

    public String vipStatus;
    public String schedules;

    /**
     * Like every field here, this is text: Double.parseDouble("12.5") gives 12.5, but an empty
     * string throws NumberFormatException and null throws NullPointerException, so readers guard
     * before parsing.
     */
    public String maxTenderedSum;

    public String address;
    public String purpose;
    public String hasPWD;
    public String investPWD;
    public String moneyPurposes;
    public String counterAgent;

    //年化收益率
    public String annualRate;

    //借款金额
    public String borrowAmount;

    //最小投资金额
    public String smallestFlowUnit;

    //期限
    public String deadline;

    public String isDayThe;

    //用户名
    public String username;

    //产品标题
    public String borrowTitle;

    public String borrow_num;

    //信用等级
    public String creditrating;

    public String businessDetail;

    public String credit;

    //开始投资时间
    public String openTime;

    //结束还款时间
    public String setDuein;

    //起投金额
    public String minTenderedSum;

    //流转份数
    public String circulationNumber;

    /**
     * Nothing here keeps hasCirculationNumber and the remaining count consistent with
     * circulationNumber; each is set on its own.
     */
    public String hasCirculationNumber;

    //剩余份数
    public String remainCirculationNumber;

    //投资
    public String investNum;

    //查看次数
    public String visitors;

    //年化收益
    public String sy;

    public String nid_log;

    public String imgPath;

    public String tradeType;

    public String lastDate;

    public String earnAmount;

    public String assets;

    public String monthRate;

    public String isRecommend;
    //标的额
    public String borrowSum;

    public String borrowShow;

    public String borrowStatus;

    public String personalHead;

    public String publisher;

    public String agentName;

    //已投资金额
    public String hasInvestAmount;

    public String auditOpinion;

    public String investAmount;

    public String msg;

    public String remainTime;

    public String error;

    public String circulationStatus;

    public String agent;

    public String createTime;

    /**
     * Left null when not set, like all fields in this class.
     */
    public String borrowInfo;
}
