/*
 * Groups error text with two nested objects, ParamMap and PreviousDate, which both carry
 * publishTime, title and content as String; either reference stays null until set.
 */
package www.yjr.com.entity;

public class BannerEntiry {

	public ParamMap paramMap;

	public String error;

	public class ParamMap {

		public String publishTime;

		public String title;

		public String content;

	}

	public PreviousDate previousDate;

	public class PreviousDate {

		public String publishTime;

		public String sort;

		public String visits;

		public String title;
		
		public String type;

		public String username;

		public String content;

		public String id;

	}

}
