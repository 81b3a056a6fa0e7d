/*
 * Base activity that reports each resume and pause to the Tencent StatService so page visits are
 * counted.
 */
package com.example.kxyaoshi;

import android.app.Activity;

import com.tencent.stat.StatService;

/**
 * 统计页面访问的界面基类
 */
public class StaticCountActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
