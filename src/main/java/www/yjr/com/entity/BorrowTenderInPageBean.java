/*
 * Wraps one list of BorrowTenderInItem; the getter returns the same list object it stores, so
 * nothing is copied, and the field is null until setPage is called.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class BorrowTenderInPageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BorrowTenderInItem> page;

    public List<BorrowTenderInItem> getPage() {
        return page;
    }

    public void setPage(List<BorrowTenderInItem> page) {
        this.page = page;
    }

}
