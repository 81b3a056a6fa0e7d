/*
 * Holds two strings, isHy and lastDay; it carries no ORMLite annotations, so it maps to no table.
 */
package com.example.kxyaoshi.dbmodule;

public class EnterInfor {
	private String isHy;
	private String lastDay;

	public String getIsHy() {
		return isHy;
	}

	public void setIsHy(String isHy) {
		this.isHy = isHy;
	}

	public String getLastDay() {
		return lastDay;
	}

	public void setLastDay(String lastDay) {
		this.lastDay = lastDay;
	}

}
