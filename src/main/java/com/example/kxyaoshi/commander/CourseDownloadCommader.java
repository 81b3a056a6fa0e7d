/*
 * Downloads one video to a local file: the task from getRunnable opens an HTTP connection and
 * copies the body to the target path in 1024-byte reads, posting a progress message after each
 * read and then a finished or error message. Init keeps one static instance whose URL, path and
 * name come from the first call until OnDispose clears it and the cached Runnable.
 */
package com.example.kxyaoshi.commander;

import android.content.Context;
import android.os.Message;

import com.example.kxyaoshi.component.WeakReferenceHandle;
import com.example.kxyaoshi.constant.Constant;
import com.example.kxyaoshi.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CourseDownloadCommader extends Command implements Constant{

	private static CourseDownloadCommader cmd = null;
	private static Runnable runnable = null;
	private  String video_url = null;
	private String videl_postion = null;
	private String video_name = null;
	private CourseDownloadCommader(Context context,WeakReferenceHandle handle,String url,String file_POSTION,String coursename){
		super(context,handle);
		video_url = url;
		videl_postion = file_POSTION;
		video_name = coursename;
	}
	
	public static CourseDownloadCommader Init(Context context,WeakReferenceHandle handle,String url,String file_POSTION,String coursename){
		if(cmd == null){
			cmd = new CourseDownloadCommader(context,handle,url,file_POSTION,coursename);
		}
		return cmd;
	}
	
	
	@Override
	public Runnable getRunnable() {
		if(runnable == null){
			runnable = new Runnable() {
				
				@Override
				public void run() {
					Message msg = mHandle.obtainMessage(course_download_flag, status_synchronizing,0,0);
					mHandle.sendMessageAtFrontOfQueue(msg);
					
					String uri = MD5Util.GetAvailableUrl(video_url);
					try {
						URL url = new URL(uri);
						HttpURLConnection conn = (HttpURLConnection)url.openConnection();
						try {
						
						conn.connect();
						
						// getContentLength is -1 when the server gives no length, and that value
						// is then passed on as the progress total.
						int filelength = conn.getContentLength();
						
						InputStream input = conn.getInputStream();
						try {
						int nRead;
						int nTotal = 0;
						
						
						File file = new File(cmd.videl_postion);
						if(!file.exists())
							file.createNewFile();
						if(file.canWrite()){
							// FileOutputStream overwrites existing content, so an earlier file at
							// this path is replaced.
							FileOutputStream outstream = new FileOutputStream(file);
								try {
								byte []buff = new byte[1024];
								// read returns -1 at end of stream; a 3000-byte body yields
								// progress values 1024, 2048 and 3000.
								while((nRead = input.read(buff)) > 0){
									
									outstream.write(buff, 0, nRead);
									
									nTotal += nRead;
									sendProgressMessage(nTotal, filelength);
								}
								
								} finally {
									outstream.close();
								}
								// Sent only after the output stream is closed; obj joins the
								// absolute path and the video name with ~, as in
								// /data/v.mp4~Lesson.
								msg = mHandle.obtainMessage(course_download_flag, status_finished,0,String.format("%s~%s", file.getAbsolutePath(),video_name));
								mHandle.sendMessage(msg);
						}
						else{
							msg = mHandle.obtainMessage(course_download_flag, status_error,0,"Can not create the file");
							mHandle.sendMessageAtFrontOfQueue(msg);
						}
						} finally {
							input.close();
						}
						} finally {
							conn.disconnect();
						}
					}
					catch(Exception e) {
						// Any failure in the URL, connection, file or copy lands here, after the
						// finally blocks have closed the stream, the input and the connection.
						msg = mHandle.obtainMessage(course_download_flag, status_error,0,e.toString());
						mHandle.sendMessage(msg);
					}
				}
			};
		}
		return runnable;
	}
	/**
	 * arg1 is the status, arg2 the bytes written so far, and obj the boxed total length.
	 */
	private void sendProgressMessage(int progress,int total){
		synchronized (this) { 
			Message msg = mHandle.obtainMessage(course_download_flag, status_synchronizing,progress,total);
			mHandle.sendMessage(msg);
		}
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
}
