/*
 * Shows a favourites answer card: it reads a map from question id to a list of string fields and a
 * list of Collect records from the intent extras, sorts each collected question's field list into
 * four groups (single choice, multiple choice, compatibility, comprehensive analysis) and adds one
 * titled grid per non-empty group. onCreate must call getIntentData before dataClassification, and
 * that before initView, because each step reads fields the previous one filled. Tapping a numbered
 * cell finishes with RESULT_OK (-1) and that number under "activity"; the back button finishes
 * with code 0 and the assignment button with code 10.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.entity.ToastCode;
import com.kxyaoshi.widget.StationaryGridview;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectAnswerActivity extends AppActivity implements
		View.OnClickListener {

	private LinearLayout answer_card_ll;
	private Bundle bun;
	private HashMap<String, List<String>> hashmap;
	private ArrayList<Collect> collects;
	private ArrayList<List<String>> radioList;
	private ArrayList<List<String>> multiselectList;
	private ArrayList<List<String>> compatibilityList;
	private ArrayList<List<String>> comprehensiveList;
	private GridView answer_gv;
	private View view_answer_card;
	private ImageButton pager_back;
	private Button assignment_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_answer_collection);
		StatService.trackCustomEvent(this, "onCreate", "");
		getIntentData();
		dataClassification();
		initView();
	}

	// 区分答题卡的分类
	private void dataClassification() {
		// Each collected question id must be a key in hashmap, since get returns null for a
		// missing key and the following get(index) would throw NullPointerException.
		radioList = new ArrayList<List<String>>();
		multiselectList = new ArrayList<List<String>>();
		compatibilityList = new ArrayList<List<String>>();
		comprehensiveList = new ArrayList<List<String>>();

		radioList.clear();
		multiselectList.clear();
		comprehensiveList.clear();

		for (int x = 0; x < collects.size(); x++) {

			// Single choice needs field 8 and field 7 (or an empty field 7) to be the
			// single-choice category and field 5 to be the single-choice type; the multiple-choice
			// branch checks the same fields, and only after both fail is the scenario category in
			// field 7 tested.
			if ("单选类".equals(hashmap.get(collects.get(x).getQuestionsId())
					.get(8))
					&& "单选题".equals(hashmap
							.get(collects.get(x).getQuestionsId()).get(5))
					&& (TextUtils.isEmpty(hashmap.get(
							collects.get(x).getQuestionsId()).get(7)) || "单选类"
							.equals(hashmap.get(
									collects.get(x).getQuestionsId()).get(7)))) {
				radioList.add(hashmap.get(collects.get(x).getQuestionsId()));
			} else if ("多选类".equals(hashmap.get(
					collects.get(x).getQuestionsId()).get(8))
					&& "多选题".equals(hashmap
							.get(collects.get(x).getQuestionsId()).get(5))
					&& (TextUtils.isEmpty(hashmap.get(
							collects.get(x).getQuestionsId()).get(7)) || "多选类"
							.equals(hashmap.get(
									collects.get(x).getQuestionsId()).get(7)))) {
				multiselectList
						.add(hashmap.get(collects.get(x).getQuestionsId()));
			} else if ("情景类".equals(hashmap.get(
					collects.get(x).getQuestionsId()).get(7))) {
				// Within the scenario category, field 9 splits comprehensive analysis questions
				// from all others, which go to the compatibility group.
				if ("综合分析选择题".equals(hashmap
						.get(collects.get(x).getQuestionsId()).get(9))) {
					comprehensiveList.add(hashmap.get(collects.get(x)
							.getQuestionsId()));
				} else {
					compatibilityList.add(hashmap.get(collects.get(x)
							.getQuestionsId()));
				}
			} else {
				// A row that matches no branch is left out of every group, and one toast is shown
				// per such row.
				Toast.makeText(getApplicationContext(),
						ToastCode.getQuestiontype(), Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 一个通用的方法，可以方法页面的显示
	 * 
	 * @param title
	 *            标题
	 * @param list
	 *            集合
	 */
	private void refreshView(String title, ArrayList<List<String>> list) {
		// Each call inflates a new card and appends it to answer_card_ll, so sections appear in
		// the order initView calls this method; answer_gv ends up holding only the last grid
		// built.
		view_answer_card = View.inflate(getApplicationContext(),
				R.layout.view_answer_card, null);
		TextView topic_type_tv = (TextView) view_answer_card
				.findViewById(R.id.topic_type_tv);
		topic_type_tv.setText(title);
		answer_gv = (StationaryGridview) view_answer_card
				.findViewById(R.id.answer_gv);
		// A transparent selector stops the grid from drawing its default highlight on the tapped
		// cell.
		answer_gv.setSelector(new ColorDrawable(0));
		answer_gv.setAdapter(new OptionAdapter(this, list));
		answer_gv.setFocusable(false);
		answer_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell text is field 6 of the row, set in getView, so it must parse as an
				// integer or parseInt throws NumberFormatException.
				TextView tv = (TextView) view.findViewById(R.id.card1);
				Intent intent = new Intent();
				Bundle bun = new Bundle();
				bun.putInt("activity", Integer.parseInt(tv.getText().toString()));
				intent.putExtras(bun);
				// -1 is Activity.RESULT_OK, letting the caller tell a cell jump from the two
				// button results in onClick.
				setResult(-1, intent);
				finish();
			}
		});
		answer_card_ll.addView(view_answer_card);
	}

	public class OptionAdapter extends BaseAdapter {

		private ArrayList<List<String>> list;
		private LayoutInflater inflater = null;
		private Activity activity;

		public OptionAdapter(Activity hostActivity, ArrayList<List<String>> list) {
			this.list = list;
			this.activity = hostActivity;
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
			// Recycled cells are reused as they are, which is safe because both branches below
			// reset the background and the text colour.
			if (convertView == null) {
				view = inflater
						.inflate(R.layout.answersheet_item_activity, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.card1);
			tv.setText(list.get(position).get(6));

			// When field 2 is the examinee-answer label the cell gets a gray circle with light
			// blue text; any other value gets a blue circle with white text.
			if ("考生答案".equals(list.get(position).get(2))) {
				tv.setBackgroundResource(R.drawable.circle_gray);
				tv.setTextColor(getResources().getColor(R.color.qianlan));
			} else {
				tv.setBackgroundResource(R.drawable.circle_blue);
				tv.setTextColor(getResources().getColor(R.color.white));
			}

			return view;
		}

	}

	private void getIntentData() {
		Intent intent = getIntent();
		bun = intent.getExtras();
		// Both extras are expected as Serializable under "keyguard" and "collects"; if the intent
		// carries no extras, bun is null and getSerializable throws.
		hashmap = (HashMap<String, List<String>>) bun.getSerializable("keyguard");
		collects = (ArrayList<Collect>) bun.getSerializable("collects");
	}

	public void initView() {
		pager_back = (ImageButton) findViewById(R.id.pager_back);
		pager_back.setOnClickListener(this);
		answer_card_ll = (LinearLayout) findViewById(R.id.answer_card_ll);
		assignment_btn = (Button) findViewById(R.id.assignment_btn);
		assignment_btn.setOnClickListener(this);

		// A section's Chinese ordinal is one plus the number of earlier non-empty groups; for
		// example, with no single-choice rows but multiple-choice, compatibility and comprehensive
		// rows, the titles come out as one, two and three.
		if (radioList.size() != 0) {
			String title = "一、单选题";
			refreshView(title, radioList);
		}
		if (multiselectList.size() != 0) {
			if (radioList.size() == 0) {
				String title = "一、多选题";
				refreshView(title, multiselectList);
			} else {
				String title = "二、多选题";
				refreshView(title, multiselectList);
			}
		}
		if (compatibilityList.size() != 0) {
			if (radioList.size() != 0 && multiselectList.size() != 0) {
				String title = "三、配伍题";
				refreshView(title, compatibilityList);
			}
			if ((radioList.size() != 0 && multiselectList.size() == 0)
					|| (radioList.size() == 0 && multiselectList.size() != 0)) {
				String title = "二、配伍题";
				refreshView(title, compatibilityList);
			}
			if (radioList.size() == 0 && multiselectList.size() == 0) {
				String title = "一、配伍题";
				refreshView(title, compatibilityList);
			}
		}

		// The four conditions below cover three, two, one or none of the earlier groups being
		// non-empty, so exactly one of them adds the comprehensive section.
		if (comprehensiveList.size() != 0) {
			if (radioList.size() != 0 && multiselectList.size() != 0
					&& compatibilityList.size() != 0) {
				String title = "四、综合分析选择题";
				refreshView(title, comprehensiveList);
			}
			if ((radioList.size() != 0 && multiselectList.size() != 0 && compatibilityList
					.size() == 0)
					|| (multiselectList.size() != 0
							&& compatibilityList.size() != 0 && radioList
							.size() == 0)
					|| (radioList.size() != 0 && compatibilityList.size() != 0 && multiselectList
							.size() == 0)) {
				String title = "三、综合分析选择题";
				refreshView(title, comprehensiveList);
			}
			if ((radioList.size() != 0 && multiselectList.size() == 0 && compatibilityList
					.size() == 0)
					|| (multiselectList.size() != 0 && radioList.size() == 0 && compatibilityList
							.size() == 0)
					|| (compatibilityList.size() != 0 && radioList.size() == 0 && multiselectList
							.size() == 0)) {
				String title = "二、综合分析选择题";
				refreshView(title, comprehensiveList);
			}
			if (radioList.size() == 0 && multiselectList.size() == 0
					&& compatibilityList.size() == 0) {
				String title = "一、综合分析选择题";
				refreshView(title, comprehensiveList);
			}
		}
	}

	@Override
	public void onClick(View id) {
		switch (id.getId()) {
		case R.id.pager_back:
			// 0 is Activity.RESULT_CANCELED and no data intent is returned.
			setResult(0, null);
			finish();
			break;
		case R.id.assignment_btn:
			// 10 is a result code of this screen's own, separate from both RESULT_OK and
			// RESULT_CANCELED.
			setResult(10, null);
			finish();
			break;

		default:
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
