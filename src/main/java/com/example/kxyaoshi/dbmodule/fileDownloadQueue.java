package com.example.kxyaoshi.dbmodule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 文件下载的队列实体类
 * 
 */
@DatabaseTable
public class fileDownloadQueue {

	// 文件下载路径
	@DatabaseField(canBeNull = true)
	private String downPath;
	/**
	 * The table is "filedownloadqueue". Every column allows null, so any getter here may return
	 * null.
	 */
	@DatabaseField(canBeNull = true)
	private String cloudid;

	public String getCloudid() {
		return cloudid;
	}

	public void setCloudid(String cloudids) {
		cloudid = cloudids;
	}

	/**
	 * The database assigns this on create. Declaring it after other fields does not change column
	 * mapping.
	 */
	@DatabaseField(generatedId = true)
	int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDownPath() {
		return downPath;
	}

	/**
	 * @param downPath
	 *            the downPath to set
	 */
	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	// 文件名称
	@DatabaseField(canBeNull = true)
	private String fileName;

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	// 课程名称
	@DatabaseField(canBeNull = true)
	private String courseName;

	/**
	 * @return the courseName
	 */
	public String getCourseName() {
		return courseName;
	}

	/**
	 * @param courseName
	 *            the courseName to set
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	// 下载类型
	@DatabaseField(canBeNull = true)
	private Integer downLoadType;

	/**
	 * @return the downLoadType
	 */
	public Integer getDownLoadType() {
		// Boxed and nullable: unboxing a null into an int throws NullPointerException.
		return downLoadType;
	}

	/**
	 * @param downLoadType
	 *            the downLoadType to set
	 */
	public void setDownLoadType(Integer downLoadType) {
		this.downLoadType = downLoadType;
	}

	// 下载进度
	@DatabaseField(canBeNull = true)
	private String progress;

	/**
	 * @return the progress
	 */
	public String getProgress() {
		// Kept as text, separate from the Integer counts in fileDownload and fileMax.
		return progress;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(String progress) {
		this.progress = progress;
	}

	// 课程Id
	@DatabaseField(canBeNull = true)
	private String courseId;

	/**
	 * @return the courseId
	 */
	public String getCourseId() {
		return courseId;
	}

	/**
	 * @param courseId
	 *            the courseId to set
	 */
	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	// 当前下载文件的大小
	@DatabaseField(canBeNull = true)
	private Integer fileDownload;

	/**
	 * @return the fileDownload
	 */
	public Integer getFileDownload() {
		// Sizes are stored as Integer, so values above Integer.MAX_VALUE (2147483647, about 2 GiB)
		// cannot be held. An unset size comes back null and fails if unboxed.
		return fileDownload;
	}

	/**
	 * @param fileDownload
	 *            the fileDownload to set
	 */
	public void setFileDownload(Integer fileDownload) {
		this.fileDownload = fileDownload;
	}

	// 文件的总大小
	@DatabaseField(canBeNull = true)
	private Integer fileMax;

	/**
	 * @return the fileMax
	 */
	public Integer getFileMax() {
		return fileMax;
	}

	/**
	 * @param fileMax
	 *            the fileMax to set
	 */
	public void setFileMax(Integer fileMax) {
		this.fileMax = fileMax;
	}

	@Override
	public String toString() {
		// Lists every field and prints "null" for unset ones; cloudid comes last.
		return "fileDownloadQueue [id=" + id + ", downPath=" + downPath + ", fileName=" + fileName + ", courseName="
				+ courseName + ", downLoadType=" + downLoadType + ", progress=" + progress + ", courseId=" + courseId
				+ ", fileDownload=" + fileDownload + ", fileMax=" + fileMax + ", cloudid=" + cloudid + "]";
	}

}
