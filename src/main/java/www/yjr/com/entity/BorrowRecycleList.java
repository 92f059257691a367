/*
 * Serializable wrapper holding one page bean; the fixed serialVersionUID keeps stored forms
 * readable when the class changes.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class BorrowRecycleList implements Serializable {

    private static final long serialVersionUID = 1L;

    private BorrowRecyclePageBean pageBean;

    public BorrowRecyclePageBean getPageBean() {
        return pageBean;
    }

}
