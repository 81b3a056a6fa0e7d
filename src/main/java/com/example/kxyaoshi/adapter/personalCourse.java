package com.example.kxyaoshi.adapter;

//我的课程
public class personalCourse {
}
