/*
 * Holds error text and one DataMap of 24 String fields.
 */
package www.yjr.com.entity;

public class PlatformDataInfo {

    public DataMap dataMap;

    public String error;

    /**
     * Has the same 24 field names as HomeInvestSumInfo.HomeInvestData but is a separate type, so
     * neither can be assigned to the other, and a field added to one does not appear in the other.
     * Each field is null until set.
     */
    public class DataMap {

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
