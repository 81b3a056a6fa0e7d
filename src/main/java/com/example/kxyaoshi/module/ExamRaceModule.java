/*
 * Carries one online race of the race list. Every field is text, including rank, score, status and
 * ticket number, so callers must parse them before comparing or counting.
 */
package com.example.kxyaoshi.module;

/**
 * One online race of the race list. Times are "yyyy-MM-dd HH:mm:ss" text; difftime is the
 * countdown in milliseconds, as text, kept by the list screens.
 */
public class ExamRaceModule {
	private String examId;
	private String examName;
	private String startTime;
	private String endTime;
	private String times;
	/**
	 * Read and written through getTicket_num and setTicket_num, whose names keep the field's
	 * underscore.
	 */
	private String ticket_num;
	private String rank;
	private String score;
	private String status;
	/**
	 * Holds text such as "60000" for one minute, so it must be parsed, for example with
	 * Long.parseLong, before any arithmetic, and stored back as text through setDifftime.
	 */
	private String difftime;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getTicket_num() {
		return ticket_num;
	}

	public void setTicket_num(String ticket_num) {
		this.ticket_num = ticket_num;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDifftime() {
		return difftime;
	}

	public void setDifftime(String difftime) {
		this.difftime = difftime;
	}

}
