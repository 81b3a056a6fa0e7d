package com.example.kxyaoshi.dbmodule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A purchased exam. The table name is the class name in lower case, "exaid"; column names are the
 * field names (DbHelper queries "productId").
 */
@DatabaseTable
public class Exaid {
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private String examId;
	@DatabaseField
	private String productId;
	@DatabaseField
	private String productName;
	/**
	 * Stored as text; HomeActivity adds it up with Integer.parseInt.
	 */
	@DatabaseField
	private String time;

	public int getId() {
		return id;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
