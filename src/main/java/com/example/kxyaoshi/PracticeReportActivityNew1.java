/*
 * Shows a practice result report: the incoming per-question answer map is grouped by question type
 * into numbered answer-card grids, and each cell is colored gray, blue or red by comparing the
 * user's answer with the standard one. A percentage score comes either from counting local matches
 * (type "2") or from a web service reply parsed after a worker thread fetches it (type "6"). Both
 * paths post a message to a main-thread Handler that fills the score and time views. The answer
 * map, the type grouping and the type order list are filled once in onCreate and then read by the
 * adapters and the scoring code. Buttons open the question analysis screen for all questions or
 * only wrong ones, and the back button broadcasts and closes.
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
import android.widget.ImageView;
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
import java.util.Iterator;
import java.util.List;

public class PracticeReportActivityNew1 extends AppActivity implements View.OnClickListener {
	private TextView parent;
	private LinearLayout falseprase;
	private LinearLayout allprase;
	private TextView textresultpercent;
	private TextView reporttypes;
	private ImageView baifenhao;
	private TextView textresultRanking;
	private TextView total;
	private TextView resultroundProgressBar;
	/**
	 * Working reference reused by dataClassification; after grouping it points at whichever type
	 * group was touched last.
	 */
	private ArrayList<List<String>> qlist;
	/**
	 * Maps a question type name to its questions in incoming order; its keys are exactly the
	 * entries of questionTypeList.
	 */
	private HashMap<String, ArrayList<List<String>>> hashmapsum;
	/**
	 * Per-question lists keyed "0", "1", and so on. Positions read here: 1 standard answer, 2 user
	 * answer or the unanswered marker, 5 score, 6 to 8 type info, 9 cell label.
	 */
	private HashMap<String, List<String>> hashmap;
	private ArrayList<List<String>> multiselectList;

	private Handler handler;
	private List<Testresul> questionList;
	private View view_answer_card;
	private LinearLayout answer_card_ll;
	private GridView answer_gv;
	private String type;
	private ProgressDialog progressdialog;
	private String examid;
	private ArrayList<List<String>> radioList;
	private ArrayList<List<String>> judgelist;
	private ArrayList<List<String>> scenelist;
	private String time;
	/**
	 * Type names in first-seen order; this order decides card order and which heading numeral each
	 * card gets.
	 */
	List<String> questionTypeList = new ArrayList<String>();

	private TextView tiems;

	private ImageButton imge;
	/**
	 * Grid adapter for one type group: one cell per question, labelled from element 9 of its list.
	 */
	public class optionAdapter extends BaseAdapter {
		private LayoutInflater		inflater = null;
		private Activity			activity;
		private ArrayList<List<String>> list;

		public optionAdapter(Activity a, ArrayList<List<String>> list) {
			this.list = list;
			activity = a;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				view = inflater.inflate(R.layout.answersheet_item_activity, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.card1);
			tv.setText(list.get(position).get(9));
			// eMap is the activity-level field, overwritten on every getView call, so it only
			// holds the row being drawn right now.
			eMap=list.get(position);
			// Unanswered cells are gray. Otherwise the marker is stripped from the user answer
			// before comparing, so standard "AB" with user "AB" turns blue and user "AC" turns
			// red.
			if ("未做答".equals(eMap.get(2))) {
				tv.setBackgroundResource(R.drawable.circle_gray);
				tv.setTextColor(getResources().getColor(R.color.qianlan));
			} else if (eMap.get(1).equals(eMap.get(2).replace("未做答", ""))) {
				tv.setBackgroundResource(R.drawable.circle_blue);
				tv.setTextColor(getResources().getColor(R.color.white));
			} else {
				tv.setBackgroundResource(R.drawable.circle_red);
				tv.setTextColor(getResources().getColor(R.color.white));
			}
			return view;
		}
	}

	/**
	 * Covers the whole answer map in index order, numbering cells position+1 with the same
	 * coloring; it looks cells up by position string, so keys must run "0" to size-1.
	 */
	public class AdapterForSetTextViewColors extends BaseAdapter {
		private LayoutInflater	inflater = null;
		private Activity		activity;
		HashMap<String, List<String>> map;

		public AdapterForSetTextViewColors(Activity act,HashMap<String, List<String>> Map) {
			map=Map;
			activity = act;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return map.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				view = inflater.inflate(R.layout.answersheet_item_activity, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.card1);
			List<String> value=map.get(String.valueOf(position));
			tv.setText(String.valueOf(position+1));
			if (value.get(2).equals("未做答")) {
				tv.setBackgroundResource(R.drawable.circle_gray);
				tv.setTextColor(getResources().getColor(R.color.qianlan));
			} else if (value.get(1).equals(value.get(2).replace("未做答", ""))) {
				tv.setBackgroundResource(R.drawable.circle_blue);
				tv.setTextColor(getResources().getColor(R.color.white));
			} else {
				tv.setBackgroundResource(R.drawable.circle_red);
				tv.setTextColor(getResources().getColor(R.color.white));
			}
			return view;
		}
	}

	private List<String> eMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answerreport_activitytwo1);
		StatService.trackCustomEvent(this, "onCreate", "");
		Bundle bun = getIntent().getExtras();
		// dataClassification and the scoring loops look up keys "0" to size-1, so a gap in this
		// map's keys yields a null question list.
		this.hashmap = (HashMap) bun.getSerializable("keyguard");
		hashmapsum = new HashMap<String, ArrayList<List<String>>>();
		examid=bun.getString("examid");
		this.type = bun.getString("type");
		this.time=bun.getString("time");
		intnitUI();
		uiOnclick();
		// A type code not listed here leaves the layout's default heading text.
		if (this.type.equals("1")) {
			reporttypes.setText("随便练练");
		} else  if (this.type.equals("0")) {
			reporttypes.setText("章节练习");
		}else  if (this.type.equals("2")) {
			reporttypes.setText("精选试题");
		}else  if (this.type.equals("4")) {
			reporttypes.setText("错题考试");
		}else  if (this.type.equals("5")) {
			reporttypes.setText("收藏考试");
		}else if(this.type.equals("6")){
			reporttypes.setText("课后练习");
		}else if(this.type.equals("7")){
			reporttypes.setText("随机练习");
		}else if(this.type.equals("8")){
			reporttypes.setText("顺序练习");
		}else if (this.type.equals("3")) {
			reporttypes.setText("在线竞技");
		} 
		TextView textgetTime=(TextView) findViewById(R.id.getTime);
		SimpleDateFormat formatter    = new SimpleDateFormat("MM-dd HH:mm");    
		Date curDate    =  new Date(System.currentTimeMillis());//获取当前时间     
		String    str    =    formatter.format(curDate);   
		textgetTime.setText(str);
		// Must run before bindanswerreport, which walks the questionTypeList and hashmapsum filled
		// here.
		dataClassification();
		bindanswerreport();
		// Assigned before either worker thread starts, since both runnables post to this field.
		// Message 5 carries the server reply in obj; message 43 asks for local scoring.
		handler = new Handler() {
			@SuppressLint("HandlerLeak")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				msg.getData();
				switch (msg.what) {
				case 5:
					if (msg.obj == null) {
						Toast.makeText(PracticeReportActivityNew1.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
					} else {
						try {
							questionList = PullPraserService.testresultdata(String.valueOf(msg.obj));
							for (Testresul t1 : questionList) {
								//解析参数
								float currentPro=Float.parseFloat(t1.getCorrectNum());
								float maxPro=Float.parseFloat(t1.getQuetsioncount());
								//转换成百分数
								int percent=(int)((currentPro/maxPro)*100F);
								resultroundProgressBar.setText(String.valueOf(percent));
								tiems.setText(time);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(PracticeReportActivityNew1.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
						}
					}
					break;
				case 43:
					//统计答对的题数，计算正确率
					int score =0;
					Integer sumcount=hashmap.size();
					for (int x = 0; x < hashmap.size(); x++) {
						List<String> array = hashmap.get(String.valueOf(x));
						if (SingleSelectionAnswer(array.get(1), array.get(2))) {
							score++;
						}
					}
					int percent=0;
					if(sumcount!=0)
					{
						percent=(int) (((float) score/sumcount)*100f);
					}
					resultroundProgressBar.setText(percent+"");
					tiems.setText(time);
					break;
				default:
					Toast.makeText(PracticeReportActivityNew1.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
					break;
				}

			}
		};
		progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");//添加等待进度条
		// Without a network connection no thread starts, so the score and time views keep their
		// layout text.
		if (NetworkAvailable.isNetworkAvailable(getApplication()) == false) {
			Toast.makeText(this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
			progressdialog.dismiss();
		} else {
			// Only type "2" (local count) and type "6" (server data) load a score; every other
			// type just closes the dialog.
			if(type.equals("2"))
			{
				new Thread(runnable1).start();
			}else if(type.equals("6"))
			{
				new Thread(runnable).start();
			}else
			{
				progressdialog.dismiss();
			}
		}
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
	public void intnitUI(){
		tiems=(TextView) findViewById(R.id.tiems);
		resultroundProgressBar=(TextView)findViewById(R.id.resultroundProgressBar1);
		parent=(TextView) findViewById(R.id.parent);
		baifenhao=(ImageView) findViewById(R.id.baifenhao);
		falseprase=(LinearLayout) findViewById(R.id.falseprase);
		allprase=(LinearLayout) findViewById(R.id.allprase);
		reporttypes=(TextView) findViewById(R.id.reporttype);
		imge=(ImageButton) findViewById(R.id.answersheet_backs);
		answer_card_ll=(LinearLayout) findViewById(R.id.answer_card_ll_1);
	}
	public void uiOnclick(){
		falseprase.setOnClickListener(this);
		allprase.setOnClickListener(this);
		imge.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Broadcasts the action with its state extra before finishing, so receivers of this action
		// learn the report was closed.
		case R.id.answersheet_backs: {
			Intent intent = new Intent();
			// 设置Action
			intent.setAction("cn.abel.action.broadcast");
			intent.putExtra("state", "Abel");
			sendBroadcast(intent);
			finish();
			break;
		}
		case R.id.allprase:
			// Both analysis buttons need a network and a LoginHelper.OutUser result other than
			// "-1"; they differ only in the allfalse extra, "0" here and "1" for falseprase.
			if (NetworkAvailable.isNetworkAvailable(getApplication()) == false) {
				Toast.makeText(this, ToastCode.getXmlerror(), Toast.LENGTH_SHORT).show();
			} else {
				String str =LoginHelper.OutUser(this);
				if (!str.equals("-1")) {
					Intent allintent = new Intent(PracticeReportActivityNew1.this,QuestionAnalysisActivityNew.class);
					Bundle buns=new Bundle();
					buns.putString("examidIds", this.examid);
					buns.putString("type", this.type);
					buns.putString("allfalse", "0");
					allintent.putExtras(buns);
					startActivity(allintent);
				}
			}
			break;
		case R.id.falseprase:
			if (NetworkAvailable.isNetworkAvailable(getApplication()) == false) {
				Toast.makeText(this, ToastCode.getXmlerror(), Toast.LENGTH_SHORT).show();
			} else {
				String utils =LoginHelper.OutUser(this);
				if (!utils.equals("-1")) {
					Intent intent = new Intent(PracticeReportActivityNew1.this,QuestionAnalysisActivityNew.class);
					Bundle bun = new Bundle();
					bun.putString("examidIds", this.examid);
					bun.putString("type", this.type);
					bun.putString("allfalse", "1");
					intent.putExtras(bun);
					startActivity(intent);
				}
			}
			break;
		}
	}
	/**
	 * A question's type name comes from element 8, or from element 7 when element 6 is "情景类". The
	 * first time a type appears it is appended to questionTypeList and gets a new list; later
	 * questions of that type join that list. For example, types A, B, A give the order [A, B],
	 * with A holding questions 0 and 2.
	 */
	private void dataClassification()
	{
		radioList = new ArrayList<List<String>>();
		multiselectList = new ArrayList<List<String>>();
		scenelist = new ArrayList<List<String>>();
		judgelist= new ArrayList<List<String>>();
		for (int x = 0; x < this.hashmap.size(); x++) {
			this.gethashlist = this.hashmap.get(String.valueOf(x));
			String qstype = ((String) this.gethashlist.get(8));
			Object b = this.gethashlist.get(6);
			if (b.equals("情景类")) {
				qstype = (String) this.gethashlist.get(7);
			}
			if (!questionTypeList.contains(qstype)) {
				questionTypeList.add(qstype);
				qlist = new ArrayList<List<String>>();
				qlist.add(this.gethashlist);
				this.hashmapsum.put(String.valueOf(qstype), qlist);
			} else {
				qlist = this.hashmapsum.get(qstype);
				qlist.add(this.gethashlist);
			}
		}
	}
	List<String> gethashlist;
	/**
	 * Sends "examid,UserId,type" to the service. UserId is the stored "loginName" user's id when
	 * that record exists, else the preset string. On failure it sends an empty message 5, whose
	 * null obj makes the handler show the error toast.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			Message msg = Message.obtain();
			Bundle b = new Bundle();
			try {
				String UserId="00000000-0000-0000-0000-000000000000";
				Users users=DbHelper.GetInstance().Selectdb("loginName");
				if(users!=null)
				{
					UserId=users.getUserId();
				}
				String str = examid+","+UserId+","+type;
				String data = WebServiceUtils.getService("GetData", "1", str,//获取试题分析数据
						"1", "18", "1");
				System.out.println(data);
				msg.what = 5;
				msg.obj = data;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(5);
			}
			// Reached after either the reply or the empty message is posted, so the dialog closes
			// on both outcomes.
			progressdialog.dismiss();
		}
	};
	/**
	 * Does no network work; it only posts message 43 so the counting runs on the main thread.
	 */
	Runnable runnable1 = new Runnable() {
		public void run() {
			Message msg = Message.obtain();
				msg.what = 43;
				handler.sendMessage(msg);
			progressdialog.dismiss();
		}
	};
	/**
	 * True only when the standard answer is non-null and exactly equals the user answer, so case
	 * and spacing count.
	 */
	private boolean SingleSelectionAnswer(String StandardAnswer, String UserAnswer) {
		boolean flag = false;
		if ((StandardAnswer != null) && (StandardAnswer.equals(UserAnswer))) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
	/**
	 * Adds element 5 of each correctly answered question, visiting keys in map order; correct
	 * questions worth 2 and 1.5 give "3.5". A non-numeric element 5 throws NumberFormatException.
	 */
	public String scoresIterator(HashMap<String, List<String>> hashmap)
	{
		Float score=0f;
		Iterator<String> it = hashmap.keySet().iterator();
		while (it.hasNext()) {
			String hashmapKey = it.next();
			List<String> hashmapValue = hashmap.get(hashmapKey);
			if (SingleSelectionAnswer(hashmapValue.get(1), hashmapValue.get(2))) {
				score += Float.parseFloat(hashmapValue.get(5));
			}
		}
		return String.valueOf(score);
	}
	/**
	 * Same sum, but it walks index keys and rounds with getFloatRound at scale 1. The running
	 * total itself stays unrounded, so a total of 3.5 returns "4.0". An empty map returns "0.0".
	 */
	public String scores(HashMap<String, List<String>> hashmap)
	{
		Float score=0f;
		Float sumscore=0f;
		for (int i = 0; i < hashmap.size(); i++) {
			List<String> array = hashmap.get(String.valueOf(i));
			if (SingleSelectionAnswer(array.get(1), array.get(2))) {
				score += Float.parseFloat(array.get(5));
			}
			sumscore=getFloatRound(score, 1);
		}
		return String.valueOf(sumscore);
	}
	/**
	 * scale is a multiplier, not a digit count: scale 10 turns 3.14159 into round(31.4159) = 31,
	 * then 3.1. Scale 1 rounds to a whole number.
	 */
	public static float getFloatRound(double sourceData, int scale) {
		int tempData = (int) Math.round(scale * sourceData);
		float resultData = (float) (tempData) / scale;
		return resultData;
	}
	/**
	 * Each call appends a new card to answer_card_ll, headed by the numeral joined to the type
	 * name, such as "二、" plus the type. The grid is not focusable, and its transparent selector
	 * keeps tapped cells from being highlighted.
	 */
	private void refreshView(String txtorder,String ename,ArrayList<List<String>>list){
		view_answer_card = View.inflate(getApplicationContext(),R.layout.view_answer_card, null);     	
		TextView topic_type_tv=(TextView) view_answer_card.findViewById(R.id.topic_type_tv);
		topic_type_tv.setText(txtorder+""+ename);
		answer_gv=(StationaryGridview) view_answer_card.findViewById(R.id.answer_gv);
		answer_gv.setFocusable(false);
		answer_gv.setSelector(new ColorDrawable(0));
		optionAdapter optionadapter=new optionAdapter(PracticeReportActivityNew1.this,list);
		answer_gv.setAdapter(optionadapter);
		answer_card_ll.addView(view_answer_card);
		
	}
	/**
	 * numsum holds twenty numerals, picked by each type's position in questionTypeList.
	 */
	private void bindanswerreport(){
		int ii = 0;
		String[] numsum = { "一、", "二、", "三、", "四、", "五、", "六、", "七、", "八、", "九、", "十、", 
		"十一、", "十二、", "十三、", "十四、", "十五、", "十六、","十七、","十八、","十九、","二十、"};
		for (String tmp : questionTypeList) {
			this.refreshView(numsum[ii],tmp, hashmapsum.get(tmp));
			ii++;
		}
	}
	/**
	 * Sends the same broadcast as the back button but leaves the activity open.
	 */
	private class SendBroadcast implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// 设置Action
			intent.setAction("cn.abel.action.broadcast");

			intent.putExtra("state", "Abel");
			sendBroadcast(intent);
			
		}
	}
	/**
	 * Empty implementations of AppActivity's init and refresh.
	 */
	@Override
	public void init() {
	}
	@Override
	public void refresh(Object... param) {
	}
}
