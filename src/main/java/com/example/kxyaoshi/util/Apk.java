/*
 * Checks the installed app version before login. UpdateApk shows a progress dialog and starts a
 * background thread that fetches version XML and posts it to handlerApk. The handler compares the
 * first ApkModel's versionCode with the installed one. On a mismatch it shows a dialog that either
 * opens an upgrade page or ends the process. On a match, an empty list or an exception it calls
 * LoginOn.
 */
package com.example.kxyaoshi.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.kxyaoshi.LoginActivity;
import com.example.kxyaoshi.entity.ApkModel;

import java.util.List;

public class Apk {

	private LoginActivity Activity = null;
	
	public Apk(LoginActivity Activity) {
		this.Activity = Activity; 
	}
	
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs Apk, so the Apk must
	 * be created on a thread with a Looper for the UI work below.
	 */
	Handler   handlerApk   =   new   Handler(){   
	      @Override  
	      public   void   handleMessage(final Message   msg)   { 
	    	      super.handleMessage(msg);     
	    	      msg.getData();
			      // The XML arrives in msg.obj; the Bundle attached by the runnable is empty.
			      String xml = msg.obj.toString();
			      XmlUtil xmlhelper = new XmlUtil();
			      List<ApkModel> listApk = xmlhelper.GetApk(xml);
			      if(listApk.size()>0){
			    	  ApkModel apk =listApk.get(0);
			    	  new Public();
			    	  try {
							// The check uses != so any difference, older or newer, triggers the
							// prompt. For example, installed 3 against server "4" shows the
							// dialog.
							int version= Activity.getPackageManager().getPackageInfo("com.example.kxyaoshi", 0).versionCode;
							if (version != Integer.parseInt(apk.versionCode())){
								android.app.AlertDialog.Builder builder = new AlertDialog.Builder(Activity); // 先得到构造器
								builder.setTitle(apk.getTitle()); // 设置标题
								builder.setMessage(apk.getMessage()); // 设置内容
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { // 设置确定按钮
	
									public void onClick(DialogInterface dialog, int which) {
										
										Uri uri = Uri.parse("http://www.upgrade.example/");
										Intent it = new Intent(Intent.ACTION_VIEW, uri);
										Activity.startActivity(it);
										
										// Replaces the field with a new dialog, because the
										// verification dialog is dismissed at the end of
										// handleMessage.
										progressdialogss =ProgressDialog.show(Activity, "请等待...", "版本升级中......");
									}
								});
								builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { // 设置取消按钮
	
									public void onClick(DialogInterface dialog, int which) {
										
										// 关闭apk
										android.os.Process.killProcess(android.os.Process.myPid());
										System.exit(0);
									}
								});
								// 参数都设置完成了，创建并显示出来
								builder.show();
								
							} else {
								Activity.LoginOn();
							}
					} catch (Exception e) {
						e.printStackTrace();
						Activity.LoginOn();
					}  	      
			      } else {
			    	  Activity.LoginOn();
			      }
			      // Runs on every path after the dialog is shown or LoginOn is called. It closes
			      // the dialog opened in UpdateApk, so UpdateApk must run before any message
			      // reaches this handler.
			      progressdialogss.dismiss();
		     }
	};
    
	Runnable   runnableApk   =   new   Runnable(){   
    @Override  
    public   void   run()   {   
		// Runs off the UI thread, so the blocking service call happens here and only the result
		// travels to the handler.
		Message msg = Message.obtain();
		Bundle data = new Bundle();
    	  String data1 = WebServiceUtils.getService("GetData", "", "", "1","26", "1");
    	  msg.obj = data1;
    	   //将Bundle存入Message
          msg.setData(data);
          //调用Handler的sendMessage方法把信息发送回主线程，由主线程完成UI的更新
          //该方法异步调用，所以它可以从非UI线程调用，并且会立即返回，它只是把信息投递至消息队列
          //然后所涉及的对象会在某些时候由主线程处理
          handlerApk.sendMessage(msg);
    }   
	};
	
	/**
	 * Holds whichever progress dialog is currently shown, set by UpdateApk or by the confirm
	 * button.
	 */
	private ProgressDialog progressdialogss;
	
	/**
	 * Shows the dialog first so that handleMessage can dismiss it; call this from the UI thread.
	 */
	public void UpdateApk() {
		progressdialogss=ProgressDialog.show(Activity, "请等待...", "版本验证中......");
	    Thread registThread = new Thread(runnableApk);   
	    registThread.start();   
	}
}
