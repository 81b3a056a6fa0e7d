package com.example.kxyaoshi.dbmodule;

/**
 * One class type (course group) of a course: ids, name, start time and end date. Plain bean, not a
 * table.
 */
public class ClassType {
	private String goodsId;
	private String classId;
	private String className;
	private String classStartTime;
	private String endTime;

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassStartTime() {
		return classStartTime;
	}

	public void setClassStartTime(String classStartTime) {
		this.classStartTime = classStartTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
