/*
 * Hosts the app's four main tabs, switched by a row of bottom radio buttons that share one click
 * listener. Tab clicks need a network connection and a LoginHelper.OutUser result other than "-1".
 * The member-purchase and personal tabs also need a login; without one they open LoginActivity,
 * and onActivityResult then picks the tab. A background runnable fetches exam-list XML from the
 * server or a local cache and sends it as message 28 to the handler, which parses it with
 * handlerdata and rebuilds the tabs. The back key exits only when pressed twice within two
 * seconds.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.example.kxyaoshi.app.KillService;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Exaid;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.Exams;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceAjaxUnits;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;

import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

/**
 * 
 * @Description：这是含有底部Tab按钮的主界面 *
 */
public class MainActivity extends TabActivity {
	private static final int CWJ_HEAP_SIZE = 30 * 1024 * 1024;// 30M
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult to open the
	 * tab that was asked for once login succeeds.
	 */
	protected static final int PERSONALCENTER = 0;
	protected static final int KAOSHI = 1;
	protected static final int HUIYUANGOUMAI = 2;
	protected static final int FREERESOURCE = 3;
	private List<Exams> questionList;
	private TabHost tabhost;
	/**
	 * Filled in tabhostInit from the ids at the same index, so index 0 is the exam tab, 1 member
	 * purchase, 2 free resources and 3 the personal tab.
	 */
	private RadioButton[] radioButton = new RadioButton[4];
	private int[] radioButtonId = { R.id.tab_item_1, R.id.tab_item_2, R.id.tab_item_3, R.id.tab_item_4 };
	private long exitTime = 0;
	private ProgressDialog progressdialog;
	/**
	 * Comma-joined exam IDs stored on the device, rebuilt by handlerdata; for example, stored IDs
	 * 3 and 7 give "3,7".
	 */
	private String ExamContentsID;
	private int isEnter;
	private HomeBroadcastReceiver homeBroadcastReceiver;
	private ImageView img_appLoad;
	public static MainActivity	mTabActivityInstance;
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.trackCustomEvent(this, "onCreate", "");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		XGPushConfig.enableDebug(this, true);
		// 注册推送接口
		Context context = getApplicationContext();
		XGPushManager.registerPush(context);
		XGPushManager.registerPush(getApplicationContext());
		tabhostInit();

	}

	/*
	 * 解析的方法
	 */
	public void handlerdata(String data) {
		try {
			// Any exception from parsing or a database call lands in the catch below and skips the
			// remaining steps, so ExamContentsID may keep its earlier value.
			questionList = PullPraserService.parse1(data);
			// 把试卷名插入到本地数据库
			for (Exams p : questionList) {
				DbHelper.GetInstance().insertExamid(p.getExamId(), p.getProductId(), p.getProductName(), p.getTiem());
			}
			// 拼接客户端已有的试卷ID，以逗号分隔
			List<Exaid> questionList = DbHelper.GetInstance().selectAllExamid();
			ExamContentsID = "";
			for (Exaid p : questionList) {
				// A comma goes in only once the string is non-empty, so none leads the list.
				if (!ExamContentsID.equals("")) {
					ExamContentsID += ",";
				}
				if (p.getExamId() != null) {
					ExamContentsID += p.getExamId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unused")
			Bundle bundle = msg.getData();

			switch (msg.what) {

			// Sent only by the loading runnable, with msg.obj holding the XML text or null when
			// nothing could be fetched or read.
			case 28:
				// 试卷数据加载完成
				if (msg.obj == null) {
					Toast.makeText(MainActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();

				} else {

					String data = String.valueOf(msg.obj);
					// 解析
					handlerdata(data);
					// 显示tabhost
					tabhostInit();

				}
				break;
			// Any other message code shows the same XML error toast.
			default:
				// 提示和提示框
				Toast.makeText(MainActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
				break;
			}

		}

	};

	public void tabhostInit() {

		tabhost = this.getTabHost();
		// 考试设置
		tabhost.addTab(tabhost.newTabSpec("kaoshi").setIndicator("11").setContent(
				new Intent(this, TestStudyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		// 会员购买
		tabhost.addTab(tabhost.newTabSpec("huiyuan").setIndicator("22").setContent(
				new Intent(this, MemberPurcharse.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		// 免费资源
		tabhost.addTab(tabhost.newTabSpec("freeresource").setIndicator("33").setContent(
				new Intent(this, FreeResourceActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		// 我
		tabhost.addTab(tabhost.newTabSpec("me").setIndicator("44").setContent(
				new Intent(this, SetFocus.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		// Each button needs its id in the main layout; findViewById returning null would fail on
		// setOnClickListener.
		for (int i = 0; i < radioButton.length; ++i) {
			radioButton[i] = (RadioButton) findViewById(radioButtonId[i]);
			radioButton[i].setOnClickListener(onClickListener);
		}
		// Starts on the exam tab and checks its button so the selection matches the shown content.
		tabhost.setCurrentTabByTag("kaoshi");
		radioButton[0].setChecked(true);

	}

	/**
	 * 
	 * @Description:底部按钮监听 *
	 */
	android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// This check runs before everything else, so offline taps only show a toast and the
			// current tab stays.
			if (!NetworkAvailable.isNetworkAvailable(MainActivity.this)) {
				Toast.makeText(MainActivity.this, "请先让设备处于连接网络状态", Toast.LENGTH_SHORT).show();
				return;
			}
			if (LoginHelper.OutUser(MainActivity.this).equals("-1")) {
				return;
			}
			switch (view.getId()) {
			case R.id.tab_item_1: {// 考试设置
				tabhost.setCurrentTabByTag("kaoshi");
				break;
			}
			case R.id.tab_item_2: {// 会员购买
				// 先判断用户是否登陆
				if (!LoginHelper.isLogin(MainActivity.this)) {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					intent.putExtra("onlyclose", true);
					startActivityForResult(intent, HUIYUANGOUMAI);
				} else {
					tabhost.setCurrentTabByTag("huiyuan");
				}
				break;
			}
			case R.id.tab_item_3: {// 免费资源
				tabhost.setCurrentTabByTag("freeresource");
				break;
			}
			case R.id.tab_item_4: {// 我
				// 先判断用户是否登陆
				if (!LoginHelper.isLogin(MainActivity.this)) {
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					intent.putExtra("onlyclose", true);
					startActivityForResult(intent, PERSONALCENTER);

				} else {
					tabhost.setCurrentTabByTag("me");
				}
				break;
			}

			}

		}

	};

	/**
	 * 加载试卷数据：有网络时从服务器获取并缓存，否则读取本地缓存
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			new Bundle();
			FileHelper fileHelper = new FileHelper(MainActivity.this);
			try {
				Users users = DbHelper.GetInstance().Selectdb("loginName");
				if (users != null) {
					users.getUserId();
					users.getYaoType();
				}
				String data1;
				// Offline, the last saved response is used, which may be missing if no fetch has
				// ever succeeded.
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					data1 = fileHelper.read("examid_data.xml");
				} else {
					AESHelper aes = new AESHelper();
					// The ssoToken parameter is the user's stored JSON passed through
					// AESHelper.encrypt.
					String url = Contant.URL_COURSE + "?ac=myCourses2015&ssoToken=" + aes.encrypt(users.getboUserJson());
					data1 = WebServiceAjaxUnits.GetData(url);
					// Only a non-empty response replaces the cache; a null or empty reply falls
					// back to the cached copy.
					if (data1 != null && !data1.equals("")) {
						fileHelper.save("examid_data.xml", data1);
					} else {
						data1 = fileHelper.read("examid_data.xml");
					}
				}
				msg.what = 28;
				msg.obj = data1;
				// The handler was created on the activity's thread, so parsing and tab setup
				// happen there, not on the thread running this runnable.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 应用退出，提示 *
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning without calling super keeps the default back handling from closing the
		// activity; exitBy2Click decides instead.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			exitBy2Click();
			return false;
		}
		return super.dispatchKeyEvent(event);

	}

	/**
	 * First press sets isExit, shows a toast and starts a 2000 ms timer that clears it. A second
	 * press before then finishes the activity. Presses at 0 s and 1.5 s exit; presses at 0 s and
	 * 2.5 s only show the toast again.
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, ToastCode.getQuitapp(), Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			finish();
		}
	}

	/**
	 * Written on the UI thread by back presses and on the Timer's own thread when the two seconds
	 * run out.
	 */
	boolean isExit = false;

	// 获取Text
	public static String getFromAssets(Context con, String fileName) {
		String result = "";
		InputStream in = null;
		try {
			// 得到资源 and 并通过资源对象得到流对情况
			in = con.getResources().getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			// byte[] [] 存取流里的数据，然后存取到缓存数据中;
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * A new receiver is registered on each resume and unregistered in onPause, so each
	 * registration is paired with one release.
	 */
	@Override
	protected void onResume() {
		/*
		 * 按Home键
		 */
		homeBroadcastReceiver = new HomeBroadcastReceiver();
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(homeBroadcastReceiver, homeFilter);
		super.onResume();

	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// 结束推送
		XGPushManager.onActivityStoped(this);
		this.unregisterReceiver(homeBroadcastReceiver);

	}

	@Override
	protected void onStart() {
		// Stops KillService whenever this activity becomes visible.
		Intent service = new Intent(this, KillService.class);
		stopService(service);
		super.onStart();

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored; only the current login state counts. A logged-in user gets
		// the tab for the request code, anyone else goes back to the exam tab.
		boolean ret = LoginHelper.isLogin(this);
		if (ret) {
			if (requestCode == PERSONALCENTER) {
				tabhost.setCurrentTabByTag("me");
				radioButton[3].setChecked(true);
			} else if (requestCode == HUIYUANGOUMAI) {
				tabhost.setCurrentTabByTag("huiyuan");
				radioButton[1].setChecked(true);
			}
		} else {
			tabhost.setCurrentTabByTag("kaoshi");
			radioButton[0].setChecked(true);
		}
	}
}
