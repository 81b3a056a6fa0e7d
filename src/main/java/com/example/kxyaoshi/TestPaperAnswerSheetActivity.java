/*
 * Builds an answer-sheet screen from the "type" and serialized "keyguard" extras, where keyguard
 * maps question indexes "0".."n-1" to lists of string fields. dataClassification groups the
 * questions by type in first-seen order into questionTypeList and hashmapsum, and initView then
 * adds one card per group, each with a numbered heading and a grid of question numbers, so the
 * grouping must run first. Tapping a number returns it under "activity" with result -1
 * (RESULT_OK), the back button returns 0 and the submit button returns 10.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.content.Context;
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

public class TestPaperAnswerSheetActivity extends AppActivity implements
		View.OnClickListener {
	private Button card_button; // 切换按钮
	private LinearLayout answer_card_ll;
	private Bundle bun;
	private String types;

	private FrameLayout sheet_layout;
	private View sheet_view;
	private View view_answer_card;
	private GridView gridView;
	private GridView answer_gv;
	private ImageButton imageview, pager_back;

	private Button assignment_btn; // 交卷按钮
	private HashMap<String, List<String>> hashmap;

	private HashMap<String, ArrayList<List<String>>> hashmapsum;
	private ArrayList<List<String>> qlist;
	List<String> gethashlist;
	List<String> questionTypeList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.answersheet_activity);

		StatService.trackCustomEvent(this, "onCreate", "");
		bun = getIntent().getExtras();
		// 传递过来的小节考试的试卷类型
		types = bun.getString("type");
		// 传递过来的试卷的所有数据的HashMap
		hashmap = (HashMap<String, List<String>>) bun.getSerializable("keyguard");
		hashmapsum = new HashMap<String, ArrayList<List<String>>>();

		/* 对数据进行分类 */
		dataClassification();
		initView();
	}

	/* 对试题进行分类 */
	@SuppressWarnings("unchecked")
	private void dataClassification() {

		// Reads keys "0" to size-1 in order, so each group keeps the questions' original order.
		// Field 8 is the type, but when field 6 is "情景类" field 7 is used instead. If questions 0
		// and 2 have type X and 1 has type Y, the result is questionTypeList [X, Y] and X → [q0,
		// q2].
		for (int x = 0; x < hashmap.size(); x++) {
			// 取出相应题目的所有组成小部分
			gethashlist = hashmap.get(String.valueOf(x));
			// 默认取第九个key：questionType（此属性表示题目类型）

			String qstype = gethashlist.get(8);

			// 判断如果是大题型，题型类型取第八个key：questionTypeId
			if ("情景类".equals(gethashlist.get(6))) {
				qstype = gethashlist.get(7);
			}

			// 对属性的值相同的数据提出出来
			if (!questionTypeList.contains(qstype)) {
				questionTypeList.add(qstype);
				qlist = new ArrayList<List<String>>();
				qlist.add(gethashlist);
				hashmapsum.put(String.valueOf(qstype), qlist);
			} else {
				// The first question of this type already created the list, so this appends to
				// that same list.
				qlist = (ArrayList<List<String>>) hashmapsum.get(qstype);
				qlist.add(gethashlist);
			}
		}

	}

	/* 初始化界面 */
	public void initView() {

		/* 答题卡 */
		pager_back = (ImageButton) findViewById(R.id.answersheet_back);
		pager_back.setOnClickListener(this);

		// 添加View到Linearlayout
		answer_card_ll = (LinearLayout) findViewById(R.id.answer_card_ll_1);
		assignment_btn = (Button) findViewById(R.id.card_button);
		assignment_btn.setOnClickListener(this);

		int ii = 0;
		// Only five section labels exist; any later question type is labelled with its
		// number in digits.
		String[] numsum = { "一、", "二、", "三、", "四、", "五、" };
		for (String tmp : questionTypeList) {
			// Types past the fifth are labelled with digits, so the sixth gets "6、".
			refreshView(ii < numsum.length ? numsum[ii] : (ii + 1) + "、", tmp,
					hashmapsum.get(tmp));
			++ii;
		}

	}

	/* 动态生成一种题型的答题卡选项并添加到界面 */
	private void refreshView(String txtorder, String ename,
			ArrayList<List<String>> list) {
		// 动态生成布局，adapter的作用是为了生成item
		view_answer_card = View.inflate(getApplicationContext(),
				R.layout.view_answer_card, null);
		TextView topic_type_tv = (TextView) view_answer_card
				.findViewById(R.id.topic_type_tv);
		// Heading is the order label followed by the type name, for example "二、" plus the name.
		topic_type_tv.setText(txtorder + ename);

		answer_gv = (StationaryGridview) view_answer_card
				.findViewById(R.id.answer_gv);
		answer_gv.setFocusable(false);
		// A transparent selector, so tapping an item shows no highlight.
		answer_gv.setSelector(new ColorDrawable(0));
		answer_gv.setAdapter(new optionAdapter(this, list));

		// 为每一个gridview添加一个item监听事件
		answer_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 将item的题号传递回去
				TextView tv = (TextView) view.findViewById(R.id.card1);
				Intent intent = new Intent();
				Bundle bun = new Bundle();
				// The tapped cell shows field 9, which must be integer text or parseInt throws.
				bun.putInt("activity", Integer.parseInt(tv.getText().toString()));
				intent.putExtras(bun);
				setResult(-1, intent);
				finish();
			}
		});

		// Cards are appended in questionTypeList order, so the sections appear in first-seen
		// order.
		answer_card_ll.addView(view_answer_card);
	}

	/**
	 * Gives one grid cell per question in a group, with field 9 as the text; field 2 equal to
	 * "未做答" gives a gray circle, and any other value gives a blue one.
	 */
	public class optionAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater inflater = null;
		private ArrayList<List<String>> list;

		public optionAdapter(Activity a, ArrayList<List<String>> list) {
			this.list = list;
			activity = a;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// Recycled views are reused and only their text and colours are reset.
			if (convertView == null)
				view = inflater.inflate(R.layout.answersheet_item_activity,
						null);
			TextView tv = (TextView) view.findViewById(R.id.card1);
			tv.setText(list.get(position).get(9));
			if ("未做答".equals(list.get(position).get(2))) {
				tv.setBackgroundResource(R.drawable.circle_gray);
				tv.setTextColor(getResources().getColor(R.color.qianlan));
			} else {
				tv.setBackgroundResource(R.drawable.circle_blue);
				tv.setTextColor(getResources().getColor(R.color.white));
			}
			return view;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause so page time is tracked between resume and pause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answersheet_back:
			// 0 is RESULT_CANCELED, and the submit button's 10 is a separate code the caller can
			// tell apart.
			setResult(0, null);
			finish();
			break;
		case R.id.card_button:
			setResult(10, null);
			finish();
			break;
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
}
