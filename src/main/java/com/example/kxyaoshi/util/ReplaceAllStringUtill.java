/*
 * No-break spaces become plain spaces before trim, which drops only characters up to U+0020.
 */
package com.example.kxyaoshi.util;

/**
 * Html.fromHtml 之后的文本清理：去掉图片占位符，不换行空格换成空格，去掉首尾空白
 */
public class ReplaceAllStringUtill {

	public static String replaceAllStr(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("\uFFFC", "").replace('\u00A0', ' ').trim();
	}
}
