/*
 * Shows the signed-in user's mock exams in a list, each exam merged with the user's own results.
 * One chain runs on start and on the "cn.abel.action.broadcast" broadcast, another on the refresh
 * button: loadData(1) or loadData(6) asks for the exam list, refresh() case 28 or 30 parses it
 * into map and joins its keys into s, then loadData(4) or loadData(8) asks for results, and case
 * 29 or 31 merges them into map's entries and binds the list. The second step reads map and s, so
 * it must follow the first; the start chain uses progressdialog and the refresh chain uses
 * progressdialog_shaxin.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.TestListAdapter;
import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.Task;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//测试页
public class TestListActivity extends AppActivity implements View.OnClickListener {
	private LinearLayout pageLoading;// 进度条
	private Button test_errorQuestion;
	private ImageButton testlist_shuaxin;
	private ImageButton image_backbutton;

	private Handler handler = null;
	private ListView listView;

	private List<Map<String, Object>> dataList = null;
	private TestListAdapter adapter;
	boolean refreshable = true;

	// 对象
	private Users users = null;

	private TextView tv;
	private ProgressDialog progressdialog;

	private ProgressDialog progressdialog_shaxin;

	private String questionsortid;
	String UserId = "00000000-0000-0000-0000-000000000000";
	String s = "";
	/**
	 * Exams keyed by exam id, written by case 28 or 30 and read by case 29 or 31; s holds the same
	 * keys joined by commas.
	 */
	Map<String, Map<String, Object>> map = null;

	private String type;

	private String yaoType;

	// 用户Id
	private String userId;

	private int pageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testlist);

		// 初始化广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("cn.abel.action.broadcast");
		// The receiver reloads the list only when the intent's "state" extra equals "Abel".
		registerReceiver(new MyBroadcastReciver(), intentFilter);
		
		StatService.trackCustomEvent(this, "onCreate", "");
		// 用户对象
		users = DbHelper.GetInstance().Selectdb("loginName");

		inits();
		if (users != null) {
			UserId = users.getUserId();
			users.getYaoType();
		}
		// With no network the screen shows a toast and closes without sending any request.
		if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
			Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			finish();
		} else {
			// Shown before the first request; case 28 or 29 dismisses it.
			progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");
			loadData(1);
		}
	}

	public void inits() {
		image_backbutton = (ImageButton) findViewById(R.id.testlist_back);
		testlist_shuaxin = (ImageButton) findViewById(R.id.testlist_shuaxin);
		listView = (ListView) findViewById(R.id.testlist_listview);

		image_backbutton.setOnClickListener(this);
		testlist_shuaxin.setOnClickListener(this);
	}

	@Override
	public void init() {

	}

	/**
	 * Each action posts one Task: 1 → 28, 4 → 29, 6 → 30, 8 → 31; any other action posts nothing.
	 * Actions 1 and 6 send the same course URL with the user JSON AES-encrypted as ssoToken, and 4
	 * and 8 send the same XML, all under the key "whereXml".
	 */
	public void loadData(int action) {

		if (action == 1) {
			AESHelper aes = new AESHelper();
			String url = Contant.URL_COURSE + "?ac=myMnkc&ssoToken=" + aes.encrypt(users.getboUserJson());

			Map<String, String> params = new HashMap<String, String>();
			params.put("whereXml", url);
			Task ts = new Task(28, params);
			MainService.newTask(ts);
		} else if (action == 4) {
			// For s = "a,b" and user id u this gives
			// <NewDataSet><Table><examId>a,b</examId><userId>u</userId></Table></NewDataSet>.
			String whereXml = "<NewDataSet><Table>" + "<examId>" + s + "</examId>" + "<userId>" + UserId
					+ "</userId></Table></NewDataSet>";
			Map<String, String> params = new HashMap<String, String>();
			params.put("whereXml", whereXml);
			Task ts = new Task(29, params);
			MainService.newTask(ts);
		} else if (action == 6) {
			AESHelper aes = new AESHelper();
			String url = Contant.URL_COURSE + "?ac=myMnkc&ssoToken=" + aes.encrypt(users.getboUserJson());
			Map<String, String> params = new HashMap<String, String>();
			params.put("whereXml", url);
			Task ts = new Task(30, params);
			MainService.newTask(ts);
		} else if (action == 8) {
			String whereXml = "<NewDataSet><Table>" + "<examId>" + s + "</examId>" + "<userId>" + UserId
					+ "</userId></Table></NewDataSet>";
			Map<String, String> params = new HashMap<String, String>();
			params.put("whereXml", whereXml);
			Task ts = new Task(31, params);
			MainService.newTask(ts);
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task number, param[1] the response text and param[2] an error code; a
		// non-null, non-zero code shows a toast and ends the chain.
		int typeView = (Integer) param[0];
		switch (typeView) {
		case 28:
			if (param[2] != null && (Integer) param[2] != 0) {
				Toast.makeText(this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
				progressdialog.dismiss();
				return;
			} else {
				String data = (String) param[1];
				if (data != null && !data.equals("")) {
					try {
						map = PullPraserService.parse11(data);
						s = "";
						// Keys A and B build "A,B," and the substring drops the last comma, giving
						// "A,B". With an empty map the substring throws, the catch absorbs it and
						// s stays "".
						for (Map.Entry<?, ?> entry : map.entrySet()) {
							s += entry.getKey().toString() + ",";
						}
						s = s.substring(0, s.length() - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The results request is sent even if parsing threw, using whatever map and s
					// then hold.
					loadData(4);
				} else {
					// An empty or null exam list ends the chain with an empty adapter, so the
					// results step is never asked for.
					progressdialog.dismiss();
					dataList = new ArrayList<Map<String, Object>>();
					adapter = new TestListAdapter(TestListActivity.this, dataList, R.layout.activity_testlistitem);
					listView.setAdapter(adapter);
				}

			}
			break;
		case 29:
			if (param[2] != null && (Integer) param[2] != 0) {
				Toast.makeText(this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
				progressdialog.dismiss();
				return;
			} else {
				String data = (String) param[1];
				// Only null ends here; an empty string still goes to parse12.
				if (data == null) {
					progressdialog.dismiss();
					dataList = new ArrayList<Map<String, Object>>();
					adapter = new TestListAdapter(TestListActivity.this, dataList, R.layout.activity_testlistitem);
					listView.setAdapter(adapter);
				} else {
					Map<String, Map<String, Object>> homemap;// 首页数据
					try {
						homemap = PullPraserService.parse12(data);
						dataList = new ArrayList<Map<String, Object>>();
						// Loops over the exam list, not the results, so every exam is shown; exams
						// with no result get zero order, count and point. putAll writes into the
						// exam's own map, so result keys overwrite same-named exam keys.
						for (Map.Entry<?, ?> entry : map.entrySet()) {
							Map<String, Object> m = (Map<String, Object>) entry.getValue();
							if (homemap.containsKey(entry.getKey().toString())) {
								Map<String, Object> homeValue = homemap.get(entry.getKey().toString());
								m.putAll(homeValue);
							} else {
								m.put("examOrder", 0);
								m.put("examCount", 0);
								m.put("examPoint", 0.0);
							}
							dataList.add(m);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter = new TestListAdapter(TestListActivity.this, dataList, R.layout.activity_testlistitem);
					listView.setAdapter(adapter);
				}
				// Dismissed on both branches, after the adapter is set.
				progressdialog.dismiss();
			}
			break;
		case 30:
			// Same steps as case 28, but it closes the refresh dialog and goes on to action 8.
			if (param[2] != null && (Integer) param[2] != 0) {
				Toast.makeText(this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
				progressdialog_shaxin.dismiss();
				return;
			} else {
				String data = (String) param[1];
				if (data != null && !data.equals("")) {
					try {
						map = PullPraserService.parse11(data);
						s = "";
						for (Map.Entry<?, ?> entry : map.entrySet()) {
							s += entry.getKey().toString() + ",";
						}
						s = s.substring(0, s.length() - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
					loadData(8);
				} else {
					progressdialog_shaxin.dismiss();
					dataList = new ArrayList<Map<String, Object>>();
					adapter = new TestListAdapter(TestListActivity.this, dataList, R.layout.activity_testlistitem);
					listView.setAdapter(adapter);
				}

			}
			break;
		case 31:
			if (param[2] != null && (Integer) param[2] != 0) {
				Toast.makeText(this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
				// The refresh dialog is created in onClick before loadData(6), so it exists
				// whenever this chain runs.
				progressdialog_shaxin.dismiss();
				return;
			} else {
				String data = (String) param[1];
				if (data == null) {
					progressdialog_shaxin.dismiss();
					dataList = new ArrayList<Map<String, Object>>();
					adapter = new TestListAdapter(TestListActivity.this, dataList, R.layout.activity_testlistitem);
					listView.setAdapter(adapter);
				} else {
					Map<String, Map<String, Object>> homemap;// 首页数据
					try {
						homemap = PullPraserService.parse12(data);
						dataList = new ArrayList<Map<String, Object>>();
						for (Map.Entry<?, ?> entry : map.entrySet()) {
							Map<String, Object> m = (Map<String, Object>) entry.getValue();
							if (homemap.containsKey(entry.getKey().toString())) {
								Map<String, Object> homeValue = homemap.get(entry.getKey().toString());
								m.putAll(homeValue);
							} else {
								m.put("examOrder", 0);
								m.put("examCount", 0);
								m.put("examPoint", 0.0);
							}
							dataList.add(m);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					adapter = new TestListAdapter(TestListActivity.this, dataList, R.layout.activity_testlistitem);
					listView.setAdapter(adapter);
				}
				progressdialog_shaxin.dismiss();

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.testlist_back:
			finish();
			break;
		case R.id.testlist_shuaxin:
			// A new dialog is made on each tap; the refresh chain dismisses it once it finishes or
			// fails.
			progressdialog_shaxin = ProgressDialog.show(this, "请等待...", "正在为您加载...");
			loadData(6);
			break;
		default:
			break;
		}
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action the filter in onCreate registers, and reloads through the start
			// chain with progressdialog.
			if (intent.getAction().equals("cn.abel.action.broadcast") &&intent.getStringExtra("state").equals("Abel")) {
				progressdialog = ProgressDialog.show(TestListActivity.this, "请等待...", "正在为您加载...");
				loadData(1);
			}
		}
	}
}
