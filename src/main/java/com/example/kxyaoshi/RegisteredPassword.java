/*
 * Final registration step. It takes the phone number from the intent as the login name, collects a
 * password, and calls LoginHelper.Register with the device ID on a background thread. The worker
 * appends '=' and the login name to the reply and posts it to the handler. The handler opens
 * LoginActivity with the login name on success, or toasts part of the reply otherwise. A progress
 * dialog covers the request; the back button closes it and reopens RegisteredCodeActivity with the
 * code marker 11111.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.LoginHelper;
import com.tencent.stat.StatService;

public class RegisteredPassword extends AppActivity {
	@Override
	public void init() {
		
	}
	@Override
	public void refresh(Object... param) {
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_password);
		
		//腾讯TA API 统计接口
		StatService.trackCustomEvent(this, "onCreate", "");
		
		//注册
		Button button = (Button) findViewById(R.id.RegisteredPasswordPhonelogin);
		button.setOnClickListener(new OnClickRegisteredPhoneListener());
		
		//返回
		ImageButton back = (ImageButton) findViewById(R.id.registered_back);
		back.setOnClickListener(new OnClickBackPhoneListener());

		
		//密码
		txtpPassword = (EditText) findViewById(R.id.PhonePasswords);
		
		// A tap on the password field empties it.
		txtpPassword.setOnClickListener(new OnClicktxtpPasswordListener());
	    // Read here only so the back button can rebuild the 'number,code' extra.
	    phoneNum=getIntent().getStringExtra("");
		
		}
	 	
 	
		private EditText txtpPassword; 
 		private ProgressDialog progressdialog ;
 		private String phoneNum="";
 	      Handler handler = new Handler(){
 			@Override
 			public void handleMessage(Message msg) {
 				super.handleMessage(msg);		
				Bundle data = msg.getData();	
				  String data1= msg.obj.toString();

			        // Reply and login name are split on '=', and element 1 is compared with the
			        // success text. E.g. 'x=注册成功=y' plus '=name' splits into [x, 注册成功, y, name].
			        // So element 3 is the login name only when the reply holds exactly two '=',
			        // and fewer than four parts makes the next index throw.
			        if(data1.split("=")[1].equals("注册成功")){
			        	Intent intent1 = new Intent();
			        	
			        	intent1.putExtra("", data1.split("=")[3]);
			            intent1.setClass(RegisteredPassword.this, LoginActivity.class);
			            startActivity(intent1); 

			        }else{
			        	// On failure the toast shows only the field after the first '='; a reply
			        	// with no '=' throws in the check above instead.
			        	Toast.makeText(RegisteredPassword.this, data1.split("=")[1], 0).show();
			        	
			        }
 			}
 	      };
 	      
 	 Runnable runnable=new Runnable() {
 	 		public void run() {
 	 			Message msg = Message.obtain();
 	 			Bundle data = new Bundle();
 	 			 
 	 			// The extra from RegisteredCodeActivity holds only the number, so element 0 is the
 	 			// whole value.
 	 			String loginName=getIntent().getStringExtra("").split(",")[0];
 	 					
 	 			EditText txtPassword=  (EditText) findViewById(R.id.PhonePasswords);
 	    		String Password=txtPassword.getText().toString();
 	    		
 	    	 	TelephonyManager tm = (TelephonyManager) RegisteredPassword.this.getSystemService(Context.TELEPHONY_SERVICE);

 	            String str="<data>"
 	                    +"<LoginName>"+loginName+"</LoginName><Password>"+Password+
 	                    "</Password>"	
 	                    +"<appId>"+tm.getDeviceId() +"</appId></data>";
 	    		
 	            // Blocking call, which is why this runs on the worker thread started by the
 	            // register button.
 	            String info=LoginHelper.Register(loginName,Password,tm.getDeviceId());      	        		
 	                	        		
 	 	        progressdialog.dismiss();	
 				// The '=' separator lets the handler pick the login name out after splitting.
 				msg.obj=info+"="+loginName;
 				msg.setData(data);
 				handler.sendMessage(msg);
 				}

 	 };
 	   	        
 		
 	//返回按钮事件监听类
			public class OnClickBackPhoneListener implements  View.OnClickListener{

				@Override
				public void onClick(View arg0) {	
				 	// The dialog exists only once the register button has been tapped with a
				 	// password.
				 	if (progressdialog!=null) {
						progressdialog.dismiss();
					}
				Intent intent = new Intent();
		 			// RegisteredCodeActivity turns 11111 into an empty expected code.
		 			intent.putExtra("", phoneNum+","+"11111");
		 			intent.setClass(RegisteredPassword.this, RegisteredCodeActivity.class);
		 			startActivity(intent);	
					
				}
			}
	 	//注册按钮点击事件监听类，继承于View.OnClickListener类
			public class OnClickRegisteredPhoneListener implements View.OnClickListener {
				@Override
				public void onClick(View view) {		
					
					// An empty password shows a toast and sends nothing.
					if (txtpPassword.getText().toString()!=null&&!txtpPassword.getText().toString().equals("")) {
						progressdialog=  ProgressDialog.show(RegisteredPassword.this,"请等待...", "正在为您注册……");
           			new Thread(runnable).start();
        			 
						}
					else{
						Toast.makeText(RegisteredPassword.this, ToastCode.getVerificationcodenull(), 0).show();

					}
					
				}
			}
			
			
			public class OnClicktxtpPasswordListener implements  View.OnClickListener{
				
	
				@Override
				public void onClick(View arg0) {	
					
					EditText txtPassword=  (EditText) findViewById(R.id.PhonePasswords);
		    		txtPassword.setText("");                   
									
				}
			}
				 
	 
				@Override
				protected void onResume() {
					/**
					 * 腾讯统计接口：页面恢复
					 */
					
					super.onResume();
					StatService.onResume(this);
				}
				@Override
				protected void onPause() {
					/**
					 * 腾讯统计接口：页面暂停
					 */
					super.onPause();
					StatService.onPause(this);
				}
				}
