/*
 * Holds a course's Complete and Total values as unchecked strings; MainData nests one.
 */
package com.example.kxyaoshi.entity;

public class Course {

	private String Complete;
	private String Total;

	public String getComplete() {
		return Complete;
	}

	public void setComplete(String complete) {
		Complete = complete;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

}
