/*
 * Starts one course video download and keeps its fileDownloadQueue row in step with progress.
 * StartDownLoad copies its arguments into fields. A DataLoadIntoDB thread probes the size over
 * HTTP when the file is new, then hands size and URL to UIHandlerDataLoadIntoDB, which queues the
 * row and, if fewer than two downloads are flagged active, starts a DownloadTask thread. That
 * task's listener sends each downloaded size to UIHandler, which writes the percentage to the row
 * and button and, at completion, records progress, saves XML and starts encryption. Both handlers
 * bind to the Looper of the thread that creates the Course.
 */
package com.example.kxyaoshi.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.MD5Util;
import com.example.kxyaoshi.util.XmlUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Course {
	private Context context;
	private Button txtPercentage;
	private String  courseName;
	private String  courseId;
	private String fileName;
	private Application downLoadApplivation;
	private String location;
	private String httpUrls;
	private String filePath;
	private ProgressDialog progressdialog;
	private DownLoadHelper db;
	
	/**
	 * Keyed by the URL after Public.GetUrlReplace; the same key is used for fileUrlSize, the
	 * application's active flags and the queue row's downPath.
	 */
	private Map<String,DownloadService> DownloadServices = new HashMap<String,DownloadService>();
	private HashMap<String,String> fileUrlSize = new HashMap<String,String>();
	/**
	 * Denominator for every percentage: 100 until StartDownLoad parses videoInfo's fileSize, then
	 * the Content-Length when a probe returns one.
	 */
	private Integer fileMax = 100;
	Handler handlerDataLoadIntoDB = new UIHandlerDataLoadIntoDB();
	Handler handler = new UIHandler();
	

	private static final String SD_PATH = "/mnt/sdcard/";
	
	
	//开始下载
		public void StartDownLoad(Context context,Map<String, String> videoInfo,String courseName,String courseId,Button text,Application downLoadApplivation,Boolean filehave,String location) throws Exception{
			// Values are kept in fields because the background thread and both handlers read them
			// later; a second call on the same instance replaces them for any download still
			// reporting here.
			txtPercentage = text;
			this.courseName =courseName;
			this.courseId =courseId;
			this.fileName = videoInfo.get("name")+".mp4";
			this.context = context;
			this.downLoadApplivation = downLoadApplivation;
			this.location = location;
			filePath = videoInfo.get("url").toString();
			// A missing fileSize throws NullPointerException and a non-numeric one
			// NumberFormatException, both out of this method before any thread starts.
			fileMax = Integer.parseInt(videoInfo.get("fileSize").toString());
			db = new DownLoadHelper();
			if(!filehave){
			progressdialog = ProgressDialog.show(context,"请等待...", "数据正在加载中...");
			}
			DataLoadIntoDB task = new DataLoadIntoDB(filehave);
			new Thread(task).start();
	}
		
	private final class DataLoadIntoDB implements Runnable{
		/**
		 * Computed when the task is constructed, from filePath as set just before; this one value
		 * is both probed and passed on as the download URL.
		 */
		private String urlMd5 = MD5Util.GetAvailableUrl(filePath);
		private Boolean filehave;
		public DataLoadIntoDB(Boolean filehave) throws Exception{
			this.filehave = filehave;
		}
		@Override
		public void run() {
			try {

				// msg.what is set to 1 only after a fresh probe; with filehave true it stays 0, so
				// the handler skips the insert and toast but still tries to start the download.
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				Map<String, Object> pmp = new HashMap<String, Object>();
				//获取文件大小,并传递文件大小和下载url
				if(!filehave){
				URL url = new URL(urlMd5);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				try {
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				// On a non-200 status only the toast is shown: nothing is sent, so nothing is queued.
				if(connection.getResponseCode()!=200){
					showServerBusy();
					return;
				}else{
					// getContentLength gives -1 when the length is unknown; then fileMax keeps the
					// fileSize from videoInfo, e.g. 2048 stays 2048.
					int contentLength = connection.getContentLength();
					if(contentLength>=0){
						fileMax = contentLength;
					}
				}
				} finally {
				connection.disconnect();
				}
				msg.what = 1;}
				pmp.put("size", fileMax);
				pmp.put("url", urlMd5);
				msg.obj=pmp;
				msg.setData(data);
				handlerDataLoadIntoDB.sendMessage(msg);
			
			} catch (Exception e) {
				e.printStackTrace();
				showServerBusy();
			}	
		}

		/** Closes the loading dialog and shows the server-busy toast on the handler's thread. */
		private void showServerBusy() {
			if(progressdialog!=null){
				progressdialog.dismiss();
			}
			handlerDataLoadIntoDB.post(new Runnable(){
				@Override
				public void run() {
					Toast.makeText(context, "服务器异常或者网络繁忙，请稍后再试", 1).show();
				}
			});
		}
	}
	private final class DownloadTask implements Runnable{
		private String url;
		private DownloadService servcies; 
		public DownloadTask(String url, Context context,String name)throws Exception{
			this.url = url;
			String oldUrl = Public.GetUrlReplace(url);
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			     File saveDir = new File(location);
			     // Parses the size put into fileUrlSize just before construction; without that
			     // entry parseInt throws and the task is never built.
			     int fileUrlSizes = Integer.parseInt(fileUrlSize.get(oldUrl));
			     servcies = new DownloadService(url, saveDir, 1, context,fileUrlSizes,name,downLoadApplivation); 
			 }else{
			     Toast.makeText(context, "SD卡不存在或写保护!",1).show();
			 }
			// Registered even when null, which the caller checks to release the active flag.
			DownloadServices.put(oldUrl, servcies);
			downLoadApplivation.SetDownloadServices(oldUrl, servcies);
	
			
		}
		

		@Override
		public void run() {
			try {
				// download blocks this thread; each listener call goes through handler as a what=1
				// message carrying the URL and size, so database and widget updates run on the
				// handler's thread.
				servcies.download(new DownloadListener(){
					@Override
					public void onDownload(int downloaded_size) {

						Message message = Message.obtain();
						message.what = 1;
						message.obj = url;
						message.getData().putInt("size",downloaded_size);
						handler.sendMessage(message);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			 }			
	    }		
	}
		private final class UIHandler extends Handler{		
			@Override
			public void handleMessage(Message msg) {	
				String url = msg.obj.toString();
				String oldUrl = Public.GetUrlReplace(url);
				switch(msg.what){
				case 1://更新下载百分比
					System.out.println("【"+fileName+"】正在下载中");
                    int downloaded_size = msg.getData().getInt("size");
                    // Truncated percentage: 512 of 2048 gives 25. If fileMax is 0, a size of 0
                    // gives NaN, cast to 0, and a positive size gives Infinity, cast to
                    // Integer.MAX_VALUE.
                    int result = (int)(((float)downloaded_size/(float)fileMax)*100);
                    // Completion needs an exact match; a size past fileMax goes to the else branch
                    // with a result above 100.
                    if(fileMax==downloaded_size){
                		//更新下载状态
            			String SelectDownLoadData = "update  fileDownloadQueue set fileDownload='"+downloaded_size+"',fileMax='"+String.valueOf(fileMax)+"' ,progress='100%',downLoadType='"+Contant.DOWNLOAD_OK+"',courseName="+DatabaseUtils.sqlEscapeString(fileName)+"  WHERE downPath="+DatabaseUtils.sqlEscapeString(oldUrl)+"   " ;
            			db.UpdateDownloadQueue(SelectDownLoadData);
            			//更改正在下载任务个数
						downLoadApplivation.SetDownNumber(oldUrl, false);
						//更改进度表数据
						try {
							// A SQLException here is only printed, and the button, encryption and
							// toast below still run.
							Public.InsertProgressModuleDb(location, fileName, courseId);
							XmlUtil.SaveDbToXMLs(context);
						} catch (SQLException e) {
							e.printStackTrace();
						}
						txtPercentage.setText("100%");
                        downLoadApplivation.SetDownNumber(oldUrl, false);
                        	FileEnDecryptManager as = new FileEnDecryptManager();
                   			// The target is location plus the name with each "mp4" replaced, e.g.
                   			// "a.mp4" becomes "a." followed by Contant.CATCH_FILE.
                   			as.InitEncrypt(location+"/"+fileName.replace("mp4", Contant.CATCH_FILE));
                   		System.out.println(location+"/"+fileName.replace("mp4", Contant.CATCH_FILE)+"===========");  
                        Toast.makeText(context, "《"+fileName+"》下载完成", 1).show();        
                    }else{
                    	// A tick that comes after a pause keeps the row stopped.
                    	Integer type = DownloadServices.get(oldUrl).isPause ? Contant.DOWNLOAD_STOP : Contant.DOWNLOAD_START;
                    	String SelectDownLoadData = "update  fileDownloadQueue set fileDownload='"+downloaded_size+"',fileMax='"+String.valueOf(fileMax)+"' ,progress='"+result+"%',downLoadType='"+type+"',courseName="+DatabaseUtils.sqlEscapeString(fileName)+" WHERE downPath="+DatabaseUtils.sqlEscapeString(oldUrl)+"   " ;
                    	// Results from 101 to 199 are written as 80% with the same type, e.g. a
                    	// size of 1.5 times fileMax gives 150 and then 80; exactly 200 is written
                    	// as 100% with DOWNLOAD_OK; anything above 200 is kept as is.
                    	if(200>result&&result>100){
                    		result = 80;
                    		SelectDownLoadData = "update  fileDownloadQueue set fileDownload='"+downloaded_size+"',fileMax='"+String.valueOf(fileMax)+"' ,progress='"+result+"%',downLoadType='"+type+"',courseName="+DatabaseUtils.sqlEscapeString(fileName)+" WHERE downPath="+DatabaseUtils.sqlEscapeString(oldUrl)+"   " ;
                    	}else if(result==200){
                    		result = 100;
                    		SelectDownLoadData = "update  fileDownloadQueue set fileDownload='"+downloaded_size+"',fileMax='"+String.valueOf(fileMax)+"' ,progress='"+result+"%',downLoadType='"+Contant.DOWNLOAD_OK+"',courseName="+DatabaseUtils.sqlEscapeString(fileName)+" WHERE downPath="+DatabaseUtils.sqlEscapeString(oldUrl)+"  " ;                    	
                    	}
                    	//更新下载状态
            			db.UpdateDownloadQueue(SelectDownLoadData);
            			txtPercentage.setText(result+"%");
                    }				
				break;
				}
			}		
		}
		/**
		 * Runs when DataLoadIntoDB finishes: queues the row with an empty cloudid after a fresh
		 * probe, then decides whether the download may start now.
		 */
		private final class UIHandlerDataLoadIntoDB extends Handler{
		    @Override
		    public void handleMessage(Message msg) {	
		    	DownloadTask task;
		    	if(msg.what == 1){
		    		db.InsertDownloadQueue(fileName, filePath, courseName, courseId, fileMax,"");
		    		Toast.makeText(context, "课程《"+fileName+"》  已经加入下载列表", 1).show();
		    	}
		    	try {
		    		Map<String, Object> pmp = (HashMap)msg.obj;
		    		String url = pmp.get("url").toString();
		    		String oldUrl = Public.GetUrlReplace(url);
		    		// The flag for this URL is cleared before counting, so restarting the same
		    		// file does not count against itself.
		    		downLoadApplivation.SetDownNumber(oldUrl, false);
		    		HashMap<String,Boolean> DownNumber = downLoadApplivation.GetDownNumber();
					int DownLoadNumber = com.example.kxyaoshi.util.Public.GetDownLoadNumber(DownNumber);			
					// At most two flagged downloads; otherwise the row stays queued, no thread is
					// started here and the dialog is still dismissed below.
					if(DownLoadNumber<2){
						downLoadApplivation.SetDownNumber(oldUrl, true);
						fileUrlSize.put(oldUrl, pmp.get("size").toString());
						task = new DownloadTask(url, context, fileName);
						// A null service means storage was not mounted, so the flag just set is
						// cleared again.
						if(DownloadServices.get(oldUrl)!=null){
						// Reset before the thread starts so the first ticks are written as
						// DOWNLOAD_START.
						DownloadServices.get(oldUrl).isPause = false;
						new Thread(task).start();
						}else{
							downLoadApplivation.SetDownNumber(oldUrl, false);
						}
					}

		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
				if(progressdialog!=null){
					progressdialog.dismiss();
				}
		    }		
		}
}
