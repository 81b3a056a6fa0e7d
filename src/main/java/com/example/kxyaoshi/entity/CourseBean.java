package com.example.kxyaoshi.entity;

import com.example.kxyaoshi.dbmodule.ClassType;

import java.util.List;

/**
 * A class type read from the same classType element as dbmodule.ClassType, together with the
 * content entries under it.
 */
public class CourseBean extends ClassType {
	private List<Content> content;

	public List<Content> getContent() {
		return content;
	}

	public void setContent(List<Content> content) {
		this.content = content;
	}

}
