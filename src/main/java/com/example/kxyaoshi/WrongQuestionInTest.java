/*
 * Runs a redo session over the wrong questions of one exam. onCreate queues a network task,
 * refresh receives the question list and posts message 24, and the Handler then builds the pages
 * through AfterDo and questionui. Each page's answer state lives in hashmap under the page index;
 * slot 2 of that list holds the user's answer, which the radio and checkbox listeners write and
 * the answer sheet, scoring and upload code read. Picking a single-choice or true/false answer
 * starts a short background wait that posts message 15 to move to the next page. Returning from
 * the answer sheet with result code 10 scores the answers and opens the report, while the toolbar
 * buttons share, collect or report an error for the current page through loadData tasks whose
 * results come back in refresh.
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
 * refresh is the AppActivity callback that receives MainService task results, with the task number
 * first, so the numbers passed to new Task(...) in loadData must match its case labels. onClick
 * handles the buttons registered in intnitonclick.
 */
public class WrongQuestionInTest extends AppActivity implements View.OnClickListener {

	private TextView questiontitle, texttitlea, texttitleb, texttitlec,
			texttitled, texttitlee, texttitlef, questioncount, texttitle,
			questiontype, texts, countText, questionNosIng, texttype;
	private CheckBox checkBoxA, checkBoxB, checkBoxC, checkBoxD, checkBoxE;
	private RadioGroup groups;
	private RadioButton radioButtonA, radioButtonB, radioButtonC, radioButtonD,
			radioButtonE, radioButtonTrue, radioButtonFalse;
	private ViewPager viewpager;
	private ViewPagerAdapter viewPagerAdapter;
	private ProgressDialog progressdialog, progressdialogs;
	private DisplayImageOptions options;
	private AlertDialog ad;
	private Bundle bun;
	private Boolean entwork = true;
	private PopupWindow pw;
	private LinearLayout layoutcontent, parentcontent_layout,
			multiplelayout, multiplechoicelayout, trueandflselayout,
			anslayout, layouttitle, layoutimage, skip, submit, tijiao,
			multipleimagelayout, parenttype_layout, parenttitle_id,
			multiple_parenttitle_id, parenttitle_twochild, parenttitle_onechild,
			multiple_parenttitle, multiple_twochild, multiple_onechild,
			trueandflse_parenttitle_id, trueandflseimagelayout, countlayout,jiucuos;
	/**
	 * examss is the exam id read from the launching Intent and is sent only in the 1824 request.
	 * collectTime is set by loadData(3) and read when the collect result arrives. time is set when
	 * the answer sheet returns code 10. editString holds the text from the error-report dialog.
	 */
	private String examid = "", editString, time, collectTime,examss;
	private ImageButton backshiti;
	/**
	 * Running page counter shared by every questionui call. It is both the hashmap key and the id
	 * of each inflated page, and as a field it keeps counting across calls instead of restarting
	 * at 0.
	 */
	int i = 0;
	private int questionscount;
	/**
	 * Per-page answer state keyed by the page index as a string. Slot 0 is the question id, 1 the
	 * correct key, 2 the user's answer (initially 未做答), 3 and 9 the order value, 4 examid, 5 the
	 * score, 6 to 8 exam and sort types, 10 the base type and 11 the content.
	 */
	private HashMap<String, List<String>> hashmap;
	private Chronometer chronometer;
	/**
	 * Paging values sent only by loadData actions 6 and 18, as pageSize and pageIndex.
	 */
	private int perpagenumber = 5, currPage = 1;
	String data1 = "";
	private String type;
	/**
	 * Pages in the order questionui built them; ViewPagerAdapter receives this list, so pager
	 * position n shows views.get(n).
	 */
	final ArrayList<View> views = new ArrayList<View>();
	private String ExamContentsID, questionsortid;
	/**
	 * Questions from the last load. refresh sets this to null on an error, a null list or an empty
	 * list, and the Handler then treats null as "no wrong questions".
	 */
	private ArrayList<WrongQuestion> lvData = new ArrayList<WrongQuestion>();
	/**
	 * Letter tag for an option at each position. With ten entries, an eleventh option would index
	 * past the end and throw, and the catch in questionui would then end page building.
	 */
	String[] arr = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
	private ImageView souchang_liang;

	/**
	 * Order matters here: intnit must find the views before intnitonclick attaches listeners to
	 * them, and the progress dialog opened here stays up until AfterDo dismisses it after the load
	 * result arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_main);
		StatService.trackCustomEvent(this, "onCreate", "");
		LayoutInflater.from(this);
		
		Intent intent = getIntent();
		// The launching Intent must carry extras; getExtras() returns null when it has none, and
		// this line would then throw.
		examss=intent.getExtras().getString("examid");
		intnit();
		intnitonclick();
		if (hashmap == null) {
			hashmap = new HashMap<String, List<String>>();
		}
		// "7" is sent to the report activity in the bundle and as questionstype in the action-7
		// upload XML.
		type="7";
		lvData.clear();
		hashmap.clear();
		progressdialog = ProgressDialog
				.show(WrongQuestionInTest.this, "请等待...", "正在为您加载...");
		
		// finish() does not return from onCreate, so on the offline path zhezhao and the page
		// listener still run before the activity closes.
		if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
			Toast.makeText(this, ToastCode.getNetwork(), 1)
					.show();
			this.finish();
		} else {
			// Action 1824 sends the exam id and user id as task 92; refresh case 92 stores the
			// returned list and posts message 24.
			loadData(1824);
		}
		zhezhao();
		viewpager.setOnPageChangeListener(pagelistener);
	}

	/**
	 * Called only from the Handler once lvData holds a non-empty list. The image options are built
	 * before questionui because every displayImage call there passes them. The chronometer starts
	 * timing the session here, and the pager gets its adapter only after views is filled.
	 */
	public void AfterDo() {
		chronometer.start();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_ing)
				.showImageForEmptyUri(R.drawable.ic_error)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		questionui(lvData);
		viewPagerAdapter = new ViewPagerAdapter(this, views);
		viewpager.setAdapter(viewPagerAdapter);
		viewpager.setOnPageChangeListener(pagelistener);
		progressdialog.dismiss();
		zhezhao();
	}

	/**
	 * Looks up the toolbar and pager views. Later code reads countText, questionNosIng,
	 * chronometer and souchang_liang, so this has to run first.
	 */
	private void intnit() {
		texttype = (TextView) findViewById(R.id.texttype);
		texttype.setText("错题重做");
		viewpager = (ViewPager) findViewById(R.id.viewPager);
		countText = (TextView) findViewById(R.id.countText);
		countText.setText("1");
		questionNosIng = (TextView) findViewById(R.id.questionNosIng);
		chronometer = (Chronometer) findViewById(R.id.questiontime);
		submit = (LinearLayout) findViewById(R.id.submit);
		skip = (LinearLayout) findViewById(R.id.skip);
		tijiao = (LinearLayout) findViewById(R.id.tijiao);
		backshiti = (ImageButton) findViewById(R.id.backshiti);
		jiucuos=(LinearLayout) findViewById(R.id.jiucuo);
		texttype = (TextView) findViewById(R.id.texttype);
		countlayout = (LinearLayout) findViewById(R.id.countlayout);
		souchang_liang = (ImageView) findViewById(R.id.souchang_liang);
	}
	
	/**
	 * Shows the guide mask only when a logged-in Users row exists and its first-login flag is
	 * still null; tapping the mask button in popupwindow sets that flag.
	 */
	public void zhezhao() {
		Users entitys = DbHelper.GetInstance().Selectdb("loginName");
		if (entitys != null) {
			if (entitys.getFristlogin() == null) {
				// 首次登录时的引导蒙板
				popupwindow();
			}
		}
	}

	/**
	 * submit, backshiti, skip and jiucuos share this activity's onClick; tijiao uses its own
	 * listener, which opens the answer sheet.
	 */
	private void intnitonclick() {
		submit.setOnClickListener(this);
		tijiao.setOnClickListener(listener);
		backshiti.setOnClickListener(this);
		skip.setOnClickListener(this);
		jiucuos.setOnClickListener(this);
	}

	/**
	 * Turns each question into one pager page, inflating a layout chosen by getBaseType for single
	 * choice, multiple choice or true/false, and records the question's answer list in hashmap
	 * under the current i. Text goes through entity decoding or the RegularString helpers before
	 * Html.fromHtml, and a separate ImageView is added when an image address is found. Any
	 * exception stops the loop and shows the XML error toast, keeping the pages already built.
	 */
	public void questionui(List<WrongQuestion> questionList) {
		LayoutInflater mLi = LayoutInflater.from(this);
		try {
			for (WrongQuestion testcontent : questionList) {
				// Builds the twelve-slot list; its slot positions are fixed because listeners,
				// scoring, upload and sharing read the slots by index.
				List<String> list = new ArrayList<String>();
				list.add(testcontent.getQuestionsId());
				list.add(testcontent.getCorrectKey());
				// Placeholder answer; scoring, upload and OCCL recognise this exact string as "not
				// answered yet".
				list.add("未做答");
				list.add(testcontent.getOrderss());
				list.add(examid);
				list.add(String.valueOf(testcontent.getZsPoint()));
				list.add(testcontent.getExamInfoType());
				list.add(testcontent.getExamType());
				list.add(testcontent.getQuestionsSortType());
				list.add(testcontent.getOrderss());
				list.add(testcontent.getBaseType());
				list.add(testcontent.getQuestionsContent());
				hashmap.put(String.valueOf(i), list);

				String baseType = testcontent.getBaseType();
				String questionsSortType = testcontent.getQuestionsSortType();

				// Each branch fills its own set of shared layout fields, which are overwritten for
				// every page; the views they point to already belong to the page being built.
				if (baseType.equals("单选类")) {

					View view1 = mLi
							.inflate(R.layout.activity_questionone, null);
					// 上层父标题
					if (testcontent.getParentType() != null) {
						parenttitle_id = (LinearLayout) view1
								.findViewById(R.id.parenttitle);
						parenttitle_onechild = (LinearLayout) view1
								.findViewById(R.id.parenttitle_onechild);
						parenttitle_twochild = (LinearLayout) view1
								.findViewById(R.id.parenttitle_twochild);
						texts = new TextView(this);
						// Entities are decoded one after another, so "&amp;lt;" becomes "&lt;" and
						// then "<". "&quot;" turns into two single quotes, and "&nbsp;" into a
						// line break.
						String parentTypeone = testcontent.getParentType()
								.replaceAll("&amp;", "&")
								.replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">")
								.replaceAll("&apos;", "'")
								.replaceAll("&quot;", "''");
						String parentTypetwo = parentTypeone
								.replaceAll("<br/>", "\n")
								.replaceAll("<br>", "\n")
								.replaceAll("&nbsp;", "\n");
						// Concatenating the Spanned from Html.fromHtml with strings flattens it to
						// plain text, so the parent type shows without HTML styling, wrapped in
						// parentheses.
						texts.setText(" (" + Html.fromHtml(parentTypetwo)
								+ ") ");
						texts.setTextColor(getResources().getColor(R.color.black));
						texts.setTextSize(17);
						parenttitle_onechild.addView(texts);
						texttitle = new TextView(this);
						
						// replaceAllString prepares the content, and every match of the pattern
						// replaceregular builds from it is then removed; the text left is the part
						// shown as the parent title.
						String parentContenttwo=RegularString.replaceAllString(testcontent.getParentContent());
						String newparentContenttwo = parentContenttwo.replaceAll(RegularString.replaceregular(parentContenttwo), "");						
						// When nothing is left after stripping, no title view is added and the
						// child row stays hidden, so image-only content shows just the image
						// below.
						if(!newparentContenttwo.equals("")){
							texttitle.setText(Html.fromHtml(newparentContenttwo));
							texttitle.setTextColor(getResources().getColor(R.color.black));
							texttitle.setTextSize(17);
							parenttitle_onechild.addView(texttitle);
							parenttitle_onechild.setVisibility(View.VISIBLE);
						}
						// RegularString.regular gives the address passed to the image loader; both
						// the text "null" and an empty result mean there is no image, so no
						// ImageView is added.
						if (!RegularString.regular(parentContenttwo).equals("null")&&
								!RegularString.regular(parentContenttwo).equals("")) {
							ImageView iv = new ImageView(this);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageLoader.displayImage(RegularString.regular(parentContenttwo), iv, options);
							parenttitle_twochild.addView(iv);
							// The same address and this activity go to enterDetailImage together
							// with the view, so tapping behaviour is set up by RegularString.
							RegularString.enterDetailImage(iv, RegularString.regular(parentContenttwo),
									WrongQuestionInTest.this);
							parenttitle_twochild.setVisibility(View.VISIBLE);
						}
						parenttitle_id.setVisibility(View.VISIBLE);
					}
					// Page id equals the running index i, the same value used as the hashmap key.
					view1.setId(i);
					// 科目
					layouttitle = (LinearLayout) view1
							.findViewById(R.id.layouttitle);
					layoutcontent = (LinearLayout) view1
							.findViewById(R.id.layoutcontent);
					layoutimage = (LinearLayout) view1
							.findViewById(R.id.layoutimage);
					// 科目标题
					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(R.color.black));
					questiontype.setTextSize(17);
					layouttitle.addView(questiontype);

					// 问题标题
					questiontitle = new TextView(this);
					
					String questionsContenttwo=RegularString.replaceAllString(testcontent.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo.replaceAll(RegularString.replaceregular(questionsContenttwo), "");
					
					// The comparison is with the text "null", which String.valueOf produces for a
					// null reference, so a missing score leaves the title without the bracketed
					// points.
					String zsPoint = String
							.valueOf(testcontent.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo) + "("
								+ zsPoint + "分)");
					} else {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
					}
					questiontitle.setTextColor(getResources().getColor(R.color.black));
					questiontitle.setTextSize(17);
					layouttitle.addView(questiontitle);
					
					if (!RegularString.regular(questionsContenttwo).equals("null")&&
							!RegularString.regular(questionsContenttwo).equals("")) {
					
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(RegularString.regular(questionsContenttwo), iv, options);
						layoutimage.addView(iv);
						layoutimage.setVisibility(View.VISIBLE);
						RegularString.enterDetailImage(iv, RegularString.regular(questionsContenttwo),
								WrongQuestionInTest.this);
					}

					// 选项
					RadioGroup group = new RadioGroup(this);
					// One RadioButton per entry of getMykeys, placed in a fresh RadioGroup for
					// this page.
					for (int j = 0; j < testcontent.getMykeys().size(); j++) {
						String sk = (String) testcontent.getMykeys().get(j);
						RadioButton rb = new RadioButton(this);
						// Ids start at 1, so the third option gets id 3 and tag "C"; the group
						// listener matches checkedId against these ids.
						rb.setId(j + 1);
						rb.setTag(arr[j]);
						// The button drawable is chosen by position, so the picture letter agrees
						// with the tag from arr for the same j.
						if (j == 0) {
							rb.setButtonDrawable(R.drawable.redaio);
						} else if (j == 1) {
							rb.setButtonDrawable(R.drawable.b_redaiobutton);
						}
						else if (j == 2) {
							rb.setButtonDrawable(R.drawable.c_rediobutton);
						}
						else if (j == 3) {
							rb.setButtonDrawable(R.drawable.d_rediobutton);
						}
						else if (j == 4) {
							rb.setButtonDrawable(R.drawable.e_rediobutton);
						}
						else if (j == 5) {
							rb.setButtonDrawable(R.drawable.f_rediobutton);
						}
						else if (j == 6) {
							rb.setButtonDrawable(R.drawable.g_rediobutton);
						}
						else if (j == 7) {
							rb.setButtonDrawable(R.drawable.h_rediobutton);
						}
						else if (j == 8) {
							rb.setButtonDrawable(R.drawable.i_rediobutton);
						}
						else if (j == 9) {
							rb.setButtonDrawable(R.drawable.j_rediobutton);
						}
						
						String keyContentone = sk.replaceAll("&amp;", "&").replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">").replaceAll("&apos;", "'").replaceAll("&quot;", "''");
						String keyContenttwo = keyContentone.replaceAll("<br/>", "\n").replaceAll("<br>", "\n")
								.replaceAll("&nbsp;", "\n");
						
						String newkeyContenttwo = keyContenttwo.replaceAll(RegularString.replaceregular(questionsContenttwo), "");
						
						// An invisible TextView goes in before each option that has text, acting
						// as spacing; the listeners skip it because they look only at RadioButton
						// children.
						if(!newkeyContenttwo.equals("")){
							rb.setText(" " + Html.fromHtml(newkeyContenttwo));
							rb.setTextColor(getResources().getColor(R.color.qianhui));
							TextView text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							group.addView(text);
						}			
						group.addView(rb);
						
						// An option image is added after its button in the same group, and it is
						// also ignored by the group listener's instanceof check.
						if (!RegularString.regular(keyContenttwo).equals("null")
								&& !RegularString.regular(keyContenttwo).equals("")) {
					
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(RegularString.regular(keyContenttwo), iv, options);
							group.addView(iv);
							RegularString.enterDetailImage(iv, RegularString.regular(keyContenttwo),
									WrongQuestionInTest.this);
						}
					}
					
					layoutcontent.addView(group);
					// The listener is attached after all buttons exist and none is checked, so
					// building the page does not record an answer.
					group.setOnCheckedChangeListener(RG_ABCDcheckChange);
					views.add(view1);
				} else if (baseType.equals("多选类")) {
					View view1 = mLi.inflate(
							R.layout.activity_questiontwo, null);
					// 上层父标题
					if (testcontent.getParentType() != null) {
						multiple_parenttitle = (LinearLayout) view1
								.findViewById(R.id.multiple_parenttitle);
						multiple_onechild = (LinearLayout) view1
								.findViewById(R.id.multiple_onechild);
						multiple_twochild = (LinearLayout) view1
								.findViewById(R.id.multiple_twochild);
						texts = new TextView(this);
						String parentTypeone = testcontent.getParentType()
								.replaceAll("&amp;", "&")
								.replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">")
								.replaceAll("&apos;", "'")
								.replaceAll("&quot;", "''");
						String parentTypetwo = parentTypeone
								.replaceAll("<br/>", "\n")
								.replaceAll("<br>", "\n")
								.replaceAll("&nbsp;", "\n");
						// toString() is called explicitly here, so the parent type is shown as
						// plain text in the same way as the single-choice branch.
						texts.setText(" (" + Html.fromHtml(parentTypetwo).toString() + ") ");
						texts.setTextColor(getResources().getColor(R.color.black));
						texts.setTextSize(17);
						multiple_parenttitle.addView(texts);
						texttitle = new TextView(this);
						
						String parentContenttwo=RegularString.replaceAllString(testcontent.getParentContent());
						String newparentContenttwo = testcontent.getParentContent().replaceAll(RegularString.replaceregular(testcontent.getParentContent()), "");						
						if(!newparentContenttwo.equals("")){
							texttitle.setText(Html.fromHtml(newparentContenttwo).toString());
							texttitle.setTextColor(getResources().getColor(R.color.black));
							texttitle.setTextSize(17);
							multiple_onechild.addView(texttitle);
							multiple_onechild.setVisibility(View.VISIBLE);
						}
						
						if (!RegularString.regular(parentContenttwo).equals("null")&&
								!RegularString.regular(parentContenttwo).equals("")) {
				
							ImageView iv = new ImageView(this);
							iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
							imageLoader.displayImage(RegularString.regular(parentContenttwo), iv, options);
							multiple_twochild.addView(iv);
							RegularString.enterDetailImage(iv, RegularString.regular(parentContenttwo),
									WrongQuestionInTest.this);
							multiple_twochild.setVisibility(View.VISIBLE);
						}	
						multiple_parenttitle.setVisibility(View.VISIBLE);
					}
					view1.setId(i);
					// 科目
					multiplelayout = (LinearLayout) view1
							.findViewById(R.id.multiplelayout);
					// 选项
					multiplechoicelayout = (LinearLayout) view1
							.findViewById(R.id.multiplechoicelayout);
					// 图片
					multipleimagelayout = (LinearLayout) view1
							.findViewById(R.id.multipleimagelayout);
					// 科目标题
					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(R.color.black));
					questiontype.setTextSize(17);
					multiplelayout.addView(questiontype);
					// 问题标题
					questiontitle = new TextView(this);
					// Question content gets the same two-stage entity and line-break replacement
					// used for the parent type in the other branches, then the replaceregular
					// matches are removed.
					String questionsContenttone = testcontent.getQuestionsContent()
							.replaceAll("&amp;", "&").replaceAll("&lt;", "<")
							.replaceAll("&gt;", ">").replaceAll("&apos;", "'")
							.replaceAll("&quot;", "''");
					String questionsContenttwo = questionsContenttone
							.replaceAll("<br/>", "\n").replaceAll("<br>", "\n")
							.replaceAll("&nbsp;", "\n");
					String newparentContenttwo = questionsContenttwo.replaceAll(RegularString.replaceregular(questionsContenttwo), "");								
					if (!"".equals(newparentContenttwo)) {
							questiontitle.setText(Html.fromHtml(newparentContenttwo).toString());
							questiontitle.setTextColor(getResources().getColor(R.color.black));
							questiontitle.setTextSize(17);
							multiplelayout.addView(questiontitle);
							multiplelayout.setVisibility(View.VISIBLE);
					}
					
					String src = String.valueOf(testcontent.getSrc());
					if (!RegularString.regular(questionsContenttwo).equals("null")&&
							!RegularString.regular(questionsContenttwo).equals("")) {
					
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(RegularString.regular(questionsContenttwo), iv, options);
						multiplelayout.addView(iv);
					}

					// 选项
					for (int j = 0; j < testcontent.getMykeys().size(); j++) {
						String sk = (String) testcontent.getMykeys().get(j);
						CheckBox cb = new CheckBox(this);
						String keyContentone = sk.replaceAll("&amp;", "&")
								.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
								.replaceAll("&apos;", "'")
								.replaceAll("&quot;", "''");
						String keyContenttwo = keyContentone
								.replaceAll("<br/>", "\n").replaceAll("<br>",
										"\n").replaceAll("&nbsp;", "\n");
						if (j == 0) {
							cb.setButtonDrawable(R.drawable.checkbox_a);
						} else if (j == 1) {
							cb.setButtonDrawable(R.drawable.checkbox_b);
						} else if (j == 2) {
							cb.setButtonDrawable(R.drawable.checkbox_c);
						} else if (j == 3) {
							cb.setButtonDrawable(R.drawable.checkbox_d);
						} else if (j == 4) {
							cb.setButtonDrawable(R.drawable.checkbox_e);
						} else if (j == 5) {
							cb.setButtonDrawable(R.drawable.checkbox_f);
						} else if (j == 6) {
							cb.setButtonDrawable(R.drawable.checkbox_g);
						} else if (j == 7) {
							cb.setButtonDrawable(R.drawable.checkbox_h);
						} else if (j == 8) {
							cb.setButtonDrawable(R.drawable.checkbox_i);
						} else if (j == 9) {
							cb.setButtonDrawable(R.drawable.checkbox_j);
						}
						
						cb.setTextColor(getResources().getColor(R.color.qianhui));
						cb.setTag(arr[j]);

						String newkeyContenttwo = keyContenttwo.replaceAll(RegularString.replaceregular(keyContenttwo), "");						
						if(!newkeyContenttwo.equals("")){
							cb.setText(" " + Html.fromHtml(newkeyContenttwo).toString());
							TextView text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							multiplechoicelayout.addView(text);
						}	
						
						// No CheckBox has been checked when OCCL is attached, so building the page
						// writes nothing to hashmap.
						cb.setOnCheckedChangeListener(OCCL);
						multiplechoicelayout.addView(cb);

						// The image address here is taken from the raw option text sk.
						if (!RegularString.regular(sk).equals("null")&&
								!RegularString.regular(sk).equals("")) {
				
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(RegularString.regular(sk), iv, options);
							multiplechoicelayout.addView(iv);
						}
					}
					views.add(view1);
				} else if (baseType.equals("判断类")) {
					View view1 = mLi.inflate(
							R.layout.activity_questionthree, null);
					// 上层父标题
					if (testcontent.getParentType() != null) {
						trueandflse_parenttitle_id = (LinearLayout) view1
								.findViewById(R.id.trueandflse_parenttitle);
						texts = new TextView(this);
						String parentTypeone = testcontent.getParentType()
								.replaceAll("&amp;", "&")
								.replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">")
								.replaceAll("&apos;", "'")
								.replaceAll("&quot;", "''");
						String parentTypetwo = parentTypeone
								.replaceAll("<br/>", "\n")
								.replaceAll("<br>", "\n")
								.replaceAll("&nbsp;", "\n");
						texts.setText(" (" + Html.fromHtml(parentTypetwo)
								+ ") ");
						texts.setTextColor(getResources().getColor(R.color.black));
						texts.setTextSize(17);
						trueandflse_parenttitle_id.addView(texts);
						texttitle = new TextView(this);
						// Parent content is decoded with the same entity and line-break
						// replacements and shown in full; this branch does not use the
						// RegularString helpers.
						String parentContentone = testcontent
								.getParentContent().replaceAll("&amp;", "&")
								.replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">")
								.replaceAll("&apos;", "'")
								.replaceAll("&quot;", "''");
						String parentContenttwo = parentContentone
								.replaceAll("<br/>", "\n")
								.replaceAll("<br>", "\n")
								.replaceAll("&nbsp;", "\n");
						texttitle.setText(Html.fromHtml(parentContenttwo));
						texttitle.setTextColor(getResources().getColor(R.color.black));
						texttitle.setTextSize(17);
						trueandflse_parenttitle_id.addView(texttitle);
						trueandflse_parenttitle_id.setVisibility(View.VISIBLE);
					}
					view1.setId(i);
					// 科目
					trueandflselayout = (LinearLayout) view1
							.findViewById(R.id.trueandflselayout);
					// 答案
					anslayout = (LinearLayout) view1
							.findViewById(R.id.anslayout);
					// 图片
					trueandflseimagelayout = (LinearLayout) view1
							.findViewById(R.id.trueandflseimagelayout);
					// 科目标题
					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(R.color.black));
					questiontype.setTextSize(17);
					trueandflselayout.addView(questiontype);
					// 问题标题
					questiontitle = new TextView(this);
					String questionsContenttone = testcontent
							.getQuestionsContent().replaceAll("&amp;", "&")
							.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
							.replaceAll("&apos;", "'")
							.replaceAll("&quot;", "''");
					String questionsContenttwo = questionsContenttone
							.replaceAll("<br/>", "\n").replaceAll("<br>", "\n")
							.replaceAll("&nbsp;", "\n");
					questiontitle.setText(Html.fromHtml(questionsContenttwo));
					questiontitle.setTextColor(getResources().getColor(R.color.black));
					questiontitle.setTextSize(17);
					trueandflselayout.addView(questiontitle);
					// The question image comes from getSrc; the comparison with the text "null"
					// skips it when String.valueOf gets a null reference.
					String src = String.valueOf(testcontent.getSrc());
					if (!src.equals("null")) {
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(src, iv, options);
						trueandflseimagelayout.addView(iv);
						RegularString.enterDetailImage(iv, src,
								WrongQuestionInTest.this);
					}
					// 选项
					groups = (RadioGroup) anslayout
							.findViewById(R.id.radioGroup);
					groups.setOnCheckedChangeListener(RG_TureOrFalseCheckChange);
					// 选项：对
					radioButtonTrue = (RadioButton) anslayout
							.findViewById(R.id.radioButtonTrue);
					// 选项：错
					radioButtonFalse = (RadioButton) anslayout
							.findViewById(R.id.radioButtonFalse);
					radioButtonTrue.setButtonDrawable(R.drawable.redaio);
					radioButtonFalse.setButtonDrawable(R.drawable.b_redaiobutton);
					radioButtonTrue.setTextColor(getResources().getColor(R.color.qianhui));
					radioButtonFalse.setTextColor(getResources().getColor(R.color.qianhui));
					// Tags "1" and "0" become the stored answer, so a true/false question scores
					// as correct only when the correct key is the same string.
					radioButtonTrue.setTag("1");
					radioButtonFalse.setTag("0");
					views.add(view1);
				}
				i++;
			}
			// Shows the total page count next to the current-page counter.
			questionNosIng.setText(String.valueOf(views.size()));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this,ToastCode
					.getXmlerror(), 1).show();
		}
	}

	/**
	 * Keeps the page counter one-based and sets the collect star from the local collect table for
	 * the question shown. It indexes lvData by pager position, which relies on pages being built
	 * in list order.
	 */
	private ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			countText.setText(String.valueOf(arg0 + 1));
			if (lvData != null) {
				if (lvData.size() > 0) {
					if (DbHelper.queryCollectById(lvData.get(arg0).getQuestionsId()) != null) {
						souchang_liang
								.setImageResource(R.drawable.shouchang_liang);
					} else {
						souchang_liang
								.setImageResource(R.drawable.shouchang);

					}
				}
				countText.setText(String.valueOf(arg0 + 1));
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

	/**
	 * Message 15 advances one page with animation; on the last page ViewPager clamps the index, so
	 * nothing moves. Message 24 follows a load result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 15:
				viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
				break;
			// A null lvData closes the activity; otherwise the pages are built. In both cases
			// onPageSelected(0) is then called by hand, because setting an adapter does not report
			// the initial page.
			case 24:
				if (lvData == null) {
					finish();
					Toast.makeText(getApplicationContext(), "当前没有错题",
							Toast.LENGTH_SHORT).show();
				} else {
					AfterDo();
				}

				pagelistener.onPageSelected(0);
				break;
			}
		}
	};

	/**
	 * The half-second wait happens on a plain thread, and the page change is posted to the Handler
	 * so the ViewPager is touched only on the Handler's thread.
	 */
	Runnable viewpagerrunnable = new Runnable() {
		@Override
		public void run() {

			Message message = new Message();
			try {
				Thread.currentThread();
				Thread.sleep(500);
				message.what = 15;
				handler.sendMessage(message);
			} catch (InterruptedException e) {

			}
		}
	};

	/**
	 * Stores the tag of the checked button in slot 2 of the current page's list, turns that button
	 * blue and the rest grey, then schedules the move to the next page. Choosing "C" stores "C",
	 * and picking again later simply overwrites it.
	 */
	private RadioGroup.OnCheckedChangeListener RG_ABCDcheckChange = new RadioGroup.OnCheckedChangeListener() {
		@SuppressWarnings("unused")
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The page shown is taken as the page whose group fired, so the answer goes to the
			// hashmap list for that index.
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof RadioButton) {
					RadioButton radioButton = (RadioButton) group.getChildAt(i);
					if (radioButton.getId() == checkedId) {
						radioButton.setTextColor(getResources().getColor(R.color.qianlan));
						list.set(2, radioButton.getTag().toString());
					} else {
						radioButton.setTextColor(getResources().getColor(R.color.qianhui));
					}
				}
			}
			new Thread(viewpagerrunnable).start();
		}
	};

	/**
	 * Same flow as the single-choice listener, but the stored value is the button's "1" or "0"
	 * tag.
	 */
	private RadioGroup.OnCheckedChangeListener RG_TureOrFalseCheckChange = new RadioGroup.OnCheckedChangeListener() {
		@SuppressWarnings("unused")
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof RadioButton) {
					RadioButton radioButton = (RadioButton) group.getChildAt(i);
					if (radioButton.getId() == checkedId) {
						radioButton.setTextColor(getResources().getColor(R.color.qianlan));
						list.set(2, radioButton.getTag().toString());
					} else {
						radioButton.setTextColor(getResources().getColor(R.color.qianhui));
					}
				}
			}
			new Thread(viewpagerrunnable).start();
		}
	};

	/**
	 * Passes the whole answer map to the answer sheet with type "2". Its result comes back in
	 * onActivityResult: RESULT_OK jumps to a chosen question, and code 10 means submit.
	 */
	private android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WrongQuestionInTest.this,
					TestPaperAnswerSheetActivity.class);
			Bundle bun = new Bundle();
			bun.putSerializable("keyguard", hashmap);
			bun.putString("type", "2");
			intent.putExtras(bun);
			startActivityForResult(intent, 0);
		}
	};

	/**
	 * Keeps slot 2 as sorted letters joined by commas. With "A,C" stored, checking B gives "A,CB",
	 * which becomes "ACB" without commas, is sorted to "ABC" and is stored as "A,B,C". Unchecking
	 * C from "A,B,C" leaves "A,B,", then "AB", stored as "A,B". Unchecking the last letter leaves
	 * an empty array, and charTostring returns 未做答 again.
	 */
	private CompoundButton.OnCheckedChangeListener OCCL = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			CheckBox ck = (CheckBox) buttonView;
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			String check = (String) ck.getTag();
			String an = list.get(2);
			char[] useranswerarray;
			if (isChecked) {
				ck.setTextColor(getResources().getColor(R.color.qianlan));
				// The placeholder is stripped first, so the first checked box starts from an empty
				// answer instead of mixing its letter into the placeholder text.
				char[] arrAn = (an+check).replace("未做答", "").replaceAll(",","").toCharArray();
				useranswerarray = bubbleSort(arrAn);
				String useranswerarrays = charTostring(useranswerarray);
				list.set(2, useranswerarrays);
			} else {
				ck.setTextColor(getResources().getColor(R.color.qianhui));
				char[] arrAn = an.replace(check, "").replaceAll(",","").toCharArray();
				useranswerarray = bubbleSort(arrAn);
				String useranswerarrays = charTostring(useranswerarray);
				list.set(2, useranswerarrays);
			}
		}
	};

	/**
	 * values[0] is the task number, values[1] the payload and values[2] an error code where
	 * anything non-zero means the request failed. Cases 90 and 92 deliver the question list, 91
	 * the collect status and 108 the error-report status.
	 */
	@Override
	public void refresh(Object... values) {
		int typeView = (Integer) values[0];
		switch (typeView) {
		case 90:
		case 92:
			// On failure a toast is shown and lvData becomes null, which the Handler turns into
			// closing the activity.
			if (values[2] != null && ((Integer) values[2]).intValue() != 0) {
				Toast.makeText(this,
						ToastCode.getSubmiterror(), 0).show();
				lvData = null;
			} else {
				@SuppressWarnings("unchecked")
				ArrayList<WrongQuestion> questionList = (ArrayList<WrongQuestion>) values[1];
				if (questionList == null) {
					lvData = null;
				} else {
					if (questionList.size() == 0) {
						lvData = null;
					} else {
						lvData = questionList;
					}
				}
			}
			// Page building is handed to the Handler through message 24 instead of calling AfterDo
			// here.
			Message msg = new Message();
			msg.what = 24;
			handler.sendMessage(msg);
			break;
		case 91:
			if (values[2] != null && ((Integer) values[2]).intValue() != 0) {
				Toast.makeText(this,
						ToastCode.getSubmiterror(), 0).show();
				progressdialog.dismiss();
			} else {
				String status = (String) values[1];
				if (status == null) {
					Toast.makeText(this,
							ToastCode.getXmlerror(), 0).show();
				} else if (status.equals("无网络")) {
					Toast.makeText(this,
							ToastCode.getSubmitnetwork(), 0).show();
				} else {
					try {
						// Status "1" means the server accepted the collect. The question on screen
						// is then saved locally, so topicCollection and the page listener find it
						// from then on.
						if (status.equals("1")) {
							// 收藏成功后写入本地收藏表
							WrongQuestion testcontent = lvData.get(viewpager
									.getCurrentItem());
							// Options are passed as ten separate columns; positions past the end
							// of getMykeys are stored as null. collectTime comes from the
							// loadData(3) call that sent this request.
							DbHelper.GetInstance()
									.insertCollect(
											testcontent.getOrderss(), testcontent.getQuestionsId(), testcontent.getQuestionsSortType(), testcontent
													.getQuestionsSortName(),testcontent.getBaseType(), testcontent.getParentType(), testcontent.getEpisteme(),
											testcontent.getDifficulty(), testcontent.getPoint(), testcontent.getQuestionsContent(), testcontent.getParentContent(), testcontent.getContentFile(),
											testcontent.getMykeys().size() > 0? testcontent.getMykeys().get(0).toString(): null,
											testcontent.getMykeys().size() > 1? testcontent.getMykeys().get(1).toString(): null,
											testcontent.getMykeys().size() > 2? testcontent.getMykeys().get(2).toString(): null,
											testcontent.getMykeys().size() > 3? testcontent.getMykeys().get(3).toString(): null,
											testcontent.getMykeys().size() > 4? testcontent.getMykeys().get(4).toString(): null,
											testcontent.getMykeys().size() > 5? testcontent.getMykeys().get(5).toString(): null,
											testcontent.getMykeys().size() > 6? testcontent.getMykeys().get(6).toString(): null,
											testcontent.getMykeys().size() > 7? testcontent.getMykeys().get(7).toString(): null,
											testcontent.getMykeys().size() > 8? testcontent.getMykeys().get(8).toString(): null,
											testcontent.getMykeys().size() > 9? testcontent.getMykeys().get(9).toString(): null,
											testcontent.getCorrectKey(), testcontent.getAnalyes(),
											testcontent.getAnalyesFile(), examid,
											collectTime,testcontent.getExamInfoType(),testcontent.getExamType());
							DbHelper.GetInstance().selectCollect(
									testcontent.getQuestionsId());
							progressdialog.dismiss();
							Toast.makeText(getApplicationContext(),
									ToastCode.getCollectsuccess(), 0)
									.show();
							// Lights the star at once instead of waiting for the next page change.
							souchang_liang
									.setImageResource(R.drawable.shouchang_liang);
						} else {
							Toast.makeText(this,
									ToastCode.getSubmiterrorreturn(), 0)
									.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				progressdialog.dismiss();
			}
			break;
		case 108:
			if (values[2]!=null && ((Integer)values[2]).intValue() != 0) {
				Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
				progressdialog.dismiss();
			} else {
				String status = (String) values[1];
				// Only a null status or "0" counts as a failed error report; any other status
				// shows the success toast.
				if (status == null) {
					Toast.makeText(this , ToastCode.getSubmiterrorreturn(), 0).show();
				} else if (status.equals("0")) {
					Toast.makeText(this , ToastCode.getSubmiterrorreturn(), 0).show();
				} else {
					Toast.makeText(this ,
							ToastCode.getErrorsuccess(), 0).show();
				}
				progressdialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	Runnable answerrunnable = new Runnable() {
		@Override
		public void run() {
		}
	};

	/**
	 * Builds a full-screen popup with the mask background and a button image near the bottom,
	 * padded up 350 pixels. Tapping the image marks the user as past first login, so zhezhao stops
	 * offering the mask.
	 */
	public void popupwindow() {
		// 获取屏幕的宽和高
		this.getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		pw = new PopupWindow(this);
		pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 最外层的layout
		LinearLayout pop = new LinearLayout(this);
		ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setLayoutParams(l);
		pop.setOrientation(LinearLayout.VERTICAL);
		pop.setGravity(Gravity.BOTTOM);
		pop.setPadding(0, 0, 0, 350);
		pop.setBackgroundResource(R.drawable.masklayer_bg);

		LinearLayout poplayout = new LinearLayout(this);
		ViewGroup.LayoutParams moneyquanl = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		poplayout.setLayoutParams(moneyquanl);
		pop.addView(poplayout);

		LinearLayout imagelayout = new LinearLayout(this);
		ViewGroup.LayoutParams moneyimagel = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imagelayout.setLayoutParams(moneyimagel);
		imagelayout.setOrientation(LinearLayout.VERTICAL);
		imagelayout.setGravity(Gravity.CENTER);

		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// screenHeight times 0 is always 0, so the button gets no top margin.
		lp.topMargin = screenHeight * 0;
		iv.setLayoutParams(lp);
		iv.setBackgroundResource(R.drawable.masklayer_button);
		imagelayout.addView(iv);
		pop.addView(imagelayout);

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Users Entity = DbHelper.GetInstance().Selectdb("loginName");
				// Single quotes in the login name are doubled so the name stays inside the quoted
				// literal of the update statement.
				String loginName = String.valueOf(Entity.getloginName()).replace("'", "''");
				String update = "update Users set fristlogin='1' where loginName='"
						+ loginName + "' ";
				DbHelper.GetInstance().Updatedb(update);
				pw.dismiss();
			}
		});
	}

	//拼下组合结果
	public static String charTostring(char[] s) {
		String RtString="未做答";
		for (int i = 0; i < s.length; i++) {
		    	if (i >0) {
		    		RtString += "," + s[i];
		    	} else {
		    		RtString = String.valueOf(s[i]);
		    	}
		}
		return RtString;
	}
	
	//对字符进行排序
	public static char[] bubbleSort(char[] s) {
		for (int i = 0; i < s.length - 1; i++) {
			for (int j = i + 1; j < s.length; j++) {
				if (s[i] > s[j]) {
					char temp = s[i];
					s[i] = s[j];
					s[j] = temp;
				}
			}
		}
		return s;
	}
	
	/**
	 * Runs when the answer sheet closes; the chronometer is started again because the session
	 * continues unless the sheet returns code 10.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		chronometer.start();
		if (resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			// The answer sheet reports a one-based question number, so 3 selects pager index 2.
			int itemposition = b.getInt("activity");
			viewpager.setCurrentItem(itemposition - 1);
		}	
		// Code 10 submits: the timer stops and its text becomes time, then each page's slot 2 is
		// compared with slot 1 and correct answers add the question's point value.
		if (resultCode == 10) {
			List<String> list;
			chronometer.stop();
			time = String.valueOf(chronometer.getText());
			int p = hashmap.size();
			Double count = 0.0;
			Double float_error = 0.0;
			Double center_error = 0.0;
			for (int i = 0; i < hashmap.size(); i++) {
				list = hashmap.get(String.valueOf(i));
				
				if (SingleSelectionAnswer(list.get(1), list.get(2))) {
					count = count + 1;
					float_error=Double.parseDouble(lvData.get(i).getPoint());
					center_error = center_error + float_error;
				}
			}
			int percent;
			if (p != 0) {
				// The ratio is scaled by 10000, so 3 correct out of 4 gives 7500 and 0 out of 4
				// gives 0; an empty map skips the division and reports 0.
				percent = (int) ((count / p) * 10000);
			} else {
				percent = 0;
			}
			intentreport(percent, center_error);
		}
	}

	/**
	 * Exact string match. A multiple-choice answer matches only when the correct key uses the same
	 * sorted, comma-joined form that OCCL builds, and an answer still holding the placeholder
	 * matches only a key equal to it.
	 */
	@SuppressWarnings("unused")
	private boolean SingleSelectionAnswer(String StandardAnswer,
			String UserAnswer) {
		if(StandardAnswer.equals(UserAnswer)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Sends the answers, the question list, the elapsed time and the percentage to the report
	 * screen. The percentage widens from int to float in the bundle. finish() removes this screen,
	 * so going back from the report does not return here.
	 */
	public void intentreport(int percent, Double center_error) {
		Intent card_intent = new Intent(WrongQuestionInTest.this,
		MockWrongReportActivityNew2.class);
		Bundle bun = new Bundle();
		bun.putSerializable("keyguard", hashmap);
		bun.putSerializable("wrongquestions", lvData);
		bun.putCharSequence("chronometer", chronometer.getText());
		bun.putString("examid", examid);
		bun.putString("type", type);
		bun.putString("time", time);
		bun.putBoolean("exam", true);
		bun.putFloat("percent", percent);
		card_intent.putExtras(bun);
		startActivity(card_intent);
		finish();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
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
		}
	}

	/**
	 * Checks the local collect table before asking the server, so a question already collected
	 * gets a toast instead of a second request.
	 */
	private void topicCollection() {
		if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
			Toast.makeText(this, ToastCode.getNetwork(), 1).show();
		} else {
			WrongQuestion testcontent = lvData.get(viewpager.getCurrentItem());
			Collect Entity = DbHelper.GetInstance().selectCollect(
					testcontent.getQuestionsId());
			if (Entity != null) {
				Toast.makeText(this,
						ToastCode.getAlreadycollect(), 1)
						.show();
			} else {
				progressdialog = ProgressDialog.show(WrongQuestionInTest.this,
						"请等待...", "正在为您提交数据...");
				loadData(3);
			}
		}
	}

	/**
	 * Builds XML parameters for one server call and queues it with MainService. Each action number
	 * maps to its own task number, for example 3 to 91, 22 to 108 and 1824 to 92. Only tasks 90,
	 * 91, 92 and 108 are handled in refresh. When a logged-in Users row exists, its user id and
	 * medicine type replace the defaults set on the first line.
	 */
	public void loadData(int action) {
		String UserId = "00000000-0000-0000-0000-000000000000", Medicinetype = "1";
		Users Entity = DbHelper.GetInstance().Selectdb("loginName");
		if (Entity != null) {
			UserId = Entity.getUserId();
			Medicinetype = Entity.getYaoType();
		}
		if (action == 6) {
			String whereXml = "<data>" + "<UserId>" + UserId + "</UserId>"
					+ "<ExamId>" + examid + "</ExamId>" + "</data>";
			String pagexml = "<NewDataSet><Table><pageIndex>" + currPage
					+ "</pageIndex><pageSize>" + perpagenumber
					+ "</pageSize><orderString></orderString></Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));
			params.put("examid", String.valueOf(examid));
			MainService.newTask(new Task(7, params));
		} else if (action == 7) {
			// Builds one table element per hashmap entry, in the map's iteration order, holding
			// the ids, the correct key, the user's answer and whether it was right.
			String rtXml = "<answerdata>";
			Iterator<String> iterator = hashmap.keySet().iterator();
			while (iterator.hasNext()) {
				String hashmapKey = iterator.next();
				List<String> hashmapValue = hashmap.get(hashmapKey);
				rtXml += "<table>";
				rtXml += "<examid>" + hashmapValue.get(4) + "</examid>";
				rtXml += "<questionstype>" + type + "</questionstype>";
				rtXml += "<Orderss>" + hashmapValue.get(3) + "</Orderss>";
				rtXml += "<questionsid>" + hashmapValue.get(0) + "</questionsid>";
				rtXml += "<correctKey>" + hashmapValue.get(1) + "</correctKey>";
				// The placeholder is removed before upload and before the comparison, so an
				// unanswered question is sent with an empty answer.
				rtXml += "<useranswer>" + hashmapValue.get(2).replace("未做答","")+ "</useranswer>";
		        if (SingleSelectionAnswer(hashmapValue.get(1), hashmapValue.get(2).replace("未做答","") )) {
					rtXml += "<trueandfalse>" + 1+ "</trueandfalse>";
				} else {
					rtXml += "<trueandfalse>" + 0+ "</trueandfalse>";
				}
				// The elapsed minutes are sent; for "12:34" that is "12", for "1:02:03" "62". time
				// is set only in onActivityResult with result code 10, so this branch needs that
				// to have run first.
				String[] timeParts = time.split(":");
				rtXml += "<times>" + (timeParts.length > 2 ? String.valueOf(Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1])) : timeParts[0]) + "</times>";
				rtXml += "<userid>"+ UserId+"</userid>";
				rtXml += "<medicinetype>"+ Medicinetype+"</medicinetype>";
				rtXml += "<questionbankId>" + questionsortid + "</questionbankId>";
				rtXml += "</table>";
			}
			rtXml += "</answerdata>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("whereXml", rtXml);
			MainService.newTask(new Task(8, params));
		} else if (action == 3) {
			// Collect uses the current page's question id; the day is formatted as year-month-day
			// and kept in collectTime, which the later task 91 result stores locally.
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			// 键
			String questionsId = list.get(0).toString();
			list.get(4).toString();
			// 时间

			Date day = new Date();
			collectTime = new SimpleDateFormat("yyyy-MM-dd").format(day);

			String pagexml = "<NewDataSet><Table><pageIndex></pageIndex>"
					+ "<pageSize>6</pageSize>"
					+ "<orderString></orderString></Table></NewDataSet>";
			String whereXml = "<NewDataSet>" + "<Table><examId>" + 1
					+ "</examId>" + "<questionId>" + questionsId
					+ "</questionId>" + "<type>" + 0 + "</type>"
					+ "<userId>" + UserId + "</userId>" + "<time>"
					+ collectTime + "</time></Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));
			MainService.newTask(new Task(91, params));
		}	 else if (action == 8) {
			String whereXml = "<data>"+"<questionsSortId>"+questionsortid+"</questionsSortId>"+"<UserId>" + UserId + "</UserId>"
					+ "<questionstype>" + Medicinetype + "</questionstype>"
					+ "<ExamContentsID>" +ExamContentsID + "</ExamContentsID>" + "</data>";
			String pageXml = "<NewDataSet><Table><pageIndex>1</pageIndex><pageSize>"+questionscount+"</pageSize><orderString></orderString>"
					+ "</Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageXml", String.valueOf(pageXml));
			params.put("whereXml", String.valueOf(whereXml));
			params.put("ExamContentsID", ExamContentsID);
			MainService.newTask(new Task(9, params));
		} else if (action == 9) {
			String whereXml = "<data>"+"<questionsSortId>"+questionsortid+"</questionsSortId>"+"<UserId>" + UserId + "</UserId>"
					+ "<questionstype>" + Medicinetype + "</questionstype>"
					+ "<ExamContentsID>" +ExamContentsID + "</ExamContentsID>" + "</data>";
			String pageXml = "<NewDataSet><Table><pageIndex>1</pageIndex><pageSize>"+questionscount+"</pageSize><orderString></orderString>"
					+ "</Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageXml", String.valueOf(pageXml));
			params.put("whereXml", String.valueOf(whereXml));
			MainService.newTask(new Task(10, params));
		} else if (action == 16) {
			String whereXml = "<data>"+"<questionsSortId>"+questionsortid+"</questionsSortId>"+"<UserId>" + UserId + "</UserId>"
			+ "<questionstype>" + Medicinetype + "</questionstype>" +"</data>";
			String pagexml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>"+questionscount+"</pageSize>"
					+ "<orderString></orderString></Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));
			MainService.newTask(new Task(11, params));
		} else if (action == 17) {
			String whereXml = "<data>"+"<questionsSortId>"+questionsortid+"</questionsSortId>"+"<UserId>" + UserId + "</UserId>"
			+ "<questionstype>" + Medicinetype + "</questionstype>" +"</data>";
			String pagexml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>"+questionscount+"</pageSize>"
					+ "<orderString></orderString></Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));
			MainService.newTask(new Task(12, params));
		} else if (action == 18) {
			String whereXml = "<data>" + "<UserId>" + UserId + "</UserId>"
					+ "<ExamId>" + examid + "</ExamId>" + "</data>";
			String pagexml = "<NewDataSet><Table><pageIndex>" + currPage
					+ "</pageIndex><pageSize>" + perpagenumber
					+ "</pageSize><orderString></orderString></Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));
			params.put("examid", String.valueOf(examid));
			MainService.newTask(new Task(13, params));
		} else if (action == 22) {
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			// editString comes from the error dialog, and htmlEncode escapes characters such as <
			// and & so the user's text cannot break the XML around it.
			String whereXml = "<NewDataSet>" + "<Table><questionId>"
					+ list.get(0) + "</questionId>" + "<userId>" + UserId
					+ "</userId>" + "<content>" + TextUtils.htmlEncode(editString) + "</content></Table></NewDataSet>";

			String pageXml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>1</pageSize>"
					+ "<orderString></orderString></Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageXml", String.valueOf(pageXml));
			params.put("whereXml", String.valueOf(whereXml));
			MainService.newTask(new Task(108, params));
		} else if(action == 23){
			String whereXml = "<NewDataSet>" + "<Table><examId></examId>" + "<userId>" + UserId
					+ "</userId>" + "</Table></NewDataSet>";
			System.out.println(whereXml);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("whereXml", String.valueOf(whereXml));
			params.put("pageXml", "1");
			MainService.newTask(new Task(90, params));
		} else if(action == 1824){
			// The initial load. It sends the exam id from the launching Intent with the user id,
			// and its result comes back as case 92.
			String whereXml = "<NewDataSet>" + "<Table><examId>" + examss + "</examId>" +
					"<userId>" + UserId + "</userId>" + "</Table></NewDataSet>";
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("whereXml", String.valueOf(whereXml));
			params.put("pageXml", "1");
			MainService.newTask(new Task(92, params));
		} 
	}

	/**
	 * Opens a form for reporting an error in the current question. Empty text only shows a toast;
	 * otherwise, when a network is available, a progress dialog opens and action 22 sends the
	 * text, and refresh case 108 closes the dialog.
	 */
	private void errorCorrection() {
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.alertdialogedit, null);
		final EditText edit = (EditText) view.findViewById(R.id.editText);
		AlertDialog objAdBuilder = new AlertDialog.Builder(this)
				.setTitle("请您填写错误的信息").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						editString = edit.getText().toString();
						if (editString == null || editString.equals("")) {
							Toast.makeText(getApplicationContext(),
									ToastCode.getErrorcontent(),
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							if (!NetworkAvailable
									.isNetworkAvailable(getApplication())) {
								Toast.makeText(WrongQuestionInTest.this,
										ToastCode.getSubmitnetwork(), 1).show();
							} else {
								progressdialog = ProgressDialog.show(
										WrongQuestionInTest.this, "请等待...",
										"正在为您提交数据...");
								loadData(22);
							}
						}
					}
				}).setNegativeButton("取消", null).create();
		objAdBuilder.show();
	}

	/**
	 * Shares the current question by building share links from its id in slot 0. The early return
	 * covers a page index with no hashmap entry, such as when no pages were built.
	 */
	private void onClickShare() {
		List<String> list = hashmap.get(String.valueOf(viewpager
				.getCurrentItem()));
		if (list == null) {
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);
		oks.setDialogMode();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// 标题
		oks.setTitle(getString(R.string.share));
		// 标题的网络链接
		oks.setTitleUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="
				+ list.get(0));
		// 分享文本
		oks.setText(getString(R.string.app_name)
				+ "http://questions.example:81/User/Question/Questions.aspx"
				+ "?questionId=" + list.get(0));
		oks.setUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="
				+ list.get(0));
		// 评论
		oks.setComment(getString(R.string.app_name));
		// 网站名称
		oks.setSite(getString(R.string.app_name));
		// 网站地址
		oks.setSiteUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="
				+ list.get(0));
		// 启动分享GUI
		View windowView = getWindow().getDecorView();
		// The whole window's decor view is handed to the share tool as the view to share.
		oks.setViewToShare(windowView);
		oks.show(this);
	}

	/**
	 * AfterDo and onCreate do this activity's setup, so the init hook declared by AppActivity has
	 * no body here.
	 */
	@Override
	public void init() {}
	
}
