/*
 * Carries one saved exam answer card: header fields as text plus a map of answers per question.
 * questionbankId and passPoint can be set but not read back here.
 */
package com.example.kxyaoshi.entity;

import java.util.HashMap;
import java.util.List;

/**
 * A saved answer card of an exam: its header fields and the answers per question.
 */
public class ExamModel {
	private String examId;
	private String type;
	/**
	 * Time spent, in seconds, as text.
	 */
	private String time;
	private String userId;
	private String medicinetype;
	private String questionbankId;
	private String passPoint;
	/**
	 * Answers keyed by question, each a list of answer texts. getHashMap returns this same map, so
	 * a caller that changes it changes the card.
	 */
	private HashMap<String, List<String>> hashMap;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMedicinetype() {
		return medicinetype;
	}

	public void setMedicinetype(String medicinetype) {
		this.medicinetype = medicinetype;
	}

	public void setQuestionbankId(String questionbankId) {
		this.questionbankId = questionbankId;
	}

	public void setPassPoint(String passPoint) {
		this.passPoint = passPoint;
	}

	public HashMap<String, List<String>> getHashMap() {
		return hashMap;
	}

	/**
	 * Stores the given map by reference; null leaves the card without answers.
	 */
	public void setHashMap(HashMap<String, List<String>> hashMap) {
		this.hashMap = hashMap;
	}

}
