/*
 * Holds the shared list of service base URLs and parses version-control XML into AppDrug records.
 * setEditionServices must run before getEditionServices, which reorders the stored list in place
 * and returns that same list. As a result, AbleHUtil and AbleWSDLUtil try a random server first
 * and keep the rest as fallbacks. getVersions walks the XML with a pull parser and builds one
 * AppDrug per table element, including its list of service addresses.
 */
package com.example.kxyaoshi.util;

import android.util.Xml;

import com.example.kxyaoshi.entity.AppDrug;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;

public class AbleVersionUtil {

	/**
	 * This static list is mutated by every getEditionServices call and handed out without copying,
	 * so all callers see the same reordered list.
	 */
	private static List<String> editionServices;
	
	/**
	 * 获得服务ip地址
	 */
	public static List<String> getEditionServices() {
		List<String> list = getRandomServices(editionServices);
		return list;
	}
	
	/**
	 * 返回随机的地址
	 */
	private static List<String> getRandomServices(List<String> rankServices) {
		final Random r = new Random(System.nanoTime());
		// The index is drawn from 0 to size-1, and an empty list makes nextInt throw. For example,
		// [a,b,c] with ran=2 becomes [c,a,b].
		int ran = r.nextInt(rankServices.size());
		String editionUrl = rankServices.get(ran);
		// remove and add change the list in place, so the list passed to setEditionServices must
		// be mutable.
		rankServices.remove(ran);
		rankServices.add(0, editionUrl);
		return rankServices;
	}
	
	/**
	 * 添加服务列表
	 */
	public static void setEditionServices(List<String> editionServices) {
		AbleVersionUtil.editionServices = editionServices;
	}
	
	/**
	 * 获取版本控制信息
	 */
	@SuppressWarnings("null")
	public static List<AppDrug> getVersions(String xmlString) throws Exception {
		
		AppDrug appDrug = null;
		List<String> servicesIp = null;
		List<AppDrug> appDrugs = null;
		
		XmlPullParser parser = Xml.newPullParser();
		
		InputStream is = new ByteArrayInputStream(xmlString.getBytes());
		
		parser.setInput(is, "utf-8");
		
		int eventType = parser.getEventType();  
		
		while (eventType != XmlPullParser.END_DOCUMENT) {   
            switch (eventType) {   
            
            case XmlPullParser.START_DOCUMENT:   
            	// The result list is created on the first event, so a document with no table
            	// elements yields an empty list.
            	appDrugs = new ArrayList<AppDrug>();   
                break;
                
            case XmlPullParser.START_TAG:   
                // Each field tag writes into the AppDrug opened by the enclosing table tag.
                if ("table".equals(parser.getName())) {   
                    appDrug = new AppDrug();   
                } else if ("title".equals(parser.getName())) {
                	// next() moves onto the element's text event so getText returns its value; the
                	// loop's own next() then moves past it.
                	eventType = parser.next();
                	appDrug.setTitle(parser.getText());
                } else if ("message".equals(parser.getName())) {
                	eventType = parser.next();
                	appDrug.setMessage(parser.getText());
                } else if ("apkurl".equals(parser.getName())) {
                	eventType = parser.next();
                	appDrug.setApkUrl(parser.getText());
                } else if ("versionCode".equals(parser.getName())) {
                	eventType = parser.next();
                	appDrug.setVersionCode(parser.getText());
                } else if ("name".equals(parser.getName())) {
                	eventType = parser.next();
                	appDrug.setName(parser.getText());
                } else if ("currenturl".equals(parser.getName())) {
                	eventType = parser.next();
                	appDrug.setCurrentUrl(parser.getText());
                } else if ("permanenturl".equals(parser.getName())) {
                	eventType = parser.next();
                	appDrug.setPermanentUrl(parser.getText());
                } else if ("servicesIp".equals(parser.getName())) {
                	eventType = parser.next();
                	// Starts a fresh address list; each following ip tag appends one entry to it.
                	servicesIp = new ArrayList<String>();
                } else if ("ip".equals(parser.getName())) {
                	eventType = parser.next();
                	servicesIp.add(parser.getText());
                }
                break;   
                
            case XmlPullParser.END_TAG:  
            	if ("servicesIp".equals(parser.getName())) {   
            		System.out.println("0001");
            		// When servicesIp closes, the collected addresses are attached to the current
            		// record.
            		appDrug.setServicesIp(servicesIp);
            		System.out.println("0002");
            	}
            	if ("table".equals(parser.getName())) {   
            		// A finished record is stored only when its table element closes; clearing the
            		// reference makes the next table start a new object.
            		appDrugs.add(appDrug); 
            		appDrug = null;
            		System.out.println("0009");
            	}
                break;   
            }   
            eventType = parser.next();  
        }
		return appDrugs;  
	}
	
}
