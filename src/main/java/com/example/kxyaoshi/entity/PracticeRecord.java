/*
 * Holds one practice result (correct count, percentage, total, row number and exam id) as public
 * strings, with getters named after their fields without a get prefix.
 */
package com.example.kxyaoshi.entity;

public class PracticeRecord {

	/**
	 * Correct : 1 Percentage : 1 Total : 1 RowNum : 1
	 */

	public String Correct;
	public String Percentage;
	public String Total;
	public String RowNum;
	public String examId;

	public String Correct() {
		return Correct;
	}

	public void setCorrect(String Correct) {
		this.Correct = Correct;
	}

	public String Percentage() {
		return Percentage;
	}

	public void setPercentage(String Percentage) {
		this.Percentage = Percentage;
	}

	public String Total() {
		return Total;
	}

	public void setTotal(String Total) {
		this.Total = Total;
	}

	public String RowNum() {
		return RowNum;
	}

	/**
	 * Writes RowNum despite its name; there is no setRowNum.
	 */
	public void setOrder(String RowNum) {
		this.RowNum = RowNum;
	}

	/**
	 * Returns examId.
	 */
	public String getexamIdId() {
		return examId;
	}

	public void setexamId(String examId) {
		this.examId = examId;
	}

}
