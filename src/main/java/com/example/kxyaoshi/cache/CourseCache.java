/*
 * Holds the current course in one shared instance: courseId and courseName are public fields,
 * while the catalogue and chapter lists go through setters that store the given list reference.
 */
package com.example.kxyaoshi.cache;

import com.example.kxyaoshi.module.CourseCatalogueModule;
import com.example.kxyaoshi.module.CourseChapterModule;

import java.util.ArrayList;

public class CourseCache {

	private static CourseCache cache = null;
	private ArrayList<CourseCatalogueModule> courseCatalogue = null;
	/**
	 * Null until set; CourseChapterCommander stores each freshly parsed chapter list here.
	 */
	private ArrayList<CourseChapterModule> courseChapter = null;
	public String courseId = null;
	public String  courseName = null;
	private CourseCache(){
		
	}
	
	public static CourseCache getInstance(){
		// Created on first use and kept for the life of the process.
		if(cache == null){
			cache = new CourseCache();
		}
		return cache;
	}
	
	public ArrayList<CourseCatalogueModule> getCourseCatalogue() 
	{
		return courseCatalogue;
	}
	public void setCourseCatalogue(ArrayList<CourseCatalogueModule> courseCatalogue) 
	{
		this.courseCatalogue = courseCatalogue;
	}

	public ArrayList<CourseChapterModule> getCourseChapter() {
		return courseChapter;
	}

	public void setCourseChapter(ArrayList<CourseChapterModule> courseChapter) {
		this.courseChapter = courseChapter;
	}
}
