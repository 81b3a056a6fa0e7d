/*
 * Lists question records from a web service six at a time, caching the latest response in a file
 * that is read when offline or when the service returns nothing. onCreate starts `runnable` on a
 * worker thread. That thread builds the two XML request strings, fetches the text and sends it to
 * `handler` on the main thread. The handler passes the text to getQuestionData, which parses it
 * with parse() and either creates the adapter or appends rows. Scrolling to the footer while idle
 * increments pageIndex and runs `runnable` again. The `refreshable` flag blocks a new load until
 * the handler or the error path clears it.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ActivityQuestionzbp extends AppActivity implements View.OnClickListener, AbsListView.OnScrollListener {
	private String userId;
	private String yaoType;
	private TextView tv;
	private Handler handler = null;
	private ImageButton imageview;
	private ListView listView;
	private ProgressDialog progressdialog;
	private SimpleAdapter adapter;
	/**
	 * A zero-based page number sent in the request. It is bumped only in onScrollStateChanged,
	 * before each further load.
	 */
	private int pageIndex;
	private LinearLayout pageLoading;
	/**
	 * Backs the SimpleAdapter. The first parse replaces the list, and later pages are appended to
	 * this same object so notifyDataSetChanged sees them.
	 */
	private List<Map<String, Object>> dataList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_questionzbp);
		StatService.trackCustomEvent(this, "onCreate", "");

		dataList = new ArrayList<Map<String, Object>>();
		pageIndex = 0;
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		if (user != null) {
			userId = user.getUserId();
			yaoType = user.getYaoType();
		} else {
			userId = "00000000-0000-0000-0000-000000000000";
			yaoType = "1";
		}

		// Being offline only shows a toast here. Loading still goes ahead, because the worker
		// falls back to the cached file.
		if (!NetworkAvailable.isNetworkAvailable(this.getApplication())) {
			Toast.makeText(ActivityQuestionzbp.this,
					ToastCode.getNetwork(),
					Toast.LENGTH_SHORT).show();
		}
		initView();
		initEvent();
		progressdialog = ProgressDialog.show(ActivityQuestionzbp.this, "",
				"正在为您加载数据...");
		// Created on the main thread, so handleMessage runs there and may touch views. It must be
		// assigned before the thread starts, because `runnable` sends through it.
		handler = new Handler() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				msg.getData();
				refreshable = true;
				String text = msg.obj.toString();
				getQuestionData(text);

				progressdialog.dismiss();

			}
		};

		new Thread(runnable).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		StatService.onPause(this);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	private void initView() {
		imageview = (ImageButton) findViewById(R.id.lianxi_back);
		listView = (ListView) findViewById(R.id.lv);
		LayoutInflater inflater = LayoutInflater.from(ActivityQuestionzbp.this);
		View footerView = inflater
				.inflate(R.layout.view_page_loading, null);
		pageLoading = (LinearLayout) footerView.findViewById(R.id.list_more);
		// The footer is added before any adapter is set. It is the loading row that the scroll
		// check in onScrollStateChanged detects.
		listView.addFooterView(pageLoading);
	}

	private void initEvent() {
		imageview.setOnClickListener(this);
		listView.setOnScrollListener(this);
	}

	public void getQuestionData(String text) {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(text.getBytes("UTF-8"));
		} catch (Exception e1) {
			// If the text cannot be encoded, nothing is shown. The caller still dismisses the
			// dialog.
			return;
		}

		// Exceptions from parsing or view updates are swallowed by the empty catch below, so
		// handleMessage always reaches progressdialog.dismiss().
		try {
			if (adapter == null) {

				dataList = parse(is);

				// A first page with fewer than 6 rows, the page size requested in `runnable`,
				// means there is nothing more to load, so the loading footer is removed.
				if (dataList.size() == 0) {
					pageLoading.setVisibility(View.GONE);
					listView.removeFooterView(pageLoading);
				} else if (dataList.size() < 6) {
					pageLoading.setVisibility(View.GONE);
					listView.removeFooterView(pageLoading);
				}

				adapter = new SimpleAdapter(ActivityQuestionzbp.this, dataList,
						R.layout.activitiy_questionzbpone, new String[] {
								"questionsName", "questionsSortId", "avgnum",
								"peoplenum", "peopleCount" }, new int[] {
								R.id.testname, R.id.testid, R.id.testPoint,
								R.id.testNum, R.id.testpeople });

				listView.setAdapter(adapter);

			} else {
				// Later pages are appended to the same list. The footer is left in place here.
				dataList.addAll(parse(is));
				adapter.notifyDataSetChanged();
			}

			// Re-registered on every load. A tap reads the hidden sort id from the row's testid
			// view and opens the analysis screen with type "0" and allfalse "0".
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					TextView text = (TextView) view.findViewById(R.id.testid);
					Intent intent = new Intent(ActivityQuestionzbp.this,
							com.example.kxyaoshi.QuestionAnalysisActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("examidIds", text.getText().toString());
					bundle.putString("type", "0");
					bundle.putString("allfalse", "0");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		} catch (Exception e) {

		}

	}

	/**
	 * Turns each <ds> element into one map. A child tag's text is read by advancing the parser one
	 * event. chapterdetailedId is stored under the key questionsSortId, and the numeric fields go
	 * through Integer.parseInt, so a non-number aborts the whole parse. For example,
	 * <ds><chapterdetailedId>A</chapterdetailedId><avgnum>80</avgnum></ds> yields
	 * {questionsSortId=A, avgnum=80}.
	 */
	public List<Map<String, Object>> parse(InputStream is) throws Exception {
		List<Map<String, Object>> tableList = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");
		int eventType = parser.getEventType();
		Map<String, Object> map = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				tableList = new ArrayList<Map<String, Object>>();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("ds")) {
					map = new HashMap<String, Object>();
				} else if (parser.getName().equals("chapterdetailedId")) {
					eventType = parser.next();
					map.put("questionsSortId", parser.getText());
				} else if (parser.getName().equals("correctNum")) {
					eventType = parser.next();
					map.put("correctNum",
							Integer.parseInt(parser.getText()));
				} else if (parser.getName().equals("questionsName")) {
					eventType = parser.next();
					map.put("questionsName", parser.getText());
				} else if (parser.getName().equals("peoplenum")) {
					eventType = parser.next();
					map.put("peoplenum", Integer.parseInt(parser.getText()));
				} else if (parser.getName().equals("avgnum")) {
					eventType = parser.next();
					map.put("avgnum", Integer.parseInt(parser.getText()));

				} else if (parser.getName().equals("peopleCount")) {
					eventType = parser.next();
					map.put("peopleCount", Integer.parseInt(parser.getText()));
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("ds")) {
					tableList.add(map);
					map = null;
				}
				break;
			}
			eventType = parser.next();
		}
		// parse also edits views, so it must run on the main thread, as it does when called from
		// the handler.
		if (tableList.size() == 0) {
			pageLoading.setVisibility(View.GONE);
			listView.removeFooterView(pageLoading);
		}

		return tableList;
	}

	@Override
	public void onClick(View v) {
		this.finish();
	}

	/**
	 * Runs on a worker thread and reads userId, yaoType and pageIndex at the moment it runs.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = Message.obtain();
			new Bundle();
			// 在这里做耗时操作
			String whereXml = "<userId>" + userId + "</userId>" + "<type>"
					+ yaoType + "</type>";
			StringBuilder sb = new StringBuilder();
			sb.append("").append("  <NewDataSet>").append("      <Table>")
					.append("          " + whereXml).append("       </Table>")
					.append("  </NewDataSet>");
			System.out.println(sb.toString());

			StringBuilder sbpage = new StringBuilder();
			sbpage.append("  <NewDataSet>")
					.append("      <Table>")
					// 当前页码
					.append("         <pageIndex>" + pageIndex + "</pageIndex>")
					// 当前页条数
					.append("         <pageSize>" + 6 + "</pageSize>")
					// 排序
					.append("         <orderString></orderString>")
					// 页码Xml结尾标签
					.append("       </Table>").append("  </NewDataSet>");
			System.out.println(sbpage.toString());
			FileHelper fileHelper = new FileHelper(ActivityQuestionzbp.this);
			try {

				String text;
				// Each successful non-empty response overwrites zbphome.txt, so the cache holds
				// whichever page was fetched last.
				if (!NetworkAvailable
						.isNetworkAvailable(ActivityQuestionzbp.this.getApplication())) {

					text = fileHelper.read("zbphome.txt");
				} else {

					text = WebServiceUtils.getService("GetData",
							sbpage.toString(), sb.toString(), "1", "17", "1");
					if (text != null && !text.equals("")) {

						fileHelper.save("zbphome.txt", text);
					} else {

						text = fileHelper.read("zbphome.txt");
					}
				}

				msg.what = 1;
				msg.obj = text;

				handler.sendMessage(msg);
			} catch (Exception e2) {
				e2.printStackTrace();
				// Posted to the main thread because the dialog and toast must be touched there.
				// Clearing refreshable also allows another scroll-triggered load.
				handler.post(new Runnable() {
					@Override
					public void run() {
						refreshable = true;
						progressdialog.dismiss();
						Toast.makeText(ActivityQuestionzbp.this,
								ToastCode.getSubmiterror(),
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		}
	};

	/**
	 * False while a page load is in flight. Set in onScrollStateChanged and cleared when a
	 * response or an error arrives.
	 */
	boolean refreshable = true;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The position of the last visible row, footer included. With 6 data rows,
		// firstVisibleItem 0 and visibleItemCount 7, lastItem is 6. That equals
		// adapter.getCount(), meaning the footer is in view.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	int lastItem = 0;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only once the adapter exists, no load is in flight, the footer is the last visible
		// row, and scrolling has stopped.
		if(adapter != null && refreshable && lastItem == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			if (NetworkAvailable.isNetworkAvailable(this.getApplication())) {
				// Cleared before the thread starts, so a second idle event cannot start a
				// duplicate load of the same page.
				refreshable = false;
				pageIndex++;
				new Thread(runnable).start();
			}else {
				Toast.makeText(ActivityQuestionzbp.this,
						ToastCode.getSubmiterror(),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
