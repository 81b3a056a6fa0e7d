/*
 * Holds one course as string fields set and read through plain accessors; nothing checks, trims or
 * parses them, so a getter returns exactly what its setter stored, or null if it was never set.
 */
package com.example.kxyaoshi.util;

/**
 * One course of "my courses": direction, name, id, image, teacher, end date, versions and the
 * live and recorded lesson descriptions.
 */
public class PersonalCourse {
	private String courseDirection;
	private String courseName;
	private String courseId;
	private String courseImg;
	private String fullname;
	private String teacher;
	/**
	 * endTime is kept as the text given; no date parsing happens here, so its format is whatever
	 * the setter's caller supplies.
	 */
	private String endTime;
	private String videoVersion;
	private String examVersion;
	/**
	 * zhiboDesc and luboDesc are free text passed straight through, empty or null included.
	 */
	private String zhiboDesc;
	private String luboDesc;

	public void setCourseDirection(String courseDirection) {
		this.courseDirection = courseDirection;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseImg() {
		return courseImg;
	}

	public void setCourseImg(String courseImg) {
		this.courseImg = courseImg;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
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

	public void setVideoVersion(String videoVersion) {
		this.videoVersion = videoVersion;
	}

	public void setExamVersion(String examVersion) {
		this.examVersion = examVersion;
	}

	public String getZhiboDesc() {
		return zhiboDesc;
	}

	public void setZhiboDesc(String zhiboDesc) {
		this.zhiboDesc = zhiboDesc;
	}

	public String getLuboDesc() {
		return luboDesc;
	}

	public void setLuboDesc(String luboDesc) {
		this.luboDesc = luboDesc;
	}

}
