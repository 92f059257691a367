/*
 * Carries error and msg text plus one nested AutomaticBidMap holding usableSum and rowno, all as
 * String.
 */
package www.yjr.com.entity;

public class AutoBidRank {

	public String error;

	public AutomaticBidMap automaticBidMap;

	public class AutomaticBidMap {

		public String usableSum;

		public String rowno;

	}

	public String msg;

}
