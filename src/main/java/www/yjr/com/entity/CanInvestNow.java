/*
 * Holds error and msg text and one InvestPageBeanData, whose page list carries InvestPageData
 * entries, each linking to an InvestPublishTime object. Every field is a String, so paging counts
 * and other numbers arrive as text for the reader to parse.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

 public class CanInvestNow implements Serializable{
 
	 public String error;
	 
	 public String msg;
	 
	 public InvestPageBeanData pageBean;
	 
	 /**
	  * Paging values are text, so parse them before comparing: as strings "10".compareTo("9") is
	  * negative, which orders page 10 before page 9.
	  */
	 public class InvestPageBeanData implements Serializable{
		 
		 public String totalNum;

		 public String startOfPage;

		 public List<InvestPageData> page;

		 public String pageNum;

		 public String pageSize;

		 public String totalPageNum;

	 }
	 
	 public class InvestPageData implements Serializable{
		 
		 public String undertaker;

		 public String borrowStatus;

		 public String id;

		 public String imgPath;

		 public String credit;
		 
		 public String isRecommend;

		 public String borrowShow;

		 public String investNum;

		 public String paymentMode;

		 public String setDuein;

		 public String isDayThe;

		 public String borrowTitle;

		 public String annualRate;

		 public InvestPublishTime publishTime;

		 public String borrowWay;

		 public String schedules;
		 
		 public String minTenderedSum;

		 public String borrow_num;

		 public String deadline;
		 
		 public String purpose;
		 
		 public String hasPWD;
		 
		 public String openTime;

		 public String util;

		 public String vip;

		 public String borrowAmount;
		 
		 public String excitationType;

		 public String excitationSum;

	 }
	 
	 /**
	  * Unlike the Long time in IndustryNewsInfo, time here is a String, so it must be parsed
	  * before use as a number.
	  */
	 public class InvestPublishTime implements Serializable{
		 
		 public String timezoneOffset;

		 public String hours;

		 public String year;

		 public String date;

		 public String month;

		 public String nanos;

		 public String seconds;
		 
		 public String day;

		 public String minutes;
		 
		 public String time;

	 }
	 
 }
