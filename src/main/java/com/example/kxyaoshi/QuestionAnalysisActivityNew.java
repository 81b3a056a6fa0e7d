/*
 * Shows a read-only review of an exam's questions, one ViewPager page per question, with the
 * correct answer, the user's answer and an explanation. onCreate reads the exam id, practice type
 * and wrong-only flag from the intent extras and sets up the header views. It then starts a worker
 * thread that fetches the question XML from the web service and stores it in a file named examid +
 * "parse.xml". The worker posts message 7 to the main-thread handler, which reads that file back
 * and passes it to handledata. hanlderView parses the XML and builds one page per kept question
 * into views, which the adapter serves, and fills hashmap so the share button can find the
 * question on screen.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.QuestionParseNew;
import com.example.kxyaoshi.entity.SelectKey;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.RegularString;
import com.example.kxyaoshi.util.ReplaceAllStringUtill;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuestionAnalysisActivityNew extends AppActivity implements
		View.OnClickListener {

	/**
	 * These widget fields are reassigned for every page built in hanlderView, so after loading
	 * they point at the last page of each kind. countText and questionNosIng are the exceptions:
	 * they are the fixed page counters found once in inintView.
	 */
	private TextView questioncount, trueandflseallTotalstation,
			parent_title, parent_content, lianstype, questionparseText, trueandflsequestionparseText,
			trueandflsequestionanserelayout, trueandflseuseranserelayout,
			questiontype, multipleallTotalstation, questiontypeText, trueandflsequestiontypeText,
			questiontitle, multiplequestiontypeText, multiplequestionparseText, multiplequestionanserelayout, multipleuseranserelayout, questionanserelayout, useranserelayout, countText, questionNosIng, allTotalstation;
	/**
	 * Like the TextView fields above, these layouts are looked up again inside each newly inflated
	 * page and hold only the most recent one.
	 */
	private LinearLayout layoutcontent, layouttitle, trueandflselayout,
			trueandflseimagelayout, countlayout,
			submit, parent_layouttitleparseid, parent_multiplelayoutparseid, parent_trueandflselayoutparseid,
			multiplelayout, multiplechoicelayout, multipleimagelayout,
			parent_multiplelayoutparse_iamge, parent_trueandflselayoutparse_image, parent_layouttitleparse_iamge,
			skip, layoutimage, anslayout, tijiao;
	private Bundle bun;
	private ProgressDialog progressdialog;
	private ViewPager viewpager;
	private RadioButton radioButtonTrue, radioButtonFalse, radioButtonA, radioButtonB, radioButtonC,
			radioButtonD, radioButtonE;
	private CheckBox checkBoxA, checkBoxB, checkBoxC, checkBoxD, checkBoxE;
	private ImageButton  imageViews, analysis_share;
	/**
	 * Replaced by each call to hanlderView with the list parsed from the cached XML.
	 */
	private List<QuestionParseNew> questionList;
	/**
	 * examid names the cache file and is part of the request. type picks the header label and is
	 * also sent. allfalse equal to "1" keeps only wrongly answered questions.
	 */
	private String examid, examidkeyString, type, time, allfalse;
	/**
	 * Keyed by page index as a string; each value holds the question id at 0 and its raw content
	 * at 1, which onClickShare reads.
	 */
	private HashMap<String, List<String>> hashmap;
	private Chronometer chronometer;
	private DisplayImageOptions options;
	/**
	 * Assigned in onCreate before the worker thread starts; the runnable sends its message through
	 * this field, so that order must hold.
	 */
	Handler handler = null;
	/**
	 * Pages in display order; the adapter's count and positions come straight from this list.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	/**
	 * Index of the next page. It only advances after a question has been handled, so a question
	 * skipped by the wrong-only filter leaves its hashmap entry to be overwritten. Example: Q0
	 * answered correctly and Q1 answered wrongly with allfalse "1": Q0 is put at "0", skipped
	 * without incrementing, then Q1 is put at "0", so key "0" matches the first page, Q1.
	 */
	int i = 0;
	/**
	 * Serves the prebuilt pages from views instead of inflating on demand, so every page stays in
	 * memory for the activity's lifetime.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// Only detaches the page from the pager; the view stays in views and is re-added when it
		// scrolls back into range.
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));

		}

		
		// The returned key is the page view itself, which is why isViewFromObject can compare by
		// identity.
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	};

	ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Positions are zero-based, so the third page (position 2) shows "3".
			countText.setText(String.valueOf(position + 1));
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parse);
		StatService.trackCustomEvent(QuestionAnalysisActivityNew.this,
				"onCreate", "");
		// The three extras are required: type is compared in inintView and allfalse in hanlderView
		// with equals, so a missing one throws there.
		bun = this.getIntent().getExtras();
		examid = bun.getString("examidIds");
		type = bun.getString("type");
		allfalse = bun.getString("allfalse");
		hashmap = new HashMap<String, List<String>>();
		// 载入图片
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_ing) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_error)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_error) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();

		// inintView has to run before the handler and worker, because handledata writes into
		// viewpager and questionNosIng, which it looks up.
		inintView();
		inintOnclick();
		handler = new Handler() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				msg.getData();
				// The runnable only ever sends what = 7; any other code falls through to the XML
				// error toast.
				switch (msg.what) {
				case 7: // 拆分数据
					// An offline or empty fetch arrives here as "" rather than null; the copy saved
					// by an earlier visit is then shown, and without one no page is.
					if (msg.obj == null) {
						Toast.makeText(QuestionAnalysisActivityNew.this,
								ToastCode.getXmlerror(), Toast.LENGTH_LONG)
								.show();
					} else {
						FileHelper fileHelper = new FileHelper(
								QuestionAnalysisActivityNew.this);
						// The page content comes from the cache file, not from msg.obj, so it is
						// the response just saved by the worker or, if none was saved, the copy
						// left by an earlier visit.
						String xml = fileHelper.readQuestion(examid + "parse.xml");
						handledata(xml);
					}
					break;
				default:
					Toast.makeText(QuestionAnalysisActivityNew.this,
							ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
					break;
				}
			}

		};

		// Dismissed at the end of the worker's run, which is also reached after an exception
		// inside it.
		progressdialog = ProgressDialog.show(QuestionAnalysisActivityNew.this,
				"请等待...", "正在为您加载...");
		// The offline check only shows a warning; the worker still runs and still posts its
		// message so the cached copy can be shown.
		if (!NetworkAvailable
				.isNetworkAvailable(QuestionAnalysisActivityNew.this.getApplication())) {
			Toast.makeText(QuestionAnalysisActivityNew.this,
					ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
		}
		new Thread(runnable).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(QuestionAnalysisActivityNew.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(QuestionAnalysisActivityNew.this);
	}

	/**
	 * Runs on a background thread: fetches the exam's question data, caches it, and tells the
	 * handler to render.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			Bundle b = new Bundle();
			FileHelper fileHelper = new FileHelper(
					QuestionAnalysisActivityNew.this);
			String data = "";
			try {
				// Default user id sent when no logged-in user record is found.
				String uid = "00000000-0000-0000-0000-000000000000";
				// Looks up the stored user record under the "loginName" key; its id replaces the
				// default.
				Users user = DbHelper.GetInstance().Selectdb("loginName");
				if (user != null) {
					uid = user.getUserId();
				}
				// Joins the three request values with commas; for examid "e1", uid "u1" and type
				// "2" the parameter is "e1,u1,2".
				String userinfo = examid + "," + uid + "," + type;
				if (NetworkAvailable.isNetworkAvailable(QuestionAnalysisActivityNew.this.getApplication())) {
					data = WebServiceUtils.getService("GetData", "1", userinfo, "1", "19", "1");
					// Only a non-empty response overwrites the cache file, so an empty reply keeps
					// any earlier copy on disk.
					if (!data.equals("") && data != null) {
						fileHelper.saveQuestion(examid + "parse.xml", data);
					}
				}
				// Sent whether or not the network was available; offline, data is still "" and no
				// request was made.
				msg.what = 7;
				msg.obj = data;
				handler.sendMessage(msg);

			} catch (Exception e) {
				// If anything above throws before sendMessage, no message is posted and no page is
				// ever built; the dialog below still closes.
				e.printStackTrace();
			}
			progressdialog.dismiss();
		}
	};

	// findviewbyid控件
	public void inintView() {
		// Maps the practice type code to its header label, for example "2" to the mock exam label;
		// any other code leaves the label from the layout unchanged.
		lianstype = (TextView) this.findViewById(R.id.lianstype);
		if (type.equals("1")) {
			lianstype.setText("随便练练");
		} else if (type.equals("0")) {
			lianstype.setText("章节练习");
		} else if (type.equals("2")) {
			lianstype.setText("模拟考试");
		} else if (type.equals("4")) {
			lianstype.setText("错题考试");
		} else if (type.equals("5")) {
			lianstype.setText("收藏考试");
		} else if (type.equals("6")) {
			lianstype.setText("课后练习");
		} else if (type.equals("3")) {
			lianstype.setText("在线竞技");
		}
		// These lookups feed later steps: viewpager and both counters are used by handledata and
		// the page listener, and the two buttons are wired in inintOnclick.
		viewpager = (ViewPager) this.findViewById(R.id.viewPagerparse);
		imageViews = (ImageButton) this.findViewById(R.id.imgesv);
		countText = (TextView) this.findViewById(R.id.countTextparse);
		questionNosIng = (TextView) this.findViewById(R.id.questionNosIngparse);
		countlayout = (LinearLayout) this.findViewById(R.id.countlayoutparse);
		analysis_share = (ImageButton)this.findViewById(R.id.analysis_share);
	}

	// 绑定控件的响应事件
	public void inintOnclick() {
		// Both buttons go to onClick, which tells them apart by view id.
		imageViews.setOnClickListener(this);
		analysis_share.setOnClickListener(this);
	}

	// xml拆分数据
	public void handledata(String result) {
		// 将字符串转换成xml
		hanlderView(result);
		// hanlderView fills views before the adapter is attached, so the adapter's first getCount
		// already sees every page.
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(pagelistener);
	}

	/**
	 * Parses the XML into questionList and, for each question, inflates the layout for its base
	 * type, fills in the parent group, stem, images, answers and explanation, and appends the page
	 * to views. A question whose base type matches none of the three branches gets no page but
	 * still advances i.
	 */
	public void hanlderView(String result) {
		LayoutInflater mLi = LayoutInflater.from(this);
		View view;
		RadioGroup group;
		try {
			// The whole loop sits inside this try, so a parse failure or a null field in any
			// question ends the loop early with a toast.
			questionList = PullPraserService.Localhostquestionparse(result);
			for (QuestionParseNew question : questionList) {
				// Recorded before the wrong-only filter; see the note on i for how skipped entries
				// are overwritten.
				List<String> list = new ArrayList<String>();
				list.add(question.getQuestionsId());
				list.add(question.getQuestionsContent());
				hashmap.put(String.valueOf(i), list);
				String quetype = question.getBaseType();// 试题类型1
				String quetypeText = question.getQuestionsSortType();// 试题类型2
				// The comparison is an exact string match, so for multiple choice a correct key
				// "AB" and a user answer "BA" count as different and the question is kept.
				if (allfalse.equals("1")) {
					if (question.getCorrectKeykey().equals(question.getUseranswerkey())) {
						continue;
					}
				}
				// Single-choice questions: options become disabled RadioButtons in a RadioGroup,
				// with the user's choice checked.
				if (quetype.equals("单选类")) {
					view = mLi.inflate(R.layout.activity_questiononeparse, null);
					// A non-null parent type marks a question inside a larger group; the group's
					// type and shared content go above the stem.
					if (question.getParentType() != null) {// 大题
						parent_layouttitleparseid = (LinearLayout) view
								.findViewById(R.id.parent_layouttitleparse);
						parent_layouttitleparse_iamge = (LinearLayout) view
								.findViewById(R.id.parent_layouttitleparse_iamge);
						parent_title = new TextView(this);
						String parentTypetwo = RegularString.replaceAllString(question.getParentType());
						parent_title.setText(" (" + parentTypetwo + ") ");
						parent_title.setTextColor(this.getResources().getColor(
								R.color.black));
						parent_title.setTextSize(17);
						parent_layouttitleparseid.addView(parent_title);
						parent_layouttitleparseid.setVisibility(View.VISIBLE);
						
						parent_content = new TextView(this);
						String parentContenttwo = RegularString.replaceAllString(question.getParentContent());
						// Removes from the content every match of the pattern that replaceregular
						// builds from it, and renders what is left as HTML; if nothing is left, no
						// TextView is added.
						String newparentContenttwo = parentContenttwo.replaceAll(RegularString.replaceregular(parentContenttwo), "");
						if (!newparentContenttwo.equals("")) {
							parent_content.setText(Html.fromHtml(newparentContenttwo));
							parent_content.setTextColor(this.getResources().getColor(R.color.black));
							parent_content.setTextSize(17);
							parent_layouttitleparseid.addView(parent_content);
						}
						// regular gives "null" or "" when the content has no image URL; only
						// otherwise is an ImageView loaded with the shared options and shown.
						if (!RegularString.regular(parentContenttwo).equals(
								"null")) {
							if (!RegularString.regular(parentContenttwo).equals(
									"")) {
								ImageView iv = new ImageView(this);
								imageLoader.displayImage(
										RegularString
												.regular(parentContenttwo),
										iv, options);
								parent_layouttitleparse_iamge.addView(iv);
								RegularString.enterDetailImage(iv, RegularString
										.regular(parentContenttwo),
										QuestionAnalysisActivityNew.this);
								parent_layouttitleparse_iamge
										.setVisibility(View.VISIBLE);
							}
						}
					}

					layouttitle = (LinearLayout) view.findViewById(R.id.layouttitleparse);
					layoutcontent = (LinearLayout) view.findViewById(R.id.layoutcontentparse);
					layoutimage = (LinearLayout) view.findViewById(R.id.layoutimageparse);
					questiontype = new TextView(this);
					questiontype.setText("( " + quetypeText + " ) ");
					questiontype.setTextColor(this.getResources().getColor(R.color.black));
					questiontype.setTextSize(17);
					layouttitle.addView(questiontype);// 滞加试題类型
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString.replaceAllString(question.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo.replaceAll(RegularString.replaceregular(questionsContenttwo), "");
					// String.valueOf turns a missing score into "null", which skips the suffix; a
					// score of 2 appends "(2分)" to the stem.
					String zsPoint = String.valueOf(question.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo) + "("+zsPoint+"分)");
					} else {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
					}
					questiontitle.setTextColor(this.getResources().getColor(R.color.black));
					questiontitle.setTextSize(17);
					layouttitle.addView(questiontitle);
					if (!RegularString.regular(questionsContenttwo).equals("null")) {
						if (!RegularString.regular(questionsContenttwo).equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(RegularString.regular(questionsContenttwo), iv,options);
									layoutimage.addView(iv);
									RegularString.enterDetailImage(iv,RegularString.regular(questionsContenttwo),QuestionAnalysisActivityNew.this);
						}
					}

					// 滞加解析 试题答案
					questionanserelayout = (TextView) view.findViewById(R.id.questionanserelayout);
					useranserelayout = (TextView) view.findViewById(R.id.useranserelayout);
					questionanserelayout.setText(String.valueOf(question.getCorrectKeykey()));
					String userString = String.valueOf(question.getUseranswerkey());
					// A blank answer or "." shows a single space, so the user-answer field keeps
					// its place in the layout.
					if (userString == null || userString.equals("")|| userString.equals(".")) {
						useranserelayout.setText(" ");
					} else {
						useranserelayout.setText(userString);
					}
					// 解析
					questionparseText = (TextView) view.findViewById(R.id.questionparseText);
					// The explanation is rendered from HTML to plain text, then passed through
					// ReplaceAllStringUtill before display.
					if (question.getAnalyes() != null) {
						String analyestwo = RegularString.replaceAllString(question.getAnalyes());
						questionparseText.setText(ReplaceAllStringUtill.replaceAllStr(Html.fromHtml(analyestwo).toString()));
					} else {
						questionparseText.setText("");
					}
					group = new RadioGroup(this);
					for (int j = 0; j < question.getSelectKeys().size(); j++) {
						SelectKey sk = question.getSelectKeys().get(j);
						RadioButton rb = new RadioButton(this);
						// Button ids run from 1 to the option count, in list order.
						rb.setId(j + 1);
						rb.setTag(sk.getKeyName());
						rb.setTextColor(this.getResources().getColor(R.color.black));
						String keyContenttwo = RegularString.replaceAllString(sk.getKeyContent());
						// Every option is disabled because the page is only a review; checked
						// state is set in code and can't be changed by the user.
						rb.setEnabled(false);
						// Each key letter from A to J gets its own button drawable; an option with
						// any other key name keeps the default button and is never checked here.
						if (sk.getKeyName().equals("A")) {
							rb.setButtonDrawable(R.drawable.redaio);
							// For single choice the user answer must equal the key name exactly,
							// so "A" checks option A but "AB" checks nothing.
							if (question.getUseranswerkey().equals("A")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("B")) {
							rb.setButtonDrawable(R.drawable.b_redaiobutton);
							if (question.getUseranswerkey().equals("B")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("C")) {
							rb.setButtonDrawable(R.drawable.c_rediobutton);
							if (question.getUseranswerkey().equals("C")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("D")) {
							rb.setButtonDrawable(R.drawable.d_rediobutton);
							if (question.getUseranswerkey().equals("D")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("E")) {
							rb.setButtonDrawable(R.drawable.e_rediobutton);
							if (question.getUseranswerkey().equals("E")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("F")) {
							rb.setButtonDrawable(R.drawable.f_rediobutton);
							if (question.getUseranswerkey().equals("F")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("G")) {
							rb.setButtonDrawable(R.drawable.g_rediobutton);
							if (question.getUseranswerkey().equals("G")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("H")) {
							rb.setButtonDrawable(R.drawable.h_rediobutton);
							if (question.getUseranswerkey().equals("H")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("I")) {
							rb.setButtonDrawable(R.drawable.i_rediobutton);
							if (question.getUseranswerkey().equals("I")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("J")) {
							rb.setButtonDrawable(R.drawable.j_rediobutton);
							if (question.getUseranswerkey().equals("J")) {
								rb.setChecked(true);
								rb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						}
						// When the option has text, the grey colour set here replaces the
						// highlight colour set above, so for text options only the checked button
						// marks the user's choice.
						String newkeyContenttwo = keyContenttwo.replaceAll(RegularString.replaceregular(keyContenttwo), "");
						if (!newkeyContenttwo.equals("")) {
							rb.setText(" " + Html.fromHtml(newkeyContenttwo));
							rb.setTextColor(this.getResources().getColor(R.color.qianhui));
							TextView text = new TextView(this);
							// An invisible TextView goes in before each option that has text,
							// which spaces the options apart.
							text.setVisibility(View.INVISIBLE);
							group.addView(text);
						}
						group.addView(rb);
						// An option image is placed in the group right after its button.
						if (!RegularString.regular(keyContenttwo).equals("null")) {
							if (!RegularString.regular(keyContenttwo).equals( "")) {
								ImageView iv = new ImageView(this);
								imageLoader.displayImage(RegularString.regular(keyContenttwo), iv, options);
										group.addView(iv);
										RegularString.enterDetailImage(iv,RegularString.regular(keyContenttwo),QuestionAnalysisActivityNew.this);
							}
						}
					}
					// The group goes into the page before the page is added to views, so the page
					// is complete by the time the adapter can show it.
					layoutcontent.addView(group);
					views.add(view);
					group.setEnabled(false);
				} else if (quetype.equals("多选类")) {
					view = mLi.inflate(R.layout.activity_questiontwoparse, null);

					if (question.getParentType() != null) {
						parent_multiplelayoutparseid = (LinearLayout) view.findViewById(R.id.parent_multiplelayoutparse);
						parent_multiplelayoutparse_iamge = (LinearLayout) view.findViewById(R.id.parent_multiplelayoutparse_iamge);
						parent_title = new TextView(QuestionAnalysisActivityNew.this);
						String parentTypetwo = RegularString.replaceAllString(question.getParentType());
						parent_title.setText(" ("+ parentTypetwo + ") ");
						parent_title.setTextColor(this.getResources().getColor(R.color.black));
						parent_title.setTextSize(17);
						parent_multiplelayoutparseid.addView(parent_title);
						parent_multiplelayoutparseid.setVisibility(View.VISIBLE);
						parent_content = new TextView(QuestionAnalysisActivityNew.this);
						String parentContenttwo = RegularString.replaceAllString(question.getParentContent());
						String newparentContenttwo = parentContenttwo.replaceAll(RegularString.replaceregular(parentContenttwo), "");
						if (!newparentContenttwo.equals("")) {
							parent_content.setText(Html.fromHtml(newparentContenttwo));
							parent_content.setTextColor(this.getResources().getColor(R.color.black));
							parent_content.setTextSize(17);
							parent_multiplelayoutparseid.addView(parent_content);
						}
						if (!RegularString.regular(parentContenttwo).equals("null")) {
							if (!RegularString.regular(parentContenttwo).equals("")) {
								ImageView iv = new ImageView(QuestionAnalysisActivityNew.this);
								String url = RegularString.regular(parentContenttwo);
								imageLoader.displayImage(url,iv, options);
										parent_multiplelayoutparse_iamge.addView(iv);
										RegularString.enterDetailImage(iv,RegularString.regular(parentContenttwo),QuestionAnalysisActivityNew.this);
										parent_multiplelayoutparse_iamge.setVisibility(View.VISIBLE);
							}
						}
					}
					multiplelayout = (LinearLayout) view.findViewById(R.id.multiplelayoutparse);
					multiplechoicelayout = (LinearLayout) view.findViewById(R.id.multiplechoicelayoutparse);
					multipleimagelayout = (LinearLayout) view.findViewById(R.id.multipleimagelayoutparse);
					questiontype = new TextView(this);
					questiontype.setText("( " + quetypeText + " ) ");
					questiontype.setTextColor(this.getResources().getColor(R.color.black));
					questiontype.setTextSize(17);
					multiplelayout.addView(questiontype);
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString.replaceAllString(question.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo.replaceAll(RegularString.replaceregular(questionsContenttwo), "");
					String zsPoint = String.valueOf(question.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo)  + "("+zsPoint+"分)");
					} else {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
					}
					questiontitle.setTextColor(this.getResources().getColor(R.color.black));
					questiontitle.setTextSize(17);
					multiplelayout.addView(questiontitle);
					if (!RegularString.regular(questionsContenttwo).equals("null")) {
						if (!RegularString.regular(questionsContenttwo).equals("")) {
							ImageView iv = new ImageView(QuestionAnalysisActivityNew.this);
							imageLoader.displayImage(RegularString.regular(questionsContenttwo),iv, options);
								multipleimagelayout.addView(iv);
								multipleimagelayout.setVisibility(View.VISIBLE);
								RegularString.enterDetailImage(iv,RegularString.regular(questionsContenttwo),QuestionAnalysisActivityNew.this);

						}
					}
					// 滞加解析 试题答案
					multiplequestionanserelayout = (TextView) view.findViewById(R.id.multiplequestionanserelayout);
					multipleuseranserelayout = (TextView) view.findViewById(R.id.multipleuseranserelayout);
					multiplequestionanserelayout.setText(String.valueOf(question.getCorrectKeykey()));
					String multipleuserString = String.valueOf(question.getUseranswerkey());
					if (multipleuserString == null || multipleuserString.equals("") || multipleuserString.equals(".")) {
						multipleuseranserelayout.setText(" ");
					} else {
						multipleuseranserelayout.setText(multipleuserString);
					}
					// 解析
					multiplequestionparseText = (TextView) view.findViewById(R.id.multiplequestionparseText);
					if (question.getAnalyes() != null) {
						String analyestwo = RegularString.replaceAllString(question.getAnalyes());
						multiplequestionparseText.setText(ReplaceAllStringUtill.replaceAllStr(Html.fromHtml(analyestwo).toString()));
					} else {
						multiplequestionparseText.setText("");
					}
					for (int j = 0; j < question.getSelectKeys().size(); j++) {
						SelectKey sk = question.getSelectKeys().get(j);
						CheckBox cb = new CheckBox(this);
						cb.setTag(sk.getKeyName());
						cb.setEnabled(false);
						String keyContenttwo = RegularString.replaceAllString(sk.getKeyContent());
						if (sk.getKeyName().equals("A")) {
							cb.setButtonDrawable(R.drawable.checkbox_a);
							// Here contains is used, so a user answer "ACD" checks the A, C and D
							// boxes.
							if (question.getUseranswerkey().contains("A")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("B")) {
							cb.setButtonDrawable(R.drawable.checkbox_b);
							if (question.getUseranswerkey().contains("B")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("C")) {
							cb.setButtonDrawable(R.drawable.checkbox_c);
							if (question.getUseranswerkey().contains("C")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("D")) {
							cb.setButtonDrawable(R.drawable.checkbox_d);
							if (question.getUseranswerkey().contains("D")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("E")) {
							cb.setButtonDrawable(R.drawable.checkbox_e);
							if (question.getUseranswerkey().contains("E")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("F")) {
							cb.setButtonDrawable(R.drawable.checkbox_f);
							if (question.getUseranswerkey().contains("F")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("G")) {
							cb.setButtonDrawable(R.drawable.checkbox_g);
							if (question.getUseranswerkey().contains("G")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("H")) {
							cb.setButtonDrawable(R.drawable.checkbox_h);
							if (question.getUseranswerkey().contains("H")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("I")) {
							cb.setButtonDrawable(R.drawable.checkbox_i);
							if (question.getUseranswerkey().contains("I")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("J")) {
							cb.setButtonDrawable(R.drawable.checkbox_j);
							if (question.getUseranswerkey().contains("J")) {
								cb.setChecked(true);
								cb.setTextColor(this.getResources().getColor(R.color.qianlan));
							}
						}
						// Black replaces the highlight colour for every option, so the checked
						// state alone shows the user's choices.
						cb.setTextColor(this.getResources().getColor(R.color.black));
						String newkeyContenttwo = keyContenttwo.replaceAll(RegularString.replaceregular(keyContenttwo), "");
						if (!newkeyContenttwo.equals("")) {
							cb.setText(" " + Html.fromHtml(newkeyContenttwo));
							TextView text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							multiplechoicelayout.addView(text);
						}
						multiplechoicelayout.addView(cb);
						if (!RegularString.regular(keyContenttwo).equals("null")) {
							if (!RegularString.regular(keyContenttwo).equals("")) {
								ImageView iv = new ImageView(this);
								imageLoader.displayImage(RegularString.regular(keyContenttwo),iv, options);
										multiplechoicelayout.addView(iv);
										RegularString.enterDetailImage(iv, RegularString.regular(keyContenttwo),QuestionAnalysisActivityNew.this);

							}
						}
					}
					// Unlike the single-choice branch, the options are added straight into the
					// inflated layout, so no extra container needs attaching.
					views.add(view);

				} else if (quetype.equals("判断类")) {
					// True/false questions use two fixed radio buttons from the layout instead of
					// generated options.
					view = mLi.inflate(R.layout.activity_questionthreeparse,null);
					// Here "." rather than null marks a question with no parent group, and only
					// the parent's text is shown, not its image.
					if (!question.getParentType().equals(".")) {// 大题
						parent_trueandflselayoutparseid = (LinearLayout) view.findViewById(R.id.parent_trueandflselayoutparse);
						parent_trueandflselayoutparse_image = (LinearLayout) view.findViewById(R.id.parent_trueandflselayoutparse_image);
						parent_title = new TextView(this);
						String parentTypetwo = RegularString.replaceAllString(question.getParentType());
						parent_title.setText(" ("+ parentTypetwo + ") ");
						parent_title.setTextColor(this.getResources().getColor(R.color.black));
						parent_title.setTextSize(17);
						parent_trueandflselayoutparseid.addView(parent_title);
						parent_trueandflselayoutparseid.setVisibility(View.VISIBLE);

						parent_content = new TextView(this);
						String parentContenttwo = RegularString.replaceAllString(question.getParentContent());
						String newparentContenttwo = parentContenttwo.replaceAll(RegularString.replaceregular(parentContenttwo), "");
						if (!newparentContenttwo.equals("")) {
							parent_content.setText(Html.fromHtml(newparentContenttwo));
							parent_content.setTextColor(this.getResources().getColor(R.color.black));
							parent_content.setTextSize(17);
							parent_trueandflselayoutparseid.addView(parent_content);
						}
					}
					trueandflselayout = (LinearLayout) view.findViewById(R.id.trueandflselayoutparse);
					anslayout = (LinearLayout) view.findViewById(R.id.anslayoutparse);
					trueandflseimagelayout = (LinearLayout) view.findViewById(R.id.trueandflseimagelayoutparse);
					questiontype = new TextView(this);
					questiontype.setText("( " + quetypeText + " ) ");
					questiontype.setTextColor(this.getResources().getColor(R.color.black));
					questiontype.setTextSize(17);
					trueandflselayout.addView(questiontype);
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString.replaceAllString(question.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo.replaceAll(RegularString.replaceregular(questionsContenttwo), "");
					String zsPoint = String.valueOf(question.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo) + "("+zsPoint+"分)");
					} else {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
					}
					questiontitle.setTextColor(this.getResources().getColor(R.color.black));
					questiontitle.setTextSize(17);
					trueandflselayout.addView(questiontitle);
					if (!RegularString.regular(questionsContenttwo).equals("null")) {
						if (!RegularString.regular(questionsContenttwo).equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(RegularString.regular(questionsContenttwo),iv, options);
										trueandflseimagelayout .addView(iv);
										trueandflseimagelayout.setVisibility(View.VISIBLE);
										RegularString.enterDetailImage(iv,RegularString.regular(questionsContenttwo),QuestionAnalysisActivityNew.this);
						}
					}
					// 滞加解析 试题答案
					trueandflsequestionanserelayout = (TextView) view.findViewById(R.id.trueandflsequestionanserelayout);
					trueandflseuseranserelayout = (TextView) view.findViewById(R.id.trueandflseuseranserelayout);
					trueandflsequestionanserelayout.setText(String.valueOf(question.getCorrectKeykey()));
					String trueandString = String.valueOf(question.getUseranswerkey());
					if (trueandString == null || trueandString.equals("")
							|| trueandString.equals(".")) {
						trueandflseuseranserelayout.setText(" ");
					} else {
						trueandflseuseranserelayout.setText(trueandString);
					}
					// 解析
					trueandflsequestionparseText = (TextView) view.findViewById(R.id.trueandflsequestionparseText);
					if (question.getAnalyes() != null) {
						String analyestwo = RegularString.replaceAllString(question.getAnalyes());
						// The explanation is set as HTML-rendered text directly, without the
						// plain-text conversion the other two branches apply.
						trueandflsequestionparseText.setText(Html.fromHtml(analyestwo));
					} else {
						trueandflsequestionparseText.setText("");
					}
					// The buttons are looked up inside this page's anslayout, so each page
					// controls its own pair.
					group = (RadioGroup) anslayout.findViewById(R.id.radioGroup);
					radioButtonTrue = (RadioButton) anslayout.findViewById(R.id.radioButtonTrue);
					radioButtonFalse = (RadioButton) anslayout.findViewById(R.id.radioButtonFalse);
					radioButtonTrue.setButtonDrawable(R.drawable.redaio);
					radioButtonFalse.setButtonDrawable(R.drawable.b_redaiobutton);
					radioButtonTrue.setTextColor(this.getResources().getColor(R.color.black));
					radioButtonFalse.setTextColor(this.getResources().getColor(R.color.black));
					views.add(view);
					// A user answer of "0" marks False and "1" marks True; any other value leaves
					// both unchecked.
					if (question.getUseranswerkey().equals("0")) {
						radioButtonFalse.setChecked(true);
						radioButtonFalse.setButtonDrawable(R.drawable.checkbox_lan);
						radioButtonFalse.setTextColor(this.getResources().getColor(R.color.qianlan));
					} else if (question.getUseranswerkey().equals("1")) {
						radioButtonTrue.setChecked(true);
						radioButtonTrue.setButtonDrawable(R.drawable.checkbox_lan);
						radioButtonTrue.setTextColor(this.getResources().getColor(R.color.qianlan));
					}
					// Disabling the group does not disable its children, so both buttons are
					// disabled one by one.
					group.setEnabled(false);
					radioButtonTrue.setEnabled(false);
					radioButtonFalse.setEnabled(false);
				}
				// Reached only for questions that passed the wrong-only filter.
				i++;
			}
			// Shows the total page count, which under the wrong-only filter can be smaller than
			// the number of parsed questions.
			questionNosIng.setText(String.valueOf(views.size()));
		} catch (Exception e) {
			// Pages built before the failure stay in views, and handledata still attaches the
			// adapter afterwards, so those pages remain visible.
			e.printStackTrace();
			Toast.makeText(this, ToastCode.getXmlerror(), Toast.LENGTH_LONG)
					.show();
			return;
		}
	}

	@Override
	public void onClick(View v) {
		// The back image button closes the activity; the share button opens the share dialog for
		// the current page.
		switch (v.getId()) {
		case R.id.imgesv:
			finish();
			break;
		case R.id.analysis_share:			
			onClickShare();
			break;
		}
	}
	private void onClickShare() {
		// The current page index is the hashmap key. Before any page is loaded the lookup gives
		// null and there is nothing to share.
		List<String> list=hashmap.get(String.valueOf(viewpager.getCurrentItem()));
		if (list == null) {
			return;
		}
		// Entry 1 is the raw question content; the same pattern stripping used for the stem turns
		// it into a plain title.
		String questionTitle = RegularString.replaceAllString(list.get(1));
		String newquestionTitle = questionTitle.replaceAll(RegularString.replaceregular(questionTitle), "");
		// The SDK is initialised here, just before each share, and the dialog runs in non-silent
		// dialog mode with an app-name notification.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);
		oks.setDialogMode();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// If stripping leaves nothing, for example a question that is only an image, the title
		// falls back to the generic share string.
		if (newquestionTitle == null || newquestionTitle.equals("")) {
			oks.setTitle(getString(R.string.share));
		} else {
			oks.setTitle(newquestionTitle);
		}
		// Each link points to the question's web page, with the question id from entry 0 as the
		// questionId query parameter.
		oks.setTitleUrl("http://share.example:81/User/Question/Questions.aspx?questionId="+list.get(0));
		oks.setText(getString(R.string.app_name) + "http://share.example:81/User/Question/Questions.aspx" + "?questionId=" +list.get(0));
		oks.setUrl("http://share.example:81/User/Question/Questions.aspx?questionId=" +list.get(0));
		oks.setComment(getString(R.string.app_name));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://share.example:81/User/Question/Questions.aspx?questionId="+list.get(0));
		// The whole window's decor view is handed to the share dialog as the view to share.
		View v = getWindow().getDecorView();
		oks.setViewToShare(v);
		oks.show(QuestionAnalysisActivityNew.this);
	}
	/**
	 * Override from AppActivity; this screen does all its setup in onCreate, so it is left empty.
	 */
	@Override
	public void init() {
		
	}
	/**
	 * Also left empty; nothing in this activity calls it to reload the pages.
	 */
	@Override
	public void refresh(Object... params) {
	}
}
