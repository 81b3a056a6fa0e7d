/*
 * Maps one stored question row to an ORMLite table: a generated id, sort and type fields, content,
 * up to ten answer options, the correct key, an analysis, and exam id, time and exam types. Every
 * column except the int id is a String. Each column takes its field's name, so renaming a field
 * renames the column. The class only stores and returns values; nothing here checks or converts
 * them.
 */
package com.example.kxyaoshi.dbmodule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * No table name is given, so ORMLite derives it from the class name, and renaming the class points
 * it at a different table.
 */
@DatabaseTable
public class Collect implements Serializable {
	/**
	 * Fixed so that Java serialization still accepts stored or sent copies after compatible field
	 * changes; a mismatch makes deserialization throw InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The database assigns this key on insert, so a new object holds 0 until ORMLite writes the
	 * generated value back after create.
	 */
	@DatabaseField(generatedId = true)
	int id;
	/**
	 * The column is named Orderss after the field, capital O included; its accessors are
	 * getOrderss and setOrderss.
	 */
	@DatabaseField
	private String Orderss;
	@DatabaseField
	private String questionsId;
	@DatabaseField
	private String questionsSortType;
	@DatabaseField
	private String questionsSortName;
	@DatabaseField
	private String baseType;
	@DatabaseField
	private String parentType;
	@DatabaseField
	private String episteme;
	@DatabaseField
	private String difficulty;
	@DatabaseField
	private String point;
	@DatabaseField
	private String questionsContent;
	@DatabaseField
	private String parentContent;
	@DatabaseField
	private String contentFile;
	/**
	 * Ten option columns run from selectKeyA to selectKeyJ. Unlike WrongQuestion, this class does
	 * not gather them into a list, so each one is read separately.
	 */
	@DatabaseField
	private String selectKeyA;
	@DatabaseField
	private String selectKeyB;
	@DatabaseField
	private String selectKeyC;
	@DatabaseField
	private String selectKeyD;
	@DatabaseField
	private String selectKeyE;
	@DatabaseField
	private String selectKeyF;
	@DatabaseField
	private String selectKeyG;
	@DatabaseField
	private String selectKeyH;
	@DatabaseField
	private String selectKeyI;
	@DatabaseField
	private String selectKeyJ;
	/**
	 * Stored as plain text like every other column here; nothing in this class compares it with
	 * the options.
	 */
	@DatabaseField
	private String correctKey;
	@DatabaseField
	private String analyes;
	@DatabaseField
	private String analyesFile;
	@DatabaseField
	private String examid;
	/**
	 * time is a String column, so the database compares it as text, not as a number or a date.
	 */
	@DatabaseField
	private String time;
	@DatabaseField
	private String examType;
	@DatabaseField
	private String examInfoType;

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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getExamid() {
		return examid;
	}

	public void setExamid(String examid) {
		this.examid = examid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getParentType() {
		return parentType;
	}

	public void setParentType(String parentType) {
		this.parentType = parentType;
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

	public String getParentContent() {
		return parentContent;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	public String getContentFile() {
		return contentFile;
	}

	public void setContentFile(String contentFile) {
		this.contentFile = contentFile;
	}

	public String getSelectKeyA() {
		return selectKeyA;
	}

	public void setSelectKeyA(String selectKeyA) {
		this.selectKeyA = selectKeyA;
	}

	public String getSelectKeyB() {
		return selectKeyB;
	}

	public void setSelectKeyB(String selectKeyB) {
		this.selectKeyB = selectKeyB;
	}

	public String getSelectKeyC() {
		return selectKeyC;
	}

	public void setSelectKeyC(String selectKeyC) {
		this.selectKeyC = selectKeyC;
	}

	public String getSelectKeyD() {
		return selectKeyD;
	}

	public void setSelectKeyD(String selectKeyD) {
		this.selectKeyD = selectKeyD;
	}

	public String getSelectKeyE() {
		return selectKeyE;
	}

	public void setSelectKeyE(String selectKeyE) {
		this.selectKeyE = selectKeyE;
	}

	public String getSelectKeyF() {
		return selectKeyF;
	}

	public void setSelectKeyF(String selectKeyF) {
		this.selectKeyF = selectKeyF;
	}

	public String getSelectKeyG() {
		return selectKeyG;
	}

	public void setSelectKeyG(String selectKeyG) {
		this.selectKeyG = selectKeyG;
	}

	public String getSelectKeyH() {
		return selectKeyH;
	}

	public void setSelectKeyH(String selectKeyH) {
		this.selectKeyH = selectKeyH;
	}

	public String getSelectKeyI() {
		return selectKeyI;
	}

	public void setSelectKeyI(String selectKeyI) {
		this.selectKeyI = selectKeyI;
	}

	public String getSelectKeyJ() {
		return selectKeyJ;
	}

	public void setSelectKeyJ(String selectKeyJ) {
		this.selectKeyJ = selectKeyJ;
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

	private String src;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
