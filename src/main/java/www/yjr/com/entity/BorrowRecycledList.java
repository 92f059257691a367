/*
 * Serializable wrapper holding one BorrowRecycledPageBean; the fixed serialVersionUID keeps
 * serialized forms compatible when the class changes.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class BorrowRecycledList implements Serializable {

    private static final long serialVersionUID = 1L;

    private BorrowRecycledPageBean pageBean;

    public BorrowRecycledPageBean getPageBean() {
        return pageBean;
    }

}
