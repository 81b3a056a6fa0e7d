/*
 * Fetches text from a URL by HTTP POST and retries when the result is empty. GetData calls
 * GetDataByHttp once and, if that returns "", up to three more times, so a failing address costs
 * four requests. GetDataByHttp posts a fixed form body and returns the response lines joined
 * without line breaks.
 */
package com.example.kxyaoshi.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WebServiceAjaxUnits {
	/**
	 * 调用webservice方法，返回为空时最多重试3次
	 * @param webPath webservice路径
	 */
	public static String GetData(String webPath) {
		System.out.println(webPath);
		String data = GetDataByHttp(webPath);
		// "" stands for a malformed URL, a non-200 status, any exception and a truly empty body
		// alike, so all of them trigger retries.
		if (data.equals("")) {
			for (int i = 0; i < 3; i++) {
				data = GetDataByHttp(webPath);
				if (!data.equals("")) {
					break;
				}
			}
		}
		System.out.println("这个是调用服务器返回的数据"+data);
		return data;
	}

	/**
	 * http方式调用webserver
	 * @param webPath webservice路径 
	 */
	public static String GetDataByHttp(String webPath) {
		String data = "";
		URL url = null;
		try {
			// On a malformed address url stays null, the request is skipped and "" is returned.
			url = new URL(webPath);
		} catch (MalformedURLException e1) {
		}
		HttpURLConnection urlConn = null;
		try {
			if (url != null) {
				urlConn = (HttpURLConnection) url
						.openConnection();
				// These limits apply to each attempt, so GetData can block for tens of seconds
				// when every attempt times out.
				urlConn.setConnectTimeout(10000);
				urlConn.setReadTimeout(10000);
				urlConn.setRequestMethod("POST");
				urlConn.setDoOutput(true);
				urlConn.connect();
				OutputStream outputStream = urlConn.getOutputStream();
				DataOutputStream out = new DataOutputStream(outputStream);
				String content = new String("name=" + "gyf");
				out.writeBytes(content);
				out.flush();
				out.close();// flush and close
				// Only status 200 reads the body. Any other status leaves data as "".
				if (urlConn.getResponseCode() == 200) {
					InputStream inputStream = urlConn.getInputStream();
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					BufferedReader reader = new BufferedReader(
							inputStreamReader);
					String line = "";
					while ((line = reader.readLine()) != null) {
						data += line;
					}
					reader.close();
					urlConn.disconnect();
				}
			}
		} catch (Exception ex) {
			data = "";
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return data;
	}

}
