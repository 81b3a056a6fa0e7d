/* Stand-in for EasyJWeb tools' IPageList (not served by any registry): a query's results, one page at a time. */
package com.easyjf.web.tools;

import java.util.List;

public interface IPageList {

	/** Fetches page currentPage (from 1) of pageSize rows; the two SQL texts go to the query. */
	void doList(int pageSize, int currentPage, String totalSQL, String querySQL);

	/** The rows of the page last fetched. */
	List getResult();

	/** The number of rows of the whole query. */
	int getRowCount();
}
