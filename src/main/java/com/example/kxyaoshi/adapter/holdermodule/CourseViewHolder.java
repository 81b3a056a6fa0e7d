/*
 * Public fields caching a course row's name, image, time, teacher and description views.
 */
package com.example.kxyaoshi.adapter.holdermodule;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 课程通用的viewholder类
 */
public class CourseViewHolder {
    public  TextView course_name;
    public  ImageView course_img;
    public  TextView course_time;
    public  TextView course_teacher;
    public  TextView course_des;
}
