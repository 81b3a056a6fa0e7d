/*
 * Builds a practice report screen from a question map passed in the launching Intent. onCreate
 * groups the questions by type and adds one answer-card grid per type to answer_card_ll. It then
 * starts a background request whose reply goes to a Handler that fills in the correct count,
 * total, percentage and ranking. Click handling either closes the screen or opens
 * QuestionAnalysisActivity with the same exam id and type. The handler field must exist before the
 * worker thread runs, which is why onCreate assigns it before starting the thread.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.Testresul;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.kxyaoshi.widget.StationaryGridview;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PracticeReportActivityNew extends AppActivity  implements View.OnClickListener{
	private ProgressDialog progressdialog;
	private List<Testresul> questionList;
	// 正确率
	private TextView textresultpercent;
	private TextView resultroundProgressBar;
	// 排名
	private TextView textresultRanking;
	/**
	 * Questions keyed by "0", "1", … up to size minus one; dataClassification reads the keys in
	 * that order. In each row, index 1 is compared with the user's answer at index 2, index 3 is
	 * the grid label, and indices 7, 8 and 9 choose the group.
	 */
	private HashMap<String, List<String>> hashmap;
	private LinearLayout falseprase;
	private LinearLayout allprase;
	private String examid;
	private TextView tiems;
	private String time;
	private String type;
	private TextView reporttypes;
	private Handler handler;
	private TextView counts;
	private TextView total;
	private ImageButton imge;
	/**
	 * Group names in first-seen order; this order sets the order of the card sections.
	 */
	List<String> questionTypeList = new ArrayList<String>();
	private ArrayList<List<String>> radioList;
	private ArrayList<List<String>> multiselectList;
	private ArrayList<List<String>> judgelist;
	private ArrayList<List<String>> scenelist;
	/**
	 * Maps each group name to its rows; it is filled only by dataClassification, and
	 * bindanswerreport reads it.
	 */
	private HashMap<String, ArrayList<List<String>>> hashmapsum;
	private ArrayList<List<String>> qlist;
	private LinearLayout answer_card_ll;
	private View view_answer_card;
	private GridView answer_gv;
	List<String> gethashlist ;
	/**
	 * Set by optionAdapter.getView for the row being drawn, so it is shared by every grid and
	 * always holds the last row bound.
	 */
	private List<String> eMap;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.answerreport_activitytwo);
		 StatService.trackCustomEvent(this, "onCreate", "");
		 // 获取试题的集合
		 Bundle bun = getIntent().getExtras();
		 hashmap = (HashMap<String, List<String>>) bun
					.getSerializable("keyguard");
		 hashmapsum = new HashMap<String, ArrayList<List<String>>>();
		 examid = bun.getString("examid");
		 type = bun.getString("type");
		 time = bun.getString("time");
		 // 初始化控件
		 intnitUI();
		 uiOnclick();
		 tiems.setText(time);
		 // Each type code picks the report label; a code not listed here leaves the text the
		 // layout gives it.
		 if (type.equals("1")) {
			 reporttypes.setText("随便练练");
		 } else if (type.equals("0")) {
			 reporttypes.setText("章节练习");
		 } else if (type.equals("2")) {
			 reporttypes.setText("模拟考试");
		 } else if (type.equals("4")) {
			 reporttypes.setText("错题考试");
		 }else if (type.equals("5")) {
			 reporttypes.setText("收藏考试");
		 }else if (type.equals("6")) {
			 reporttypes.setText("课后练习");
		 }
		 TextView textgetTime = (TextView) findViewById(R.id.getTime);
		 SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		 Date curDate = new Date(System.currentTimeMillis());
		 String str = formatter.format(curDate);
		 textgetTime.setText(str);
		 // The grouping must run before bindanswerreport, which reads questionTypeList and
		 // hashmapsum.
		 dataClassification();
		// 试题卡
		 bindanswerreport();
		 // 线程
		 handler = new Handler() {
			 @SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				msg.getData();
				switch (msg.what) {
				// Code 5 is the only success path; the worker sets it after a request that did not
				// throw.
				case 5:
					if (msg.obj == null) {
						Toast.makeText(PracticeReportActivityNew.this,ToastCode.getXmlerror(), 1).show();
					} else {
						try {
							questionList = PullPraserService.testresultdata(String.valueOf(msg.obj));
							for (Testresul r : questionList) {
								// Both counts arrive as strings and are parsed as floats so the
								// division keeps the fraction. For example, 7 correct of 10 gives
								// 0.7 × 100 = 70. A zero total gives Infinity or NaN, which the
								// int cast turns into Integer.MAX_VALUE or 0.
								float textpictureAddTextWidth = Float.parseFloat(r.getCorrectNum());
								float thequestionSources = Float.parseFloat(r.getQuetsioncount());
								// 正确率
								int percert = (int) (textpictureAddTextWidth / thequestionSources * 100);
								// If the parser returns several results, each one overwrites the
								// same views, so the last one is what shows.
								resultroundProgressBar.setText(String.valueOf(percert));
								// 排名
								textresultRanking.setText(String.valueOf(r.getPeoplenum()));
								tiems.setText(time);
								counts.setText(String.valueOf(r.getCorrectNum()));
								total.setText(String.valueOf(r.getQuetsioncount()));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(PracticeReportActivityNew.this,ToastCode.getXmlerror(), 1).show();
						}
					}
					break;
				default:
					// The empty message sent when the request throws has code 0, so it lands here.
					Toast.makeText(PracticeReportActivityNew.this,ToastCode.getXmlerror(), 1).show();
				    break;
				 }
			}
		 };
		 progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");
		 // A missing network only shows a toast; the request thread still starts.
		 if(NetworkAvailable.isNetworkAvailable(getApplication())==false){
			 Toast.makeText(this, ToastCode.getNetwork(), 1).show();
		 }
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
		StatService.onPause(this);
	}
	
	/**
	 * 初始化控件
	 */
	public void intnitUI(){
		tiems = (TextView)findViewById(R.id.tiems);
		counts = (TextView)findViewById(R.id.counts);
		total = (TextView)findViewById(R.id.total);
		// 正确率
		resultroundProgressBar = (TextView) findViewById(R.id.resultroundProgressBar1);
		// 排名
		textresultRanking = (TextView) findViewById(R.id.resultRanking);
		falseprase = (LinearLayout)findViewById(R.id.falseprase);
		allprase = (LinearLayout)findViewById(R.id.allprase);
		reporttypes = (TextView)findViewById(R.id.reporttype);
		imge = (ImageButton)findViewById(R.id.answersheet_backs);
	    answer_card_ll = (LinearLayout) findViewById(R.id.answer_card_ll_1);
	}
	
	
	
	/**
	 * 按钮点击事件
	 */
	public void uiOnclick(){
		falseprase.setOnClickListener(this);
		allprase.setOnClickListener(this);
		imge.setOnClickListener(this);
	}
	
	
	
	// 线程
	Runnable runnable = new Runnable() {
		 @Override
		public void run() {
			Message msg = Message.obtain();
			new Bundle();
			try {
				// Default user id, replaced by the stored user's id when the database lookup finds
				// one.
				String UserId = "00000000-0000-0000-0000-000000000000";
				Users users = DbHelper.GetInstance().Selectdb("loginName");
				if (users != null) {
					UserId = users.getUserId();
				}
				// The service takes one comma-joined argument: exam id, user id, type, in that
				// order.
				String param = examid + "," + UserId + "," + type;
				String str2 = WebServiceUtils.getService("GetData", "1", param, "1", "18", "1");
				System.out.println(str2);
				// The raw reply is passed as msg.obj; the handler parses it on the main thread.
				msg.what = 5;
				msg.obj = str2;
				// If the request throws, an empty message is sent instead so an error toast
				// appears before the dialog is dismissed.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
			progressdialog.dismiss();
		}
	 };


	@Override
    public void init() {
		
	}


	@Override
	public void refresh(Object... param) {
		
	}


	


	@Override
	public void onClick(View arg0) {
		   switch(arg0.getId()){
		    		// The back button closes the report.
		    		case R.id.answersheet_backs:finish();break;
		    		case R.id.allprase:
		    				 if(NetworkAvailable.isNetworkAvailable(getApplication())==false){
							    		 Toast.makeText(this, ToastCode.getNetwork(), 0).show();
							 }else{
	                             // Navigation happens only when LoginHelper.OutUser does not
	                             // return "-1".
	                             if(!LoginHelper.OutUser(this).equals("-1")){
									 Intent allintent = new Intent(PracticeReportActivityNew.this,QuestionAnalysisActivity.class);
		    	         			 Bundle buns = new Bundle();
		    	         			 buns.putString("examidIds", examid);
									 buns.putString("type", type);
		    	         			 // The two buttons open the same screen and differ only in
		    	         			 // this flag: "0" here, "1" for falseprase.
		    	         			 buns.putString("allfalse", "0");
		    	         			 allintent.putExtras(buns);
									 startActivity(allintent);
	                             }
							   }
		    		break;
		    		case R.id.falseprase:
							   if(NetworkAvailable.isNetworkAvailable(getApplication())==false){

							    		 Toast.makeText(this, ToastCode.getNetwork(), 0).show();
							   }else{
	                             if(!LoginHelper.OutUser(this).equals("-1")){
									 Intent intent = new Intent(PracticeReportActivityNew.this,QuestionAnalysisActivity.class);
							         Bundle bun = new Bundle();
									 bun.putString("examidIds", examid);
									 bun.putString("type", type);
									 bun.putString("allfalse", "1");
									 intent.putExtras(bun);
									 startActivity(intent);
							      }
								}
							   
		    		break;
		    
		    }
		
	}
	
	
	private void dataClassification() {
		
		// 单选题
		radioList = new ArrayList<List<String>>();
		// 多选题
		multiselectList = new ArrayList<List<String>>();
		// 情景类
		scenelist = new ArrayList<List<String>>();
		// 判断题
		judgelist = new ArrayList<List<String>>();
		//进行分类
		for ( int x = 0 ;x<hashmap.size();x++){
			// Rows are read by string index; a missing key makes gethashlist null.
			gethashlist = hashmap.get(String.valueOf(x));
			String qstype = gethashlist.get(9);
			// Rows whose index 7 is "情景类" are grouped by index 8 instead of index 9. For example,
			// rows of groups A, B and A give questionTypeList [A, B], and group A holds two rows.
			if(gethashlist.get(7).equals("情景类")){
				qstype = gethashlist.get(8);
			}
			// A new group gets a fresh list that is stored in hashmapsum; later rows of that group
			// are added to the same stored list.
			if(!questionTypeList.contains(qstype)){
				questionTypeList.add(qstype);
				qlist = new ArrayList<List<String>>();
				qlist.add(gethashlist);
				hashmapsum.put(String.valueOf(qstype), qlist);
			}else{
				qlist = hashmapsum.get(qstype);
				qlist.add(gethashlist);
			}
		}
	}
	


	/**
	 * 绑定试题卡
	 */
	private void bindanswerreport() {
		int ii = 0;
		// Section prefixes are picked by each group's position in questionTypeList.
		String[] numsum = { "一、", "二、", "三、", "四、", "五、", "六、", "七、",
				"八、", "九、", "十、", "十一、", "十二、", "十三、", "十四、", "十五、",
				"十六、", "十七、", "十八、", "十九、", "二十、" };
		for(String tmp : questionTypeList){
			refreshView(numsum[ii],tmp,hashmapsum.get(tmp));
			ii++;
		}
	}

	/**
	 * 每道题的答案
	 * 
	 * @param txtorder
	 *            顺序
	 * @param ename
	 *            名称
	 * @param list
	 *            集合
	 */
	private void refreshView(String txtorder, String ename,
			ArrayList<List<String>> list) {
		// Each group inflates its own card view, so answer_card_ll gets one child per group in
		// questionTypeList order.
		view_answer_card = View.inflate(getApplicationContext(),
				R.layout.view_answer_card, null);
		TextView topic_type_tv = (TextView) view_answer_card
				.findViewById(R.id.topic_type_tv);

		topic_type_tv.setText(txtorder + ename);
		answer_gv = (StationaryGridview) view_answer_card
				.findViewById(R.id.answer_gv);
		answer_gv.setFocusable(false);
		// A color value of zero is fully transparent, so the grid's selection highlight does not
		// show.
		answer_gv.setSelector(new ColorDrawable(00000000));
		answer_gv.setAdapter(new optionAdapter(this, list));
		answer_card_ll.addView(view_answer_card);
	}
	
	/**
	 * Adapter for one group's grid; each cell shows one question's label and colors it by the
	 * answer state.
	 */
	public class optionAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<List<String>> list;
		private LayoutInflater inflater = null;

		public optionAdapter(Activity a, ArrayList<List<String>> list) {
			this.list = list;
			activity = a;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		};

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the row; getView reads rows straight from list.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled cell view is reused as is; only a new one is inflated.
			if (convertView == null)
				view = inflater.inflate(R.layout.answersheet_item_activity, null);
			TextView tv = (TextView) view.findViewById(R.id.card1);
			tv.setText(list.get(position).get(3));
			eMap = list.get(position);
			// 灰色：未作答；蓝色：答对；红色：答错
			if("未做答".equals(eMap.get(2))){
				tv.setBackgroundResource(R.drawable.circle_gray);
				tv.setTextColor(getResources().getColor(R.color.qianlan));
			}else if(eMap.get(1).equals(eMap.get(2).replace("未做答", ""))){
				tv.setBackgroundResource(R.drawable.circle_blue);
				tv.setTextColor(getResources().getColor(R.color.white));
			}else{
				tv.setBackgroundResource(R.drawable.circle_red);
				tv.setTextColor(getResources().getColor(R.color.white));
			}
			return view;
		};

	}

}
