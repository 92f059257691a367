/*
 * Holds error and msg text and a list of RankList entries, each with username, sumMoney and
 * investor as String.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class RankingOnlineFragmentInfo implements Serializable{
	
	public String error;
	
	public String msg;
	
	public List<RankList> rankList;
	
	public class RankList{
		
		public String username;
		
		public String sumMoney;
		
		public String investor;
		
	}
	
}
