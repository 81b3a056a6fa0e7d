/* Stand-in for EasyJWeb tools' PageList (not served by any registry): pages the rows of a ListQuery. */
package com.easyjf.web.tools;

import java.util.List;

public class PageList implements IPageList {

	private ListQuery query;
	private List result;
	private int rowCount;

	public PageList(ListQuery query) {
		this.query = query;
	}

	public void doList(int pageSize, int currentPage, String totalSQL, String querySQL) {
		rowCount = query.getRows(totalSQL);
		int begin = (Math.max(currentPage, 1) - 1) * pageSize;
		result = query.getResult(querySQL, begin, pageSize);
	}

	public List getResult() {
		return result;
	}

	public int getRowCount() {
		return rowCount;
	}
}
