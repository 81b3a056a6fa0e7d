/*
 * Scrambles the start of a file in place; it returns false on any I/O error.
 */
package com.example.kxyaoshi.util;

import java.io.RandomAccessFile;

/**
 * 下载视频的加密：文件开头的字节与密钥异或，原地改写。
 * 同一操作再做一次即还原，所以下载完成时用它加密，播放前对副本再用一次解密。
 */
public class FileEnDecryptManager {

	/** 处理文件开头的字节数 */
	private static final int LENGTH = 1024;
	private static final byte[] KEY = "kxyaoshi.video".getBytes();

	public boolean InitEncrypt(String path) {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(path, "rw");
			// A file shorter than LENGTH is processed whole; an empty file gives len 0 and returns
			// true unchanged.
			int len = (int) Math.min(LENGTH, raf.length());
			byte[] buffer = new byte[len];
			raf.readFully(buffer);
			for (int i = 0; i < len; i++) {
				// Byte i uses KEY[i % KEY.length], so the key repeats every KEY.length bytes.
				buffer[i] ^= KEY[i % KEY.length];
			}
			raf.seek(0);
			raf.write(buffer);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
