/*
 * Stores one item as private fields behind getters and setters that store and return values
 * unchanged. Compared with BorrowRecycleItem, borrowWay and credit are int rather than String and
 * publishTime is a plain String rather than an InvestTime, so values moved between the two need
 * conversion.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class BorrowTenderInItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private double annualRate;      //年化率
	private double borrowAmount;        //借款金额
	private String borrowId;            //借款ID
	/**
	 * borrowShow, like isDayThe and paymentMode, is an int that the setter stores without any
	 * range check; it reads 0 when unset.
	 */
	private int borrowShow;
	private String borrowTitle;         //借款标题
	private int borrowWay;              //借款方式
	private String borrower;            //借款人
	/**
	 * An int here, so a value with a fraction or letters cannot be stored; the same name is a
	 * String in BorrowRecycleItem.
	 */
	private int credit;
	private String creditrating;
	private int deadline;               //借款期限
	private String id;
	private double investAmount;        //投资金额
	private String investTime;          //投资时间
	private int isDayThe;
	private int paymentMode;
	private String publishTime;         //发布时间
	/**
	 * A double, so display code should round it: a value computed as 0.1 + 0.2 is stored as
	 * 0.30000000000000004.
	 */
	private double schedules;           //进度
	private String times;

	/**
	 * Each getter returns the field as stored; for primitives that is a copy, so changing the
	 * result never alters this item.
	 */
	public double getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(double annualRate) {
		this.annualRate = annualRate;
	}

	public double getBorrowAmount() {
		return borrowAmount;
	}

	public void setBorrowAmount(double borrowAmount) {
		this.borrowAmount = borrowAmount;
	}

	public String getBorrowId() {
		return borrowId;
	}

	public void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}

	public int getBorrowShow() {
		return borrowShow;
	}

	public void setBorrowShow(int borrowShow) {
		this.borrowShow = borrowShow;
	}

	public String getBorrowTitle() {
		return borrowTitle;
	}

	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	public int getBorrowWay() {
		return borrowWay;
	}

	public void setBorrowWay(int borrowWay) {
		this.borrowWay = borrowWay;
	}

	public String getBorrower() {
		return borrower;
	}

	public void setBorrower(String borrower) {
		this.borrower = borrower;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public String getCreditrating() {
		return creditrating;
	}

	public void setCreditrating(String creditrating) {
		this.creditrating = creditrating;
	}

	public int getDeadline() {
		return deadline;
	}

	public void setDeadline(int deadline) {
		this.deadline = deadline;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(double investAmount) {
		this.investAmount = investAmount;
	}

	public String getInvestTime() {
		return investTime;
	}

	public void setInvestTime(String investTime) {
		this.investTime = investTime;
	}

	public int getIsDayThe() {
		return isDayThe;
	}

	public void setIsDayThe(int isDayThe) {
		this.isDayThe = isDayThe;
	}

	public int getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(int paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public double getSchedules() {
		return schedules;
	}

	public void setSchedules(double schedules) {
		this.schedules = schedules;
	}

	/**
	 * Kept as text with no format enforced; any String, null included, is stored.
	 */
	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}


}
