/*
 * Reads and writes UTF-8 text caches in an app folder on external storage, checks their age,
 * clears the per-account cache and copies files. The public read and save methods only pick a
 * folder and pass the work to readFile and saveFile. Those report failure by returning "" or by
 * printing the error.
 */
package com.example.kxyaoshi.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.example.kxyaoshi.constant.Contant;

/**
 * 文件缓存：都在外部存储的 kxyaoshi 目录下。
 * read/save：kxyaoshi/文件名；readFristData/saveFristData：kxyaoshi/frist_data/；
 * readQuestion/saveQuestion：kxyaoshi/frist_data/test_question/；
 * readDownLoadCache/saveDownLoadCache：kxyaoshi/DownLoadCache/。
 * 读不到时返回 ""。
 */
public class FileHelper {

	/** 缓存超过一天视为需要更新 */
	private static final long CATCHE_TIME = 24 * 60 * 60 * 1000L;

	private Context context;

	public FileHelper(Context context) {
		this.context = context;
	}

	private static String rootPath() {
		return Environment.getExternalStorageDirectory() + "/" + Contant.DEFAULT_PATH;
	}

	private static File fristDataDir() {
		return new File(rootPath() + "/" + Contant.FRIST_DATA);
	}

	public String read(String fileName) {
		return readFile(new File(rootPath(), fileName));
	}

	public void save(String fileName, String data) {
		saveFile(new File(rootPath(), fileName), data);
	}

	public String readFristData(String fileName) {
		return readFile(new File(fristDataDir(), fileName));
	}

	public void saveFristData(String fileName, String data) {
		saveFile(new File(fristDataDir(), fileName), data);
	}

	public String readQuestion(String fileName) {
		return readFile(new File(fristDataDir() + "/" + Contant.TEST_QUESTION, fileName));
	}

	public void saveQuestion(String fileName, String data) {
		saveFile(new File(fristDataDir() + "/" + Contant.TEST_QUESTION, fileName), data);
	}

	public String readDownLoadCache(String fileName) {
		return readFile(new File(rootPath() + "/" + Contant.DOWNLOAD_CACHE, fileName));
	}

	public void saveDownLoadCache(String fileName, String data) {
		saveFile(new File(rootPath() + "/" + Contant.DOWNLOAD_CACHE, fileName), data);
	}

	/**
	 * frist_data 下的缓存不存在或已超过一天时返回 true（需要重新获取）
	 */
	public boolean UpdateCatche(String fileName) {
		// A file written 25 hours ago is 90,000,000 ms old, above CATCHE_TIME's 86,400,000, so it
		// needs refreshing; one written an hour ago does not.
		File file = new File(fristDataDir(), fileName);
		return !file.exists()
				|| System.currentTimeMillis() - file.lastModified() > CATCHE_TIME;
	}

	/**
	 * 切换账号时清除上一账号的文件缓存（frist_data 目录）
	 */
	public static void DeleteFileCachenew(Context context) {
		deleteAll(fristDataDir());
	}

	private static void deleteAll(File file) {
		// listFiles is null for a plain file or a missing path, which ends the recursion. Children
		// go first because a directory that still has entries is not deleted.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteAll(f);
			}
		}
		// Removes the frist_data folder itself too, along with test_question under it.
		file.delete();
	}

	/**
	 * 外部存储剩余空间（MB）
	 */
	public long getSDFreeSize() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Rounds down to whole megabytes: 1.5 MB available gives 1.
		return sf.getAvailableBytes() / 1024 / 1024;
	}

	public void copyFile(String oldPath, String newPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Missing parent folders are created and an existing target is overwritten. A failed
			// copy is only printed, so the caller cannot tell it from success.
			File target = new File(newPath);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			in = new FileInputStream(oldPath);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
		}
	}

	private static String readFile(File file) {
		// A missing file, an empty file and a read error all give "", so callers cannot tell them
		// apart.
		if (!file.exists()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			close(in);
		}
	}

	private static void saveFile(File file, String data) {
		OutputStream out = null;
		try {
			// Every caller builds the File from a folder plus a name, so getParentFile is not
			// null; mkdirs creates the folder when it is missing.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			// null data is written as an empty file; an existing file is truncated first.
			out.write((data == null ? "" : data).getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
