/*
 * Carries one course video as text fields, including its download state and size; fileId can only
 * be written here.
 */
package com.example.kxyaoshi.module;

/**
 * One video (chapter) of a course, with the download state and size that DownLoadHelper fills in
 * from the download queue.
 */
public class CourseChapterModule {
	private String fileId;
	private String fileName;
	private String fileTime;
	private String fileURL;
	private String director;
	/**
	 * Read and written through getdownLoadType and setdownLoadType, which put the field name
	 * unchanged after get and set.
	 */
	private String downLoadType;
	/**
	 * Size as text, so it must be parsed before any arithmetic; null until setFileSize is called.
	 */
	private String fileSize;

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileTime() {
		return fileTime;
	}

	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getdownLoadType() {
		return downLoadType;
	}

	public void setdownLoadType(String downLoadType) {
		this.downLoadType = downLoadType;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

}
