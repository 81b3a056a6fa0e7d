/*
 * Holds one content entry of a class type, filled field by field through setters; title is the
 * only field this class hands back.
 */
package com.example.kxyaoshi.entity;

import java.util.ArrayList;

/**
 * One content entry of a class type: its texts, images and the assets (videos) under it.
 */
public class Content {
	private String examId;
	private String id;
	private String channelName;
	private String title;
	private String shortTitle;
	private String tagStr;
	private String description;
	private String author;
	private String mediaPath;
	private String txt;
	private String typeImg;
	private String titleImg;
	private String contentImg;
	private String time;
	/**
	 * setAssets keeps the list it is given, not a copy, so later changes to that list show here. A
	 * null argument leaves the field null.
	 */
	private ArrayList<Assets> assets;

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	/**
	 * Returns null until setTitle has been called.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public void setTagStr(String tagStr) {
		this.tagStr = tagStr;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setTypeImg(String typeImg) {
		this.typeImg = typeImg;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAssets(ArrayList<Assets> assets) {
		this.assets = assets;
	}

}
