/*
 * Holds a question in a reshaped form. It keeps a list of SelectKey objects instead of ten
 * lettered option fields, and adds a nullable Float zsPoint and two more type strings alongside
 * the "key"-suffixed strings. Unlike in Question and QuestionParse, setQuestionsContent and
 * setParentContent store their input untouched, so image tags and "<br>" markers stay in the
 * stored text. Each field is set and read only through its own accessor, with no validation and no
 * derived state.
 */
package com.example.kxyaoshi.entity;

import java.util.ArrayList;

public class QuestionParseNew {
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
     * Starts as an empty list, so a new object reports no options rather than null.
     */
    private ArrayList<SelectKey> selectKeys=new ArrayList<>();

    /**
     * A boxed Float that stays null until set. A caller that unboxes it for arithmetic while it is
     * null gets a NullPointerException.
     */
    private Float zsPoint;
    private String parentContent;
    private String parentType;

    private String Orderss;
    private String examIdkey;
    private String questionstypekey;
    private String Ordersskey;
    private String medicinetypekey;
    private String correctKeykey;
    private String useranswerkey;
    private String trueandfalsekey;
    private String tiemskey;
    /**
     * Two plain strings stored exactly as passed, like the "key"-suffixed fields above.
     */
    private String examInfoType;
    private String examtype;

    /**
     * Returns the stored list itself, so changes made through the result change this object.
     */
    public ArrayList<SelectKey> getSelectKeys() {
        return selectKeys;
    }

    /**
     * Replaces the reference; later changes to the passed list show through here, and null is
     * accepted as is.
     */
    public void setSelectKeys(ArrayList<SelectKey> selectKeys) {
        this.selectKeys = selectKeys;
    }

    public String getExamInfoType() {
        return examInfoType;
    }

    public void setExamInfoType(String examInfoType) {
        this.examInfoType = examInfoType;
    }

    public String getExamtype() {
        return examtype;
    }

    public void setExamtype(String examtype) {
        this.examtype = examtype;
    }

    public Float getZsPoint() {
        return zsPoint;
    }

    public void setZsPoint(Float zsPoint) {
        this.zsPoint = zsPoint;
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

        // Stored as given: no "<br>" to newline conversion takes place, and null is accepted
        // without error.
        this.parentContent = parentContent;
    }

    public String getOrderss() {
        return Orderss;
    }

    public void setOrderss(String orderss) {
        // The capitalised field is assigned without "this." because the parameter name differs in
        // case.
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

        // Stored as given: no lowercasing, no image splitting and no "<br>" removal, and null is
        // accepted without error.
        this.questionsContent=questionsContent;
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

    public String getExamIdkey() {
        return examIdkey;
    }

    public void setExamIdkey(String examIdkey) {
        this.examIdkey = examIdkey;
    }

    public String getQuestionstypekey() {
        return questionstypekey;
    }

    public void setQuestionstypekey(String questionstypekey) {
        this.questionstypekey = questionstypekey;
    }

    public String getOrdersskey() {
        return Ordersskey;
    }

    public void setOrdersskey(String ordersskey) {
        Ordersskey = ordersskey;
    }

    public String getMedicinetypekey() {
        return medicinetypekey;
    }

    public void setMedicinetypekey(String medicinetypekey) {
        this.medicinetypekey = medicinetypekey;
    }

    public String getCorrectKeykey() {
        return correctKeykey;
    }

    public void setCorrectKeykey(String correctKeykey) {
        this.correctKeykey = correctKeykey;
    }

    public String getUseranswerkey() {
        return useranswerkey;
    }

    public void setUseranswerkey(String useranswerkey) {
        this.useranswerkey = useranswerkey;
    }

    public String getTrueandfalsekey() {
        return trueandfalsekey;
    }

    public void setTrueandfalsekey(String trueandfalsekey) {
        this.trueandfalsekey = trueandfalsekey;
    }

    public String getTiemskey() {
        return tiemskey;
    }

    /**
     * Returned unchanged by getTiemskey, or null if never set.
     */
    public void setTiemskey(String tiemskey) {
        this.tiemskey = tiemskey;
    }
}
