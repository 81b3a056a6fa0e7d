/*
 * Wraps the app's remote calls for home data, the question bank, exams, collections, wrong
 * questions and online competitions, returning raw reply strings or lists parsed by
 * PullPraserService. Many methods first ask NetworkAvailable whether the device is online. The
 * read paths then fall back to a named file kept by FileHelper when offline or when the reply is
 * null or empty, and write a usable reply back to that file so a later offline call can reuse it.
 * Write paths instead return the "无网络" marker when offline. Exam start and end status go through a
 * separate form POST carrying the stored user's JSON, encrypted by AESHelper, and caught
 * exceptions are printed rather than rethrown.
 */
package com.example.kxyaoshi.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.example.kxyaoshi.app.AppException;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.entity.TestContent;
import com.example.kxyaoshi.module.ExamRaceModule;
import com.example.kxyaoshi.pullpraser.PullPraserService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LineAthleticsUtil {

	/**
	 * Passes both XML arguments straight to WebServiceUtils.getService with fixed literal
	 * arguments and returns its string, with no network check, cache or exception handling.
	 */
	public static String errrroData(Context context, String pageXml,
			String whereXml) {
		String data = WebServiceUtils.getService("GetData", pageXml, whereXml,
				"1", "48", "1");
		return data;
	}

	/**
	 * 获取首页数据，无网络或无数据时读取本地缓存
	 */
	public static String homeData(Context context, String pageXml,
			String whereXml) throws AppException {
		FileHelper helper = new FileHelper(context);
		// Starts empty so that an exception anywhere in the try returns "" rather than null.
		String data = "";
		try {
			if (!NetworkAvailable.isNetworkAvailable(context)) {
				data = helper.readFristData("home.xml");
			} else {
				data = WebServiceUtils.getService("GetData", pageXml, whereXml,
						"1", "11", "1");
				// A null or empty reply counts as no data; for example, an empty reply while
				// online still yields the last saved home.xml, and only a non-empty reply
				// overwrites that cache.
				if (data == null || data.equals("")) {
					data = helper.readFristData("home.xml");
				} else {
					helper.saveFristData("home.xml", data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}


	//===============获取题库的方法
	public static String questionBank(Context context){
		FileHelper helper = new FileHelper(context);
		String data = "";
		try {
			// The user record is read before the network check; the online branch uses it to build
			// the ssoToken from the user's JSON encrypted by AESHelper.
			Users users = DbHelper.GetInstance().Selectdb("loginName");
			if(users!=null){
				String UserID = users.getUserId();
				String yaoType = users.getYaoType();
			}
			if (!NetworkAvailable.isNetworkAvailable(context)) {
				data = helper.readFristData("examid_data.xml");
			} else {
				AESHelper helper2 = new AESHelper();
				// The token is appended to Contant.URL_COURSE as a query parameter exactly as
				// AESHelper.encrypt returns it.
				String url = Contant.URL_COURSE+"?ac=myCourses2015&ssoToken="+helper2.encrypt(users.getboUserJson());
				data = WebServiceAjaxUnits.GetData(url);

				// Same cache rule as homeData, using examid_data.xml as the fallback and save
				// target.
				if (data == null || data.equals("")) {
					data = helper.readFristData("examid_data.xml");
				} else {
					helper.saveFristData("examid_data.xml", data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}


	/**
	 * 提交考试数据
	 */
	public static String examPost(Context context, String post_xlm) {
		FileHelper helper = new FileHelper(context);
		// The offline marker is the initial value, so the service is called only when online and
		// its reply replaces the marker; no cache is read or written.
		String data = "无网络";
		if (NetworkAvailable.isNetworkAvailable(context)) {
			data = WebServiceUtils.getService("GetData", "1", post_xlm, "1",
					"22", "1");
		}
		return data;
	}

	/**
	 * 获取考试的数据
	 */
	public static String getExamData(Context context, String whereXml,
			String pageXml) {
		FileHelper helper = new FileHelper(context);
		// Three outcomes: the service reply, "服务异常" when the reply is null or empty, or "无网络"
		// offline; if getService throws, data stays null.
		String data = null;
		if (NetworkAvailable.isNetworkAvailable(context)) {
			try {
				data = WebServiceUtils.getService("GetData", pageXml, whereXml, "1", "4", "1");
				if (data == null || data.equals("")) {
					data = "服务异常";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			data = "无网络";
		}
		return data;
	}

	/**
	 * 获取用户的资料
	 */
	public static String getUserData(Context context, String pagexml,
			String whereXml) {
		// There is no network check or catch here, so whatever getService returns or throws
		// reaches the caller.
		String data = WebServiceUtils.getService("GetData", pagexml, whereXml,
				"1", "101", "1");
		return data;
	}

	/**
	 * 提交用户的资料
	 */
	public static String postUserData(Context context, String pagexml,
			String whereXml) {
		String data = WebServiceUtils.getService("GetData", pagexml, whereXml,
				"1", "100", "1");
		return data;
	}

	/**
	 * 模拟测试数据的获取
	 */
	public static ArrayList<TestContent> getMockExamData(Context context,
			String pagexml, String whereXml, String examid) {
		ArrayList<TestContent> questionList = new ArrayList<TestContent>();
		String data = WebServiceUtils.getService("GetData", pagexml, whereXml, "1",
				"27", "1"); // 获取考试的数据
		// Both query arguments and the raw reply are printed to standard output before parsing.
		System.out.println("我是参数" + pagexml);
		System.out.println("我是参数" + whereXml);
		System.out.println("我是" + data);
		try {
			// A parse failure is printed and the empty list created above is returned, so an empty
			// result can mean either no questions or a bad reply.
			questionList = PullPraserService.parseTest(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionList;
	}

	/**
	 * 收藏试题并获取相关数据
	 */
	public static String postCollect(Context context, String pagexml,
			String whereXml) throws AppException {
		// Returns the reply, "无网络" when offline, or null if getService throws.
		String data = null;
		try {
			if (NetworkAvailable.isNetworkAvailable(context)) {
				data = WebServiceUtils.getService("GetData", pagexml, whereXml,
						"1", "40", "1");
			} else {
				data = "无网络";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 获取做错的试题
	 */
	public static ArrayList<WrongQuestion> getWrongQuestions(Context context,
			String pagexml, String whereXml) {
		ArrayList<WrongQuestion> questionList = new ArrayList<WrongQuestion>();
		String data = WebServiceUtils.getService("GetData", pagexml, whereXml,
				"1", "43", "1");
		try {
			// As in getMockExamData, a parse failure leaves the empty list in place.
			questionList = PullPraserService.parseWrongQuestion(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return questionList;
	}

	/**
	 * 在线竞技试卷获取，无网络、无数据或返回"1"时读取本地缓存
	 */
	public static ArrayList<TestContent> LineAthleticsList(Context context,
			String pagexml, String whereXml) {
		ArrayList<TestContent> questionLits = new ArrayList<TestContent>();
		FileHelper file = new FileHelper(context);
		// Cache file shared by every branch: read when offline or when the reply is unusable, and
		// written only after a usable reply.
		String str = "LineAthleticsExam.xml";
		if (NetworkAvailable.isNetworkAvailable(context)) {
			System.out.println("我是查询条件========" +whereXml+ "====="+pagexml+"====");
			String data = WebServiceUtils.getService("GetData", pagexml,
					whereXml, "1", "27", "1"); // 获取考试的数据
			System.out.println("我是在线竞技数据：" + data);
			if (data == null || data.equals("")) {
				data = file.read(str);
				try {
					questionLits = PullPraserService.parseTest(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(data.equals("1")){
				data = file.read(str);
				try {
					questionLits = PullPraserService.parseTest(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else{
				try {
					questionLits = PullPraserService.parseTest(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The reply is saved even if parsing it threw, so whatever arrived replaces the
				// previous cache.
				file.save(str, data);
			}
		} else {
			String data = file.read(str);
			try {
				questionLits = PullPraserService.parseTest(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return questionLits;
	}

	// 线竞技试卷post

	public static String LineAthleticsPost(Context context, String postxml) {
		// Same call as examPost, but made without a network check.
		String data = WebServiceUtils.getService("GetData", "1", postxml, "1",
				"22", "1");
		return data;
	}

	// 线上竞赛列表获取
	public static ArrayList<ExamRaceModule> LineAthleticsGetList(
			Context context) {
		ArrayList<ExamRaceModule> dataList = new ArrayList<ExamRaceModule>();
		FileHelper file = new FileHelper(context);
		String str = "testlist.xml";
		if (NetworkAvailable.isNetworkAvailable(context)) {
			String data;
			try {
				// The competition list comes from LoginHelper.GetExamCompetition rather than
				// WebServiceUtils.
				data = LoginHelper.GetExamCompetition("mdcj");
				System.out.println("我获取到的竞赛数据："+data);
				if (data == null || data.equals("")) {
					data = file.read(str);
					try {
						dataList = PullPraserService.parseLineExamList(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// The reply is saved before parsing, so if parsing throws, the outer catch
					// returns an empty list while the cache already holds the new reply.
					file.save(str, data);
					dataList = PullPraserService.parseLineExamList(data);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			String data = file.read(str);
			try {
				dataList = PullPraserService.parseLineExamList(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	// 错题集列表获取
	public static ArrayList<Map<String, Object>> WrongTopicGetList(
			Context context, String pagexml, String whereXml) {
		ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		FileHelper file = new FileHelper(context);
		String str = "wrongtopiclist.xml";
		if (NetworkAvailable.isNetworkAvailable(context)) {
			String data;
			try {
				// While online, the data is read from the bundled asset newtest.xml rather than
				// the network, then copied into wrongtopiclist.xml, which the offline branch
				// reads.
				data = getFromAssets(context, "newtest.xml");
				if (data == null || data.equals("")) {
					data = file.read(str);
					try {
						dataList = PullPraserService.parseLineAthleticArrayList(data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					file.save(str, data);
					dataList = PullPraserService.parseLineAthleticArrayList(data);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String data = file.read(str);
			try {
				dataList = PullPraserService.parseLineAthleticArrayList(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dataList;
	}

	//取消收藏
	public static String delCollect(Context context,String pagexml,String whereXml) throws AppException{
		String data = null;
		try {
			if(NetworkAvailable.isNetworkAvailable(context)){
				// Returns the reply, "无网络" when offline, or null if getService throws.
				data = WebServiceUtils.getService("GetData", pagexml, whereXml, "1", "42", "1");
			}else{
				data = "无网络";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	//删除错题
	public static String deletWrongQuestion(Context context,String pagexml,String whereXml) throws AppException{
		String data = null;
		try {
			if(NetworkAvailable.isNetworkAvailable(context)){
				// Same call and fixed arguments as delCollect, with the same three possible
				// outcomes.
				data = WebServiceUtils.getService("GetData", pagexml, whereXml, "1", "42", "1");
			}else{
				data = "无网络";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	// 读取Assets文件下的xml文件

	public static String getFromAssets(Context context, String fileName) {
		// Returns "" if the asset cannot be opened or read.
		String data = "";
		InputStream in = null;
		try {

			in = context.getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[Math.max(lenght, 1024)];
			// 将文件中的数据读到byte数组中
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// available() is only an estimate, so the stream is read in chunks until -1 and
			// gathered in out; the buffer holds at least 1024 bytes even when available() reports
			// 0.
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Bytes are decoded as UTF-8 once at the end, so a multibyte character split across
			// two chunks still decodes correctly.
			data = EncodingUtils.getString(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the asset stream on both the success and failure paths;
			// a close failure is only printed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	
	//判断本地文件是否存在
	private static boolean fileIsExists(String pathxml){
    	// Joins external storage with the Contant directory segments, so pathxml "a.xml" gives
    	// <external>/DEFAULT_PATH/FRIST_DATA/TEST_QUESTION/a.xml, and reports whether that path
    	// exists as either a file or a directory.
    	String tree=Environment.getExternalStorageDirectory()+"/"+Contant.DEFAULT_PATH+
				"/"+Contant.FRIST_DATA+"/"+Contant.TEST_QUESTION+"/"+pathxml;
        File dirFile = new File(tree);
		return dirFile.exists();

    }

	/**
	 * Sends op, ticket_num, score and eid to the exam endpoint and returns the "res" value of the
	 * JSON reply, or one of requestStringGet's fallbacks.
	 */
	public static String postEndExamStatus(Context context, String op, String ticket_num, String scrore, String eid) {
		String endExam = "http://exam-service.example/ebExam.do";
		String data = requestStringGet(endExam, op, ticket_num, scrore, eid);
		return data;
	}

	public static String  postStartExamStatus(Context context, String op, String ticket_num) {
		String endExam = "http://exam-service.example/ebExam.do";
		// Passes empty score and eid, which requestStringGet leaves out of the form entirely.
		String data = requestStringGet(endExam, op, ticket_num, "", "");
		return data;
	}

	private static String requestStringGet(String urlStr, String op, String ticket_num, String score, String eid) {
		// result stays "" unless a 200 reply with a body arrives; a socket timeout is caught
		// without logging and returns this "".
		String result = "";
		HttpPost request = new HttpPost(urlStr);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// Requires a stored user record, whose JSON is AES-encrypted and sent as the cookie form
		// field.
		Users users = DbHelper.GetInstance().Selectdb("loginName");
		String jsonStr = users.getboUserJson();
		AESHelper helper2 = new AESHelper();
		String enCookie = helper2.encrypt(jsonStr);
		List<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("op", op));
		params.add(new BasicNameValuePair("ticket_num", ticket_num));
		params.add(new BasicNameValuePair("cookie", enCookie));
		// Empty strings mean absent, so a start request carries only op, ticket_num and cookie.
		if (!"".equals(score)){
			params.add(new BasicNameValuePair("score", score));
		}
		if (!"".equals(eid)){
			params.add(new BasicNameValuePair("eid", eid));
		}
		try {
			// The fields are URL-form-encoded as UTF-8 into the POST body.
			HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			request.setEntity(entity);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			// through the device's proxy setting, as Android's own DefaultHttpClient connects
			httpClient.setRoutePlanner(new SystemDefaultRoutePlanner(null));
			HttpResponse httpResponse = httpClient.execute(request);
			int stateCode = httpResponse.getStatusLine().getStatusCode();

			// Any status other than 200 returns "获取响应失败!", and a 200 with no entity returns
			// "服务器没有给出响应内容".
			if(stateCode == 200)
			{
				// 得到应答的字符串，这也是一个 JSON 格式保存的数据
				HttpEntity entity2 = httpResponse.getEntity();
				if(entity2 != null){
					result = EntityUtils.toString(entity2, "utf-8");
					Log.d("TAG", "content: "+result);
					// If the body is not JSON or lacks a "res" key, the JSONException is printed
					// and the raw body already held in result is returned instead.
					JSONObject jsonObject = new JSONObject(result);
					result = jsonObject.getString("res");
				}else{
					return "服务器没有给出响应内容";
				}

			}else{
				return "获取响应失败!";
			}

		} catch (SocketTimeoutException e) {

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
