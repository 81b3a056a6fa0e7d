package com.example.kxyaoshi.entity;

/**
 * One purchased exam as read from the course list XML, before it is stored in the exaid table.
 */
public class Exams {
	private String examId;
	private String productId;
	private String productName;
	private String tiem;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getTiem() {
		return tiem;
	}

	public void setTiem(String tiem) {
		this.tiem = tiem;
	}

}
