/*
 * Removes the playback copy kept at external storage root / Contant.DEFAULT_PATH /
 * Contant.CATCH_FILE_NAME, deleting only when present and ignoring delete's result; FileExist
 * checks any path.
 */
package com.example.kxyaoshi.util;

import java.io.File;

import android.os.Environment;

import com.example.kxyaoshi.constant.Contant;

/**
 * 播放用的解密副本（kxyaoshi/SystemCourse.xml）的清理与文件判断
 */
public class FileUtil {

	/**
	 * 删除上次播放留下的解密副本
	 */
	public static void DeleteFile() {
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ Contant.DEFAULT_PATH + "/" + Contant.CATCH_FILE_NAME);
		if (file.exists()) {
			file.delete();
		}
	}

	public static boolean FileExist(String path) {
		return new File(path).exists();
	}
}
