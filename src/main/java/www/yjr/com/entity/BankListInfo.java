/*
 * Holds msg and error text and a list of BankListItem entries, each a flat set of String fields;
 * lists stays null until assigned, so callers check it before iterating.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class BankListInfo implements Serializable{
	
	public String msg;

	public String error;

	public List<BankListItem> lists;

	public class BankListItem implements Serializable {

		public String id;

		public String cardUserName;

		public String province;

		public String city;

		public String cardNo;

		public String bankName;

		public String branchBankName;

		public String cardStatus;

		public String provinceName;

		public String cityName;

	}

}
