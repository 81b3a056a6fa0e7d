/*
 * Data holder for ranking and day counts as ints, which default to 0 until set, and four nested
 * records, Course, Exam, TodayTaskCourse and TodayTaskExam, which stay null until set.
 */
package com.example.kxyaoshi.entity;

public class MainData {

	private int Ranking;
	
	public int getRanking() {
		return Ranking;
	}

	public void setRanking(int ranking) {
		Ranking = ranking;
	}

	private int ExamDays;
	private int ContinuousLearning;
	private int TotalLearning;
	
	
    public int getExamDays() {
		return ExamDays;
	}

	public void setExamDays(int examDays) {
		ExamDays = examDays;
	}

	public int getContinuousLearning() {
		return ContinuousLearning;
	}

	public void setContinuousLearning(int continuousLearning) {
		ContinuousLearning = continuousLearning;
	}

	public int getTotalLearning() {
		return TotalLearning;
	}

	public void setTotalLearning(int totalLearning) {
		TotalLearning = totalLearning;
	}

	/**
	 * Setters store the given object reference, so later changes to that object show through here.
	 */
	private Course course;
	
    public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public Exam getExam() {
		return exam;
	}

	public void setExam(Exam exam) {
		this.exam = exam;
	}

	public TodayTaskCourse getTodayTaskCourse() {
		return todayTaskCourse;
	}

	public void setTodayTaskCourse(TodayTaskCourse todayTaskCourse) {
		this.todayTaskCourse = todayTaskCourse;
	}

	public TodayTaskExam getTodayTaskExam() {
		return todayTaskExam;
	}

	public void setTodayTaskExam(TodayTaskExam todayTaskExam) {
		this.todayTaskExam = todayTaskExam;
	}

	/**
	 * Declared after their accessors, which Java allows; the order has no effect.
	 */
	private Exam exam;
	private TodayTaskCourse todayTaskCourse;
	private TodayTaskExam todayTaskExam;
}
