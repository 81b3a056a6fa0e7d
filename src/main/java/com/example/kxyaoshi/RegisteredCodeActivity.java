/*
 * Checks the SMS code for a phone number passed in as 'number,code' and forwards the number to the
 * password step when the typed code matches. The expected code lives in phoneCode. onCreate sets
 * it from the intent, and the resend action replaces it with a code fetched on a background
 * thread. A 60-second TimeCount drives the countdown label; resending cancels and replaces it, and
 * onDestroy cancels the current one. The back button just finishes this screen.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.LoginHelper;
import com.tencent.stat.StatService;

public class RegisteredCodeActivity extends AppActivity {
	@Override
	public void init() {
		
	}
	@Override
	public void refresh(Object... param) {
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_code);
		
		//腾讯TA API 统计接口
		StatService.trackCustomEvent(this, "onCreate", "");
		
		//注册
		Button button = (Button) findViewById(R.id.RegisteredCodeNextPhonelogin);
		button.setOnClickListener(new OnClickRegisteredPhoneListener());
		
		//返回
		ImageButton back = (ImageButton) findViewById(R.id.registered_back);
		back.setOnClickListener(new OnClickBackPhoneListener());

		//发送短信
		
		TextView sendCode = (TextView) findViewById(R.id.SendCode);
		 
		sendCode.setOnClickListener(new OnClickSendMessageListener());
		
		String phoneNum=getIntent().getStringExtra("");
		System.out.println(phoneNum);
		
		phone = (TextView) findViewById(R.id.PhoneCodeNumber);
		// The extra must contain a comma, since index 1 is read on the next line; a value without
		// one throws.
		phone.setText(phoneNum.split(",")[0]);
		phoneCode=phoneNum.split(",")[1];
		// RegisteredPassword's back button sends 11111 as the code, which becomes an empty
		// expected code. Until a code is resent, only an empty entry then matches.
		if (phoneCode.equals("11111")) {
			phoneCode="";
		}
		
		 
		// Ticks about once a second for 60 seconds, and the label shows the whole seconds left.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();
		TextView txttime = (TextView) findViewById(R.id.Timer);
		// Tapping the label calls start() again on the same timer object.
		txttime.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
			time.start();	
			}
			
		});
		
		
		}
	 	
 	
 		private TextView phone;
 	    private ProgressDialog progressdialog ; 
 		private TimeCount time;
 		/**
 		 * Written by onCreate on the main thread and by the runnable on a worker thread, and read
 		 * by the register listener.
 		 */
 		private String phoneCode="";
 	      Handler handler = new Handler(){
 			@Override
 			public void handleMessage(Message msg) {
 				super.handleMessage(msg);		
				Bundle data = msg.getData();
 			}
 	      };
 	      
 	     /**
 	      * Requests a new SMS code for the displayed number. The reply is split on commas and
 	      * element 1 becomes the expected code; a reply without a comma leaves it empty.
 	      */
 	     Runnable runnable=new Runnable() {
 	 		public void run() {
 	 			Message msg = Message.obtain();
 	 			Bundle data = new Bundle();
 	 			 
 	 			TextView phone = (TextView) findViewById(R.id.PhoneCodeNumber);
 	 			String phoneNum=phone.getText().toString();
 	 		
 	 			
 	 			
 	 	        String str="<data>"
 	 	                +"<PhoneNum>"+phoneNum+"</PhoneNum>"
 	 	                +"</data>";
 	 			

 	 			String[] parts = LoginHelper.SendMessage(phoneNum).split(",");
 	 			phoneCode = parts.length > 1 ? parts[1] : "";
 	 			   	        		
 	 	        // Relies on the send listener having assigned progressdialog before starting this
 	 	        // thread.
 	 	        progressdialog.dismiss();	
 	 			
 	 			msg.setData(data);
 	 			handler.sendMessage(msg);
 	 			}

 	 };

 	      
 	      
 		
 		 	
  	//信息按钮事件监听类
			public class OnClickSendMessageListener implements  View.OnClickListener{
				@Override
				public void onClick(View arg0) {		
					 progressdialog=  ProgressDialog.show(RegisteredCodeActivity.this,"请等待...", "数据正在处理...");
					 new Thread(runnable).start();	
					 // The old timer is cancelled before a fresh 60-second one replaces it, so two
					 // countdowns don't write to the label at once.
					 time.cancel();	
					 time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
					 time.start();	
		    	}					
			}
       
			

		 	//返回按钮事件监听类
				public class  OnClickBackPhoneListener implements  View.OnClickListener{

					@Override
					public void onClick(View arg0) {	
			     
  					RegisteredCodeActivity.this.finish();
						
					}
				}
		 	//注册按钮点击事件监听类，继承于View.OnClickListener类
				public class OnClickRegisteredPhoneListener implements View.OnClickListener {
					@Override
					public void onClick(View view) {
						// getText().toString() never returns null, so this only checks that the
						// number is non-empty.
						if (phone.getText().toString()!=null&&!phone.getText().toString().equals("")) {
							
							
							TextView txtPhoneInputCode = (TextView) findViewById(R.id.PhoneCode);
						    String phoneInputCode=txtPhoneInputCode.getText().toString();
						    // Exact string comparison: an expected '1234' rejects ' 1234' or '1234
						    // '.
						    if (!phoneInputCode.equals(phoneCode)) {
						    	Toast.makeText(RegisteredCodeActivity.this, ToastCode.getVerificationcodeerror(), 0).show();
							}else{
							TextView phone = (TextView) findViewById(R.id.PhoneCodeNumber);
				 			String phoneNum=phone.getText().toString();
				 			Intent intent = new Intent();
				 			// Only the number is passed on, not the code; RegisteredPassword reads
				 			// it back under the same extra key.
				 			intent.putExtra("", phoneNum);
				 			intent.setClass(RegisteredCodeActivity.this, RegisteredPassword.class);
				 			startActivity(intent);
							}
						} else {
							Toast.makeText(RegisteredCodeActivity.this, ToastCode.getVerificationcodenull(), 0).show();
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
				@Override
				protected void onDestroy() {
					// Stops pending callbacks so onTick and onFinish don't call findViewById after
					// the screen is destroyed.
					time.cancel();
					super.onDestroy();
				}
				
				
				 
				
				 
				 
				 
				
				 
				 /* 定义一个倒计时的内部类 */
				 class TimeCount extends CountDownTimer {       
				    public TimeCount(long millisInFuture, long countDownInterval) {
				      super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔        
				     }        
				    @Override       
				     public void onFinish() {//计时完毕时触发  
				    	TextView txttime = (TextView) findViewById(R.id.Timer);
				    	txttime.setText("(0)"); 
				    	
				     }        
				    @Override       
				     public void onTick(long millisUntilFinished){//计时过程显示   
				    	TextView txttime = (TextView) findViewById(R.id.Timer);
				    	// Integer division drops the fraction, so 59400 ms left shows '(59)'.
				    	txttime.setText("("+ millisUntilFinished / 1000 +")");      
				     }   
				   }    
}
