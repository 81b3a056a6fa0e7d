/*
 * Runs a quiz over the user's saved questions in one of two modes chosen by the "isCollectTest"
 * extra: a live test that records answers, or a read-only review that also shows the correct
 * answer, the user's answer and an analysis. In test mode the questions are queried from the local
 * database on a background thread, and the handler then builds one pager page per question on the
 * main thread. Answers live in hashmap, keyed by question id, where index 2 of each list holds the
 * user's answer. Submitting opens CollectAnswerActivity for a result; result code 10 stops the
 * timer, scores the test and opens CollectReportActivity. Error reports go out as MainService task
 * 71, and the reply comes back through refresh.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.ViewPagerAdapter;
import com.example.kxyaoshi.base.BaseCollectActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.CollectUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.ReplaceAllStringUtill;
import com.example.kxyaoshi.util.Task;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("InlinedApi") public class CollectTestActivity extends BaseCollectActivity {
	private boolean isCollectTest;
	private int actualNum;
	private Chronometer time_chronometer;
	/**
	 * These codes are handler message types; LOAD_ACTUAL_NUM also serves as the loadData action
	 * that starts the database query.
	 */
	private final int LOAD_ACTUAL_NUM= 73;
	private final int LOAD_DATA_SUCCESS=  74;
	private final int	NEXT_PAGE = 75;
	private ProgressDialog progressdialog;
	/**
	 * Maps a question id to the 11-item list built in recordTestQuestions. Index 1 holds the
	 * correct key and index 2 the user's answer, which stays as the placeholder "考生答案" until an
	 * option is picked.
	 */
	private HashMap<String, List<String>> hashmap;
	private ImageButton analysis_share;
	
	private RadioGroup menu_rg;
	/**
	 * Whole-number score from 0 to 100, computed in onActivityResult and passed to the report.
	 */
	private int percent;
	private String examid = "";
	private String type ="5";
	private String timeTotal;
	private String questionsId;
	private String editString;
	private List<String> errorList;
	private HashMap<String, List<String>> errorhashmap =new HashMap<String, List<String>>();
	  StringBuilder userAnswers=new StringBuilder();
	  /**
	   * Current page as a 1-based number, kept in step with the pager by the page listener.
	   */
	  private int currentNO=1;
		private TextView	text_type_tv;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This dialog stays up until refreshView dismisses it once the pages are built.
			progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");
			Bundle buns = getIntent().getExtras();
			isCollectTest = buns.getBoolean("isCollectTest");
			actualNum = buns.getInt("actualNum");

			initView();
			// isCollectTest must be read before initView, because initView configures the toolbar
			// by mode. In review mode the map and list arrive under "keyguard" and "collects", the
			// same keys that submitAnswers and intentReport write.
			if(isCollectTest){
				 hashmap = new HashMap<String, List<String>>();
		         loadData(LOAD_ACTUAL_NUM);
			}else{
				hashmap = (HashMap<String, List<String>>) buns.getSerializable("keyguard");
				collects = (ArrayList<Collect>) buns.getSerializable("collects");
				refreshView();
			}
				
		}
	/**
	 * Created on the main thread, so refreshView and pager changes run there even when the loader
	 * thread sends the message. NEXT_PAGE arrives 500 ms after a single-choice pick and moves the
	 * pager forward one page.
	 */
	private Handler	handler	= new Handler(){
		@SuppressLint("ResourceAsColor") @Override
	  public void  handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what){
				case LOAD_DATA_SUCCESS:
					refreshView();
					break;
				case NEXT_PAGE:
					collect_vp.setCurrentItem(collect_vp.getCurrentItem() + 1, true);
					break;
			}
		}
	};
//	记录答题内容
  protected void recordTestQuestions(Collect collect,int position) {
	  // The index layout is fixed, and other methods read it by position (1 = correct key, 2 =
	  // answer). Index 6 is the 1-based position, so position 0 is stored as "1".
	  List<String> list = new ArrayList<String>();
	  list.clear();
	  list.add(0,collect.getQuestionsId());
	  list.add(1,collect.getCorrectKey());
	  list.add(2,"考生答案");
	  list.add(3,collect.getOrderss());
	  list.add(4,collect.getExamid());
	  list.add(5,collect.getQuestionsSortType());
	  list.add(6,String.valueOf(position+1));
	  list.add(7,collect.getExamInfoType());
	  list.add(8,collect.getBaseType());
	  list.add(9,collect.getExamType());
	  list.add(10,collect.getQuestionsContent());
	  // The key is the id as a string; a second question with the same id replaces the earlier
	  // entry.
	  hashmap.put(String.valueOf(collect.getQuestionsId()), list);
  }
  protected RadioButton	createRB(){
	  RadioButton rb=super.createRB();
	  // In review mode radio buttons can't be clicked, so the shown answer can't change.
	  if(!isCollectTest){
		  rb.setClickable(false);
	  }
	  return	rb;
  }

  @Override protected	View	createTestPage(final Collect collect) {
	  View testPage=super.createTestPage(collect);
	  if (!isCollectTest) {
		  LinearLayout test_ll= (LinearLayout) testPage.findViewById(R.id.test_ll);
		  View view_analytical=View.inflate(getApplicationContext(), R.layout.view_analytical, null);
		  TextView	correct_answer_tv= (TextView) view_analytical.findViewById(R.id.correct_answer_tv);
		  // Wraps the key in brackets by inserting at index 1, so "AB" becomes "(AB)".
		  StringBuilder bracket=new StringBuilder("()");
		  correct_answer_tv.setText(bracket.insert(1, collect.getCorrectKey()));
		  
		  TextView	user_answer_tv= (TextView) view_analytical.findViewById(R.id.user_answer_tv);
		  
		  // If the answer still contains "考" it is the untouched placeholder, so the question
		  // counts as unanswered and shows "( )".
		  if(hashmap.get(String.valueOf(collect.getQuestionsId())).get(2).contains("考")){
			  user_answer_tv.setText("( )");
		  }else{
			  user_answer_tv.setText(new StringBuilder("()").insert(1, hashmap.get(String.valueOf(collect.getQuestionsId())).get(2)));
		  }
		  TextView	analysis_tv= (TextView) view_analytical.findViewById(R.id.analysis_tv);
		  // The analysis is cleaned, parsed from HTML to plain text, and passed through the
		  // replacement utility before display.
		  if(!TextUtils.isEmpty(collect.getAnalyes())){
				String str = CollectUtil.CleanStr(collect.getAnalyes());
				String html= Html.fromHtml(str).toString();
				String analyes=ReplaceAllStringUtill.replaceAllStr(html);
				analysis_tv.setText(analyes);
			}
		  test_ll.addView(view_analytical);
	  }
	  return testPage;				  
  }
/**
 * Builds one page per question in list order. In test mode each question is recorded first, so the
 * option listeners can later find its map entry.
 */
public	void	examinationQuestions(List<Collect> collects){		
	try {
		for (int i= 0; i < collects.size(); i++) {
			if(isCollectTest){
				recordTestQuestions(collects.get(i),i);
			}
			View testPage = createTestPage(collects.get(i));
			testPages.add(testPage);
		}
		// The total shown equals the number of pages built.
		collect_sum_tv.setText(String.valueOf(testPages.size()));
	} catch (Exception e) {
		e.printStackTrace(); 
		// Any failure while building pages is rethrown unchecked, ending the activity rather than
		// showing a partial test.
		throw new RuntimeException(e); 
	}
}
  /**
   * In test mode each check box keeps index 2 as the sorted, concatenated letters of the checked
   * options.
   */
  protected	CheckBox	createCBOption(ArrayList<String> selectionOptions,String[] optionsKey,final Collect c){
	CheckBox  cb= super.createCBOption(selectionOptions, optionsKey, c);
	if(isCollectTest){
		cb.setClickable(true);
		cb.setOnCheckedChangeListener(new		CompoundButton.OnCheckedChangeListener(){			
			@Override public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				CheckBox	ck=(CheckBox)buttonView;
				List<String> list = hashmap.get(c.getQuestionsId());
				String	check=(String)	ck.getTag();
				String an = list.get(2);				
				if(isChecked){
					ck.setTextColor(	getResources().getColor(R.color.qianlan));								
					// Example: the answer is "考生答案" and B is checked, giving "考生答案B", then "B"
					// once the placeholder is removed. Checking A next gives "BA", which sorts to
					// "AB".
					char[] arrAn=(new StringBuilder(an+ check).toString().replace("考生答案", "").replaceAll(",", "").toCharArray());
					Arrays.sort(arrAn);
					String useranswerarrays= charTostring(arrAn);
					list.set(2,useranswerarrays);
				}else{
					ck.setTextColor(	getResources().getColor(R.color.qianhui));
					// Unchecking removes that letter from the current answer, so unchecking A in
					// "AB" leaves "B".
					char[] arrAn=(an.replace(check, "").replaceAll(",", "").toCharArray());
					Arrays.sort(arrAn);
					String useranswerarrays= charTostring(arrAn);
					list.set(2,useranswerarrays);
				}
			}
		});
	}
	return	cb;
}
  
  @SuppressWarnings("deprecation")	@SuppressLint("NewApi")
	protected void createMultipleChoiceOption(ArrayList<String> selectionOptions, final  Collect c) {
		// In review mode the stored answer is read once, and each option whose key it contains is
		// shown checked; for "AC", options A and C are checked.
		String userAnswer="";
		if(!isCollectTest){
			 userAnswer = hashmap.get(String.valueOf(c.getQuestionsId())).get(2);
		}
		for (int i = 0; i < selectionOptions.size(); i++) {
			CheckBox cb = createCBOption(selectionOptions, optionsKeys, c);
			if(!isCollectTest){
				if(userAnswer.contains(optionsKeys[i])){
					cb.setChecked(true);
					cb.setTextColor(getResources().getColor(R.color.qianlan));
					
				}
			}
			String str = CollectUtil.CleanStr(selectionOptions.get(i));
			String html=Html.fromHtml(str).toString();
			String analyes=ReplaceAllStringUtill.replaceAllStr(html);
			cb.setText(analyes);
			cb.setId(i);
			cb.setTag(optionsKeys[i]);
			// A drawable with no bitmap hides the default check box button. The option's icon from
			// cbIcons, drawn at its own size, takes its place on the left.
			Bitmap bitmap = null;
			cb.setButtonDrawable(new BitmapDrawable(bitmap));				
			Drawable drawable = getResources().getDrawable(cbIcons[i]);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			cb.setCompoundDrawables(drawable, null, null, null);
			// Adds 10 dp of top and bottom padding, converted to pixels for this screen.
			int v=CollectUtil.dip2px(10, this);
			cb.setPaddingRelative(0, v,0, v);
			option_ll.addView(cb);
			layoutAddIv(selectionOptions.get(i), option_ll);
		}		
	}
  
	protected RadioGroup createIndividualChoicOption(ArrayList<String> selectionOptions,final Collect c){
		RadioGroup rg = super.createIndividualChoicOption(selectionOptions, c);
		// Review mode: the button whose tag equals the stored answer is shown checked and blue. An
		// unanswered placeholder matches no key, so nothing is checked.
		if(!isCollectTest){
			String userAnswer = hashmap.get(String.valueOf(c.getQuestionsId())).get(2);
			
			for (int i = 0; i < selectionOptions.size(); i++) {
				if(optionsKeys[i].equals(userAnswer)){
					RadioButton rbtn = (RadioButton) rg.findViewWithTag(userAnswer);
					rbtn.setChecked(true);
					rbtn.setTextColor(getResources().getColor(R.color.qianlan));
				}
			}
			rg.setClickable(false);
		}else{
			// Test mode: the chosen button turns blue, the others gray, and the button's tag
			// becomes the answer. The pager then moves on after 500 ms.
			rg.setOnCheckedChangeListener(new	RadioGroup.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					List<String> list = hashmap.get(c.getQuestionsId());
					for (int i = 0; i < group.getChildCount(); i++) {
						if(group.getChildAt(i) instanceof RadioButton){
							RadioButton radioButton = (RadioButton)group.getChildAt(i);
							if(radioButton.getId() == checkedId){
								radioButton.setTextColor(getResources().getColor(R.color.qianlan));
								list.set(2, radioButton.getTag().toString());
								errorhashmap.put(String.valueOf(index), errorList);
							}else{
								radioButton.setTextColor(getResources().getColor(R.color.qianhui));
							}
						}
					}
					Message	message=	Message.obtain(); message.what= NEXT_PAGE;
					handler.sendMessageDelayed(message,500);
				}
				
			});
		}
		return rg;
	}
  /**
   * The test toolbar hides sharing and wires the bottom menu to onClick. The review toolbar
   * enables sharing and hides the timer.
   */
  protected void initView() {
	  super.initView();
	  text_type_tv=(TextView) findViewById(R.id.text_type_tv);
	  analysis_share=(ImageButton) findViewById(R.id.analysis_share);
	  time_chronometer=(Chronometer) findViewById(R.id.time_chronometer);
	  menu_rg=(RadioGroup) findViewById(R.id.menu_rg);
	  if(isCollectTest){
		  text_type_tv.setText(R.string.collect_test);
		  analysis_share.setVisibility(View.INVISIBLE);
		  menu_rg.setVisibility(View.VISIBLE);
		  for (int i = 0; i < menu_rg.getChildCount(); i++) {
				menu_rg.getChildAt(i).setOnClickListener(this);		
			}
	  }else{
		  text_type_tv.setText(R.string.parse_question);
		  analysis_share.setOnClickListener(this);
		  time_chronometer.setVisibility(View.GONE);
	  } 
  }
  /**
   * Needs a non-empty collects list, because the first question's id is read straight away. It
   * runs once, either from onCreate in review mode or from the handler after loading.
   */
  protected void refreshView() {
		examinationQuestions(collects);
		collect_vp.setAdapter(new ViewPagerAdapter(getApplicationContext(), testPages));// 添加适配器到视图
		questionsId=collects.get(0).getQuestionsId();
		collect_vp.setOnPageChangeListener(new	ViewPager.OnPageChangeListener(){

			@Override public void onPageScrollStateChanged(int arg0) {}

			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override public void onPageSelected(int position) {
				// Tracks the shown question so that error reports and the counter refer to the
				// current page.
				questionsId=collects.get(position).getQuestionsId();
				currentNO=position+1;
				current_count_tv.setText(String.valueOf((position + 1)));
			}
		});
		progressdialog.dismiss();
		
		if(isCollectTest){
//			首次登陆弹框
			if(users!=null && users.getFristlogin()==null){
				CollectUtil.showPopupwindow(this);
			}
			// The timer runs only in test mode; onActivityResult restarts it after each visit to
			// the answer sheet.
			time_chronometer.start();			
		}
}
	/**
	 * Actions are LOAD_ACTUAL_NUM, which queries the questions, and 150, which sends an error
	 * report.
	 */
	protected void loadData(final int action) {
		switch (action) {
			case LOAD_ACTUAL_NUM:
				final long startTime=System.currentTimeMillis();
				new Thread(new Runnable() {
					@Override public void run() {
						try {
//							顺序刷题
							if(sp.getBoolean("isSequerialtial", true)){
								 collects = (ArrayList<Collect>) DbHelper.GetInstance().getcollectDao().queryBuilder().limit(actualNum).query();
							}else{
//								随机刷题
								  collects= (ArrayList<Collect>) DbHelper.GetInstance().getcollectDao().queryBuilder().orderByRaw("random()").limit(actualNum).query();
							}
						} catch (SQLException e) {
							e.printStackTrace();
						}
						// Pads loading to at least 2 seconds; a 500 ms query sleeps a further 1500
						// ms.
						long distanceTime=System.currentTimeMillis()-startTime;
						if (distanceTime<2000) {
//							  加载框至少显示2秒
							SystemClock.sleep(2000-distanceTime);
						}
						Message message = Message.obtain();
						message.what=LOAD_DATA_SUCCESS;
						handler.sendMessage(message);
					} 
				}).start();		    	
				break;
			// Sends the current question id, user id and typed error text, plus an empty paging
			// block, as XML in task 71. The reply is handled by refresh.
			case	150:			
				 try {
					 MainService.newTask(new Task(71, new HashMap<String, String>(){{
							 	put("whereXml", CollectUtil.createXML(new String[]{null, null, questionsId, userId, editString},"NewDataSet","Table","questionId","userId","content"));
							  put("pageXml",CollectUtil.createXML(new String[]{null, null, "", "", ""},"NewDataSet","Table","pageIndex","pageSize","orderString"));
							  put("examid", examid);
						  }
					 }));
				 } catch (Exception e) {
					throw new RuntimeException(e);
				}
				break;
		
			default :
				break;
			}
	}
	
	@Override
	public void refresh(Object... param) {
		int typeRequest = (Integer) param[0];
		String status = (String) param[1];
		switch (typeRequest) {
			case 71:// 提交错题
				if (param[2] != null && (Integer)param[2] != 0) {
					Toast.makeText(this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT)
							.show();
				} else if ("1".equals(status)) {
					Toast.makeText(this, ToastCode.getErrorsuccess(), Toast.LENGTH_SHORT)
					.show();
				} else if (!"100".equals(status)) {
					Toast.makeText(this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT)
							.show();
				}
			// Closes the dialog that errorCorrection opened before the request.
			progressdialog.dismiss();
			break;		
		default:
			break;
		}
	}
	public void	onClick(View v) {
		switch	(v.getId())	{
		case	R.id.back_ibtn:			
			finish();
			break;
		case	R.id.analysis_share:
			// Sharing uses the answer list of the question on the current page.
			List<String> list= hashmap.get(collects.get(collect_vp.getCurrentItem()).getQuestionsId());
			onClickShare(list);
			break;
//		分享
		case	R.id.share_rb:
			List<String> list2= hashmap.get(collects.get(collect_vp.getCurrentItem()).getQuestionsId());
			onClickShare(list2);
			break;
//		收藏
		case	R.id.collection_rb:
			Toast.makeText(getApplicationContext(), ToastCode.getAlreadycollect(), Toast.LENGTH_SHORT).show();
			break;
//			纠错
		case	R.id.correction_rb:
			errorCorrection();
			break;
		case	R.id.submit_rb:
			submitAnswers();
			break;
	}
	}

	/**
	 * Hands the answer map and question list to the answer sheet, with request code 0.
	 */
	private void submitAnswers() {
		Intent	intent=new Intent(	this,CollectAnswerActivity.class);
		Bundle	bun=new	Bundle();
		bun.putSerializable("keyguard", hashmap);
		bun.putSerializable("collects", collects);
		intent.putExtras(bun);
		startActivityForResult(intent, 0);		
	}
	 /**
	  * RESULT_OK carries a 1-based question number under "activity", converted to a pager index.
	  * Result code 10 ends the test.
	  */
	 @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 time_chronometer.start();
			if (resultCode == RESULT_OK) {
				int item = data.getExtras().getInt("activity");
				collect_vp.setCurrentItem(item-1);
			}
			if(resultCode==10){
				time_chronometer.stop();
				 timeTotal = String.valueOf(	time_chronometer.getText());
				 // Scoring runs only when LoginHelper.OutUser does not return "-1".
				 if(!LoginHelper.OutUser(this).equals("-1")){
						int truecount = 0;
						// Walks the map by position through collects, so it relies on collects and
						// the map having the same size and order. SingleSelectionAnswer compares
						// the correct key with the user's answer.
						for (int y = 0; y < hashmap.size(); y++) {
							List<String> array = hashmap.get(collects.get(y).getQuestionsId());
							if (SingleSelectionAnswer(array.get(1), array.get(2))) {
								truecount++;
							}
						}
						if (hashmap.size() != 0) {
							// The float cast avoids integer division; 3 correct out of 4 gives
							// 0.75 × 100, so 75.
							percent = (int) (((((float) (truecount))) / (hashmap.size())) * 100);
						}else{
							percent=0;
						}
						intentReport();	 
				 }
				
				 
			 }
	}
	 
   /**
    * Finishing after opening the report means Back does not return to the finished test.
    */
   public	void	intentReport(){
	   if(!"-1".equals(LoginHelper.OutUser(this))){
		   Intent card_intent = new Intent(this, CollectReportActivity.class);
	   	Bundle	bun=new	Bundle();
		bun.putSerializable("keyguard", hashmap);
		bun.putString("examid", examid);
		bun.putString("type", type);
		bun.putString("timeTotal", timeTotal);
		bun.putInt("percent", percent);
		bun.putInt("actualNum", actualNum);
		bun.putSerializable("collects", collects);
		card_intent.putExtras(bun); 
		startActivity(card_intent);
		finish();
	   }
   }
   /**
    * The typed text is stored in editString before loadData(150) reads it. Without a network
    * connection only a toast appears, and Cancel does nothing.
    */
   private void errorCorrection(){
		View view=View.inflate(this, R.layout.alertdialogedit, null);
		final   EditText edit=(EditText)view.findViewById(R.id.editText);
		new AlertDialog.Builder(this)
		.setTitle("请您填写错误的信息")
		.setView(view)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {	
			@Override public void onClick(DialogInterface dialog, int which) {
				editString=edit.getText().toString(); 
				if(!NetworkAvailable.isNetworkAvailable(getApplication())){
					Toast.makeText(CollectTestActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
				}else{
					progressdialog =ProgressDialog.show(CollectTestActivity.this,"请等待...","正在为您提交数据...");
					loadData(150); 
				}
			}
		}).setNegativeButton("取消", null).create().show();
		
   }
}
