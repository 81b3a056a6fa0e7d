/*
 * Holds a chapter name and its exam id in public fields with matching getters and setters.
 */
package com.example.kxyaoshi.module;

public class chaptItemFirst {
	public String  ChapterName;
	public String chapterExamId;
	public String getChapterName() {
		return ChapterName;
	}
	public void setChapterName(String chapterName) {
		this.ChapterName = chapterName;
	}
	public String getChapterExamId() {
		return chapterExamId;
	}
	public void setChapterExamId(String chapterExamId) {
		this.chapterExamId = chapterExamId;
	}
	
}
