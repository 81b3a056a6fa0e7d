/*
 * Shows the result of redoing wrong questions. onCreate reads several extras from the launching
 * intent: the per-question answer map, the stored wrong-question records, the duration and the
 * correct rate. dataClassification then groups the questions by type, and bindanswerreport adds
 * one answer-card grid per type, with optionAdapter colouring each cell. The two parse buttons
 * rebuild QuestionParseNew1 models from wrongquestion and open QuestionAnalysisActivityNew2,
 * either for every question or only for those whose user answer differs from the correct key.
 * Entry i of wrongquestion and the hashmap value under key String.valueOf(i) are taken to describe
 * the same question, so the map's keys must run from "0" to size minus one.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.entity.QuestionParseNew1;
import com.example.kxyaoshi.entity.Testresul;
import com.kxyaoshi.widget.StationaryGridview;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 错题重做结果页面
 */
public class MockWrongReportActivityNew2 extends AppActivity implements View.OnClickListener {
	private ImageButton imge;// 返回按钮
	private LinearLayout falseprase;// 错题解析
	private LinearLayout allprase;// 全部解析
	private List<String> eMap;// 存放答题卡答案
    private TextView counts;//显示共几题
    private TextView textview;//显示正确率后面的中文
    private float percent;//获取正确率
    private TextView total;//判断是模拟考试还是错题重做
    private String type;//问卷ID
    private String examid;//错题ID
	/**
	 * Each value is a list of strings read by position: index 1 is the correct answer it is
	 * compared against, 2 the user's answer (or "未做答" when unanswered), 3 the number shown on the
	 * card, 6 marks scenario questions, and 7 and 8 give the type used for grouping.
	 */
	private HashMap<String, List<String>> hashmap;//用户存储每道题目的答题页面的Key值，　用户答案，　正确答案等信息
	private HashMap<String, List<String>> wrongmap;//存储每道题目的错题数据
	private boolean wetherexam = false;//是考试还是错题重做的标志，false为错题重做，true为考试
	private GridView gridView;//答题卡界面
	private ImageView background;//答题卡界面是否显示		
	/*-----部分变量定义开始-----*/
	private Handler handler;
	private ArrayList<QuestionParseNew1> questionList2;//存放错题　或者　考试全部　的ＡＰＩ解析出来的模型
	private TextView textresultRanking;
	private List<Testresul> questionList;	
	private String time;//考试总时间
	private TextView textresultpercent;//正确题数
	private ProgressDialog progressdialog;//加载ＵＩ
    private Double score;
	private ArrayList<WrongQuestion> wrongquestion;
	private HashMap<Integer, Integer> valuesingle;//单选的分数
	private HashMap<Integer, Integer> valuemore;//多选的分数
	private HashMap<Integer, Integer> valuethree;//三级选项的分数
	private ArrayList<Boolean> booleanSingle;//单选统计正确或者错误
	private ArrayList<Boolean> booleanMore;//多选统计正确或者错误
	private ArrayList<Boolean> booleanthree;//三级选项也是一种特殊的多选，统计正确或者错误的
	private ArrayList<List<String>> qlist; // 存放选项信息
	private ArrayList<List<String>> scenelist; // 存放选项信息_情景类     
	private ArrayList<List<String>> judgelist; // 存放选项信息_判断类     
    private ArrayList<List<String>> radioList; //　存放选项信息_单选
	private ArrayList<List<String>> multiselectList; //　存放选项信息_多选	
	private View view_answer_card;//定义答题卡界面
	private LinearLayout answer_card_ll;//答题卡布局
	private GridView answer_gv;//界面
	private List<String> gethashlist; // 存放选项信息
	private TextView resultroundProgressBar;
	/**
	 * Types in the order they were first met; bindanswerreport numbers the card sections in this
	 * order.
	 */
	List<String> questionTypeList = new ArrayList<String>(); // 存放题型信息
	/**
	 * Filled by dataClassification; within each type the lists keep the key order of hashmap.
	 */
	private HashMap<String,ArrayList<List<String>>> hashmapsum ;//按题型分组的题目
	private TextView reporttypes;//错题重做
	private TextView tiems;//考试时间部记录
	
/*-----部分变量定义结束-----*/


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.mock_wrongquestion);
		StatService.trackCustomEvent(this, "onCreate", "");
		
		//存储在内存中的题型信息
		if (questionList2 == null) {
			questionList2 = new ArrayList<QuestionParseNew1>();
		}
		questionList2.clear();
		//控件初始化及点击事件
		intnitUI();
		// Relies on intnitUI above having looked up the views, otherwise the listeners and the
		// texts set below would hit null.
		uiOnclick();
		
		                                                                                           
		//获取数据
		Bundle bun = this.getIntent().getExtras();
		// getExtras() must be non-null and "keyguard" and "wrongquestions" must be present, or
		// dataClassification and the click handlers fail with a null pointer.
		hashmapsum = new HashMap<String,ArrayList<List<String>>>(); 
		hashmap = (HashMap<String, List<String>>) bun.getSerializable("keyguard");//获取到所有的题目数据
		wrongquestion = (ArrayList<WrongQuestion>) bun.getSerializable("wrongquestions");//获得的是数据库中对应的模型
		type = bun.getString("type");//获取问卷ID
		time = bun.getString("time");//时间
		percent = bun.getFloat("percent");
		// The text is percent divided by 100, so a value of 85.0 shows as "0.85".
		resultroundProgressBar.setText(percent/100+"");
		textview.setText("正确率");
		tiems.setText(time);
		reporttypes.setText("错题重做");
		
	    TextView textgetTime = (TextView) this.findViewById(R.id.getTime);
	    // Shows the moment this screen opens, formatted as month-day hour:minute.
	    SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd HH:mm"); 
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        textgetTime.setText(str);
		// Grouping must finish first, since bindanswerreport reads questionTypeList and
		// hashmapsum.
		dataClassification();//分类
		bindanswerreport();//解析显示答题卡
	}
	
/*
 * 将题目根据类型进行分类
 */
	private void dataClassification() {
		// Looks questions up by the keys "0", "1" … up to size-1; a missing key gives null and the
		// get below throws. Example: types A, B, A under keys 0–2 give questionTypeList [A, B] and
		// hashmapsum A→[q0, q2], B→[q1].
		for(int x=0;x<hashmap.size();x++){
			gethashlist=hashmap.get(String.valueOf(x));
			String	qstype =gethashlist.get(8);
			System.out.println(qstype);
			if("情景类".equals(gethashlist.get(6))){
				qstype = gethashlist.get(7);//情景问题类取他的题型（若情景问题类是属于多选题不好区分提交的选项）
				
			}							
			// A new type starts its own list; a known type appends to the list already stored in
			// hashmapsum.
			if (!questionTypeList.contains(qstype)) {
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
	 * 答题卡单个界面
	 * @param txtorder
	 * @param ename
	 * @param list
	 */
	private void refreshView(String txtorder, String ename,
			ArrayList<List<String>> list) {
		// Inflates a fresh section on each call and appends it to answer_card_ll, so sections
		// appear in call order; the header is the ordinal prefix followed by the type name.
		view_answer_card = View.inflate(getApplicationContext(),
				R.layout.view_answer_card, null);
		TextView topic_type_tv = (TextView) view_answer_card
				.findViewById(R.id.topic_type_tv);
		topic_type_tv.setText(txtorder+ename);
		answer_gv = (StationaryGridview) view_answer_card
				.findViewById(R.id.answer_gv);
		answer_gv.setFocusable(false);
		// A transparent selector keeps the grid cells from showing a highlight when touched.
		answer_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		optionAdapter Oadapter = new optionAdapter(this, list);		
		answer_gv.setAdapter(Oadapter);
		answer_card_ll.addView(view_answer_card);
	}	
	
	private void bindanswerreport() {	
		int ii =0;
		// The first five sections get Chinese ordinals; from the sixth on, ii + 1 yields "6、",
		// "7、" and so on.
		String[] numsum=new String[]{"一、", "二、", "三、","四、", "五、",};
		for (String tmp : questionTypeList) {
			    refreshView(ii < numsum.length ? numsum[ii] : (ii + 1) + "、", tmp, hashmapsum.get(tmp));
			    ii++;
		}
	}
	/*----------onResume 开头------------*/
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page start to StatService; keep it paired with the onPause call below.
		StatService.onResume(this);		
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	/*----------onResume 结束------------*/

	/*----------------初始化控件开始-----------------*/
	public void intnitUI() {
		tiems=(TextView) this.findViewById(R.id.tiems);	
        answer_card_ll = (LinearLayout) findViewById(R.id.answer_card_ll);
        this.resultroundProgressBar = (TextView) this.findViewById(R.id.resultroundProgressBar1);
        falseprase = (LinearLayout) this.findViewById(R.id.falseprase);
        allprase = (LinearLayout) this.findViewById(R.id.allprase);
        reporttypes =(TextView) this.findViewById(R.id.reporttype);
        imge = (ImageButton) this.findViewById(R.id.answersheet_backs);
        textview = (TextView) findViewById(R.id.examorwrong);
        background = (ImageView) this.findViewById(R.id.backgroundpic);
	}

/*----------------初始化控件结束-----------------*/
/*----------------uiOnclick监听事件开始-----------------*/	
	public void uiOnclick() {
		falseprase.setOnClickListener(this);
		allprase.setOnClickListener(this);
		imge.setOnClickListener(this);
	}


	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.answersheet_backs:
			finish();
			break;
		case R.id.allprase:
			// Cleared first so repeated taps don't stack models left from earlier clicks.
			questionList2.clear();
				for (int i = 0; i < wrongquestion.size(); i++) {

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
                    // Unlike the wrong-only branch, this reads entry i without a null check, so
                    // every wrongquestion index needs a hashmap entry; index 2 is the user's
                    // answer.
                    List<String>array = hashmap.get(String.valueOf(i));				
					questionparsenew1.setUseranswerkey(array.get(2));														
					questionList2.add(questionparsenew1);
			}
				Intent allintent = new Intent(
						MockWrongReportActivityNew2.this,
						QuestionAnalysisActivityNew2.class);
				Bundle buns = new Bundle();
				// Sends every question with allfalse set to "0" and the full answer map as
				// keyguard.
				buns.putSerializable("parsenewlist", questionList2);
				buns.putSerializable("keyguard", hashmap);
                buns.putString("examidIds", examid);
        		buns.putString("type", type); 
				buns.putString("allfalse", "0");				
				allintent.putExtras(buns);
				startActivity(allintent);

			break;
		case R.id.falseprase:
				questionList2.clear();
			    Intent intent = new Intent(MockWrongReportActivityNew2.this, QuestionAnalysisActivityNew2.class);
				Bundle bun = new Bundle();			    
			    // wrongmap is created on first use and emptied on every tap; it travels as
			    // keyguard while questionList2 carries the wrong questions.
			    if(wrongmap==null){
				wrongmap = new HashMap<String, List<String>>();	
			    }
				wrongmap.clear();
			for(int i=0;i<wrongquestion.size();i++){
				List<String> array = hashmap.get(String.valueOf(i));
	           // Missing map entries are skipped. A question is included when its user answer
	           // (index 2) differs from the stored correct key: user "A" with key "AB" is
	           // included, but user "AB" with key "AB" is left out.
	           if(array!=null){
				if(!SingleSelectionAnswer(array.get(2),wrongquestion.get(i).getCorrectKey())){					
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
				}
			    bun.putSerializable("keyguard", wrongmap);
			    bun.putSerializable("parsenewlist", questionList2);
                bun.putString("examidIds", examid);
        		bun.putString("type", type); 
				// Same extras as the all-questions branch, except that allfalse is "1" and
				// keyguard is wrongmap.
				bun.putString("allfalse", "1");
				intent.putExtras(bun);
				startActivity(intent);
				break;
		default:
			break;
		}
	}

/*----------------uiOnclick监听事件结束-----------------*/	
	public void init() {
		
	}

	public void refresh(Object... param) {
		
	}
    /**
     * 单选题目答案比较
     * @param StandardAnswer
     * @param UserAnswer
     * @return
     */
	private boolean SingleSelectionAnswer(String StandardAnswer,
			String UserAnswer) {			
				// Exact string comparison, so order and case count ("BA" differs from "AB"); a
				// null first argument throws.
				if (StandardAnswer.equals(UserAnswer))
				{
			  return true;
				}
		return false;
	}
	/**
	 * 答题卡中每个选项的显示
	 */
	public class optionAdapter extends BaseAdapter {
		/**
		 * Holds one type's question lists as built by dataClassification; each grid cell stands
		 * for one question.
		 */
		private ArrayList<List<String>> list;
		private Activity activity;
		private LayoutInflater inflater = null;

		public optionAdapter(Activity context, ArrayList<List<String>> list) {
			this.list = list;
			activity = context;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {

			return list.size();
		}

		/**
		 * Returns the position itself rather than the question's list.
		 */
		public Object getItem(int arg0) {

			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Reuses convertView when the grid supplies one and inflates only when it is null.
				view = inflater.inflate(R.layout.answersheet_item_activity, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.card1);
			tv.setText(list.get(position).get(3));
			// eMap is the activity's field and is overwritten by every cell bound, in any section.
			eMap = list.get(position);
			// Gray means unanswered. Blue means the correct answer (index 1) equals the user's
			// answer with any "未做答" text removed, otherwise the cell is red. Example: correct "B"
			// and user "B" gives blue, user "C" gives red.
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

}
