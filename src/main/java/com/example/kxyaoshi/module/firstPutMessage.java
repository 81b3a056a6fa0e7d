package com.example.kxyaoshi.module;

/**
 * One headline: its title and the address of its page.
 */
public class firstPutMessage {
	private String title;
	private String contentShtmlUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentShtmlUrl() {
		return contentShtmlUrl;
	}

	public void setContentShtmlUrl(String contentShtmlUrl) {
		this.contentShtmlUrl = contentShtmlUrl;
	}

}
