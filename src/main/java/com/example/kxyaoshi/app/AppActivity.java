/*
 * Base for screens that receive results from background work. Each instance registers with
 * AppManagers when created and unregisters when destroyed, and it starts MainService whenever
 * MainService.isrun is false. Subclasses supply init and refresh.
 */
package com.example.kxyaoshi.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.kxyaoshi.util.MainService;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 界面基类：登记到AppManagers，后台任务(MainService)的结果经refresh送回
 */
public abstract class AppActivity extends Activity {
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManagers.getAppManagers().addActivity(this);
		if (!MainService.isrun) {
			startService(new Intent(this, MainService.class));
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps getActivityByName from returning a screen
		// that is being destroyed.
		AppManagers.getAppManagers().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	public abstract void init();

	/**
	 * 刷新界面，param为 任务编号、结果、出错标记
	 */
	public abstract void refresh(Object... param);
}
