/*
 * Holds error and msg text and a list of MeiKuList entries, each a String record with one nested
 * PublishTime.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class IndustryNewsInfo implements Serializable{

	public String error;

	public List<MeiKuList> meikuList;

	public String msg;

	public class MeiKuList implements Serializable {

		public String imgPath;

		public String source;
		
		public String sort;

		public String stick;

		public PublishTime publishTime;

		public String title;

		public String content;

		public String id;
		
		public String state;

		public String url;

		/**
		 * time is a Long, so it may be null, and unboxing a null into long throws
		 * NullPointerException; the other parts are String.
		 */
		public class PublishTime implements Serializable {

			public String date;

			public String day;

			public String hours;

			public String minutes;
			
			public String month;

			public String nanos;

			public String seconds;

			public Long time;
			
			public String timezoneOffset;

			public String year;

		}

	}

}
