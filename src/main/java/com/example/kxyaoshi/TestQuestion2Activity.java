/*
 * Re-runs a batch of stored wrong questions as swipeable pages, lets the user answer them, and
 * scores the batch when the answer sheet returns. onCreate loads the batch from DbHelper, at
 * random or in order. questionui then builds one page view per question into views and one answer
 * list per question into hashmap, keyed by the page index as a string. The option listeners write
 * the chosen answer into slot 2 of the current page's list, so lvData, views and hashmap keys must
 * stay aligned with ViewPager positions. Network actions are built as XML in loadData and queued
 * with MainService.newTask, and their results come back through refresh under the same task
 * number.
 */
package com.example.kxyaoshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.RegularString;
import com.example.kxyaoshi.util.Task;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own click listener for the back, share, collect and error-report buttons; the
 * answer-sheet button uses the separate listener field instead.
 */
public class TestQuestion2Activity extends AppActivity implements View.OnClickListener {
	//1.布局参数
	private LinearLayout tijiao;
	private LinearLayout skip;
	private LinearLayout submit;
	private LinearLayout jiucuos;
	private ViewPager viewpager;
	private ViewPagerAdapter viewPagerAdapter;
	private DisplayImageOptions options;	//图片加载配置
	private ImageButton backshiti;
	//标题
	private TextView countText;
	private TextView questioncount;
	private Chronometer chronometer;
	private TextView questiontype;
	private TextView questiontitle;//标题
	private TextView questionNosIng;
	private LinearLayout countlayout;
	//题干
	private LinearLayout parentcontent_layout;
	private LinearLayout parenttype_layout;
	private LinearLayout parenttitle_id;
	private LinearLayout parenttitle_onechild;
	private LinearLayout parenttitle_twochild;
	private LinearLayout multiple_parenttitle;//多选题大题干
	private LinearLayout multiple_parenttitle_id;
	private LinearLayout multiple_onechild;
	private LinearLayout multiple_twochild;
	private LinearLayout trueandflse_parenttitle_id;//判断题大题干
	
	//总布局
	private LinearLayout layouttitle;//标题类型
	private LinearLayout layoutcontent;
	private LinearLayout layoutimage;
	
	private CheckBox checkBoxE;
	private CheckBox checkBoxC;
	private CheckBox checkBoxD;
	private CheckBox checkBoxB;
	private CheckBox checkBoxA;
	
	//多选
	private LinearLayout multiplelayout;
	private LinearLayout multiplechoicelayout;
	private LinearLayout multipleimagelayout;
	//判断布局
	private LinearLayout anslayout; 
	private LinearLayout trueandflselayout;
	private LinearLayout trueandflseimagelayout;
	
	//全局变量
	private int questionscount;
	/**
	 * Sent as the question bank or sort id in several request payloads.
	 */
	private String questionsortid;
	/**
	 * Holds the chronometer text captured on the result-code-10 path of onActivityResult;
	 * loadData(7) splits it on ':' to get minutes.
	 */
	private String time;
	private String ExamContentsID;
	/**
	 * Set to today's date as yyyy-MM-dd by loadData(3) and read again in refresh case 72 when the
	 * collected question is stored locally, so the request must come before its result.
	 */
	private String collectTime;
	private Boolean entwork=true;
	/**
	 * True means random order. It is also written into every questionstype element of the
	 * submitted answers, where it appears as "true" or "false".
	 */
	private boolean type;
	/**
	 * Stays "1" unless the logged-in user row supplies its own type in onCreate.
	 */
	private String Medicinetype="1";
	/**
	 * Replaced by the logged-in user's id in onCreate when a user row exists; otherwise this
	 * default is what every request sends.
	 */
	private String UserId="00000000-0000-0000-0000-000000000000";
	/**
	 * Stays empty in this activity; it is copied into slot 4 of each answer list and sent as the
	 * exam id.
	 */
	private String examid="";
	/**
	 * Text from the error-report dialog, kept in a field so loadData(22) can read it after the
	 * dialog closes.
	 */
	private String editString;
	private ImageView souchang_liang;
	private PopupWindow pw;
	private AlertDialog ad;
	private Bundle bun;
	/**
	 * Running question index shared across questionui calls; it becomes both the hashmap key and
	 * the page view id, and is only ever incremented.
	 */
	int i=0;//表示adapter的位置
		
	//判断题选项
	private RadioGroup groups;
	private RadioButton radioButtonA;
	private RadioButton radioButtonB;
	private RadioButton radioButtonC;
	private RadioButton radioButtonD;
	private RadioButton radioButtonE;
	
	//判断题选项
	private RadioButton radioButtonTrue;
	private RadioButton radioButtonFalse;
	private ProgressDialog progressdialog;//进度对话框
	private ProgressDialog progressdialogs;
	/*题库分页*/
	private int perpagenumber=5;//每次请求:5
	private int currPage =1;//初始化 
	
	String data1 = "";
	/**
	 * One inflated page per question, in lvData order; handed to ViewPagerAdapter in onCreate.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	private	ArrayList<WrongQuestion> lvData=new ArrayList<WrongQuestion>();
	//存放答案
	private HashMap<String, List<String>> hashmap;
	private TextView texts;//大题干类型
	private TextView texttype;//试卷类型
	private TextView texttitle;//题干
	private TextView texttitlea;
	private TextView texttitleb;
	private TextView texttitlec;
	private TextView texttitled;
	private TextView texttitlee;
	private TextView texttitlef;
	
	private ArrayList<WrongQuestion> showWrongquestion;
	
	/**
	 * Letter tags for option buttons by position. With ten entries, an eleventh option would throw
	 * inside questionui, and its catch would show the XML-error toast.
	 */
	String[] arr = { "A", "B", "C", "D", "E", "F", "G", "H", "I","J" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_main);
		// Records a custom "onCreate" event with StatService.
		StatService.trackCustomEvent(this, "onCreate", "");
		LayoutInflater.from(this);
		
		// The extras must carry "type" (random or sequential) and "questionscount" (how many
		// questions to load).
		bun = getIntent().getExtras();
		//加载哈希表必须要new
		hashmap = new HashMap<String, List<String>>();
		
		type=bun.getBoolean("type");//是否随机
		int number=bun.getInt("questionscount");
		
		//数据库---列表
		lvData.clear();
		// When a user row exists, its id and type replace the defaults before any request is
		// built.
		Users users=DbHelper.GetInstance().Selectdb("loginName");
		if(users != null){
			UserId=users.getUserId();
			Medicinetype=users.getYaoType();
		}
		// Random mode draws number questions at random; otherwise the same count is read in
		// sequence.
		if(type){
			
			lvData = DbHelper.GetInstance().QueryRandomforquestion(number);//随机
			
		}else{
			lvData = DbHelper.GetInstance().QuerySequetialforquesiton(number);//顺序
		}
		
		//1.初始化控件并开始计时
		intnit();
		intnitonclick();
		chronometer.start();
		// Shows a loading image while fetching and an error image for an empty address or a failed
		// load; caches in memory and on disc and honours EXIF orientation.
		options = new DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.image_ing)  
        .showImageForEmptyUri(R.drawable.ic_error)  
        .showImageOnFail(R.drawable.ic_error)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .build(); 
		//2.加载布局:数组
		questionui(lvData);
		
		//3.viewpage分页:表示页数
		viewPagerAdapter = new ViewPagerAdapter(this, views);
		viewpager.setAdapter(viewPagerAdapter);
		viewpager.setOnPageChangeListener(pagelistener);   
		// Shows the first-use mask only for a user whose first-login field is still null.
		zhezhao();
		// Called by hand so the first page's counter and collect icon are set without waiting for
		// a swipe.
		pagelistener.onPageSelected(0);
	}
	/**
	 * 初始化
	 */
	private void intnit(){
		// Looks up the header, counter, chronometer and toolbar buttons and sets the header label;
		// the counter starts at "1" until onPageSelected overwrites it.
		texttype=(TextView) findViewById(R.id.texttype);
		 texttype.setText("错题重做");
		//4.viewpager配置
		 viewpager = (ViewPager) findViewById(R.id.viewPager);
		 countText=(TextView) findViewById(R.id.countText);
		 questionNosIng=(TextView) findViewById(R.id.questionNosIng);
		 countText.setText("1");
		//计时器
		 chronometer = (Chronometer) findViewById(R.id.questiontime);
		 //获取按钮ID
		 submit = (LinearLayout) findViewById(R.id.submit);
		 skip =(LinearLayout) findViewById(R.id.skip);
		 tijiao = (LinearLayout) findViewById(R.id.tijiao);
		 backshiti = (ImageButton) findViewById(R.id.backshiti);
		 jiucuos = (LinearLayout) findViewById(R.id.jiucuo);
		 
		 texttype=(TextView) findViewById(R.id.texttype);
		 countlayout = (LinearLayout) findViewById(R.id.countlayout);
		 souchang_liang = (ImageView) findViewById(R.id.souchang_liang);
	}
	
	/**
	 * 首次登录时显示遮罩层
	 */
	public void zhezhao() {
		// The popup is built only when a user row exists and its first-login value is null;
		// clicking the mask image later writes '1' to that column, so the condition fails on later
		// visits.
		Users users=DbHelper.GetInstance().Selectdb("loginName");
		if(users!=null){
		  String localdata = users.getFristlogin();
			if(localdata==null){

				  popupwindow();
	  } 
	}
 }
	/** 
	 * 2.初始化事件
	 */
	private void intnitonclick(){
		// Share, back, collect and error-report route to this activity's onClick, while tijiao
		// opens the answer sheet through listener.
		submit.setOnClickListener(this);
		tijiao.setOnClickListener(listener);
		backshiti.setOnClickListener(this);
		skip.setOnClickListener(this);
		jiucuos.setOnClickListener(this);
	}
	
	/**
	 * 动态加载题库
	 * @param questionList
	 */
	@SuppressWarnings("static-access")
	public void questionui(List<WrongQuestion> questionList){
		// Each question gets an answer list plus a page chosen by base type. Any exception ends
		// the loop, keeps the pages built so far and shows the XML-error toast.
		LayoutInflater mLi = LayoutInflater.from(this);
	try {
		
		for (WrongQuestion question : questionList) {
			//4.创建数组用添加题号、答案、时间等等
			List<String> list=new ArrayList<String>();
			list.add(question.getQuestionsId());//添加题号 0
			list.add(question.getCorrectKey());//添加答案 1
			list.add("未做答");//添加未完成 2
			list.add(question.getOrderss());//添加节点索引	3
			list.add(examid);//试卷id 4
			list.add(String.valueOf(question.getZsPoint()));//分数	5
			list.add(question.getExamInfoType());//	6
			list.add(question.getExamType());//	7
			list.add(question.getQuestionsSortType());//	8
			list.add(question.getOrderss());//	9
			list.add(question.getBaseType());//	10
			list.add(question.getQuestionsContent());
			// The key is the running index, so page position n reads its answer list from key
			// String.valueOf(n).
			hashmap.put(String.valueOf(i), list);//创建哈希表index	list=值
			
			//5.问题编辑
			String baseType=question.getBaseType();
			// The sort type is shown in parentheses at the top of each page, for example "( X ) ".
			final String questionsSortType=question.getQuestionsSortType();
			
			
			// "单选类" builds radio buttons, "多选类" builds checkboxes and "判断类" uses the true/false
			// layout. A null base type throws here, which ends the build through the catch.
			if(baseType.equals("单选类"))
			{
				
				
				View view1 = mLi.inflate(R.layout.activity_questionone,null);
				
				//单选题大题干
				if(question.getParentType()!=null){
					parenttitle_id = (LinearLayout) view1.findViewById(R.id.parenttitle);
					//类型---单选题
					parenttitle_onechild = (LinearLayout) view1.findViewById(R.id.parenttitle_onechild);
					texts=new TextView(TestQuestion2Activity.this);
			        // Entities are decoded with &amp; first, so "&amp;lt;b&amp;gt;" becomes
			        // "&lt;b&gt;" and then "<b>". &quot; becomes two single quotes.
			        String parentTypeone = question.getParentType().replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
			        // Break tags and &nbsp; are both turned into newlines before the text reaches
			        // Html.fromHtml.
			        String parentTypetwo = parentTypeone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
					// Concatenating the parsed HTML keeps only its plain text, wrapped in spaced
					// parentheses.
					texts.setText(" ("+Html.fromHtml(parentTypetwo)+") ");
					texts.setTextColor(getResources().getColor(R.color.black));
					texts.setTextSize(17);
					parenttitle_onechild.addView(texts);
					parenttitle_onechild.setVisibility(LinearLayout.VISIBLE);
				
					//大题干标题--单选
					parenttitle_twochild = (LinearLayout) view1.findViewById(R.id.parenttitle_twochild);
					texttitle = new TextView(TestQuestion2Activity.this);//添加大题干答案
					String parentContentone = question.getParentContent().replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
					String parentContenttwo = parentContentone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
					// Removes the text matched by RegularString.replaceregular; the stem text view
					// is added only if something is left.
					String newparentContenttwo = parentContentone.replaceAll(RegularString.replaceregular(parentContentone), "");
					if(!newparentContenttwo.equals("")){
						texttitle.setText(Html.fromHtml(newparentContenttwo));
						texttitle.setTextColor(getResources().getColor(R.color.black));
						texttitle.setTextSize(17);
						parenttitle_onechild.addView(texttitle);
					}
					// RegularString.regular gives the image address; both "null" and "" mean no
					// image. Otherwise the image is loaded, added and passed with its address to
					// RegularString.enterDetailImage.
					if(!RegularString.regular(parentContenttwo).equals("null")&&!RegularString.regular(parentContenttwo).equals("")){
						ImageView iv=new ImageView(this);
						imageLoader.displayImage(RegularString.regular(parentContenttwo), iv,options);
						parenttitle_twochild.addView(iv);
						RegularString.enterDetailImage(iv,RegularString.regular(parentContenttwo), TestQuestion2Activity.this);
						parenttitle_twochild.setVisibility(LinearLayout.VISIBLE);
					}
				    parenttitle_id.setVisibility(LinearLayout.VISIBLE);
					
				}
			
				//动态添加view
				view1.setId(i);
			
				layouttitle = (LinearLayout) view1.findViewById(R.id.layouttitle);
				layoutcontent = (LinearLayout) view1.findViewById(R.id.layoutcontent);
				layoutimage= (LinearLayout) view1.findViewById(R.id.layoutimage);
			
				//标题类型
				questiontype = new TextView(this);
				questiontype.setText("( "+questionsSortType+" ) ");
				questiontype.setTextColor(getResources().getColor(R.color.black));
				questiontype.setTextSize(17);
				layouttitle.addView(questiontype);
				
				
				//标题
				questiontitle = new TextView(this);
				String questionsContenttone = question.getQuestionsContent().replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
				String questionsContenttwo = questionsContenttone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
				String newquestionsContenttwo = questionsContenttwo.replaceAll(RegularString.replaceregular(questionsContenttwo), "");
				// With a score of 2 the title reads as the stripped text plus "(2分)". When the
				// score text is "null", the stripped text is parsed as HTML instead.
				String zsPoint = String.valueOf(question.getZsPoint());
				if(!zsPoint.equals("null")){
					questiontitle.setText(newquestionsContenttwo+"("+zsPoint+"分)");
				}else{
					questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
				}
				questiontitle.setTextColor(getResources().getColor(R.color.black));
				questiontitle.setTextSize(17);
				layouttitle.addView(questiontitle);
				
				
				
				
				// The question image, if any, is taken from the unstripped content, loaded into
				// its own row and made visible.
				if(!RegularString.regular(questionsContenttwo).equals("null")&&!RegularString.regular(questionsContenttwo).equals("")){
					ImageView iv=new ImageView(this);
					imageLoader.displayImage(RegularString.regular(questionsContenttwo), iv,options);
					layoutimage.addView(iv);
					layoutimage.setVisibility(LinearLayout.VISIBLE);
					RegularString.enterDetailImage(iv,RegularString.regular(questionsContenttwo), TestQuestion2Activity.this);
				}
			    //选项
				RadioGroup group = new RadioGroup(this);
				for (int j = 0; j < question.getSelectKeys().size(); j++) {
					String sk=question.getSelectKeys().get(j);
					RadioButton rb =new RadioButton(this);
					
					rb.setId(j+1);//设置ID
					rb.setTag(arr[j]);
					
					// Each position gets its own lettered button drawable, up to the tenth option.
					if(j==0){
						rb.setButtonDrawable(R.drawable.redaio);//ACheckBox
					}else if(j==1)
					{
						rb.setButtonDrawable(R.drawable.b_redaiobutton);//BCheckBox
					}else if(j==2){
						rb.setButtonDrawable(R.drawable.c_rediobutton);
					}else if(j==3){
						rb.setButtonDrawable(R.drawable.d_rediobutton);
					}else if(j==4){
						rb.setButtonDrawable(R.drawable.e_rediobutton);
					}else if(j==5){
						rb.setButtonDrawable(R.drawable.f_rediobutton);
					}else if(j==6){
						rb.setButtonDrawable(R.drawable.g_rediobutton);
					}else if(j==7){
						rb.setButtonDrawable(R.drawable.h_rediobutton);
					}else if(j==8){
						rb.setButtonDrawable(R.drawable.i_rediobutton);
					}else if(j==9){
						rb.setButtonDrawable(R.drawable.j_rediobutton);
					}
					String keyContentone = sk.replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
					String keyContenttwo = keyContentone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
					String newkeyContenttwo = keyContenttwo.replaceAll(RegularString.replaceregular(keyContenttwo), "");
					// When option text remains, an invisible TextView is put in the group ahead of
					// the button. The listener checks instanceof RadioButton, so these extra
					// children do not affect answer lookup.
					if(!newkeyContenttwo.equals("")){
						rb.setText(" "+Html.fromHtml(newkeyContenttwo));
						rb.setTextColor(getResources().getColor(R.color.qianhui));
						TextView text=new TextView(this);
						text.setVisibility(View.INVISIBLE);
						group.addView(text);
					}
					
					group.addView(rb);
					// An option image is added to the group after its button.
					if(!RegularString.regular(keyContenttwo).equals("null")&&!RegularString.regular(keyContenttwo).equals("")){
						ImageView iv=new ImageView(this);
						//加载图片
						imageLoader.displayImage(RegularString.regular(keyContenttwo), iv,options);
						group.addView(iv);
						RegularString.enterDetailImage(iv,RegularString.regular(keyContenttwo), TestQuestion2Activity.this);
					}
				
				}
				layoutcontent.addView(group);
				//监听RadioButton选项
			    group.setOnCheckedChangeListener(RG_ABCDcheckChange);
			    // Appending here keeps the view's position in views equal to its hashmap key.
			    views.add(view1);
				
			}else if(baseType.equals("多选类")){
				//调用多选题:
				View view1 = mLi.inflate(R.layout.activity_questiontwo,null);
				//多选题大题干
				if(question.getParentType()!=null){
					multiple_parenttitle = (LinearLayout) view1.findViewById(R.id.multiple_parenttitle);
					//类型---多选题
					multiple_onechild = (LinearLayout) view1.findViewById(R.id.multiple_onechild);
					texts=new TextView(TestQuestion2Activity.this);
					String parentTypeone = question.getParentType().replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
			        String parentTypetwo = parentTypeone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
					texts.setText(" ("+Html.fromHtml(parentTypetwo)+") ");
					texts.setTextColor(getResources().getColor(R.color.black));
					texts.setTextSize(17);
					multiple_parenttitle.addView(texts);
					
				
					//大题干标题--多选
					multiple_twochild= (LinearLayout) view1.findViewById(R.id.multiple_twochild);
					texttitle = new TextView(TestQuestion2Activity.this);//添加大题干答案
					String parentContentone = question.getParentContent().replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
					String parentContenttwo = parentContentone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
					// Image markup is stripped from the stem text; the text is shown only if
					// something remains, and an image found in it is loaded with center-crop
					// scaling.
					String newparentContenttwo = parentContenttwo.replaceAll(RegularString.replaceregular(parentContenttwo), "");
					if(!newparentContenttwo.equals("")){
						texttitle.setText(Html.fromHtml(newparentContenttwo));
						texttitle.setTextColor(getResources().getColor(R.color.black));
						texttitle.setTextSize(17);
						multiple_onechild.addView(texttitle);
					    multiple_onechild.setVisibility(LinearLayout.VISIBLE);
					}
					if(!RegularString.regular(parentContenttwo).equals("null")&&!RegularString.regular(parentContenttwo).equals("")){
						ImageView iv=new ImageView(this);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						imageLoader.displayImage(RegularString.regular(parentContenttwo), iv,options);
						multiple_twochild.addView(iv);
						RegularString.enterDetailImage(iv,RegularString.regular(parentContenttwo), TestQuestion2Activity.this);
						multiple_twochild.setVisibility(LinearLayout.VISIBLE);
					}
					multiple_parenttitle.setVisibility(LinearLayout.VISIBLE);
				}
				//子布局动态添加
				view1.setId(i);
				
				multiplelayout = (LinearLayout) view1.findViewById(R.id.multiplelayout);
				multiplechoicelayout = (LinearLayout) view1.findViewById(R.id.multiplechoicelayout);
				multipleimagelayout = (LinearLayout) view1.findViewById(R.id.multipleimagelayout);
				
				//标题类型
				questiontype = new TextView(this);
				questiontype.setText("( "+questionsSortType+" ) ");
				questiontype.setTextColor(getResources().getColor(R.color.black));
				questiontype.setTextSize(17);
				multiplelayout.addView(questiontype);
				
				//标题
				questiontitle = new TextView(this);
				String questionsContenttone = question.getQuestionsContent().replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
				String questionsContenttwo = questionsContenttone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
				// The multiple-choice title is set as plain decoded text, not parsed as HTML as in
				// the single-choice branch.
				questiontitle.setText(questionsContenttwo);
				questiontitle.setTextColor(getResources().getColor(R.color.black));
				questiontitle.setTextSize(17);
				multiplelayout.addView(questiontitle);
				String.valueOf(question.getSrc());
				// The question image is loaded into multipleimagelayout when the content holds an
				// image address.
				if(!RegularString.regular(questionsContenttwo).equals("null")&&!RegularString.regular(questionsContenttwo).equals("")){
					ImageView iv=new ImageView(this);
					imageLoader.displayImage(RegularString.regular(questionsContenttwo), iv,options);
					multipleimagelayout.addView(iv);
				}
				
				// Checkbox tags are letters by position. OCCL rebuilds slot 2 from these tags on
				// every change.
				for (int j = 0; j < question.getSelectKeys().size(); j++) {
					//选项
					String sk=question.getSelectKeys().get(j);
					//动态添加
					CheckBox cb=new CheckBox(this);
					String keyContentone = sk.replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
					String keyContenttwo = keyContentone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
				    if(j==0){
				    	cb.setButtonDrawable(R.drawable.checkbox_a);//ACheckBox
				    }else if(j==1){
				    	cb.setButtonDrawable(R.drawable.checkbox_b);
				    }else if(j==2){
				    	cb.setButtonDrawable(R.drawable.checkbox_c);
				    }else if(j==3){
				    	cb.setButtonDrawable(R.drawable.checkbox_d);
				    }else if(j==4){
				    	cb.setButtonDrawable(R.drawable.checkbox_e);
				    }else if(j==5){
				    	cb.setButtonDrawable(R.drawable.checkbox_f);
				    }else if(j==6){
				    	cb.setButtonDrawable(R.drawable.checkbox_g);
				    }else if(j==7){
				    	cb.setButtonDrawable(R.drawable.checkbox_h);
				    }else if(j==8){
				    	cb.setButtonDrawable(R.drawable.checkbox_i);
				    }else if(j==9){
				    	cb.setButtonDrawable(R.drawable.checkbox_j);
				    }
				    cb.setTextColor(getResources().getColor(R.color.qianhui));
				    cb.setTag(arr[j]);
				    // An invisible TextView goes ahead of a checkbox only when the option has text
				    // left after stripping image markup.
				    String newkeyContenttwo = keyContenttwo.replaceAll(RegularString.replaceregular(keyContenttwo), "");
					if(!newkeyContenttwo.equals("")){
						cb.setText(" "+newkeyContenttwo);
						TextView text=new TextView(this);
						text.setVisibility(View.INVISIBLE);
						multiplechoicelayout.addView(text);
					}
				    // The listener is attached before the box joins the layout; nothing is checked
				    // yet, so building records no answer.
				    cb.setOnCheckedChangeListener(OCCL);
				    multiplechoicelayout.addView(cb);
				    // Option images here are found in the raw option text and added after the
				    // checkbox.
				    if(!RegularString.regular(sk).equals("null")&&!RegularString.regular(sk).equals("")){
						ImageView iv=new ImageView(this);
						imageLoader.displayImage(RegularString.regular(sk), iv,options);
						multiplechoicelayout.addView(iv);
					}
				    
				}
				views.add(view1);
				
			}else if(baseType.equals("判断类")){//显示图片
				//注册判断题布局
				View view1 = mLi.inflate(R.layout.activity_questionthree,null);
				
				//判断题大题干
				if(question.getParentType()!=null){
					trueandflse_parenttitle_id= (LinearLayout) view1.findViewById(R.id.trueandflse_parenttitle);
					
					//类型---判断
					texts=new TextView(TestQuestion2Activity.this);
					String parentTypeone = question.getParentType().replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
					String parentTypetwo = parentTypeone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
					// The true/false stem and its parent text are shown as decoded plain text,
					// without HTML parsing or image stripping.
					texts.setText(" ("+parentTypetwo+") ");
					texts.setTextColor(getResources().getColor(R.color.black));
					texts.setTextSize(17);
					trueandflse_parenttitle_id.addView(texts);
					
				
					//大题干标题--判断
					texttitle = new TextView(TestQuestion2Activity.this);//添加大题干答案
					String parentContentone = question.getParentContent().replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
					String parentContenttwo = parentContentone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
					texttitle.setText(parentContenttwo);
					texttitle.setTextColor(getResources().getColor(R.color.black));
					texttitle.setTextSize(17);
					trueandflse_parenttitle_id.addView(texttitle);
				    trueandflse_parenttitle_id.setVisibility(LinearLayout.VISIBLE);
					
				}

				//动态添加view
				view1.setId(i);
				
				//布局---判断
				trueandflselayout = (LinearLayout) view1.findViewById(R.id.trueandflselayout);
				anslayout = (LinearLayout) view1.findViewById(R.id.anslayout);
				trueandflseimagelayout = (LinearLayout) view1.findViewById(R.id.trueandflseimagelayout);
				
				//类型
				questiontype = new TextView(this);
				questiontype.setText("( "+questionsSortType+" ) ");
				questiontype.setTextColor(getResources().getColor(R.color.black));
				questiontype.setTextSize(17);
				trueandflselayout.addView(questiontype);
				
				//标题
				questiontitle = new TextView(this);
				String questionsContenttone = question.getQuestionsContent().replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
				String questionsContenttwo = questionsContenttone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n").replaceAll("&nbsp;", "\n");
				questiontitle.setText(questionsContenttwo);
				questiontitle.setTextColor(getResources().getColor(R.color.black));
				questiontitle.setTextSize(17);
				trueandflselayout.addView(questiontitle);
				// The image comes from getSrc; String.valueOf yields "null" for an absent value,
				// which skips the image.
				String src = String.valueOf(question.getSrc());
				if(!src.equals("null")){
					ImageView iv=new ImageView(this);
					imageLoader.displayImage(src, iv,options);
					trueandflseimagelayout.addView(iv);
					RegularString.enterDetailImage(iv,src, TestQuestion2Activity.this);
				}
				
	
				// The layout's own RadioGroup is used, and its tags "1" (true) and "0" (false) are
				// what go into slot 2 and get compared with the correct key.
				groups = (RadioGroup) anslayout.findViewById(R.id.radioGroup);
				groups.setOnCheckedChangeListener(RG_TureOrFalseCheckChange);
				radioButtonTrue = (RadioButton) anslayout.findViewById(R.id.radioButtonTrue);
				radioButtonFalse = (RadioButton) anslayout.findViewById(R.id.radioButtonFalse);
				
				radioButtonTrue.setButtonDrawable(R.drawable.redaio);
				radioButtonFalse.setButtonDrawable(R.drawable.b_redaiobutton);
				radioButtonTrue.setTextColor(getResources().getColor(R.color.qianhui));
				radioButtonFalse.setTextColor(getResources().getColor(R.color.qianhui));
				radioButtonTrue.setTag("1");
				radioButtonFalse.setTag("0");
				
				views.add(view1);
			}
			// The index advances once per question, after its list has been stored.
			i++;
		}
		// The total shown is the number of pages actually built.
		questionNosIng.setText(String.valueOf(views.size()));
			
	}catch(Exception e){
		e.printStackTrace();
		Toast.makeText(TestQuestion2Activity.this, ToastCode.getXmlerror(), 1).show();
	}
	}
	
	/**
	 * 弹窗口
	 */
	@SuppressWarnings("deprecation")
	public void popupwindow()
	{
		this.getWindowManager().getDefaultDisplay().getWidth();	// 获得屏幕宽度
		int Height = this.getWindowManager().getDefaultDisplay().getHeight();
		
		// Assembles a full-screen mask with content pinned to the bottom above 350 pixels of
		// padding, with a tappable image inside.
		pw=new PopupWindow(TestQuestion2Activity.this);
		pw.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		pw.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		
		LinearLayout pop = new LinearLayout(TestQuestion2Activity.this);
		pop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		pop.setOrientation(LinearLayout.VERTICAL);
		pop.setGravity(Gravity.BOTTOM);
		pop.setPadding(0, 0, 0, 350);
		pop.setBackgroundResource(R.drawable.masklayer_bg);
		
		//加载layout
		LinearLayout poplayout=new LinearLayout(TestQuestion2Activity.this);
		poplayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		pop.addView(poplayout);
		
		LinearLayout imagelayout=new LinearLayout(TestQuestion2Activity.this);
		imagelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		imagelayout.setOrientation(LinearLayout.VERTICAL);
		imagelayout.setGravity(Gravity.CENTER);
		
		ImageView iv=new ImageView(TestQuestion2Activity.this);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		lp.topMargin=Height*0;
		iv.setLayoutParams(lp);
		iv.setBackgroundResource(R.drawable.masklayer_button);
		imagelayout.addView(iv);
		pop.addView(imagelayout);
		

			iv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
						// Marks this user's first-login column as '1', so zhezhao skips the mask
						// next time, then dismisses the popup.
						Users user=DbHelper.GetInstance().Selectdb("loginName");
						String loginName = user.getloginName();
						if(loginName != null){
							//转义单引号
							loginName = loginName.replace("'", "''");
						}
						String update = "update Users set fristlogin='1' where loginName='"+loginName+"' ";
						DbHelper.GetInstance().Updatedb(update);
						pw.dismiss();
						
						
				}
			});
	}
	
	/**
	 * 排序的方法,采用冒泡排序
	 * @param args
	 * @return
	 */
	public static char[] bubbleSort(char[] args){
 	   //采用冒泡排序进行排序，从小到大
 	    for (int i = 0; i < args.length-1; i++) {
 	    	for(int j = i + 1; j < args.length; j++) {
 	    		if(args[i] > args[j]) {
 	    			char temp = args[i];
 	    			args[i] = args[j];
 	    			args[j] = temp;
 	                }
 	          }
 	         }
 	    return args;
 	   }
	
	/**
	 * char数组转为逗号分隔的字符串
	 */
	public static String charTostring(char[] args){
		//char转string
		String RtString="未做答";
		for (int i = 0; i < args.length; i++) {
			if(i>0){
				RtString+=","+args[i];
			}else{
				RtString=String.valueOf(args[i]);
			}
			
		}
		return RtString;
		
	} 
 	   
	
	    /**
		 * ViewPager的监听方法
		 */
		private ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {//划到那一页
				countText.setText(String.valueOf(position+1));
				if(DbHelper.queryCollectById(lvData.get(position).getQuestionsId()) != null){
					souchang_liang.setImageResource(R.drawable.shouchang_liang);
				}else{
					souchang_liang.setImageResource(R.drawable.shouchang);
				}
				countText.setText(String.valueOf(position+1));
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		};

		/**
		 * Created as a field while the activity is constructed, so it runs on the main thread and
		 * can move the pager; the message code is not checked.
		 */
		private Handler handler = new  Handler(){
			@Override
			public void handleMessage(Message msg) {
				viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
			}
		};
		
		/**
		 * 延时500毫秒后翻到下一页
		 */
		Runnable viewpagerrunnable = new Runnable(){
			@Override
			public void run() {
				Message message = new Message();
				try {
					// If the sleep is interrupted, no message is sent and the page stays put.
					Thread.currentThread().sleep(500);
					message.what = 15;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					// nothing
				}
			}
		};
		
		Runnable answerrunnable = new Runnable(){
			@Override
			public void run() {
				
				
				
			}
		};
		/**
		 * 判断题选项监听
		 */
		private android.widget.RadioGroup.OnCheckedChangeListener RG_TureOrFalseCheckChange = 
				  new android.widget.RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						
						  // Reads the current page's record and assumes the changed group belongs
						  // to that page; the checked button turns blue, the rest grey, and its
						  // "1"/"0" tag goes into slot 2.
						  List<String> list=hashmap.get(String.valueOf(viewpager.getCurrentItem()));
						for(int i = 0;i < group.getChildCount();i++){
							if(group.getChildAt(i) instanceof android.widget.RadioButton){
								android.widget.RadioButton rgb = (android.widget.RadioButton) group.getChildAt(i);
								if(rgb.getId() == checkedId){
									rgb.setTextColor(getResources().getColor(R.color.qianlan));
									list.set(2, rgb.getTag().toString());//0,1
								}else{
									rgb.setTextColor(getResources().getColor(R.color.qianhui));
								}
							}
						}
						//延时翻页
						new Thread(viewpagerrunnable).start();
						
					}
		};
		
		/**
		 * 单选题选项监听
		 */
		private android.widget.RadioGroup.OnCheckedChangeListener RG_ABCDcheckChange = new android.widget.RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//传递题号
				  List<String> list=hashmap.get(String.valueOf(viewpager.getCurrentItem()));
				//遍历RadioGroup
				for(int i = 0;i < group.getChildCount();i++){
					if(group.getChildAt(i) instanceof android.widget.RadioButton){
						android.widget.RadioButton rgb = (android.widget.RadioButton) group.getChildAt(i);
						if(rgb.getId() == checkedId){
							rgb.setTextColor(getResources().getColor(R.color.qianlan));
							list.set(2, rgb.getTag().toString());
						}else{
							rgb.setTextColor(getResources().getColor(R.color.qianhui));
						}
					}
				}
				//延时翻页
				new Thread(viewpagerrunnable).start();
			}
		};

		
		//打开答题卡
		private View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the answer map and question list to the answer sheet with type "2". The
				// sheet's result comes back to onActivityResult, either as a page to jump to or as
				// result code 10 to finish.
				Intent intent=new Intent(TestQuestion2Activity.this,TestPaperAnswerSheetActivity.class);
				Bundle bun = new Bundle();
				bun.putSerializable("keyguard", hashmap);
				bun.putSerializable("wrongquestions", lvData);
				bun.putString("type", "2");
				intent.putExtras(bun);
				startActivityForResult(intent, 0);
			}
		};
		/**
		 * 多选题选项监听
		 */
		private CompoundButton.OnCheckedChangeListener OCCL = new CompoundButton.OnCheckedChangeListener() {
			
			@SuppressWarnings("unused")
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		    	// Merges or removes this box's letter and stores a sorted, comma-joined string.
		    	// "A,C" plus B gives "ACB", which sorts to "A,B,C"; unchecking C from "A,B,C"
		    	// leaves "A,B".
		    	final List<String> arrayAnswer = hashmap.get(String.valueOf(viewpager.getCurrentItem()));
		    	CheckBox ck = (CheckBox)buttonView;		   	
		    	String check = (String) ck.getTag();		   		    	
		    	String an = arrayAnswer.get(2);	
					
		    	if(isChecked){//选中项添加进答案
		    		
		            ck.setTextColor(getResources().getColor(R.color.qianlan));
		            //用于存放组装存放结果
		            char[] arrAn = (an+check).replace("未做答", "").replaceAll(",", "").toCharArray();
		            char [] useranswerarray = bubbleSort(arrAn);
					String useranswerarrays = charTostring(useranswerarray);
					arrayAnswer.set(2,useranswerarrays);
		    	}else{//取消项从中清除
		    		
		            ck.setTextColor(getResources().getColor(R.color.qianhui));
		           //从字符串组装中清除选择
		           char[] arrAn  = an.replace(check, "").replaceAll(",", "").toCharArray();
		           char [] useranswerarray = bubbleSort(arrAn);
		           String useranswerarrays = charTostring(useranswerarray);
		           arrayAnswer.set(2,useranswerarrays);
		    	}
		    	
			}
		};
		/**
		 * 返回值处理
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The timer restarts on every return from the answer sheet, including a plain back
			// press.
			chronometer.start();//计时开始
			if (resultCode == RESULT_OK) {
				// The sheet returns a 1-based question number under "activity", hence item-1 for
				// the pager.
				int item = data.getExtras().getInt("activity");
				viewpager.setCurrentItem(item-1);
			}
			 // Result code 10 finishes the attempt: it stops the timer, saves its text and counts
			 // exact matches between slot 1 and slot 2 over keys "0" to size-1.
			 if (resultCode ==10) {
				 chronometer.stop();//暂停
				 time = String.valueOf(chronometer.getText());//显示试卷用时
				 //计算得分
				 int size = hashmap.size();
				 int truecount =0;
		            for (int i = 0; i < hashmap.size(); i++) {  
		                List<String> array = hashmap.get(String.valueOf(i)); 
		                boolean issucess = SingleSelectionAnswer(array.get(1),array.get(2));
		                if(issucess){
		                	   truecount++;
		                }
		            }
		            // Holds the percentage times 100, truncated: 3 right of 4 gives 7500 and 1 of
		            // 3 gives 3333. With no questions it stays 0.
		            float percent =  0.0f ;
		            if(size != 0)
		            	{   percent =(int)((float)truecount/size*10000);
		            	}
		          
		             intentreport(percent);
				
			 }
			
		}
		
		/**
		 * 单选答题判分
		 */
		 private boolean SingleSelectionAnswer(String StandardAnswer ,String UserAnswer)
		 {
		             // Exact, case-sensitive equality, so "A,B" and "B,A" differ and an unanswered
		             // placeholder never scores.
		             return StandardAnswer.equals(UserAnswer);
		 }
		 
		 	/**
			   * 跳转到错题报告
			    */
			  public void intentreport(float percent){
				  
					// If OutUser returns "-1", nothing is sent and this activity stays open;
					// otherwise the report receives the answers, questions, time and score, and
					// this activity finishes.
					String userId = LoginHelper.OutUser(TestQuestion2Activity.this);
		            if (!userId.equals("-1")){
		            	Intent card_intent = new Intent(TestQuestion2Activity.this,MockWrongReportActivityNew2.class);// 答题卡跳转到试卷报告
				 		Bundle bun=new Bundle();  
						bun.putSerializable("keyguard", hashmap);
						bun.putSerializable("wrongquestions", lvData);
						bun.putCharSequence("chronometer",chronometer.getText());
						bun.putString("examid",examid);
						bun.putString("type", "7");
						bun.putString("time",time);
						bun.putFloat("percent", percent);//显示分数
						bun.putBoolean("exam", false);//考试的情况
						card_intent.putExtras(bun);
						startActivity(card_intent);
				        finish();
		            }
		      }

			@Override
			public void onClick(View v) {
				// Dispatches by view id to back, share, collect and error report.
				switch (v.getId()) {
				case R.id.backshiti:
					finish();
					break;
				 case R.id.submit:
					onClickShare();
				break;
				 case R.id.skip:
					topicCollection();  
				break;
				 case R.id.jiucuo:
					 errorCorrection();
				break;
				 default:
				break;
				}
				
			}
			
			/**
			 * 当前题进行收藏
			 */
			@SuppressWarnings("unchecked")
			private void topicCollection() {
				// Checks the network first, then the local collect table, so an already-collected
				// question never reaches the server. Otherwise a progress dialog shows until
				// refresh case 72 handles the reply.
				boolean b=NetworkAvailable.isNetworkAvailable(getApplication());
				if(!b){
					// The int passed to Toast.makeText is the duration: 1 is LENGTH_LONG and 0 is
					// LENGTH_SHORT.
					Toast.makeText(TestQuestion2Activity.this, ToastCode.getNetwork(), 1).show();
				}else{
					WrongQuestion testcontent = lvData.get(viewpager.getCurrentItem()); 
					Collect myWrongquestion = DbHelper.GetInstance().selectCollect(testcontent.getQuestionsId());
					if(myWrongquestion != null){
						Toast.makeText(TestQuestion2Activity.this, ToastCode.getAlreadycollect(), 1).show();
					}else{		
						 progressdialog = ProgressDialog.show(TestQuestion2Activity.this,"请等待...", "正在为您提交数据...");
						 loadData(3);//数据请求
					}
				}
		  }

			
			/************数据请求**************/
			public void loadData(int action) {
				// Each action builds XML by string concatenation and queues a Task whose number
				// differs from the action code. Of these numbers, refresh handles only 72 and 107.
				if (action==6) {
					
					//请求参数
					String whereXml = "<data><UserId>"+UserId+"</UserId><ExamId>"+examid+"</ExamId></data>";//user_xml
					String pagexml = "<NewDataSet><Table><pageIndex>"+currPage+"</pageIndex><pageSize>"+perpagenumber+"</pageSize><orderString></orderString></Table></NewDataSet>";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("pagexml", String.valueOf(pagexml));
					params.put("whereXml", String.valueOf(whereXml));
					params.put("examid", String.valueOf(examid));
					MainService.newTask(new Task(7, params));
					
				}else if(action==7){//提交答案
					
					 // Writes one table element per answer record, in the HashMap's iteration
					 // order, which need not follow page order.
					 Iterator<String>  iterator=hashmap.keySet().iterator();  
					 String Objectkeyguard = "<answerdata>"; 
					 while(iterator.hasNext()){  
						 String hashmapKey = iterator.next();  
				         List<String> hashmapValue = hashmap.get(hashmapKey);  
				         Objectkeyguard += "<table>"; 
				         Objectkeyguard += "<examid>"+hashmapValue.get(4)+"</examid>"; 
				         Objectkeyguard += "<questionstype>"+type+"</questionstype>"; 
				         Objectkeyguard += "<Orderss>"+hashmapValue.get(3)+"</Orderss>";
				         Objectkeyguard += "<questionsid>"+hashmapValue.get(0)+"</questionsid>"; 
				         Objectkeyguard += "<correctKey>"+hashmapValue.get(1)+"</correctKey>"; 
				         // An unanswered record sends an empty useranswer and is graded on that
				         // empty string.
				         Objectkeyguard += "<useranswer>"+hashmapValue.get(2).replace("未做答", "")+"</useranswer>"; 
				         if(SingleSelectionAnswer(hashmapValue.get(1),hashmapValue.get(2).replace("未做答", ""))){
				        	 Objectkeyguard += "<trueandfalse>"+1+"</trueandfalse>"; 
				         }else{
				        	 Objectkeyguard += "<trueandfalse>"+0+"</trueandfalse>";
				         }
				         // Sends the elapsed minutes, e.g. "12:34" gives "12" and "1:02:03" gives
				         // "62". This requires time to have been set on the result-code-10 path.
				         String[] timeParts = time.split(":");
				         Objectkeyguard += "<times>"+(timeParts.length > 2 ? String.valueOf(Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1])) : timeParts[0])+"</times>"; 
				         Objectkeyguard += "<userid>"+UserId+"</userid>"; 
				         Objectkeyguard += "<medicinetype>"+Medicinetype+"</medicinetype>"; 
				         Objectkeyguard += "<questionbankId>"+questionsortid+"</questionbankId>"; 
				         Objectkeyguard += "</table>"; 
				 }
					 Objectkeyguard +="</answerdata>";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("whereXml", Objectkeyguard);
					MainService.newTask(new Task(8, params));
					
				}else if(action==3){//添加试题收藏
					
					// Collects the current page's question. The date stored in collectTime is
					// reused when refresh case 72 saves the row locally.
					List<String> list=hashmap.get(String.valueOf(viewpager.getCurrentItem()));
					String questionsId = list.get(0).toString();//取ID
					list.get(4).toString();
					
					Date date = new Date(); 
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
					collectTime =sdf.format(date) ; 
					String type = "0";
				    String pagexml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>6</pageSize><orderString></orderString></Table></NewDataSet>";
				    String whereXml = "<NewDataSet><Table><examId>1</examId>"+
		     			   "<questionId>"+questionsId+"</questionId>"+
		        		    "<type>"+type+"</type>"+
		        		    "<userId>"+UserId+"</userId>"+
		     			   "<time>"+collectTime+"</time>"+
		     			   "</Table></NewDataSet>";
				
				   HashMap<String, String> params = new HashMap<String, String>();
					params.put("pagexml", String.valueOf(pagexml));
					params.put("whereXml", String.valueOf(whereXml));
					MainService.newTask(new Task(72, params));//收藏判断
					
				}else if(action==8){
					// Actions 8 and 9 send the same XML; 8 also passes ExamContentsID on its own
					// and queues task 9, while 9 queues task 10.
					String whereXml = "<data><questionsSortId>"+questionsortid+"</questionsSortId><UserId>"+UserId+"</UserId><questionstype>"+Medicinetype+"</questionstype><ExamContentsID>"+ExamContentsID+"</ExamContentsID></data>";//user_xml
					String pageXml = "<NewDataSet><Table><pageIndex>1</pageIndex><pageSize>"+questionscount+"</pageSize><orderString></orderString></Table></NewDataSet>";
				    
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("pageXml", String.valueOf(pageXml));
					params.put("whereXml", String.valueOf(whereXml));
					params.put("ExamContentsID", ExamContentsID);
					MainService.newTask(new Task(9, params));
				}else if(action==9){
					
					String whereXml = "<data><questionsSortId>"+questionsortid+"</questionsSortId><UserId>"+UserId+"</UserId><questionstype>"+Medicinetype+"</questionstype><ExamContentsID>"+ExamContentsID+"</ExamContentsID></data>";//user_xml
					String pageXml = "<NewDataSet><Table><pageIndex>1</pageIndex><pageSize>"+questionscount+"</pageSize><orderString></orderString></Table></NewDataSet>";
				    
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("pageXml", String.valueOf(pageXml));
					params.put("whereXml", String.valueOf(whereXml));
					MainService.newTask(new Task(10, params));
					
				}else if(action==16){

					
					// Actions 16 and 17 send identical XML and differ only in the queued task
					// number, 11 or 12.
					String whereXml = "<data><questionsSortId>"+questionsortid+"</questionsSortId><UserId>"+UserId+"</UserId><questionstype>"+Medicinetype+"</questionstype></data>";//user_xml
					String pagexml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>"+questionscount+"</pageSize><orderString></orderString></Table></NewDataSet>";
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("pagexml", String.valueOf(pagexml));
					params.put("whereXml", String.valueOf(whereXml));
					MainService.newTask(new Task(11, params));
				}else if(action==17){
				
					String whereXml = "<data><questionsSortId>"+questionsortid+"</questionsSortId><UserId>"+UserId+"</UserId><questionstype>"+Medicinetype+"</questionstype></data>";//user_xml
					String pagexml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>"+questionscount+"</pageSize><orderString></orderString></Table></NewDataSet>";
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("pagexml", String.valueOf(pagexml));
					params.put("whereXml", String.valueOf(whereXml));
					MainService.newTask(new Task(12, params));
				}else if(action==18){
					
					// Same payload as action 6, queued as task 13 instead of 7.
					String whereXml = "<data><UserId>"+UserId+"</UserId><ExamId>"+examid+"</ExamId></data>";//user_xml
					String pagexml = "<NewDataSet><Table><pageIndex>"+currPage+"</pageIndex><pageSize>"+perpagenumber+"</pageSize><orderString></orderString></Table></NewDataSet>";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("pagexml", String.valueOf(pagexml));
					params.put("whereXml", String.valueOf(whereXml));
					params.put("examid", String.valueOf(examid));
					MainService.newTask(new Task(13, params));
					
					
				}else if(action==22){
					
					//提交纠错内容
					
					List<String> list=hashmap.get(String.valueOf(viewpager.getCurrentItem()));
					//用户输入需转义后再放入XML
					String content = editString == null ? null : TextUtils.htmlEncode(editString);
					
					// Example: typed text "a<b" is sent as "a&lt;b".
					String whereXml = "<NewDataSet><Table><questionId>"+list.get(0)+"</questionId>"+
								    "<userId>"+UserId+"</userId>"+
							        "<content>"+content+"</content>"+
							        "</Table></NewDataSet>";
					// Sends the current page's question id with the encoded text as task 107,
					// whose reply is handled by refresh.
					String pageXml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>1</pageSize><orderString></orderString></Table></NewDataSet>";
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("pageXml", String.valueOf(pageXml));
					params.put("whereXml", String.valueOf(whereXml));
					MainService.newTask(new Task(107, params));
			
					
				}
				
					           
			}
			
			/**
			 * 纠错对话框
			 */
			private void errorCorrection() {
				// On OK, empty text gets a toast, a missing network gets another toast, and
				// otherwise a progress dialog shows and the text goes out through loadData(22).
				View view = LayoutInflater.from(this).inflate(R.layout.alertdialogedit, null);
				final EditText edit = (EditText) view.findViewById(R.id.editText);
				new AlertDialog.Builder(this).setTitle("请您填写错误的信息").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is kept in editString because loadData(22) reads it from the
						// field, not from a parameter.
						editString = edit.getText().toString();
						if(editString != null && !editString.equals("")){
							if(!NetworkAvailable.isNetworkAvailable(getApplication())){
								Toast.makeText(TestQuestion2Activity.this, ToastCode.getSubmitnetwork(), 1).show();
							}else{
								progressdialog = ProgressDialog.show(TestQuestion2Activity.this,"请等待...", "正在为您提交数据...");
								loadData(22);
							}
						}else{
							Toast.makeText(getApplicationContext(), ToastCode.getErrorcontent(), 0).show();
						}
					}
				}).setNegativeButton("取消", null).create().show();
			}
			
			/**
			 * 分享当前题
			 */
			private void onClickShare() {
				// Returns early when the current position has no record, for example when no page
				// was built.
				List<String> list1 = hashmap.get(String.valueOf(viewpager.getCurrentItem()));
				if (list1 == null) {
					return;
				}
				// The share title is the raw question content from slot 11, cleaned and stripped
				// of image markup; if nothing remains, the share string resource is used.
				String questionTitle = RegularString.replaceAllString(list1.get(11));
				String newquestionTitle = questionTitle.replaceAll(RegularString.replaceregular(questionTitle), "");
				ShareSDK.initSDK(this);
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				oks.setSilent(false);
				oks.setDialogMode();
				oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
				if(newquestionTitle != null && !newquestionTitle.equals("")){
					oks.setTitle(newquestionTitle);
				}else{
					oks.setTitle(getString(R.string.share));
				}
				// Every link built here ends with the question id from slot 0.
				oks.setTitleUrl("http://share.example:81/User/Question/Questions.aspx?questionId="+list1.get(0));
				oks.setText(getString(R.string.app_name)+"http://share.example:81/User/Question/Questions.aspx"+"?questionId="+list1.get(0));
				oks.setUrl("http://share.example:81/User/Question/Questions.aspx?questionId="+list1.get(0));
				oks.setComment(getString(R.string.app_name));
				oks.setSite(getString(R.string.app_name));
				oks.setSiteUrl("http://share.example:81/User/Question/Questions.aspx?questionId="+list1.get(0));
				// The whole window's decor view is handed to the share dialog as the view to
				// share.
				View windowView = getWindow().getDecorView();
				oks.setViewToShare(windowView);
				oks.show(this);
			}
			
			@Override
			public void init() {
				
			}

			/**
			 * 刷新UI方法
			 */
			@Override
			public void refresh(Object... param) {
				
				// param[0] is the task number, param[1] the returned string and param[2] an error
				// code, where a non-null, non-zero value means the request failed.
				int type = (Integer) param[0];

			      switch (type) {
					 case 107: /** 纠错结果*/
				{
					// On failure only a toast shows; the progress dialog is dismissed only on the
					// non-error path below.
					if(param[2] != null && (Integer)param[2] != 0){
						Toast.makeText(TestQuestion2Activity.this, ToastCode.getSubmiterror(), 0).show();
					}else{
					
					// A null or "0" reply counts as a failed report; any other value counts as
					// success.
					String newidString = (String) param[1];
					if(newidString==null){
						Toast.makeText(TestQuestion2Activity.this, ToastCode.getSubmiterrorreturn(), 0).show();
					}else if(newidString.equals("0")){
						Toast.makeText(TestQuestion2Activity.this, ToastCode.getSubmiterrorreturn(), 0).show();
					}else{
						Toast.makeText(TestQuestion2Activity.this, ToastCode.getErrorsuccess(), 0).show();
					}
					progressdialog.dismiss();
					}
						
				}
					 break;
					 
			          //添加试题收藏
				case 72: /** 收藏结果*/
				{
					// A "1" reply stores the question in the local collect table and lights the
					// icon. "无网络" shows the network toast, and any other reply shows the failure
					// toast.
					if(param[2] != null && (Integer)param[2] != 0){
						Toast.makeText(TestQuestion2Activity.this, ToastCode.getSubmiterror(), 0).show();
					}else{
					//获取返回结果操作
					String newidString = (String) param[1];
					if(newidString==null){
						Toast.makeText(TestQuestion2Activity.this, ToastCode.getSubmiterrorreturn(), 0).show();
					}else if(newidString.equals("无网络")){
					    Toast.makeText(TestQuestion2Activity.this, ToastCode.getSubmitnetwork(), 0).show();
					}else{
						try
						{	
							if(newidString.equals("1")){
								 // Saves the page that is current when the reply arrives, passing
								 // up to ten options (null where a question has fewer), plus
								 // examid and the collectTime set by loadData(3).
								 WrongQuestion testcontent = lvData.get(viewpager.getCurrentItem()); 
									DbHelper.GetInstance().insertCollect(testcontent.getOrderss(),testcontent.getQuestionsId(),
											testcontent.getQuestionsSortType(),testcontent.getQuestionsSortName(),testcontent.getBaseType(),
											testcontent.getParentType(),testcontent.getEpisteme(),testcontent.getDifficulty(),
											testcontent.getPoint(),testcontent.getQuestionsContent(),testcontent.getParentContent(),
											testcontent.getContentFile(),testcontent.getSelectKeys().size() > 0 ? testcontent.getSelectKeys().get(0).toString():null,
											testcontent.getSelectKeys().size()>1 ? testcontent.getSelectKeys().get(1).toString():null,
											testcontent.getSelectKeys().size()>2 ? testcontent.getSelectKeys().get(2).toString():null, 
											testcontent.getSelectKeys().size()>3 ? testcontent.getSelectKeys().get(3).toString():null,
											testcontent.getSelectKeys().size()>4 ? testcontent.getSelectKeys().get(4).toString():null,
											testcontent.getSelectKeys().size()>5 ? testcontent.getSelectKeys().get(5).toString():null,
											testcontent.getSelectKeys().size()>6 ? testcontent.getSelectKeys().get(6).toString():null,
											testcontent.getSelectKeys().size()>7 ? testcontent.getSelectKeys().get(7).toString():null,
											testcontent.getSelectKeys().size()>8 ? testcontent.getSelectKeys().get(8).toString():null,
											testcontent.getSelectKeys().size()>9 ? testcontent.getSelectKeys().get(9).toString():null,
											testcontent.getCorrectKey(),testcontent.getAnalyes(),testcontent.getAnalyesFile(),
											examid,collectTime,testcontent.getExamInfoType(),testcontent.getExamType());
									DbHelper.GetInstance().selectCollect(testcontent.getQuestionsId());
									Toast.makeText(TestQuestion2Activity.this, ToastCode.getCollectsuccess(), 0).show();
									souchang_liang.setImageResource(R.drawable.shouchang_liang);
								
							}else{
								Toast.makeText(TestQuestion2Activity.this, ToastCode.getSubmiterrorreturn(), 0).show();
							}
						}catch(Exception e)
						{
							// A failure while saving is only printed; no success toast is shown,
							// and the dialog is still dismissed just below.
							e.printStackTrace();
						}
					}
					progressdialog.dismiss();
					}
					
			   }break;
				
			default:
				break;
				}
			}

	}
