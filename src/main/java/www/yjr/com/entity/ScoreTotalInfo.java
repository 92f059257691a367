/*
 * Holds three nested objects, each with one String point, plus error and msg; reading sum.point
 * needs sum checked for null first.
 */
package www.yjr.com.entity;

public class ScoreTotalInfo {
	
    public Nouse nouse;
    
    public Sum sum;
    
    public Use use ;

    public class Use {

        public String point;

    }

    public class Sum {

        public String point;

    }

    public class Nouse {

        public String point;

    }
    
	public String error;
	
	public String msg;

}
