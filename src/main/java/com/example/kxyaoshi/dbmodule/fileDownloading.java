/*
 * Maps one download record to a database table through ORMLite annotations: a generated integer id
 * plus a download path, an older path, a file name, a thread id and a downloaded length, each of
 * which may be null. The class holds no logic; its getters and setters only read and write the
 * fields.
 */
package com.example.kxyaoshi.dbmodule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class fileDownloading { 
	/**
	 * ORMLite assigns this value when the row is created.
	 */
	@DatabaseField(generatedId = true)
    int id; 
	@DatabaseField(canBeNull = true)
	private String downPath;
	@DatabaseField(canBeNull = true)
	private String downPathold;
	@DatabaseField(canBeNull = true)
	private String fileName;
	@DatabaseField(canBeNull = true)
	private Integer threadId;
	@DatabaseField(canBeNull = true)
	private Integer downLength;
	
	
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDownPath() {
		return downPath;
	}
	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}
	public String getDownPathold() {
		return downPathold;
	}
	public void setDownPathold(String downPathold) {
		this.downPathold = downPathold;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Integer getThreadId() {
		return threadId;
	}
	public void setThreadId(Integer threadId) {
		this.threadId = threadId;
	}
	public Integer getDownLength() {
		return downLength;
	}
	public void setDownLength(Integer downLength) {
		this.downLength = downLength;
	}
	
}
