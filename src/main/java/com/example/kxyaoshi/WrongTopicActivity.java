/*
 * Shows a paged list of the user's wrong-answer exams and starts practice sessions from it.
 * onCreate wires the views and requests page 0 through loadData, which packs the page index and
 * user id into XML parameters and queues a type-4 task. refresh receives the type-4 result and
 * hands non-empty lists to getTestListData, which creates the adapter on the first batch and
 * appends later ones. Scrolling the footer into view while idle bumps pageIndex and requests the
 * next page, and refreshable blocks a second request until a result arrives. Tapping a row or
 * either practice button opens a dialog that launches another activity with the chosen parameters.
 */
package com.example.kxyaoshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.Task;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WrongTopicActivity extends AppActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	private ImageButton image_backbutton;
	private ListView listView;
	private TextView textView1View;
	private SimpleAdapter adapter;
	private Bundle bun;
	private ProgressDialog progressdialog;
	private String userId;
	private String yaoType;
	private Handler handler = null;
	private LinearLayout pageLoading;
	/**
	 * Backs the adapter: the first batch replaces this list, later batches are appended to it, and
	 * row positions from item clicks index into it.
	 */
	private ArrayList<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * Cleared while a page request is in flight and set again when refresh gets the result, so
	 * repeated scroll-idle events do not queue duplicate requests.
	 */
	boolean refreshable = true;
	/**
	 * Set by onScroll to the absolute index of the last visible row, a count that includes the
	 * footer.
	 */
	int lastItem = 0;// 当前ListView中最后一个Item

	/**
	 * Page number sent in pagexml; it starts at 0 and grows by one for each scroll-triggered load.
	 */
	private int pageIndex;
	private Button ordertopractice_Button;
	private Button randompractice_Button;
	/**
	 * Shared by both practice dialogs; each dialog reassigns it, and the positive button reads the
	 * count from the seek bar that was set last.
	 */
	private SeekBar mSeekBar;
	private TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wrongtopiclist);
		StatService.trackCustomEvent(this, "onCreate", "");
		bun = this.getIntent().getExtras();
		textView1View = (TextView) findViewById(R.id.wrongtop_text);
		textView1View.setText("错题重做列表");
		initView();
		initEvent();
		// Action 1 is the only case loadData handles; it fetches the page at the current
		// pageIndex.
		loadData(1);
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
	public void init() {

	}

	private void initView() {
		image_backbutton = (ImageButton) findViewById(R.id.testlist_back);
		listView = (ListView) findViewById(R.id.testlist_listview);
		// The loading footer is added before any adapter is set, so it sits after the last data
		// row; getTestListData and refresh remove it once no further pages are expected.
		pageLoading = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_page_loading, null).findViewById(R.id.list_more);
		listView.addFooterView(pageLoading);
		ordertopractice_Button = (Button) findViewById(R.id.ordertopractice_button);
		randompractice_Button = (Button) findViewById(R.id.randompractice_button);

	}

	private void initEvent() {
		image_backbutton.setOnClickListener(this);
		listView.setOnScrollListener(this);
		ordertopractice_Button.setOnClickListener(this);
		randompractice_Button.setOnClickListener(this);

	}

	/**
	 * Called with each non-empty page. On the first call the incoming list becomes dataList
	 * itself, so later addAll calls grow the list the adapter reads; on later calls rows are
	 * appended and the adapter is notified.
	 */
	public void getTestListData(ArrayList<Map<String, Object>> list) {
		try {
			if (adapter == null) {
				dataList = list;
				// A first page shorter than the page size of 6 means no more pages, so both
				// branches drop the footer: 4 rows removes it, 6 rows keeps it for another load.
				if (dataList.size() == 0) {
					pageLoading.setVisibility(View.GONE);
					listView.removeFooterView(pageLoading);
				} else if (dataList.size() < 6) {
					pageLoading.setVisibility(View.GONE);
					listView.removeFooterView(pageLoading);
				}
				// Each map key is bound to the TextView at the same position in the id array, so
				// ExamId lands in testlist_id, which the click handler reads back.
				adapter = new SimpleAdapter(this, dataList,
						R.layout.activity_testlistitem,
						new String[] { "ExamId", "ExamName", "StartTime",
								"EndTime", "examPoint", "examCount",
								"examOrder" }, new int[] { R.id.testlist_id,
								R.id.testlist_names,
								R.id.testlist_start_times,
								R.id.testlist_end_times, R.id.testlist_scores,
								R.id.testlist_counts, R.id.testlist_orders });
				listView.setAdapter(adapter);
			} else {
				dataList.addAll(list);
				adapter.notifyDataSetChanged();
			}
			// Set again after every batch; each call replaces the previous listener.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (NetworkAvailable.isNetworkAvailable(getApplication())) {
						TextView text = (TextView) view
								.findViewById(R.id.testlist_id);
						// Declared final so the dialog callback can still read it after
						// onItemClick has returned.
						final String textid = text.getText().toString();
						new AlertDialog.Builder(WrongTopicActivity.this)
								.setTitle("提示框")
								.setMessage("确认答题吗？")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent intent = new Intent();
												intent.setClass(
														WrongTopicActivity.this,
														LineAthleticsActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString("examid",
														textid);
												// position matches the dataList index because the
												// footer is the only extra row and it comes after
												// the data; String.valueOf turns a missing Times
												// entry into the text "null".
												bundle.putString("remaintime", String.valueOf(dataList.get(position).get("Times")));
												bundle.putString(
														"questiontype", "错题练习");
												bundle.putString(
														"questionsortid", "0");
												intent.putExtras(bundle);
												startActivity(intent);
											}
										})
								.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).show();
					} else {
						Toast.makeText(WrongTopicActivity.this,
								ToastCode.getNetwork(),
								android.widget.Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.testlist_back:
			this.finish();
			break;
		case R.id.ordertopractice_button:
			ordertopractice();
			break;
		case R.id.randompractice_button:
			randompractice();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a count picker and, on confirm, starts TestQuestion2Activity with the chosen count,
	 * sort id 1 and type false; randompractice does the same with type true.
	 */
	public void ordertopractice() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.alertdialogexam,
				(ViewGroup) findViewById(R.id.dialog));
		mSeekBar = (SeekBar) layout.findViewById(R.id.dialog_seekbar);
		// The count can be anything from 0 to 140 and starts at 10.
		mSeekBar.setMax(140);
		mSeekBar.setProgress(10);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mSeekBar.setProgress(progress);
				}
			}
		});
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("请选择本次练习的数量");
		builder.setContentView(layout);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(WrongTopicActivity.this,
								TestQuestion2Activity.class);
						Bundle bundle = new Bundle();
						// Read at confirm time, so it holds the last position the user dragged to.
						bundle.putInt("questionscount", mSeekBar.getProgress());
						bundle.putString("questionssortid", String.valueOf(1));
						// false here and true in randompractice is the only difference between the
						// two launches.
						bundle.putBoolean("type", false);
						intent.putExtras(bundle);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	public void randompractice() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.alertdialogexam,
				(ViewGroup) findViewById(R.id.dialog));
		mSeekBar = (SeekBar) layout.findViewById(R.id.dialog_seekbar);
		mSeekBar.setMax(140);
		mSeekBar.setProgress(10);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					mSeekBar.setProgress(progress);
				}
			}
		});
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("请选择本次练习的数量");
		builder.setContentView(layout);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(WrongTopicActivity.this,
								TestQuestion2Activity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("questionscount", mSeekBar.getProgress());
						bundle.putString("questionssortid", String.valueOf(1));
						bundle.putBoolean("type", true);
						intent.putExtras(bundle);
						startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Absolute index of the last visible row, footer included; for example, first 2 and
		// visible 5 gives 6.
		lastItem = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// adapter.getCount() counts only data rows, so with 6 rows the footer is at index 6 and
		// lastItem equals the count only when the footer is the last visible row; scrollState 0 is
		// SCROLL_STATE_IDLE. Once the footer is removed, lastItem can no longer reach the count.
		if (adapter != null && lastItem == adapter.getCount() && scrollState == 0 && refreshable) {
			if (NetworkAvailable.isNetworkAvailable(getApplication())) {
				// Cleared before the request so another idle event cannot ask for the same page
				// again.
				refreshable = false;
				pageIndex = pageIndex + 1;
				loadData(1);
			} else {
				// Without a network the page index is not advanced, so the same page is tried on
				// the next idle scroll.
				Toast.makeText(this, ToastCode.getNetwork(), 0).show();
			}

		}

	}

	public void loadData(int action) {
		DbHelper dbHelper = DbHelper.GetInstance();
		// If no user is stored, userId keeps whatever value it already held.
		Users users = dbHelper.Selectdb("loginName");
		if (users != null) {
			userId = users.getUserId();
			yaoType = users.getYaoType();
		}
		switch (action) {
		case 1:
			// Page size is fixed at 6, the same threshold getTestListData uses to decide that no
			// more pages follow; pageIndex is inserted as it stands.
			String pagexml = "<NewDataSet><Table><pageIndex>" + pageIndex
					+ "</pageIndex><pageSize>" + 6
					+ "</pageSize><orderString></orderString></Table>"
					+ "</NewDataSet>";
			String whereXml = "<data><UserId>" + userId + "</UserId>" + "</data>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));
			// Type 4 tags both this request and the result that refresh handles.
			Task ts = new Task(4, params);
			MainService.newTask(ts);
		}
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] the row list and param[2] an error code, where null
		// or 0 means success.
		int typeView = (Integer) param[0];
		switch (typeView) {
		case 4:
			// Re-enabled before the outcome is checked, so a failed load does not block later
			// scroll loads.
			refreshable = true;
			if (param[2] != null && !((Integer) param[2]).equals(0)) {
				Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
			} else {
				ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) param[1];
				if (list != null && list.size() != 0) {
					getTestListData(list);
				} else {
					// An empty or missing page ends paging: removing the footer means no later
					// scroll can trigger another load.
					pageLoading.setVisibility(View.GONE);
					listView.removeFooterView(pageLoading);
					Toast.makeText(this, ToastCode.getXmlerror(), 0).show();
				}
				if (progressdialog != null) {
					progressdialog.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}
}
