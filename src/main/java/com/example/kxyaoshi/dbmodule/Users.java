/*
 * Maps one ORMLite row per user: a generated id and String columns for login name and type,
 * homePageXml, fristlogin, examDays, password, userJson, boFang23G, xiaZai23G, yaoType and userId.
 * Every value is a String, examDays included, so nothing here parses or validates it. The
 * accessors only read and write the fields.
 */
package com.example.kxyaoshi.dbmodule;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Users

{

    /**
     * Filled in by the database on insert. No accessor here touches it, so only ORMLite reads and
     * writes it, through the field.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    private String loginName;

    @DatabaseField
    private String loginType;

    @DatabaseField
    private String homePageXml;

    @DatabaseField
    private String fristlogin;

    public String getFristlogin() {
        return fristlogin;
    }

    public void setFristlogin(String fristlogin) {
        this.fristlogin = fristlogin;
    }

    public String getHomePageXml() {
        return homePageXml;
    }

    public void setHomePageXml(String homePageXml) {
        this.homePageXml = homePageXml;
    }

    /**
     * Fields declared below the accessors are still columns, because ORMLite maps annotated fields
     * wherever they appear in the class.
     */
    @DatabaseField
    private String examDays;

    @DatabaseField
    private String password;

    @DatabaseField
    private String userJson;

    @DatabaseField
    private String boFang23G;
    @DatabaseField
    private String xiaZai23G;

    @DatabaseField
    private String yaoType;
    @DatabaseField
    private String userId;

    public String getexamDays() {
        return examDays;
    }

    public void setexamDays(String examDays) {
        this.examDays = examDays;
    }

    public String getpassword() {
        return password;
    }

    public void setpassword(String password) {
        this.password = password;
    }

    /**
     * Returns userJson despite the name getboUserJson. ORMLite maps the field itself, so accessor
     * names never change the column name.
     */
    public String getboUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public String getboFang23G() {
        return boFang23G;
    }

    public void setboFang23G(String boFang23G) {
        this.boFang23G = boFang23G;
    }

    public String getxiaZai23G() {
        return xiaZai23G;
    }

    public void setxiaZai23G(String xiaZai23G) {
        this.xiaZai23G = xiaZai23G;
    }

    public String getYaoType() {
        return yaoType;
    }

    /**
     * Accessor names mix cases, as in getYaoType with setyaoType, getexamDays and setloginName, so
     * callers must use them exactly as spelled.
     */
    public void setyaoType(String yaoType) {
        this.yaoType = yaoType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setloginName(String loginName) {
        this.loginName = loginName;
    }

    public String getloginName() {
        return loginName;
    }

    public String getloginType() {
        return loginType;
    }

    public void setloginType(String loginType) {
        this.loginType = loginType;
    }

}
