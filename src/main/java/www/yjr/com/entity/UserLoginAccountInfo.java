/*
 * Flat record of public String fields for one account, with msg and error kept beside the values.
 * Nothing derives one field from another, so every total is stored as given and may not match its
 * parts.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class UserLoginAccountInfo implements Serializable{

	public String error;

	public String msg;
	
	//可用金额(余额)
	public String usableAmount;
	public String borrowSuccNum;
	public String borrowNum;
	public String materis;
	
	/** 冻结金额 */
	public String cashFreezeAmount;
	//待收本息
	public String forPaySum;
	//待收收益
	public String forPayInterest;
	//待收本金
	public String forPayPrincipal;
	public String forpayCount;
	//已收总额
	public String hasPaySum;
	//已收收益
	public String hasPayInterest; 
	//已收本金
	public String hasPayPrincipal;
	//用户名
	public String username;
	//信用等级
	public String credit;
	//信用额度
	public String creditLimit;
	//可用额度
	public String usableCreditLimit;
	/**
	 * accountSum and the forRePay and hasRePay fields are set independently; forRePaySum is not
	 * computed from forRePayInterest plus forRePayPrincipal.
	 */
	public String accountSum;
	public String forRePaySum;
	public String forRePayInterest; 
	public String forRePayPrincipal;
	public String hasRePaySum;
	public String hasRePayInterest;
	public String hasRePayPrincipal;
	public String borrowOverNum;
	public String waitBorrowCount;
	//逾期待还
	public String lateRepayCount;
	//逾期待还
	public String lateRepayCount_Later;
	//逾期待还
	public String lateRepayCount_all;
	
	/**
	 * Stays null when absent; parse it before arithmetic, as every value here is text.
	 */
	public String lateRepayMoney_all;
	
	public String rating;
	
	/*** 等级积分所需积分 */
	public String crediting;
	
	public String repayCount;
	
	/**
	 * 已赚金额
	 */
	public String earnSum;
	
	public String freezeAmount;
	
	public String unReadCount;
	
	public String createTime;
	public String rateEarnAmount;
	public String investNum;//投标次数
	/**
	 * vip and vipStatus are separate fields, and nothing here keeps them in step.
	 */
	public String vip;
	public String otherEarnAmount;
	
	public String personalHead;
	
	public String lastIP;//上次登录 IP
	public String lastDate;//最后登录
	
	//VIP状况
	public String vipStatus;
	
	public String vipCreateTime;
	
}
