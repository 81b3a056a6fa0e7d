package com.example.kxyaoshi.entity;

import java.util.List;

/**
 * One <table> row of the start-up version XML: update texts, apk address, version code and the
 * service addresses of that version.
 */
public class AppDrug {
	private String title;
	private String message;
	private String apkUrl;
	private int versionCode;
	private String name;
	private String currentUrl;
	private String permanentUrl;
	private List<String> servicesIp;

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

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * Takes the text of the versionCode element; text that is not a number throws
	 * NumberFormatException.
	 */
	public void setVersionCode(String versionCode) {
		this.versionCode = Integer.parseInt(versionCode);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	public String getPermanentUrl() {
		return permanentUrl;
	}

	public void setPermanentUrl(String permanentUrl) {
		this.permanentUrl = permanentUrl;
	}

	public List<String> getServicesIp() {
		return servicesIp;
	}

	public void setServicesIp(List<String> servicesIp) {
		this.servicesIp = servicesIp;
	}

}
