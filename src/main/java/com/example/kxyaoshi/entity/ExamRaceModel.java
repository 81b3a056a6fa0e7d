package com.example.kxyaoshi.entity;

import java.util.HashMap;
import java.util.List;

/**
 * A saved answer card of an online race: its header fields and the answers per question.
 */
public class ExamRaceModel {
	private String examId;
	private String questionstype;
	/**
	 * Time spent, in seconds, as text.
	 */
	private String times;
	private String userId;
	private String medicinetype;
	private HashMap<String, List<String>> hashMap;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getQuestionstype() {
		return questionstype;
	}

	public void setQuestionstype(String questionstype) {
		this.questionstype = questionstype;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMedicinetype(String medicinetype) {
		this.medicinetype = medicinetype;
	}

	public HashMap<String, List<String>> getHashMap() {
		return hashMap;
	}

	public void setHashMap(HashMap<String, List<String>> hashMap) {
		this.hashMap = hashMap;
	}

}
