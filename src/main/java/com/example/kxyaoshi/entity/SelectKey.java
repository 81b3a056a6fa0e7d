package com.example.kxyaoshi.entity;

/**
 * One answer option of a question: its letter ("A".."J") and its text. The text may be null when
 * the option element was empty.
 */
public class SelectKey {
	private String keyName;
	private String keyContent;

	public SelectKey(String keyName, String keyContent) {
		this.keyName = keyName;
		this.keyContent = keyContent;
	}

	public String getKeyName() {
		return keyName;
	}

	public String getKeyContent() {
		return keyContent;
	}

	/**
	 * The option text, as stored in the selectKeyA..J columns.
	 */
	@Override
	public String toString() {
		return keyContent;
	}

}
