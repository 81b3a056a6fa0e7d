/*
 * Carries the same question fields as Question, with the same handling of content and parent
 * content, plus a list of option strings and eight extra string fields whose names end in "key".
 * The list starts as an empty ArrayList, so getSelectkeys returns a non-null list unless a caller
 * sets null. getSelectkeys returns the list itself, not a copy, so callers that add to it change
 * this object. Every other field is a plain string slot read and written through a matching
 * accessor. Only setQuestionsContent and setParentContent alter their input; setQuestionsContent
 * also fills src, which has no setter.
 */
package com.example.kxyaoshi.entity;

import java.util.ArrayList;

public class QuestionParse {
    /**
     * Identity and grading strings, each stored exactly as passed with no parsing or null check.
     */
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
     * Ten lettered option texts A to J; a letter that is never set stays null. They are held apart
     * from selectkeys below, and nothing here copies one into the other.
     */
    private String selectKeyA;
    private String selectKeyB;
    private String selectKeyC;
    private String selectKeyD;
    private String selectKeyE;
    private String selectKeyF;
    private String selectKeyG;
    private String selectKeyH;
    private String selectKeyI;
    private String selectKeyJ;

    /**
     * Companion values paired by letter with the selectKey fields; the class keeps no link between
     * a letter's two values.
     */
    private String keyFileA;
    private String keyFileB;
    private String keyFileC;
    private String keyFileD;
    private String keyFileE;
    private String keyFileF;
    private String keyFileG;
    private String keyFileH;
    private String keyFileI;
    private String keyFileJ;

    private String correctKey;
    private String analyes;
    private String analyesFile;

    private String parentContent;
    private String parentType;

    /**
     * The capitalised name means its setter assigns it without "this."; Ordersskey below follows
     * the same pattern.
     */
    private String Orderss;
    /**
     * Initialised here so a new object starts with an empty option list rather than null.
     */
    private ArrayList<String> selectkeys=new ArrayList<>();
    /**
     * Eight plain strings whose names end in "key". Each is read and written only through its own
     * accessor and is stored exactly as given.
     */
    private String examIdkey;
    private String questionstypekey;
    private String Ordersskey;
    private String medicinetypekey;
    private String correctKeykey;
    private String useranswerkey;
    private String trueandfalsekey;
    private String tiemskey;


    /**
     * Replaces the list reference itself. Later changes to the list that was passed in show
     * through this object, and passing null makes getSelectkeys return null.
     */
    public void setSelectkeys(ArrayList<String> selectkeys) {
        this.selectkeys = selectkeys;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object's options.
     */
    public ArrayList<String> getSelectkeys() {
        return selectkeys;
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
        // Each lowercase "<br>" becomes "\n"; other spellings such as "<BR>" are kept. A null
        // argument throws NullPointerException, because replaceAll is called on it.
        this.parentContent = parentContent.replaceAll("<br>","\n");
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

        // The test is case-insensitive. Content with no image skips the src step, so a src from an
        // earlier call with an image stays in place.
        if (questionsContent.toLowerCase().contains("<img")){
            // Takes the first image only: the text after its first "src=" up to the next ">",
            // in its original case, with double quotes stripped. "A.PNG" therefore stays "A.PNG". A tag
            // with no "src=", or content ending in "<img", throws ArrayIndexOutOfBoundsException.
            this.src=(questionsContent.split("(?i)<img")[1]
                    .split("(?i)src=")[1].split(">")[0].replaceAll("\"",""));
            // Keeps the text before the first image, lowercased, and deletes each "<br>" without
            // putting a space in its place. Example: "Q1<BR>What?<img src=\"b.jpg\">" is
            // lowercased to "q1<br>what?<img ...", cut to "q1<br>what?", and stored as "q1what?".
            this.questionsContent=questionsContent.toLowerCase().split("<img")[0].replaceAll("<br>","");
        }else {
            // Content without an image is kept verbatim, with its original case and any "<br>"
            // tags.
            this.questionsContent=questionsContent;
        }
    }

    /**
     * There is no setter; this is null until setQuestionsContent has received content containing
     * an image.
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

    public String getKeyFileA() {
        return keyFileA;
    }

    public void setKeyFileA(String keyFileA) {
        this.keyFileA = keyFileA;
    }

    public String getKeyFileB() {
        return keyFileB;
    }

    public void setKeyFileB(String keyFileB) {
        this.keyFileB = keyFileB;
    }

    public String getKeyFileC() {
        return keyFileC;
    }

    public void setKeyFileC(String keyFileC) {
        this.keyFileC = keyFileC;
    }

    public String getKeyFileD() {
        return keyFileD;
    }

    public void setKeyFileD(String keyFileD) {
        this.keyFileD = keyFileD;
    }

    public String getKeyFileE() {
        return keyFileE;
    }

    public void setKeyFileE(String keyFileE) {
        this.keyFileE = keyFileE;
    }

    public String getKeyFileF() {
        return keyFileF;
    }

    public void setKeyFileF(String keyFileF) {
        this.keyFileF = keyFileF;
    }

    public String getKeyFileG() {
        return keyFileG;
    }

    public void setKeyFileG(String keyFileG) {
        this.keyFileG = keyFileG;
    }

    public String getKeyFileH() {
        return keyFileH;
    }

    public void setKeyFileH(String keyFileH) {
        this.keyFileH = keyFileH;
    }

    public String getKeyFileI() {
        return keyFileI;
    }

    public void setKeyFileI(String keyFileI) {
        this.keyFileI = keyFileI;
    }

    public String getKeyFileJ() {
        return keyFileJ;
    }

    public void setKeyFileJ(String keyFileJ) {
        this.keyFileJ = keyFileJ;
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

    /**
     * Assigns the capitalised field directly; the parameter differs only in case.
     */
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

    /**
     * Like the other "key"-suffixed fields, the value is returned unchanged from whatever was last
     * set, or null.
     */
    public String getTiemskey() {
        return tiemskey;
    }

    public void setTiemskey(String tiemskey) {
        this.tiemskey = tiemskey;
    }
}
