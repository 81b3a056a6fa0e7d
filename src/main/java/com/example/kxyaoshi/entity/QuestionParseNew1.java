/*
 * Holds one question's data as plain String fields plus a list of option strings, and implements
 * Serializable so an instance, with every field and the list, can be written to and read back from
 * a Java object stream. There is no logic beyond storage: each setter overwrites one field and
 * each getter returns it, with no validation or parsing. A group of fields whose names end in
 * "key" sits beside the content fields. The class does not link the two groups, so callers keep
 * any match between them.
 */
package com.example.kxyaoshi.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionParseNew1 implements Serializable {

    /**
     * All fields here are Strings, including the ones named difficulty and point. Any numeric
     * comparison on them needs the caller to parse them first.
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
    private String examIdkey;
    private String questionstypekey;
    private String Ordersskey;
    private String medicinetypekey;
    private String correctKeykey;
    private String useranswerkey;
    private String trueandfalsekey;
    private String tiemskey;

    /**
     * Java serialization compares this value between the class that wrote a stream and the class
     * reading it. If it changes, previously written instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 11L;
    /**
     * Starts as an empty list, so getSelectKeys returns a usable list on a new instance. It
     * becomes null only if null is passed to the setter.
     */
    private ArrayList<String> selectKeys=new ArrayList<>();

    public ArrayList<String> getSelectKeys() {
        return selectKeys;
    }

    /**
     * Keeps the caller's list reference rather than a copy. Later changes to that list show
     * through getSelectKeys and through any serialized form written afterward.
     */
    public void setSelectKeys(ArrayList<String> selectKeys) {
        this.selectKeys = selectKeys;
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

    /**
     * Both branches store the argument unchanged: a null argument leaves the field null, and any
     * other value is kept as given.
     */
    public void setParentContent(String parentContent) {
        if(parentContent!=null){
            this.parentContent = parentContent;
        }else{
            this.parentContent = null;
        }
    }

    public String getOrderss() {
        return Orderss;
    }

    /**
     * The field name starts with an uppercase letter and the parameter with a lowercase one, so
     * the bare assignment reaches the field without needing this.
     */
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

    /**
     * No method in this class assigns src. This returns null unless the field was filled some
     * other way, such as deserializing a stream that carries a value.
     */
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

    public void setTiemskey(String tiemskey) {
        this.tiemskey = tiemskey;
    }
}
