/*
 * Keeps one static string, initially empty, that any code can read or replace.
 */
package com.example.kxyaoshi.util;

import android.app.Application;

public class Data extends Application {

    private static String data = "";

    public static String getData() {
        return data;
    }

    public static void setData(String da) {
        data = da;
    }
}
