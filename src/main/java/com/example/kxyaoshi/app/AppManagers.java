/*
 * Keeps a process-wide stack of live activities so that a screen can be found by its class's
 * simple name. The single instance is created lazily without locking, and the stack is static, so
 * every caller shares it.
 */
package com.example.kxyaoshi.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面管理：按类名找到已打开的界面，供后台任务返回结果
 */
public class AppManagers {
	private static AppManagers instance;
	private static Stack<Activity> activityStack = new Stack<Activity>();

	private AppManagers() {
	}

	public static AppManagers getAppManagers() {
		if (instance == null) {
			instance = new AppManagers();
		}
		return instance;
	}

	/**
	 * 添加界面
	 */
	public void addActivity(Activity activity) {
		// Null and duplicate activities are ignored, so repeated registration keeps a single
		// entry.
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 移除界面（不结束）
	 */
	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束并移除界面
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 按类名取最近打开的界面
	 */
	public AppActivity getActivityByName(String name) {
		// The search runs from the top, so the most recently added match wins, and only
		// AppActivity instances qualify; e.g. "MainActivity" matches whatever the package. It
		// returns null when nothing matches.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (activity instanceof AppActivity && activity.getClass().getSimpleName().equals(name)) {
				return (AppActivity) activity;
			}
		}
		return null;
	}
}
