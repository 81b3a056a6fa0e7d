/*
 * Lists online exams and counts down each exam's remaining time. onCreate reads the logged-in
 * user, binds the views and queues a type-3 Task with MainService; the result comes back through
 * refresh as task type, list and error code. The first list creates the adapter and posts one tick
 * to handler, which subtracts 1000 ms from every item's difftime each second and reposts while any
 * item is still above 1000. The back button finishes the activity.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.LineRaceAdapter;
import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.module.ExamRaceModule;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.Task;
import com.tencent.stat.StatService;

import java.util.ArrayList;

/***********************************************************************
 * 
 * 在线考试 列表数据   代码
 *
 **********************************************************************/
public class LineAthleticsListActivity extends AppActivity implements View.OnClickListener {

	private ImageButton image_backbutton;
	private TextView textView1View;//头部布局文字描述
	private ListView listView;
	private ArrayList<ExamRaceModule> dataList=new ArrayList<ExamRaceModule>();
	
	private LineRaceAdapter lineadapter;

	private int pageIndex;
	private String userId;
	private String yaoType;
	private LinearLayout pageLoading;
	
	private ProgressDialog progressdialog;
	
    boolean refreshable=true;
    private TextView tv;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examrace);
		StatService.trackCustomEvent(this,"onCreate", "");
		textView1View = (TextView)findViewById(R.id.textView1);
		textView1View.setText(getResources().getString(R.string.line_title_tname));
		pageIndex = 0;
		
		Users user =DbHelper.GetInstance().Selectdb("loginName");
		if (user !=null) {
			userId = user.getUserId();
			yaoType = user.getYaoType();
		} else {
			// Fallback identity used when no login record exists.
			userId = "00000000-0000-0000-0000-000000000000";
			yaoType = "1";
		}
		// Views are always bound; the dialog is shown only when the network is available, but
		// loadData still runs either way.
		initView();
		initEvent();
		if (NetworkAvailable.isNetworkAvailable(this
				.getApplication()) == true) {
			
			progressdialog=ProgressDialog.show(LineAthleticsListActivity.this,
					"", "正在为您加载数据...");
		} else {
			Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_SHORT)
					.show();
		}
		loadData(1);
	}
	/** 统计 */
	@Override
	protected void onResume() {
	    super.onResume();
	    StatService.onResume(this);
	}
	/** 统计 */
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Drops the pending countdown tick so the handler stops reposting itself after the screen
		// is gone.
		handler.removeMessages(1);
		super.onDestroy();
	}
	/** 初始化控件 */
	private void initView() {
		image_backbutton = (ImageButton) findViewById(R.id.testlist_back);
		listView = (ListView) findViewById(R.id.testlist_listview);
	}
	/** 控件监听事件 */
	private void initEvent() {
		image_backbutton.setOnClickListener(this);
	}
	
 	/**填充数据*/
	public void getTestListData(ArrayList<ExamRaceModule> list){
 		try {
			//无数据，初始adapter，有数据补充新加的数据。
			if (lineadapter == null) {
				dataList = list;
				lineadapter = new LineRaceAdapter(this, dataList, R.layout.lineraceitem);
				listView.setAdapter(lineadapter);
				handler.sendEmptyMessage(1);
			//添加更多
			} else {
				dataList.addAll(list);
				lineadapter.notifyDataSetChanged();
			}
 		}catch (Exception e) {
 		}
 	}
	
	@Override
	public void init() {
		
	}
	/** 返回事件 */
	@Override
	public void onClick(View v) {
		LineAthleticsListActivity.this.finish();
	}
	/** 加载考试列表 */
	public void loadData(int action) {
		Users users = DbHelper.GetInstance().Selectdb("loginName");
		if (users != null) {
			users.getUserId();
			users.getYaoType();
		}
		if (action == 1) {
			// Task type 3 matches the case handled in refresh; MainService is expected to call
			// refresh with the result.
			Task ts = new Task(3, null);
			MainService.newTask(ts);
		}
	}
	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] the exam list and param[2] an Integer error code; a
		// non-null, non-zero code shows the submit error toast.
		int typeView = (Integer) param[0];
		switch (typeView) {
		case 3:
			if(param[2]!=null&&(Integer)param[2]!=0){
				Toast.makeText(LineAthleticsListActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
        	}else{
        		@SuppressWarnings("unchecked")
				ArrayList<ExamRaceModule> list = (ArrayList<ExamRaceModule>) param[1];
        		// A null or empty list shows the parse error toast and leaves the current list
        		// unchanged.
        		if (list == null||list.size()==0) {
        			Toast.makeText(LineAthleticsListActivity.this, ToastCode.getXmlerror(),
        					Toast.LENGTH_SHORT).show();
        		} else {
        			dataList=list;
        			getTestListData(dataList);
        		}
        	}
        	// Dismissed whether or not data arrived; it is null when onCreate started without a
        	// network.
        	if (progressdialog != null) {
        		progressdialog.dismiss();
        	}
			break;
		}
	}
	private String sevectime;
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1:
				// One tick: difftime "2500" becomes "1500", then "500", then "0", and with no
				// other item above 1000 no further tick is posted.
				boolean isNeedCountTime = false;
				for(int i=0;i<dataList.size();i++){
					ExamRaceModule goods = dataList.get(i);
					if(goods.getDifftime() != null){
						// difftime is milliseconds as a string; a non-numeric value makes
						// parseLong throw.
						long time = Long.parseLong(goods.getDifftime());
						if(time > 1000){
							isNeedCountTime = true;
							goods.setDifftime(time - 1000 +"");
						}else{
							goods.setDifftime("0");
						}
					}
				}
				lineadapter.notifyDataSetChanged();
				if(isNeedCountTime){
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			}
		}
	};
	int lastItem = 0;
}
