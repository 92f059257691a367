/*
 * Wraps one list of BorrowRecycledItem; getPage returns the stored list itself, so a caller's
 * edits change this bean's contents, and it is null until setPage runs.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class BorrowRecycledPageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<BorrowRecycledItem> page;

	public List<BorrowRecycledItem> getPage() {
		return page;
	}

	public void setPage(List<BorrowRecycledItem> page) {
		this.page = page;
	}

}
