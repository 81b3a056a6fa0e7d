/*
 * Static helpers around the downloader: recording a finished video in the ORMLite progress table,
 * stopping every download or a single URL's download, choosing and creating a course's storage
 * directory, and reducing a download URL to the key used in the progress tables. Stopping works
 * through shared state held by Application. Each affected DownloadService gets isPause set, pooled
 * threads are interrupted, DownNumber flags are set false, and the queue table is marked stopped.
 */
package com.example.kxyaoshi.download;

import android.os.Environment;

import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Public {

	public static void InsertProgressModuleDb(String location, String filaNeme,
			String courseId) throws SQLException {
		// ********************下载完成,下载的视频入库*************************************
		Dao<ProgressModule, Integer> dao = DbHelper.GetInstance()
				.getProgessDao();
		ProgressModule data = new ProgressModule();
		data.setCourse_id(courseId);
		// Removes every lowercase ".mp4" occurrence to form the stored name; an uppercase ".MP4"
		// is kept.
		data.setCourse_name(filaNeme.replace(".mp4", ""));
		data.setFilePosition(location);
		data.set_course_downladed(true);
		// Any SQLException from the insert propagates to the caller.
		dao.create(data);
	}

	// 停止线程
	public static void StopThread(Application downLoadApplivation) {
		DownLoadHelper db = new DownLoadHelper();
		// Services are looked up by each queue row's downPath; rows with no registered service are
		// skipped.
		List<fileDownloadQueue> list = db.SelectfileDownloadQueue();
		if (list != null) {
			for (fileDownloadQueue fileDownloadQueue : list) {
				DownloadService task = downLoadApplivation
						.GetDownloadServices().get(
								fileDownloadQueue.getDownPath());
				if (task != null) {
					// The pause flags are set before any interrupt, so a download() whose threads
					// stop afterwards already sees isPause and keeps its progress rows.
					task.isPause = true;
				}
			}
		}
		for (Thread thread : downLoadApplivation.GetThreadPool()) {
			thread.interrupt();
		}

		// Every URL known to the application is marked not downloading, not only the queued ones.
		for (String key : downLoadApplivation.GetDownNumber().keySet()) {
			downLoadApplivation.SetDownNumber(key, false);
		}
		db.UpdateDownQueueStop();
		String sql = "update  fileDownloadQueue set downLoadType='"
				+ Contant.DOWNLOAD_STOP + "' WHERE downLoadType='"
				+ Contant.DOWNLOAD_START + "'";
		System.out.println("更111111111新数据====");
	}

	// 停止线程
	public static void StopThreadOne(Application downLoadApplivation, String url) {
		DownLoadHelper db = new DownLoadHelper();
		List<fileDownloadQueue> list = db.SelectfileDownloadQueueBuPath(url);
		if (list != null) {
			for (fileDownloadQueue fileDownloadQueue : list) {
				DownloadService task = downLoadApplivation
						.GetDownloadServices().get(
								fileDownloadQueue.getDownPath());
				if (task != null) {
					task.isPause = true;
				}
			}
		}

		// Only this URL's flag changes; no thread is interrupted here, and other downloads are
		// left alone.
		downLoadApplivation.SetDownNumber(url, false);
		// 转义单引号,防止地址破坏SQL语句
		String sql = "update  fileDownloadQueue set downLoadType='"
				+ Contant.DOWNLOAD_STOP + "' WHERE  downPath='"
				+ url.replace("'", "''") + "'";
		// The returned count of updated rows is only printed.
		int i = db.UpdateDownloadQueue(sql);
		System.out.println("更111111111新数据=" + i + "====");

	}

	public static String GetLocation(String courseId) {
		Public p = new Public();
		Public.StorageState sstate = p.checkStorage();
		String location = p.getAvailableFilePath(
				(sstate == StorageState.local), courseId);
		return location;
	}

	public enum StorageState {
		local, sd_card
	}

	public StorageState checkStorage() {
		// 检查外部SD卡是否已挂载
		String state = Environment.getExternalStorageState();
		// Only a fully mounted card counts; any other state falls back to the app's files
		// directory.
		return state.equals(Environment.MEDIA_MOUNTED) ? StorageState.sd_card
				: StorageState.local;
	}

	/**
	 * Takes the text after the last "/". When the path ends with "/", it reads the
	 * Content-Disposition header instead. If that header is absent, the null matcher input throws,
	 * and a random UUID name ending in ".tmp" is used. A header without "filename=" leaves the
	 * empty name.
	 */
	public String getFileName(HttpURLConnection conn, String path) {
		String fileName = path.substring(path.lastIndexOf("/") + 1,
				path.length());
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

	public String getAvailableFilePath(boolean isLocal, String courseId) {
		File dir;
		if (isLocal) {
			// 本地存储
			dir = new File(String.format("%s/%s", Application.getInstance()
					.getFilesDir().getAbsolutePath(),
					Contant.DEFAULT_PATH));
			if (!dir.exists()) {
				// mkdirs creates any missing parents inside the app's files directory; null is
				// returned on failure.
				if (!dir.mkdirs()) {
					return null;
				}
			}
		} else {
			// SD卡存储
			dir = new File(String.format(
					"%s/%s",
					Environment.getExternalStorageDirectory().getAbsolutePath(),
					Contant.DEFAULT_PATH));
			if (!dir.exists()) {
				// This is a single-level mkdir, so the external storage root must already exist.
				if (!dir.mkdir()) {
					return null;
				}
			}
		}
		// Each course gets its own subdirectory, e.g. courseId 42 gives base/DEFAULT_PATH/42; null
		// is returned if it cannot be created.
		dir = new File(String.format("%s/%s", dir.getAbsolutePath(), courseId));
		if (!dir.exists()) {
			if (!dir.mkdir()) {
				return null;
			}
		}
		return dir.getAbsoluteFile().toString();

	}

	public static String GetUrlReplace(String path) {
		String[] arry = path.split("=");
		path = arry[0].replace("?KEY1", "");
		return path;
	}

}
