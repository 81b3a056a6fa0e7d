/*
 * Shows a score report for a set of collected questions and opens a review screen for either all
 * of them or only the wrong ones. onCreate reads the Intent extras into fields. dataClassification
 * then sorts each collected question's detail list, found in hashmap by question id, into four
 * type groups. intnitUI adds one answer-card section for each non-empty group, and uiOnclick wires
 * the buttons. OptionAdapter colors each card cell from the same detail lists, and report2Analysis
 * hands hashmap plus all or a filtered copy of collects to CollectTestActivity.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.LoginHelper;
import com.kxyaoshi.widget.StationaryGridview;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

//收藏测试题目答案解析
public class CollectReportActivity extends AppActivity implements OnClickListener {
	private LinearLayout ll_error_parsing;
	private LinearLayout ll_all_prase;
	private ImageButton ibtn_back;
	private TextView tv_assignment_time;
	private TextView tv_used_tiem;
	private TextView tv_percentage_progress;

	private String timeTotal;// 用时时间

	/**
	 * Maps a question id to that question's detail strings; positions 1, 2 and 5 to 9 are read
	 * below. Every collected question id must be a key, or the chained get calls throw
	 * NullPointerException.
	 */
	private HashMap<String, List<String>> hashmap;// 试题详情集合
	private int percent;// 百分比
	private ArrayList<Collect> collects;//收藏集合
	private String examid;

	private ArrayList<List<String>> radioList;// 单选
	private ArrayList<List<String>> multiselectList;// 多选
	private ArrayList<List<String>> compatibilityList;// 配伍题
	
	private ArrayList<List<String>>comprehensiveList;//综合分析选择题 

	private LinearLayout answer_card_ll; // 答题卡父布局
	private StationaryGridview answer_gv; 
	private View view_answer_card;//答题卡子布局

	private int actualNum;// 真实做题数量
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collect_report);
		StatService.trackCustomEvent(this, "onCreate", "");
		// Order matters: dataClassification needs collects and hashmap from getIntentData, and
		// intnitUI needs the four groups that dataClassification fills.
		getIntentData();
		dataClassification();
		intnitUI();
		uiOnclick();
	}

	private void getIntentData() {
		Bundle bun = this.getIntent().getExtras();
		// Unchecked casts: the sender must put a HashMap and an ArrayList under these keys, or a
		// ClassCastException follows.
		hashmap = (HashMap<String, List<String>>) bun.getSerializable("keyguard");

		collects = (ArrayList<Collect>) bun.getSerializable("collects");

		examid = bun.getString("examid");
		timeTotal = bun.getString("timeTotal");// 总共用时

		percent = bun.getInt("percent");// 正确率百分比

		actualNum = bun.getInt("actualNum");// 试题总数量

	}

	// 把list集合分类
	private void dataClassification() {

		radioList = new ArrayList<List<String>>();
		multiselectList = new ArrayList<List<String>>();
		compatibilityList = new ArrayList<List<String>>();
		comprehensiveList = new ArrayList<List<String>>();

		radioList.clear();
		multiselectList.clear();
		comprehensiveList.clear();

		// Collected questions keep their collects order inside each group, so the answer card
		// lists them in the same order.
		for (int x = 0; x < collects.size(); x++){
			
			// Single choice needs single-choice markers at positions 8 and 5, and position 7 must
			// be empty or the same marker. Multiple choice follows the same pattern with
			// multi-choice markers. A scenario marker at position 7 goes to comprehensiveList when
			// position 9 names comprehensive analysis, and to compatibilityList otherwise.
			if ("单选类".equals(hashmap.get(collects.get(x).getQuestionsId()).get(8))
					&& "单选题".equals(hashmap.get(collects.get(x).getQuestionsId()).get(5))
					&& (TextUtils.isEmpty(hashmap.get(collects.get(x).getQuestionsId()).get(7))|| "单选类".equals(hashmap.get(collects.get(x).getQuestionsId()).get(7)))) {//单选题
				radioList.add(hashmap.get(collects.get(x).getQuestionsId()));
			}

			else if ("多选类".equals(hashmap.get(collects.get(x).getQuestionsId()).get(8))
					&& "多选题".equals(hashmap.get(collects.get(x).getQuestionsId()).get(5))
					&& (TextUtils.isEmpty(hashmap.get(collects.get(x).getQuestionsId()).get(7)) || "多选类".equals(hashmap.get(collects.get(x).getQuestionsId()).get(7)))) {//多选题
				multiselectList.add(hashmap.get(collects.get(x).getQuestionsId()));
			}

			// 情景类：综合分析选择题或配伍题
			else if ("情景类".equals(hashmap.get(collects.get(x).getQuestionsId()).get(7))) {
				
				if("综合分析选择题".equals(hashmap.get(collects.get(x).getQuestionsId()).get(9))){//综合分析选择
					
					comprehensiveList.add(hashmap.get(collects.get(x).getQuestionsId()));
					
				}else{compatibilityList.add(hashmap.get(collects.get(x).getQuestionsId()));
				}

			} else {
				// An unmatched question only raises a toast and gets no answer-card cell, but it
				// stays in collects and so still reaches the review screen.
				Toast.makeText(getApplicationContext(), ToastCode.getQuestiontype(), Toast.LENGTH_SHORT).show();
			}
		}

	}

	public void intnitUI() {
		tv_assignment_time = (TextView) findViewById(R.id.tv_assignment_time);

		tv_used_tiem = (TextView) findViewById(R.id.tv_used_tiem);
		tv_used_tiem.setText(timeTotal);

		tv_percentage_progress = (TextView) findViewById(R.id.tv_percentage_progress);

		ll_error_parsing = (LinearLayout) findViewById(R.id.ll_error_parsing);
		ll_all_prase = (LinearLayout) findViewById(R.id.ll_all_prase);
		ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);

		answer_card_ll = (LinearLayout) findViewById(R.id.answer_card_ll);

		// Each heading numeral is one plus the number of non-empty groups ahead of it, in the
		// fixed order single, multi, compatibility, comprehensive. Example: with no single-choice
		// but some multi and comprehensive questions, multi gets 一 and comprehensive gets 二.
		if (radioList.size() != 0) {

			String text = "一、单选题";
			refreshView(text, radioList);
		}

		if (multiselectList.size() != 0) {

			if ((radioList.size() == 0)) {
				String text = "一、多选题";
				refreshView(text, multiselectList);
			} else {
				String text = "二、多选题";
				refreshView(text, multiselectList);
			}

		}
		// The three conditions exclude one another, so this group is added at most once, under one
		// numeral.
		if (compatibilityList.size() != 0) {

			if (radioList.size() != 0 && multiselectList.size() != 0) {
				String text = "三、配伍题";
				refreshView(text, compatibilityList);
			}

			if ((radioList.size() != 0 && multiselectList.size() == 0)
					|| (radioList.size() == 0 && multiselectList.size() != 0)) {

				String text = "二、配伍题";
				refreshView(text, compatibilityList);
			}
			if (radioList.size() == 0 && multiselectList.size() == 0) {
				String text = "一、配伍题";
				refreshView(text, compatibilityList);
			}
		}

		// The four conditions cover every empty/non-empty combination of the earlier three groups
		// exactly once.
		if(comprehensiveList.size() !=0){
			
			if(radioList.size() !=0 && multiselectList.size() !=0 && compatibilityList.size() !=0){				
				String text = "四、综合分析选择题";
				refreshView(text, comprehensiveList);
			}
			
			if((radioList.size() !=0 && multiselectList.size() !=0 && compatibilityList.size() ==0)
					||(multiselectList.size() !=0 && compatibilityList.size() !=0 && radioList.size() ==0)
					||(radioList.size() !=0 && compatibilityList.size() !=0 && multiselectList.size() ==0)){
				String text = "三、综合分析选择题";
				refreshView(text, comprehensiveList);
			}
			
			if((radioList.size() !=0 && multiselectList.size() ==0 && compatibilityList.size() ==0)
					||(multiselectList.size() !=0 && radioList.size() ==0 && compatibilityList.size() ==0)
					||(compatibilityList.size() !=0 && radioList.size() ==0 && multiselectList.size() ==0)){
				String text = "二、综合分析选择题";
				refreshView(text, comprehensiveList);	
			}
			
			if(radioList.size() == 0 && multiselectList.size() == 0 && compatibilityList.size() == 0){
				String text = "一、综合分析选择题";
				refreshView(text, comprehensiveList);
			}
		}

		// Shows the time this screen was opened as month-day hour:minute, not a time carried in
		// the extras.
		tv_assignment_time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis())));

		tv_percentage_progress.setText(String.valueOf(percent));

	}

	/**
	 * Each call inflates a new card and appends it to answer_card_ll, so cards appear in call
	 * order. view_answer_card and answer_gv end up pointing at the last card only.
	 */
	private void refreshView(String text, ArrayList<List<String>> list) {

		view_answer_card = View.inflate(getApplicationContext(), R.layout.view_answer_card, null);
		TextView topic_type_tv = (TextView) view_answer_card.findViewById(R.id.topic_type_tv);
		topic_type_tv.setText(text);

		answer_gv = (StationaryGridview) view_answer_card.findViewById(R.id.answer_gv);
		answer_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		answer_gv.setAdapter(new OptionAdapter(this, list));
		answer_gv.setFocusable(false);
		answer_card_ll.addView(view_answer_card);
	}

	public void uiOnclick() {
		ll_error_parsing.setOnClickListener(this);
		ll_all_prase.setOnClickListener(this);
		ibtn_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 错题解析
		case R.id.ll_error_parsing:
			
			// Neither review action opens when LoginHelper.OutUser returns "-1".
			if(!LoginHelper.OutUser(CollectReportActivity.this).equals("-1")){

				//过滤掉正确题目
				ArrayList<Collect> all = collects;
				collects = new ArrayList<Collect>(all);
				// After a removal, x-- makes the loop revisit the same index, which now holds the
				// next item. Example: removing index 2 of 5 shifts the old index 3 into 2, and x--
				// then x++ checks index 2 again.
				for (int x=0; x<collects.size(); x++){

					// Items are removed from a copy; collects gets all items back below, for a later 全部解析.
					if (collects.get(x).getCorrectKey().equals(hashmap.get(collects.get(x).getQuestionsId()).get(2))) {
						collects.remove(x);
						x--;
					}

				}

				if (collects.size() == 0){
					Toast.makeText(getApplicationContext(), ToastCode.getWrongnoquestionnull(), Toast.LENGTH_SHORT).show();

				}else{
					report2Analysis("1");
				}
				// report2Analysis has already read the filtered list, so restoring the full list
				// only affects later clicks.
				collects = all;
			}
			break;

		// 全部解析
		case R.id.ll_all_prase:
			if(!LoginHelper.OutUser(CollectReportActivity.this).equals("-1")){
				report2Analysis("0");
			}
			break;
		case R.id.ibtn_back:

			finish();

			break;
		default:
			break;
		}

	}

	/**
	 * allOrFalse is "1" for wrong questions only and "0" for all. actualNum is the size of
	 * whatever collects holds at call time, so it is the filtered count on the wrong-only path.
	 */
	private void report2Analysis(String allOrFalse) {
		Intent allintent = new Intent(CollectReportActivity.this, CollectTestActivity.class);
		Bundle buns = new Bundle();
		buns.putString("examidIds", examid);
		buns.putString("all_or_false", allOrFalse);//allOrFalse  1：错题 0：全部题目    判断传过来的是全部题目还是错误题目 

		buns.putBoolean("isCollectTest", false);
		
		buns.putInt("actualNum", collects.size());// 实际题目数量

		buns.putSerializable("keyguard", hashmap);//详情集合
		
		buns.putSerializable("collects", collects);//收藏集合

		allintent.putExtras(buns);
		startActivity(allintent);
	}

	private boolean SingleSelectionAnswer(String StandardAnswer, String UserAnswer) {
		// Returns false for a null standard answer and for any user answer that differs from it,
		// including null.
		if (StandardAnswer != null && StandardAnswer.equals(UserAnswer)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Backs one card's grid with one cell per question in that card's group.
	 */
	public class OptionAdapter extends BaseAdapter {

		private ArrayList<List<String>> list;

		private LayoutInflater inflater = null;

		private Activity activity;

		public OptionAdapter(Activity activity, ArrayList<List<String>> list) {
			super();
			this.list = list;
			this.activity = activity;
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (convertView == null) {
				// A recycled convertView is reused as is; text and colors are reset below for
				// every position.
				view = inflater.inflate(R.layout.answersheet_item_activity, null);
			}

			TextView tv = (TextView) view.findViewById(R.id.card1);
			// Position 6 is the cell label; position 1 is compared with position 2 below.
			tv.setText(list.get(position).get(6));

			//index=6 题目在答题卡的序号；index=2 只有"考生答案"时表示未作答
			
			
			if ("考生答案".equals(list.get(position).get(2))) {
				tv.setBackgroundResource(R.drawable.circle_gray);
				tv.setTextColor(getResources().getColor(R.color.qianlan));
			}else if (list.get(position).get(1).equals(list.get(position).get(2).replace("考生答案", ""))){
				//两个答案一致，就是答对
				tv.setBackgroundResource(R.drawable.circle_blue);
				tv.setTextColor(getResources().getColor(R.color.white));
			} else {//或者就是错误答案
				tv.setBackgroundResource(R.drawable.circle_red);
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

//腾讯统计
	@Override
	protected void onResume() {
		super.onResume();
		// StatService.onResume here and StatService.onPause below are called in matching lifecycle
		// callbacks so the statistics library sees each foreground period.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
