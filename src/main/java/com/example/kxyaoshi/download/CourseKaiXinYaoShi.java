/*
 * Runs one course video download and mirrors its progress in the fileDownloadQueue table, along
 * the same thread and handler path as Course with a few changes. The size probe runs only for a
 * new file and uses filePath itself; for a file already queued, fileMax is read from its row. The
 * queue insert carries a cloud id, and the TextView is set to "正在下载" only at queueing; progress
 * and completion write the row, record progress, save XML and start encryption without touching
 * it. Handlers bind to the Looper of the thread creating the instance.
 */
package com.example.kxyaoshi.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.XmlUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CourseKaiXinYaoShi {
	private Context context;
	private TextView txtPercentage;
	private String  courseName;
	private String  courseId;
	private String fileName;
	private Application downLoadApplivation;
	private String location;
	private String httpUrls;
	private String filePath;
	private ProgressDialog progressdialog;
	private DownLoadHelper db;
	private String cloudid;
	
	/**
	 * Keyed by Public.GetUrlReplace of the URL, like fileUrlSize and the application's active
	 * flags.
	 */
	private Map<String,DownloadService> DownloadServices = new HashMap<String,DownloadService>();
	private HashMap<String,String> fileUrlSize = new HashMap<String,String>();
	/**
	 * The probed length; with filehave true, the length kept in the file's queue row.
	 */
	private Integer fileMax = 100;
	Handler handlerDataLoadIntoDB = new UIHandlerDataLoadIntoDB();
	Handler handler = new UIHandler();
	

	private static final String SD_PATH = "/mnt/sdcard/";
	
	
	//开始下载
		public void StartDownLoad(Context context,Map<String, String> videoInfo,String courseName,String courseId,TextView text,Application downLoadApplivation,Boolean filehave,String location,String cloudids) throws Exception{
			txtPercentage = text;
			this.courseName =courseName;
			this.courseId =courseId;
			this.fileName = videoInfo.get("name")+".mp4";
			this.context = context;
			this.downLoadApplivation = downLoadApplivation;
			this.location = location;
			this.cloudid =cloudids;
			filePath = videoInfo.get("url").toString();
			db = new DownLoadHelper();
			if(!filehave){
				progressdialog = ProgressDialog.show(context,"请等待...", "数据正在加载中...");
			}else{
				// Takes the first row found for filePath; if the lookup returns none, get(0)
				// throws out of this method before any thread starts.
				fileMax = db.SelectfileDownloadQueueBuPath(filePath).get(0).getFileMax();
			}
			DataLoadIntoDB task = new DataLoadIntoDB(filehave);
			new Thread(task).start();
	}
		
	private final class DataLoadIntoDB implements Runnable{
		/**
		 * The raw filePath, read when the task is built, serves as both probe URL and download
		 * URL.
		 */
		private String urlMd5 = filePath;
		private Boolean filehave;
		public DataLoadIntoDB(Boolean filehave) throws Exception{
			this.filehave = filehave;
		}
		@Override
		public void run() {
			try {

				// what becomes 1 only after a successful probe, which is what makes the handler
				// insert the row; a filehave run leaves it 0.
				Message msg = Message.obtain();
				Bundle data = new Bundle();
				Map<String, Object> pmp = new HashMap<String, Object>();
				//获取文件大小,并传递文件大小和下载url
				if(!filehave){
				URL url = new URL(urlMd5);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5000);
				connection.setRequestMethod("GET");
				// On a non-200 status only the toast is shown: nothing is sent, so nothing is queued.
				if(connection.getResponseCode()!=200){
					if(progressdialog!=null){
						progressdialog.dismiss();
					}
					// The toast is posted to the handler so it is made on that Looper's thread,
					// not on this background one.
					handlerDataLoadIntoDB.post(new Runnable(){
						@Override
						public void run() {
							Toast.makeText(context, "服务器异常或者网络繁忙，请稍后再试", 1).show();
						}
					});
					connection.disconnect();
					return;
				}else{
					// -1 means unknown; then fileMax keeps its earlier value, e.g. the default 100
					// on a first call, since a new file does not read its row or a fileSize here.
					int contentLength = connection.getContentLength();
					if(contentLength>=0){
						fileMax = contentLength;
					}
				}
				connection.disconnect();
				msg.what = 1;}
				pmp.put("size", fileMax);
				pmp.put("url", urlMd5);
				msg.obj=pmp;
				msg.setData(data);
				handlerDataLoadIntoDB.sendMessage(msg);
			
			} catch (Exception e) {
				// Unlike the status check, an exception only dismisses the dialog: no toast,
				// nothing queued.
				e.printStackTrace();
				if(progressdialog!=null){
					progressdialog.dismiss();
				}
			}
		}
	}
	/**
	 * The constructor builds a single-thread DownloadService saving into location and registers it
	 * locally and in the application under the replaced URL, null when storage is not mounted; run
	 * performs the blocking download.
	 */
	private final class DownloadTask implements Runnable{
		private String url;
		private DownloadService servcies; 
		public DownloadTask(String url, Context context,String name)throws Exception{
			this.url = url;
			String oldUrl = Public.GetUrlReplace(url);
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			     File saveDir = new File(location);
			     // Needs the fileUrlSize entry the handler puts first; without it parseInt(null)
			     // throws NumberFormatException.
			     int fileUrlSizes = Integer.parseInt(fileUrlSize.get(oldUrl));
			     servcies = new DownloadService(url, saveDir, 1, context,fileUrlSizes,name,downLoadApplivation); 
			 }else{
			     Toast.makeText(context, "SD卡不存在或写保护!",1).show();
			 }
			DownloadServices.put(oldUrl, servcies);
			downLoadApplivation.SetDownloadServices(oldUrl, servcies);
	
			
		}
		

		@Override
		public void run() {
			try {
				// Each reported size is forwarded to handler as a what=1 message with the URL, so
				// updates run on the handler's thread.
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
                    // Truncated percentage, e.g. 300 of 1200 gives 25. With the default fileMax of
                    // 100 and no server length, 150 bytes already gives 150, which the clamping
                    // below turns into 80.
                    int result = (int)(((float)downloaded_size/(float)fileMax)*100);
                    if(fileMax==downloaded_size){
                		//更新下载状态
            			String SelectDownLoadData = "update  fileDownloadQueue set fileDownload='"+downloaded_size+"',fileMax='"+String.valueOf(fileMax)+"' ,progress='100%',downLoadType='"+Contant.DOWNLOAD_OK+"',courseName="+DatabaseUtils.sqlEscapeString(fileName)+"  WHERE downPath="+DatabaseUtils.sqlEscapeString(oldUrl)+"   " ;
            			db.UpdateDownloadQueue(SelectDownLoadData);
            			//更改正在下载任务个数
						downLoadApplivation.SetDownNumber(oldUrl, false);
						//更改进度表信息
						try {
							// A SQLException is only printed; encryption and the toast still
							// follow.
							Public.InsertProgressModuleDb(location, fileName, courseId);
							XmlUtil.SaveDbToXMLs(context);
						} catch (SQLException e) {
							e.printStackTrace();
						}
                        downLoadApplivation.SetDownNumber(oldUrl, false);
                        	FileEnDecryptManager as = new FileEnDecryptManager();
                   			// String.replace swaps every "mp4" in the name, e.g. "a.mp4" becomes
                   			// "a." followed by Contant.CATCH_FILE.
                   			as.InitEncrypt(location+"/"+fileName.replace("mp4", Contant.CATCH_FILE));
                   		System.out.println(location+"/"+fileName.replace("mp4", Contant.CATCH_FILE)+"===========");  
                        Toast.makeText(context, "《"+fileName+"》下载完成", 1).show();  
                    }else{
                    	// Only the database row is updated in this branch; the TextView keeps the
                    	// "正在下载" text.
                    	// A tick that comes after a pause keeps the row stopped.
                    	Integer type = DownloadServices.get(oldUrl).isPause ? Contant.DOWNLOAD_STOP : Contant.DOWNLOAD_START;
                    	// Built first with the raw result; replaced below for out-of-range values.
                    	String SelectDownLoadData = "update  fileDownloadQueue set fileDownload='"+downloaded_size+"',fileMax='"+String.valueOf(fileMax)+"' ,progress='"+result+"%',downLoadType='"+type+"',courseName="+DatabaseUtils.sqlEscapeString(fileName)+" WHERE downPath="+DatabaseUtils.sqlEscapeString(oldUrl)+"   " ;
                    	// 101 to 199 becomes 80% with the same type, exactly 200 becomes 100% with
                    	// DOWNLOAD_OK, and above 200 stays unchanged; e.g. 1500 of 1000 bytes
                    	// gives 150, written as 80%.
                    	if(200>result&&result>100){
                    		result = 80;
                    		SelectDownLoadData = "update  fileDownloadQueue set fileDownload='"+downloaded_size+"',fileMax='"+String.valueOf(fileMax)+"' ,progress='"+result+"%',downLoadType='"+type+"',courseName="+DatabaseUtils.sqlEscapeString(fileName)+" WHERE downPath="+DatabaseUtils.sqlEscapeString(oldUrl)+"   " ;
                    	}else if(result==200){
                    		result = 100;
                    		SelectDownLoadData = "update  fileDownloadQueue set fileDownload='"+downloaded_size+"',fileMax='"+String.valueOf(fileMax)+"' ,progress='"+result+"%',downLoadType='"+Contant.DOWNLOAD_OK+"',courseName="+DatabaseUtils.sqlEscapeString(fileName)+" WHERE downPath="+DatabaseUtils.sqlEscapeString(oldUrl)+"  " ;                    	
                    	}
                    	//更新下载状态
            			db.UpdateDownloadQueue(SelectDownLoadData);
                    }				
				break;
				}
			}		
		}
		/**
		 * Runs when DataLoadIntoDB finishes: queues the row after a fresh probe, then starts the
		 * download only if fewer than two are flagged active.
		 */
		private final class UIHandlerDataLoadIntoDB extends Handler{
		    @Override
		    public void handleMessage(Message msg) {	
		    	DownloadTask task;
		    	if(msg.what == 1){
		    		// The row is created with cloudid and the current fileMax.
		    		db.InsertDownloadQueue(fileName, filePath, courseName, courseId, fileMax,cloudid);
		    		txtPercentage.setText("正在下载");
		    		Toast.makeText(context, "课程《"+fileName+"》  已经加入下载列表", 1).show();
		    	}
		    	try {
		    		Map<String, Object> pmp = (HashMap)msg.obj;
		    		String url = pmp.get("url").toString();
		    		String oldUrl = Public.GetUrlReplace(url);
		    		// Clears this URL's flag before counting, so a restart of the same file does
		    		// not count against itself.
		    		downLoadApplivation.SetDownNumber(oldUrl, false);
		    		HashMap<String,Boolean> DownNumber = downLoadApplivation.GetDownNumber();
					int DownLoadNumber = com.example.kxyaoshi.util.Public.GetDownLoadNumber(DownNumber);			
					// Beyond two, no thread starts, the row stays queued and the dialog is still
					// dismissed.
					if(DownLoadNumber<2){
						downLoadApplivation.SetDownNumber(oldUrl, true);
						fileUrlSize.put(oldUrl, pmp.get("size").toString());
						task = new DownloadTask(url, context, fileName);
						// A null service means storage was not mounted; the flag just set is
						// released.
						if(DownloadServices.get(oldUrl) != null){
							// Cleared so the first ticks are written as DOWNLOAD_START.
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
