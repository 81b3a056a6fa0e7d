/* Stand-in for EasyJWeb tools' ListQuery (not served by any registry): a query over a list already at hand. */
package com.easyjf.web.tools;

import java.util.List;

public class ListQuery {

	private List list;

	public ListQuery(List list) {
		this.list = list;
	}

	/** All the list's rows count; there is no SQL to run over a list. */
	public int getRows(String totalSQL) {
		return list.size();
	}

	/** The rows from begin, at most max of them; none past the end. */
	public List getResult(String querySQL, int begin, int max) {
		int from = Math.min(begin, list.size());
		return list.subList(from, Math.min(from + max, list.size()));
	}
}
