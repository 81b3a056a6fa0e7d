/*
 * Shows the result report for a finished practice or exam and lets the user open question analysis
 * from it. onCreate reads the questions, the per-position answer map and the score or percentage
 * from the launching Intent's extras. It splits the questions into three groups and fills one grid
 * per group with numbered circles whose colour reflects each answer. The two analysis views in the
 * header rebuild questionList2 from the same extras and pass it to QuestionAnalysisActivityNew2:
 * one sends every question, the other only those whose answer differs from the correct key.
 * onCreate must run first because onClick reads the fields it fills.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import com.example.kxyaoshi.adapter.MySimpleAdapter;
import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.entity.QuestionParseNew1;
import com.example.kxyaoshi.entity.Testresul;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Most fields are filled once in onCreate from the Intent extras and read again by onClick, so the
 * Intent must carry "keyguard", "wrongquestions" and "examid" for the clicks to work.
 */
public class PracticeReportActivityNew2 extends AppActivity implements View.OnClickListener{
	private TextView counts;
	private LinearLayout falseprase,allprase;
	private TextView textresultRanking, textresultpercent;
	private String time;
	private float percent;
	private TextView tiems,reporttypes;
	private GridView gridView;
	private String type;

	/**
	 * Answer map keyed by the question's position in wrongquestion as a decimal string ("0", "1",
	 * …). Each list needs at least three entries: index 2 holds the user's answer or the "未做答"
	 * marker, and index 1 is what it is compared with.
	 */
	private HashMap<String, List<String>> hashmap;
	/**
	 * One flag per grid cell, in group order, set when index 2 equals index 1 of that question's
	 * answer list; booleanMore and booleanthree do the same for their groups.
	 */
	private ArrayList<Boolean> booleanSingle;
	private ArrayList<Boolean> booleanMore;
	private ArrayList<Boolean> booleanthree;
	private HashMap<String, List<String>> wrongmap;
	private ArrayList<WrongQuestion> wrongquestion;
	private String examid;
	private Double score;
	private boolean wetherexam;
	
	private TextView resultroundProgressBar,textview;
	private List<Testresul> questionList;
	private ArrayList<QuestionParseNew1> questionList2;
	private ImageButton imge;
	private ImageView background;

	private TextView total;
	/**
	 * These three maps turn a cell's position within its group into the question's index in
	 * wrongquestion. For example, if questions 0 and 2 are single choice and question 1 is
	 * multiple choice, valuesingle is {0→0, 1→2} and its cells are labelled "1" and "3".
	 */
	private HashMap<Integer,Integer>valuemore;
	private HashMap<Integer,Integer>valuesingle;
	private HashMap<Integer,Integer>valuethree;
	
	private ProgressDialog progressdialog;
	private Handler handler;
	Runnable runnable = new Runnable() {
		public void run() {
			Message msg = Message.obtain();
			Bundle bun = new Bundle();
			try {
				//从数据库查询用户名
				String UserId="00000000-0000-0000-0000-000000000000";
				Users users=DbHelper.GetInstance().Selectdb("loginName");
				if(users!=null)
					UserId=users.getUserId();
				
				String findUser = examid+","+UserId+","+type;
				String data = WebServiceUtils.getService("GetData", "1",
						findUser, "1", "18", "1");
				System.out.println(data);
				//根据考试id获取题目的详情
				msg.what = 5;
				msg.obj = data;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressdialog.dismiss();
		}
	};
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answerreport_activitypracticereport);
		StatService.trackCustomEvent(this, "onCreate", "");
		// questionList2 is kept as a field so each click can clear and refill the same list
		// instead of adding to old results.
		if (questionList2 == null)
			questionList2 = new ArrayList<QuestionParseNew1>();
		questionList2.clear();
		// getExtras() returns null when the Intent has no extras, and the next line would then
		// throw; the loop below also needs both "keyguard" and "wrongquestions".
		Bundle bun = this.getIntent().getExtras();
		hashmap = (HashMap<String, List<String>>) bun.getSerializable("keyguard");
		wrongquestion = (ArrayList<WrongQuestion>) bun.getSerializable("wrongquestions");
		examid = bun.getString("examid");
		type=bun.getString("type");
		time = bun.getString("time");
		percent = bun.getFloat("percent");
		wetherexam = bun.getBoolean("exam");
		// intnitUI must come before uiOnclick and the setText calls below, because both use the
		// view fields it assigns.
		intnitUI();
		uiOnclick();
		tiems.setText(time);
		reporttypes.setText("错题重做");

		// Shows the device's current time, not the "time" extra, which goes to the tiems view
		// instead.
		TextView textgetTime = (TextView) findViewById(R.id.getTime);
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		textgetTime.setText(str);
		
		if (wetherexam) {
			score = bun.getDouble("score");
			// Rounds half up by adding 0.5 before the int cast: 87.5 shows as 88 and 87.4 as 87.
			resultroundProgressBar.setText(String.valueOf((int)(score+0.5)));
			textview.setText("考生得分");
			background.setVisibility(View.GONE);
		} else {
			// The float is shown unformatted, so 75 appears as "75.0".
			resultroundProgressBar.setText(String.valueOf(percent));
			textview.setText("正确率");
		}

		final TextView text1 = (TextView) findViewById(R.id.onechoice);
		final TextView text2 = (TextView) findViewById(R.id.twochoice);
		final TextView text3 = (TextView) findViewById(R.id.threechoice);
		final NewGrideView gridview1 = (NewGrideView) findViewById(R.id.gridview1);
		final NewGrideView gridview2 = (NewGrideView) findViewById(R.id.gridview2);
		final NewGrideView gridview3 = (NewGrideView) findViewById(R.id.gridview3);

		final ArrayList<WrongQuestion> quesitonone = new ArrayList<WrongQuestion>();
		final ArrayList<String> answerone = new ArrayList<String>();
		final ArrayList<WrongQuestion> questiontwo = new ArrayList<WrongQuestion>();
		final ArrayList<String> answertwo = new ArrayList<String>();
		final ArrayList<WrongQuestion> questionthree = new ArrayList<WrongQuestion>();
		final ArrayList<String> answerthree = new ArrayList<String>();
		 valuethree = new HashMap<Integer,Integer>();
		 valuesingle = new HashMap<Integer,Integer>();
		 valuemore = new HashMap<Integer,Integer>();
		 booleanSingle = new ArrayList<Boolean>();
		 booleanMore = new ArrayList<Boolean>();
		 booleanthree = new ArrayList<Boolean>();
		// The scenario check on getExamInfoType runs before the multiple-choice check on
		// getBaseType, so a question matching both goes to the third group. Every position i must
		// have an entry in hashmap, or get(...).get(2) throws.
		for(int i=0;i<wrongquestion.size();i++)
		{
			if("情景类".equals(wrongquestion.get(i).getExamInfoType()))
			{
				questionthree.add(wrongquestion.get(i));
				answerthree.add(hashmap.get(String.valueOf(i)).get(2));
				valuethree.put(answerthree.size()-1, i);
				booleanthree.add(hashmap.get(String.valueOf(i)).get(2).equals(hashmap.get(String.valueOf(i)).get(1)));
			}else if("多选类".equals(wrongquestion.get(i).getBaseType()))
			{
				questiontwo.add(wrongquestion.get(i));
				answertwo.add(hashmap.get(String.valueOf(i)).get(2));
				valuemore.put(answertwo.size()-1, i);
				booleanMore.add(hashmap.get(String.valueOf(i)).get(2).equals(hashmap.get(String.valueOf(i)).get(1)));
			}else
			{
				quesitonone.add(wrongquestion.get(i));
				answerone.add(hashmap.get(String.valueOf(i)).get(2));
				valuesingle.put(answerone.size()-1, i);
				booleanSingle.add(hashmap.get(String.valueOf(i)).get(2).equals(hashmap.get(String.valueOf(i)).get(1)));
			}
		}
		ArrayList<HashMap<String, Object>> lstImageItem_one = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<quesitonone.size();i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The unanswered check comes first, so an unanswered question is grey whatever its
			// flag. Otherwise the circle is red when index 2 differs from index 1 and blue when
			// they match.
			map.put("ItemImage", ("未做答".equals(answerone.get(i)))? R.drawable.circle_gray: (!booleanSingle.get(i))? R.drawable.circle_red:R.drawable.circle_blue);					
			// The label is the question's 1-based position in the full list, not its position
			// within the group.
			map.put("ItemText", String.valueOf(valuesingle.get(i)+1));
			lstImageItem_one.add(map);
		}
		ArrayList<HashMap<String, Object>> lstImageItem_two = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<questiontwo.size();i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", ("未做答".equals(answertwo.get(i)))? R.drawable.circle_gray: (!booleanMore.get(i))? R.drawable.circle_red:R.drawable.circle_blue);											
			map.put("ItemText", String.valueOf(valuemore.get(i)+1));
			lstImageItem_two.add(map);
		}
		ArrayList<HashMap<String, Object>> lstImageItem_three = new ArrayList<HashMap<String, Object>>();
		for(int i=0;i<questionthree.size();i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", ("未做答".equals(answerthree.get(i)))? R.drawable.circle_gray: (!booleanthree.get(i))? R.drawable.circle_red:R.drawable.circle_blue);											
			map.put("ItemText", String.valueOf(valuethree.get(i)+1));
			lstImageItem_three.add(map);
		}
		// Numbers the section headings in order and skips empty groups. For example, with no
		// single-choice questions but some multiple-choice and matching ones, the headings read
		// "一、 多选题" and "二.配伍题". Only the heading views are hidden; an empty group's grid keeps its
		// adapter with no items.
		if (lstImageItem_one.size() == 0) {
			text1.setVisibility(View.GONE);
			if (lstImageItem_two.size() == 0) {
				text2.setVisibility(View.GONE);
				if (questionthree.size() == 0) {
					text3.setVisibility(View.GONE);
				} else {
					text3.setText("一、 配伍题");
				}
			} else {
				text2.setText("一、 多选题");
				if (questionthree.size() == 0) {
					text3.setVisibility(View.GONE);
				} else {
					text3.setText("二.配伍题");
				}
			}
		} else {
			text1.setText("一、单选题");
			if (lstImageItem_two.size() == 0) {
				text2.setVisibility(View.GONE);
				if (questionthree.size() == 0) {
					text3.setVisibility(View.GONE);
				} else {
					text3.setText("二、 配伍题");
				}
			} else {
				text2.setText("二、 多选题");
				if (questionthree.size() == 0) {
					text3.setVisibility(View.GONE);
				} else {
					text3.setText("三、 配伍题");
				}
			}
		}

		// All three adapters bind the same two keys to the same two item views, so each map built
		// above must use exactly "ItemImage" and "ItemText".
		MySimpleAdapter saImageItems = new MySimpleAdapter(this,
				lstImageItem_one,
				R.layout.gridview_item_anwserwrong, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemText });						
		
		MySimpleAdapter saImageItemss = new MySimpleAdapter(this,
				lstImageItem_two,
				R.layout.gridview_item_anwserwrong, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemText });					
		
		MySimpleAdapter saImagethree = new MySimpleAdapter(this,
				lstImageItem_three,
				R.layout.gridview_item_anwserwrong, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemText });					
		
		gridview1.setAdapter(saImageItems);
		// A transparent selector and no focus mean tapping or moving through the grid shows no
		// highlight on the cells.
		gridview1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview1.setFocusable(false);
		gridview2.setAdapter(saImageItemss);
		gridview2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview2.setFocusable(false);
		gridview3.setAdapter(saImagethree);
		gridview3.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview3.setFocusable(false);
	}

 	@Override
 	protected void onResume() {
 		super.onResume();
 		// Paired with StatService.onPause below so the statistics library can track the time spent
 		// on this screen.
 		StatService.onResume(this);
 	}
 
 	@Override
 	protected void onPause() {
 		super.onPause();
 		StatService.onPause(this);
 	}
	/**
	 * Looks up the views that onCreate and uiOnclick use later; it has to run after
	 * setContentView, or findViewById finds nothing.
	 */
	public   void intnitUI()
	{
		tiems = (TextView)findViewById(R.id.tiems);		
		resultroundProgressBar = (TextView)findViewById(R.id.resultroundProgressBar1);	
		falseprase = (LinearLayout) findViewById(R.id.falseprase);
		allprase = (LinearLayout) findViewById(R.id.allprase);
		reporttypes = (TextView)findViewById(R.id.reporttype);
		imge = (ImageButton) findViewById(R.id.answersheet_backs);
		textview = (TextView) findViewById(R.id.examorwrong);
		background = (ImageView)findViewById(R.id.backgroundpic);
	}
	/**
	 * Sends all three header views to this activity's onClick, which tells them apart by view id.
	 */
	public void uiOnclick()
	{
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
			// Copies every question's fields into a new QuestionParseNew1 and attaches the index-2
			// answer. It sends the full hashmap and "allfalse" "0" so the next screen shows every
			// question.
			case R.id.allprase:
				questionList2.clear();
				for(int i=0;i<wrongquestion.size();i++)
				{
					QuestionParseNew1 questionparsenew1 = new QuestionParseNew1();
					questionparsenew1.setAnalyes(wrongquestion.get(i).getAnalyes());
					questionparsenew1.setAnalyesFile(wrongquestion.get(i).getAnalyesFile());
					questionparsenew1.setBaseType(wrongquestion.get(i).getBaseType());
					questionparsenew1.setContentFile(wrongquestion.get(i).getContentFile());
					questionparsenew1.setCorrectKeykey(wrongquestion.get(i).getCorrectKey());
					questionparsenew1.setDifficulty(wrongquestion.get(i).getDifficulty());
					questionparsenew1.setEpisteme(wrongquestion.get(i).getEpisteme());
					questionparsenew1.setExamIdkey(wrongquestion.get(i).getExamid());
					questionparsenew1.setOrderss(wrongquestion.get(i).getOrderss());
					questionparsenew1.setParentContent(wrongquestion.get(i).getParentContent());
					questionparsenew1.setParentType(wrongquestion.get(i).getParentType());
					questionparsenew1.setQuestionsId(wrongquestion.get(i).getQuestionsId());
					questionparsenew1.setQuestionsSortType(wrongquestion.get(i).getQuestionsSortType());
					questionparsenew1.setQuestionsContent(wrongquestion.get(i).getQuestionsContent());
					questionparsenew1.setSelectKeys(wrongquestion.get(i).getMykeys());
					// Unlike the falseprase case, there is no null check here, so a position
					// missing from hashmap throws.
					List<String> array = hashmap.get(String.valueOf(i));
					questionparsenew1.setUseranswerkey(array.get(2));
					questionList2.add(questionparsenew1);
				}
				Intent allintent = new Intent(this, QuestionAnalysisActivityNew2.class);
				Bundle buns = new Bundle();
				buns.putSerializable("parsenewlist", questionList2);
				buns.putSerializable("keyguard", hashmap);
				buns.putString("examidIds", examid);
				buns.putString("type", type);
				buns.putString("allfalse", "0");
				allintent.putExtras(buns);
				startActivity(allintent);
				break;
			// Keeps only questions whose index-2 answer differs from getCorrectKey(). This
			// compares against the question's own correct key, not against index 1 as the grid
			// colouring does.
			case R.id.falseprase:
				questionList2.clear();
				Intent intent = new Intent(this, QuestionAnalysisActivityNew2.class);
				Bundle bun = new Bundle();
				if (wrongmap == null)
					wrongmap = new HashMap<String, List<String>>();
				// wrongmap is cleared and nothing is added to it, so this case sends an empty map
				// under "keyguard", together with "allfalse" "1".
				wrongmap.clear();				
							
				for (int i = 0; i < wrongquestion.size(); i++) 
				{
					List<String> array = hashmap.get(String.valueOf(i));					
					// The null check skips positions that have no answer list instead of throwing.
					if (array != null&&!SingleSelectionAnswer(array.get(2),wrongquestion.get(i).getCorrectKey())) {
						QuestionParseNew1 questionparsenew1 = new QuestionParseNew1();
						questionparsenew1.setAnalyes(wrongquestion.get(i).getAnalyes());
						questionparsenew1.setAnalyesFile(wrongquestion.get(i).getAnalyesFile());
						questionparsenew1.setBaseType(wrongquestion.get(i).getBaseType());
						questionparsenew1.setContentFile(wrongquestion.get(i).getContentFile());
						questionparsenew1.setCorrectKeykey(wrongquestion.get(i).getCorrectKey());
						questionparsenew1.setDifficulty(wrongquestion.get(i).getDifficulty());
						questionparsenew1.setEpisteme(wrongquestion.get(i).getEpisteme());
						questionparsenew1.setExamIdkey(wrongquestion.get(i).getExamid());
						questionparsenew1.setOrderss(wrongquestion.get(i).getOrderss());
						questionparsenew1.setParentContent(wrongquestion.get(i).getParentContent());
						questionparsenew1.setParentType(wrongquestion.get(i).getParentType());
						questionparsenew1.setQuestionsId(wrongquestion.get(i).getQuestionsId());
						questionparsenew1.setQuestionsContent(wrongquestion.get(i).getQuestionsContent());
						questionparsenew1.setQuestionsSortType(wrongquestion.get(i).getQuestionsSortType());
						questionparsenew1.setSelectKeys(wrongquestion.get(i).getMykeys());
						questionparsenew1.setUseranswerkey(array.get(2));
						questionList2.add(questionparsenew1);
					}
				}
				bun.putSerializable("keyguard", wrongmap);
				bun.putSerializable("parsenewlist", questionList2);
				bun.putString("examidIds", examid);
				bun.putString("type", type);
				bun.putString("allfalse", "1");
				intent.putExtras(bun);
				startActivity(intent);
				break;	
			default:
				break;
		}
	}
	/**
	 * Draws one numbered circle for each entry of the map. The count is map.size() and each row
	 * looks up its key as String.valueOf(position), so the keys must be "0" to size−1, or value is
	 * null and the colour checks throw.
	 */
	public class AdapterForSetTextViewColors extends BaseAdapter {
		private LayoutInflater inflater = null;
		HashMap<String, List<String>> map;
		private Activity activity;
		public AdapterForSetTextViewColors(Activity activity,
				HashMap<String, List<String>> map) {
			this.map = map;
			this.activity = activity;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return map.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, because the data is fetched by position in getView
			// rather than through getItem.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates only when the grid passes no recycled view; a recycled view is reused and
			// all its text and colours are set again below.
			if (convertView == null) {
				view = inflater.inflate(R.layout.answersheet_item_activity,
						null);
			}
			TextView tv = (TextView) view.findViewById(R.id.card1);
			List<String> value = map.get(String.valueOf(position));
			tv.setText(String.valueOf(position + 1));

			// Grey circle with the qianlan text colour for unanswered entries, blue with white
			// text when index 1 matches index 2, red with white text otherwise.
			if (value.get(2).equals("未做答")) {
				tv.setBackgroundResource(R.drawable.circle_gray);
				tv.setTextColor(getResources().getColor(R.color.qianlan));
			} else if (value.get(1).equals(
					value.get(2).replace("未做答", ""))) {
				tv.setBackgroundResource(R.drawable.circle_blue);
				tv.setTextColor(getResources().getColor(R.color.white));
			} else {
				tv.setBackgroundResource(R.drawable.circle_red);
				tv.setTextColor(getResources().getColor(R.color.white));
			}
			return view;
		}
	}

	@Override
	public void init() {
		
	}

	/**
	 * Plain String.equals, so "AB" and "BA" count as different. Because equality is symmetric,
	 * argument order does not matter, but the first argument must not be null.
	 */
	private boolean SingleSelectionAnswer(String StandardAnswer, String UserAnswer) {
		return StandardAnswer.equals(UserAnswer);
	}
	@Override
	public void refresh(Object... param) {
		
	}
}
