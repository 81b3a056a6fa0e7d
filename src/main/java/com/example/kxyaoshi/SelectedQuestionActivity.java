/*
 * Shows the chapter list for one course as an expandable list and offers shortcuts to
 * collected-question and wrong-question practice. onCreate binds the views and, when a network is
 * present, starts a background task. That task encrypts the stored user's token and fetches the
 * course's chapter XML, then parses it on the UI thread into groups and child lists for the
 * adapter. Clicks route to back, the collected-question preview (network and login required) or
 * the local wrong-question review. onDestroy cancels the fetch if it is still running.
 */
package com.example.kxyaoshi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.ChaptExpandListAdapter;
import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.module.chaptItemFirst;
import com.example.kxyaoshi.module.chaptItemSecond;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选题界面
 *
 */
public class SelectedQuestionActivity extends AppActivity implements View.OnClickListener {
	private ChaptExpandListAdapter chaptExpandlistadapter;
	private ExpandableListView expandlistview;
	private ChatAsycTask chatAsycTask;
	public SelectedQuestionActivity selecContext;
	private ImageView turnback;
	private String courseId;
	private Button error;
	private Button collectpratice;
	/**
	 * Refilled from the local database on each wrong-question click and checked only for null
	 * before the review screen opens.
	 */
	private List<WrongQuestion> TotolWrongQuestion;// 错误集合列表
	public int pageIndex = 0;
	public String userId;// 用户as_userID
	public String questionstype;// 题型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectquestion);
		// Kept as a field so the task's callback can hand the activity to the adapter as its
		// context.
		selecContext = this;
		initView();
	}

	private void initView() {
		// The course id passed in by the caller goes straight into the request URL; without a
		// network no request is made and the list stays empty.
		courseId = getIntent().getStringExtra("courseId");
		turnback = (ImageView) findViewById(R.id.turntoback);
		error = (Button) findViewById(R.id.errorpratice);
		collectpratice = (Button) findViewById(R.id.collectpractice);
		error.setOnClickListener(this);
		turnback.setOnClickListener(this);
		collectpratice.setOnClickListener(this);
		expandlistview = (ExpandableListView) findViewById(R.id.expandableListView);
		if (NetworkAvailable.isNetworkAvailable(SelectedQuestionActivity.this)) {
			chatAsycTask = new ChatAsycTask();
			chatAsycTask.execute("");
		} else {
			Toast.makeText(SelectedQuestionActivity.this, getResources().getString(R.string.connectinternet),
					0).show();
		}
	}
	//下拉ListView
	class ChatAsycTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// Reads the user row keyed by login name; its stored user JSON becomes the
			// AES-encrypted ssoToken query parameter, sent together with the course id.
			Users users = DbHelper.GetInstance().Selectdb("loginName");
			String ssoToken = users.getboUserJson();
			//加密userJson数据
			AESHelper aes = new AESHelper();
			String url = "http://gt-app.study.example/kxys_app.jsp?ac=kxysExams&ssoToken=" + aes.encrypt(ssoToken) + "&courseId=" + courseId;
			String result = "";
			// A failed request leaves result as the empty string, which onPostExecute reports as a
			// server data problem with a toast.
			try {
				result = HttpUtil.doGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(result + "服务器返回的数据");
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both parsers read the same response, one for the chapter groups and one for the
			// nested child lists passed alongside them to the adapter.
			if (!TextUtils.isEmpty(result)) {
				// 解析第一层数据
				ArrayList<chaptItemFirst> chaptItemsFirst = (ArrayList<chaptItemFirst>) XmlUtil
						.parseChaptXml(result);
				// 解析第二层数据
				ArrayList<ArrayList<chaptItemSecond>> chaptemsecond = XmlUtil
						.parseChaptSecond(result);
				chaptExpandlistadapter = new ChaptExpandListAdapter(selecContext, chaptItemsFirst,
						chaptemsecond);
				expandlistview.setAdapter(chaptExpandlistadapter);
				// 使只能展开一个
				expandlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						for (int i = 0; i < chaptExpandlistadapter.getGroupCount(); i++) {
							if (groupPosition != i) {
								expandlistview.collapseGroup(i);
							}
						}
					}
				});
				// Runs after the listener is attached, so opening the first chapter on load also
				// goes through the collapse logic.
				expandlistview.expandGroup(0);
			} else {
				Toast.makeText(SelectedQuestionActivity.this, "服务器获取数据有问题", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.turntoback:
			finish();
			break;
		// 收藏
		case R.id.collectpractice:
			if (!NetworkAvailable.isNetworkAvailable(getApplication())){
				Toast.makeText(SelectedQuestionActivity.this, ToastCode.getButtonnetwork(),
						Toast.LENGTH_LONG).show();
			} else {
				// Opens collected questions only when the login helper's result is not "-1";
				// otherwise this click does nothing further here.
				if (!(LoginHelper.OutUser(this)).equals("-1")) {
					Intent intent = new Intent(this,CollectPreviewActivity.class);
					this.startActivity(intent);
				}
			}
			break;
		// 错题
		case R.id.errorpratice:
			// Reads wrong questions from the local database, so this branch needs no network; only
			// a null result shows the no-local-wrong-questions toast.
			TotolWrongQuestion = DbHelper.GetInstance().selectAllWrongQuestion();
			if (TotolWrongQuestion == null) {
				Toast.makeText(getApplicationContext(), "本地没有错题", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(SelectedQuestionActivity.this, RepeatWrongQuestion.class);
				Bundle bund = new Bundle();
				// Tells RepeatWrongQuestion which screen opened it, using the value "1".
				bund.putString("from_activity", "1");
				intent.putExtras(bund);
				this.startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts a running fetch, and a cancelled AsyncTask calls onCancelled
		// instead of onPostExecute, so no adapter is set on a destroyed activity.
		if (chatAsycTask != null) {
			if (chatAsycTask.getStatus() == AsyncTask.Status.RUNNING) {
				chatAsycTask.cancel(true);
			}
		}
	}
}
