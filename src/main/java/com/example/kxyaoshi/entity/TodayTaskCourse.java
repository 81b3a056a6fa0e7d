/*
 * Holds a completed amount and a total as two Strings with plain accessors, doing no parsing or
 * checking.
 */
package com.example.kxyaoshi.entity;

public class TodayTaskCourse {
    private String Complete;
    private String Total;

    public String getComplete() {
        return Complete;
    }

    public void setComplete(String complete) {
        Complete = complete;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }
}
