/*
 * Stores one item as private fields with getters and setters that pass values through unchanged.
 * It shares most field names and types with BorrowRecycleItem but adds bid and lacks id,
 * borrowAmount, borrowWay, publishTime, investAmount and the first six String fields, so neither
 * type can stand in for the other.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class BorrowRecycledItem implements Serializable {
	/**
	 * Fixed version, so serialized data written before a compatible field change still loads.
	 */
	private static final long serialVersionUID = 1L;
	private double annualRate;
	private String bid;
	private String borrowId;
	private String borrowTitle;
	private String borrower;
	private String credit;
	private String creditrating;
	/**
	 * An int, so a fractional deadline cannot be held, and no range is checked; 0 is both the
	 * default and a value the setter can store.
	 */
	private int deadline;
	private double forTotalSum;
	private String investor;
	private int isDayThe;
	private int isDebt;
	/**
	 * Reads 0.0 when never set, the same as a real zero.
	 */
	private double realAmount;


	public double getAnnualRate() {
		return annualRate;
	}

	public void setAnnualRate(double annualRate) {
		this.annualRate = annualRate;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBorrowId() {
		return borrowId;
	}

	public void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}

	public String getBorrowTitle() {
		return borrowTitle;
	}

	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	public String getBorrower() {
		return borrower;
	}

	public void setBorrower(String borrower) {
		this.borrower = borrower;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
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

	public double getForTotalSum() {
		return forTotalSum;
	}

	public void setForTotalSum(double forTotalSum) {
		this.forTotalSum = forTotalSum;
	}

	public String getInvestor() {
		return investor;
	}

	public void setInvestor(String investor) {
		this.investor = investor;
	}

	public int getIsDayThe() {
		return isDayThe;
	}

	public void setIsDayThe(int isDayThe) {
		this.isDayThe = isDayThe;
	}

	public int getIsDebt() {
		return isDebt;
	}

	public void setIsDebt(int isDebt) {
		this.isDebt = isDebt;
	}


	public double getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(double realAmount) {
		this.realAmount = realAmount;
	}

}
