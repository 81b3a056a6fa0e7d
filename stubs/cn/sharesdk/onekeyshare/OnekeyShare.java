/* Stand-in for ShareSDK's OnekeyShare (not served by any registry): keeps what is to be shared; show() opens
 * nothing, as there is no share platform, and keeps the share as lastShown. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.view.View;

public class OnekeyShare {
	private boolean silent;
	private boolean dialogMode;
	private boolean disableSSO;
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private View viewToShare;
	/** The last share shown (there is no share screen to show it on). */
	public static OnekeyShare lastShown;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setViewToShare(View viewToShare) {
		this.viewToShare = viewToShare;
	}

	public void show(Context context) {
		lastShown = this;
	}
}
