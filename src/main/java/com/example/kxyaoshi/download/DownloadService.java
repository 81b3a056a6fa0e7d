/*
 * Downloads one file over several threads into a preallocated local file and keeps per-thread
 * progress in a database table, so that a paused download can resume. The constructor sizes the
 * file, splits it into equal blocks and reads any saved per-thread lengths. download() must be
 * called after the constructor, because its first step clears those saved rows. It then starts one
 * MultiThreadDownload per block, re-inserts rows at zero, and polls every 900 ms to report the
 * summed size and write each thread's current size back. The rows are deleted at the end unless
 * isPause was set from another thread.
 */
package com.example.kxyaoshi.download;

import android.content.Context;

import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.fileDownloading;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadService {

	private Application downLoadApplivation;
	private MultiThreadDownload[] threads;

	private File savedFile;
	/**
	 * Saved bytes per thread id, loaded in the constructor and handed to each worker when
	 * download() builds it.
	 */
	private Map<Integer, Integer> downloadedLength = new ConcurrentHashMap<Integer, Integer>();

	public int fileSize;
	/**
	 * Bytes per thread, rounded up so that the blocks together cover the whole file.
	 */
	private int block;
	private String path;
	private String fileName;

	public static final String TAG = "tag";
	private DownLoadHelper dbHelper = new DownLoadHelper();
	
	/**
	 * Written by Public.StopThread and StopThreadOne from other threads, hence volatile;
	 * download() reads it once after polling ends to decide whether the progress rows survive.
	 */
	public volatile boolean isPause;

	public DownloadService(String path, File fileSaveDir, int threadCount,
			Context context, int fileSize, String fileName,
			Application downLoadApplivation) throws Exception {
		threads = new MultiThreadDownload[threadCount];
		this.path = path;
		this.downLoadApplivation = downLoadApplivation;
		this.fileSize = fileSize;
		// Rejects zero or negative sizes before any directory or file is created.
		if (this.fileSize <= 0) {
			throw new RuntimeException("file is incorrect!");
		}
		// Every occurrence of "mp4" or "MP4" in the name, not just the extension, becomes
		// Contant.CATCH_FILE, and the saved file uses that name.
		this.fileName = fileName.replace("mp4", Contant.CATCH_FILE).replace(
				"MP4", Contant.CATCH_FILE);
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		savedFile = new File(fileSaveDir, this.fileName);
		RandomAccessFile doOut;
		// Opening in "rwd" mode and setting the length reserves the full size up front, so each
		// thread can write into its own range; the finally closes the handle even if setLength
		// throws.
		doOut = new RandomAccessFile(savedFile, "rwd");
		try {
			doOut.setLength(this.fileSize);
		} finally {
			doOut.close();
		}
		// Ceiling division: 10 bytes over 3 threads gives 10 % 3 = 1, so block = 10 / 3 + 1 = 4,
		// and the blocks are 4, 4 and the remaining 2. A threadCount of 0 makes the modulo throw
		// ArithmeticException.
		block = (this.fileSize % threadCount) == 0 ? fileSize / threadCount
				: fileSize / threadCount + 1;
		// Must run before download(), whose first step deletes these rows.
		downloadedLength = getDownloadedLength(this.path);
	}

	private Map<Integer, Integer> getDownloadedLength(String path) {
		// Rows are keyed by the URL with everything from the first "=" removed, so the same file
		// requested with a different key value still finds its progress.
		path = Public.GetUrlReplace(path);
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		List<fileDownloading> hellos = DownLoadHelper
				.GatfileDownloadIngByPath(path);
		if (hellos != null) {
			// If two rows share a thread id, the later one in the list wins.
			for (fileDownloading fileDownloading : hellos) {
				data.put(fileDownloading.getThreadId(),
						fileDownloading.getDownLength());
			}
			return data;
		} else {
			return data;
		}
	}

	private String getFileName(HttpURLConnection conn) {
		String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
		if (fileName == null || "".equals(fileName.trim())) {
			String content_disposition = null;
			for (Map.Entry<String, List<String>> entry : conn.getHeaderFields()
					.entrySet()) {
				if ("content-disposition".equalsIgnoreCase(entry.getKey())) {
					content_disposition = entry.getValue().toString();
				}
			}
			try {
				Pattern pattern = Pattern.compile(".*filename=(.*)");
				Matcher matcher = pattern.matcher(content_disposition);
				if (matcher.find())
					fileName = matcher.group(1);
			} catch (Exception e) {
				fileName = UUID.randomUUID() + ".tmp";
			}
		}
		return fileName;
	}

	public void download(DownloadListener listener) throws Exception {
		// Clears the rows from an earlier run; their lengths already sit in downloadedLength.
		deleteDownloading();
		for (int i = 0; i < threads.length; i++) {
			// get(i) is null when no saved row exists for thread i.
			threads[i] = new MultiThreadDownload(i, savedFile, block, path,
					downloadedLength.get(i), this);
			Thread thread = new Thread(threads[i]);
			// Registering the thread in the application's pool lets Public.StopThread interrupt
			// it.
			downLoadApplivation.SetThreadPool(thread);
			thread.start();
		}
		// Inserted after the threads start, with a length of 0; the first poll overwrites each row
		// with the real size.
		saveDownloading(threads);
		// Blocks the caller until every thread reports finished; the last report comes after that.
		boolean done;
		do {
			Thread.sleep(900);
			done = isFinish(threads);
			if (listener != null) {
				listener.onDownload(getDownloadedSize(threads));
			}
			updateDownloading(threads);
		} while (!done);
		// A paused run keeps its rows, so a new DownloadService for the same URL resumes from
		// them.
		if (!isPause) {
			deleteDownloading();
		}
	}

	private void saveDownloading(MultiThreadDownload[] threads) {
		for (MultiThreadDownload thread : threads) {
			dbHelper.InsertDownloading(path, thread.id, 0, fileName,
					Public.GetUrlReplace(path));
		}
	}

	private void deleteDownloading() {
		String path = Public.GetUrlReplace(this.path);
		dbHelper.DeleteDownloading(path);
	}

	private void updateDownloading(MultiThreadDownload[] threads) {
		// 转义单引号,防止地址破坏SQL语句
		String path = Public.GetUrlReplace(this.path).replace("'", "''");
		for (MultiThreadDownload thread : threads) {
			String sql = "UPDATE fileDownloading SET downLength='"
					+ thread.currentDownloadSize + "' WHERE threadId='"
					+ thread.id + "' AND downPathold='" + path + "'";
			dbHelper.UpdatefileDownloading(sql);
		}
	}

	private int getDownloadedSize(MultiThreadDownload[] threads) {
		int downloadedSize = 0;
		for (int i = 0, len = threads.length; i < len; i++) {
			downloadedSize += threads[i].currentDownloadSize;
		}
		return downloadedSize;
	}

	/**
	 * Returns true only when every thread's finished flag is set; an empty array counts as
	 * finished.
	 */
	private boolean isFinish(MultiThreadDownload[] threads) {
		boolean result = false;
		try {
			for (int i = 0, len = threads.length; i < len; i++) {
				if (!threads[i].finished) {
					return result;
				}
			}
			return true;
		} catch (Exception e) {

		}
		return result;
	}
}
