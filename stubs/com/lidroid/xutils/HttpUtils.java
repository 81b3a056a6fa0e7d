/* Stand-in for xUtils' HttpUtils (not served by any registry): downloads a URL to a file over HttpURLConnection
 * (so the JVM's proxy setting applies) on a background thread and tells the callback on the main thread. */
package com.lidroid.xutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpUtils {
	private static final long LOADING_INTERVAL = 300;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing in this stub, unlike xUtils, whose download gives back an HttpHandler that
	 * the caller can use to cancel the request.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
			}
		});
		// Each call starts its own thread here, whereas xUtils runs downloads on a shared, bounded
		// thread pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = fetch(url, target, callback);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e
							: new HttpException(String.valueOf(e.getMessage()), e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private File fetch(String url, String target, final RequestCallBack<File> callback) throws Exception {
		File file = new File(target);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			final long total = conn.getContentLength();
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long current = 0;
				long last = -LOADING_INTERVAL;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					current += n;
					long now = SystemClock.uptimeMillis();
					if (now - last >= LOADING_INTERVAL) {
						last = now;
						postLoading(callback, total, current);
					}
				}
				postLoading(callback, total, current);
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		return file;
	}

	private void postLoading(final RequestCallBack<File> callback, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onLoading(total, current, false);
			}
		});
	}
}
