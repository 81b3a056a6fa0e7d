/*
 * Builds signed and CDN video URLs; md5 gives the 32-character lowercase hex digest of the UTF-8
 * text, each byte masked to 0..255 and printed as two hex digits.
 */
package com.example.kxyaoshi.util;

import java.security.MessageDigest;
import java.util.Map;

/**
 * 视频地址签名：地址 + "?KEY1=" + md5(地址 + 当前秒数)。
 * download.Public.GetUrlReplace 去掉签名后得回原地址。
 */
public class MD5Util {

	public static String GetAvailableUrl(String url) {
		return url + "?KEY1=" + md5(url + System.currentTimeMillis() / 1000);
	}

	/**
	 * CDN 地址：把视频地址的主机换成 CDN 的 url，coded 为 "1" 时再签名
	 */
	public static String CND(String url, Map<String, String> cdn) {
		// Strips scheme and host: a URL with path /v/a.mp4 keeps /v/a.mp4, and a base ending in /
		// loses that slash, so base + path has exactly one.
		String path = url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
		String base = cdn.get("url");
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		String cdnUrl = base + path;
		return "1".equals(cdn.get("coded")) ? GetAvailableUrl(cdnUrl) : cdnUrl;
	}

	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
