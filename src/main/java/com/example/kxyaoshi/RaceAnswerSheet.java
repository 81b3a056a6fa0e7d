/*
 * Shows the answer card during an exam and hands the user's choice back to the caller through the
 * activity result. onCreate reads the type and the keyguard map from the extras,
 * dataClassification groups the rows by question type, and initView draws one numbered grid per
 * type. A tapped cell returns result -1 with its number under "activity", the back button returns
 * 0 and card_button returns 10, and each of these finishes the screen.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kxyaoshi.app.AppActivity;
import com.kxyaoshi.widget.StationaryGridview;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RaceAnswerSheet extends AppActivity implements View.OnClickListener{
	
	private ImageButton pager_back;
	private Button card_button;
	private LinearLayout answer_card_ll;
	private Button assignment_btn;
	private GridView gridView;
	private FrameLayout sheet_layout;
	private View sheet_view;
	private GridView answer_gv;
	private Bundle bun;
	private String types;   //类型题目type	
	private ImageButton imageview;
	/**
	 * Answer card keyed by "0", "1", … up to size minus one; each value is one question row.
	 */
	private HashMap<String, List<String>> hashmap;	
	
	private ArrayList<List<String>> qlist;
	private ArrayList<List<String>> radioList;               //单选题
	private ArrayList<List<String>> multiselectList;        //多选题
	private ArrayList<List<String>> scenelist;				//情景类
	private ArrayList<List<String>> judgelist;				//判断题
	private HashMap<String, ArrayList<List<String>>> hashmapsum;	
	List<String> gethashlist;
	List<String> questionTypeList = new ArrayList<String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answersheet_activity);
		StatService.trackCustomEvent(this, "onCreate", "");  //腾讯统计分析,统计Activity的生命周期
		bun = this.getIntent().getExtras();
		types = bun.getString("type");                //类型
		hashmap = (HashMap<String, List<String>>)bun.getSerializable("keyguard");   //答题卡
		hashmapsum = new HashMap<String, ArrayList<List<String>>>();   //答题卡
		// Grouping must run before initView, which only walks questionTypeList.
		this.dataClassification();
		initView();
		
	
	}
	
private void dataClassification() {
	radioList = new ArrayList<List<String>>();           //单选题
	multiselectList = new ArrayList<List<String>>();    //多选题
	scenelist = new ArrayList<List<String>>();        //情景类
	judgelist= new ArrayList<List<String>>();         //判断题
	

	
	// Reads the keys as consecutive integers from 0, so rows keep their key order without sorting;
	// a gap in the keys makes get return null and the next line throw.
	for(int x=0; x<hashmap.size(); x++) {
		gethashlist = hashmap.get(String.valueOf(x));
		// Type comes from index 7, or from index 8 when index 6 is 情景类.
		String qstype = gethashlist.get(7);
		if (gethashlist.get(6).equals("情景类")){
		 	qstype = gethashlist.get(8);
		}
		// The first row of a type starts its list and fixes its section position; later rows of
		// that type append to it.
		if (!questionTypeList.contains((qstype))){
	    	questionTypeList.add(qstype); 
	    	qlist = new ArrayList<List<String>>();
	    	qlist.add(gethashlist);
	    	hashmapsum.put(String.valueOf(qstype),qlist);
	    }
	    else {
	    	qlist = hashmapsum.get(qstype);
	    	qlist.add(gethashlist);
	    } 
		
		}   
}
	
	@SuppressWarnings("deprecation")
	public void initView(){

			pager_back = (ImageButton)findViewById(R.id.answersheet_back);
			pager_back.setOnClickListener(this);
			answer_card_ll = (LinearLayout)findViewById(R.id.answer_card_ll_1);
			assignment_btn = (Button)findViewById(R.id.card_button);
			assignment_btn.setOnClickListener(this);
			// Labels run through the five numerals, then digits: the sixth section is "6、".
			int ii = 0;
				String[]	numsum = { "一、", "二、", "三、", "四、", "五、" };
				 for (String tmp:questionTypeList) { 
					    refreshView( ii < numsum.length ? numsum[ii] : (ii + 1) + "、", tmp,hashmapsum.get(tmp)); //显示试题类型及其下面的答题卡
					    ii=ii+1;
					 } 
				
}
	private View view_answer_card;
	//加载答题卡数据
	private void refreshView(String txtorder,String ename,ArrayList<List<String>> list) {
		view_answer_card = View.inflate(getApplicationContext(),R.layout.view_answer_card, null);
		TextView topic_type_tv = (TextView) view_answer_card.findViewById(R.id.topic_type_tv);
		topic_type_tv.setText(txtorder+ename);
		answer_gv = (StationaryGridview) view_answer_card.findViewById(R.id.answer_gv);
		answer_gv.setFocusable(false);
		answer_gv.setSelector(new ColorDrawable(0));
		answer_gv.setAdapter(new optionAdapter(this,list));
		// Each tap parses the cell's shown number, which is index 0 of the row, and returns it
		// with result code -1, the value of Activity.RESULT_OK. A number that is not an integer
		// would make parseInt throw.
		answer_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				TextView tv = (TextView) arg1.findViewById(R.id.card1);
					Intent intent = new Intent();
					Bundle bun = new Bundle();
					bun.putInt("activity", Integer.parseInt(tv.getText().toString()));		
					intent.putExtras(bun);
					setResult(-1, intent);
				finish();
			}
		});		
		
		answer_card_ll.addView(view_answer_card);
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
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.answersheet_back:
			// 0 is Activity.RESULT_CANCELED; the caller tells this apart from card_button's 10 by
			// the code alone, since neither carries data.
			setResult(0, null);
			finish();
			break;
		case R.id.card_button:
			setResult(10,null);
			finish();
			break;
		default:
			break;
	}
}
	public class optionAdapter extends BaseAdapter{
		//answersheet_item_activity
		private ArrayList<List<String>> list;
		private List<String> listnew;
		private Activity activity;
		private LayoutInflater inflater = null;
	

		public optionAdapter(Activity a, ArrayList<List<String>> list) {
			this.list = list;
			activity = a;
			inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
					view = inflater.inflate(R.layout.answersheet_item_activity, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.card1);
			tv.setText(list.get(position).get(0));
			// Cells are gray for unanswered rows and blue for every other row; unlike the report
			// screen, correctness is not checked.
			if ("未做答".equals(list.get(position).get(3))) {
				tv.setBackgroundResource(R.drawable.circle_gray);
				tv.setTextColor(getResources().getColor(R.color.qianlan));
			}else{
					tv.setBackgroundResource(R.drawable.circle_blue);
					tv.setTextColor(getResources().getColor(R.color.white));		
				}

			return view;
 
		}

	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
