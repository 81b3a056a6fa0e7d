/*
 * Counts entries whose value is true, skipping nulls that would fail on unboxing; GetNumToM
 * divides bytes by 1024² with two decimals, e.g. "1572864" gives "1.50".
 */
package com.example.kxyaoshi.util;

import java.util.Map;

/**
 * 下载计数与文件大小显示
 */
public class Public {

	/**
	 * 正在下载（值为 true）的个数
	 */
	public static int GetDownLoadNumber(Map<String, Boolean> downNumber) {
		int number = 0;
		for (Boolean running : downNumber.values()) {
			if (running != null && running) {
				number++;
			}
		}
		return number;
	}

	/**
	 * 字节数换成 MB 文本，保留两位小数
	 */
	public static String GetNumToM(String size) {
		return String.format("%.2f", Long.parseLong(size) / 1024.0 / 1024.0);
	}
}
