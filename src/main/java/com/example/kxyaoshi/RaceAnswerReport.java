/*
 * Shows the result of a finished exam. onCreate reads the answer-card map, exam id, type, elapsed
 * time and score from the intent extras and fills the header views. It then sorts the card rows by
 * question number, groups them by question type and draws one numbered grid per type. Each row is
 * a list of strings: index 0 is the shown number, indexes 2 and 3 decide the cell colour, and
 * indexes 6 to 8 pick the type. The group state (questionTypeList, hashmapsum) is written once by
 * dataClassification and must exist before bindanswerreport reads it. Two buttons open
 * QuestionAnalysisActivityNew with the same exam id and type, differing only in the allfalse flag,
 * after a network and login check.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.kxyaoshi.widget.StationaryGridview;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceAnswerReport extends AppActivity implements View.OnClickListener{
	
	/**
	 * Answer card from the extras: each value is one question row whose index 0 must parse as an
	 * integer, since sorting uses it.
	 */
	private HashMap<String, List<String>> hashmap;	  //答题卡
	/**
	 * Question type name mapped to its rows in ascending number order, built by
	 * dataClassification; its keys match the entries of questionTypeList.
	 */
	private HashMap<String, ArrayList<List<String>>> hashmapsum;	  //答题卡

	private Handler handler;
	private String examid;
	private String type;	//试题类型
	private String time;	//考试时间
	private String allscroe = "";
	private View view_answer_card;
	private LinearLayout answer_card_ll;
	private TextView reporttypes;
	private GridView answer_gv;
	private TextView textresultpercent;		//百分比
	private TextView textresultRanking;		//排名
	private TextView total;
	private TextView tiems;                //考试时间
	private TextView resultroundProgressBar;
	private ImageButton imge;
	private LinearLayout falseprase;
	private LinearLayout allprase;
	
	private List<String> eMap;
	private List<Testresul> questionList;
	private TextView counts;
	
	
	private ArrayList<List<String>> qlist;
	private ArrayList<List<String>> radioList;               //单选题
	private ArrayList<List<String>> multiselectList;        //多选题
	private ArrayList<List<String>> scenelist;				//情景类
	private ArrayList<List<String>> judgelist;				//判断题
	List<String> gethashlist;
	
	private ProgressDialog progressdialog;
	
	/**
	 * Type names in the order each first appears among the sorted rows, which fixes the order of
	 * the sections on screen.
	 */
	List<String> questionTypeList = new ArrayList<String>();

	//从服务端获取考试结果数据
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			Message msg = Message.obtain();
			new Bundle();
			try {
				// A fixed default id is sent when no user row named loginName is stored.
				String UserId = "00000000-0000-0000-0000-000000000000";
				Users users = DbHelper.GetInstance().Selectdb("loginName");
				if (users != null) {
					UserId = users.getUserId();
				}
				// The query is the comma-joined exam id, user id and type; the reply string is
				// posted to the handler as message 5.
				String whereXml = examid + "," + UserId + "," + type;
				String data1 = WebServiceUtils.getService("GetData", "1", whereXml, "1", "18", "1");
				System.out.println(data1);
				msg.what = 5;
				msg.obj = data1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sits outside the try, so the dialog is dismissed whether or not the service call
			// threw.
			progressdialog.dismiss();

		}

	};

	/**
	 * Posts message 43 to the handler with no payload and then dismisses the progress dialog.
	 */
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {

			Message msg = Message.obtain();
			msg.what = 43;
			handler.sendMessage(msg);
			progressdialog.dismiss();

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.race_answer_report);
		StatService.trackCustomEvent(this, "onCreate", "");  //腾讯统计分析,统计Activity的生命周期
		
		// getExtras and the keyguard entry must both be present; a null bundle fails here and a
		// null map fails in dataClassification.
		Bundle bun = this.getIntent().getExtras();
		hashmap = (HashMap<String, List<String>>)bun.getSerializable("keyguard");   //答题卡
		hashmapsum = new HashMap<String, ArrayList<List<String>>>();   //答题卡
		examid = bun.getString("examid");       //考试编号
		type = bun.getString("type");             //考试编码
		time = bun.getString("time");               //考试时间
		allscroe = bun.getString("score");          //考试分数
		
		// Views must be looked up before listeners are attached and before any text below is set.
		intnitUI();
		uiOnclick();
		reporttypes.setText(getString(R.string.line_title_tname));
		// The header shows the moment this screen opens, formatted as two-digit month and day
		// followed by hour and minute.
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());

		TextView textgetTime = (TextView) findViewById(R.id.getTime);

		String str = formatter.format(curDate);
		textgetTime.setText(str);
		
 		// time must be a decimal integer string when present; an empty or missing value leaves the
 		// view unchanged, and a non-numeric one makes parseInt throw.
 		if(!TextUtils.isEmpty(time)){
			tiems.setText(getTimeFromInt(Integer.parseInt(time)));
 		}
		resultroundProgressBar.setText(String.valueOf(allscroe));
		// Grouping must run first: bindanswerreport only walks questionTypeList, which stays empty
		// until dataClassification fills it.
		this.dataClassification();
		this.bindanswerreport();
		
	}
	
/**
 * Splits the value into time/60 and time%60 and pads the remainder to two digits. For example, 125
 * gives 2 and 5, returned as "2:05", and 3725 gives "62:05" because nothing is carried into hours.
 * Zero or negative input returns "0:00".
 */
private String getTimeFromInt(int time) {
		
		String s = "";
		
		if(time <= 0){
			s = "0:00";
			return s;
		}
		
		int secondnd = time / 60;
		int million = time % 60;
		 
		String f = String.valueOf(secondnd);
		String s1 = "";
		if(million >= 10){
			s1 = String.valueOf(million);
		}else{
			s1 = "0"+ String.valueOf(million);
		}
		s = f +":"+s1;
		
		return s;
		
	}
		@Override
		protected void onResume() 
		{
			super.onResume();
			StatService.onResume( this );   //腾讯统计分析,统计Acitivity的生命周期
		}
		
		@Override
		protected void onPause() 
		{
			super.onPause();
			StatService.onPause( this );    //腾讯统计分析,统计Acitivity的生命周期
		}
 
	private void bindanswerreport() {
		int ii = 0;
		// The first five sections get the numerals in numsum; from the sixth on the label falls
		// back to digits, so ii = 5 gives "6、".
		String[]	numsum = { "一、", "二、", "三、", "四、", "五、" };
		 for (String tmp:questionTypeList) { 
			    refreshView(ii < numsum.length ? numsum[ii] : (ii + 1) + "、", tmp,hashmapsum.get(tmp)); //显示试题类型及其下面的答题卡
			    ii=ii+1;
			 } 
		
		
		
	}
 
	private void dataClassification() {
		radioList = new ArrayList<List<String>>();           //单选题
		multiselectList = new ArrayList<List<String>>();    //多选题
		scenelist = new ArrayList<List<String>>();        //情景类
		judgelist= new ArrayList<List<String>>();         //判断题
		 
		
		// Copies the entries into a list so they can be sorted, since the HashMap keeps no order.
		List<Map.Entry<String, List<String>>> infoIds = new ArrayList<Map.Entry<String, List<String>>>(hashmap.entrySet());  
		
		Collections.sort(infoIds, new Comparator<Map.Entry<String, List<String>>>() {   
	        //升序排序
       @Override
       public int compare(Map.Entry<String, List<String>> o1,
                Map.Entry<String, List<String>> o2) {
            // Orders rows by the integer in index 0, ascending; a row whose index 0 is not an
            // integer makes parseInt throw and aborts onCreate.
            return (Integer.parseInt(o1.getValue().get(0).toString())-Integer.parseInt(o2.getValue().get(0).toString()));
        }
        
		});	
		
		
                
		for(int x=0; x<infoIds.size(); x++) {
			gethashlist = infoIds.get(x).getValue();
			// The type normally sits at index 7, but rows whose index 6 is 情景类 are grouped by
			// index 8 instead, so such rows need at least nine entries.
			String qstype = gethashlist.get(7);   
			if (gethashlist.get(6).equals("情景类")){
			 	qstype = gethashlist.get(8);
			}
			// A new type gets a fresh list and a place at the end of questionTypeList. A known
			// type appends to its existing list, so rows keep their sorted order inside each
			// group.
			if (!questionTypeList.contains((qstype))){     //分题型
		    	questionTypeList.add(qstype); 
		    	qlist = new ArrayList<List<String>>();
		    	qlist.add(gethashlist);
		    	hashmapsum.put(String.valueOf(qstype),qlist);              //类型及试题
		    }
		    else {
		    	qlist = hashmapsum.get(qstype);                    //取出该类型所对应的试题
		    	qlist.add(gethashlist);
		    } 
			}   
	}
	
	//加载答题卡数据
	private void refreshView(String txtorder,String ename,ArrayList<List<String>> list) {
		// Each call inflates a new section and appends it to answer_card_ll, so sections stack in
		// call order.
		view_answer_card = View.inflate(getApplicationContext(),R.layout.view_answer_card, null);
		TextView topic_type_tv = (TextView) view_answer_card.findViewById(R.id.topic_type_tv);
		topic_type_tv.setText(txtorder+ename);
		answer_gv = (StationaryGridview) view_answer_card.findViewById(R.id.answer_gv);
		answer_gv.setFocusable(false);
		// A transparent selector keeps the grid from drawing a highlight on tapped cells.
		answer_gv.setSelector(new ColorDrawable(0));
		answer_gv.setAdapter(new optionAdapter(this,list));
		answer_card_ll.addView(view_answer_card);
	}
	
	
	
	
	/**
	 * Must run before uiOnclick, which attaches listeners to the views found here.
	 */
	public void intnitUI() {
		tiems = (TextView)this.findViewById(R.id.tiems);
		resultroundProgressBar = (TextView)this.findViewById(R.id.resultroundProgressBar1);
		falseprase = (LinearLayout)this.findViewById(R.id.falseprase);
		allprase = (LinearLayout)this.findViewById(R.id.allprase);
		reporttypes = (TextView)this.findViewById(R.id.reporttype);
		imge = (ImageButton)this.findViewById(R.id.answersheet_backs);
		answer_card_ll = (LinearLayout)this.findViewById(R.id.answer_card_ll_1);

	}
	
	public void uiOnclick() {
		falseprase.setOnClickListener(this);
		allprase.setOnClickListener(this);
		imge.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		
		switch (arg0.getId()) {
		case R.id.answersheet_backs:
			this.finish();
			break;
		// Both analysis buttons show a toast and stop when no network is available, and go on only
		// when LoginHelper.OutUser does not return "-1". They pass allfalse "0" here and "1" for
		// falseprase.
		case R.id.allprase:
			boolean isonline = NetworkAvailable.isNetworkAvailable(getApplication());
			if(!isonline){
				Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_SHORT).show();
				return;
			}else{
						String out = LoginHelper.OutUser(this);
						if(!out.equals("-1")){
					Intent allintent = new Intent(this,QuestionAnalysisActivityNew.class);
					Bundle buns = new Bundle();
					buns.putString("examidIds", examid);
					buns.putString("type", type);
					buns.putString("allfalse", "0");
					allintent.putExtras(buns);
					startActivity(allintent);
						}
			}

			break;
		case R.id.falseprase:
			boolean isonline1 = NetworkAvailable.isNetworkAvailable(getApplication());
			if(!isonline1){
				Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_SHORT).show();
				return;
			}else{
						String out = LoginHelper.OutUser(this);
						if(!out.equals("-1")){
					Intent intent = new Intent(this,QuestionAnalysisActivityNew.class);
					Bundle bun = new Bundle();
					bun.putString("examidIds", examid);
					bun.putString("type", type);
					bun.putString("allfalse", "1");
					intent.putExtras(bun);
					startActivity(intent);
						}
			}

			break;
		default:break;

		}

}

@Override
	public void refresh(Object... param) {

	}
	@Override
	public void init() {

	}
		
		/**
		 * Grid adapter for one type's rows: every cell shows the row's index 0 and is coloured
		 * from indexes 2 and 3.
		 */
		public class optionAdapter extends BaseAdapter{
			
		private ArrayList<List<String>> list;
		private Activity activity;
		
		private LayoutInflater inflater = null;
		
		public optionAdapter(Activity a, ArrayList<List<String>> list) {
			this.list = list;
			this.activity = a;
			inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int arg0) {
				// Returns the position itself rather than the row.
				return arg0;
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				// Reuses a recycled cell when one is passed in, inflating only the first time.
				if (convertView == null) {
						view = inflater.inflate(R.layout.answersheet_item_activity, null);
				}
				TextView tv = (TextView) view.findViewById(R.id.card1);
				tv.setText(list.get(position).get(0));					
				// Also stores the current row in the activity field eMap, which the colour checks
				// below read.
				RaceAnswerReport.this.eMap = list.get(position);
				// Gray means unanswered, when index 3 is exactly 未做答. Otherwise any 未做答 marker is
				// stripped from index 3 before comparing it with index 2: "AB" against "AB" gives
				// blue, and "AB" against "A" gives red.
				if ("未做答".equals(eMap.get(3))) {
					tv.setBackgroundResource(R.drawable.circle_gray);
					tv.setTextColor(getResources().getColor(R.color.qianlan));
				}else if(eMap.get(2).equals(eMap.get(3).replace("未做答", ""))){                      //判断对错
					tv.setBackgroundResource(R.drawable.circle_blue);
					tv.setTextColor(getResources().getColor(R.color.white));
				}
				else {
					tv.setBackgroundResource(R.drawable.circle_red);
					tv.setTextColor(getResources().getColor(R.color.white));

				}

				return view;
 
			}

		}

	/**
	 * True only when the standard answer is non-null and equal to the user answer, so a null user
	 * answer gives false.
	 */
	private boolean SingleSelectionAnswer(String StandardAnswer,String UserAnswer)
	{
		if(null!=StandardAnswer&&StandardAnswer.equals(UserAnswer))
		{
            return true;
		}else
		{
			return false;
		}
	}

}
