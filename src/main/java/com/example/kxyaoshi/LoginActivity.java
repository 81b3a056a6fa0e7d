/*
 * Drives a phone-number and SMS-code login screen. The code button starts a thread that calls
 * LoginHelper.SendMessage, and its "code,value" reply goes through the handlers Handler, which
 * keeps the value in randMessageNum and in the verificationCodes preferences. The login button
 * accepts the typed code only if it equals that value; a second thread then calls
 * LoginHelper.LoginKaoshi and posts an "="-joined record to the handler Handler. On success the
 * record is stored through DbHelper, login flags go into preferences, and GoToMain opens the main
 * screen or the dialog asking for a major. The threads read views and post results; toasts and
 * dialogs appear in the handlers on the main thread.
 */
package com.example.kxyaoshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.download.Public;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.CountDownButtonHelper;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WifiUtil;
import com.example.kxyaoshi.util.XmlUtil;
import com.tencent.stat.StatService;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends StaticCountActivity {
	private EditText txtLoginName;
	private EditText txtPassword;
	private Button btnLogin;
	private Button btn_yzm;
	private ProgressDialog progressdialog;
	private Boolean apkUpdate = false;
	/**
	 * Last SMS code received, either from the handlers reply or restored from preferences in
	 * onCreate. The login button compares the typed code with it; an empty typed code is rejected
	 * before that comparison.
	 */
	private String randMessageNum = "";
	/**
	 * Record loaded from DbHelper in onCreate. It may be null, and the handler then treats the
	 * login as the same account (loginType "0").
	 */
	private Users user = null;
	private ImageView finishtag;
	/**
	 * Read once from the intent in onCreate; decides what the close icon does.
	 */
	private Boolean fromloginout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_new);
		try {
			StatService.trackCustomEvent(this, "onCreate", "");
		} catch (Exception e) {
		}
		fromloginout = getIntent().getBooleanExtra("fromloginout", false);
		finishtag = (ImageView) findViewById(R.id.finishtag);
		finishtag.setOnClickListener(new View.OnClickListener() {// 从退出登录进入时回到主页面，否则关闭当前页面
					@Override
					public void onClick(View v) {
						if (fromloginout) {
							Intent intent = new Intent(LoginActivity.this,
									MainActivity.class);
							startActivity(intent);
						} else {
							finish();
						}
					}
				});
		btnLogin = (Button) findViewById(R.id.Btnlogin);
		btnLogin.setOnClickListener(new ButtonLoginClickListener());
		findViewById(R.id.Btnregistered).setOnClickListener(new OnClickRegisteredListener());
		txtLoginName = (EditText) findViewById(R.id.LoginName);
		txtLoginName.setOnClickListener(new OnClickloginNamedListener());
		txtPassword = (EditText) findViewById(R.id.Password);
		// The second field holds the SMS code, so it takes digits only.
		txtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
		txtPassword.setOnClickListener(new OnClickPasswordListener());
		// ======用户名输入按11位点亮获取按钮
		txtLoginName.addTextChangedListener(new TextWatcher() {
			// Holds the latest text from onTextChanged so afterTextChanged can test its length.
			CharSequence temp;
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {
				
				temp = s;
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				// Exactly 11 characters highlights the code button; any other length, such as 12
				// after an extra digit, restores the plain style. Only length is tested here; the
				// format is checked by checkPhoneInput when the button is pressed.
				if (temp.length() == 11) {
					btn_yzm.setBackgroundResource(R.drawable.register_shapeblue);
					btn_yzm.setTextColor(getResources().getColor(R.color.white));
				} else {
					btn_yzm.setBackgroundResource(R.drawable.register_shape);
					btn_yzm.setTextColor(getResources().getColor(R.color.black));
				}
			}
		});
		// ====================================

		btn_yzm = (Button) findViewById(R.id.btn_yzm);
		btn_yzm.setOnClickListener(yzmclick);// 添加按钮监听

		try {
			Application app = (Application) getApplicationContext();
			// Any exception from Public.StopThread is ignored so the screen still opens.
			Public.StopThread(app);
		} catch (Exception e) {

		}
		user = DbHelper.GetInstance().Selectdb("loginName");
		// LoginOn must run after btn_yzm is assigned, because its setText calls fire the watcher
		// above, which styles btn_yzm.
		LoginOn();
		// Shadows the txtPassword field but finds the same view by id.
		EditText txtPassword = (EditText) findViewById(R.id.Password);
		txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					// Done or unspecified action on the code field submits the form, the same as
					// tapping the login button.
					btnLogin.performClick();
				}
				return false;// 返回false，输入法按默认方式处理
			}
		});
		
		// Restoring the saved code lets a code received before the activity was recreated still
		// pass the check in ButtonLoginClickListener.
		randMessageNum = getSharedPreferences("verificationCodes", Context.MODE_PRIVATE).getString("verificationCode", "");
		// When LoginOn filled both fields from the stored record, login is attempted at once; it
		// still ends in a toast unless the filled code equals randMessageNum.
		if (!TextUtils.isEmpty(txtLoginName.getText().toString()) && !TextUtils.isEmpty(txtPassword.getText().toString())) {
			btnLogin.performClick();
		}
	
	}

	/**
	 * Checks the number before requesting a code: empty first, then format, then network. Only
	 * when all pass does runnables run on a new thread.
	 */
	private View.OnClickListener yzmclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (txtLoginName.getText().toString() == null
					|| txtLoginName.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", 0).show();
			} else {
				if (checkPhoneInput(txtLoginName.getText().toString())) {
					if (!NetworkAvailable.isNetworkAvailable(getApplicationContext())){
						Toast.makeText(getApplicationContext(), "暂无网络，请连接网络重试", 0).show();
					}else{
						new Thread(runnables).start();	
					}
					
				} else {
					Toast.makeText(getApplicationContext(), "手机号码格式不正确", 0)
							.show();
				}
			}
		}
	};

	/** 判断手机格式是否正确 */
	public static boolean checkPhoneInput(String phone) {
		// Accepts exactly 11 digits starting with 1 whose second digit is 3, 4, 5, 7 or 8;
		// 13812345678 matches, while 12812345678 and the 10-digit 1381234567 do not.
		Pattern p = Pattern.compile("^[1][34578][0-9]{9}$");
		Matcher m = p.matcher(phone);
		return m.matches();
	}

	/**
	 * Runs on the main thread with the Bundle posted by runnables, under the keys code, phoneNum
	 * and randMessageNum.
	 */
	Handler handlers = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 获取包
			String string = "";
			Bundle datas = msg.getData();
			String resData = datas.getString("code");// 短信发送返回码
			String phoneNum = datas.getString("phoneNum");// 传入的手机号码
			String randMessageNums = datas.getString("randMessageNum");
			System.out.println("==========="+resData+"==========");
			// Only code 1 keeps the returned value and starts the countdown; the other codes just
			// pick a toast text, and a code not listed shows an empty toast.
			if (resData.equals("1")) {
				string = "短信发送成功";
				randMessageNum = randMessageNums;
				verification(randMessageNums);
			} else if (resData.equals("0")) {
				string = "未输入手机号";
			} else if (resData.equals("-1")) {
				string = "手机号格式不正确";
			} else if (resData.equals("-2")) {
				string = "请求次数过多,30分钟后再试";
			} else if (resData.equals("-3")) {
				string = "短信发送失败";
			}

			Toast.makeText(getApplicationContext(), string, 0).show();

			Boolean flag = false;
			try {
				int sa = Integer.parseInt(resData);
				flag = true;
			} catch (Exception ex) {

			}
		};
	};

	/**
	 * Runs the SMS request off the main thread and posts the result to handlers instead of
	 * touching the button itself.
	 */
	Runnable runnables = new Runnable() {
		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			String phoneNum = txtLoginName.getText().toString();
			String requestXml = "<data>" + "<PhoneNum>" + phoneNum
			   + "</PhoneNum></data>";

			String string = LoginHelper.SendMessage(phoneNum);

			// 返回码和验证码以逗号分隔
			String[] parts = string.split(",");
			data.putString("code", parts[0]);
			// A reply with no comma, such as "-2", splits into one element, so the value defaults
			// to an empty string; "1,4821" gives code 1 and value 4821.
			data.putString("randMessageNum", parts.length > 1 ? parts[1] : "");
			data.putString("phoneNum", phoneNum);
			msg.setData(data);
			handlers.sendMessage(msg);

		}

	};

	// 保存验证码并开始重新获取的倒计时
	private void verification(String data) {
		// The code is saved before the countdown starts so onCreate can restore it into
		// randMessageNum.
		SharedPreferences sharedPreferences = getSharedPreferences("verificationCodes",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString("verificationCode", data);
		editor.commit();
	// Passes the button, the suffix text, 60 and 1 to CountDownButtonHelper; the finish callback
	// below puts the original label back on btn_yzm.
	CountDownButtonHelper helper = new CountDownButtonHelper(btn_yzm, "后再获取", 60, 1);
		helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
			@Override
			public void finish() {
				btn_yzm.setText("获取验证码");
			}
		});
		helper.start();
	}

	/**
	 * Receives the login result from runnable. msg.obj is
	 * loginName=yaoType=userId=ssoToken=status=examDays=password, so index 0 is the name and index
	 * 4 the status text; what is 1 on success and 2 otherwise.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 获取包
			Bundle datas = msg.getData();
			String value = datas.getString("value");
			switch (msg.what) {
			case 2:
				// Index 4 is the server's status text, or the busy message runnable builds for an
				// empty reply or a failure.
				Toast.makeText(LoginActivity.this, msg.obj.toString()
						.split("=")[4], 0).show();
				break;
			case 1:
				
				final String loginName = msg.obj.toString().split("=")[0];
				final String msgObject = msg.obj.toString();
				String loginType = "0";
				// loginType becomes 1 only when a stored record has a non-empty name that differs
				// from the one just used; a null record, an empty stored name or the same name all
				// give 0.
				if (user != null) {
					if (user.getloginName() != null
							&& !user.getloginName().equals("")
							&& !user.getloginName().equals(loginName)) {
						loginType = "1";
					}else{
						loginType = "0";
					}

				} else if (user == null) {
					loginType = "0";
				}
				System.out.println("-------"+user+"=------------");
				final String newLoginType = loginType;
				// Switching account needs confirmation: OK clears the file cache and then saves;
				// Cancel only marks the app as logged out through LoginHelper.
				if (loginType.equals("1")) {
					new AlertDialog.Builder(LoginActivity.this)
							.setTitle(
									"账号与上次登录不一致，确认登录将删除上次登录账号全部记录")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											// 清除文件缓存
											FileHelper
											   .DeleteFileCachenew(LoginActivity.this);

											// 保存最新登录信息
											onBackPressed(loginName, msgObject,
													newLoginType);
										}

									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									LoginHelper.setLoginValue(LoginActivity.this, false);

								}
							}).show();

				} else {
					onBackPressed(loginName, msg.obj.toString(), newLoginType);
				}				
				break;

			}
			// Dismissed for every outcome, including before the account-switch dialog is answered.
			if(progressdialog!=null){	
				progressdialog.dismiss();
			}
		}
	};

	/**
	 * Reads both fields, calls LoginHelper.LoginKaoshi with the device id from TelephonyManager,
	 * and reorders the reply into the record the handler expects.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			EditText txtLoginName = (EditText) LoginActivity.this
					.findViewById(R.id.LoginName);
			String loginName = txtLoginName.getText().toString();
			EditText txtPassword = (EditText) LoginActivity.this
					.findViewById(R.id.Password);
			String password = txtPassword.getText().toString();
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			try {

				String requestXml = "<data>" + "<LoginName>" + loginName
						+ "</LoginName>";
				requestXml = requestXml + "<Password>" + password
						+ "</Password>";
				requestXml = requestXml + "<appid>" + tm.getDeviceId()
						+ "</appid>";
				requestXml = requestXml + "</data>";
				String str = LoginHelper.LoginKaoshi(LoginActivity.this,
						loginName, password, tm.getDeviceId());
				// An empty reply is treated as a server or network failure and sent as what 2 with
				// the busy message at index 4.
				if (str.equals("")) {
					msg.obj = loginName + "=" + 1 + "=" + 1 + "=" + 1
							+ "="+"服务器繁忙或者网络故障，请稍后重试="+1+"="+password;
					msg.what = 2;
				} else {
					// ===================
					String logintype = str.split("=")[0];
					String userId = str.split("=")[1];
					String yaoType = str.split("=")[2];
					String examDays = str.split("=")[3];
					String ssoToken = str.split("=")[4];
					msg.obj = loginName + "=" + yaoType + "=" + userId + "="
							+ ssoToken + "=" + logintype + "=" + examDays + "="+password;
					// Only this exact status text counts as success; the islogin flag is written
					// here, on the worker thread, before the handler sees the result.
					if (logintype.equals("登录成功")) {
						msg.what = 1;

						saveNameandPassword(loginName,password,LoginActivity.this);

					} else {
						msg.what = 2;
					}
				}
			} catch (Exception ex) {

			}
			// Message.obtain leaves what at 0, so 0 here means an exception was thrown before what
			// was set, for example by a reply with fewer than five fields. It is reported like an
			// empty reply.
			if (msg.what == 0) {
				msg.obj = loginName + "=" + 1 + "=" + 1 + "=" + 1
						+ "="+"服务器繁忙或者网络故障，请稍后重试="+1+"="+password;
				msg.what = 2;
			}
			msg.setData(data);
			handler.sendMessage(msg);

		}
		
	};
	
	public final class OnClicklogin_comListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			return;
		}

	}

	/**
	 * Asks the user to choose a major. OK opens RegisteredSelect with the value 2=2=2 under an
	 * empty extra key; Cancel just closes the dialog. The yaoType argument is not read.
	 */
	private void JujeYaoType(String yaoType) {
		new AlertDialog.Builder(LoginActivity.this)
				.setTitle(getResources().getString(R.string.confirmation_box))
				.setMessage("请选择专业！")
				.setPositiveButton(getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								Intent intents = new Intent();
								intents.putExtra("", "2=2=2");
								intents.setClass(LoginActivity.this,
										RegisteredSelect.class);
								startActivity(intents);

							}

						})
				.setNegativeButton(getResources().getString(R.string.btn_cancel),
						null).show();
	}

	/**
	 * 保存登录状态
	 * @param loginName
	 *            用户名
	 * @param password
	 *            密码
	 * @param loginActivity
	 */
	protected void saveNameandPassword(String loginName, String password,
			Context loginActivity) {
		// Only the islogin flag in the logintext preferences is written; loginName and password
		// are not stored by this method.
		SharedPreferences sharedPreferences = loginActivity
				.getSharedPreferences("logintext", MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("islogin", true).commit();// 改变登录状态
	}

	/**
	 * 未选择专业时提示选择专业，否则进入主页面
	 */
	private void GoToMain(String yaoType) {
		
		// yaoType "2" shows the major-selection dialog and leaves this screen open; any other
		// value saves XML data through XmlUtil and closes the screen.
		if (yaoType.equals("2")) {
			JujeYaoType(yaoType);
		} else {
			XmlUtil.SaveXMLToDB(LoginActivity.this);
			// With onlyclose true the activity only finishes, so the previous screen shows again;
			// otherwise MainActivity is started first.
			boolean onlyclose = getIntent().getBooleanExtra("onlyclose", false);
			if (!onlyclose) {
				// 跳转至主页面
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
		}
		if(progressdialog!=null){
			progressdialog.dismiss();
		}
			
	}

	/**
	 * Checks network, a non-empty number, a non-empty code, and that the code equals
	 * randMessageNum, in that order. Only then does it show the progress dialog and start
	 * runnable, so a wrong code never reaches the server.
	 */
	public class ButtonLoginClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if (NetworkAvailable.isNetworkAvailable(getApplication())) {
				EditText txtLoginName = (EditText) LoginActivity.this.findViewById(R.id.LoginName);
				String loginName = txtLoginName.getText().toString();
				EditText txtPassword = (EditText) LoginActivity.this.findViewById(R.id.Password);
				String password = txtPassword.getText().toString();
				if (!loginName.equals("") && !loginName.equals(null)
						&& loginName != null) {
					if (!password.equals("") && !password.equals(null)
							&& password != null) {
						// 验证码校验
						  if (!password.equals(randMessageNum)) {
							  Toast.makeText(LoginActivity.this, "验证码错误请重新获取", 0).show();
						  } else {
						     // Kept in progressdialog so the handler and GoToMain can dismiss it
						     // when the thread reports back.
						     progressdialog = ProgressDialog.show(LoginActivity.this,"请等待...", "正在为您登陆...");
						     new Thread(runnable).start();
						  }
					} else {
						Toast.makeText(LoginActivity.this, "短信验证码不能为空", 0).show();
					}
				} else {
					Toast.makeText(LoginActivity.this, "手机号码不能为空", 0).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, ToastCode.getNetwork(), 0)
						.show();
			}

		}
	}

	/**
	 * Tapping the number field clears it, which also resets the code button style through the
	 * watcher.
	 */
	public class OnClickloginNamedListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			EditText txtLoginName = (EditText) LoginActivity.this.findViewById(R.id.LoginName);
			txtLoginName.setText("");
		}
	}

	public class OnClickPasswordListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			EditText txtPassword = (EditText) LoginActivity.this.findViewById(R.id.Password);
			txtPassword.setText("");
		}
	}

	public class OnClickForgotPasswordListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			System.out.println("忘记密码");
		}
	}

	public class OnClickRegisteredListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Registration opens only on Wi-Fi; any other connection gets the same no-network
			// toast.
			if (WifiUtil.isWifi(LoginActivity.this)) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegisteredPhoneActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(LoginActivity.this, ToastCode.getNetwork(), 0).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService resume and pause calls are paired with the activity lifecycle.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Fills both fields from the stored record when its name and password are non-null. It then
	 * overrides the name with the text before the first comma of the intent extra under the empty
	 * key.
	 */
	public void LoginOn() {
		if (user != null && user.getloginName() != null
				&& user.getpassword() != null) {
			txtLoginName.setText(user.getloginName());
			txtPassword.setText(user.getpassword());
			if (!user.getpassword().equals("")) {
				
			}
		}

		// A missing extra makes getStringExtra return null; the resulting exception is swallowed,
		// leaving the fields from the record.
		try {
			String enLogin = getIntent().getStringExtra("");
			if (!enLogin.equals("")) {
				txtLoginName.setText(enLogin.split(",")[0]);
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * 保存登录信息并进入主页面
	 */
	public void onBackPressed(String loginName, String msgObject,
			String loginType) {
		// Not the system back callback: this overload takes three arguments. It calls Deletedb
		// with the name, then Insertdb with fields 0, 1, 2, 3, 5 and 6 of the record plus
		// loginType; the status text at index 4 is skipped.
		DbHelper.GetInstance().Deletedb(loginName);
		DbHelper.GetInstance().Insertdb(msgObject.split("=")[0],
				msgObject.split("=")[1], msgObject.split("=")[2],
				msgObject.split("=")[3], msgObject.split("=")[5],
				msgObject.split("=")[6], loginType);
		String yaoType = msgObject.split("=")[1];
		// The user preferences keep the current name and a loginstate flag, alongside
		// LoginHelper's own login value.
		SharedPreferences sp = LoginActivity.this.getSharedPreferences("user", 0);
		sp.edit().putString("user", loginName).putBoolean("loginstate", true)
				.commit();// 存入登录用户和loginstate登录状态
		LoginHelper.setLoginValue(LoginActivity.this, true);
		// Index 1 of the record is yaoType, which decides between the major dialog and the main
		// screen.
		GoToMain(yaoType);
	}
	  /**
     * 提交信息
     */
    public String GetData(String strVal){
    	// Posts the fixed body name=xyz to strVal with the stored record's getboUserJson value as
    	// the ssoToken header, and returns the response lines joined with no separator. A
    	// malformed URL or an I/O failure yields the empty string, or whatever was read before the
    	// failure. It blocks on the network, so Android requires it to run off the main thread.
    	System.out.println("我开始连接服务器了" + strVal);
    	URL url = null;
    	HttpURLConnection urlConn = null;
    	BufferedReader reader = null;
    	InputStream inputStream;
    	OutputStream outputStream;
    	DataOutputStream out;
    	String retSrc = "";
    	try {
    		url = new URL(strVal);
    	} catch (MalformedURLException e) {
    		e.printStackTrace();
    	}
    	if (url != null){
    		try{
    			urlConn = (HttpURLConnection) url.openConnection();
    			urlConn.setConnectTimeout(10 * 1000);
    			urlConn.setRequestMethod("POST");
    			//登录成功后保存的SSoToken
    			urlConn.setRequestProperty("ssoToken", user.getboUserJson());	
    			urlConn.connect();
    			outputStream = urlConn.getOutputStream();
    			out = new DataOutputStream(outputStream);
    			out.writeBytes(new String("name=xyz"));
    			out.flush();
    			out.close();    									    		
    			inputStream = urlConn.getInputStream();
    			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
    			reader = new BufferedReader(inputStreamReader);
    			String lines ;   
    			while ((lines = reader.readLine()) != null) {   
    				// readLine strips line breaks, so a body with lines a and b comes back as ab.
    				retSrc += lines;   
    			}   
    			reader.close();   
    			urlConn.disconnect();	
    		}catch(Exception ex){
    			
    		} finally {
    			// Closing and disconnecting in finally releases the reader and connection on the
    			// exception path too.
    			try { if (reader != null) reader.close(); } catch (Exception e) { }
    			if (urlConn != null) urlConn.disconnect();
    		}
    	}
    	System.out.println("==============================");
		return retSrc;
    }
	
}
