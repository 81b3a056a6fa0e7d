package com.example.kxyaoshi.entity;

/**
 * One version row (title, message, download url, version code, file name) of a version XML.
 */
public class ZhangApk {
	private String title;
	private String message;
	private String url;
	private String versionCode;
	private String name;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setName(String name) {
		this.name = name;
	}

}
