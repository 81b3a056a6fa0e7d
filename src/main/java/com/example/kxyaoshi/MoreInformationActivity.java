/*
 * Presents a menu of image buttons for the course whose id and name arrive in the launching
 * intent. initView looks up every view and initOnClick then registers this activity as the click
 * listener, so initView must run first. onClick handles six ids. Back closes the screen, course
 * list and chapter practice open native screens with the course data, and three entries open
 * PublicWebViewActivity pages. Taps on the other seven registered images fall to the default
 * branch and do nothing.
 */
package com.example.kxyaoshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kxyaoshi.app.AppActivity;

/**
 * 更多学习说明Activity
 *
 */
public class MoreInformationActivity extends AppActivity implements View.OnClickListener {
	
	private ImageView turnback;//返回
	private ImageView studyexperience;//学习经验分享
	private ImageView repeatwrong;//错题重做
	private ImageView randompractic;//随机练习
	private ImageView orderclass;//课程列表
	private ImageView mocktest;//模拟考试
	private ImageView helpercenter;//帮助中心
	private ImageView helperbook;//帮助书
	private ImageView electroniccontent;//电子教务
	private ImageView directtable;//我的课程表
	private ImageView collectclass;//我的收藏
	private ImageView classhistory;//上课记录
	private ImageView chapterpratice;//章节练习
	private TextView listendegree;//根据已听进度（当前内容无关）
	private TextView practicedegree;//根据练习进度（当前内容无关）
	private String courseId;
	private String courseName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreinformation);
		// getStringExtra returns null for an absent extra, and that null is then forwarded to the
		// next screens.
		courseId = getIntent().getStringExtra("courseId");
		courseName = getIntent().getStringExtra("courseName");
		// 初始化
		initView();
		// 设置点击监听事件
		initOnClick();
	}
	/**
	 * 设置点击监听事件
	 */
	private void initOnClick() {
		chapterpratice.setOnClickListener(this);
		classhistory.setOnClickListener(this);
		collectclass.setOnClickListener(this);
		directtable.setOnClickListener(this);
		electroniccontent.setOnClickListener(this);
		helperbook.setOnClickListener(this);
		helpercenter.setOnClickListener(this);
		mocktest.setOnClickListener(this);
		orderclass.setOnClickListener(this);
		randompractic.setOnClickListener(this);
		repeatwrong.setOnClickListener(this);
		studyexperience.setOnClickListener(this);
		turnback.setOnClickListener(this);
	}
	/**
	 * 控件初始化
	 */
	private void initView() {
		turnback = (ImageView) this.findViewById(R.id.turnback);
		 // listendegree and practicedegree are looked up but never written in this class.
		 listendegree = (TextView) this.findViewById(R.id.listendegree);
		 practicedegree = (TextView) this.findViewById(R.id.practicedegree);
		 chapterpratice = (ImageView) this.findViewById(R.id.chaptpractice);
		 classhistory = (ImageView) this.findViewById(R.id.classhistory);
		 collectclass = (ImageView) this.findViewById(R.id.collectclass);
		 directtable = (ImageView) this.findViewById(R.id.directtable);
		 electroniccontent = (ImageView) this.findViewById(R.id.electroniccontent);
		 helperbook = (ImageView) this.findViewById(R.id.helperbook);
		 helpercenter = (ImageView) this.findViewById(R.id.helpercenter);
		 mocktest = (ImageView) this.findViewById(R.id.mocktest);
		 orderclass = (ImageView) this.findViewById(R.id.orderclass);
		 randompractic = (ImageView) this.findViewById(R.id.randompractic);
		 repeatwrong = (ImageView) this.findViewById(R.id.repeatwrong);
		 studyexperience = (ImageView) this.findViewById(R.id.studyexperience);
	}
	/**
	 * Empty implementations of the AppActivity hooks.
	 */
	public void init() {}
	public void refresh(Object... param) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.turnback://返回
			finish();
			break;
		case R.id.orderclass://课程列表
			Intent listenclass = new Intent(MoreInformationActivity.this,
					CourseListAndDetail.class);
			// The id goes under the key "couseId", so CourseListAndDetail must read that exact
			// spelling.
			listenclass.putExtra("couseId", courseId);
			listenclass.putExtra("courseName", courseName);
			startActivity(listenclass);
			break;
		case R.id.directtable://课程表
			Intent accountset = new Intent(MoreInformationActivity.this,PublicWebViewActivity.class);
			accountset.putExtra("showUrl", "http://www.school.example/kcb.shtml?isApp=1");
			// Each web entry sends the same iscook flag and differs only in showUrl.
			accountset.putExtra("iscook", true);
			startActivity(accountset);
			break;
		case R.id.classhistory://上课记录
			Intent listenhistory = new Intent(MoreInformationActivity.this,
					PublicWebViewActivity.class);
			listenhistory.putExtra("showUrl", "http://www.school.example/zbhelp/zbbz.shtml?isApp=1");
			listenhistory.putExtra("iscook", true);
			startActivity(listenhistory);
			break;
		case R.id.collectclass://我的收藏
			Intent zhibosecret = new Intent(MoreInformationActivity.this,PublicWebViewActivity.class);
			zhibosecret.putExtra("showUrl", "http://gt.school.example/wkxys_myGkkPwd.jsp?isApp=1");
			zhibosecret.putExtra("iscook", true);
			startActivity(zhibosecret);
			break;
		case R.id.chaptpractice://章节练习
			Intent practice = new Intent(MoreInformationActivity.this,
					SelectedQuestionActivity.class);
					// Chapter practice receives only the course id, under the key "courseId".
					practice.putExtra("courseId", courseId);
			startActivity(practice);
			break;
		default:
			break;
		}
		
	}

}
