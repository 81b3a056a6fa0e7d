package com.example.kxyaoshi.module;

/**
 * Holds the name and id of one exam under a chapter.
 */
public class chaptItemSecond {
	private String examName;
	private String examId;
	public String getExamName() {
		return examName;
	}
	public void setExamName(String examName) {
		this.examName = examName;
	}
	public String getExamId() {
		return examId;
	}
	public void setExamId(String examId) {
		this.examId = examId;
	}
	
}
