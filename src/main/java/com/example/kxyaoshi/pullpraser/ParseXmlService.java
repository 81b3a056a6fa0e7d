/*
 * Reads XML into a list of maps, one map per table element, using an XmlPullParser over the
 * string. Only the title, message, url, versionCode and name child tags are copied, each stored
 * under its tag name with its text as a String value.
 */
package com.example.kxyaoshi.pullpraser;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * @Description:   pull解析xml数据
 */
public class ParseXmlService {
	
	/** 
	 * 解析xml数据放到List集合中
	 * @param xmlStr  xml数据
	 * @return List<Map<String,Object>>
	 * @throws Exception
	 */
	public List<Map<String,Object>> parseXml(String xmlStr) throws Exception {
		List<Map<String,Object>> tableList = null;
		 Map<String, Object> table = null;
		//1.获得pull解析器对象
		XmlPullParser pullParser = Xml.newPullParser();
		//2.指定解析的xml
		InputStream in = new ByteArrayInputStream(xmlStr.getBytes());
		InputStreamReader inputStreamReader = new InputStreamReader(in);  
		BufferedReader reader=new BufferedReader(inputStreamReader); 
		//3.设置解析器的输入
		pullParser.setInput(reader);
		//---------------------开始解析了-------------------------//
		//1.先获得当前解析器的状态
		int eventType = pullParser.getEventType();
		
		while(eventType != XmlPullParser.END_DOCUMENT){
			
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at the first event, so XML without table elements
					// returns an empty list rather than null.
					tableList = new ArrayList<Map<String,Object>>();
					break;
					
				case XmlPullParser.START_TAG:
					if(pullParser.getName().equals("table")){
						table = new HashMap<String, Object>();
					}else if(pullParser.getName().equals("title")){
						// next() steps onto the field's text; an empty element stores null under
						// its key, and a field tag before any table throws NullPointerException.
						pullParser.next();
						table.put("title", pullParser.getText());
					}else if(pullParser.getName().equals("message")){
						pullParser.next();
						table.put("message", pullParser.getText());
					}else if(pullParser.getName().equals("url")){
						pullParser.next();
						table.put("url", pullParser.getText());
					}else if(pullParser.getName().equals("versionCode")){
						pullParser.next();
						table.put("versionCode", pullParser.getText());
					}else if(pullParser.getName().equals("name")){
						pullParser.next();
						table.put("name", pullParser.getText());
					}
					break;
				case XmlPullParser.END_TAG:
					 // A map is added only when its table closes; within one table a repeated
					 // field keeps the last value put under its key.
					 if(pullParser.getName().equals("table")){  
	                    tableList.add(table);  
	                    table = null;  
	                }  
					break;
			}
			eventType = pullParser.next();//到文档的下一个标记
		}
		return tableList;
	}

}
