/*
 * Shows the signed-in user's practice records as a paged list loaded from a web service, filtered
 * by practice type and by the date on the date button. onCreate builds the list and its loading
 * footer and starts the first fetch. Each fetch runs `runnable` on a new thread, which posts the
 * server's XML to `handler` on the UI thread. The handler parses the XML with GetPractice and
 * appends the rows through setListView. The string `pageType` keeps fetches from overlapping: "0"
 * while a fetch is pending, "1" once its page is shown. Spinner and date changes restart at page
 * 0, and scrolling to the bottom requests the next page.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.PracticeRecord;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 做题记录
 * 
 */
public class QuestionsRecordActivity extends AppActivity implements
		OnScrollListener {
	/**
	 * Spinner position maps straight to the practice-type label, so position 1 gives "章节练习", which
	 * the fetch sends as QuestionsType "0".
	 */
	final static private String[] lianyilianArray = { "随便练练", "章节练习" };
	final static private String[] diannaoArray = { "手机", "电脑" };
	private Spinner lianyilianSpinner, diannaoSpinner;
	private ArrayAdapter<String> lianyilianadapter, diannaoadapter;
	private String selectQuestionsType = "随便练练";// 选择练习方式
	/**
	 * "0" means a fetch is pending and "1" means idle; it starts at "0", so nothing else can start
	 * a load before the first fetch returns.
	 */
	private String pageType = "0";// 翻页
	private ListView List_View;
	private ArrayList<HashMap<String, Object>> listItem;
	private SimpleAdapter listItemAdapter;
	private ProgressDialog progressdialog;
	/**
	 * Zero-based page number sent in each request; it is reset to 0 on a filter change and
	 * incremented on each scroll load.
	 */
	private int pageIndex;
	private final static int DATE_DIALOG = 0;
	private final static int TIME_DIALOG = 1;
	private LinearLayout pageLoading;
	private Calendar c = null;

	@Override
	public void init() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionsrecord);
		StatService.trackCustomEvent(this, "onCreate", "");// 开始分析应用
		Button timeSpinner = (Button) findViewById(R.id.lianyilianxuanzeriqi);
		timeSpinner.setOnClickListener(new ButtonLoginClickListener());
		ImageView lianyilian_back = (ImageView) findViewById(R.id.lianyilian_back);
		lianyilian_back.setOnClickListener(new OnClickBackListener());
		// pageType is still its initial "0" here, so the first load runs whenever the network is
		// available; without a network the list, footer and spinners are never set up.
		if (pageType.equals("0")) {
			if (NetworkAvailable.isNetworkAvailable(getApplication())) {
				progressdialog = ProgressDialog.show(this, "请等待...",
						"数据正在加载中...");
				initView();
				initEvent();
				// pageIndex is set before the thread starts because the runnable reads it when it
				// builds the request.
				pageIndex = 0;
				new Thread(runnable).start();
				// The spinners are wired after the first fetch starts; a selection callback that
				// arrives before it returns sees pageType "0" and starts no second load.
				SetButtion();
			} else {
				Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	private void SetButtion() {
		lianyilianSpinner = (Spinner) findViewById(R.id.lianyilian);
		lianyilianadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lianyilianArray);
		lianyilianadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		lianyilianSpinner.setAdapter(lianyilianadapter);
		lianyilianSpinner.setSelection(0, true);
		lianyilianSpinner
				.setOnItemSelectedListener(new lianyilianSpinnerSelectedListener());
		lianyilianSpinner.setVisibility(View.VISIBLE);
		diannaoSpinner = (Spinner) findViewById(R.id.lianyilianshoujiordiannao);
		diannaoadapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, diannaoArray);
		diannaoadapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		diannaoSpinner.setAdapter(diannaoadapter);
		diannaoSpinner.setSelection(0, true);
		diannaoSpinner
				.setOnItemSelectedListener(new diannaoSpinnerSelectedListener());
		diannaoSpinner.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views and the adapter.
	 */
	Handler handler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The "1" set here is the gate that the spinner, date and scroll handlers check: they
			// start a load only after a fetch's page is in the list, then set "0" so no second
			// load starts until this fetch returns.
			pageType = "1";
			Bundle b = msg.getData();
			String value = b.getString("value");
			// A null result from the service skips parsing and shows the error toast; the dialog
			// is still dismissed so the screen is not left blocked.
			if (msg.obj != null) {
				setListView(String.valueOf(msg.obj));
			} else {
				Toast.makeText(QuestionsRecordActivity.this,
						ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
			}
			progressdialog.dismiss();
			handler.removeCallbacks(runnable);
		}
	};
	/**
	 * Runs off the UI thread: builds the paging XML and the filter XML, calls the GetData service
	 * and hands the raw result to the handler in msg.obj.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			Bundle data = new Bundle();
			Message msg = Message.obtain();
			Button timeSpinner = (Button) findViewById(R.id.lianyilianxuanzeriqi);
			String ut = "00000000-0000-0000-0000-000000000000";
			Users user = DbHelper.GetInstance().Selectdb("loginName");
			if (user != null)
				ut = user.getUserId();
			// "随便练练" is sent as QuestionsType "1" and "章节练习" as "0".
			String questionsType = "1";
			if (selectQuestionsType.equals("章节练习"))
				questionsType = "0";
			StringBuilder sbpage = new StringBuilder();
			// Requests 6 records per page, so pageIndex 2 asks for the third block of 6.
			sbpage.append("  <NewDataSet>").append("      <Table>")
					.append("         <pageIndex>" + pageIndex + "</pageIndex>")
					.append("         <pageSize>6</pageSize>")
					.append("         <orderString></orderString>")
					.append("       </Table>")
					.append("  </NewDataSet>");
			// CreateTime is the date button's current text, as written by the date dialog's
			// listener.
			String value = "<data><QuestionsType>" + questionsType
					+ "</QuestionsType><CreateTime>"
					+ timeSpinner.getText().toString() + "</CreateTime>"
					+ "<UserId>" + ut + "</UserId>" + "</data>";
			String dataStr = WebServiceUtils.getService("GetData",
					sbpage.toString(), value, "1", "10", "1");
			msg.obj = dataStr;
			msg.setData(data);
			handler.sendMessage(msg);
		}

	};

	/**
	 * 日期控件的事件
	 * */
	public class ButtonLoginClickListener implements OnClickListener {
		public void onClick(View v) {
			showDialog(DATE_DIALOG);
		}
	}

	/**
	 * 返回
	 * */
	public class OnClickBackListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * 连一联下拉列表绑定
	 * */
	public class lianyilianSpinnerSelectedListener implements
			OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The type is stored even while a fetch is pending, but then no reload starts; the new
			// type takes effect on the next fetch.
			selectQuestionsType = lianyilianArray[arg2];
			if (pageType.equals("1")) {
				progressdialog = ProgressDialog.show(
						QuestionsRecordActivity.this, "请等待...", "数据正在加载中...");
				pageIndex = 0;
				// Clearing the rows and re-adding the footer undoes the state left by an earlier
				// empty page, so scroll loading works again for the new filter.
				listItem.clear();
				if (listItemAdapter != null)
					listItemAdapter.notifyDataSetChanged();
				if (List_View.getFooterViewsCount() == 0) {
					List_View.addFooterView(pageLoading);
				}
				new Thread(runnable).start();
				pageType = "0";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	/**
	 * 手机或电脑下拉列表绑定
	 * */
	public class diannaoSpinnerSelectedListener implements

	OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	/**
	 * Must run before the first fetch returns, because setListView and onScroll use List_View,
	 * listItem and pageLoading.
	 */
	private void initView() {
		List_View = (ListView) findViewById(R.id.lianyilianListView);
		listItem = new ArrayList<HashMap<String, Object>>();
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_page_loading, null);
		pageLoading = (LinearLayout) view.findViewById(R.id.list_more);
		// The footer is both the loading indicator and the flag for more pages: onScroll loads
		// only while a footer is attached.
		List_View.addFooterView(pageLoading);
	}

	private void initEvent() {
		List_View.setOnScrollListener(this);
	}

	/**
	 * 解析xml成做题记录
	 * */
	private List<PracticeRecord> GetPractice(String strXml) {
		// Returned as is if parsing fails part way, so the caller gets the records completed
		// before the error, or an empty list.
		List<PracticeRecord> listPractice = new ArrayList<PracticeRecord>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			InputStream inStream = new ByteArrayInputStream(
					strXml.getBytes("UTF-8"));
			parser.setInput(inStream, "UTF-8");
			int eventType = parser.getEventType();
			PracticeRecord currentPerson = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					listPractice = new ArrayList<PracticeRecord>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					// Each "ds" element is one record; its child tags are matched
					// case-insensitively, and tags outside a "ds" are ignored.
					if (name.equalsIgnoreCase("ds")) {
						currentPerson = new PracticeRecord();
					} else if (currentPerson != null) {
						if (name.equalsIgnoreCase("Correct")) {
							currentPerson.setCorrect(parser.nextText());
						} else if (name.equalsIgnoreCase("RowNum")) {
							currentPerson.setOrder(parser.nextText());
						} else if (name.equalsIgnoreCase("Total")) {
							currentPerson.setTotal(parser.nextText());
						} else if (name.equalsIgnoreCase("Percentage")) {
							currentPerson.setPercentage(parser.nextText());
						} else if (name.equalsIgnoreCase("examId")) {
							currentPerson.setexamId(parser.nextText());
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// A record is added only when its closing "ds" tag is reached, so a record cut
					// off by a parse error is dropped.
					if (parser.getName().equalsIgnoreCase("ds")
							&& currentPerson != null) {
						listPractice.add(currentPerson);
						currentPerson = null;
					}
					break;
				}
				eventType = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listPractice;
	}

	public void setListView(String json) {
		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		List<PracticeRecord> listPractice = GetPractice(json);
		for (PracticeRecord practiceRecord : listPractice) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.questiongo);// 图像资源的ID
			map.put("RowNum", practiceRecord.RowNum);
			map.put("Total", practiceRecord.Total);
			map.put("Correct", practiceRecord.Correct);
			map.put("Percentage", practiceRecord.Percentage);
			map.put("examId", practiceRecord.examId);
			listItems.add(map);
		}
		// An empty page means the server has no more records, so the footer is removed and
		// onScroll stops requesting further pages.
		if (listPractice.size() == 0) {
			pageLoading.setVisibility(View.GONE);
			List_View.removeFooterView(pageLoading);
		}
		// On the first result the adapter is bound to this page's list, replacing the one from
		// initView; later pages are appended to that same list.
		if (listItemAdapter == null) {
			listItem = listItems;
			listItemAdapter = new SimpleAdapter(
					this,
					listItem,// 数据源
					R.layout.questionsrecorditem,// ListItem的XML实现
					// 动态数组与ImageItem对应的子项
					new String[] { "ItemImage", "RowNum", "Total", "Correct",
							"Percentage", "examId" },
					// ImageItem的XML文件里面的一个ImageView和几个TextView的ID
					new int[] { R.id.ItemImage, R.id.RowNum, R.id.Total,
							R.id.Correct, R.id.Percentage, R.id.examId });
			List_View.setAdapter(listItemAdapter);
		} else {
			listItem.addAll(listItems);
			listItemAdapter.notifyDataSetChanged();
		}
		// The exam id is read from the tapped row's hidden examId view and passed on with type "1"
		// and allfalse "0".
		List_View.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				TextView examId = (TextView) view.findViewById(R.id.examId);
				Intent intent = new Intent(QuestionsRecordActivity.this,
						QuestionAnalysisActivity.class);
				Bundle bud = new Bundle();
				bud.putString("examidIds", examId.getText().toString());
				bud.putString("type", "1");
				bud.putString("allfalse", "0");
				intent.putExtras(bud);
				startActivity(intent);
			}
		});
		List_View.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("功能选择菜单");
				// 类似于OptionsMenu添加菜单项的方法add()
				menu.add(0, 0, 0, "预览（设想功能）");
				menu.add(0, 1, 0, "返回（设想功能）");
			}
		});

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only shows which item was picked, as the menu's item id (0 or 1), in the title bar.
		setTitle("选择了长按菜单中第" + item.getItemId() + "项功能");
		return super.onContextItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int month, int day) {
							Button timeSpinner = (Button) findViewById(R.id.lianyilianxuanzeriqi);
							// Month from the picker is zero-based, so month index 0 is written as
							// "1", giving text such as year.1.day, which the next fetch sends as
							// CreateTime.
							timeSpinner.setText(new StringBuilder()
									.append(year).append(".")
									.append((month + 1)).append(".")
									.append(day).toString());
							// Same reset and reload as a spinner change; while a fetch is pending
							// only the button text changes.
							if (pageType.equals("1")) {
								progressdialog = ProgressDialog.show(
										QuestionsRecordActivity.this, "请等待...",
										"数据正在加载中...");
								pageIndex = 0;
								listItem.clear();
								if (listItemAdapter != null)
									listItemAdapter.notifyDataSetChanged();
								if (List_View.getFooterViewsCount() == 0) {
									List_View.addFooterView(pageLoading);
								}
								new Thread(runnable).start();
								pageType = "0";
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							Button timeSpinner = (Button) findViewById(R.id.lianyilianxuanzeriqi);
							timeSpinner.setText("您选择了：" + hourOfDay + "时"
									+ minute + "分");
							// Unlike the date path, this reload keeps pageIndex and the rows
							// already shown, so the next page is appended.
							if (pageType.equals("1")) {
								progressdialog = ProgressDialog.show(
										QuestionsRecordActivity.this, "请等待...",
										"数据正在加载中...");
								new Thread(runnable).start();
								pageType = "0";
							}
						}
					}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					false);
			break;
		}
		return dialog;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last row, the footer included, is on screen; when no fetch is pending it
		// asks the server for the next page of 6, until an empty page has removed the footer.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0 && List_View.getFooterViewsCount() > 0
				&& pageType.equals("1")) {
			// Set before the thread starts so further scroll events during the fetch start
			// nothing; e.g. 6 rows plus the footer gives totalItemCount 7, reached when
			// firstVisibleItem 2 plus visibleItemCount 5 equals 7.
			pageType = "0";
			pageIndex++;
			new Thread(runnable).start();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
