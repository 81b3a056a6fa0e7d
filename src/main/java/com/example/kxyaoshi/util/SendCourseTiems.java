/*
 * Reports video watch time to a server. SenCourseJl converts the "minutes:seconds" total to
 * seconds, AES-encrypts the two names, adds a key from getVideoRadom and passes the finished URL
 * to GetExamCompetition. GetExamCompetition reads the logged-in user's token, sends it encrypted
 * in a cookie on a POST with no body, and returns the reply as one string, or "error" on an I/O
 * failure.
 */
package com.example.kxyaoshi.util;

import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class SendCourseTiems {
	/**
	 * mp must hold sumTime, contentId, contentName, assetsId and assetsName, and recLen is sent as
	 * watchTime. The method returns "" whether or not the request is made.
	 */
	public static String SenCourseJl(Map<String, String> mp,int recLen) {
		String returnValue = "";
		if (mp != null) {
			// 把该视频要看的时间（分:秒）转化为秒

			String sumTime = mp.get("sumTime");
			// sumTime must look like "m:s". For example, "12:30" gives 12*60+30 = 750. A value
			// without a colon throws ArrayIndexOutOfBoundsException, and non-digit parts throw
			// NumberFormatException.
			int num = Integer.parseInt(sumTime.split(":")[0]) * 60
					+ Integer.parseInt(sumTime.split(":")[1]);
			AESHelper aes = new AESHelper();
			String downLoadUrl = Contant.HTTP_XueXiJiLu + "/"
					+ "/record_app.jspx?key="
					+ getVideoRadom() + "&contentId=" + mp.get("contentId")
					+ "&contentName=" + aes.encrypt(mp.get("contentName"))
					+ "&assetsId=" + mp.get("assetsId") + "&assetsName="
					+ aes.encrypt(mp.get("assetsName")) + "&sumTime="
					+ String.valueOf(num) + "&watchTime="
					+ String.valueOf(recLen);
			System.out.println(downLoadUrl);
			// The reply string is not kept here.
			GetExamCompetition(downLoadUrl);

		}
		return returnValue;

	}

	/**
	 * The key is the clock in epoch milliseconds followed by three random digits. If the clock
	 * reads 5000 and the digits are 0, 4, 7, the key is "5000047". Leading zeros survive because
	 * the digits are appended as text.
	 */
	public static String getVideoRadom() {
		long time = System.currentTimeMillis();
		Random r = new Random();
		String s = "";
		for (int i = 0; i < 3; i++) {
			int rnd = r.nextInt(10);
			s = s + rnd;
		}

		return String.valueOf(time) + s;

	}

	public static String GetExamCompetition(String url) {
		String result = "";

		// 声明将要请求的地址
		String actionUrl = url;

		// 获取登录用户
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		// The request is made only when this token is non-null. Otherwise the method returns ""
		// without connecting.
		String ssoToken = user.getboUserJson();

		HttpURLConnection conn = null;
		try {
			if (ssoToken != null) {
				AESHelper aes = new AESHelper();
				URL uri = new URL(actionUrl);
				// 打开连接
				conn = (HttpURLConnection) uri.openConnection();
				// 利用Cookie实现自动登录
				String cookie = "JSESSIONID=111111;EZMSSO="+aes.encrypt(ssoToken);	

				conn.setRequestProperty("cookie", cookie);


				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				// 允许input，output
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");

				// 设置socket连接时间
				conn.setConnectTimeout(3000);
				// 设置socket读取时间
				conn.setReadTimeout(4000);
				conn.setInstanceFollowRedirects(true);

				// 获取返回输入流
				InputStream in = conn.getInputStream();
				// 实例化BufferdReader
				InputStreamReader inStream = new InputStreamReader(in);
				BufferedReader buffer = new BufferedReader(inStream);

				// 读取返回结果
				String result_str = "";
				String strLine;
				// readLine drops line terminators, so a multi-line reply is joined with no
				// separators.
				while ((strLine = buffer.readLine()) != null) {
					result_str += strLine;
				}
				buffer.close();

				result += result_str;
				System.out.println("我的返回值为????????：" + "====" + result);

			}
		} catch (IOException e) {
			result = "error";

		} finally {
			// The connection is released on both success and IOException.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

}
