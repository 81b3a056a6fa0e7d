/*
 * Loads a course's chapter list: the task from getRunnable posts a synchronizing status, calls the
 * GetData web service with user JSON from getUserInfo, parses the reply with XmlUtil, stores the
 * list in CourseCache and posts a finished status. Init creates one static instance, and OnDispose
 * clears it together with the cached Runnable, so the next Init starts fresh.
 */
package com.example.kxyaoshi.commander;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.example.kxyaoshi.cache.CourseCache;
import com.example.kxyaoshi.component.WeakReferenceHandle;
import com.example.kxyaoshi.constant.Constant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.module.CourseChapterModule;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.example.kxyaoshi.util.XmlUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class CourseChapterCommander extends Command implements Constant{

	private static CourseChapterCommander cmd = null;
	private static Runnable runnable = null;
	private String courseId = null;
	private CourseChapterCommander(Context context,WeakReferenceHandle handle,String courseid){
		super(context,handle);
		mContext = context;
		mHandle = handle;
		courseId = courseid;
	}
	
	/**
	 * Later calls return the existing instance and ignore their arguments, so the course id stays
	 * the first one given until OnDispose runs.
	 */
	public static CourseChapterCommander Init(Context context,WeakReferenceHandle handle,String courseid){
		if(cmd == null){
			cmd = new CourseChapterCommander(context,handle,courseid);
		}
		
		return cmd;
	}
	@Override
	public Runnable getRunnable() {
		// The Runnable is kept in a static field and reused; it reads mHandle through the instance
		// that existed when it was built.
		if(runnable == null){
			runnable = new Runnable() {
				
				@Override
				public void run() {
					Message msg = mHandle.obtainMessage(course_chapter_flag, status_synchronizing,0,0);
					mHandle.sendMessageAtFrontOfQueue(msg);
					String response = WebServiceUtils.getService("GetData","",getUserInfo(),"1","3","1");
					
					ArrayList<CourseChapterModule> data = XmlUtil.ParseCurseChapter(response);
					
					CourseCache.getInstance().setCourseChapter(data);
					// A local copy is read after the web call; if Dispose cleared mHandle
					// meanwhile, the task ends without posting.
					Handler handle = mHandle;
					if(handle == null)
						return;
					msg = handle.obtainMessage(course_chapter_flag, status_finished,0,0);
					handle.sendMessage(msg);
				}
			};
		}
		
		return runnable;
	}
	
	public static void  OnDispose(){
		if(cmd != null){
			cmd.Dispose();
		}
		if(cmd != null){
			cmd = null;
		}
		if(runnable != null){
			runnable = null;
		}
	}
	
	private String getUserInfo(){
		String ret = null;
		SharedPreferences shp = mContext.getSharedPreferences("user", 0);
		String currentuser = shp.getString("user", null);
		
		// With no stored login name, a fixed JSON literal is sent; otherwise the stored user JSON
		// gets the course id added.
		if(currentuser == null)
			ret = "{\"appId\":\"0\",\"auth\":\"\",\"loginTime\":0,\"loginType\":\"http\",\"sessionId\":\"YOUR_SESSION_ID\",\"userId\":\"1\",\"userIp\":\"\",\"username\":\"sample@mail.example\"} ";
		else{
			try {
				Dao<Users,Integer> dao = DbHelper.GetInstance().getHelloDataDao();
				final String currentuser_const = currentuser;
				// If no row matches or the query throws, ret stays null and null is returned.
				Users user = dao.queryBuilder().where().eq("loginName", currentuser_const).queryForFirst();
				
				if(user != null)
					ret = addCourseId(user.getboUserJson(),courseId);
			} catch (SQLException e) {
				
				e.printStackTrace();
			}
		}
		
		
		return ret;
	}
	
	private String addCourseId(String str,String couse_id){
		// Inserts before the first closing brace: with courseId 42, {"userId":"1"} becomes
		// {"userId":"1",courseId:42}.
		int index = str.indexOf("}");
		String ret = String.format("%s,courseId:%s}",str.substring(0, index),courseId);
		
		return ret;
	}
}
