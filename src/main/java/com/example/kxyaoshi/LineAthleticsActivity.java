/*
 * Runs a timed online exam session. It loads the questions and any earlier answers, shows one
 * pager page per question, records each tap as an answer, then scores and submits the result
 * before opening the report screen. Answers live in hashmap, keyed by page index; each value is an
 * 11-slot string list that every save and submit routine turns into the same two-part XML. Work
 * goes out as numbered Task objects through MainService, and each reply comes back into refresh,
 * whose case number picks the next step, so loading and submitting are chains of loadData, task
 * and refresh calls. Two files per exam under external storage keep progress: autosaved answers
 * (userdatarace) and a pending submission (againpostrace), and opening with zero remaining time
 * submits from them instead of showing questions.
 */
package com.example.kxyaoshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.kxyaoshi.adapter.ViewPagerAdapter;
import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ExamRaceModel;
import com.example.kxyaoshi.entity.SelectKey;
import com.example.kxyaoshi.entity.TestContent;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.RegularString;
import com.example.kxyaoshi.util.Task;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles its own toolbar clicks in onClick and receives the outcome of every Task it starts in
 * refresh, where param[0] is the task number, param[1] the payload and param[2] an error code that
 * counts as success when null or 0.
 */
public class LineAthleticsActivity extends AppActivity implements OnClickListener {

	/**
	 * Scratch references that questionui reassigns for every question with a parent title; only
	 * the views created last stay reachable through them.
	 */
	private TextView texts;
	private TextView texttitle;
	
	private ViewPager viewPagerView;			//翻页控件
	private ViewPagerAdapter viewPagerAdapter;
	private LinearLayout layouttitle;			//试题内容布局-题标题
	private LinearLayout layoutcontent;			//试题内容布局-内容
	private LinearLayout layoutimage;			//试题内容布局-图片
	private LinearLayout anslayout;				//答案布局
	/**
	 * Point at the true/false controls of the page built most recently; the change listener works
	 * on the group it is handed, not on these fields.
	 */
	private RadioGroup groups;
	private RadioButton radioButtonTrue;
	private RadioButton radioButtonFalse;
	
	private ImageButton backButton;          	//返回按钮
	private TextView texttypeView;       		//试卷类型
	private TextView countTextView;      		//当前页
	private TextView questionNosIngView; 		//总页数
	private Chronometer chronometerView; 		//计时器
	private PopupWindow pw;
	private ImageView souchang_liang; 			//收藏状态图标
	/**
	 * Countdown built in initUIView from remaintime; it is started only after questions load in
	 * refresh case 1 and cancelled in onDestroy.
	 */
	private TimeCount timect;
	
	private TextView questiontype;
	private LinearLayout multiplelayout;
	private LinearLayout multiplechoicelayout;
	private LinearLayout multipleimagelayout;
	private TextView questiontitle;
	private LinearLayout trueandflselayout;
	private LinearLayout trueandflseimagelayout;
	
	private LinearLayout parenttitle_id;
	private LinearLayout parenttitle_onechild;
	private LinearLayout parenttitle_twochild;
	
	private LinearLayout multiple_parenttitle_id;
	private LinearLayout multiple_onechild;
	private LinearLayout multiple_twochild;
	
	private LinearLayout trueandflse_parenttitle_id;
	private LinearLayout trueandflse_parenttitle_image; 

	/**
	 * SECONDS is 60 and MINUTES is 3600; onTick uses them as the limits between its seconds-only,
	 * minutes and hours display branches.
	 */
	private static final int SECONDS = 60;
	private static final int MINUTES = SECONDS * 60;
	
	/**
	 * Paging values put into every pagexml request; neither is changed in this class, so requests
	 * always ask for page 1 with size 5.
	 */
	private int perpagenumber = 5;
	private int currPage = 1;
	/**
	 * Exam id from the launching extras; it is also part of both local file names,
	 * userdatarace<examid>.xml and againpostrace<examid>.xml.
	 */
	private String examid = "";
	/**
	 * Remaining time string from the extras: "0" sends onCreate down the submit-only path, and any
	 * other value must parse as a long, which becomes the countdown length in milliseconds.
	 */
	private String remaintime;
	private String type;
	
	/**
	 * Elapsed exam time in whole seconds as a string; set from the chronometer in tijiaoend and
	 * SaveExamNew, or from a parsed model's times, then written into every <times> element and
	 * passed to the report.
	 */
	private String time;
	/**
	 * Launching extras, kept because the score requests read ticket_num from them long after
	 * onCreate.
	 */
	private Bundle bun;
	/**
	 * Progress dialog shown before each network step; the refresh case that handles the reply is
	 * what dismisses it.
	 */
	private ProgressDialog progressdialog;
	private ProgressDialog progressdialogs;
	/**
	 * Score as the string form of a Float sum, such as "3.0"; starts as "0" and is recomputed by
	 * each submit builder before the score is reported.
	 */
	private String allscore = "0";
	
	private LinearLayout skipView;     			//收藏按钮
	private LinearLayout submitView;   			//分享按钮
	private LinearLayout jiucuoView;   			//纠错按钮
	private LinearLayout tijiaoView;   			//交卷按钮
	private TextView remaintimeid;     			//剩余时间

	/**
	 * Text typed into the correction dialog, read by loadData(22).
	 */
	private String editString;
	/**
	 * Pages for the ViewPager, appended by questionui in the same loop that adds the matching
	 * hashmap entries.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	/**
	 * Running page index used both as the hashmap key and as the page view id; questionui
	 * increments it once per question and nothing resets it.
	 */
	int i = 0;
	private DisplayImageOptions options;
	
	/**
	 * XML of saved answers: the raw autosave file or server reply on the submit-only path, or the
	 * string forsaveudata rebuilds; saveuserdata writes whatever it holds to disk.
	 */
	private String commonuserdata = "";
	private String commonsavestr = "";
	
	/**
	 * Content of the pending-submission file, resent unchanged by loadData(1817).
	 */
	private String againPostStringXml = "";
	/**
	 * Question entities in page order, replaced by the list from task 1; onPageSelected,
	 * skiplistener and case 80 index it by pager position.
	 */
	private ArrayList<TestContent> lvData = new ArrayList<TestContent>();
	/**
	 * Live answers keyed by page index "0", "1", ...; each list holds, by slot: 0 order, 1
	 * question id, 2 correct key, 3 user answer (the unanswered placeholder until set), 4 "1"
	 * right or "0" wrong, 5 points, 6 exam info type, 7 sort type, 8 exam type, 9 base type, 10
	 * question content.
	 */
	private HashMap<String, List<String>> hashmap; //考题数据
	/**
	 * Answers parsed from saved or downloaded XML, used when scoring without any pages on screen.
	 */
	private HashMap<String, List<String>> hsmp; //考题数据
	/**
	 * Parsed answers re-keyed "0".."n-1" in iteration order; abnormalitygopage hands this map to
	 * the report instead of hashmap.
	 */
	private HashMap<String, List<String>> hampintent; //考题数据
	private ExamRaceModel examraceModel;
	/**
	 * Replaced in onCreate by the stored login user's id when a user row exists.
	 */
	private String UserId = "00000000-0000-0000-0000-000000000000";
	private String Medicinetype = "1";
	/**
	 * Full submission XML (header, separator, answer rows); saveagainxml writes it to the pending
	 * file after a submit is not accepted.
	 */
	private String commonrtlxml = "";
	/**
	 * Earlier answers keyed by question order, or null when none exist; questionui copies slots 3
	 * and 4 from it into each new entry.
	 */
	private HashMap<String, List<String>> historyAns;
	
	/**
	 * Scratch values for onTick's time formatting, overwritten on every tick.
	 */
	private long first = 0;
	private long twice = 0;
	private long third = 0;
	private long mtmp = 0;
	private long mtmp2 = 0;
	private long timemessege;
	/**
	 * Set when the screen opens with zero remaining time, so the countdown's onFinish does not
	 * start a second submission.
	 */
	private Boolean blfirsttijiao = false;
	
	/**
	 * Turns entity-escaped text from the question XML back into displayable text: &amp;, &lt;,
	 * &gt; and &apos; become their characters, and the break tags and &nbsp; become newlines.
	 * Because &amp; is replaced first, "&amp;lt;" ends as "<": the first step gives "&lt;", the
	 * second "<".
	 */
	public static String getstr(String str){
		if(!TextUtils.isEmpty(str)){
			return str.replaceAll("&amp;","&").replaceAll("&lt;","<").replaceAll("&gt;",">")
					  .replaceAll("&apos;", "'").replaceAll("&quot;", "''").replaceAll("<br/>", "\n")
					  .replaceAll("&nbsp;", "\n").replaceAll("<BR/>", "\n");
		}
		
		// Null or empty input yields an empty string, so callers can pass absent fields straight
		// in.
		return "";
	}
	
	/**
	 * Reads exam id, type and remaining time from the extras (a launch without extras fails at
	 * bun.getString), loads the login user, sets up the views, then picks one of three paths: no
	 * network closes the screen, remaining time "0" submits without showing questions, anything
	 * else loads the questions.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_main);
		
		bun = this.getIntent().getExtras(); 
		type = bun.getString("questiontype");
		examid = bun.getString("examid");
		remaintime  = bun.getString("remaintime");
		
		hashmap = new HashMap<String, List<String>>();
		hsmp = new HashMap<String, List<String>>();
		hampintent = new HashMap<String, List<String>>();
		
		// The stored user supplies the id and medicine type sent in every request; with no row the
		// field defaults stay.
		Users users = DbHelper.GetInstance().Selectdb("loginName");
		if(users!=null){
			UserId = users.getUserId();
			Medicinetype = users.getYaoType();
		}

		// Must run before either branch below: it parses remaintime, builds the countdown and
		// finds the chronometer that the loading paths adjust.
		initUIView();
		

		if(!NetworkAvailable.isNetworkAvailable(this.getApplication())){
			Toast.makeText(LineAthleticsActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			this.finish();
			
		} else {
			// Zero remaining time means the sitting is over: a pending file left by an earlier
			// refused submit is resent as it is (task 70), otherwise the saved answers are scored
			// and submitted through subloaddata.
			if ("0".equals(remaintime)) {
				blfirsttijiao = true;
				if (fileIsExists("againpostrace"+examid+".xml")) {
					FileHelper file = new FileHelper(this);
					againPostStringXml = file.readQuestion("againpostrace"+examid+".xml");
					progressdialog = ProgressDialog.show(this, "请等待...", "正在为您提交1...");
					this.loadData(1817);
				} else {
					progressdialog = ProgressDialog.show(this,
							"请等待...", "正在为您提交2...");
					subloaddata();
				}
			} else {
				progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载1...");
				getloaddata();
			}
		}
	}

	/**
	 * Submits from autosaved answers: the file is parsed and handed to tijiaoexam, which scores it
	 * and sends task 103. Without the file the answers are fetched from the server (action 6, task
	 * 102), and case 102 passes the reply to the same tijiaoexam. A parse exception is only
	 * printed.
	 */
	private void subloaddata(){
		FileHelper file = new FileHelper(this);
		if(fileIsExists("userdatarace"+examid+".xml")){
			commonuserdata = file.readQuestion("userdatarace"+examid+".xml");
			try {
				examraceModel = PullPraserService.parseRaceXMLNew(commonuserdata);
				tijiaoexam(examraceModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			//文件丢失时重新加载数据，然后提交
			this.loadData(6);
		}
	}
	
	/**
	 * Resumes an exam: earlier answers come from the autosave file, or from the server through
	 * action 118 and case 75 when the file is missing; either way loadData(1) then asks for the
	 * questions.
	 */
	private void getloaddata(){
		FileHelper file = new FileHelper(this);
		if(fileIsExists("userdatarace"+examid+".xml")){
			String againuserHashMap = file.readQuestion("userdatarace"+examid+".xml");
			try {
				examraceModel = PullPraserService.parseRaceXMLNew(againuserHashMap);
				
				// A null model means no earlier answers, so every page starts unanswered.
				if (examraceModel == null) { //没有做题
					historyAns = null;
				}else{//已经做过题
					historyAns = examraceModel.getHashMap();
					// Moves the chronometer base back by the saved seconds so elapsed time carries
					// on; times "90" puts the base 90000 ms before now and the clock resumes at
					// 1:30.
					chronometerView.setBase(SystemClock.elapsedRealtime()-convertStringToMilliseconds(examraceModel.getTimes()));
				}	
				
				this.loadData(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			//本地文件不存在时重新获取用户做过的题目
			this.loadData(118);
		}	
	}
	
	/**
	 * Builds the path under external storage from the three Contant directory names; deleteFile
	 * builds the same path, so the two must change together.
	 */
	private static boolean fileIsExists(String pathxml){
		String path= Environment.getExternalStorageDirectory()+"/"
				+Contant.DEFAULT_PATH+"/"
				+Contant.FRIST_DATA+"/"
				+Contant.TEST_QUESTION+"/"
				+pathxml;
		File dirFile1 = new File(path);
		return dirFile1.exists();
	}
	
	public void initUIView() {
		/*** 返回  **/
		backButton = (ImageButton) findViewById(R.id.backshiti);
		backButton.setOnClickListener(this);
		
		/*** 试卷类型  **/
		texttypeView = (TextView) findViewById(R.id.texttype);
		texttypeView.setText("竞技考试");
		
		/*** 当前页  **/
		countTextView = (TextView) findViewById(R.id.countText);
		
		/**  总页数  **/
		questionNosIngView = (TextView) findViewById(R.id.questionNosIng);
		
		/**  计时器  **/
		chronometerView = (Chronometer) findViewById(R.id.questiontime);
		
		/**  翻页控件  **/
		viewPagerView = (ViewPager) findViewById(R.id.viewPager);
		submitView = (LinearLayout) findViewById(R.id.submit);
		submitView.setOnClickListener(this);
		skipView = (LinearLayout) findViewById(R.id.skip);
		skipView.setOnClickListener(this);
		jiucuoView = (LinearLayout) findViewById(R.id.jiucuo);
		jiucuoView.setOnClickListener(this);
		tijiaoView = (LinearLayout) findViewById(R.id.tijiao);
		tijiaoView.setOnClickListener(this);
		remaintimeid = (TextView) findViewById(R.id.remaintimeid);
		// The countdown text takes the chronometer's place on screen; the hidden chronometer still
		// measures elapsed time for the <times> value.
		remaintimeid.setVisibility(View.VISIBLE);
		chronometerView.setVisibility(View.INVISIBLE);
		
		// remaintime is read as milliseconds; a non-numeric value throws NumberFormatException
		// here. The countdown below ticks every 1000 ms.
		timemessege = Long.parseLong(remaintime);
	    timect = new TimeCount(timemessege, 1000);//构造开考时间对象
		
	    /**  图片异步加载设置  **/
	    options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_ing)  
		.showImageForEmptyUri(R.drawable.ic_error)  
		.showImageOnFail(R.drawable.ic_error)  
		.cacheInMemory(true)  
		.cacheOnDisc(true)  
		.considerExifParams(true)  
		.build();
		
	    souchang_liang = (ImageView)findViewById(R.id.souchang_liang);
	}
	
	/**
	 * Builds the request XML for one action and queues it through MainService; the task number
	 * chosen decides which refresh case gets the reply: 1→1, 2→2, 3→80, 1817→70, 118→75, 17→105,
	 * 6→102, 22→106. Any other action value sends nothing.
	 */
	public void loadData(int action) {
		String whereXml;
		String pagexml;
		
		if (action == 1) { //获取用户做过的题目
			/** 封装查询条件 **/
			whereXml= "<data><UserId>"+UserId+"</UserId><ExamId>"+examid+"</ExamId></data>";
			pagexml = "<NewDataSet><Table><pageIndex>"+currPage+"</pageIndex><pageSize>"+perpagenumber+"</pageSize><orderString></orderString></Table></NewDataSet>";
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));

			MainService.newTask(new Task(1, params));
		}else if(action == 2) { //交卷提交
			
			commonrtlxml = ""; //置空
			
			/** 封装查询条件**/
			String D1="<NewDataSet><Table>";
			String D2="<NewDataSet>";
			D1+="<examid>"+examid+"</examid>";
			D1+="<questionstype>"+type+"</questionstype>"; 
			D1+="<times>"+time+"</times>";
			D1+="<userid>"+UserId+"</userid>";
			D1+="<medicinetype>"+Medicinetype+"</medicinetype>";
			D1+="<questionbankId></questionbankId>";
			D1+="<passPoint>0</passPoint>";
			D1+="</Table></NewDataSet>";
			
			// Score adds the points (slot 5) of entries marked right (slot 4 "1"); points 2.0
			// right, 1.5 wrong and 1.0 right give 3.0. A slot 5 that does not parse as a float
			// throws NumberFormatException.
			Float ascroe = 0f;
			
			// HashMap iteration order is unspecified, so the Table rows do not follow page order;
			// each row carries its own Orderss instead.
			Iterator<?> iter = hashmap.entrySet().iterator(); //获取key和value的set
			while (iter.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
				@SuppressWarnings("unchecked")
				List<String> hashmapValue = (List<String>) entry.getValue();
				
				D2+="<Table>";
				D2+="<Orderss>"+hashmapValue.get(0)+"</Orderss>";
				D2+="<questionsid>"+hashmapValue.get(1)+"</questionsid>";
				D2+="<correctKey>"+hashmapValue.get(2)+"</correctKey>";
				// Unanswered questions are sent with an empty answer rather than the placeholder.
				D2+="<useranswer>"+hashmapValue.get(3).replace("未做答", "")+"</useranswer>";
				D2+="<trueandfalse>"+hashmapValue.get(4)+"</trueandfalse>";
				if ("1".equals(hashmapValue.get(4))) {
					ascroe+=Float.parseFloat(hashmapValue.get(5));
				}
				D2+="<zsPoint>"+hashmapValue.get(5)+"</zsPoint>";
				D2+="<examInfoType>"+hashmapValue.get(6)+"</examInfoType>";
				D2+="<questionsSortType>"+hashmapValue.get(7)+"</questionsSortType>";
				D2+="<examtype>"+hashmapValue.get(8)+"</examtype>";
				D2+="<baseType>"+hashmapValue.get(9)+"</baseType>";
				D2+="</Table>";
			}
			
			allscore = String.valueOf(ascroe);
			// The header was built with passPoint 0 and is rewritten here: groups 1 and 2 keep the
			// tags and the score goes between them, so <passPoint>0</passPoint> becomes
			// <passPoint>3.0</passPoint>.
			String reg = "(\\<passPoint\\>)\\d+(\\<\\/passPoint\\>)";
			D1 =  D1.replaceAll(reg, "$1"+allscore+"$2");  //正则实现
			D2+="</NewDataSet>";
			commonrtlxml = D1+"\u3315"+D2;//提交的XML;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("whereXml", commonrtlxml);
			MainService.newTask(new Task(2, params));
			
		} else if (action == 3) { //收藏
			// Collects the current page's question; collectTime is kept in a field because refresh
			// case 80 writes the same date into the local Collect row.
			List<String> list =hashmap.get(String.valueOf(viewPagerView.getCurrentItem()));
			String questionsId = list.get(1).toString();
			String examId = examid;
			Date date = new Date();
			SimpleDateFormat simDateFormat=new SimpleDateFormat("yyyy-MM-dd");//年-月-日
		    collectTime = simDateFormat.format(date);
			
			pagexml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>6</pageSize><orderString></orderString></Table></NewDataSet>";
			whereXml = "<NewDataSet><Table><examId>"+examId+"</examId>"+
								"<questionId>"+questionsId+"</questionId>"+
								"<type>"+type+"</type>"+
								"<userId>"+UserId+"</userId>"+
								"<time>"+collectTime+"</time>"+
						 "</Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));

			MainService.newTask(new Task(80, params));
		} else if (action==1817) { //再次提交
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("whereXml", againPostStringXml);
			MainService.newTask(new Task(70, params));
		} else if (action==118) { //用户做过的题目，重新获取 
			// Same request body as action 17 and action 6; only the task number differs, and that
			// alone routes the reply to resuming (75), scoring and reporting (105) or submitting
			// (102).
			whereXml="<NewDataSet><Table><examId>"+examid+"</examId><type>"+type+"</type><userId>"+UserId+"</userId></Table></NewDataSet>";
			pagexml="<NewDataSet><Table><pageIndex>"+currPage+"</pageIndex><pageSize>"+perpagenumber+"</pageSize><orderString></orderString></Table></NewDataSet>";
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));

			MainService.newTask(new Task(75, params));	
		}  else if (action==17) { //获取用户做过的题目允许做题
			whereXml="<NewDataSet><Table><examId>"+examid+"</examId><type>"+type+"</type><userId>"+UserId+"</userId></Table></NewDataSet>";
			pagexml="<NewDataSet><Table><pageIndex>"+currPage+"</pageIndex><pageSize>"+perpagenumber+"</pageSize><orderString></orderString></Table></NewDataSet>";
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));

			MainService.newTask(new Task(105, params));	
		} else if (action == 6) { //请求试题
			whereXml = "<NewDataSet><Table><examId>"+this.examid+"</examId><type>"+this.type+"</type><userId>"+UserId+"</userId></Table></NewDataSet>";
			pagexml = "<NewDataSet><Table><pageIndex>"+currPage+"</pageIndex><pageSize>"+perpagenumber+"</pageSize><orderString></orderString></Table></NewDataSet>";

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));

			MainService.newTask(new Task(102, params));
		} else if (action==22){//提交纠错
			
			// Targets the question on the visible page; slot 1 of its entry is the id the
			// correction is filed under.
			List<String> list = hashmap.get(String.valueOf(viewPagerView.getCurrentItem()));
			String questionsId = list.get(1); //当前考题ID

			// Only the user's text is HTML-encoded before it goes between the content tags; the
			// ids are inserted as they are.
			whereXml="<NewDataSet><Table><questionId>"+questionsId+"</questionId><userId>"+UserId+"</userId><content>"+TextUtils.htmlEncode(editString)+"</content></Table></NewDataSet>";
			pagexml="<NewDataSet><Table><pageIndex></pageIndex><pageSize>1</pageSize><orderString></orderString></Table></NewDataSet>";
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageXml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));

			MainService.newTask(new Task(106, params));
		}
	}

	/**
	 * Left empty; all setup happens in onCreate and initUIView.
	 */
	@Override
	public void init() {
		
	}
	
	/**
	 * Last step after a normal submit is accepted (case 101): deleting both local files first
	 * means a later visit neither resumes nor resubmits, then RaceAnswerReport receives the live
	 * hashmap, time and score and this screen finishes.
	 */
	private void goreportpage(){
		deluserxml();
		Intent card_intent = new Intent(this,RaceAnswerReport.class);
		Bundle bun=new Bundle();
		bun.putSerializable("keyguard", hashmap);
		bun.putString("examid", examid);
		bun.putString("type", type);
		bun.putString("time", time);
		bun.putString("score", allscore);
		card_intent.putExtras(bun);
		startActivity(card_intent);
		finish();
	}
	
	/**
	 * Same as goreportpage for submissions made from saved data (case 104); it passes hampintent
	 * because on that path no pages were built and hashmap stays empty.
	 */
	private void abnormalitygopage(){
		deluserxml();
		Intent card_intent = new Intent(this,RaceAnswerReport.class);
		Bundle bun=new Bundle();
		bun.putSerializable("keyguard", hampintent);
		bun.putString("examid", examid);
		bun.putString("type", type);
		bun.putString("time", time);
		bun.putString("score", allscore);
		card_intent.putExtras(bun);
		startActivity(card_intent);
		finish();
	}

	/**
	 * Casts param[1] per case: a TestContent list for case 1, a status or XML string otherwise.
	 * Most cases treat param[2] null or 0 as success and anything else as a failed request.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int typeView = (Integer) param[0];
		switch (typeView) {
		case 1: //加载考题(包括已做过的考题)
			// Only this case builds the pages, attaches the adapter and page listener, schedules
			// autosave and starts both clocks.
			if (param[2] == null || (Integer) param[2] == 0) {//加载考题成功
				ArrayList<TestContent> questionList = (ArrayList<TestContent>) param[1];
				if (questionList != null && questionList.size() != 0) {
					lvData = questionList;
					this.questionui(lvData);
					viewPagerAdapter = new ViewPagerAdapter(LineAthleticsActivity.this, views);
					viewPagerView.setAdapter(viewPagerAdapter);
					viewPagerView.setOnPageChangeListener(pagelistener);
					this.zhezhao();//加载开考遮罩
					// java.util.Timer runs SaveExamNew on its own background thread, first after
					// 120000 ms and then every 120000 ms; scheduling the same TimerTask a second
					// time throws IllegalStateException, so this step must run once.
					timersave.schedule(task, 120000, 120000);
				} else {
					Toast.makeText(LineAthleticsActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_SHORT).show();
				}
				
				// Dismissal and clock start happen even when the list came back empty.
				progressdialog.dismiss();
				chronometerView.start();
				timect.start();
			} else {
				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
			}
			break;
			
		// A null status, "0" or the no-network status means the server did not take the
		// submission: the full XML goes to the pending file and hashmap is rewritten to the
		// autosave file, so reopening with zero time can resend. Any other status goes on to
		// report the score (task 101).
		case 2: //交卷提交返回
			if (param[2] == null || (Integer) param[2] == 0) {//提交成功

				String status = (String) param[1];
				if (status == null) {
					this.saveagainxml();
					this.forsaveudata(hashmap);
					Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT).show();
					progressdialog.dismiss();
				} else{
					if (status.equals("0")) {
						this.saveagainxml();
						this.forsaveudata(hashmap);
						Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT).show();
						progressdialog.dismiss();
					} else if(status.equals("无网络")) {
						this.saveagainxml();
						this.forsaveudata(hashmap);
						Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmitnetwork(), Toast.LENGTH_SHORT).show();
						progressdialog.dismiss();
					} else {
						this.intentreport();
					}
				}
			} else {//提交失败
				this.saveagainxml();
				this.forsaveudata(hashmap);
				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
				progressdialog.dismiss();
			}
			break;
			
		// Only a reply of "1" opens the report; any other reply just closes the dialog and leaves
		// the questions on screen.
		case 101:
			if("1".equals(param[1])){
				this.goreportpage();
				
			}
			progressdialog.dismiss();
			break;
			
		// Reply to resending the pending file. On acceptance intentreport2 recomputes the score
		// from saved answers, since nothing is held in memory on this path; on failure both files
		// stay for another try.
		case 70://再次提交
			if (param[2] == null || (Integer) param[2] == 0) {//提交成功
				String status = (String) param[1];
				if (status == null) {
					Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT).show();
					progressdialog.dismiss();
				} else{
					if (status.equals("0")) {
						Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT).show();
						progressdialog.dismiss();
					} else if(status.equals("无网络")) {
						Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmitnetwork(), Toast.LENGTH_SHORT).show();
						progressdialog.dismiss();
					} else {
						this.intentreport2();
					}
				}
			} else {//提交失败
				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
				progressdialog.dismiss();
			}
			break;
			
		// Answers fetched from the server when no autosave file existed; handled like getloaddata,
		// then the questions are requested.
		case 75:
			@SuppressWarnings("unused")
			FileHelper file = new FileHelper(LineAthleticsActivity.this);
			if (param[2] == null || (Integer) param[2] == 0) {
				String userxml = (String) param[1];
				try {
					examraceModel = PullPraserService.parseRaceXMLNew(userxml);
					if (examraceModel == null) { //没有做题
						historyAns = null;
					}else{
						historyAns = examraceModel.getHashMap();
						chronometerView.setBase(SystemClock.elapsedRealtime()-convertStringToMilliseconds(examraceModel.getTimes()));
					}

					this.loadData(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
			}
			break;
			
		// Status "1" means the server recorded the collect: the icon turns on and the question is
		// copied into the local Collect table, so later page changes and skiplistener find it
		// without a request.
		case 80: // 收藏
			if (param[2] == null || (Integer) param[2] == 0) {//返回成功
				String status = (String) param[1];
				if (status == null) {
					Toast.makeText(LineAthleticsActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_SHORT).show();
				} else if(status.equals("无网络")) {
					Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmitnetwork(), Toast.LENGTH_SHORT).show();
				} else {
					try {
						if(status.equals("1")){ //收藏成功
							souchang_liang.setImageResource(R.drawable.shouchang_liang); //收藏后变成红色

							//更新到本地数据库Collect表中
							TestContent testcontent = lvData.get(viewPagerView.getCurrentItem());	
							// Option slots fill from getSelectKeys in order; a question with three
							// options passes keys 0 to 2 and null for the other seven slots.
							DbHelper.GetInstance().insertCollect(
									testcontent.getOrderss(),
									testcontent.getQuestionsId(),
									testcontent.getQuestionsSortType(),
									testcontent.getQuestionsSortName(),
									testcontent.getBaseType(),
									testcontent.getParentType(),
									testcontent.getEpisteme(),
									testcontent.getDifficulty(),
									testcontent.getPoint(),
									testcontent.getQuestionsContent(),
									testcontent.getParentContent(),
									testcontent.getContentFile(),
									(testcontent.getSelectKeys().size()>0)?testcontent.getSelectKeys().get(0).toString():null,
									(testcontent.getSelectKeys().size()>1)?testcontent.getSelectKeys().get(1).toString():null,
									(testcontent.getSelectKeys().size()>2)?testcontent.getSelectKeys().get(2).toString():null,
									(testcontent.getSelectKeys().size()>3)?testcontent.getSelectKeys().get(3).toString():null,
									(testcontent.getSelectKeys().size()>4)?testcontent.getSelectKeys().get(4).toString():null,
									(testcontent.getSelectKeys().size()>5)?testcontent.getSelectKeys().get(5).toString():null,
									(testcontent.getSelectKeys().size()>6)?testcontent.getSelectKeys().get(6).toString():null,
									(testcontent.getSelectKeys().size()>7)?testcontent.getSelectKeys().get(7).toString():null,
									(testcontent.getSelectKeys().size()>8)?testcontent.getSelectKeys().get(8).toString():null,
									(testcontent.getSelectKeys().size()>9)?testcontent.getSelectKeys().get(9).toString():null,
									testcontent.getCorrectKey(),
									testcontent.getAnalyes(),
									testcontent.getAnalyesFile(),
									examid,
									collectTime,
									testcontent.getExamInfoType(),
									testcontent.getExamtype());
							
							Toast.makeText(LineAthleticsActivity.this, ToastCode.getCollectsuccess(), Toast.LENGTH_SHORT).show();
						}else{ //收藏失败
							Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				progressdialog.dismiss();
				chronometerView.start();
			}else{ //返回失败
				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
			}
			break;
			
		case 104:
			if("1".equals(param[1])){
				this.abnormalitygopage();
			}
			progressdialog.dismiss();
			break;
			
		// Answers downloaded because the autosave file was missing on the submit-only path; the
		// raw XML is kept in commonuserdata so case 103 can write it to disk if the submit fails.
		// A null status ends the chain here.
		case 102:
			@SuppressWarnings("unused")
			FileHelper file1 = new FileHelper(LineAthleticsActivity.this);
			if (param[2] == null || (Integer) param[2] == 0) { //重新请求试题成功
				String status = (String) param[1];
				if (status != null) {
					try {
						commonuserdata = status;
						examraceModel = PullPraserService.parseRaceXMLNew(status);
						tijiaoexam(examraceModel);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
			}
			break;
			
		// Reply to tijiaoexam's submit; the failure branches save both files like case 2 but write
		// commonuserdata as it is instead of rebuilding it from hashmap, which holds nothing on
		// this path.
		case 103: //提交返回
			if (param[2] == null || (Integer) param[2] == 0) {
				
				String status = (String) param[1];
				if (status == null) {
					this.saveagainxml();
					this.saveuserdata();
					Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT).show();
					progressdialog.dismiss();
				} else{
					if (status.equals("0")) {
						this.saveagainxml();
						this.saveuserdata();
						Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT).show();
						progressdialog.dismiss();
					} else if(status.equals("无网络")) {
						this.saveagainxml();
						this.saveuserdata();
						Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
						progressdialog.dismiss();
					} else {
						this.intentreport1();
					}
				}
			} else {
				this.saveagainxml();
				this.saveuserdata();
				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
				progressdialog.dismiss();
			}
			break;
			
		// Answers fetched by action 17 after a resend was accepted but no autosave file was left;
		// they are scored and the score is reported as task 104.
		case 105: //允许再做一次
			if (param[2] == null || (Integer) param[2] == 0) {
				String userxml = (String) param[1];
				this.getPraserService(userxml);
				this.intentreport1();
			} else {
				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
				progressdialog.dismiss();
			}
			break;
			
		// Correction reply: null or "0" shows the failure toast, any other status the success
		// toast.
		case 106: //提交纠错
			if (param[2] == null || (Integer) param[2] == 0) {
				String status = (String) param[1];

				if (status == null) {
					Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT).show();
				} else{
					if (status.equals("0")) {
						Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LineAthleticsActivity.this, ToastCode.getErrorsuccess(), Toast.LENGTH_SHORT).show();
					}
				}
				progressdialog.dismiss();
				
			}else{
				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * Takes whole seconds: "90" gives 90000. A non-numeric or null string throws.
	 */
	private long convertStringToMilliseconds(String time) {
		String str = time;
		Long tiems = Long.parseLong(str) * 1000;

		return tiems;
	}
	
	/**
	 * Returns seconds from an "mm:ss" string: "12:05" splits into 12 and 5 and gives 12×60+5 =
	 * 725. A string without a colon throws ArrayIndexOutOfBoundsException at the second split.
	 */
	public static long allconvertStringToMilliseconds(String time) {
		String str = time;
		String str_m = str.split(":")[0];
		String str_s = str.split(":")[1];
		Long minute = Long.parseLong(str_m);
		Long tiemsecond = Long.parseLong(str_s);
		long tiemminute = minute * 60;
		Long tiems = tiemsecond + tiemminute ;
		
		return tiems;
	}
	
	/**
	 * One Timer per activity; tijiaoend and onDestroy cancel it, and a cancelled Timer cannot
	 * schedule again.
	 */
	Timer timersave = new Timer();
	TimerTask task = new TimerTask() {
		public void run() {
			SaveExamNew();
		}
	};
	
	/**
	 * Autosave: records elapsed seconds into time, turns hashmap into the header, separator and
	 * rows layout, writes it to the autosave file and also sends it as task 78, for which refresh
	 * has no case. The header keeps passPoint 0 because no score is computed here.
	 */
	private void SaveExamNew(){
		String rtXml;
		
        // Elapsed seconds since the chronometer base; a base 300000 ms before now gives "300".
        time=String.valueOf((SystemClock.elapsedRealtime()-chronometerView.getBase())/1000);
		String pagexml = "<NewDataSet><Table><pageIndex>"+currPage+"</pageIndex><pageSize>"+perpagenumber+"</pageSize><orderString></orderString></Table></NewDataSet>";
		/**
		 *  封装查询条件
		 */
        rtXml = "<NewDataSet><Table>";
        rtXml += "<examid>"+examid+"</examid>";
        rtXml += "<questionstype>"+type+"</questionstype>";
        rtXml += "<times>"+time+"</times>";
        rtXml += "<userid>"+UserId+"</userid>";
        rtXml += "<medicinetype>"+Medicinetype+"</medicinetype>";
        rtXml += "<questionbankId></questionbankId>";
        rtXml += "<passPoint>0</passPoint>";
        rtXml += "</Table> ";
        rtXml += "</NewDataSet>";
		
    	rtXml += "\u3315";
        rtXml += "<NewDataSet>";
		
        Iterator<?> iter = hashmap.entrySet().iterator(); //获取key和value的set
		while (iter.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
			@SuppressWarnings("unchecked")
			List<String> hashmapValue = (List<String>) entry.getValue();
			
			rtXml+="<Table>";
			rtXml+="<Orderss>"+hashmapValue.get(0)+"</Orderss>";
			rtXml+="<questionsid>"+hashmapValue.get(1)+"</questionsid>";
			rtXml+="<correctKey>"+hashmapValue.get(2)+"</correctKey>";
			rtXml+="<useranswer>"+hashmapValue.get(3).replace("未做答", "")+"</useranswer>";
			
			rtXml+="<trueandfalse>"+hashmapValue.get(4)+"</trueandfalse>";
			rtXml+="<zsPoint>"+hashmapValue.get(5)+"</zsPoint>";
			rtXml+="<examInfoType>"+hashmapValue.get(6)+"</examInfoType>";
			rtXml+="<questionsSortType>"+hashmapValue.get(7)+"</questionsSortType>";
			rtXml+="<examtype>"+hashmapValue.get(8)+"</examtype>";
			rtXml+="<baseType>"+hashmapValue.get(9)+"</baseType>";
			rtXml+="</Table>";
		}
		
        rtXml += "</NewDataSet>";
       
        FileHelper file = new FileHelper(LineAthleticsActivity.this);
        String fileName = "userdatarace"+examid+".xml";
        // Overwrites the file every run, so after a restart getloaddata resumes from answers at
        // most two minutes old.
        file.saveQuestion(fileName, rtXml);
        
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pagexml", String.valueOf(pagexml));
		params.put("whereXml", String.valueOf(rtXml));
		Task ts = new Task(78, params);
		MainService.newTask(ts);
	}

	/**
	 * Reports allscore with ticket_num from the launching extras as task 104; an accepted reply
	 * leads to abnormalitygopage. Used after submits made from saved data.
	 */
	public void intentreport1(){
		HashMap<String, String> paramsq = new HashMap<String, String>();
		paramsq.put("op", "mjsks");
		paramsq.put("ticket_num", bun.getString("ticket_num"));
		paramsq.put("score", allscore);
		paramsq.put("eid", UserId);
		Task ts = new Task(104, paramsq);
		MainService.newTask(ts);
	}
	
	/**
	 * Same request as intentreport1 but as task 101, so an accepted reply goes to goreportpage
	 * with the live hashmap.
	 */
	public void intentreport(){
		HashMap<String, String> paramsq = new HashMap<String, String>();
		paramsq.put("op", "mjsks");
		paramsq.put("ticket_num", bun.getString("ticket_num"));
		paramsq.put("score", allscore);
		paramsq.put("eid", UserId);
		
		Task ts = new Task(101, paramsq);
		MainService.newTask(ts);
	}
	
	/**
	 * After a resent submission is accepted the score is not in memory, so it is recomputed from
	 * the autosave file; if that file is gone the answers are fetched (action 17) and case 105
	 * sends the score. allscore is cleared first, so when parsing yields no model the score sent
	 * is empty.
	 */
	public void intentreport2(){
		allscore = "";
		if (fileIsExists("userdatarace"+examid+".xml")) {
			FileHelper file = new FileHelper(this);
			String userxml = file.readQuestion("userdatarace"+examid+".xml");
			this.getPraserService(userxml);
		} else {
			// the score is sent once the answers are reloaded (task 105)
			this.loadData(17);
			return;
		}
		
		HashMap<String, String> paramsq = new HashMap<String, String>();
		paramsq.put("op", "mjsks");
		paramsq.put("ticket_num", bun.getString("ticket_num"));
		paramsq.put("score", allscore);
		paramsq.put("eid", UserId);
		
		Task ts = new Task(104, paramsq);
		MainService.newTask(ts);
	}
	
	/**
	 * Parses saved answers and derives what the report needs: time from the model, hampintent
	 * re-keyed by position, and allscore as the summed points of entries marked right. When no
	 * model is available it returns early and leaves them unchanged.
	 */
	private void getPraserService(String str){
		
		try {
			examraceModel = PullPraserService.parseRaceXMLNew(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (examraceModel == null) {
			return;
		}
		this.hsmp = examraceModel.getHashMap();
		allscore = "";
		int iii = 0;
		Float ascroe = 0f;
		time = examraceModel.getTimes();
		
		Iterator<?> itert = hsmp.entrySet().iterator(); //获取key和value的set
		while (itert.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) itert.next();
			@SuppressWarnings("unchecked")
			List<String> hashmapValue = (List<String>) entry.getValue();
			
			// hampintent is not cleared first; a second call overwrites its keys by position.
			hampintent.put(String.valueOf(iii), hashmapValue);
			iii++;
			if ("1".equals(hashmapValue.get(4))) {
				ascroe+=Float.parseFloat(hashmapValue.get(5));
			}
		}
		allscore = String.valueOf(ascroe);
	}

	/**
	 * Shows the first-use overlay only for a stored user whose fristlogin value is still null; the
	 * overlay's image button is what sets it.
	 */
	public void zhezhao() {
		Users users = DbHelper.GetInstance().Selectdb("loginName");
		if (null != users) {
			if (users.getFristlogin() == null) {
				this.popupwindow();//设置用户第一次使用程序界面
			}
		}
	}

	
	/**
	 * Copies only the user answer (slot 3) and right/wrong flag (slot 4) from a history entry;
	 * both lists need at least five slots. A question missing from the history makes colist null
	 * and throws, which questionui's catch turns into the XML-error toast.
	 */
	private void coverlist(List<String> list,List<String> colist){
		list.set(3, colist.get(3));
		list.set(4, colist.get(4));
	}
	
	/**
	 * 试题的UI布局
	 * 
	 * @param questionList
	 */
	public void questionui(List<TestContent> questionList) {
		// For each question in order it adds the hashmap entry, then builds a page chosen by base
		// type: a RadioGroup page for the single-choice type, a CheckBox page for the
		// multiple-choice type, and the layout's true/false pair for the judgement type. Any
		// exception stops the loop, keeps the pages built so far and shows the XML-error toast.
		try {
			/***
			 * 对布局文件打气球，产生出相对应的View对象
			 */
			
			LayoutInflater mLi = LayoutInflater.from(this);
			for (TestContent question : questionList) {

				/** 考试题目 **/
				List<String> list = new ArrayList<String>();
				list.add(question.getOrderss());//试题索引
				list.add(question.getQuestionsId());//试题ID
				list.add(question.getCorrectKey());//试题正确答案
				// Placeholder until answered; the submit builders replace it with an empty string,
				// and the option checks below never find a key letter or digit in it.
				list.add("未做答");
				list.add("0");//0错   1对
				list.add(String.valueOf(question.getZsPoint())); //分数
				list.add(question.getExamInfoType());
				list.add(question.getQuestionsSortType());
				list.add(question.getExamtype());
				list.add(question.getBaseType());//大类型
				list.add(question.getQuestionsContent());
				
				// History is keyed by question order (slot 0), not by page index.
				if (historyAns != null) {//已经做过此题
					List<String> HistoryAns = historyAns.get(question.getOrderss());
					coverlist(list,HistoryAns);
				}
				// Keyed by page index because the answer listeners look up the entry from
				// viewPagerView.getCurrentItem().
				hashmap.put(String.valueOf(i), list);
				
				/** 获取类型  **/
				String baseType = question.getBaseType();
				String questionsSortType = question.getQuestionsSortType();	
				
				// Single-choice page: title, optional image, and one RadioButton per option in a
				// fresh RadioGroup.
				if (baseType.equals("单选类")) {
					/**
					 * 把单选题的布局添加到view当中
					 */
					View view1 = mLi.inflate(R.layout.activity_questionone, null);
					/** 公共标题部分(大标题)   **/
					if(question.getParentType()!=null&&!question.getParentType().equals(".")){
						//有父类时，先显示父类标题
						parenttitle_id = (LinearLayout) view1.findViewById(R.id.parenttitle);
						parenttitle_id.setOrientation(LinearLayout.VERTICAL);
						parenttitle_onechild = (LinearLayout) view1.findViewById(R.id.parenttitle_onechild);
						parenttitle_twochild = (LinearLayout) view1.findViewById(R.id.parenttitle_twochild);
						
						texts = new TextView(this);
						// The parent type is shown in parentheses ahead of the parent content.
						texts.setText(" ("+Html.fromHtml(getstr(question.getParentType()))+") ");
						texts.setTextColor(getResources().getColor(R.color.black));
						texts.setTextSize(17);
						parenttitle_onechild.addView(texts);
						
						texttitle = new TextView(this);
						String con = getstr(question.getParentContent());
						// Text with the matches of RegularString.replaceregular(con) removed; any
						// image source RegularString.regular finds is shown separately below, and
						// enterDetailImage is given the view and its source.
						String newquestionsContenttwo = con.replaceAll(RegularString.replaceregular(con), "");
						if(!TextUtils.isEmpty(newquestionsContenttwo)){
							texttitle.setText(Html.fromHtml(newquestionsContenttwo));
							texttitle.setTextColor(getResources().getColor(R.color.black));
							texttitle.setTextSize(17);
							parenttitle_onechild.addView(texttitle);
							
							parenttitle_onechild.setVisibility(View.VISIBLE);
						}
						
						String src = RegularString.regular(con);
						if(!TextUtils.isEmpty(src)){
							ImageView iv = new ImageView(this);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageLoader.displayImage(src, iv, options);
							parenttitle_twochild.addView(iv);
							RegularString.enterDetailImage(iv, src, this);
							
							parenttitle_twochild.setVisibility(View.VISIBLE);
						}
						parenttitle_id.setVisibility(View.VISIBLE);
					}

					// Page id equals the page index, the same number used as the hashmap key.
					view1.setId(i);
					layouttitle = (LinearLayout) view1.findViewById(R.id.layouttitle);
					layoutcontent = (LinearLayout) view1.findViewById(R.id.layoutcontent);
					layoutimage = (LinearLayout) view1.findViewById(R.id.layoutimage);
					
					questiontype = new TextView(this); //类型
					questiontype.setText("( "+questionsSortType+" ) ");
					questiontype.setTextColor(getResources().getColor(R.color.black));
					questiontype.setTextSize(17);
					layouttitle.addView(questiontype);
					
					questiontitle = new TextView(this);
					String zsPoint = String.valueOf(question.getZsPoint());
					String con = getstr(question.getQuestionsContent());
					String newquestionsContenttwo = con.replaceAll(RegularString.replaceregular(con), "");
					if(!TextUtils.isEmpty(newquestionsContenttwo)){
						// The point suffix is added only when the point prints as something other
						// than "null"; point 2 gives the title followed by "(2分)".
						if (zsPoint.equals("null")) {
							questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
						}else{
							questiontitle.setText(Html.fromHtml(newquestionsContenttwo)+"("+zsPoint+"分)");
						}
						questiontitle.setTextColor(getResources().getColor(R.color.black));
						questiontitle.setTextSize(17);
						layouttitle.addView(questiontitle);
					}

					String src = RegularString.regular(con);
					if(!TextUtils.isEmpty(src)){
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(src, iv, options);
						layoutimage.addView(iv);
						layoutimage.setVisibility(View.VISIBLE);
						RegularString.enterDetailImage(iv, src, this);
					}

					// A new group per question; its listener is attached only after every option
					// exists and restored checks are set.
					RadioGroup group = new RadioGroup(this);
					
					for (int j = 0; j < question.getSelectKeys().size(); j++) {
						
						SelectKey sk = question.getSelectKeys().get(j);
						RadioButton rb = new RadioButton(this);

						// Ids 1..n are unique only inside this group, which is all the listener
						// needs when matching checkedId.
						rb.setId(j + 1);
						// The tag is the key letter the listener stores as the answer in slot 3.
						rb.setTag(sk.getKeyName());
						
						// Letters A to J each get their own button drawable and are pre-checked in
						// blue when the saved answer contains that letter; other letters keep the
						// default drawable.
						if(sk.getKeyName().equals("A")){
							if (list.get(3).contains("A")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.redaio);
						} else if(sk.getKeyName().equals("B")){
							if (list.get(3).contains("B")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.b_redaiobutton);
						}else if(sk.getKeyName().equals("C")){
							if (list.get(3).contains("C")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.c_rediobutton);
						}else if(sk.getKeyName().equals("D")){
							if (list.get(3).contains("D")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.d_rediobutton);
						}else if(sk.getKeyName().equals("E")){
							if (list.get(3).contains("E")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.e_rediobutton);
						}else if(sk.getKeyName().equals("F")){
							if (list.get(3).contains("F")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.f_rediobutton);
						}else if(sk.getKeyName().equals("G")){
							if (list.get(3).contains("G")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.g_rediobutton);
						}else if(sk.getKeyName().equals("H")){
							if (list.get(3).contains("H")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.h_rediobutton);
						}else if(sk.getKeyName().equals("I")){
							if (list.get(3).contains("I")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.i_rediobutton);
						}else if(sk.getKeyName().equals("J")){
							if (list.get(3).contains("J")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
							rb.setButtonDrawable(R.drawable.j_rediobutton);
						}
 
						// Option text has the same entity decoding and pattern removal as the
						// title; options with text get a hidden TextView before them as spacing.
						String c = getstr(sk.getKeyContent());
						String n = c.replaceAll(RegularString.replaceregular(c), "");
						if(!TextUtils.isEmpty(n)){
							rb.setText(" "+Html.fromHtml(n));
							
							rb.setTextColor(getResources().getColor(R.color.qianhui));
							TextView text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							group.addView(text);
						}
						
						group.addView(rb);
						
						// An option image goes into the group right after its button, so it
						// appears under that option.
						String s = RegularString.regular(c);
						if(!TextUtils.isEmpty(s)){
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(s, iv, options);
							group.addView(iv);
							RegularString.enterDetailImage(iv, s, this);
						}
					}

					layoutcontent.addView(group);
					
					// Attached after the restored checks, so restoring an answer neither rewrites
					// slots 3 and 4 nor triggers the move to the next page.
					group.setOnCheckedChangeListener(RG_ABCDcheckChange);
					views.add(view1);
				} else if (baseType.equals("多选类")) {
					
					/**
					 * 把多选题的布局添加到view当中
					 */
					View view1 = mLi.inflate(R.layout.activity_questiontwo, null);
					
					/** 公共标题部分(大标题)  **/
					if(question.getParentType()!=null&&!question.getParentType().equals(".")){
						//有父类时，先显示父类标题
						multiple_parenttitle_id = (LinearLayout) view1.findViewById(R.id.multiple_parenttitle);
						multiple_onechild = (LinearLayout) view1.findViewById(R.id.multiple_onechild);
						multiple_twochild = (LinearLayout) view1.findViewById(R.id.multiple_twochild);
						
						texts = new TextView(this);
						texts.setText(" ("+Html.fromHtml(getstr(question.getParentType()))+") ");
						texts.setTextColor(getResources().getColor(R.color.black));
						texts.setTextSize(17);
						multiple_onechild.addView(texts);
						
						texttitle = new TextView(this);
						String con = getstr(question.getParentContent());
						String newquestionsContenttwo = con.replaceAll(RegularString.replaceregular(con), "");
						if(!TextUtils.isEmpty(newquestionsContenttwo)){
							texttitle.setText(Html.fromHtml(newquestionsContenttwo));
							texttitle.setTextColor(getResources().getColor(R.color.black));
							texttitle.setTextSize(17);
							multiple_onechild.addView(texttitle);
							
							multiple_onechild.setVisibility(View.VISIBLE);
						}
						
						String src = RegularString.regular(con);
						if(!TextUtils.isEmpty(src)){
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(src, iv, options);
							multiple_twochild.addView(iv);
							RegularString.enterDetailImage(iv, src, this);
							multiple_twochild.setVisibility(View.VISIBLE);
						}
						multiple_parenttitle_id.setVisibility(View.VISIBLE);
					}
					
					view1.setId(i);
					multiplelayout = (LinearLayout) view1.findViewById(R.id.multiplelayout);
					multiplechoicelayout = (LinearLayout) view1.findViewById(R.id.multiplechoicelayout);
					multipleimagelayout = (LinearLayout) view1.findViewById(R.id.multipleimagelayout);
					
					questiontype = new TextView(this); //类型
					questiontype.setText("( "+questionsSortType+" ) ");
					questiontype.setTextColor(getResources().getColor(R.color.black));
					questiontype.setTextSize(17);
					multiplelayout.addView(questiontype);
					
					questiontitle = new TextView(this);
					String zsPoint = String.valueOf(question.getZsPoint());
					String con = getstr(question.getQuestionsContent());
					String newquestionsContenttwo = con.replaceAll(RegularString.replaceregular(con), "");
					if(!TextUtils.isEmpty(newquestionsContenttwo)){
						if (zsPoint.equals("null")) {
							questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
						}else{
							questiontitle.setText(Html.fromHtml(newquestionsContenttwo)+"("+zsPoint+"分)");
						}
						questiontitle.setTextColor(getResources().getColor(R.color.black));
						questiontitle.setTextSize(17);
						multiplelayout.addView(questiontitle);
					}
					
					String src = RegularString.regular(con);
					if(!TextUtils.isEmpty(src)){
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(src, iv, options);
						multipleimagelayout.addView(iv);
						multipleimagelayout.setVisibility(View.VISIBLE);
						RegularString.enterDetailImage(iv, src, this);
					}
	
					// Multiple-choice page: one CheckBox per option, each followed by a hidden
					// spacer and its image if any.
					for (int j = 0; j < question.getSelectKeys().size(); j++) {

						SelectKey sk = question.getSelectKeys().get(j);
						CheckBox cb = new CheckBox(this);

                        String c = getstr(sk.getKeyContent());
						String n = c.replaceAll(RegularString.replaceregular(c), "");
						cb.setText(" "+Html.fromHtml(n));
						
                        if (sk.getKeyName().equals("A")) {
                        	if (list.get(3).contains("A")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_a);
                        } else if(sk.getKeyName().equals("B")){
                        	if (list.get(3).contains("B")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_b);
                        }else if(sk.getKeyName().equals("C")){
                        	if (list.get(3).contains("C")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_c);
                        }else if(sk.getKeyName().equals("D")){
                        	if (list.get(3).contains("D")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_d);
                        }else if(sk.getKeyName().equals("E")){
                        	if (list.get(3).contains("E")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_e);
                        }else if(sk.getKeyName().equals("F")){
                        	if (list.get(3).contains("F")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_f);
                        }else if(sk.getKeyName().equals("G")){
                        	if (list.get(3).contains("G")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_g);
                        }else if(sk.getKeyName().equals("H")){
                        	if (list.get(3).contains("H")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_h);
                        }else if(sk.getKeyName().equals("I")){
                        	if (list.get(3).contains("I")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_i);
                        }else if(sk.getKeyName().equals("J")){
                        	if (list.get(3).contains("J")) {
                        		cb.setChecked(true);
                        		cb.setTextColor(getResources().getColor(R.color.qianlan));
                        	}
                        	cb.setButtonDrawable(R.drawable.checkbox_j);
                        }
                        // Every option is recoloured grey after the letter checks, so a restored
                        // checked box shows the grey colour rather than blue.
                        cb.setTextColor(getResources().getColor(R.color.qianhui));

						cb.setTag(sk.getKeyName());//设置选项
						// Attached after setChecked, so restored checks leave the stored answer as
						// it is.
						cb.setOnCheckedChangeListener(OCCL);
						multiplechoicelayout.addView(cb);

						TextView text = new TextView(this);
						text.setVisibility(View.INVISIBLE);
						multiplechoicelayout.addView(text);
						
						String s = RegularString.regular(c);
						if(!TextUtils.isEmpty(s)){
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(s, iv, options);
							multiplechoicelayout.addView(iv);
							RegularString.enterDetailImage(iv, s, this);
						}
					}
					views.add(view1);
					
				} else if (baseType.equals("判断类")) {

					// True/false page: the answer controls come from the inflated layout, so each
					// page has its own pair.
					View view1 = mLi.inflate(R.layout.activity_questionthree, null);
					/** 公共标题部分(大标题)  **/
					if(question.getParentType()!=null&&!question.getParentType().equals(".")){
						//有父类时，先显示父类标题
						trueandflse_parenttitle_id = (LinearLayout) view1.findViewById(R.id.trueandflse_parenttitle);
						// Both fields look up R.id.trueandflse_parenttitle, so parent images go
						// into the same container as the parent texts.
						trueandflse_parenttitle_image = (LinearLayout) view1.findViewById(R.id.trueandflse_parenttitle);
						
						texts = new TextView(this);
						texts.setText(" ("+Html.fromHtml(getstr(question.getParentType()))+") ");
						texts.setTextColor(getResources().getColor(R.color.black));
						texts.setTextSize(17);
						trueandflse_parenttitle_id.addView(texts);
						
						texttitle = new TextView(this);
						String con = getstr(question.getParentContent());
						String newquestionsContenttwo = con.replaceAll(RegularString.replaceregular(con), "");
						if(!TextUtils.isEmpty(newquestionsContenttwo)){
							// Unlike the other page types, the parent content here is set as plain
							// text without Html.fromHtml.
							texttitle.setText(newquestionsContenttwo);
							texttitle.setTextColor(getResources().getColor(R.color.black));
							texttitle.setTextSize(17);
							trueandflse_parenttitle_id.addView(texttitle);
						}

						String src = RegularString.regular(con);
						if(!TextUtils.isEmpty(src)){
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(src, iv, options);
							trueandflse_parenttitle_image.addView(iv);
							RegularString.enterDetailImage(iv, src, this);
							trueandflse_parenttitle_image.setVisibility(View.VISIBLE);
						}
						trueandflse_parenttitle_id.setVisibility(View.VISIBLE);
					}
					
					view1.setId(i);
					trueandflselayout = (LinearLayout) view1.findViewById(R.id.trueandflselayout);
					anslayout = (LinearLayout) view1.findViewById(R.id.anslayout);
					trueandflseimagelayout = (LinearLayout) view1.findViewById(R.id.trueandflseimagelayout);
					
					questiontype = new TextView(this); //类型
					questiontype.setText("( "+questionsSortType+" ) ");
					questiontype.setTextColor(getResources().getColor(R.color.black));
					questiontype.setTextSize(17);
					trueandflselayout.addView(questiontype);
					
					questiontitle = new TextView(this);
					String zsPoint = String.valueOf(question.getZsPoint());
					String con = getstr(question.getQuestionsContent());
					String newquestionsContenttwo = con.replaceAll(RegularString.replaceregular(con), "");
					if(!TextUtils.isEmpty(newquestionsContenttwo)){
						if (zsPoint.equals("null")) {
							questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
						}else{
							questiontitle.setText(Html.fromHtml(newquestionsContenttwo)+"("+zsPoint+"分)");
						}
						questiontitle.setTextColor(getResources().getColor(R.color.black));
						questiontitle.setTextSize(17);
						trueandflselayout.addView(questiontitle);
					}
					
					
					String src = RegularString.regular(con);
					if(!TextUtils.isEmpty(src)){
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(src, iv, options);
						trueandflseimagelayout.addView(iv);
						RegularString.enterDetailImage(iv, src, this);
					}
					
					groups = (RadioGroup) anslayout.findViewById(R.id.radioGroup);
					radioButtonTrue = (RadioButton) anslayout.findViewById(R.id.radioButtonTrue);
					radioButtonFalse = (RadioButton) anslayout.findViewById(R.id.radioButtonFalse);

					// Answer "1" checks the true button and "0" the false one; the placeholder
					// contains neither, so an unanswered question shows both unchecked with their
					// drawables.
					if (list.get(3).contains("1")) {
						radioButtonTrue.setChecked(true);
						radioButtonTrue.setTextColor(getResources().getColor(R.color.qianlan));
					} else {
						radioButtonTrue.setButtonDrawable(R.drawable.redaio);
						radioButtonTrue.setTextColor(getResources().getColor(R.color.qianhui));
					}
					if (list.get(3).contains("0")) {
						radioButtonFalse.setChecked(true);
						radioButtonFalse.setTextColor(getResources().getColor(R.color.qianlan));
					} else {
						radioButtonFalse.setButtonDrawable(R.drawable.b_redaiobutton);
						radioButtonFalse.setTextColor(getResources().getColor(R.color.qianhui));
					}
					
					// Tags "1" and "0" are what the listener stores as the answer and compares
					// with the correct key.
					radioButtonTrue.setTag("1");
					radioButtonFalse.setTag("0");
					// Set after the restored check, like the other page types, so restoring does
					// not advance the pager.
					groups.setOnCheckedChangeListener(RG_TureOrFalseCheckChange);
					
					views.add(view1);
				}
				// Incremented for every question, so the next hashmap key and page id move on by
				// one.
				i++;
			}
			
			//显示总页数
			questionNosIngView.setText(String.valueOf(views.size()));
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(LineAthleticsActivity.this,ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Result from RaceAnswerSheet: RESULT_OK carries a 1-based question number in "activity", so 3
	 * moves to page index 2; result code 10 means the user chose to hand in, which starts
	 * tijiaoend under a progress dialog. The chronometer is started for any result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		chronometerView.start();
		if (resultCode == RESULT_OK) {//从答题卡跳转到指定题
			int item = data.getExtras().getInt("activity");
			viewPagerView.setCurrentItem(item-1);
		}
		if (resultCode == 10) {//交卷
			progressdialog = ProgressDialog.show(LineAthleticsActivity.this,
					"请等待...", "正在为您提交数据0...");
			this.tijiaoend();
		}
	}

	/**
	 * Finds the RadioButton whose id equals checkedId; spacer TextViews and images fail the
	 * instanceof test. It colours that option, stores its tag in slot 3 and sets slot 4 to "1"
	 * only on an exact match with slot 2: correct key "C" and a tap on C give "1". Then it
	 * schedules the move to the next page. The entry comes from the visible page, so the group
	 * must be on it.
	 */
	private RadioGroup.OnCheckedChangeListener RG_ABCDcheckChange = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			List<String> list1 =hashmap.get(String.valueOf(viewPagerView.getCurrentItem()));
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof RadioButton){
					RadioButton radioButton=(RadioButton)group.getChildAt(i);
					if(radioButton.getId()==checkedId){ //判断ID
						radioButton.setTextColor(getResources().getColor(R.color.qianlan));
						list1.set(3,radioButton.getTag().toString());
						list1.set(4, SingleSelectionAnswer(list1.get(2),radioButton.getTag().toString()) ? "1" : "0");
					}else{
						radioButton.setTextColor(getResources().getColor(R.color.qianhui));
					}
				}
			}
			
			// The delay runs off the main thread so the tapped choice stays visible briefly before
			// the page turns.
			new Thread(viewpagerrunnable).start();
		}  
    };
	
    /**
     * Sleeps 500 ms on a background thread, then messages handler so the page change happens on
     * the main thread; an interrupt skips the advance.
     */
    Runnable viewpagerrunnable = new Runnable() {
        public void run() {
            Message message = new Message();
            try {
                Thread.currentThread().sleep(500);
                message.what = 15;
                handler.sendMessage(message);
            } catch (InterruptedException e) { }
        }
    };

    /**
     * Advances one page with animation whatever the message code; on the last page ViewPager
     * clamps the index, so the page stays.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
        	viewPagerView.setCurrentItem(viewPagerView.getCurrentItem() + 1,true);
        }
    };
	
	/**
	 * Same steps as the single-choice listener for the true/false pair: the tag "1" or "0" becomes
	 * the answer and slot 4 records an exact match with the correct key.
	 */
	private RadioGroup.OnCheckedChangeListener RG_TureOrFalseCheckChange = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int arg1) {
			List<String> list1 =hashmap.get(String.valueOf(viewPagerView.getCurrentItem()));
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof RadioButton){
					RadioButton radioButton=(RadioButton)group.getChildAt(i);
					if(radioButton.getId()==arg1){ //判断ID
						radioButton.setTextColor(getResources().getColor(R.color.qianlan));
						list1.set(3,radioButton.getTag().toString());
						list1.set(4, SingleSelectionAnswer(list1.get(2),radioButton.getTag().toString()) ? "1" : "0");
					}else{
						radioButton.setTextColor(getResources().getColor(R.color.qianhui));
					}
				}
			}
			new Thread(viewpagerrunnable).start();
		}
    };
    
    
	/**
	 * Keeps slot 3 as the sorted, comma-joined set of checked letters and slot 4 as "1" only when
	 * that string equals the correct key exactly. The entry is taken from the visible page.
	 */
	private CompoundButton.OnCheckedChangeListener OCCL = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,  boolean isChecked) {
			CheckBox ck = (CheckBox)buttonView;
			List<String> list =hashmap.get(String.valueOf(viewPagerView.getCurrentItem()));
			String check = (String) ck.getTag();
			String an = list.get(3);
			if (isChecked) {  //选中
				ck.setTextColor(getResources().getColor(R.color.qianlan));
				// Adding C to "A,B": "A,B"+"C" gives "A,BC", the placeholder and commas are
				// stripped to "ABC", and sorting and joining give "A,B,C"; from the placeholder,
				// adding A gives just "A".
				char[] arrAn = (an += check).replace("未做答","").replaceAll(",", "").toCharArray();
				char[] useranswerarray = bubbleSort(arrAn);
				String useranswerarrays = charTostring(useranswerarray);
				list.set(3, useranswerarrays);
				list.set(4, list.get(2).equals(useranswerarrays) ? "1" : "0");
			} else { //取消选中
				ck.setTextColor(getResources().getColor(R.color.qianhui));
				// Removing B from "A,B,C" gives "A,,C", then "AC" without commas and "A,C" after
				// joining; removing the only letter leaves an empty array, which charTostring
				// turns back into the placeholder.
				char[] arrAn = an.replace(check, "").replaceAll(",", "").toCharArray();
				char[] useranswerarray = bubbleSort(arrAn);
				String useranswerarrays = charTostring(useranswerarray);
				list.set(3, useranswerarrays);
				list.set(4, list.get(2).equals(useranswerarrays) ? "1" : "0");
			}
		}
	};
	
	
	/**
	 * Exact, case-sensitive comparison; a null StandardAnswer throws NullPointerException.
	 */
	private boolean SingleSelectionAnswer(String StandardAnswer,
			String UserAnswer) {

		if (StandardAnswer.equals(UserAnswer)) {
			return true;
		} else {
			return false;
		}
	}
	
    /**
     * Joins the characters with commas: ['A','C'] gives "A,C". An empty array returns the
     * unanswered placeholder, which is how unchecking the last option marks a question unanswered
     * again.
     */
    public static String charTostring(char[] chars){
    	String RtString = "未做答";
    	for(int i=0; i<chars.length; i++){
    		if(i>0){
    			RtString = RtString+","+chars[i];
    		}else{
    			RtString = String.valueOf(chars[i]);
    		}
    	}

    	return RtString;
    }
    
	// 按字符升序排序
    public static char[] bubbleSort(char[] chars){ 
    // Sorts in place by char code, swapping each pair i<j that is out of order, and returns the
    // same array; "CA" becomes "AC". Arrays of length 0 or 1 come back untouched.
    for( int i = 0 ;i < chars.length -1 ;i++){
    	for( int j = i+1; j < chars.length ;j++){
    		if(chars[i]>chars[j]){
                
    			char temp = chars[i]; 
                chars[i]= chars[j]; 
                chars[j]= temp;
        		}
        	}
        } 
    return chars; 
    } 
	
	/**
	 * Overrides Context.deleteFile to remove a file under the exam's external-storage folder
	 * rather than app-private storage; true means the file existed before the delete call.
	 */
	@Override
	public boolean deleteFile(String xml){
		boolean flag = false;
		String path= Environment.getExternalStorageDirectory()+"/"
				+Contant.DEFAULT_PATH+"/"
				+Contant.FRIST_DATA+"/"
				+Contant.TEST_QUESTION+"/"
				+xml;
		
		File dirFile1 = new File(path);
		if (dirFile1.exists()) {
			dirFile1.delete();
			flag = true;
		}
		
		return flag;
	}
    
	/**
	 * Routes the five toolbar views registered in initUIView; the ids must match those calls.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backshiti: //返回
			this.finish();
			break;
		case R.id.submit:	  //分享
			this.onClickShare();
			break;
		case R.id.skip:		  //收藏
			this.skiplistener();
			break;
		case R.id.jiucuo:	  //纠错
			this.jiucuoUI();
			break;
		case R.id.tijiao:	  //提交答题卡
			this.submitelineexam();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows an input dialog; OK with empty text only shows a toast, otherwise, when the network is
	 * up, the text is sent as a correction for the visible page's question (action 22, case 106).
	 */
	public void jiucuoUI(){

		View view = LayoutInflater.from(this).inflate(R.layout.alertdialogedit, null);//获取自定义布局
		final EditText edit = (EditText) view.findViewById(R.id.editText);
		new AlertDialog.Builder(this).setTitle("请您填写错误的信息")
   		 .setView(view) //自定义布局
   		 .setPositiveButton("确定",new DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	        	
	        	 editString = edit.getText().toString();
	        	 if (editString == null || editString.equals("")) {
	        		 Toast.makeText(getApplicationContext(), ToastCode.getErrorcontent(), Toast.LENGTH_SHORT).show();
	        	 } else {
	        		 if(!NetworkAvailable.isNetworkAvailable(LineAthleticsActivity.this.getApplication())){
		     				Toast.makeText(LineAthleticsActivity.this, ToastCode.getSubmitnetwork(), Toast.LENGTH_LONG).show();
		     			} else {
		     				progressdialog = ProgressDialog.show(LineAthleticsActivity.this,
		     						"请等待...", "正在为您提交数据...");
		     				loadData(22);
		     			}
	        	 }
	         }
   		 }).setNegativeButton("取消", null).create().show();
	}
	
	/**
	 * 设置用户第一次使用程序界面
	 * */
	public void popupwindow(){
		// Builds a window-sized overlay with the mask background, its content pushed to the bottom
		// with 350 px of bottom padding, and one image button.
		getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindowManager().getDefaultDisplay().getHeight();

		pw = new PopupWindow(this);
		pw.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		pw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout pop = new LinearLayout(this);
		pop.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pop.setOrientation(LinearLayout.VERTICAL);
		pop.setGravity(Gravity.BOTTOM);
		pop.setPadding(0, 0, 0, 350);
		pop.setBackgroundResource(R.drawable.masklayer_bg);
 
		LinearLayout poplayout = new LinearLayout(this);
		poplayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		pop.addView(poplayout);
		
		LinearLayout imagelayout = new LinearLayout(this);
		imagelayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imagelayout.setOrientation(LinearLayout.VERTICAL);
		imagelayout.setGravity(Gravity.CENTER);
		
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		lp.topMargin = h*0;
		iv.setLayoutParams(lp);
		iv.setBackgroundResource(R.drawable.masklayer_button);
		imagelayout.addView(iv);
		pop.addView(imagelayout);
		
		iv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Users user = DbHelper.GetInstance().Selectdb("loginName");
				// The login name has each single quote doubled before it goes into the SQL text;
				// only this button stores fristlogin, so tapping the mask just dismisses and the
				// overlay shows again next time.
				String update = "update Users set fristlogin='1' where loginName='"+String.valueOf(user.getloginName()).replace("'", "''")+"' ";
				DbHelper
						.GetInstance()
						.Updatedb(update);
				
				pw.dismiss();
			}
		});
		
		pop.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				pw.dismiss();
			}
		});
		pw.setContentView(pop);
		// Background alpha 170 of 255 keeps the questions dimly visible behind the mask; focusable
		// and outside-touchable let a tap dismiss it.
		pw.getBackground().setAlpha(170);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.showAtLocation(this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
	}
	
	/**
	 * 分享
	 */
	private void onClickShare(){ 
		// Shares the visible page's question: the title is its content (slot 10) decoded by
		// getstr, the links carry its id (slot 1), and the whole window view is attached. Returns
		// without sharing when the page has no entry.
		List<String> list = hashmap.get(String.valueOf(viewPagerView.getCurrentItem()));
		if (list == null) {
			return;
		}
		
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		
		oks.disableSSOWhenAuthorize(); 

		oks.setSilent(false);
		oks.setDialogMode();
		
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(getstr(list.get(10)));
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("http://ksfx.exam-share.example:81/User/Question/Questions.aspx?questionId="+(String)list.get(1));
		//分享text
		oks.setText(getString(R.string.app_name));
		oks.setUrl("http://ksfx.exam-share.example:81/User/Question/Questions.aspx?questionId="+(String)list.get(1));	
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment(getString(R.string.app_name));
		oks.setSite(getString(R.string.app_name));
		// siteUrl是在查看附着这条网址得分享链接时候，显示的网址。
		oks.setSiteUrl("http://ksfx.exam-share.example:81/User/Question/Questions.aspx?questionId="+(String)list.get(1));
	
		View windowView = this.getWindow().getDecorView();
		oks.setViewToShare(windowView);
		
        oks.show(this); 
	}
	
	/**
	 * 加入收藏
	 */
	private void skiplistener(){

		// Checks the network first, then the local Collect table; a question already collected
		// only shows the success toast without a request. Otherwise action 3 sends it and case 80
		// stores it.
		if(!NetworkAvailable.isNetworkAvailable(this.getApplication())){
			Toast.makeText(this, ToastCode.getSubmitnetwork(), Toast.LENGTH_LONG).show();
		} else {
			TestContent testcontent = lvData.get(viewPagerView.getCurrentItem());
			Collect collect = DbHelper.GetInstance().selectCollect(testcontent.getQuestionsId());
			if(collect !=null){
				Toast.makeText(this, ToastCode.getCollectsuccess(), Toast.LENGTH_LONG).show();
			}else{
				progressdialog = ProgressDialog.show(this, "请等待...", "正在为您提交数据...");			
				loadData(3);
			}
		}
	}
	
	/**
	 * Date string (yyyy-MM-dd) of the latest collect request, shared between loadData(3) and
	 * refresh case 80.
	 */
	private String collectTime;
	// 选项卡滑动监听，刷新收藏状态和当前页
	android.support.v4.view.ViewPager.OnPageChangeListener pagelistener = new android.support.v4.view.ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int arg0) { 

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) { 
			
		}

		// Sets the collect icon from the local Collect table and shows the 1-based page number;
		// lvData must hold at least position+1 items.
		public void onPageSelected(int position) {
			if(DbHelper.queryCollectById(lvData.get(position).getQuestionsId()) !=null){
				souchang_liang.setImageResource(R.drawable.shouchang_liang); //收藏后变成红色
			} else {
				souchang_liang.setImageResource(R.drawable.shouchang);
			}	
			countTextView.setText(String.valueOf(position + 1));
		}
	};
	
	/**
	 * Opens RaceAnswerSheet with the live answers; its result comes back in onActivityResult,
	 * where result code 10 submits.
	 */
	private void submitelineexam(){
		Intent intent = new Intent(this, RaceAnswerSheet.class);//提交答题卡
		Bundle bun = new Bundle();
		bun.putSerializable("keyguard", hashmap);
		bun.putString("type", type);
		intent.putExtras(bun);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Submit-only path: after the network and login checks (OutUser returning "-1" just closes the
	 * dialog), the parsed answers are scored, copied into hampintent for the report, built into
	 * XML like loadData(2) but with exam id and type taken from the model, and sent as task 103.
	 */
	private void tijiaoexam(ExamRaceModel map){
		

			if(!NetworkAvailable.isNetworkAvailable(this.getApplication())){
				Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
				progressdialog.dismiss();
			}else{
				if(!LoginHelper.OutUser(this).equals("-1")){
				
					hsmp = map.getHashMap();
					time=map.getTimes();
					commonrtlxml = ""; //置空
					allscore = "";
					
					int iii = 0;
					Float ascroe = 0f;

					/** 封装查询条件 **/
					String D1="<NewDataSet><Table>";
					String D2="<NewDataSet>";
					D1+="<examid>"+map.getExamId()+"</examid>";
					D1+="<questionstype>"+map.getQuestionstype()+"</questionstype>"; 
					D1+="<times>"+time+"</times>";
					D1+="<userid>"+UserId+"</userid>";
					D1+="<medicinetype>"+Medicinetype+"</medicinetype>";
					D1+="<questionbankId></questionbankId>";
					D1+="<passPoint>0</passPoint>";
					D1+="</Table></NewDataSet>";
					
					Iterator<?> iter = hsmp.entrySet().iterator(); //获取key和value的set
					while (iter.hasNext()) {
						Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
						@SuppressWarnings("unchecked")
						List<String> hashmapValue = (List<String>) entry.getValue();
						
						// Positions follow iteration order, so hampintent keys need not match
						// question order.
						hampintent.put(String.valueOf(iii), hashmapValue);
						iii++;
						D2+="<Table>";
						D2+="<Orderss>"+hashmapValue.get(0)+"</Orderss>";
						D2+="<questionsid>"+hashmapValue.get(1)+"</questionsid>";
						D2+="<correctKey>"+hashmapValue.get(2)+"</correctKey>";
						D2+="<useranswer>"+hashmapValue.get(3).replace("未做答", "")+"</useranswer>";
						D2+="<trueandfalse>"+hashmapValue.get(4)+"</trueandfalse>";
						if ("1".equals(hashmapValue.get(4))) {
							ascroe+=Float.parseFloat(hashmapValue.get(5));
						}
						D2+="<zsPoint>"+hashmapValue.get(5)+"</zsPoint>";
						D2+="<examInfoType>"+hashmapValue.get(6)+"</examInfoType>";
						D2+="<questionsSortType>"+hashmapValue.get(7)+"</questionsSortType>";
						D2+="<examtype>"+hashmapValue.get(8)+"</examtype>";
						D2+="<baseType>"+hashmapValue.get(9)+"</baseType>";
						D2+="</Table>";
					}
					
					allscore = String.valueOf(ascroe);
					String reg = "(\\<passPoint\\>)\\d+(\\<\\/passPoint\\>)";
					D1 =  D1.replaceAll(reg, "$1"+allscore+"$2");  //正则实现
					D2+="</NewDataSet>";
					commonrtlxml = D1+"\u3315"+D2;//提交的XML;
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("whereXml", commonrtlxml);
					Task ts = new Task(103, params);
					MainService.newTask(ts);
				}else{
					progressdialog.dismiss();
				}
			}
	}

	
	/**
	 * Ends the sitting: cancelling the timer first means no further autosave runs after hand-in,
	 * and stopping the chronometer fixes the elapsed time; a base 1500000 ms before now gives
	 * "1500". loadData(2) then builds and sends the scored submission.
	 */
	private void tijiaoend(){
		timersave.cancel();
		chronometerView.stop();
		time=String.valueOf((SystemClock.elapsedRealtime()-chronometerView.getBase())/1000);
		if(!NetworkAvailable.isNetworkAvailable(this.getApplication())){
			Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			progressdialog.dismiss();
		}else{
			// OutUser returning "-1" ends the attempt with only the dialog closed; the answers
			// stay in hashmap and the last autosave.
			if(!LoginHelper.OutUser(this).equals("-1")){
				this.loadData(2);
			}else{
				progressdialog.dismiss();
			}
		}
	}
	
	/**
	 * Both clocks are cancelled so neither the countdown's auto-submit nor an autosave runs after
	 * the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		timect.cancel();
		timersave.cancel();
		super.onDestroy();
	}

	/**
	 * Removes the autosave and pending files once the report is reached, so a later open of this
	 * exam starts clean.
	 */
	private void deluserxml(){
		if (fileIsExists("userdatarace"+examid+".xml")) {
			deleteFile("userdatarace"+examid+".xml");
		}
		if (fileIsExists("againpostrace"+examid+".xml")) {
			deleteFile("againpostrace"+examid+".xml");
		}
	}
	
	/**
	 * Inner countdown, so its callbacks reach the activity's fields and tijiaoend directly.
	 */
	class TimeCount extends CountDownTimer {    
        public TimeCount(long millisInFuture, long countDownInterval) {    
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔    
        }    
        @Override    
        public void onFinish() {//计时完毕时自动交卷
        	// Skipped when the screen opened with zero time, where a submission is already under
        	// way.
        	if (!blfirsttijiao) {
        		progressdialog = ProgressDialog.show(LineAthleticsActivity.this, "请等待...", "正在为您提交数据0...");
        		LineAthleticsActivity.this.tijiaoend();
        	}
        }    
   
        @Override    
        public void onTick(long millisUntilFinished){//计时过程显示
			// Whole seconds left: 45 shows "00:00:45"; 125 gives minutes 2 and seconds 5, shown as
			// "00:02:05".
			first = millisUntilFinished / 1000;

			if (first < SECONDS) {
				remaintimeid.setText("00:00"+":"+((first<10)?("0"+first):first));//倒计时秒数
			} else if (first < MINUTES) {
				twice = first % 60; 
				mtmp = first /  60;
				if (twice == 0) {
					remaintimeid.setText("00"+":"+((mtmp<10)?("0"+mtmp):mtmp)+":"+"00");
				} else {
					remaintimeid.setText("00"+":"+((mtmp<10)?("0"+mtmp):mtmp)+":"+((twice<10)?("0"+twice):twice));
				}
			} else {
				// For 3725 seconds the hour is 1 and the remainder 125, which splits into 2
				// minutes and 5 seconds, shown as "01:02:05"; 3630 leaves 30 and shows "01:00:30";
				// 7200 shows "02:00:00".
				twice = first % MINUTES; //对3600的取余
				mtmp = first / MINUTES;
				if (twice == 0) {
					remaintimeid.setText("0"+first/3600+":"+"00"+":"+"00");
				} else if(twice<SECONDS){
					remaintimeid.setText(((mtmp<10)?("0"+mtmp):mtmp)+":"+"00"+":"+((twice<10)?("0"+twice):twice));
				} else {
					third = twice % 60; 
					mtmp2 = twice /  60;
					if (third == 0) {
						remaintimeid.setText(((mtmp<10)?("0"+mtmp):mtmp)+":"+((mtmp2<10)?("0"+mtmp2):mtmp2)+":"+"00");
					} else {
						remaintimeid.setText(((mtmp<10)?("0"+mtmp):mtmp)+":"+((mtmp2<10)?("0"+mtmp2):mtmp2)+":"+((third<10)?("0"+third):third));
					}
				}
			}
        }
   
    }  
	
	/**
	 * Rebuilds commonuserdata from the given answers in the autosave layout (header with passPoint
	 * 0, separator, one Table per entry, placeholder answers emptied) and writes it to disk, so
	 * answers on screen at submit time replace the last timed save.
	 */
	private void forsaveudata(HashMap<String, List<String>> hm){
		commonuserdata = "";
		String commonuserdata2="<NewDataSet><Table>";
		commonuserdata2+="<examid>"+examid+"</examid>";
		commonuserdata2+="<questionstype>"+type+"</questionstype>"; 
		commonuserdata2+="<times>"+time+"</times>";
		commonuserdata2+="<userid>"+UserId+"</userid>";
		commonuserdata2+="<medicinetype>"+Medicinetype+"</medicinetype>";
		commonuserdata2+="<questionbankId></questionbankId>";
		commonuserdata2+="<passPoint>0</passPoint>";
		commonuserdata2+="</Table> ";
		commonuserdata2+="</NewDataSet>";
		commonuserdata2 += "\u3315";
		commonuserdata2+="<NewDataSet>";
		commonuserdata = commonuserdata2;
		
    	Iterator<?> iter = hm.entrySet().iterator(); //获取key和value的set
		while (iter.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
			@SuppressWarnings("unchecked")
			List<String> hashmapValue = (List<String>) entry.getValue();
			
			commonuserdata+="<Table>";
			commonuserdata+="<Orderss>"+hashmapValue.get(0)+"</Orderss>";
			commonuserdata+="<questionsid>"+hashmapValue.get(1)+"</questionsid>";
			commonuserdata+="<correctKey>"+hashmapValue.get(2)+"</correctKey>";
			commonuserdata+="<useranswer>"+hashmapValue.get(3).replace("未做答", "")+"</useranswer>";
			
			commonuserdata+="<trueandfalse>"+hashmapValue.get(4)+"</trueandfalse>";
			commonuserdata+="<zsPoint>"+hashmapValue.get(5)+"</zsPoint>";
			commonuserdata+="<examInfoType>"+hashmapValue.get(6)+"</examInfoType>";
			commonuserdata+="<questionsSortType>"+hashmapValue.get(7)+"</questionsSortType>";
			commonuserdata+="<examtype>"+hashmapValue.get(8)+"</examtype>";
			commonuserdata+="<baseType>"+hashmapValue.get(9)+"</baseType>";
			commonuserdata+="</Table>";
		}
		
		commonuserdata+="</NewDataSet>";
		this.saveuserdata();
	}
	
	/**
	 * Writes commonuserdata as it stands; callers must fill it first, which forsaveudata and case
	 * 102 do.
	 */
	private void saveuserdata(){
		FileHelper file = new FileHelper(this);
		String fileName = "userdatarace"+examid+".xml";
		file.saveQuestion(fileName, commonuserdata);
	}
	
	/**
	 * Writes the last built submission so that reopening the exam with zero time resends it
	 * through action 1817.
	 */
	private void saveagainxml(){
		FileHelper file = new FileHelper(this);
		String fileName = "againpostrace"+examid+".xml";
		file.saveQuestion(fileName, commonrtlxml);
	}
	
}
