/*
 * First registration step. It checks a mobile number's format, asks LoginHelper.SendMessage for an
 * SMS code on a background thread, and on a usable reply opens RegisteredCodeActivity with
 * 'number,code'. The worker puts the reply's second comma field and the number into a bundle. The
 * main-thread handler then chooses between a toast and moving on, and dismisses the progress
 * dialog shown by the send button.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.LoginHelper;
import com.tencent.stat.StatService;

public class RegisteredPhoneActivity extends AppActivity {
	@Override
	public void init() {
		
	}
	@Override
	public void refresh(Object... param) {
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_phone);
		
		//腾讯TA API
		StatService.trackCustomEvent(this, "onCreate", "");
		
		//手机号码
		phone = (EditText) findViewById(R.id.PhoneNumber);
		//注册
		Button button = (Button) findViewById(R.id.RegisteredNextPhonelogin);
		button.setOnClickListener(new OnClickRegisteredPhoneListener());
		//返回
		ImageButton back = (ImageButton) findViewById(R.id.registered_back);
		back.setOnClickListener(new OnClickBackPhoneListener());

		
	}
	 	
 	
		private EditText phone;
 	    private ProgressDialog progressdialog ;  
 	      Handler handler = new Handler(){
 			@Override
 			public void handleMessage(Message msg) {
 				super.handleMessage(msg);	
 				Bundle data = msg.getData();
 				String code=data.getString("code");
 				String phoneNum=data.getString("phoneNum");
 				// code counts as numeric only if Integer.parseInt accepts it; anything beyond int
 				// range, such as an eleven-digit value, falls through as text.
 				Boolean type=false;
 				try {
					Integer.parseInt(code);
					type=true;
				} catch (Exception e) {
 				}
 				// A numeric '0' gives the message-error toast. Any other numeric code, e.g.
 				// '1234', forwards '<number>,1234', and non-numeric text becomes the toast itself.
 				if (type) {
 					if (code.equals("0")) {
						Toast.makeText(RegisteredPhoneActivity.this, ToastCode.getMessageerror(), 0).show(); 
					}else{
						Intent intent = new Intent();
						intent.putExtra("", phoneNum+","+code);
						intent.setClass(RegisteredPhoneActivity.this, RegisteredCodeActivity.class);
						startActivity(intent);	
					}
				} else {
					Toast.makeText(RegisteredPhoneActivity.this, code, 0).show(); 
				}
 				// Runs on every branch, on the main thread, closing the dialog shown before the
 				// request.
 				progressdialog.dismiss();
 			}
 	      };
 	      
 	      
 	      
 	     Runnable runnable=new Runnable() {
 	 		public void run() {
 	 			Message msg = Message.obtain();
 	 			Bundle data = new Bundle();
 	 			 
 	 			EditText phone = RegisteredPhoneActivity.this.phone;
 	 			String phoneNum=phone.getText().toString();
 	 		
 	 	        String str="<data>"
 	 	                +"<PhoneNum>"+phoneNum+"</PhoneNum>"
 	 	                    +"</data>";
 	 			
 	 			String messageStr=LoginHelper.SendMessage(phoneNum);
 	 			String[] parts = messageStr.split(",");
 	 			// A reply with no comma yields '0', which the handler turns into the error toast.
 	 			data.putString("code", parts.length > 1 ? parts[1] : "0");
 	 			data.putString("phoneNum", phoneNum);
 	 			msg.setData(data);
 	 			handler.sendMessage(msg);
 	 			}

 	 };
 	      
 	      
 		
 		 	
  
		 	//返回按钮事件监听类
				public class  OnClickBackPhoneListener implements  View.OnClickListener{

					@Override
					public void onClick(View arg0) {	
			     
						// finish() returns to the screen below in the back stack rather than
						// starting a new one.
						RegisteredPhoneActivity.this.finish();
					
						
					}
				}
			
	 	//注册按钮点击事件监听类，继承于View.OnClickListener类
				public class OnClickRegisteredPhoneListener implements View.OnClickListener {
					@Override
					public void onClick(View view) {
						
						if (phone.getText().toString()!=null&&!phone.getText().toString().equals("")) {
							// Requires 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine
							// more. A number starting '12' or only 10 digits long is rejected.
							if (!phone.getText().toString().matches("^[1][34578][0-9]{9}$")) {
								Toast.makeText(RegisteredPhoneActivity.this, ToastCode.getErrornumber(), 0).show();
							}else {
								// Shown before the thread starts because the handler dismisses it
								// when the reply arrives.
								progressdialog=  ProgressDialog.show(RegisteredPhoneActivity.this,"请等待...", "正在为您发送验证码...");
								new Thread(runnable).start();	
							}
						}
						else{
							Toast.makeText(RegisteredPhoneActivity.this, ToastCode.getPhonecodenull(), 0).show();

						}
						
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
