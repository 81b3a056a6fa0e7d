/* Stand-in for ActionBarSherlock's com.actionbarsherlock.view.MenuItem (served only as an apklib): wraps the
 * platform's android.view.MenuItem. */
package com.actionbarsherlock.view;

public class MenuItem {
	private final android.view.MenuItem item;

	public MenuItem(android.view.MenuItem item) {
		this.item = item;
	}

	public int getItemId() {
		return item.getItemId();
	}
}
