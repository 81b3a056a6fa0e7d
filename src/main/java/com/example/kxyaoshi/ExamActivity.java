/*
 * Runs a question-practice session. On creation it checks the network and queues a chapter or
 * random question request with MainService; refresh receives the reply, parses it, builds one page
 * per question in questionui and attaches the pages to the ViewPager. Each question's state lives
 * in hashmap, keyed by its position string, and the answer listeners overwrite slot 2 of the
 * current page's record as options are picked. The answer-sheet screen reports back through
 * onActivityResult, which either jumps to a question or starts submission; submission serialises
 * hashmap to XML and, once the server accepts it, stores wrong answers locally and opens the
 * report. Collecting, error reporting and sharing all act on the page currently shown, and a guide
 * overlay appears for users whose first-login flag is unset.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout.LayoutParams;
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
import com.example.kxyaoshi.dbmodule.Exaid;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.SelectKey;
import com.example.kxyaoshi.entity.TestContent;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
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
import java.util.Map;

/**
 * 答题页面
 */
public class ExamActivity extends AppActivity implements View.OnClickListener {
	// 页面组件
	private RadioGroup groups;
	private CheckBox checkBoxA, checkBoxB, checkBoxC, checkBoxD, checkBoxE;
	private TextView countText, questionNosIng, questiontype, texts, texttitle,
			texttitlea, texttitleb, texttitlec, texttitled, texttitlee,
			texttitlef;
	private RadioButton radioButtonA, radioButtonB, radioButtonC, radioButtonD,
			radioButtonE, radioButtonTrue, radioButtonFalse;
	private Chronometer chronometer;
	private TextView questiontitle, texttype;
	private ProgressDialog progressdialog, progressdialogs;
	private ImageButton backshiti;
	private LinearLayout submit, layoutcontent, anslayout, skip, jiucuos,
			layouttitle, layoutimage, trueandflselayout, multiplelayout,
			multiplechoicelayout, trueandflseimagelayout, multipleimagelayout,
			parenttitle_id, parenttype_layout, parentcontent_layout,
			trueandflse_parenttitle_id, multiple_parenttitle_id,
			tijiao, countlayout;
	private ImageView souchang_liang; // 收藏
	private ViewPager viewpager;
	private ViewPagerAdapter viewPagerAdapter;
	private Boolean entwork = true;
	/**
	 * examid stays "" until a question reply arrives and refresh sets it from the second part of
	 * that reply; questionui copies it into every record, and submission, collection and the
	 * report all reuse it.
	 */
	private String examid = "", questionsortid, collectTime, time, type,
			questionscount, editString;
	/**
	 * Running question counter. questionui uses its current value as the hashmap key and the
	 * page's view id, then increments it, so keys run "0", "1", "2" in build order; nothing in
	 * this class resets it.
	 */
	int i = 0;
	private int perpagenumber = 5;
	private int currPage = 1;
	String data1 = "";
	private PopupWindow pw;
	private LinearLayout parenttitle_onechild, parenttitle_twochild,
			multiple_onechild, multiple_twochild, trueandflse_parenttitle_image;
	private AlertDialog ad;
	private Bundle bun;
	/**
	 * Answer records keyed by the question's position as a string. Each value is the 11-slot list
	 * built in questionui: 0 question id, 1 correct key, 2 user answer (starts as "未做答"), 3 order,
	 * 4 exam id, 5 points, 6 base type, 7 exam info type, 8 exam type, 9 sort type, 10 question
	 * content. Listeners find the record with viewpager.getCurrentItem(), so keys must match page
	 * positions.
	 */
	private HashMap<String, List<String>> hashmap;
	/**
	 * Image loader settings shared by every question, parent and option image: a loading
	 * placeholder, an error image for empty or failed addresses, and memory and disk caching.
	 */
	private DisplayImageOptions options;
	private String ExamContentsID;;// 接收题目ID的变量
	/**
	 * Question pages in build order; this list is the one handed to ViewPagerAdapter, so page N
	 * shows the N-th question added here.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	/**
	 * Parsed questions from the last load. It is indexed by pager position in onPageSelected,
	 * topicCollection and the collect reply, and by the parsed hashmap key on submission.
	 */
	private ArrayList<TestContent> lvData = new ArrayList<TestContent>();

	/**
	 * Expects the launch extras questionssortid, questiontype ("0" or "1") and questionscount.
	 * intnit must run before intnitonclick because the listeners are set on the views that intnit
	 * looks up.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_main);
		StatService.trackCustomEvent(this, "onCreate", "");
		bun = getIntent().getExtras();
		questionsortid = bun.getString("questionssortid");
		type = bun.getString("questiontype");
		questionscount = bun.getString("questionscount");
		hashmap = new HashMap<String, List<String>>();
		// Built once here and passed to every displayImage call in questionui.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_ing) // resource
				.showImageForEmptyUri(R.drawable.ic_error) // resource or
				// drawable
				.showImageOnFail(R.drawable.ic_error) // resource or drawable
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.build();
		intnit();

		intnitonclick();

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Looks up the fixed views, shows the loading dialog and either closes the screen for lack of
	 * network or queues the question request for the practice type.
	 */
	private void intnit() {

		viewpager = (ViewPager) findViewById(R.id.viewPager);
		countText = (TextView) findViewById(R.id.countText);
		questionNosIng = (TextView) findViewById(R.id.questionNosIng);
		chronometer = (Chronometer) findViewById(R.id.questiontime);

		// 当前页面ID
		submit = (LinearLayout) findViewById(R.id.submit);
		skip = (LinearLayout) findViewById(R.id.skip);
		tijiao = (LinearLayout) findViewById(R.id.tijiao);
		backshiti = (ImageButton) findViewById(R.id.backshiti);
		jiucuos = (LinearLayout) findViewById(R.id.jiucuo);
		souchang_liang = (ImageView) findViewById(R.id.souchang_liang);
		texttype = (TextView) findViewById(R.id.texttype);
		countlayout = (LinearLayout) findViewById(R.id.countlayout);

		// This dialog stays up until refresh handles the reply to the question request (case 9 or
		// 10), or until the network check below closes it.
		progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");

		// Without a connection the screen finishes straight away, so no request is queued and the
		// pager never gets an adapter.
		if (!NetworkAvailable.isNetworkAvailable(getApplication())) {

			Toast.makeText(ExamActivity.this, ToastCode.getNetwork(),
					Toast.LENGTH_LONG).show();
			progressdialog.dismiss();
			finish();
		} else {
			// Type "0" is chapter practice and uses the content id passed in the extras;
			// loadData(8) queues task 9.
			if (type.equals("0")) {
				texttype.setText("章节练习");
				ExamContentsID = bun.getString("ExamContentsID");
				loadData(8);
			} else if (type.equals("1")) {
				texttype.setText("随便练练");
				List<Exaid> exaids = DbHelper.GetInstance().selectAllExamid();
				ExamContentsID = "";
				for (Exaid exaid : exaids) {
					if (!ExamContentsID.equals("")) {
						ExamContentsID = ExamContentsID + ",";
					}
					if (exaid.getExamId() != null) {
						ExamContentsID = ExamContentsID + exaid.getExamId();
					}
				}
				loadData(9);
			}
		}

	}

	/**
	 * tijiao gets its own listener, which opens the answer sheet; the other four buttons go
	 * through this activity's onClick switch.
	 */
	private void intnitonclick() {

		submit.setOnClickListener(this);
		tijiao.setOnClickListener(listener); // 提交
		backshiti.setOnClickListener(this);
		skip.setOnClickListener(this);
		jiucuos.setOnClickListener(this);
	}

	// 动态创建试题UI界面
	public void questionui(List<TestContent> questionList) {
		// Builds one page per question from the matching layout ("单选类" single choice, "多选类"
		// multiple choice, "判断类" true/false) and records its answer list in hashmap. Each branch
		// optionally fills a parent block (shared passage text and image), then the sort-type
		// label, the title with its score, a title image and the options, attaching listeners that
		// write the answer back into the record.
		LayoutInflater mLi = LayoutInflater.from(this);
		View view = null;
		try {
			for (TestContent question : questionList) {

				// The record is stored before the type check, so a question whose base type
				// matches none of the three branches still gets a record but no page.
				List<String> list = new ArrayList<String>();// 创建list，存储所有题的对比内容
				list.add(question.getQuestionsId()); // 试题ID
				list.add(question.getCorrectKey()); // 标准答案
				list.add("未做答"); // 用户答案

				list.add(question.getOrderss()); // 试题排列顺序
				list.add(examid);

				list.add(String.valueOf(question.getZsPoint())); // 总分数 0
				list.add(question.getBaseType()); // 判断题的类型0
				list.add(question.getExamInfoType());
				list.add(question.getExamtype());
				list.add(question.getQuestionsSortType()); // 试题类别
				list.add(question.getQuestionsContent()); // 试题标题

				// The key is the counter's value before the increment at the end of the loop, e.g.
				// the first question of the first build is stored under "0".
				hashmap.put(String.valueOf(i), list);

				// 判断类型
				String baseType = question.getBaseType();
				String questionsSortType = question.getQuestionsSortType();
				// 获取单选试题
				if (baseType.equals("单选类")) {

					view = mLi.inflate(R.layout.activity_questionone, null);

					// 加入试题的篇
					if (question.getParentType() != null) {
						// These fields are reassigned for every question; each holds only the
						// views of the page currently being built.
						parenttitle_id = (LinearLayout) view
								.findViewById(R.id.parenttitle);
						parenttitle_onechild = (LinearLayout) view
								.findViewById(R.id.parenttitle_onechild);
						parenttitle_twochild = (LinearLayout) view
								.findViewById(R.id.parenttitle_twochild);

						// The parent type is cleaned by RegularString and shown in brackets, e.g.
						// " (X) ".
						texts = new TextView(this);
						String parentTypetwo = RegularString
								.replaceAllString(question.getParentType());
						texts.setText(" (" + parentTypetwo + ") ");
						texts.setTextColor(getResources()
								.getColor(R.color.black));
						texts.setTextSize(17);
						parenttitle_onechild.addView(texts);
						parenttitle_onechild.setVisibility(View.VISIBLE);

						texttitle = new TextView(this);
						String parentContenttwo = RegularString
								.replaceAllString(question.getParentContent());
						// The part of the cleaned text matched by RegularString.replaceregular is
						// removed before display; the text view is added only when something is
						// left, so an image-only passage shows no empty line.
						String newparentContenttwo = parentContenttwo
								.replaceAll(RegularString
										.replaceregular(parentContenttwo), "");
						if (!newparentContenttwo.equals("")) {
							texttitle.setText(Html
									.fromHtml(newparentContenttwo));
							texttitle.setTextColor(getResources().getColor(
									R.color.black));
							texttitle.setTextSize(17);
							parenttitle_onechild.addView(texttitle);
						}

						// RegularString.regular gives the address passed to the image loader; an
						// image view is added only when that result is neither "null" nor empty,
						// and tapping it opens the large view.
						if (!RegularString.regular(parentContenttwo).equals(
								"null")
								&& !RegularString.regular(parentContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							// question.getParentContent() 试题图片
							imageLoader.displayImage(RegularString
									.regular(parentContenttwo), iv, options);
							parenttitle_twochild.addView(iv);
							// 大图查看
							RegularString.enterDetailImage(iv,
									RegularString.regular(parentContenttwo),
									this);
							parenttitle_twochild.setVisibility(View.VISIBLE);
						}
						parenttitle_id.setVisibility(View.VISIBLE);
					}

					// 动态创建单订题布局
					view.setId(i);
					// 加入试题的内容

					layouttitle = (LinearLayout) view
							.findViewById(R.id.layouttitle);
					layoutcontent = (LinearLayout) view
							.findViewById(R.id.layoutcontent);
					layoutimage = (LinearLayout) view
							.findViewById(R.id.layoutimage);

					// 动态加载属类及标题
					questiontype = new TextView(this);
					// Sort-type label shown in brackets before the title.
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(
							R.color.black));
					questiontype.setTextSize(17);
					layouttitle.addView(questiontype);

					// 动态加载标题
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString
							.replaceAllString(question.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo
							.replaceAll(RegularString
									.replaceregular(questionsContenttwo), "");
					// The score suffix is added only when the points' string form is not "null",
					// e.g. 2 gives "…(2分)". Concatenating the Html.fromHtml result turns it into
					// plain text.
					String zsPoint = String.valueOf(question.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle.setText(Html
								.fromHtml(newquestionsContenttwo)
								+ "("
								+ zsPoint
								+ "分)");
					} else {
						questiontitle.setText(Html
								.fromHtml(newquestionsContenttwo));
					}
					questiontitle.setTextColor(getResources().getColor(
							R.color.black));
					questiontitle.setTextSize(17);
					layouttitle.addView(questiontitle);

					// 加载试题图片
					if (!RegularString.regular(questionsContenttwo).equals(
							"null")
							&& !RegularString.regular(questionsContenttwo)
									.equals("")) {
						// The title image goes into its own container, which is made visible only
						// when an image exists.
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(RegularString
								.regular(questionsContenttwo), iv, options);
						layoutimage.addView(iv);
						layoutimage.setVisibility(View.VISIBLE);
						// 大图查看
						RegularString.enterDetailImage(iv,
								RegularString.regular(questionsContenttwo),
								this);
					}

					// 动态加载内容
					RadioGroup group = new RadioGroup(this);
					// 遍历选项，动态加载
					for (int j = 0; j < question.getSelectKeys().size(); j++) {
						// Each SelectKey becomes one RadioButton inside a RadioGroup created for
						// this question alone, so answers on different pages do not clear each
						// other.
						final SelectKey sk = (SelectKey) question.getSelectKeys().get(j);

						final RadioButton rb = new RadioButton(this);
						// Ids run from 1 for the first option; RadioGroup reports these ids to
						// RG_ABCDcheckChange, which compares them to find the chosen button.
						rb.setId(j + 1);
						// The key letter stored in the tag is what ends up in the record as the
						// answer, e.g. "B".
						rb.setTag(sk.getKeyName());
						// 为radiobutton设置不同的创建图片
						if (sk.getKeyName().equals("A")) {
							rb.setButtonDrawable(R.drawable.redaio);
						} else if (sk.getKeyName().equals("B")) {
							rb.setButtonDrawable(R.drawable.b_redaiobutton);
						} else if (sk.getKeyName().equals("C")) {
							rb.setButtonDrawable(R.drawable.c_rediobutton);
						} else if (sk.getKeyName().equals("D")) {
							rb.setButtonDrawable(R.drawable.d_rediobutton);
						} else if (sk.getKeyName().equals("E")) {
							rb.setButtonDrawable(R.drawable.e_rediobutton);
						} else if (sk.getKeyName().equals("F")) {
							rb.setButtonDrawable(R.drawable.f_rediobutton);
						} else if (sk.getKeyName().equals("G")) {
							rb.setButtonDrawable(R.drawable.g_rediobutton);
						} else if (sk.getKeyName().equals("H")) {
							rb.setButtonDrawable(R.drawable.h_rediobutton);
						} else if (sk.getKeyName().equals("I")) {
							rb.setButtonDrawable(R.drawable.i_rediobutton);
						} else if (sk.getKeyName().equals("J")) {
							rb.setButtonDrawable(R.drawable.j_rediobutton);
						}

						String keyContenttwo = RegularString
								.replaceAllString(sk.getKeyContent());
						String newkeyContenttwo = keyContenttwo.replaceAll(
								RegularString.replaceregular(keyContenttwo),
								"");
						// An invisible TextView placed before a text option acts as a spacer;
						// options with no text after cleaning get neither text nor spacer.
						if (!newkeyContenttwo.equals("")) {
							rb.setText(" " + Html.fromHtml(newkeyContenttwo));
							rb.setTextColor(getResources().getColor(
									R.color.qianhui));

							TextView text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							group.addView(text);
						}
						group.addView(rb);

						// An option's image is added to the group right after its button, so it
						// shows below that option.
						if (!RegularString.regular(keyContenttwo).equals("null")
								&& !RegularString.regular(keyContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(RegularString
									.regular(keyContenttwo), iv, options);
							group.addView(iv);
							// 大图查看
							RegularString.enterDetailImage(iv,
									RegularString.regular(keyContenttwo), this);

						}

					}
					// The listener is attached only after every option has been added.
					layoutcontent.addView(group);
					group.setOnCheckedChangeListener(RG_ABCDcheckChange); // 选中监听
					views.add(view);
				} else if (baseType.equals("多选类")) {
					// Multiple-choice pages follow the same steps as single choice but place
					// CheckBoxes in a plain layout, each with its own listener.
					view = mLi.inflate(R.layout.activity_questiontwo, null);
					if (question.getParentType() != null) {

						multiple_parenttitle_id = (LinearLayout) view
								.findViewById(R.id.multiple_parenttitle);
						multiple_onechild = (LinearLayout) view
								.findViewById(R.id.multiple_onechild);
						multiple_twochild = (LinearLayout) view
								.findViewById(R.id.multiple_twochild);

						texts = new TextView(this);
						String parentTypetwo = RegularString
								.replaceAllString(question.getParentType());
						texts.setText(" (" + parentTypetwo + ") ");
						texts.setTextColor(getResources()
								.getColor(R.color.black));
						texts.setTextSize(17);
						multiple_onechild.addView(texts);
						multiple_onechild.setVisibility(View.VISIBLE);

						// 字体布局
						texttitle = new TextView(this);
						String parentContenttwo = RegularString
								.replaceAllString(question.getParentContent());
						String newparentContenttwo = question
								.getParentContent().replaceAll(
										RegularString.replaceregular(question
												.getParentContent()), "");
						if (!newparentContenttwo.equals("")) {
							texttitle.setText(Html
									.fromHtml(newparentContenttwo));
							texttitle.setTextColor(getResources().getColor(
									R.color.black));
							texttitle.setTextSize(17);
							multiple_onechild.addView(texttitle);

						}

						if (!RegularString.regular(parentContenttwo).equals(
								"null")
								&& !RegularString.regular(parentContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							// question.getParentContent() 试题图片
							imageLoader.displayImage(RegularString
									.regular(parentContenttwo), iv, options);
							multiple_twochild.addView(iv);
							RegularString.enterDetailImage(iv,
									RegularString.regular(parentContenttwo),
									this);
							multiple_twochild.setVisibility(View.VISIBLE);
						}
						multiple_parenttitle_id.setVisibility(View.VISIBLE);
					}
					view.setId(i);

					// 加入试题的内容
					multiplelayout = (LinearLayout) view
							.findViewById(R.id.multiplelayout);
					multiplechoicelayout = (LinearLayout) view
							.findViewById(R.id.multiplechoicelayout);
					multipleimagelayout = (LinearLayout) view
							.findViewById(R.id.multipleimagelayout);

					// 动态加载属类及标题
					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(
							R.color.black));
					questiontype.setTextSize(17);
					multiplelayout.addView(questiontype);

					// 动态加载标题
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString
							.replaceAllString(question.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo
							.replaceAll(RegularString
									.replaceregular(questionsContenttwo), "");
					String zsPoint = String.valueOf(question.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle.setText(Html
								.fromHtml(newquestionsContenttwo)
								+ "("
								+ zsPoint
								+ "分)");
					} else {
						questiontitle.setText(newquestionsContenttwo);
					}
					questiontitle.setTextColor(getResources().getColor(
							R.color.black));
					questiontitle.setTextSize(17);
					multiplelayout.addView(questiontitle);

					// 加载试题图片
					if (!RegularString.regular(questionsContenttwo).equals(
							"null")
							&& !RegularString.regular(questionsContenttwo)
									.equals("")) {
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(RegularString
								.regular(questionsContenttwo), iv, options);
						multipleimagelayout.addView(iv);
						multipleimagelayout.setVisibility(View.VISIBLE);
						// 大图查看
						RegularString.enterDetailImage(iv,
								RegularString.regular(questionsContenttwo),
								this);
					}

					for (int j = 0; j < question.getSelectKeys().size(); j++) {
						SelectKey sk = (SelectKey) question.getSelectKeys().get(j);
						// The letter in the tag is what OCCL adds to or removes from the stored
						// answer.
						final CheckBox cb = new CheckBox(this);
						cb.setTag(sk.getKeyName().toString());
						// 为checkbox设置不同的创建图片
						if (sk.getKeyName().equals("A")) {
							cb.setButtonDrawable(R.drawable.checkbox_a);
						} else if (sk.getKeyName().equals("B")) {
							cb.setButtonDrawable(R.drawable.checkbox_b);
						} else if (sk.getKeyName().equals("C")) {
							cb.setButtonDrawable(R.drawable.checkbox_c);
						} else if (sk.getKeyName().equals("D")) {
							cb.setButtonDrawable(R.drawable.checkbox_d);
						} else if (sk.getKeyName().equals("E")) {
							cb.setButtonDrawable(R.drawable.checkbox_e);
						} else if (sk.getKeyName().equals("F")) {
							cb.setButtonDrawable(R.drawable.checkbox_f);
						} else if (sk.getKeyName().equals("G")) {
							cb.setButtonDrawable(R.drawable.checkbox_g);
						} else if (sk.getKeyName().equals("H")) {
							cb.setButtonDrawable(R.drawable.checkbox_h);
						} else if (sk.getKeyName().equals("I")) {
							cb.setButtonDrawable(R.drawable.checkbox_i);
						} else if (sk.getKeyName().equals("J")) {
							cb.setButtonDrawable(R.drawable.checkbox_j);
						}

						cb.setTextColor(getResources().getColor(R.color.qianhui));

						String keyContenttwo = RegularString
								.replaceAllString(sk.getKeyContent());
						String newkeyContenttwo = keyContenttwo.replaceAll(
								RegularString.replaceregular(keyContenttwo),
								"");
						if (!newkeyContenttwo.equals("")) {
							cb.setText(" " + Html.fromHtml(newkeyContenttwo));

							TextView text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							multiplechoicelayout.addView(text);
						}
						// Each box gets the shared OCCL listener, which finds the record through
						// the current page.
						cb.setOnCheckedChangeListener(OCCL);
						multiplechoicelayout.addView(cb);

						// 加载试题内容图片
						if (!RegularString.regular(keyContenttwo).equals("null")
								&& !RegularString.regular(keyContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(RegularString
									.regular(keyContenttwo), iv, options);
							multiplechoicelayout.addView(iv);
							// 大图查看
							RegularString.enterDetailImage(iv,
									RegularString.regular(keyContenttwo), this);

						}
					}
					// Added at the same position as this question's hashmap key, keeping page
					// index and key aligned.
					views.add(view);

				}
				// 此处判断为特殊类
				else if (baseType.equals("判断类")) {

					// True/false pages use the layout's own two radio buttons instead of building
					// options.
					view = mLi.inflate(R.layout.activity_questionthree, null);

					// 加入试题的篇
					if (question.getParentType() != null) {

						trueandflse_parenttitle_id = (LinearLayout) view
								.findViewById(R.id.trueandflse_parenttitle);
						trueandflse_parenttitle_image = (LinearLayout) view
								.findViewById(R.id.trueandflse_parenttitle_image);
						texts = new TextView(this);
						String parentTypetwo = RegularString
								.replaceAllString(question.getParentType());
						texts.setText(" (" + parentTypetwo + ") ");
						texts.setTextColor(getResources()
								.getColor(R.color.black));
						texts.setTextSize(17);
						trueandflse_parenttitle_id.addView(texts);
						trueandflse_parenttitle_id.setVisibility(View.VISIBLE);

						texttitle = new TextView(this);
						String parentContenttwo = RegularString
								.replaceAllString(question.getParentContent());
						String newparentContenttwo = question
								.getParentContent().replaceAll(
										RegularString.replaceregular(question
												.getParentContent()), "");
						if (!newparentContenttwo.equals("")) {
							texttitle.setText(Html
									.fromHtml(newparentContenttwo));
							texttitle.setTextColor(getResources().getColor(
									R.color.black));
							texttitle.setTextSize(17);
							trueandflse_parenttitle_id.addView(texttitle);
						}

						if (!RegularString.regular(parentContenttwo).equals(
								"null")
								&& !RegularString.regular(parentContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							// question.getParentContent() 试题图片
							imageLoader.displayImage(RegularString
									.regular(parentContenttwo), iv, options);
							trueandflse_parenttitle_image.addView(iv);
							RegularString.enterDetailImage(iv,
									RegularString.regular(parentContenttwo),
									this);
							trueandflse_parenttitle_image
									.setVisibility(View.VISIBLE);
						}
					}

					view.setId(i);

					// 加入试题的内容
					trueandflselayout = (LinearLayout) view
							.findViewById(R.id.trueandflselayout);
					anslayout = (LinearLayout) view
							.findViewById(R.id.anslayout);
					trueandflseimagelayout = (LinearLayout) view
							.findViewById(R.id.trueandflseimagelayout);

					// 动态加载属类及标题
					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(
							R.color.black));
					questiontype.setTextSize(17);
					trueandflselayout.addView(questiontype);

					// 动态加载标题
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString
							.replaceAllString(question.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo
							.replaceAll(RegularString
									.replaceregular(questionsContenttwo), "");
					// Unlike the single-choice branch, the title here is set as the cleaned string
					// without Html.fromHtml.
					String zsPoint = String.valueOf(question.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle
								.setText(newquestionsContenttwo + "(" + zsPoint
										+ "分)");
					} else {
						questiontitle.setText(newquestionsContenttwo);
					}
					questiontitle.setTextColor(getResources().getColor(
							R.color.black));
					questiontitle.setTextSize(17);
					trueandflselayout.addView(questiontitle);

					// 加载试题图片
					if (!RegularString.regular(questionsContenttwo).equals(
							"null")
							&& !RegularString.regular(questionsContenttwo)
									.equals("")) {
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(RegularString
								.regular(questionsContenttwo), iv, options);
						trueandflseimagelayout.addView(iv);
					}

					// The radio group is taken from the inflated page, so each true/false question
					// has its own group and listener.
					groups = (RadioGroup) anslayout
							.findViewById(R.id.radioGroup);
					groups.setOnCheckedChangeListener(RG_TureOrFalseCheckChange); // 选中监听
					radioButtonTrue = (RadioButton) anslayout
							.findViewById(R.id.radioButtonTrue);
					radioButtonFalse = (RadioButton) anslayout
							.findViewById(R.id.radioButtonFalse);
					radioButtonTrue.setButtonDrawable(R.drawable.redaio);
					radioButtonFalse.setButtonDrawable(R.drawable.b_redaiobutton);
					radioButtonTrue.setTextColor(getResources().getColor(
							R.color.qianhui));
					radioButtonFalse.setTextColor(getResources().getColor(
							R.color.qianhui));
					// Choosing true stores "1" and choosing false stores "0" as the answer.
					radioButtonTrue.setTag("1");
					radioButtonFalse.setTag("0");

					views.add(view);
				}

				// Incremented for every question, including ones whose base type built no page.
				i++;
			}
			// The total shown is the number of pages built, not the number of records.
			questionNosIng.setText(String.valueOf(views.size()));

		} catch (Exception e) {
			// Any exception ends the loop and shows the XML error toast; pages built before it
			// remain in views.
			e.printStackTrace();
			Toast.makeText(this, ToastCode.getXmlerror(), Toast.LENGTH_LONG)
					.show();
		}

	}

	// 动画切换页面

	private Handler handler = new Handler() {
		// Created as a field, so it runs on the main thread; it moves the pager one page forward
		// with smooth scrolling and does not read the message's what value. On the last page
		// setCurrentItem keeps the pager where it is.
		@Override
		public void handleMessage(Message msg) {
			viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
		}
	};

	// VIewpager滑动事件监听
	ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {

		// Lights the collect icon if the page's question id is in the local collect table, and
		// shows the 1-based position, e.g. page 0 shows "1".
		@Override
		public void onPageSelected(int arg0) {
			if (DbHelper.queryCollectById(lvData.get(arg0).getQuestionsId()) != null) {
				souchang_liang.setImageResource(R.drawable.shouchang_liang);
			} else {
				souchang_liang.setImageResource(R.drawable.shouchang);
			}
			countText.setText(String.valueOf(arg0 + 1));
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	// 单选的事件监听
	private RadioGroup.OnCheckedChangeListener RG_ABCDcheckChange = new RadioGroup.OnCheckedChangeListener() {

		// Highlights the checked option, greys the others and stores the checked option's letter
		// as the answer of the page currently shown, then starts the delayed auto-advance. The
		// group also holds spacer TextViews and ImageViews, hence the RadioButton check.
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof RadioButton) {
					RadioButton radioButton = (RadioButton) group.getChildAt(i);
					if (radioButton.getId() == checkedId) {
						radioButton.setTextColor(getResources().getColor(
								R.color.qianlan));
						// Overwrites any earlier choice, so only the last letter picked is kept.
						list.set(2, radioButton.getTag().toString()); // 用户答案
					} else {
						radioButton.setTextColor(getResources().getColor(
								R.color.qianhui));
					}
				}
			}
			// A new thread is started on every check change, and each one advances the pager by
			// one page.
			new Thread(viewpagerrunnable).start();
		}
	};

	// 延时后切换到下一题
	Runnable viewpagerrunnable = new Runnable() {
		private Message msgs;

		// Sleeps 500 ms off the main thread so the chosen option stays visible briefly, then posts
		// to handler so the page change runs on the UI thread; if interrupted, no message is sent
		// and the pager stays put.
		@Override
		public void run() {

			msgs = new Message();
			try {
				Thread.currentThread();
				Thread.sleep(500);
				msgs.what = 15;
				handler.sendMessage(msgs);
			} catch (InterruptedException e) {
			}
		}
	};

	// 判断题的单选事件监听
	private RadioGroup.OnCheckedChangeListener RG_TureOrFalseCheckChange = new RadioGroup.OnCheckedChangeListener() {

		// Same flow as the single-choice listener, but the stored answer is the button's tag "1"
		// or "0".
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i) instanceof RadioButton) {
					RadioButton radioButton = (RadioButton) group.getChildAt(i);
					if (radioButton.getId() == checkedId) {
						radioButton.setTextColor(getResources().getColor(
								R.color.qianlan));

						list.set(2, radioButton.getTag().toString()); // 用户答案
					} else {
						radioButton.setTextColor(getResources().getColor(
								R.color.qianhui));
					}
				}
			}
			new Thread(viewpagerrunnable).start();
		}
	};

	// 多选的事件监听
	private CompoundButton.OnCheckedChangeListener OCCL = new CompoundButton.OnCheckedChangeListener() {

		// Keeps the stored multi-select answer as a sorted, comma-joined list of letters. Example:
		// start "未做答", check C gives "C"; check A gives "CA", sorted "AC", stored "A,C"; uncheck C
		// turns "A,C" into "A,", commas dropped gives "A"; uncheck A leaves an empty array, stored
		// "未做答".
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			CheckBox ck = (CheckBox) buttonView;
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			char[] arrAn;
			String check = (String) ck.getTag();
			// The current answer for this page, either "未做答" or a comma list such as "A,C".
			String an = list.get(2);
			if (isChecked) {
				ck.setTextColor(getResources().getColor(R.color.qianlan));

				// The new letter is appended, the unanswered marker and commas are removed, and
				// the letters are sorted and re-joined, so the order of ticking does not matter.
				arrAn = (an + check).replace("未做答", "").replaceAll(",", "")
						.toCharArray();
				char[] useranswerarray = bubbleSort(arrAn);
				String useranswerarrays = charTostring(useranswerarray);
				list.set(2, useranswerarrays); // 加入用户答案
			} else {
				ck.setTextColor(getResources().getColor(R.color.qianhui));
				// Removing the letter and the commas leaves the remaining letters; an empty result
				// becomes "未做答" again through charTostring.
				arrAn = an.replace(check, "").replaceAll(",", "").toCharArray();
				char[] useranswerarray = bubbleSort(arrAn);
				String useranswerarrays = charTostring(useranswerarray);
				list.set(2, useranswerarrays); // 加入用户答案
			}
		}
	};

	// 交卷点击事件
	private View.OnClickListener listener = new View.OnClickListener() {

		// Opens the answer sheet with the whole answer map and the practice type; the sheet's
		// result comes back to onActivityResult under request code 0.
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(ExamActivity.this,
					AnswerSheetActivityNew.class);
			Bundle bun = new Bundle();
			bun.putSerializable("keyguard", hashmap);
			bun.putString("type", type);
			intent.putExtras(bun);
			startActivityForResult(intent, 0);
		}
	};

	// 首次登陆界面显示
	public void popupwindow() {

		// Builds a full-screen guide overlay in code: a mask background with a button image near
		// the bottom, shown over the window's decor view.
		this.getWindowManager().getDefaultDisplay().getWidth();
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		pw = new PopupWindow(this);
		pw.setHeight(LayoutParams.FILL_PARENT);
		pw.setWidth(LayoutParams.FILL_PARENT);

		LinearLayout pop = new LinearLayout(this);
		pop.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		pop.setOrientation(LinearLayout.VERTICAL);
		pop.setGravity(Gravity.BOTTOM);
		// Bottom gravity plus 350 px of bottom padding places the button image above the bottom
		// edge.
		pop.setPadding(0, 0, 0, 350);
		pop.setBackgroundResource(R.drawable.masklayer_bg);

		LinearLayout poplayout = new LinearLayout(this);
		poplayout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		pop.addView(poplayout);

		LinearLayout imagelayout = new LinearLayout(this);
		imagelayout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		imagelayout.setOrientation(LinearLayout.VERTICAL);
		imagelayout.setGravity(Gravity.CENTER);

		ImageView iv = new ImageView(this);
		LayoutParams lp = new LayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		lp.topMargin = height * 0;
		iv.setLayoutParams(lp);
		iv.setBackgroundResource(R.drawable.masklayer_button);
		imagelayout.addView(iv);
		pop.addView(imagelayout);

		// Tapping the button sets fristlogin to '1' for the stored user, so zhezhao does not show
		// the guide again; single quotes in the login name are doubled for the SQL literal, e.g.
		// a'b becomes 'a''b'.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Users user = DbHelper.GetInstance().Selectdb("loginName");
				String update = "update Users set fristlogin='1' where loginName='"
						+ String.valueOf(user.getloginName()).replace("'", "''") + "' ";
				DbHelper.GetInstance().Updatedb(update);
				pw.dismiss();
			}
		});

		// Tapping anywhere else only closes the overlay and leaves the flag unset, so the guide
		// appears again the next time questions load.
		pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				pw.dismiss();
			}
		});
		pw.setContentView(pop);
		// 直接以代码形式设置背景透明度
		pw.getBackground().setAlpha(170);

		// 需要设置,否则不能响应里面的点击事件
		pw.setFocusable(true);

		// 其他地方也可以响应点击事件，让pw消失
		pw.setOutsideTouchable(true);

		// 在指定位置显示pw
		pw.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
	}

	// 数据回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chronometer restarts on every return from the answer sheet. RESULT_OK carries the
		// chosen question number, which is 1-based: "activity" 3 moves to page 2.
		chronometer.start();
		if (resultCode == RESULT_OK) {
			Bundle mBundle = data.getExtras();
			int key_int = mBundle.getInt("activity");
			viewpager.setCurrentItem(key_int - 1);
		}
		// Result code 10 starts submission: the timer is stopped and its text captured as time,
		// which loadData(5) converts for the request.
		if (resultCode == 10) {

			chronometer.stop();

			time = String.valueOf(chronometer.getText());

			progressdialogs = ProgressDialog.show(ExamActivity.this, "请等待...",
					"正在为您提交数据...");
			if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
				Toast.makeText(ExamActivity.this,
						ToastCode.getSubmitnetwork(), Toast.LENGTH_LONG)
						.show();
				progressdialogs.dismiss();
			} else {
				// Both practice types submit the same way; when LoginHelper.OutUser returns "-1"
				// the dialog is closed and nothing is sent.
				if (type.equals("0")) {
					if (!LoginHelper.OutUser(this).equals("-1")) {
						loadData(5);
					} else {
						progressdialogs.dismiss();
					}
				} else if (type.equals("1")) {
					if (!LoginHelper.OutUser(this).equals("-1")) {
						loadData(5);
					} else {
						progressdialogs.dismiss();
					}
				}
			}
		}
	}

	// 判断用户答案是否正确
	private boolean SingleSelectionAnswer(String StandardAnswer, String UserAnswer) {
		// Exact, case-sensitive comparison, and false when the correct key is null. Multi-select
		// answers are stored as "A,C", so they match only a correct key written in that same form;
		// "AC" would not match.
		if (StandardAnswer != null && StandardAnswer.equals(UserAnswer)) {
			return true;
		} else {
			return false;
		}
	}

	// 多选答案 字符数组转为逗号分隔的字符串
	public static String charTostring(char[] chars) {
		// Joins the characters with commas, e.g. {'A','C'} gives "A,C". For an empty array the
		// loop never runs and "未做答" is returned.
		String RtString = "未做答";
		for (int i = 0; i < chars.length; i++) {

			if (i > 0) {
				RtString = RtString + "," + chars[i];
			} else {
				RtString = String.valueOf(chars[i]);
			}
		}

		return RtString;

	}

	// 多选答案数组排序（升序排列）
	public static char[] bubbleSort(char[] chars) {
		// Exchange sort that orders the array in place by character code and returns the same
		// array. Example "DBA": i=0 swaps to "BDA" then "ADB"; i=1 swaps to "ABD".
		for (int i = 0; i < chars.length - 1; i++)
			for (int j = i + 1; j < chars.length; j++) {
				if (chars[i] > chars[j]) {
					char temp = chars[i];
					chars[i] = chars[j];
					chars[j] = temp;
				}
			}
		return chars;
	}

	// 点击事件
	@Override
	public void onClick(View arg0) {

		// The submit button shares and skip collects; tijiao is not routed here because it has its
		// own listener.
		switch (arg0.getId()) {
		case R.id.backshiti:
			finish();
			break;
		case R.id.submit:
			// 分享
			onClickShare();
			break;
		case R.id.skip:
			// 收藏
			topicCollection();
			break;
		case R.id.jiucuo:
			// 纠错
			errorCorrection();
			break;

		default:
			break;
		}

	}

	// 收藏试题
	private void topicCollection() {
		// Checks the network, then the local collect table by question id, so an already collected
		// question shows a toast without any request. Otherwise loadData(3) queues task 6, which
		// refresh handles in case 6.
		if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
			Toast.makeText(ExamActivity.this, ToastCode.getSubmitnetwork(),
					Toast.LENGTH_LONG).show();
		} else {
			TestContent testcontent = lvData.get(viewpager.getCurrentItem());
			Collect collect = DbHelper.GetInstance().selectCollect(
					testcontent.getQuestionsId());

			if (collect != null) {
				Toast.makeText(ExamActivity.this, ToastCode.getAlreadycollect(),
						Toast.LENGTH_LONG).show();
			} else {

				progressdialog = ProgressDialog.show(ExamActivity.this, "请等待...",
						"正在为您提交数据...");
				loadData(3);
			}
		}
	}

	// 纠错
	private void errorCorrection() {
		// Asks for a description of the error in the current question; empty input only shows a
		// toast, and a request is queued only when the network is up.
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.alertdialogedit, null);
		final EditText edit = (EditText) view.findViewById(R.id.editText);

		new AlertDialog.Builder(this).setTitle("请您填写错误的信息").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// Kept in a field because loadData(22) reads it when building the request.
						editString = edit.getText().toString();
						if (editString == null || editString.equals("")) {
							Toast.makeText(getApplicationContext(),
									ToastCode.getErrorcontent(),
									Toast.LENGTH_SHORT).show();
						} else {
							if (!NetworkAvailable
									.isNetworkAvailable(getApplication())) {
								Toast.makeText(ExamActivity.this,
										ToastCode.getSubmitnetwork(),
										Toast.LENGTH_LONG).show();
							} else {
								progressdialog = ProgressDialog.show(
										ExamActivity.this, "请等待...",
										"正在为您提交数据...");
								loadData(22);
							}
						}

					}
				}).setNegativeButton("取消", null).create().show();

	}

	// 分享
	private void onClickShare() {

		// Shares the question on the current page; returns quietly if that page has no record.
		List<String> list = hashmap.get(String.valueOf(viewpager
				.getCurrentItem()));
		if (list == null) {
			return;
		}

		// Slot 10 holds the raw question content, cleaned with the same RegularString steps used
		// for the on-screen title.
		String questionTitle = RegularString.replaceAllString(list.get(10)); // 试题标题
		String newquestionTitle = questionTitle.replaceAll(
				RegularString.replaceregular(questionTitle), "");

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);
		oks.setDialogMode();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		if (newquestionTitle != null && !newquestionTitle.equals("")) {
			// A title that is empty after cleaning, such as an image-only question, falls back to
			// the app's share string.
			oks.setTitle(newquestionTitle);
		} else {
			oks.setTitle(getString(R.string.share));
		}
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="
				+ list.get(0));
		// text是分享文本
		oks.setText(getString(R.string.app_name)
				+ "http://questions.example:81/User/Question/Questions.aspx"
				+ "?questionId=" + list.get(0));
		// 分享链接
		oks.setUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="
				+ list.get(0));
		// comment是对这条分享的评论
		oks.setComment(getString(R.string.app_name));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="
				+ list.get(0));

		// 启动分享GUI
		View windowView = getWindow().getDecorView();
		// The activity's decor view is handed to the share dialog.
		oks.setViewToShare(windowView);
		oks.show(this);

	}

	// 获取数据
	public void loadData(int action) {
		// Builds the XML for an action and queues it with MainService; the task number chosen here
		// is what refresh later receives as param[0]: action 8 gives 9, 9 gives 10, 5 gives 14, 3
		// gives 6, 22 gives 34. User id and medicine type come from the stored Users row when one
		// exists, otherwise the defaults above are sent.
		String Medicinetype = "1", UserId = "00000000-0000-0000-0000-000000000000";
		Users users = DbHelper.GetInstance().Selectdb("loginName");
		if (users != null) {
			UserId = users.getUserId();
			Medicinetype = users.getYaoType();
		}
		// Submission: a header table with exam, type, time, user and bank ids, then one table per
		// answer record.
		if (action == 5) {
			String rtXml = "<NewDataSet><Table>";
			rtXml += "<examid>" + examid + "</examid>";
			rtXml += "<questionstype>" + type + "</questionstype>";
			// time is the chronometer text captured in onActivityResult.
			rtXml += "<times>"
					+ TestPaperActivity.allconvertStringToMilliseconds(time)
					+ "</times>";
			rtXml += "<userid>" + UserId + "</userid>";
			rtXml += "<medicinetype>" + Medicinetype + "</medicinetype>";
			rtXml += "<questionbankId>" + questionsortid
					+ "</questionbankId>";
			rtXml += "<passPoint>" + 0 + "</passPoint>";
			// The header and the answer tables are joined by the same separator character that
			// refresh uses to split the question reply, and both travel in the single whereXml
			// parameter.
			rtXml += "</Table></NewDataSet>\u3315";
			// 循环取出map值
			rtXml += "<NewDataSet>";
			// HashMap iteration order is unspecified, so answer tables can appear in any order;
			// each one carries its own Orderss and questionsid.
			for (Map.Entry<String, List<String>> entry : hashmap.entrySet()) {
				List<String> hashmapValue = entry.getValue();
				rtXml += "<Table>";
				rtXml += "<Orderss>" + hashmapValue.get(3) + "</Orderss>";
				rtXml += "<questionsid>" + hashmapValue.get(0)
						+ "</questionsid>";
				rtXml += "<correctKey>" + hashmapValue.get(1)
						+ "</correctKey>";
				// The unanswered marker is removed, e.g. "A,C" gives <useranswer>A,C</useranswer>
				// and "未做答" gives an empty element.
				rtXml += "<useranswer>"
						+ hashmapValue.get(2).replace("未做答", "") + "</useranswer>";

				// The correctness flag is 1 only for an exact match with the correct key;
				// unanswered records compare "" and get 0 unless the correct key is itself empty.
				if (SingleSelectionAnswer(hashmapValue.get(1),
						hashmapValue.get(2).replace("未做答", ""))) {
					rtXml += "<trueandfalse>" + 1 + "</trueandfalse>";
				} else {
					rtXml += "<trueandfalse>" + 0 + "</trueandfalse>";
				}
				// Points and exam info type are always sent as 0 here, whatever the record holds.
				rtXml += "<zsPoint>" + 0 + "</zsPoint>";
				rtXml += "<examInfoType>" + 0 + "</examInfoType>";
				rtXml += "<baseType>" + hashmapValue.get(6) + "</baseType>";

				rtXml += "</Table>";
			}
			rtXml += "</NewDataSet>";
			HashMap params = new HashMap();
			params.put("whereXml", rtXml);
			MainService.newTask(new Task(14, params));
		} else if (action == 3) {
			// Collect request for the current page's question and exam id.
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			String questionsId = list.get(0).toString();
			String examId = list.get(4).toString();
			Date date = new Date();
			// Stored in a field because the case 6 reply writes the same date into the local
			// collect row.
			collectTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
			String pagexml = "<NewDataSet><Table><pageIndex></pageIndex><pageSize>6</pageSize><orderString></orderString></Table></NewDataSet>";
			String whereXml = "<NewDataSet><Table><examId>" + examId
					+ "</examId>" + "<questionId>" + questionsId
					+ "</questionId><type>" + type + "</type><userId>" + UserId
					+ "</userId><time>" + collectTime + "</time></Table></NewDataSet>";
			HashMap params = new HashMap();
			params.put("pagexml", String.valueOf(pagexml));
			params.put("whereXml", String.valueOf(whereXml));
			// Task 6; its reply is handled in refresh case 6.
			MainService.newTask(new Task(6, params));
		} else if (action == 8) {
			// Chapter request: page 1 with page size questionscount, so the requested questions
			// come back in one reply. ExamContentsID is also sent as its own parameter.
			String whereXml = "<data><questionsSortId>" + questionsortid
					+ "</questionsSortId>" + "<UserId>" + UserId
					+ "</UserId><questionstype>" + Medicinetype
					+ "</questionstype><ExamContentsID>" + ExamContentsID
					+ "</ExamContentsID></data>";
			String pageXml = "<NewDataSet><Table><pageIndex>" + 1
					+ "</pageIndex><pageSize>" + questionscount
					+ "</pageSize><orderString></orderString></Table></NewDataSet>";
			HashMap params = new HashMap();
			params.put("pageXml", String.valueOf(pageXml));
			params.put("whereXml", String.valueOf(whereXml));
			params.put("ExamContentsID", ExamContentsID);
			MainService.newTask(new Task(9, params));
		} else if (action == 9) {
			String whereXml = "<data><questionsSortId>" + questionsortid
					+ "</questionsSortId>" + "<UserId>" + UserId
					+ "</UserId><questionstype>" + Medicinetype
					+ "</questionstype><ExamContentsID>" + ExamContentsID
					+ "</ExamContentsID></data>";
			String pageXml = "<NewDataSet><Table><pageIndex>" + 1
					+ "</pageIndex><pageSize>" + questionscount
					+ "</pageSize><orderString></orderString></Table></NewDataSet>";
			HashMap params = new HashMap();
			params.put("pageXml", String.valueOf(pageXml));
			params.put("whereXml", String.valueOf(whereXml));
			// Random-practice request built the same way as action 8, without the extra
			// ExamContentsID parameter.
			MainService.newTask(new Task(10, params));
		} else if (action == 22) {
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			// The user's text is HTML-encoded so characters like < and & do not break the XML,
			// e.g. "a<b" is sent as "a&lt;b".
			String whereXml = "<NewDataSet><Table><questionId>" + list.get(0)
					+ "</questionId>" + "<userId>" + UserId
					+ "</userId><content>" + TextUtils.htmlEncode(editString)
					+ "</content></Table></NewDataSet>";
			String pageXml = "<NewDataSet><Table><pageIndex>"
					+ ""
					+ "</pageIndex><pageSize>"
					+ questionscount
					+ "</pageSize><orderString></orderString></Table></NewDataSet>";
			HashMap params = new HashMap();
			params.put("pageXml", String.valueOf(pageXml));
			params.put("whereXml", String.valueOf(whereXml));
			MainService.newTask(new Task(34, params));
		}
	}

	@Override
	public void init() {

	}

	// 获取数据并处理
	@Override
	public void refresh(Object... param) {
		// Receives task results: param[0] is the task number, param[1] the reply string and
		// param[2] an error code where null or 0 means the call completed. On that completed path
		// each case dismisses the dialog its request opened.
		int typeView = (Integer) param[0];
		switch (typeView) {
		case 6:
			// 收藏
			if (param[2] == null || (Integer) param[2] == 0) {
				// A null reply, the "无网络" marker and any other value each get their own handling
				// below.
				String status = (String) param[1];
				if (status == null) {
					Toast.makeText(ExamActivity.this,
							ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT)
							.show();
				} else if (status.equals("无网络")) {
					Toast.makeText(ExamActivity.this,
							ToastCode.getSubmitnetwork(), Toast.LENGTH_SHORT)
							.show();
				} else {
					try {

						// "1" means the server accepted the collect: the icon is lit and the
						// question is copied into the local collect table, which topicCollection
						// and onPageSelected check later. Up to ten options are stored as strings,
						// the missing ones as null.
						if (status.equals("1")) {
							souchang_liang
									.setImageResource(R.drawable.shouchang_liang);
							TestContent testcontent = lvData.get(viewpager
									.getCurrentItem());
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
									testcontent.getSelectKeys().size() > 0 ? testcontent
											.getSelectKeys().get(0).toString()
											: null,
									testcontent.getSelectKeys().size() > 1 ? testcontent
											.getSelectKeys().get(1).toString()
											: null,
									testcontent.getSelectKeys().size() > 2 ? testcontent
											.getSelectKeys().get(2).toString()
											: null,
									testcontent.getSelectKeys().size() > 3 ? testcontent
											.getSelectKeys().get(3).toString()
											: null,
									testcontent.getSelectKeys().size() > 4 ? testcontent
											.getSelectKeys().get(4).toString()
											: null,
									testcontent.getSelectKeys().size() > 5 ? testcontent
											.getSelectKeys().get(5).toString()
											: null,
									testcontent.getSelectKeys().size() > 6 ? testcontent
											.getSelectKeys().get(6).toString()
											: null,
									testcontent.getSelectKeys().size() > 7 ? testcontent
											.getSelectKeys().get(7).toString()
											: null,
									testcontent.getSelectKeys().size() > 8 ? testcontent
											.getSelectKeys().get(8).toString()
											: null,
									testcontent.getSelectKeys().size() > 9 ? testcontent
											.getSelectKeys().get(9).toString()
											: null,
									testcontent.getCorrectKey(),
									testcontent.getAnalyes(),
									testcontent.getAnalyesFile(),
									examid,
									collectTime,
									testcontent.getExamInfoType(),
									testcontent.getExamtype());
						} else {
							Toast.makeText(ExamActivity.this,
									ToastCode.getSubmiterrorreturn(),
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The success toast appears only for "1"; other outcomes already showed their
				// toast above.
				progressdialog.dismiss();
				if ("1".equals(status)) {
					Toast.makeText(ExamActivity.this, ToastCode.getCollectsuccess(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ExamActivity.this, ToastCode.getSubmiterror(),
						Toast.LENGTH_SHORT).show();
			}

			break;
		case 9:
			// 加载试题。 章节试题
			if (param[2] == null || (Integer) param[2] == 0) {
				// Chapter question reply, handled the same way as case 10.
				String status = (String) param[1];
				if (status == null) {
					Toast.makeText(ExamActivity.this, ToastCode.getXmlerror(),
							Toast.LENGTH_SHORT).show();
				} else if (status.equals("无网络")) {
					Toast.makeText(ExamActivity.this,
							ToastCode.getSubmitnetwork(), Toast.LENGTH_SHORT)
							.show();
				} else {
					// The reply has two parts split by the separator character: [0] is the
					// question XML handed to PullPraserService.parseTest and [1] becomes examid.
					// examid is set before questionui runs, so every record's slot 4 gets it.
					examid = String.valueOf(status).split("\u3315")[1];

					try {
						ArrayList<TestContent> questionList = PullPraserService
								.parseTest(String.valueOf(status).split("\u3315")[0]);
						lvData = questionList;
						// Pages are built before the adapter is created, because the adapter is
						// given the views list.
						questionui(lvData);

						viewPagerAdapter = new ViewPagerAdapter(this, views);
						viewpager.setAdapter(viewPagerAdapter);
						viewpager.setOnPageChangeListener(pagelistener);
						// Called directly so the collect icon and counter match page 0 as soon as
						// the adapter is set.
						pagelistener.onPageSelected(0);
						zhezhao();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				progressdialog.dismiss();
				// The timer starts once the reply has been handled, whatever its status.
				chronometer.start();
			} else {
				Toast.makeText(ExamActivity.this, ToastCode.getSubmiterror(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 10:
			if (param[2] == null || (Integer) param[2] == 0) {
				String status = (String) param[1];
				if (status == null) {
					Toast.makeText(ExamActivity.this, ToastCode.getXmlerror(),
							Toast.LENGTH_SHORT).show();
				} else if (status.equals("无网络")) {
					Toast.makeText(ExamActivity.this,
							ToastCode.getSubmitnetwork(), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Random-practice reply; same split and setup as case 9.
					examid = String.valueOf(status).split("\u3315")[1];

					try {
						ArrayList<TestContent> questionList = PullPraserService
								.parseTest(String.valueOf(status).split("\u3315")[0]);
						lvData = questionList;
						questionui(lvData);
						viewPagerAdapter = new ViewPagerAdapter(this, views);
						viewpager.setAdapter(viewPagerAdapter);
						viewpager.setOnPageChangeListener(pagelistener);
						pagelistener.onPageSelected(0);
						zhezhao();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				progressdialog.dismiss();
				chronometer.start();
			} else {
				Toast.makeText(ExamActivity.this, ToastCode.getSubmiterror(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 14:
			// 上传考题
			if (param[2] == null || (Integer) param[2] == 0) {
				// Submission reply: null, "0" and "无网络" each show a toast, and any other value
				// counts as accepted.
				String status = (String) param[1];
				if (status == null) {
					Toast.makeText(ExamActivity.this, ToastCode.getSubmiterror(),
							Toast.LENGTH_SHORT).show();
				} else if (status.equals("0")) {
					Toast.makeText(ExamActivity.this,
							ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT)
							.show();
				} else if (status.equals("无网络")) {
					Toast.makeText(ExamActivity.this,
							ToastCode.getSubmitnetwork(), Toast.LENGTH_SHORT)
							.show();
				} else {
					// Walks every record; each key is parsed back to an int to index lvData, which
					// holds because keys and positions are built together in questionui.
					Iterator i = hashmap.keySet().iterator();
					while (i.hasNext()) {
						String hashmapKey = (String) i.next();
						List<String> hashmapValue = hashmap.get(hashmapKey);
						TestContent testcontent = lvData.get(Integer
								.parseInt(hashmapKey));
						// Records whose answer is not an exact match, including unanswered ones,
						// go into the local wrong-question table with the user's answer ("未做答" if
						// none), a "0" flag and the exam id from slot 4.
						if (!SingleSelectionAnswer(hashmapValue.get(1),
								hashmapValue.get(2).replace("未做答", ""))) {
							// 插入错题集
							DbHelper.GetInstance()
									.insertWrongQuestion(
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
											testcontent.getSelectKeys().size() > 0 ? testcontent
													.getSelectKeys().get(0)
													.toString() : null,
											testcontent.getSelectKeys().size() > 1 ? testcontent
													.getSelectKeys().get(1)
													.toString() : null,
											testcontent.getSelectKeys().size() > 2 ? testcontent
													.getSelectKeys().get(2)
													.toString() : null,
											testcontent.getSelectKeys().size() > 3 ? testcontent
													.getSelectKeys().get(3)
													.toString() : null,
											testcontent.getSelectKeys().size() > 4 ? testcontent
													.getSelectKeys().get(4)
													.toString() : null,
											testcontent.getSelectKeys().size() > 5 ? testcontent
													.getSelectKeys().get(5)
													.toString() : null,
											testcontent.getSelectKeys().size() > 6 ? testcontent
													.getSelectKeys().get(6)
													.toString() : null,
											testcontent.getSelectKeys().size() > 7 ? testcontent
													.getSelectKeys().get(7)
													.toString() : null,
											testcontent.getSelectKeys().size() > 8 ? testcontent
													.getSelectKeys().get(8)
													.toString() : null,
											testcontent.getSelectKeys().size() > 9 ? testcontent
													.getSelectKeys().get(9)
													.toString() : null,
											testcontent.getCorrectKey(),
											testcontent.getAnalyes(),
											testcontent.getAnalyesFile(),
											("未做答").equals(hashmapValue.get(2)) ? "未做答"
													: hashmapValue.get(2), "0",
											hashmapValue.get(4), testcontent
													.getExamInfoType(),
											testcontent.getExamtype());
							// 查询错题集
							DbHelper.GetInstance().selectWrongQuestion(
									testcontent.getQuestionsId());

						}

					}
					// Runs after all wrong answers are stored, so the report screen opens with the
					// table already updated.
					intentreport();
				}
				progressdialogs.dismiss();
			} else {
				Toast.makeText(ExamActivity.this, "网络异常请求超时",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 34:
			// 纠错
			if (param[2] == null || (Integer) param[2] == 0) {
				// null and "0" show the same error toast; any other value counts as success.
				String status = (String) param[1];
				if (status == null) {
					// 服务器异常,提醒用户
					Toast.makeText(ExamActivity.this,
							ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT)
							.show();
				} else if (status.equals("0")) {
					// 用户信息有误,提醒用户
					Toast.makeText(ExamActivity.this,
							ToastCode.getSubmiterrorreturn(), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(ExamActivity.this,
							ToastCode.getErrorsuccess(), Toast.LENGTH_SHORT)
							.show();
				}
				progressdialog.dismiss();
			} else {
				Toast.makeText(ExamActivity.this, ToastCode.getSubmiterror(),
						Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	// 跳转至考试报告页面
	public void intentreport() {

		// Opens the report only when LoginHelper.OutUser does not return "-1", passing the answer
		// map, exam id, practice type and elapsed time, then finishes so Back does not return to
		// the submitted exam.
		if (!LoginHelper.OutUser(this).equals("-1")) {
			Intent card_intent = new Intent(ExamActivity.this,
					PracticeReportActivityNew.class);
			Bundle bun = new Bundle();
			bun.putSerializable("keyguard", hashmap);
			bun.putString("examid", examid);
			bun.putString("type", type);
			bun.putString("time", time);
			card_intent.putExtras(bun);
			startActivity(card_intent);
			finish();
		}
	}

	// 首次登陆时显示引导遮罩
	public void zhezhao() {

		// Shows the guide overlay only when a stored user exists and its fristlogin is still null;
		// the overlay's button sets it to '1'.
		Users users = DbHelper.GetInstance().Selectdb("loginName");
		if (users != null && users.getFristlogin() == null) {

			popupwindow();
		}
	}
}
