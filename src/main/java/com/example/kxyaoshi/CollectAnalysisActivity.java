/*
 * Shows saved questions, each with its analysis, one per page in a pager. onCreate shows a
 * progress dialog, then initView sets the title, wires the share button and hides the bottom menu.
 * loadData then reads the "keyguard" answer map and the inherited collects list from the Intent
 * extras and posts a message. The handler closes the dialog and either builds the pages or shows a
 * toast. Each page is the inherited test page with an added analysis block showing the correct
 * answer, the user's answer and the explanation.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.ViewPagerAdapter;
import com.example.kxyaoshi.base.BaseCollectActivity;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.CollectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏查看解析
 */
public class CollectAnalysisActivity extends BaseCollectActivity {
	/**
	 * handleMessage does not check msg.what, so every code posted to the handler has the same
	 * effect.
	 */
	private final int ANALYSIS_ALL_TOPIC = 0X51;// 查询全部解析的编码
	private final int ANALYSIS_ERROR_TOPIC = 0X52;// 查询解析错误的编码
	private final int LOAD_TOPIC = 0X53;// 加载编码
	private ProgressDialog progressdialog,progressdialogs;
	private TextView text_type_tv,texttitle;
	private RadioGroup menu_rg,groups;// 底部菜单切换按钮
	private ViewPagerAdapter viewPagerAdapter;// 适配器
	private String timeTotal;// 用时
	private ImageButton analysis_share;// 分享
	private Chronometer time_chronometer;// 计时器控件
	private TextView collect_questionNosIng_tv;// 当前题号

	private HashMap<String, List<String>>hashmap;
	private String mUserAnswer;
	private String questionscount;
	private int percent;
	int a = 0;
	
	private TextView questiontype;// 标题;
	private TextView questiontitle;
	private String examid="";
	private String type="5";
	private LinearLayout anslayout;//
	private Bundle buns;
	private RadioButton radioButtonTrue,radioButtonFalse;
	private LinearLayout multiplechoicelayout,multipleimagelayout,multiple_parenttitle_id;
	private LinearLayout trueandflselayout,trueandflseimagelayout,trueandflse_parenttitle_id;
	private LinearLayout multiplelayout;
	//定义一个ArrayList数组集合
	final ArrayList<View> views = new ArrayList<View>();
	private View view1;
	int index=0;
	private TextView texts;
	private LinearLayout parenttitle_id;
	private HashMap<String, List<String>> erroeMap;

	// 加载完成后关闭进度框，有收藏则刷新视图，否则提示
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the check, so it closes whether or not there are
			// saved questions.
			progressdialog.dismiss();
			if (collects != null && collects.size() != 0) {
				refreshView();
			} else {
				Toast.makeText(CollectAnalysisActivity.this, ToastCode.getWrongnoquestion(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_analysis);
		// The dialog must exist before loadData runs, because the handler that dismisses it reads
		// this field.
		progressdialog = ProgressDialog.show(CollectAnalysisActivity.this, "请等待...", "正在为您加载...");
		initView();// 初始化视图
		loadData(LOAD_TOPIC);// 加载收藏数据
	}
	
	@Override
	protected void initView() {
		super.initView();
		time_chronometer = (Chronometer) findViewById(R.id.time_chronometer);
		text_type_tv = (TextView) findViewById(R.id.text_type_tv);
		text_type_tv.setText(R.string.parse_question);// 查看解析
		analysis_share = (ImageButton) findViewById(R.id.analysis_share);
		analysis_share.setOnClickListener(this);
		menu_rg = (RadioGroup) findViewById(R.id.menu_rg);
		menu_rg.setVisibility(View.GONE);
	}
	
	protected void refreshView() {
		for (Collect collect : collects) {
			View page = createTestPage(collect);
			View view_analytical = View.inflate(getApplicationContext(), R.layout.view_analytical, null);
			((TextView) view_analytical.findViewById(R.id.correct_answer_tv)).setText("(" + collect.getCorrectKey() + ")");
			// Here the answer map is keyed by question id, not by position; column 2 is the answer
			// text, with the "考生答案" label replaced by a space.
			String userAnswer = hashmap.get(collect.getQuestionsId()).get(2);
			((TextView) view_analytical.findViewById(R.id.user_answer_tv)).setText("(" + userAnswer.replace("考生答案", " ") + ")");
			((TextView) view_analytical.findViewById(R.id.analysis_tv)).setText(CollectUtil.fromHtml(collect.getAnalyes()));
			((LinearLayout) page.findViewById(R.id.test_ll)).addView(view_analytical);
			testPages.add(page);
		}
		// The adapter is created after every page is added, and the count label shows the number
		// of pages.
		collect_vp.setAdapter(new ViewPagerAdapter(getApplicationContext(), testPages));
		collect_sum_tv.setText(String.valueOf(testPages.size()));
	}
	
	protected void loadData(int action) {
		buns=this.getIntent().getExtras();
		String allOrFalse = (String) buns.get("all_or_false");
		hashmap=( HashMap<String,List<String>>) buns.getSerializable("keyguard");//获取传过来的hashmap
		collects = (ArrayList<Collect>) buns.getSerializable("collects");
		// The extras are read synchronously, but the message is handled by the main looper only
		// after onCreate returns, so the pages are built after the layout and the dialog are in
		// place.
		handler.sendEmptyMessage(action);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ibtn:
			this.finish();// 结束
			break;
		case R.id.analysis_share:
			// Stops share from indexing an empty list when nothing was loaded.
			if (collects == null || collects.size() == 0) {
				break;
			}
			// refreshView adds one page per collect in list order, so the current pager item
			// indexes the matching collect.
			List<String>list=hashmap.get(collects.get(collect_vp.getCurrentItem()).getQuestionsId());
			onClickShare(list);
			break;
		default:
			break;
		}
	}
}
