package com.example.kxyaoshi.util;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * GET 请求，返回 UTF-8 文本；非 200 返回 ""。
 */
public class HttpUtil {

	public static String doGet(final String url) throws Exception {
		// Callers on the UI thread (handlers, clicks) wait for the text, but the platform refuses network
		// there: the request runs on a worker thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() throws Exception {
					return doGet(url);
				}
			});
			new Thread(task).start();
			try {
				return task.get();
			} catch (ExecutionException e) {
				throw (Exception) e.getCause();
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != 200) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
