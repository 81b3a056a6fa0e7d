/*
 * Plain data holder for one media asset record, with one string field for each element of the
 * sample XML in the class comment, plus vstatus, which the sample lacks. Values are stored and
 * returned as given, with no checking or conversion, and unset fields stay null; toString lists
 * all fifteen fields for logging.
 */
package com.example.kxyaoshi.entity;

public class Assets {

	/*
	 *<Id>9441176524519853</Id> <title><![CDATA[数学题目 ]]></title>
	 * <author>33</author> <urlhref></urlhref>
	 * <shortTitle><![CDATA[ ]]></shortTitle>
	 * <tagStr><![CDATA[ ]]></tagStr>
	 * <description><![CDATA[ ]]></description> <mediaPath></mediaPath>
	 * <director></director> <app_downaddress></app_downaddress>
	 * <app_playaddress></app_playaddress> <Starring></Starring>
	 * <cloudid>566</cloudid> <videoType>556</videoType>
	 */
	private String id;
	private String title;
	private String author;
	private String urlhref;
	private String shortTitle;
	private String tagStr;
	private String description;
	private String mediaPath;
	private String director;
	private String app_downaddress;
	private String app_playaddress;
	/**
	 * Numeric-looking values such as cloudid and videoType are kept as strings, so callers parse
	 * them where they need numbers.
	 */
	private String cloudid;
	private String vstatus;
	/**
	 * Capitalised to match the Starring element; setStarring assigns it without this, because the
	 * lowercase parameter does not shadow it.
	 */
	private String Starring;
	private String videoType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUrlhref() {
		return urlhref;
	}

	public void setUrlhref(String urlhref) {
		this.urlhref = urlhref;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public String getTagStr() {
		return tagStr;
	}

	public void setTagStr(String tagStr) {
		this.tagStr = tagStr;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getApp_downaddress() {
		return app_downaddress;
	}

	public void setApp_downaddress(String app_downaddress) {
		this.app_downaddress = app_downaddress;
	}

	public String getApp_playaddress() {
		return app_playaddress;
	}

	public void setApp_playaddress(String app_playaddress) {
		this.app_playaddress = app_playaddress;
	}

	public String getCloudid() {
		return cloudid;
	}

	public void setCloudid(String cloudid) {
		this.cloudid = cloudid;
	}

	public String getVstatus() {
		return vstatus;
	}

	public void setVstatus(String vstatus) {
		this.vstatus = vstatus;
	}

	public String getStarring() {
		return Starring;
	}

	public void setStarring(String starring) {
		Starring = starring;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	/**
	 * Prints null for any unset field rather than skipping it, so the output always has the same
	 * fifteen labels.
	 */
	@Override
	public String toString() {
		return "Assets [id=" + id + ", title=" + title + ", author=" + author
				+ ", urlhref=" + urlhref + ", shortTitle=" + shortTitle
				+ ", tagStr=" + tagStr + ", description=" + description
				+ ", mediaPath=" + mediaPath + ", director=" + director
				+ ", app_downaddress=" + app_downaddress
				+ ", app_playaddress=" + app_playaddress + ", cloudid="
				+ cloudid + ", vstatus=" + vstatus + ", Starring=" + Starring
				+ ", videoType=" + videoType + "]";
	}

}
