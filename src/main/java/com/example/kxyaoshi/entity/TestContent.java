/*
 * Holds one question's content as mutable fields together with a list of SelectKey objects, with a
 * getter and setter for every field and no validation or conversion. Unlike QuestionParseNew1, it
 * does not implement Serializable, so it cannot go through Java object serialization as is. Its
 * score field is a boxed Float rather than a String.
 */
package com.example.kxyaoshi.entity;

import java.util.ArrayList;

public class TestContent {

    /**
     * Every field except selectKeys has no initializer, so each one stays null until its setter
     * runs.
     */
    private String parentType;
    private String parentContent;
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
    private String correctKey;
    private String analyes;
    private String analyesFile;
    /**
     * QuestionParseNew1 has no fields with these three names. It also has the "key" fields that
     * this class lacks, so moving data between the two classes covers only the shared fields.
     */
    private String questionsSortName;
    private String examInfoType;
    private String examtype;
    /**
     * Boxed Float, so it is null until set. Unboxing it while null throws NullPointerException;
     * for example, float f = getZsPoint() does this on a new instance.
     */
    private Float zsPoint;

    /**
     * Created empty so callers can add to getSelectKeys() straight away. The setter replaces it
     * with the caller's list by reference, and passing null makes the getter return null.
     */
    private ArrayList<SelectKey> selectKeys=new ArrayList<>();

    public ArrayList<SelectKey> getSelectKeys() {
        return selectKeys;
    }

    public void setSelectKeys(ArrayList<SelectKey> selectKeys) {
        this.selectKeys = selectKeys;
    }

    public String getExamtype() {
        return examtype;
    }

    public void setExamtype(String examtype) {
        this.examtype = examtype;
    }

    public String getExamInfoType() {
        return examInfoType;
    }

    public void setExamInfoType(String examInfoType) {
        this.examInfoType = examInfoType;
    }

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

    public void setSrc(String src) {
        this.src = src;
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

    public Float getZsPoint() {
        return zsPoint;
    }

    public void setZsPoint(Float zsPoint) {
        this.zsPoint = zsPoint;
    }
}
