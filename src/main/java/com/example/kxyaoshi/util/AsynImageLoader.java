/*
 * Shows the placeholder at once and loads the image from url on a new thread for each call. On
 * success it posts the bitmap back to set it on the view; on failure the placeholder stays.
 */
package com.example.kxyaoshi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片：先显示给定的图片，后台线程下载，成功后在界面线程换上下载的图；失败则保留给定的图。
 */
public class AsynImageLoader {

	/**
	 * Built without a Looper argument, so it posts to the thread that creates this loader; the
	 * loader must therefore be created on the UI thread.
	 */
	private Handler handler = new Handler();

	public void showImageAsyn(final ImageView imageView, final String url, int resId) {
		imageView.setImageResource(resId);
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				}
			}
		}).start();
	}

	private Bitmap loadImageFromUrl(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
