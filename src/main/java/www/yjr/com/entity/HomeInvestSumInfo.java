/*
 * Holds error text and one HomeInvestData, a flat block of 24 String fields; names ending in _1,
 * _3, _6, _9, _12 or _Line are separate fields, and nothing here totals or relates them.
 */
package www.yjr.com.entity;

public class HomeInvestSumInfo {

	public String error;

	public HomeInvestData dataMap;

	/**
	 * Every field starts null, so a reader must handle each one being absent on its own.
	 */
	public class HomeInvestData {

		public String regUserNum_Line;

		public String borrowForPI_12;

		public String borrowInterestAmount_Line;

		public String borrowForPI_3;

		public String onInvestSum_9;

		public String borrowForPI_6;

		public String borrowForPI_9;

		public String onInvestUserNum;

		public String age_invest;

		public String onInvestSum_3;

		public String borrowForPI;

		public String onInvestSum_12;

		public String borrow_isrepayment_Line;

		public String allSy;

		public String onInvestNum;

		public String onRegUserNum;

		public String borrowForPI_1;

		public String investUserNum_Line;

		public String borrowInterestAmount;

		public String onInvestSum_6;

		public String onInvestSum_1;

		public String borrow_isrepayment;

		public String investNum_Line;

		public String onInvestSum;

	}

}
