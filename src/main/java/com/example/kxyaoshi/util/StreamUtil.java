/*
 * Converts between text and streams: one method reads a stream's lines into a single string, and
 * the other wraps a string's bytes in an in-memory stream.
 */
package com.example.kxyaoshi.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtil {
	/**
	 * Returns null for a null stream. Otherwise the lines are concatenated with their line breaks
	 * removed, decoded with the platform default charset.
	 */
	public static String getStreamString(InputStream tInputStream) throws Exception {
		if (tInputStream != null) {
			BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream));
			StringBuffer tStringBuffer = new StringBuffer();
			String sTempOneLine = new String("");
			while ((sTempOneLine = tBufferedReader.readLine()) != null) {
				tStringBuffer.append(sTempOneLine);
			}
			return tStringBuffer.toString();
		}
		return null;
	}
	/**
	 * 
	 * @Title:getStringStream 
	 * @Description:将字符串转为输入流
	 * @param sInputString
	 * @return 返回字符串输入流
	 */
	public static InputStream getStringStream(String sInputString) {
		// Null, empty or whitespace-only input returns null rather than an empty stream. Bytes use
		// the default charset.
		if (sInputString != null && !sInputString.trim().equals("")) {
			ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(sInputString.getBytes());
			return tInputStringStream;
		}
		return null;
	}
}
