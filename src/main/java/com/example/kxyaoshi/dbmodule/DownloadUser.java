/*
 * Maps rows of a table named from the class, each with a database-generated id, a file name and a
 * path; accessors cover only name and path.
 */
package com.example.kxyaoshi.dbmodule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DownloadUser {
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private String fileName;
	@DatabaseField
	private String path;

	public String getfileName() {
		return fileName;
	}

	public void setfileName(String fileName) {
		this.fileName = fileName;
	}

	public String getpath() {
		return path;
	}

	public void setpath(String path) {
		this.path = path;
	}
}
