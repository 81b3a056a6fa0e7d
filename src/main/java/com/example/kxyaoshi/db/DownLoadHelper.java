/*
 * Keeps download bookkeeping for courses in three ORMLite tables reached through the DbHelper
 * singleton: a per-file queue (fileDownloadQueue), per-thread download rows (fileDownloading) and
 * progress rows (ProgressModule). Methods fetch their DAO from DbHelper on every call, so the
 * helper itself holds no state. Queue rows are created as DOWNLOAD_ING at "0%", changed later
 * through raw SQL such as UpdateDownQueueStop, and read back as entities, as string maps for
 * lists, or as fields set on course chapters. Most methods catch exceptions and return a default
 * (0, null, an empty list, false or a fixed label), so callers must handle those values.
 */
package com.example.kxyaoshi.db;

import android.widget.Button;

import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;
import com.example.kxyaoshi.dbmodule.fileDownloading;
import com.example.kxyaoshi.download.Public;
import com.example.kxyaoshi.module.CourseChapterModule;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadHelper {
	//更新DownloadQueue表
	public int UpdateDownloadQueue(String sql)
	{
		// Holds the affected-row count from updateRaw; it stays 0 when the DAO lookup or the
		// statement fails, and the error is only printed. The SQL string runs exactly as the
		// caller built it.
		int i=0;
		try {  Dao<fileDownloadQueue, Integer> helloDao =    DbHelper.GetInstance().getfileDownloadQueueDao(); 

		i=helloDao.updateRaw(sql);
		} catch (Exception e) {  
			
			System.out.println("============="+e.toString()+"===========");
			}  
		return i;
	}
	//更新fileDownloading表
	public int UpdatefileDownloading(String sql)
	{
		// Same as UpdateDownloadQueue but for fileDownloading, and a failure is swallowed without
		// any output, so 0 is the only sign of an error.
		int i=0;
		try {  Dao<fileDownloading, Integer> helloDao =    DbHelper.GetInstance().getfileDownloadingDao(); 
		i=helloDao.updateRaw(sql);
		
		} catch (Exception e) {  
			}  
		return i;
	}
	//按下载路径删除DownloadQueue记录
	public void  deleteDownloadQueue(String downPath)
	{
		try {
			Dao<fileDownloadQueue, Integer> helloDao = 
					DbHelper.GetInstance().getfileDownloadQueueDao();
			// Loads every queue row with this downPath and deletes each one, so duplicates are all
			// removed and no match is a no-op.
			List<fileDownloadQueue> hellos=helloDao.queryBuilder().
					where().eq("downPath", downPath).
					query();
			for(fileDownloadQueue h:hellos)
			{
				helloDao.delete(h);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} 

		
	}
	//删除ProgressModule
	public void  deleteProgressModule(String downPath)
	{
		try {
			Dao<ProgressModule, Integer> helloDao = 
					DbHelper.GetInstance().getProgessDao();
			List<ProgressModule> hellos=helloDao.queryBuilder().
					where().eq("downPath", downPath).
					query();
			for(ProgressModule h:hellos)
			{
				helloDao.delete(h);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} 

		
	}
	public void  DeleteDownloading(String downPathold)
	{

		try {
			Dao<fileDownloading, Integer> helloDao = 
					DbHelper.GetInstance().getfileDownloadingDao();
			// Matches on the downPathold column, not downPath, so thread rows are found by the
			// path they were inserted under as downPathold.
			List<fileDownloading> hellos=helloDao.queryBuilder().
					where().eq("downPathold", downPathold).
							query();
			for(fileDownloading h:hellos)
			{
				helloDao.delete(h);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} 
	}
	//删除ProgressModule
	public void  deleteProgressModuleALL()
	{
		try {
			Dao<ProgressModule, Integer> helloDao = 
					DbHelper.GetInstance().getProgessDao();
			// Loads the whole table into memory and deletes row by row rather than with one bulk
			// statement.
			List<ProgressModule> hellos=helloDao.queryBuilder().
							query();
			for(ProgressModule h:hellos)
			{
				helloDao.delete(h);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} 
	}
	//删除fileDownloading表
	public void  DeleteDownloadingALL()
	{
	try { Dao<fileDownloading, Integer> helloDao = 
				DbHelper.GetInstance().getfileDownloadingDao();
		List<fileDownloading> hellos=helloDao.queryBuilder().
							query();
			    for(fileDownloading h:hellos)
			     {
				 helloDao.delete(h);
			      }
	} catch (Exception e) { 
		e.printStackTrace();  }
	}
	
	public void deleteDownloadQueueALL()
	{
		try {
			Dao<fileDownloadQueue, Integer> helloDao = 
					DbHelper.GetInstance().getfileDownloadQueueDao();
			List<fileDownloadQueue> hellos=helloDao.queryBuilder().
							query();
			for(fileDownloadQueue h:hellos)
			{
				helloDao.delete(h);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		
	}
	public void InsertDownloadQueue(String fileName,
			String path,String courseName,String courseId
			,Integer fileMax,String cloudid)
	{ 
		  try {  Dao<fileDownloadQueue, Integer> helloDao =   DbHelper.GetInstance().getfileDownloadQueueDao(); 
		  fileDownloadQueue queue=new fileDownloadQueue();
		  queue.setCourseId(courseId);
		  queue.setCloudid(cloudid);
		  queue.setCourseName(courseName);
		  // New entries start as DOWNLOAD_ING with 0 bytes done and progress "0%"; fileMax is
		  // stored as passed and may be null.
		  queue.setDownLoadType(Contant.DOWNLOAD_ING);
		  queue.setDownPath(path);
		  queue.setFileDownload(0);
		  queue.setFileMax(fileMax);
		  queue.setFileName(fileName);
		  queue.setProgress("0%");
		  helloDao.create(queue);  
		  } catch (Exception e) {
			  e.printStackTrace();
		  }
		 
	}
	public void InsertDownloading(String downPath,Integer threadId,
			Integer downLength,String fileName,String downPathold)
	{
		 
		  // One row per call, keyed by the caller's threadId and downLength; any failure is
		  // ignored silently and nothing is returned.
		  try {     Dao<fileDownloading, Integer> helloDao =  DbHelper.GetInstance().getfileDownloadingDao(); 
		   fileDownloading ding=new fileDownloading();
		   ding.setDownLength(downLength);
		   ding.setDownPath(downPath);
		   ding.setDownPathold(downPathold);
		   ding.setFileName(fileName);
		   ding.setThreadId(threadId);
		   
		   
		   helloDao.create(ding);  
		   } catch (Exception e) {  }
		  }
	public List<fileDownloadQueue>  SelectfileDownloadQueue()
	{
		// Stays null if the DAO lookup or query fails, so callers must check for null, not only
		// for an empty list.
		List<fileDownloadQueue> list=null;    
		try { Dao<fileDownloadQueue, Integer> helloDao =  DbHelper.GetInstance().getfileDownloadQueueDao(); 
		list=(List<fileDownloadQueue>)helloDao.queryForAll();
		  
			} catch (Exception e) { 
				
				} 
		return list;
		
	}
	public List<fileDownloadQueue> SelectfileDownloadQueueBuPath(String url)
	{
		List<fileDownloadQueue> list=null;    
		try { Dao<fileDownloadQueue, Integer> helloDao =  DbHelper.GetInstance().getfileDownloadQueueDao(); 
		list=helloDao.queryBuilder()
				.where()
				.eq("downPath", url)
				.query();
			} catch (Exception e) {  }
		return list;
	}
	public List<fileDownloadQueue>  SelectfileDownloadQueue_Start(String courseId)
	{
		List<fileDownloadQueue> list;
		try { 
			
				  Dao<fileDownloadQueue, Integer> helloDao = DbHelper.GetInstance().getfileDownloadQueueDao(); 
			// Both conditions must hold: the row belongs to courseId and is in DOWNLOAD_START
			// state.
			list=(List<fileDownloadQueue>)helloDao.queryBuilder()
					.where()
					.eq("courseId", courseId).and()
					.eq("downLoadType", Contant.DOWNLOAD_START).query();
			// The loop only builds a map and prints each row; the returned list is the query
			// result itself. A null courseId on a row throws here and makes the method return
			// null.
			for(fileDownloadQueue queue:list )
			{
				if(courseId.equals(queue.getCourseId().toString()))
				{
					String loaction=Public.GetLocation(courseId);
					HashMap<String,String> mp=new HashMap<String,String>(); 
					mp.put("name", queue.getFileName());
					mp.put("filePath", queue.getDownPath());
					mp.put("location", loaction);
					mp.put("courseId", courseId);
					mp.put("fileDownload", queue.getFileDownload().toString());
					mp.put("fileMax", queue.getFileMax().toString());
					mp.put("progress", queue.getProgress());
					mp.put("downLoadType", queue.getDownLoadType().toString());
					System.out.println(queue.getFileName()+"==============="+"====="+queue.getDownLoadType().toString());
				}
			}
			
			return list;
		} catch (Exception e) {  
			list=null;
			return list;} 
	}
	public List<fileDownloadQueue>  SelectfileDownloadQueueDown_Ok()
	{
		List<fileDownloadQueue> list=null;    
		try { Dao<fileDownloadQueue, Integer> helloDao =  DbHelper.GetInstance().getfileDownloadQueueDao(); 
		// Returns rows in DOWNLOAD_ING, DOWNLOAD_NO or DOWNLOAD_STOP state; null if the query
		// fails.
		list=(List<fileDownloadQueue>)helloDao.queryBuilder()
				.where()
				.eq("downLoadType", Contant.DOWNLOAD_ING).or()
				.eq("downLoadType", Contant.DOWNLOAD_NO).or()
				.eq("downLoadType", Contant.DOWNLOAD_STOP)
				.query();
			} catch (Exception e) {  }
		return list;
	}
	
	public  static List<Map<String, String>>  GetDownloadedList(String courseId)
	{
		List<Map<String, String>> list =new ArrayList<Map<String, String>>();
		// Only SQLException is caught, so a null courseId or a row with a null field throws out of
		// this method.
		try
		{
			Dao<fileDownloadQueue, Integer> helloDao = 
					DbHelper.GetInstance().getfileDownloadQueueDao();
			if(courseId.equals(""))
			{
				System.out.println("========");
				 helloDao.queryForAll();
			}
			else
			{
				 helloDao.queryBuilder().where().eq("courseId", courseId)
			              .query();
			}
			// 遍历整个表，按courseId过滤
			try {
	      // Iterating the DAO walks the entire table through a database iterator, independent of
	      // the queries above; the finally block closes that iterator even if building a map
	      // throws.
	      for(fileDownloadQueue queue:helloDao )
			{
				// Keeps the rows of the course; an empty courseId keeps every row.
				if(courseId.equals("")||courseId.equals(queue.getCourseId().toString()))
				{
					// Location is derived from each row's own courseId, so with an empty filter
					// every row gets its own course location.
					String loaction=Public.GetLocation(queue.getCourseId());
					HashMap<String, String> mp=new HashMap<String,String>();
					
					mp.put("name", queue.getFileName());
					mp.put("filePath", queue.getDownPath());
					mp.put("location", loaction);
					mp.put("courseId", queue.getCourseId());
					mp.put("fileDownload", queue.getFileDownload().toString());
					mp.put("fileMax", queue.getFileMax().toString());
					mp.put("progress", queue.getProgress());
					mp.put("downLoadType", queue.getDownLoadType().toString());
					
					System.out.println(queue.getFileName()+"==============="+
				queue.getCourseId()+"===="+courseId+"====="+queue.getDownLoadType().toString()+"===="+queue.getDownPath()+"====="+queue.getFileDownload().toString());
		  
					list.add(mp);
				}
			}
			} finally {
				try {
					helloDao.closeLastIterator();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		return list;
	}
	public  static String GatProgressToList(String path,Button btn_download)
	{
		// Default label is returned when no row matches or the query fails; the button is only
		// touched when the first matching row reads exactly "100%".
		String returnValue="下载";
		List<fileDownloadQueue> hellos;
		try{
			Dao<fileDownloadQueue, Integer> helloDao = 
					DbHelper.GetInstance().getfileDownloadQueueDao();
			hellos=helloDao.queryBuilder().
					where().eq("downPath", path).
			
					query();
			// Only the first row for the path is checked, so with duplicate paths the result
			// depends on query order.
			if(hellos.size()>0)
			{
				if(hellos.get(0).getProgress().equals("100%"))
				{
					btn_download.setEnabled(false);
					returnValue="下载完成";
				}
			}
		}catch(SQLException e)
		{
			e.printStackTrace();
		}
		return returnValue;
	}
	
	public  static String GatProgressToList_cloudid(String cloudid)
	{
		// Returns the first matching row's downLoadType as text, or the empty string when none
		// matches or the query fails.
		String returnValue="";
		List<fileDownloadQueue> hellos;
		try{
			Dao<fileDownloadQueue, Integer> helloDao = 
					DbHelper.GetInstance().getfileDownloadQueueDao();
			hellos=helloDao.queryBuilder().
					where().eq("cloudid", cloudid).
			
					query();
			if(hellos.size()>0)
			{
				returnValue=hellos.get(0).getDownLoadType().toString();
				
			}
		}catch(SQLException e)
		{
			e.printStackTrace();
		}
		return returnValue;
	}
	
	public  static List<fileDownloading> GatfileDownloadIngByPath(String path)
	{
		// Returns an empty list when no thread rows exist for the path, and null only when the
		// query throws.
		List<fileDownloading> list ;
		try { Dao<fileDownloading, Integer> helloDao =  DbHelper.GetInstance().getfileDownloadingDao(); 
		
		list=helloDao.queryBuilder()
		.where()
		.eq("downPathold", path)
		.query(); 
		return list;
		}catch(SQLException e)
		{
			e.printStackTrace();
			list=null;
			return list;
		}
	}
	
	public static Boolean JudgeFileExist(String courseId ,String path)
	{
		List<fileDownloadQueue> hellos;
		// True only if at least one row matches both courseId and path; any error yields false.
		Boolean filehave=false;
		try
		{
			Dao<fileDownloadQueue, Integer> helloDao = 
					DbHelper.GetInstance().getfileDownloadQueueDao();
			
			hellos=helloDao.queryBuilder().
					where().eq("courseId", courseId).and().
					eq("downPath", path).
					query();
			if(hellos.size()>0)
			{
				filehave=true;	
			}
		}
		catch(Exception e)
		{
			
		}
		
		return filehave;
	}
	public   ArrayList<CourseChapterModule>  SetDownLoadType(ArrayList<CourseChapterModule> listCourseChapterModule,String courseId)
	{
		// Runs one query per chapter and writes the result into the chapter object, so the same
		// list is mutated and returned.
		for(CourseChapterModule courseChapterModule:listCourseChapterModule)
		{
			// Defaults used when no row matches or the query fails: both fields become "0".
			// Example: a row with this file URL and fileMax 2048 sets fileSize to "2048" and
			// downLoadType to that row's state.
			String downLoadType="0";
			String fileSize="0";
			try { 
					  Dao<fileDownloadQueue, Integer> helloDao = 
							  DbHelper.GetInstance().getfileDownloadQueueDao(); 
					  List<fileDownloadQueue> hellos=helloDao.queryBuilder()
					  .where()
					  .eq("downPath", courseChapterModule.getFileURL()).and()
					  .eq("courseId", courseId).query();
					  if(hellos.size()>0)
					  {
						 
						  hellos.get(0).getDownPath();
						  downLoadType=hellos.get(0).getDownLoadType().toString();
						  fileSize=hellos.get(0).getFileMax().toString();
					  }
				  
			} catch (SQLException e) {
				e.printStackTrace();
			}
			courseChapterModule.setdownLoadType(downLoadType);
			courseChapterModule.setFileSize(fileSize);
		}
		return listCourseChapterModule;
	}
	
	public void UpdateDownQueueStop()
	{
		DownLoadHelper db=new DownLoadHelper();
		// Marks every queue row not in DOWNLOAD_OK as DOWNLOAD_STOP in one statement; the
		// constants are compared as quoted strings in the SQL.
		String sql="update  fileDownloadQueue set downLoadType='"+Contant.DOWNLOAD_STOP+"' WHERE downLoadType<>'"+Contant.DOWNLOAD_OK+"'  ";
		// Runs through UpdateDownloadQueue, so a failed update just prints and reports 0.
		int i=db.UpdateDownloadQueue(sql);
		System.out.println("我更新数据了========="+i+"===========");
	}
	/**
	 * Unlike the courseId overload, returns entities in DOWNLOAD_OK state only, and an empty list
	 * if the query fails.
	 */
	public static List<fileDownloadQueue>  GetDownloadedList()
	{
		
		List<fileDownloadQueue> hellos = new ArrayList<fileDownloadQueue>();
		try
		{
			Dao<fileDownloadQueue, Integer> helloDao = 
					DbHelper.GetInstance().getfileDownloadQueueDao();
			hellos=helloDao.queryBuilder()
					.where()
					.eq("downLoadType", Contant.DOWNLOAD_OK)
					.query();  
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		
		return hellos;
	}
	
	
}
