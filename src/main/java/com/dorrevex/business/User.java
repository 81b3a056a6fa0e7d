/*
 * Plain data holder for one user: name, password, email, telephone and birthday, each stored and
 * returned unchanged by its setter and getter, with no checks.
 */
package com.dorrevex.business;

import java.util.Date;

public class User {

    private String userName;
    private String password;
    private String email;
    private String tel;
    /**
     * The Date is kept by reference, so the object passed to setBirthday is the one getBirthday
     * returns, and changing it changes this user.
     */
    private Date birthday;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }
}
