/*
 * Serializable wrapper holding one BorrowTenderInPageBean, with a fixed serialVersionUID so stored
 * forms stay readable when the class changes.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class BorrowTenderInList implements Serializable {

    private static final long serialVersionUID = 1L;

    private BorrowTenderInPageBean pageBean;

    public BorrowTenderInPageBean getPageBean() {
        return pageBean;
    }

}
