/*
 * Pulls image addresses out of question HTML, gives a pattern for removing img tags, unescapes
 * entities and hooks an image view to the detail screen, passing its address as the "url" extra.
 */
package com.example.kxyaoshi.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.kxyaoshi.ImageDetailActivity;

/**
 * 题目内容里的图片与转义字符处理
 */
public class RegularString {

	private static final String IMG_TAG = "<img[^>]*>";
	private static final Pattern IMG_SRC = Pattern.compile(
			"<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	/**
	 * 内容中第一张图片的地址，没有图片时返回 ""
	 */
	public static String regular(String content) {
		if (content == null) {
			return "";
		}
		// The lazy [^>]*? takes the src of the first tag that has one, in either quote style and
		// any letter case: <IMG alt=x src='a.png'> gives a.png.
		Matcher m = IMG_SRC.matcher(content);
		return m.find() ? m.group(1) : "";
	}

	/**
	 * 匹配内容中 img 标签的正则，用于 replaceAll(..., "") 去掉图片；没有图片时返回 ""
	 */
	public static String replaceregular(String content) {
		// The pattern is returned only when a tag is present; callers that get "" have nothing to
		// strip.
		if (content == null || !Pattern.compile(IMG_TAG, Pattern.CASE_INSENSITIVE)
				.matcher(content).find()) {
			return "";
		}
		return "(?i)" + IMG_TAG;
	}

	/**
	 * 还原转义字符，换行标记与&nbsp;换成换行；null 得 ""
	 */
	public static String replaceAllString(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("&amp;", "&").replaceAll("&lt;", "<")
				.replaceAll("&gt;", ">").replaceAll("&apos;", "'")
				.replaceAll("&quot;", "''").replaceAll("<br/>", "\n")
				.replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
	}

	/**
	 * 点击图片查看大图
	 */
	public static void enterDetailImage(ImageView iv, final String url,
			final Context context) {
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageDetailActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		});
	}
}
