/*
 * Stores one item as private fields behind getters and setters that store and return values
 * unchanged, with no checks. Six String fields come first, then double, int and String fields plus
 * one InvestTime reference. Unset String and InvestTime fields read as null and unset numeric
 * fields as 0 or 0.0.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class BorrowRecycleItem implements Serializable {
	/**
	 * Pinning the version stops Java serialization from computing one from the class shape, so
	 * adding or removing fields does not by itself reject data written earlier; fields absent from
	 * that data come back as defaults.
	 */
	private static final long serialVersionUID = 1L;


    /**
     * These six are String, unlike the double fields further down, so an absent value here reads
     * as null rather than 0.0 and must be parsed before any arithmetic.
     */
    private String hasInterest;
    private String hasPrincipal;
    private String recievedInterest;
    private String recivedPrincipal;
    private String borrow_num;
	private String borrowStatus;

	public String getBorrowStatus() {
		return borrowStatus;
	}

	public void setBorrowStatus(String borrowStatus) {
		this.borrowStatus = borrowStatus;
	}

	public String getBorrow_num() {
		return borrow_num;
	}

	public void setBorrow_num(String borrow_num) {
		this.borrow_num = borrow_num;
	}
    public String getHasInterest() {
        return hasInterest;
    }

    public void setHasInterest(String hasInterest) {
        this.hasInterest = hasInterest;
    }

    public String getHasPrincipal() {
        return hasPrincipal;
    }

    public void setHasPrincipal(String hasPrincipal) {
        this.hasPrincipal = hasPrincipal;
    }

    public String getRecievedInterest() {
        return recievedInterest;
    }

    public void setRecievedInterest(String recievedInterest) {
        this.recievedInterest = recievedInterest;
    }

    public String getRecivedPrincipal() {
        return recivedPrincipal;
    }

    public void setRecivedPrincipal(String recivedPrincipal) {
        this.recivedPrincipal = recivedPrincipal;
    }

    /**
     * A primitive double defaults to 0.0, so an unset rate and a rate of zero look alike: a fresh
     * instance returns 0.0 from getAnnualRate(). Doubles also round, e.g. 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double annualRate;
	private double borrowAmount;
	private String borrowId;
	private String borrowTitle;
	private String borrowWay;
	private String borrower;
	private String credit;
	private String creditrating;
	private int deadline;
	private double forTotalSum;
	private String id;
	private String investor;
	/**
	 * isDayThe and isDebt are int, not boolean, and their setters accept any int value.
	 */
	private int isDayThe;
	private int isDebt;

	private InvestTime publishTime;
	private double realAmount;
	private double investAmount;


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

	public String getBorrowTitle() {
		return borrowTitle;
	}

	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}

	public String getBorrowWay() {
		return borrowWay;
	}

	public void setBorrowWay(String borrowWay) {
		this.borrowWay = borrowWay;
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

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	/**
	 * Returns the stored reference itself, not a copy, so any change made through it is seen by
	 * this item too.
	 */
	public InvestTime getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(InvestTime publishTime) {
		this.publishTime = publishTime;
	}

	public double getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(double realAmount) {
		this.realAmount = realAmount;
	}

	public double getInvestAmount() {
		return investAmount;
	}

	public void setInvestAmount(double investAmount) {
		this.investAmount = investAmount;
	}

}
