/*
 * Base activity that runs background tasks on a single-thread executor, so queued tasks run one at
 * a time in order. It also passes the platform menu callback on to an overload taking
 * ActionBarSherlock's MenuItem, which subclasses override.
 */
package com.example.kxyaoshi.base;

import android.app.ActionBar;
import android.app.Activity;

import com.actionbarsherlock.view.MenuItem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 带标题栏的界面基类：标题栏用系统ActionBar，菜单项转为ActionBarSherlock的MenuItem；
 * 后台任务在services中执行
 */
public class BaseActivity extends Activity {
	protected ExecutorService services = Executors.newSingleThreadExecutor();

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}

	/**
	 * 添加后台任务
	 */
	public void AddTask(Runnable runnable) {
		// Tasks run on the executor's one background thread, not on the UI thread.
		services.execute(runnable);
	}

	/**
	 * 结束界面
	 */
	public void finishAcivity(Activity activity) {
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// The platform item is wrapped and offered to the Sherlock overload first; only if that
		// returns false does the default handling run.
		if (onOptionsItemSelected(new MenuItem(item))) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
