/*
 * Maps one question row to an ORMLite table: id, sort, type, content and analysis fields, up to
 * ten options from selectKeyA to selectKeyJ, the correct key, useranswer, trueandfalse, exam ids
 * and types, and zsPoint. It also keeps an in-memory list, selectKeys. getSelectKeys rebuilds that
 * list from the ten options on every call, getMykeys returns it untouched, and setKeys replaces
 * it. The list is not a column, so it is empty after a query until getSelectKeys or setKeys is
 * called, and serialization carries it along with the columns.
 */
package com.example.kxyaoshi.dbmodule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable
public class WrongQuestion implements Serializable {
	/**
	 * Fixed so that serialized copies stay readable after compatible field changes; a mismatch
	 * makes deserialization throw InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned by the database on insert; a new object holds 0 until ORMLite writes the generated
	 * key back after create.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private String Orderss;
	@DatabaseField
	private String questionsId;
	@DatabaseField
	private String questionsSortType;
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
	@DatabaseField
	private String correctKey;
	@DatabaseField
	private String analyes;
	@DatabaseField
	private String analyesFile;
	@DatabaseField
	private String useranswer;
	@DatabaseField
	private String trueandfalse;
	@DatabaseField
	private String examid;
	@DatabaseField
	private String zsPoint;
	@DatabaseField
	private String questionsSortName;
	private ArrayList<String> selectKeys = new ArrayList<>();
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

	public String getZsPoint() {
		return zsPoint;
	}

	public void setZsPoint(String zsPoint) {
		this.zsPoint = zsPoint;
	}

	/**
	 * Refills the list in A-to-J order and skips null options; an empty string is not null, so it
	 * is kept. Gaps shift positions: with A and C set and B null, the result is [A, C], so index 1
	 * holds option C, not B.
	 */
	public ArrayList<String> getSelectKeys() {
		// Clears the held list in place, so a reference returned by an earlier call, or the list
		// last passed to setKeys, changes along with it.
		selectKeys.clear();
		if (selectKeyA != null) {
			selectKeys.add(selectKeyA);
		}
		if (selectKeyB != null) {
			selectKeys.add(selectKeyB);
		}
		if (selectKeyC != null) {
			selectKeys.add(selectKeyC);
		}
		if (selectKeyD != null) {
			selectKeys.add(selectKeyD);
		}
		if (selectKeyE != null) {
			selectKeys.add(selectKeyE);
		}
		if (selectKeyF != null) {
			selectKeys.add(selectKeyF);
		}
		if (selectKeyG != null) {
			selectKeys.add(selectKeyG);
		}
		if (selectKeyH != null) {
			selectKeys.add(selectKeyH);
		}
		if (selectKeyI != null) {
			selectKeys.add(selectKeyI);
		}
		if (selectKeyJ != null) {
			selectKeys.add(selectKeyJ);
		}
		// Returns the held list itself, not a copy; if all ten options are null it is empty.
		return selectKeys;
	}

	/**
	 * Stores the caller's list as given; the next getSelectKeys call clears it and overwrites its
	 * contents from the option fields.
	 */
	public void setKeys(ArrayList<String> selectkeys) {
		selectKeys = selectkeys;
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

	public String getSrc() {
		return src;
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

	public String getUseranswer() {
		return useranswer;
	}

	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}

	public String getTrueandfalse() {
		return trueandfalse;
	}

	public void setTrueandfalse(String trueandfalse) {
		this.trueandfalse = trueandfalse;
	}

	public String getExamid() {
		return examid;
	}

	public void setExamid(String examid) {
		this.examid = examid;
	}

	public String getQuestionsSortName() {
		return questionsSortName;
	}

	public void setQuestionsSortName(String questionsSortName) {
		this.questionsSortName = questionsSortName;
	}

	/**
	 * Unlike the src field in Collect, this one is a column, so it is saved and loaded with the
	 * row, and getSrc returns that value.
	 */
	@DatabaseField
	private String src;

	/**
	 * Returns the held list without rebuilding it, so it reflects the last setKeys or
	 * getSelectKeys call and is empty on a freshly loaded row.
	 */
	public ArrayList<String> getMykeys() {
		return selectKeys;
	}

}
