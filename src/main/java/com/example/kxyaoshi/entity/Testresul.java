/*
 * Carries a set of counts and an average keyed by chapterdetailedId, all as Strings with plain
 * accessors. It does no parsing or arithmetic itself.
 */
package com.example.kxyaoshi.entity;

public class Testresul {
    private String chapterdetailedId;
    /**
     * Each count and the average are kept as text, so any arithmetic needs parsing first.
     * Integer.parseInt throws NumberFormatException on null and on text such as "3.5".
     */
    private String correctNum;
    private String tiems;
    private String avgnum;
    private String questionnum;
    private String quetsioncount;
    private String peoplenum;

    public String getChapterdetailedId() {
        return chapterdetailedId;
    }

    public void setChapterdetailedId(String chapterdetailedId) {
        this.chapterdetailedId = chapterdetailedId;
    }

    public String getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(String correctNum) {
        this.correctNum = correctNum;
    }

    public String getTiems() {
        return tiems;
    }

    public void setTiems(String tiems) {
        this.tiems = tiems;
    }

    public String getAvgnum() {
        return avgnum;
    }

    public void setAvgnum(String avgnum) {
        this.avgnum = avgnum;
    }

    public String getQuestionnum() {
        return questionnum;
    }

    public void setQuestionnum(String questionnum) {
        this.questionnum = questionnum;
    }

    public String getQuetsioncount() {
        return quetsioncount;
    }

    public void setQuetsioncount(String quetsioncount) {
        this.quetsioncount = quetsioncount;
    }

    public String getPeoplenum() {
        return peoplenum;
    }

    public void setPeoplenum(String peoplenum) {
        this.peoplenum = peoplenum;
    }
}
