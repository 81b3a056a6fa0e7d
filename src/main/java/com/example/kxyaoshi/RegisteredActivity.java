/*
 * Collects a login name and password, sends them with the device ID through
 * WebServiceUtils.getService on a background thread, and shows the reply as a toast. The login
 * button starts the shared runnable. The runnable reads both fields, builds an XML body and posts
 * the reply text to the handler, which runs on the main thread and shows it. The back image
 * returns to LoginActivity.
 */
package com.example.kxyaoshi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

public class RegisteredActivity extends AppActivity  {
	@Override
	public void init() {
		
	}
	@Override
	public void refresh(Object... param) {
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered);
		
		//腾讯TA API
		StatService.trackCustomEvent(this, "onCreate", "");
		
		Button button = (Button) findViewById(R.id.RegisteredBtnlogin);
		button.setOnClickListener(new ButtonLoginClickListener());
		((ImageView) findViewById(R.id.registered_back)).setOnClickListener(new OnClickBackListener());
	
		 
		
	
		}
    /**
     * Created on the main thread, so handleMessage runs there and may touch views. msg.obj must be
     * non-null or toString() throws.
     */
    Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData().getString("value");
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(RegisteredActivity.this, msg.obj.toString(), 0).show();
		}
    };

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
	
	/**
	 * Button点击事件监听类，继承子View.OnClickListener
	 *
	 */
	
	public class ButtonLoginClickListener implements View.OnClickListener {
		
		
		@Override
		public void onClick(View view) {
			// The request runs off the UI thread because the web-service call blocks. Each tap
			// starts another thread, so repeated taps send repeated requests.
			new Thread(runnable).start();	
			ImageView lianyilian_back = (ImageView) findViewById(R.id.registered_back);

			lianyilian_back.setOnClickListener(new OnClickBackListener());

			}
		
	}
	/**
	 * 回退按钮事件监听类
	 *
	 */
	public class  OnClickBackListener implements  View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(RegisteredActivity.this, LoginActivity.class);
			startActivity(intent);			
		}
		
	}

Runnable runnable=new Runnable() {
	public void run() {
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		
		EditText txtLoginName = (EditText) findViewById(R.id.RegisteredName);
		String LoginName=txtLoginName.getText().toString();

		EditText txtPassword=  (EditText) findViewById(R.id.RegisteredPassword);
		String Password=txtPassword.getText().toString();

		// getDeviceId supplies the appid element and needs the phone-state permission at run time.
		TelephonyManager tm = (TelephonyManager) RegisteredActivity.this.getSystemService(Context.TELEPHONY_SERVICE);

        // 用户输入转义后再拼入XML
        String str="<data>"
                +"<LoginName>"+TextUtils.htmlEncode(LoginName)+"</LoginName><Password>"+TextUtils.htmlEncode(Password)+
                "</Password>"	
                +"<appid>"+tm.getDeviceId() +"</appid></data>";
		
        String data1= WebServiceUtils.getService("GetData","", str, "1", "1", "1");

        // Keeps the text between the first and second '=', e.g. a reply 'a=b=c' yields 'b'. A
        // reply with no '=' splits into one element, so index 1 throws and this thread ends before
        // any message is posted.
        msg.obj = data1.split("=")[1];
      
		msg.setData(data);
		handler.sendMessage(msg);
		}

};


	
}
