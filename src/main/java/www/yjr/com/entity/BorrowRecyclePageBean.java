/*
 * Serializable page holder with one list of BorrowRecycleItem entries and a fixed serialVersionUID
 * for stable deserialization.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class BorrowRecyclePageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BorrowRecycleItem> page;

    public List<BorrowRecycleItem> getPage() {
        return page;
    }

}
