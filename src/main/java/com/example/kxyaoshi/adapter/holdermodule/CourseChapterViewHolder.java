/*
 * Plain holder of public fields that cache the child views of one course chapter row, so an
 * adapter can look them up once per row.
 */
package com.example.kxyaoshi.adapter.holdermodule;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 课程章节通用的viewholder类
 */
public class CourseChapterViewHolder {
	public  TextView course_index;
	public  TextView course_name;
	public  ImageView indicaor;
	public  Button btn_download;
	public  Button btn_favourite;
	public  ImageView line;
	public  Button btn_play;
	public  Button btn_practice;

	public  TextView course_time;
	public  LinearLayout layout;
}
