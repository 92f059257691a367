/*
 * Holds an error string and a PageBeanInfo whose page list carries AutoBidPage entries of String
 * fields, paired Start and End values included. The nested classes are inner, so new outside needs
 * an outer instance, as in info.new PageBeanInfo().
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class AutoBidInfo implements Serializable{
	
	public String error;

	public PageBeanInfo pageBean;

	public class PageBeanInfo implements Serializable{

		public String size;

		public List<AutoBidPage> page;

	}

	public class AutoBidPage implements Serializable {

		public String rowno;

		public String bidStatus;

		public String creditEnd;

		public String creditStart;

		public String id;

		public String rateStart;

		public String userId;

		public String bidAmount;

		public String rateEnd;

		public String bid_sort;

		public String remandAmount;

		public String deadlineEnd;

		public String borrowWay;

		public String deadlineStart;

	}


}
