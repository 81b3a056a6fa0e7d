/*
 * Data holder for one question record, with the same question fields as MainCuoTi plus a time
 * string. Every field is a string except selectKeys, a list of SelectKey items. Each setter stores
 * its argument and each getter returns it, null until set; fields declared after their accessors
 * behave the same.
 */
package com.example.kxyaoshi.entity;

import java.util.ArrayList;

public class MainSouChang {

	/**
	 * Spelled examType here, so its accessors are getExamType and setExamType, unlike getExamtype
	 * in MainCuoTi; code that copies between the two by accessor name has to account for this.
	 */
	private String examType;
	
	public String getExamType() {
		return examType;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public String getExamInfoType() {
		return examInfoType;
	}

	public void setExamInfoType(String examInfoType) {
		this.examInfoType = examInfoType;
	}

	private String zsPoint;
	/**
	 * Starts as an empty list, so getSelectKeys never returns null unless setSelectKeys is given
	 * null; the getter returns the live list, so callers can add options to it directly.
	 */
	private ArrayList<SelectKey> selectKeys = new ArrayList<SelectKey>();
	
	public ArrayList<SelectKey> getSelectKeys() {
		return selectKeys;
	}

	/**
	 * Stores the given list itself in place of the initial one, so later changes to that list show
	 * through here.
	 */
	public void setSelectKeys(ArrayList<SelectKey> selectKeys) {
		this.selectKeys = selectKeys;
	}
	
	public String getZsPoint() {
		return zsPoint;
	}

	public void setZsPoint(String zsPoint) {
		this.zsPoint = zsPoint;
	}

	/**
	 * time is stored as a plain string, with no parsing or format check.
	 */
	private String time;
	private String examInfoType;
	
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}


	private String parentType;
	private String parentContent;
	/**
	 * Orderss is capitalised, so setOrderss assigns it without this.
	 */
	private String Orderss;
	private String questionsId;
	private String questionsSortType;
	private String baseType;
	private String episteme;
	private String difficulty;
	private String point;
	private String questionsContent;
	private String src;
	private String contentFile;
	/**
	 * correctKey is a plain string; nothing in this class ties it to the entries of selectKeys.
	 */
	private String correctKey;
	private String analyes;
	private String analyesFile;
	private String questionsSortName;
	
	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
	}

	public String getParentContent() {
		return parentContent;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	public String getOrderss() {
		return Orderss;
	}

	public void setOrderss(String orderss) {
		Orderss = orderss;
	}

	public String getQuestionsId() {
		return questionsId;
	}

	public void setQuestionsId(String questionsId) {
		this.questionsId = questionsId;
	}

	public String getQuestionsSortType() {
		return questionsSortType;
	}

	public void setQuestionsSortType(String questionsSortType) {
		this.questionsSortType = questionsSortType;
	}

	public String getBaseType() {
		return baseType;
	}

	public void setBaseType(String baseType) {
		this.baseType = baseType;
	}

	public String getEpisteme() {
		return episteme;
	}

	public void setEpisteme(String episteme) {
		this.episteme = episteme;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getQuestionsContent() {
		return questionsContent;
	}

	public void setQuestionsContent(String questionsContent) {
		this.questionsContent = questionsContent;
	}

	public String getSrc() {
		return src;
	}

	public String getContentFile() {
		return contentFile;
	}

	public void setContentFile(String contentFile) {
		this.contentFile = contentFile;
	}

	public String getCorrectKey() {
		return correctKey;
	}

	public void setCorrectKey(String correctKey) {
		this.correctKey = correctKey;
	}

	public String getAnalyes() {
		return analyes;
	}

	public void setAnalyes(String analyes) {
		this.analyes = analyes;
	}

	public String getAnalyesFile() {
		return analyesFile;
	}

	public void setAnalyesFile(String analyesFile) {
		this.analyesFile = analyesFile;
	}

	public String getQuestionsSortName() {
		return questionsSortName;
	}

	public void setQuestionsSortName(String questionsSortName) {
		this.questionsSortName = questionsSortName;
	}

}
