/*
 * A fragment showing two competition lists in one frame, switched by two radio buttons and fetched
 * with the keys "mdcj" and "mycj". Each load shows a progress dialog and starts a thread that
 * calls LoginHelper.GetExamCompetition and sends message 9 or 10 to the handler. The handler then
 * parses the string on the main thread and installs a new adapter, or an empty list. For the first
 * list, message 1 drives a one-second countdown over each item's difftime. The bl flag records the
 * last chosen list so onResume reloads it, and onDestroy drops pending messages, which stops the
 * countdown.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.LineRaceAdapter;
import com.example.kxyaoshi.adapter.LineReadyRaceAdapter;
import com.example.kxyaoshi.module.ExamRaceModule;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;

import java.util.ArrayList;

@SuppressLint("NewApi") public class JoinRaceActivity extends Fragment {

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is kept because onActivityCreated, which runs after this, looks up its child
		// views through it.
		joinracelayout=inflater.inflate(R.layout.activity_join_race, container, false);
		return joinracelayout;
	}
	private ArrayList<ExamRaceModule> dataList;
	private ArrayList<ExamRaceModule> ycjdataList;
	/**
	 * true selects the first list ("mdcj") and false the second ("mycj"); onResume uses it to pick
	 * the runnable.
	 */
	private boolean bl=true;
	private ListView listView;
	private ListView alreadylistview;
	private RadioButton racerdbtn;
	private RadioButton racerabtnycj;
	private View joinracelayout;
	private FrameLayout views;
	private View list_view;
	private View list_already_view;
	private LineRaceAdapter lineadapter;
	private LineReadyRaceAdapter lineycjadapter;
	private ProgressDialog progressdialog;
	@Override
	public void onResume() {
		super.onResume();
		// onResume runs on every return to the fragment, including the first show, so the initial
		// load happens here.
		progressdialog = ProgressDialog.show(getActivity(), "请等待...",
				"正在为您加载...");
		if(bl){
			new Thread(runnable).start();	
		}else{
			new Thread(ycjrunnable).start();	
		}
	}
	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	    // Both list layouts are added to the same FrameLayout and switched only by visibility, so
	    // exactly one is shown at a time.
	    views=(FrameLayout)joinracelayout.findViewById(R.id.frameviews);
		list_view=getActivity().getLayoutInflater()
				.inflate(R.layout.activity_line_race, null);
		list_already_view=getActivity().getLayoutInflater()
				.inflate(R.layout.activity_line_already_race, null);
		views.addView(list_view);
		views.addView(list_already_view);
		alreadylistview=(ListView)list_already_view.findViewById(R.id.race_already_list);
		listView=(ListView)list_view.findViewById(R.id.wcjrace_listview);
		racerdbtn=(RadioButton)joinracelayout.findViewById(R.id.race_button1);
		racerabtnycj=(RadioButton)joinracelayout.findViewById(R.id.race_button2);
		racerdbtn.setEnabled(true);
		racerabtnycj.setEnabled(true);
		list_view.setVisibility(View.VISIBLE);
		list_already_view.setVisibility(View.GONE);
		racerdbtn.setBackgroundResource(R.drawable.dcjchecked);
		racerdbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				list_view.setVisibility(View.VISIBLE);
				list_already_view.setVisibility(View.GONE);
				clearchecked();
				racerdbtn.setBackgroundResource(R.drawable.dcjchecked);
				// Disabling the pressed button stops the same list from being reloaded until the
				// other button is chosen.
				racerdbtn.setEnabled(false);
				racerabtnycj.setEnabled(true);
				progressdialog = ProgressDialog.show(getActivity(), "请等待...",
						"正在为您加载...");
				bl=true;
				new Thread(runnable).start();
			}
		});
		racerabtnycj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clearchecked();
				bl=false;
				racerabtnycj.setBackgroundResource(R.drawable.ycjchecked);
				racerdbtn.setEnabled(true);
				racerabtnycj.setEnabled(false);
				list_view.setVisibility(View.GONE);
				list_already_view.setVisibility(View.VISIBLE);
				progressdialog = ProgressDialog.show(getActivity(), "请等待...",
						"正在为您加载...");
				new Thread(ycjrunnable).start();
			}
		});
	}
	/**
	 * Built while the fragment is constructed on the main thread, so it handles messages there: 1
	 * is a countdown tick, 9 the first list's data and 10 the second list's data.
	 */
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Once the fragment is detached getActivity returns null, and any message arriving
			// then is dropped.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				boolean isNeedCountTime = false;
				// Each tick subtracts 1000 ms: an item at "3500" goes to 2500, 1500, then 500, and
				// on the fourth tick to "0" because 500 is not above 1000. Items with a null
				// difftime are skipped.
				for (int index = 0; index < dataList.size(); index++) {
					ExamRaceModule goods = dataList.get(index);
					if (goods.getDifftime() != null) {
						long time = Long.parseLong(goods.getDifftime());
						if (time > 1000) {
							isNeedCountTime = true;
							goods.setDifftime("" + (time - 1000));
						} else {
							goods.setDifftime("0");
						}
					}
				}
				lineadapter.notifyDataSetChanged();
				if (isNeedCountTime) {
					// 重新计时
					handler.removeCallbacksAndMessages(null);
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case 9:
				// A null or empty response counts as no data: a toast is shown and the list is
				// blanked.
				if(msg.obj != null && !"".equals(msg.obj.toString())){
					ArrayList<ExamRaceModule>dataList=JoinRaceActivity.LineAthleticsGetList(getActivity(),
							msg.obj.toString());
					if (dataList == null || dataList.size() == 0) {
						Toast.makeText(getActivity(), "暂无数据",
								Toast.LENGTH_SHORT).show();
						getnulllistdata();
					} else {
						// The local list shadows the field, so the field is set through the outer
						// instance.
						JoinRaceActivity.this.dataList = dataList;
						getTestListData(JoinRaceActivity.this.dataList);
					}					
				}else {
					Toast.makeText(getActivity(), "暂无数据",
							Toast.LENGTH_SHORT).show();
					getnulllistdata();
				}				
				break;
			case 10:
				if(msg.obj != null && !"".equals(msg.obj.toString())){
					ArrayList<ExamRaceModule>ycjdataList=JoinRaceActivity.LineAthleticsGetList(getActivity(),
							msg.obj.toString());
					if (ycjdataList == null || ycjdataList.size() == 0) {
						Toast.makeText(getActivity(), "暂无数据",
								Toast.LENGTH_SHORT).show();
						getnullycjdata();
					} else {
						JoinRaceActivity.this.ycjdataList = ycjdataList;
						getYcjListData(JoinRaceActivity.this.ycjdataList);
					}					
				}else {
					getnullycjdata();
					Toast.makeText(getActivity(), "暂无数据",
							Toast.LENGTH_SHORT).show();
				}				
				break;
			}
		}
	};
	Runnable ycjrunnable = new Runnable() {

		@Override
		public void run() {
			// 定义消息
			Message msg = new Message();
			try {
				String data1 = LoginHelper.GetExamCompetition("mycj");
				msg.what = 10;
				msg.obj = data1;
				// The posted runnable and the message go to the same queue with no delay, so the
				// view becomes visible before message 10 is handled.
				handler.post(new Runnable() {
					@Override
					public void run() {
						list_already_view.setVisibility(View.VISIBLE);
					}
				});
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog is dismissed after the message is queued, whether the fetch succeeded or
			// threw.
			progressdialog.dismiss();
		}
	};

	Runnable runnable = new Runnable() {

		@SuppressLint("NewApi")
		@Override
		public void run() {
			// 定义消息
			Message msg = new Message();
			try {
				String data1 = LoginHelper.GetExamCompetition("mdcj");
				msg.what = 9;
				msg.obj = data1;
				list_view.setVisibility(View.VISIBLE);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressdialog.dismiss();
		}
	};
	// 解析比赛列表数据
		public static ArrayList<ExamRaceModule> LineAthleticsGetList(Context context,
				String serviceData) {
			// This empty list is what comes back when the network is unavailable, the data is
			// empty or parsing throws.
			ArrayList<ExamRaceModule> list = new ArrayList<ExamRaceModule>();
			new FileHelper(context);
			if (NetworkAvailable.isNetworkAvailable(context)) {
				try {
					if (serviceData.equals("") || serviceData == null) {
						
					} else {
						list = PullPraserService.parseLineExamList(serviceData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		}
		// 更新列表
		public void getYcjListData(ArrayList<ExamRaceModule> dataList) {
			// Every call builds a new adapter over the given list rather than updating the
			// existing one.
			this.ycjdataList = dataList;
			lineycjadapter = new LineReadyRaceAdapter(getActivity(),ycjdataList,
					R.layout.linealreadyraceitem);
			alreadylistview.setAdapter(lineycjadapter);
		}
		private void getnullycjdata(){
			try {
				// Clearing empties the list the current adapter holds; if nothing has loaded yet,
				// both fields are null and the exception is swallowed, leaving the view as it was.
				ycjdataList.clear();
				lineycjadapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
			
		}
		private void getnulllistdata(){
			try {
				// The first list gets a fresh empty list and adapter, so a later countdown tick
				// finds no items to update.
				dataList=new ArrayList<ExamRaceModule>();
				lineadapter = new LineRaceAdapter(getActivity(), dataList,
						R.layout.lineracelistitem);
				listView.setAdapter(lineadapter);
			} catch (Exception e) {
			}
			
		}
		// 更新列表
		@SuppressLint("NewApi")
		public void getTestListData(ArrayList<ExamRaceModule> dataList) {
			try {
				this.dataList = dataList;
				lineadapter = new LineRaceAdapter(getActivity(), this.dataList,
						R.layout.lineracelistitem);
				listView.setAdapter(lineadapter);
				// Starts the countdown; each tick reschedules itself while any item still has more
				// than 1000 ms left.
				handler.sendEmptyMessage(1);
			} catch (Exception e) {
			}
		}
	/**
	 * Both buttons go back to their unselected backgrounds before the clicked one is marked as
	 * selected.
	 */
	private void clearchecked(){
		racerdbtn.setBackgroundResource(R.drawable.dcj);
		racerabtnycj.setBackgroundResource(R.drawable.ycj);
	}
}
