package com.example.kxyaoshi.entity;

/**
 * One version row of the update XML. The version code is set and read through versionCode(...).
 */
public class ApkModel {
	private String apkUrl;
	private String versionCode;
	private String title;
	private String message;

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String versionCode() {
		return versionCode;
	}

	public void versionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
