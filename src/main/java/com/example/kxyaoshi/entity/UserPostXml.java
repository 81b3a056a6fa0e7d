/*
 * Holds one answered question's ids, correct and given answers, order value, exam id, score and
 * sort type as Strings with plain accessors. Nothing here compares the answers or produces XML.
 */
package com.example.kxyaoshi.entity;

public class UserPostXml {
    private String questionsid;
    private String correctKey;
    private String useranswer;
    private String Orderss;
    private String examid;
    /**
     * Kept as a String, whereas TestContent stores zsPoint as a Float. Moving a value between them
     * needs Float.parseFloat or String.valueOf, and Float.parseFloat throws on null.
     */
    private String ZsPoint;
    private String QuestionsSortType;

    public String getQuestionsid() {
        return questionsid;
    }

    public void setQuestionsid(String questionsid) {
        this.questionsid = questionsid;
    }

    public String getCorrectKey() {
        return correctKey;
    }

    public void setCorrectKey(String correctKey) {
        this.correctKey = correctKey;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    public String getOrderss() {
        return Orderss;
    }

    public void setOrderss(String orderss) {
        Orderss = orderss;
    }

    public String getExamid() {
        return examid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public String getZsPoint() {
        return ZsPoint;
    }

    public void setZsPoint(String zsPoint) {
        ZsPoint = zsPoint;
    }

    public String getQuestionsSortType() {
        return QuestionsSortType;
    }

    public void setQuestionsSortType(String questionsSortType) {
        QuestionsSortType = questionsSortType;
    }
}
