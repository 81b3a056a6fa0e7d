/*
 * Wraps the account calls. SMS code, login, registration, major choice and logout go through
 * WebServiceUtils.getService with an XML where-string. The competition list is instead a direct
 * form POST carrying an AES-encrypted cookie made from the stored user record. The login flag
 * lives in the private preference file logintext, and OutUser combines it with the local Users
 * record to decide which ID a caller gets.
 */
package com.example.kxyaoshi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.kxyaoshi.LoginActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 登录相关：登录状态、短信验证码、登录、注册、选专业、退出、竞赛列表
 */
public class LoginHelper {
	/**
	 * Form POST target of GetExamCompetition; the other calls here go through WebServiceUtils
	 * instead.
	 */
	private static final String EXAM_URL = "http://exam-service.example/ebExam.do";

	/**
	 * 是否已登录（登录时写入logintext的islogin）
	 */
	public static boolean isLogin(Context context) {
		// A missing key reads as false, so a fresh install counts as logged out until
		// setLoginValue stores true.
		SharedPreferences sp = context.getSharedPreferences("logintext", Context.MODE_PRIVATE);
		return sp.getBoolean("islogin", false);
	}

	/**
	 * 保存登录状态
	 */
	public static void setLoginValue(Context context, boolean islogin) {
		SharedPreferences sp = context.getSharedPreferences("logintext", Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is on disk when this returns and the next
		// isLogin call sees it.
		sp.edit().putBoolean("islogin", islogin).commit();
	}

	/**
	 * 取登录用户的ID：未登录时为匿名用户；已登录却找不到用户记录时（被挤出）打开登录页并返回"-1"
	 */
	public static String OutUser(Context context) {
		// Three outcomes: logged out gives the fixed ID below; logged in with a stored user ID
		// gives that ID; logged in without one clears the flag, opens LoginActivity and returns
		// "-1".
		if (!isLogin(context)) {
			return "00000000-0000-0000-0000-000000000000";
		}
		Users users = DbHelper.GetInstance().Selectdb("loginName");
		if (users != null && !TextUtils.isEmpty(users.getUserId())) {
			return users.getUserId();
		}
		// Clearing the flag first means a second call right after returns the fixed ID instead of
		// opening the login screen again.
		setLoginValue(context, false);
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("onlyclose", true);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK; from an Activity the login screen joins that activity's task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return "-1";
	}

	/**
	 * 发送短信验证码，返回"返回码,验证码"（1成功 0无手机号 -1格式不对 -2次数过多 -3失败）
	 */
	public static String SendMessage(String phoneNum) {
		// htmlEncode escapes characters such as & and < so the phone number cannot break the where
		// XML.
		String whereXml = "<data><PhoneNum>" + TextUtils.htmlEncode(phoneNum) + "</PhoneNum></data>";
		String data = WebServiceUtils.getService("GetData", "", whereXml, "1", "200", "1");
		// isEmpty covers null too, so a failed call yields the -3 failure code with a zero code
		// part, keeping the comma-separated shape callers split on.
		if (TextUtils.isEmpty(data)) {
			return "-3,0";
		}
		return data;
	}

	/**
	 * 登录，返回"提示=用户ID=专业=距考试天数=ssoToken"，失败返回""
	 */
	public static String LoginKaoshi(Context context, String loginName, String password, String appid) {
		String whereXml = "<data><LoginName>" + TextUtils.htmlEncode(loginName) + "</LoginName>"
				+ "<Password>" + TextUtils.htmlEncode(password) + "</Password>"
				+ "<appid>" + appid + "</appid></data>";
		String data = WebServiceUtils.getService("GetData", "", whereXml, "1", "201", "1");
		// A null answer becomes "", the failure value the doc names.
		return data == null ? "" : data;
	}

	/**
	 * 注册，返回"返回码=提示=..."
	 */
	public static String Register(String loginName, String password, String appid) {
		String whereXml = "<data><LoginName>" + TextUtils.htmlEncode(loginName) + "</LoginName>"
				+ "<Password>" + TextUtils.htmlEncode(password) + "</Password>"
				+ "<appid>" + appid + "</appid></data>";
		String data = WebServiceUtils.getService("GetData", "", whereXml, "1", "1", "1");
		return data == null ? "" : data;
	}

	/**
	 * 保存所选专业（0西药 1中药）
	 */
	public static String RegisteredSelect(String loginName, String yaoType, String mobType, String ssoToken) {
		String whereXml = "<data><LoginName>" + TextUtils.htmlEncode(loginName) + "</LoginName>"
				+ "<yaoType>" + yaoType + "</yaoType>"
				+ "<mobType>" + mobType + "</mobType>"
				+ "<ssoToken>" + TextUtils.htmlEncode(ssoToken) + "</ssoToken></data>";
		String data = WebServiceUtils.getService("GetData", "", whereXml, "1", "31", "1");
		return data == null ? "" : data;
	}

	/**
	 * 退出登录
	 */
	public static String LogOut(String ssoToken) {
		// The token goes as the where argument itself, without an XML wrapper, and the answer is
		// returned without the null-to-"" mapping the other calls apply.
		return WebServiceUtils.getService("GetData", "", ssoToken, "1", "25", "1");
	}

	/**
	 * 竞赛列表：op为mdcj（待参加）或mycj（已参加），返回服务器的XML，失败返回""
	 */
	public static String GetExamCompetition(String op) throws Exception {
		Users users = DbHelper.GetInstance().Selectdb("loginName");
		// The cookie is the AES encryption of the stored user's boUserJson, or of null when there
		// is no record.
		String cookie = new AESHelper().encrypt(users == null ? null : users.getboUserJson());
		// Both values are URL-encoded so characters such as + = & in the encrypted text survive
		// the form body.
		String params = "op=" + URLEncoder.encode(op, "UTF-8") + "&cookie=" + URLEncoder.encode(cookie, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(EXAM_URL).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			// setDoOutput must precede getOutputStream, and the body is written and closed before
			// getResponseCode, which sends the request and waits for the status.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			// Any status but 200 returns ""; network and stream exceptions propagate to the
			// caller.
			if (conn.getResponseCode() != 200) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
