/*
 * Carries one course of the course list as text fields. courseContent and videoCount can be set
 * but have no getter here.
 */
package com.example.kxyaoshi.module;

/**
 * One course of the course list: id, name, image, description, teacher, end date and video count.
 */
public class CourseCatalogueModule {
	private String courseId;
	private String courseName;
	private String courseImg;
	private String courseContent;
	private String teacher;
	/**
	 * End date as text. If passed to DateInfo.CompareDate, only its first 10 characters count,
	 * read as yyyy-MM-dd. Shorter text, or text that is not such a date, gives false.
	 */
	private String endTime;
	private String videoCount;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseImg() {
		return courseImg;
	}

	public void setCourseImg(String courseImg) {
		this.courseImg = courseImg;
	}

	public void setCourseContent(String courseContent) {
		this.courseContent = courseContent;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setVideoCount(String videoCount) {
		this.videoCount = videoCount;
	}

}
