/*
 * Fetches exam-list XML for a user from two web services. The get methods also write the result to
 * a named cache file through FileHelper, while the shuaxin methods only fetch.
 */
package com.example.kxyaoshi.util;

import android.content.Context;

public class ExamListUtil {

    public static String examListGet(Context ct,String userid) {
    	String list = "";
        boolean firstlogin = true;
        FileHelper fh = new FileHelper(ct);
        // With firstlogin set to true just above, the fresh list is fetched, overwrites
        // exam_list_yaoshi.xml and is returned.
        if(firstlogin){
        	list = WebServiceAjaxUnits.GetData(userid);
        	fh.saveQuestion("exam_list_yaoshi.xml",list);
        }else{
        	if(fh.readQuestion("exam_list_yaoshi.xml") != null && !fh.readQuestion("exam_list_yaoshi.xml").equals("")){
        		list = fh.readQuestion("exam_list_yaoshi.xml");
        	}else{
        		list = WebServiceAjaxUnits.GetData(userid);
        	}
        }
        return list;
    }
    public static String examHomeListGet(Context ct,String userid) {
    	String list = "";
        boolean firstlogin = true;
        FileHelper fh = new FileHelper(ct);
        if(firstlogin){
        	// Calls the GetData operation through WebServiceUtils rather than WebServiceAjaxUnits,
        	// and caches the result in exam_list_gongsi.xml.
        	list = WebServiceUtils.getService("GetData","1", userid, "1","46","1");
        	fh.saveQuestion("exam_list_gongsi.xml",list);
        }else{
        	if(fh.readQuestion("exam_list_gongsi.xml") != null && !fh.readQuestion("exam_list_gongsi.xml").equals("")){
        		list = fh.readQuestion("exam_list_gongsi.xml");
        	}else{
        		list = WebServiceUtils.getService("GetData","1", userid, "1","46","1");
        	}
        }
        return list;
    }

    
    public static String shuaxinexamListGet(String userid) {
        return WebServiceAjaxUnits.GetData(userid);
    }
    public static String shuaxinexamHomeListGet(String userid) {
        return WebServiceUtils.getService("GetData","1", userid, "1","46","1");
    }
    
    
}
