/*
 * Loads the carousel news items. When the network is available it fetches XML over HTTP and caches
 * it in a file through FileHelper. When the reply is empty or the device is offline, it reads the
 * cached copy instead. parseNewsImage turns each item element into a map keyed by the recognized
 * tag names. Any error is printed, and the method returns the list it has built so far, usually
 * the initial empty one.
 */
package com.example.kxyaoshi.util;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class BroadcastingUtil {

	public static ArrayList<Map<String, Object>> getNewsImageList(Context mContext) {
		// Stays this empty list whenever fetching, reading or parsing throws.
		ArrayList<Map<String, Object>> img = new ArrayList<Map<String, Object>>();
		FileHelper cache = new FileHelper(mContext);
		// The same file name is used for writing and reading, so the cache holds the last
		// non-empty server reply.
		String fileName = "KeChengBroadcasting.xml";
		if (NetworkAvailable.isNetworkAvailable(mContext)) {
			try {
				String serverMsg = HttpUtil.doGet("http://carousel.example/getYKLCarousel.jspx?channelId=1480");
				// Only a non-null, non-empty reply is used. It is parsed before saving, so a reply
				// that fails to parse throws before it can overwrite the cache.
				if( serverMsg != null && !serverMsg.equals("") ) {
					img = parseNewsImage(serverMsg.toString());
					cache.saveFristData(fileName, serverMsg);
				} else {
					// An empty server reply falls back to the cached copy; any exception while
					// reading or parsing it is caught below.
					String cachedMsg = cache.readFristData(fileName);
					img = parseNewsImage(cachedMsg.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else{
			try {
				// Offline, only the cached copy is parsed; if it cannot be read, the caught
				// exception leaves img empty.
				String serverMsg = cache.readFristData(fileName);			
				img = parseNewsImage(serverMsg.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return img;
	}
	
	public static ArrayList<Map<String, Object>>  parseNewsImage(String xmlString) throws Exception {
		
		ArrayList<Map<String, Object>> tableList = null;  
		Map<String, Object> table = null;
		
		XmlPullParser parser = Xml.newPullParser();			 //由android.util.Xml创建一个XmlPullParser实例   
		// The bytes are decoded through an InputStreamReader with the platform default charset,
		// and the parser receives a Reader with no separate encoding.
		InputStream is = new ByteArrayInputStream(xmlString.getBytes());  //或StringBufferInputStream
		InputStreamReader ir = new InputStreamReader(is);
		BufferedReader bis = new BufferedReader(ir);
		parser.setInput(bis);                                //设置输入流   		
		             
		int eventType = parser.getEventType();               //产生第一个事件   
		                    
		while (eventType != XmlPullParser.END_DOCUMENT) {    //判断当前事件是否是文档结束事件   
		    switch (eventType) {   
		    
		        case XmlPullParser.START_DOCUMENT:           //判断当前事件是否是文档开始事件   
		        	// The list is created on the first parser event, so a document with no item
		        	// elements returns an empty list.
		        	tableList = new ArrayList<Map<String, Object>>();   
		            break;
		            
		        case XmlPullParser.START_TAG:               //判断当前事件是否是标签元素开始事件   
		        	
		            // Each item tag starts a new map, and the field tags that follow are stored
		            // into it.
		            if (parser.getName().equals("item")) {   
		            	table = new HashMap<String,Object>();   
		            } else if (parser.getName().equals("categoryName")) {
		            	// next() steps onto the tag's text so getText returns the value; the
		            	// loop's next() at the bottom then moves on.
		            	eventType = parser.next();
		            	table.put("categoryName",parser.getText());
		            } else if (parser.getName().equals("categoryId")) {
		            	eventType = parser.next();
		            	table.put("categoryId",parser.getText());
		            } else if (parser.getName().equals("id")) {
		            	eventType = parser.next();
		            	table.put("id",parser.getText());
		            } else if (parser.getName().equals("title")) {
		            	eventType = parser.next();
		            	table.put("title",parser.getText());
		            } else if (parser.getName().equals("description")) {
		            	eventType = parser.next();
		            	table.put("description",parser.getText());
		            } else if (parser.getName().equals("contentUrl")) {
		            	eventType = parser.next();
		            	table.put("contentUrl",parser.getText());
		            } else if (parser.getName().equals("contentHtmlUrl")) {
		            	eventType = parser.next();
		            	table.put("contentHtmlUrl",parser.getText());
		            } else if (parser.getName().equals("Author")) {
		            	eventType = parser.next();
		            	table.put("Author",parser.getText());
		            } else if (parser.getName().equals("praise")) {
		            	eventType = parser.next();
		            	table.put("praise",parser.getText());
		            } else if (parser.getName().equals("belittle")) {
		            	eventType = parser.next();
		            	table.put("belittle",parser.getText());
		            } else if (parser.getName().equals("titleImg")) {
		            	eventType = parser.next();
		            	table.put("titleImg",parser.getText());
		            } else if (parser.getName().equals("mediaPath")) {
		            	eventType = parser.next();
		            	table.put("mediaPath",parser.getText());
		            } else if (parser.getName().equals("pubDate")) {
		            	eventType = parser.next();
		            	table.put("pubDate",parser.getText());
		            }
		            break;   
		            
		        case XmlPullParser.END_TAG:               //判断当前事件是否是标签元素结束事件   
		            if (parser.getName().equals("item")) {   
		            	// A map is added to the list only when its item closes, and clearing table
		            	// makes the next item start a new map.
		            	tableList.add(table);   
		            	table = null;   
		            }   
		            break;   
		    }   
		    eventType = parser.next();                   //进入下一个元素并触发相应事件
		}   
		// Items appear in the list in document order.
		return tableList;   
	}
}
