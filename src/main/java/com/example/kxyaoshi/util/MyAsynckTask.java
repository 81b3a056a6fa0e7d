/*
 * Runs three argument-free hooks around one background call; nothing flows between them, so
 * doInBack must leave results in fields postTask reads, and a cancelled task skips postTask.
 */
package com.example.kxyaoshi.util;

import android.os.AsyncTask;

/**
 * 简化的异步任务：preTask在界面线程先执行，doInBack在后台线程执行，postTask回到界面线程执行。
 */
public abstract class MyAsynckTask extends AsyncTask<Void, Void, Void> {

	public abstract void preTask();

	public abstract void doInBack();

	public abstract void postTask();

	@Override
	protected void onPreExecute() {
		preTask();
	}

	@Override
	protected Void doInBackground(Void... params) {
		doInBack();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		postTask();
	}
}
