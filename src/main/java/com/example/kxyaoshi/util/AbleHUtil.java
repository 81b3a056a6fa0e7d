/*
 * Sends an AES-encrypted JSON POST to each service base URL supplied by AbleVersionUtil in turn,
 * and returns the decrypted body of the first 200 reply. getParams builds the request body and
 * onPost does the network round trips. Both methods share one static AESHelper.
 * AbleVersionUtil.setEditionServices must be called before onPost, because the URL list comes from
 * its static state.
 */
package com.example.kxyaoshi.util;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 
 * 暗码版
 */
public class AbleHUtil {
	
	/**
	 * A single helper is shared by every call; it encrypts the outgoing fields and decrypts the
	 * reply.
	 */
	private static AESHelper aes = new AESHelper();
	
	public static String onPost(String methodName, String pageXml, String whereXml,
			String pageType, String funtionType, String dataType) {
		
		String param = getParams(pageXml, whereXml, pageType, funtionType, dataType);
		List<String> serviceUrls = AbleVersionUtil.getEditionServices();
		// URLs are tried in list order, and the first entry is a randomly chosen one moved to the
		// front. A non-200 status or any exception falls through to the next URL.
		for (int i = 0; i < serviceUrls.size(); i++) {
			String path = serviceUrls.get(i) + methodName;
			HttpURLConnection httpConn = null;
			PrintWriter out = null;
			try {
	            URL url = new URL(path);
	            httpConn = (HttpURLConnection) url.openConnection();
	            httpConn.setReadTimeout(10000);
	            httpConn.setRequestProperty("Connection", "Keep-Alive");   // 维持长连接  
	            httpConn.setRequestProperty("Content-Type", "application/json;charset=utf-8");  
	            httpConn.setRequestMethod("POST");  
	            httpConn.setDoOutput(true);  // 使用 URL 连接进行输出  
	            httpConn.setDoInput(true);   // 使用 URL 连接进行输入  
	            httpConn.connect();  
	            out = new PrintWriter(httpConn.getOutputStream());  
	            out.print(param);  
	            out.flush();  //刷新流并输出缓冲区
	            
	            if(httpConn.getResponseCode()==200) {   //返回网络状态码
	            	String services = StreamUtil.getStreamString(httpConn.getInputStream());  
	            	// The literal reply anyType{} means an empty result and is returned as ""
	            	// without decryption.
	            	if(services.equals("anyType{}")) {
	            		return "";
	            	} else {
	            		// Surrounding quotes are stripped before decrypting, so a body of "abc"
	            		// with its quotes becomes abc.
	            		services = services.replace("\"", "");
	            		return aes.decrypt(services);
	            	}
	            } 
	        } catch (Exception e) {  
	            e.printStackTrace();
	        } finally {
	            if (out != null) {
	            	out.close();
	            }
	            if (httpConn != null) {
	            	httpConn.disconnect();
	            }
	        }
		}
		// Reached only when every URL threw or answered with a non-200 status, so null means
		// failure and "" means an empty reply.
		return null;
	}
	
	/**
	 * 获得参数
	 */
	private static String getParams(String pageXml, String whereXml,
			String pageType, String funtionType, String dataType) {
		// Builds a flat JSON object of five string fields whose values are each encrypted and
		// quoted. The key funtionType is sent exactly as spelled.
		String param = "{\"pageXml\":" 
					+ "\"" + aes.encrypt(pageXml) + "\"" 
				+ ",\"whereXml\":" 
					+ "\"" + aes.encrypt(whereXml) + "\"" 
				+ ",\"pageType\":" 
					+ "\"" + aes.encrypt(pageType) + "\"" 
				+ ",\"funtionType\":" 
					+ "\"" + aes.encrypt(funtionType) + "\"" 
				+ ",\"dataType\":" 
					+ "\"" + aes.encrypt(dataType) + "\"" 
				+ "}";
		return param;
	}
	
}
