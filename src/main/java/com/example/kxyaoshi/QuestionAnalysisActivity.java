/*
 * Shows a read-only review of an exam's questions, one page per question, with the correct answer,
 * the user's saved answer and the explanation. onCreate reads the exam id, mode code and
 * wrong-only flag from the intent, shows a progress dialog and starts a background thread. That
 * thread fetches the question XML from the web service and caches it in a file named after the
 * exam id. It then posts message 7 to the handler, which reads the cached file back and passes it
 * to handledata. hanlderView parses the XML, inflates a page per kept question into views and
 * records each page's question id and content in hashmap under the page index. The pager adapter
 * serves those prebuilt pages, the page listener updates the position counter, and the share
 * button looks up the current page in hashmap.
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

/**
 * Activity for reviewing answered questions; it is also its own click listener for the back and
 * share buttons.
 */
public class QuestionAnalysisActivity extends AppActivity implements
		View.OnClickListener {

	/**
	 * Pager that displays the pages collected in views; its current item index is the key used to
	 * look up hashmap when sharing.
	 */
	private ViewPager viewpager;
	/**
	 * Shows the 1-based number of the page on screen, updated by pagelistener.
	 */
	private TextView countText;
	/**
	 * Shows the total number of pages built, set once at the end of hanlderView.
	 */
	private TextView questionNosIng;
	private LinearLayout countlayout;
	private LinearLayout submit;
	private LinearLayout skip;
	private Chronometer chronometer;
	// 单选类
	private LinearLayout layouttitle;
	/**
	 * This field and the per-page fields below hold views of the page most recently built in
	 * hanlderView. Each loop iteration reassigns them, so after loading they refer only to the
	 * last page of their type.
	 */
	private TextView questiontype;
	private TextView questiontitle;
	private TextView questionanserelayout;
	private TextView useranserelayout;
	private TextView questionparseText;

	private RadioButton radioButtonA;
	private RadioButton radioButtonB;
	private RadioButton radioButtonC;
	private RadioButton radioButtonD;
	private RadioButton radioButtonE;
	private RadioButton radioButtonFalse;
	private RadioButton radioButtonTrue;

	private TextView questiontypeText;
	private ImageButton imageViews;
	private LinearLayout anslayout;

	private CheckBox checkBoxA;
	private CheckBox checkBoxB;
	private CheckBox checkBoxC;
	private CheckBox checkBoxD;
	private CheckBox checkBoxE;

	// 多选类
	private LinearLayout multiplelayout;
	private TextView multiplequestionanserelayout;// 答案
	private TextView multipleuseranserelayout;
	private TextView multiplequestionparseText;// 解析容器
	private LinearLayout multiplechoicelayout;

	private LinearLayout multipleimagelayout;

	private TextView multiplequestiontypeText;

	// 判断类
	private LinearLayout trueandflselayout;
	private TextView trueandflsequestionanserelayout;
	private TextView trueandflseuseranserelayout;
	private TextView trueandflsequestionparseText;
	private LinearLayout trueandflseimagelayout;

	private TextView trueandflsequestiontypeText;

	/**
	 * Created in onCreate before the loader thread starts, so the thread always has a handler to
	 * post to; it runs on the main thread, where the pages are built.
	 */
	Handler handler = null;
	/**
	 * Pages in display order, filled by hanlderView and read by the adapter; an index here is
	 * meant to match a key in hashmap.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	/**
	 * Index of the next page to build; it is the key written into hashmap and is not advanced for
	 * a question skipped by the allfalse test.
	 */
	int i = 0;

	private TextView lianstype;
	private LinearLayout tijiao;
	private TextView allTotalstation;
	private TextView multipleallTotalstation;
	private TextView trueandflseallTotalstation;

	private TextView questioncount;

	private ProgressDialog progressdialog;

	/**
	 * Intent extras; type and allfalse are later compared with equals, so both must be present.
	 */
	private Bundle bun;

	private String examid;

	private String examidkeyString;
	private String time;
	private List<QuestionParseNew> questionList;

	/**
	 * Practice mode code from the intent; it picks the header label and is sent as the third field
	 * of the service query.
	 */
	private String type;

	/**
	 * When "1", questions whose user answer equals the correct key are skipped, so only the
	 * remaining ones get pages.
	 */
	private String allfalse;

	/**
	 * Image display settings shared by every image loaded in hanlderView: a placeholder while
	 * loading, an error image for an empty URI or a failure, caching in memory and on disk, and
	 * EXIF orientation respected.
	 */
	private DisplayImageOptions options;

	private TextView parent_title;

	private TextView parent_content;

	private LinearLayout parent_layouttitleparseid;

	private LinearLayout parent_trueandflselayoutparseid;

	private LinearLayout parent_multiplelayoutparseid;

	private LinearLayout parent_layouttitleparse_iamge;

	private LinearLayout parent_multiplelayoutparse_iamge;

	private LinearLayout parent_trueandflselayoutparse_image;

	/**
	 * Maps a page index as text ("0", "1", ...) to a two-item list: the question id at 0 and its
	 * raw content at 1, read by onClickShare.
	 */
	private HashMap<String, List<String>> hashmap;

	
	private LinearLayout layoutcontent;
	private LinearLayout layoutimage;
	private ImageButton analysis_share;

	/**
	 * Order matters here: the extras must be read before inintView, which tests type, and the
	 * handler and dialog must exist before the thread starts.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parse);

		StatService.trackCustomEvent(this, "onCreate", "");
		bun = getIntent().getExtras();
		examid = bun.getString("examidIds");
		type = bun.getString("type");
		allfalse = bun.getString("allfalse");
		hashmap = new HashMap<String, List<String>>();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_ing)
				.showImageForEmptyUri(R.drawable.ic_error)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).build();
		inintView();
		inintOnclick();
		// Handles the loader result on the main thread. Message 7 with a non-null payload means
		// the fetch step finished, so the XML is read back from the cache file rather than taken
		// from msg.obj. That way an offline run, whose payload is the empty string, still shows
		// the last saved copy. Any other message, including the 0 sent after an exception, shows
		// the XML error toast.
		handler = new Handler() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				msg.getData();

				switch (msg.what) {
				case 7:

					if (msg.obj == null) {
						Toast.makeText(QuestionAnalysisActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
					} else {
						FileHelper fileHelper = new FileHelper(QuestionAnalysisActivity.this);
						String xml = fileHelper.readQuestion(examid + "parse.xml");
						handledata(xml);// 处理数据
					}
					break;
				default:
					Toast.makeText(QuestionAnalysisActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
				}
			}
		};
		// Dismissed by the loader thread after it posts its result.
		progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");
		// Being offline only produces a warning; the thread still runs so the cached file can be
		// used.
		if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
			Toast.makeText(this, ToastCode.getNetwork(), 1).show();
		}
		// Started last, after the handler and the progress dialog exist, since the thread uses
		// both.
		new Thread(runnable).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Looks up the header and pager views and sets the mode label from type. For example, code "2"
	 * selects 模拟考试, and a code outside 0–6 leaves the label as defined in the layout.
	 */
	public void inintView() {
		lianstype = (TextView) findViewById(R.id.lianstype);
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

		viewpager = (ViewPager) findViewById(R.id.viewPagerparse);
		// Back button; onClick finishes the activity when it is tapped.
		imageViews = (ImageButton) findViewById(R.id.imgesv);

		countText = (TextView) findViewById(R.id.countTextparse);
		questionNosIng = (TextView) findViewById(R.id.questionNosIngparse);
		countlayout = (LinearLayout) findViewById(R.id.countlayoutparse);

		analysis_share = (ImageButton) findViewById(R.id.analysis_share);

	}

	/**
	 * Routes the back (imgesv) and share buttons to onClick.
	 */
	public void inintOnclick() {
		imageViews.setOnClickListener(this);
		analysis_share.setOnClickListener(this);
	}

	/**
	 * Builds every page before attaching the adapter, because the pager reads the page count when
	 * the adapter is set and is not notified of later additions.
	 */
	public void handledata(String data) {
		hanlderView(data);
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(pagelistener);
	}

	/**
	 * Parses the XML into questions and builds one page per kept question, choosing the layout
	 * from the base type: single choice, multiple choice or true/false. Each page gets the parent
	 * block when present, the sort type and content as a title, any embedded image, the correct
	 * and user answers, the explanation, and disabled option controls showing the user's choice.
	 * An exception stops the loop, keeps the pages built so far and shows the XML error toast.
	 */
	public void hanlderView(String data) {
		LayoutInflater mLi = LayoutInflater.from(this);
		List<String> list = null;
		try {
			questionList = PullPraserService.Localhostquestionparse(data);
			for (QuestionParseNew question : questionList) {
				list = new ArrayList<String>();
				list.add(question.getQuestionsId());
				list.add(question.getQuestionsContent());
				// Stored before the skip test. A skipped question's entry is overwritten by the
				// next question because i does not advance. For example, with Q1 skipped and Q2
				// kept, Q1 is written to "0" and then replaced there by Q2, which is page 0.
				hashmap.put(String.valueOf(i), list);
				String baseType = question.getBaseType();
				String questionsSortType = question.getQuestionsSortType();

				// With allfalse "1", a question with correct key "B" and user key "B" is skipped,
				// while a user key of "C" gets a page.
				if (allfalse.equals("1")
						&& question.getCorrectKeykey().equals(
								question.getUseranswerkey())) {
					continue;
				}

				if (baseType.equals("单选类")) {
					View view1 = mLi.inflate(R.layout.activity_questiononeparse,
							null);

					// The parent block is a shared stem shown above the question: its type in
					// brackets, its text with the pattern matches removed, and its image if one is
					// found.
					if (question.getParentType() != null) {

						parent_layouttitleparseid = (LinearLayout) view1
								.findViewById(R.id.parent_layouttitleparse);

						parent_layouttitleparse_iamge = (LinearLayout) view1
								.findViewById(R.id.parent_layouttitleparse_iamge);
						parent_title = new TextView(this);

						String parentTypetwo = RegularString
								.replaceAllString(question.getParentType());
						parent_title.setText(" (" + parentTypetwo + ") ");
						parent_title.setTextColor(getResources().getColor(
								R.color.black));
						parent_title.setTextSize(17);

						parent_layouttitleparseid.addView(parent_title);
						parent_layouttitleparseid.setVisibility(View.VISIBLE);

						parent_content = new TextView(this);
						String parentContenttwo = RegularString
								.replaceAllString(question.getParentContent());

						// replaceregular supplies a pattern derived from the same text; removing
						// its matches leaves the text that is rendered as HTML. If nothing
						// remains, no text view is added.
						String newparentContenttwo = parentContenttwo
								.replaceAll(
										RegularString
												.replaceregular(parentContenttwo),
										"");

						if (!newparentContenttwo.equals("")) {
							parent_content.setText(Html
									.fromHtml(newparentContenttwo));
							parent_content.setTextColor(getResources().getColor(
									R.color.black));
							parent_content.setTextSize(17);
							parent_layouttitleparseid.addView(parent_content);
						}
						// The result of regular is passed to the image loader as the image
						// address; the text "null" or an empty result means no image is added.
						if (!RegularString.regular(parentContenttwo).equals(
								"null")
								&& !RegularString.regular(parentContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(
									RegularString.regular(parentContenttwo),
									iv, options);
							parent_layouttitleparse_iamge.addView(iv);
							RegularString.enterDetailImage(iv,RegularString.regular(parentContenttwo), this);
							parent_layouttitleparse_iamge
									.setVisibility(View.VISIBLE);

						}

					}

					layouttitle = (LinearLayout) view1
							.findViewById(R.id.layouttitleparse);
					layoutcontent = (LinearLayout) view1.findViewById(R.id.layoutcontentparse);
					layoutimage = (LinearLayout) view1.findViewById(R.id.layoutimageparse);
					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(
							R.color.black));
					questiontype.setTextSize(17);
					
					layouttitle.addView(questiontype);
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString.replaceAllString(question.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo.replaceAll(RegularString
									.replaceregular(questionsContenttwo),"");
					// String.valueOf gives "null" for a null score, which leaves the score suffix
					// off; a score of 2 gives the title followed by "(2分)".
					String zsPoint = String.valueOf(question.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo)+"("+zsPoint+"分)");
					}else {
						questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
						
					}
					questiontitle.setTextColor(getResources().getColor(R.color.black));
					questiontitle.setTextSize(17);
					layouttitle.addView(questiontitle);
					
					if (!RegularString.regular(questionsContenttwo).equals("null")&& !RegularString.regular(questionsContenttwo).equals("")) {
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(RegularString.regular(questionsContenttwo), iv, options);
						layoutimage.addView(iv);
						RegularString.enterDetailImage(iv,RegularString.regular(questionsContenttwo), this);
					}
					
					
					questionanserelayout = (TextView) view1.findViewById(R.id.questionanserelayout);
					useranserelayout = (TextView) view1.findViewById(R.id.useranserelayout);

					questionanserelayout.setText(String.valueOf(question.getCorrectKeykey()));
					String userString = String.valueOf(question.getUseranswerkey());

					// An empty answer or "." shows a single space instead.
					if (userString != null && !userString.equals("")&& !userString.equals(".")) {

						useranserelayout.setText(userString);
					} else {
						useranserelayout.setText(" ");
					}
					// 答案解析

					questionparseText = (TextView) view1.findViewById(R.id.questionparseText);

					// The explanation is cleaned, rendered from HTML to plain text and passed
					// through ReplaceAllStringUtill before display; a null explanation shows
					// nothing.
					if (question.getAnalyes() != null) {
						String analyestwo = RegularString.replaceAllString(question.getAnalyes());
						questionparseText.setText(ReplaceAllStringUtill.replaceAllStr(Html.fromHtml(analyestwo).toString()));
					} else {
						questionparseText.setText("");
					}
					// Options are built in code into a new group, and each button is disabled so
					// the page is display-only.
					RadioGroup group = new RadioGroup(this);

					for (int j = 0; j < question.getSelectKeys().size(); j++) {

						SelectKey sk = question.getSelectKeys().get(j);
						RadioButton rb = new RadioButton(this);
						// Ids run 1, 2, 3 ... in option order within this group; the tag keeps the
						// option letter.
						rb.setId(j + 1);
						rb.setTag(sk.getKeyName());
						rb.setTextColor(getResources().getColor(R.color.black));
						String keyContenttwo = RegularString.replaceAllString(sk.getKeyContent());
						rb.setEnabled(false);
						// Each letter A–J gets its own button image, and the option is checked and
						// coloured when the user answer equals that letter exactly. Letters
						// outside A–J keep the default button.
						if (sk.getKeyName().equals("A")) {
							rb.setButtonDrawable(R.drawable.redaio);

							if (question.getUseranswerkey().equals("A")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("B")) {
							rb.setButtonDrawable(R.drawable.b_redaiobutton);
							if (question.getUseranswerkey().equals("B")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("C")) {
							rb.setButtonDrawable(R.drawable.c_rediobutton);
							if (question.getUseranswerkey().equals("C")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("D")) {
							rb.setButtonDrawable(R.drawable.d_rediobutton);
							if (question.getUseranswerkey().equals("D")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("E")) {
							rb.setButtonDrawable(R.drawable.e_rediobutton);
							if (question.getUseranswerkey().equals("E")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("F")) {
							rb.setButtonDrawable(R.drawable.f_rediobutton);
							if (question.getUseranswerkey().equals("F")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("G")) {
							rb.setButtonDrawable(R.drawable.g_rediobutton);
							if (question.getUseranswerkey().equals("G")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("H")) {
							rb.setButtonDrawable(R.drawable.h_rediobutton);
							if (question.getUseranswerkey().equals("H")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("I")) {
							rb.setButtonDrawable(R.drawable.i_rediobutton);
							if (question.getUseranswerkey().equals("I")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("J")) {
							rb.setButtonDrawable(R.drawable.j_rediobutton);
							if (question.getUseranswerkey().equals("J")) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						}

						String newkeyContenttwo = keyContenttwo.replaceAll(
								RegularString.replaceregular(keyContenttwo), "");
						// For an option with text, the text colour is set again here, replacing
						// any highlight set above. An invisible text view is added before the
						// button as a spacer.
						if (!newkeyContenttwo.equals("")) {
							rb.setText(" "
									+ Html.fromHtml(newkeyContenttwo));
							rb.setTextColor(getResources().getColor(
									R.color.qianhui));
							TextView text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							group.addView(text);
						}
						group.addView(rb);
						
						// An option image, if any, is added to the group right after its button.
						if (!RegularString.regular(keyContenttwo).equals(
								"null")
								&& !RegularString.regular(keyContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(
									RegularString.regular(keyContenttwo),
									iv, options);
							group.addView(iv);
							RegularString.enterDetailImage(iv,RegularString.regular(keyContenttwo), this);
						}
						
					}
					layoutcontent.addView(group);
					views.add(view1);
					group.setEnabled(false);

				} else if (baseType.equals("多选类")) {
					// Built like the single-choice page, except that the options are check boxes
					// added to the layout's choice container.
					View view1 = mLi.inflate(R.layout.activity_questiontwoparse,
							null);

					if (question.getParentType() != null) {

						parent_multiplelayoutparseid = (LinearLayout) view1
								.findViewById(R.id.parent_multiplelayoutparse);

						parent_multiplelayoutparse_iamge = (LinearLayout) view1
								.findViewById(R.id.parent_multiplelayoutparse_iamge);
						parent_title = new TextView(this);

						String parentTypetwo = RegularString
								.replaceAllString(question.getParentType());
						parent_title.setText(" (" +parentTypetwo+ ") ");
						parent_title.setTextColor(getResources().getColor(
								R.color.black));
						parent_title.setTextSize(17);

						parent_multiplelayoutparseid.addView(parent_title);
						parent_multiplelayoutparseid
								.setVisibility(View.VISIBLE);

						parent_content = new TextView(this);
						String parentContenttwo = RegularString
								.replaceAllString(question.getParentContent());

						String newparentContenttwo = parentContenttwo
								.replaceAll(
										RegularString
												.replaceregular(parentContenttwo),
										"");

						if (!newparentContenttwo.equals("")) {
							parent_content.setText(Html
									.fromHtml(newparentContenttwo));
							parent_content.setTextColor(getResources().getColor(
									R.color.black));
							parent_content.setTextSize(17);
							parent_multiplelayoutparseid
									.addView(parent_content);
						}
						if (!RegularString.regular(parentContenttwo).equals(
								"null")
								&& !RegularString.regular(parentContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(
									RegularString.regular(parentContenttwo),
									iv, options);
							parent_multiplelayoutparse_iamge.addView(iv);
							RegularString.enterDetailImage(iv,RegularString.regular(parentContenttwo), this);
							parent_multiplelayoutparse_iamge
									.setVisibility(View.VISIBLE);
						}

					}
					
					multiplelayout = (LinearLayout) view1
							.findViewById(R.id.multiplelayoutparse);

					multiplechoicelayout = (LinearLayout) view1
							.findViewById(R.id.multiplechoicelayoutparse);

					multipleimagelayout = (LinearLayout) view1
							.findViewById(R.id.multipleimagelayoutparse);

					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(
							R.color.black));
					questiontype.setTextSize(17);
					multiplelayout.addView(questiontype);

					questiontitle = new TextView(this);
					
					
					String questionsContenttwo = RegularString
							.replaceAllString(question.getQuestionsContent());

					String newquestionsContenttwo = questionsContenttwo
							.replaceAll(RegularString
									.replaceregular(questionsContenttwo), "");
					String zsPoint = String.valueOf(question.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle.setText(Html
								.fromHtml(newquestionsContenttwo)+"("+zsPoint+"分)");
					}else {
						questiontitle.setText(Html
								.fromHtml(newquestionsContenttwo));
						
					}
					
					questiontitle.setTextColor(getResources().getColor(
							R.color.black));
					questiontitle.setTextSize(17);
					multiplelayout.addView(questiontitle);

					if (!RegularString.regular(questionsContenttwo).equals(
							"null")
							&& !RegularString.regular(questionsContenttwo)
									.equals("")) {
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(
								RegularString.regular(questionsContenttwo), iv,
								options);
						multipleimagelayout.addView(iv);
						multipleimagelayout.setVisibility(View.VISIBLE);
						RegularString.enterDetailImage(iv,RegularString.regular(questionsContenttwo), this);
					}

					multiplequestionanserelayout = (TextView) view1
							.findViewById(R.id.multiplequestionanserelayout); // 答案

					multipleuseranserelayout = (TextView) view1
							.findViewById(R.id.multipleuseranserelayout);

					multiplequestionanserelayout.setText(String
							.valueOf(question.getCorrectKeykey()));

					String multipleuserString = String.valueOf(question.getUseranswerkey());

					if (multipleuserString != null && !multipleuserString.equals("")
							&& !multipleuserString.equals(".")) {
						multipleuseranserelayout.setText(multipleuserString);

					} else {
						multipleuseranserelayout.setText(" ");
					}

					multiplequestionparseText = (TextView) view1.findViewById(R.id.multiplequestionparseText); // 解析容器

					if (question.getAnalyes() != null) {
						String analyestwo = RegularString.replaceAllString(question.getAnalyes());
						multiplequestionparseText.setText(ReplaceAllStringUtill.replaceAllStr(Html.fromHtml(analyestwo).toString()));
					} else {
						multiplequestionparseText.setText("");
					}
					TextView text;
					for (int j = 0; j < question.getSelectKeys().size(); j++) {

						SelectKey sk = question.getSelectKeys().get(j);
						CheckBox cb = new CheckBox(this);
						cb.setTag(sk.getKeyName());
						cb.setEnabled(false);
						String keyContenttwo = RegularString.replaceAllString(sk.getKeyContent());

						if (sk.getKeyName().equals("A")) {
							cb.setButtonDrawable(R.drawable.checkbox_a);

							// contains is used because the user answer can list several letters;
							// for example, "ACD" checks boxes A, C and D.
							if (question.getUseranswerkey().contains("A")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("B")) {
							cb.setButtonDrawable(R.drawable.checkbox_b);

							if (question.getUseranswerkey().contains("B")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("C")) {
							cb.setButtonDrawable(R.drawable.checkbox_c);

							if (question.getUseranswerkey().contains("C")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("D")) {
							cb.setButtonDrawable(R.drawable.checkbox_d);

							if (question.getUseranswerkey().contains("D")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("E")) {
							cb.setButtonDrawable(R.drawable.checkbox_e);

							if (question.getUseranswerkey().contains("E")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("F")) {
							cb.setButtonDrawable(R.drawable.checkbox_f);

							if (question.getUseranswerkey().contains("F")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (sk.getKeyName().equals("G")) {
							cb.setButtonDrawable(R.drawable.checkbox_g);

							if (question.getUseranswerkey().contains("G")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("H")) {
							cb.setButtonDrawable(R.drawable.checkbox_h);

							if (question.getUseranswerkey().contains("H")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("I")) {
							cb.setButtonDrawable(R.drawable.checkbox_i);

							if (question.getUseranswerkey().contains("I")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						} else if (sk.getKeyName().equals("J")) {
							cb.setButtonDrawable(R.drawable.checkbox_j);

							if (question.getUseranswerkey().contains("J")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}

						}

						// Applied to every box after the letter checks, so it replaces the
						// highlight colour set above.
						cb.setTextColor(getResources().getColor(R.color.black));
						String newkeyContenttwo = keyContenttwo.replaceAll(
								RegularString.replaceregular(keyContenttwo), "");
						if (!newkeyContenttwo.equals("")) {
							cb.setText(" " + Html.fromHtml(newkeyContenttwo));
							text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							multiplechoicelayout.addView(text);
						}
						multiplechoicelayout.addView(cb);
						
						if (!RegularString.regular(keyContenttwo).equals("null")
								&& !RegularString.regular(keyContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(
									RegularString.regular(keyContenttwo),
									iv, options);
							multiplechoicelayout.addView(iv);
							RegularString.enterDetailImage(iv,RegularString.regular(keyContenttwo), this);
						}
					}
					views.add(view1);

				} else if (baseType.equals("判断类")) {
					View view1 = mLi.inflate(
							R.layout.activity_questionthreeparse, null);

					// Here the parent block is shown unless the parent type is ".".
					if (!question.getParentType().equals(".")) {
						parent_trueandflselayoutparseid = (LinearLayout) view1
								.findViewById(R.id.parent_trueandflselayoutparse);

						parent_trueandflselayoutparse_image = (LinearLayout) view1
								.findViewById(R.id.parent_trueandflselayoutparse_image);

						parent_title = new TextView(this);

						String parentTypetwo = RegularString
								.replaceAllString(question.getParentType());
						parent_title.setText(" (" +parentTypetwo + ") ");
						parent_title.setTextColor(getResources().getColor(
								R.color.black));
						parent_title.setTextSize(17);

						parent_trueandflselayoutparseid.addView(parent_title);
						parent_trueandflselayoutparseid
								.setVisibility(View.VISIBLE);

						parent_content = new TextView(this);
						String parentContenttwo = RegularString
								.replaceAllString(question.getParentContent());

						String newparentContenttwo = parentContenttwo
								.replaceAll(
										RegularString
												.replaceregular(parentContenttwo),
										"");

						if (!newparentContenttwo.equals("")) {
							parent_content.setText(Html
									.fromHtml(newparentContenttwo));
							parent_content.setTextColor(getResources().getColor(
									R.color.black));
							parent_content.setTextSize(17);
							parent_trueandflselayoutparseid
									.addView(parent_content);
						}

						parent_content.setTextColor(getResources().getColor(
								R.color.black));
						parent_content.setTextSize(17);
						// 已添加过的视图不能再次添加
						if (parent_content.getParent() == null) {
							parent_trueandflselayoutparseid.addView(parent_content);
						}
						parent_trueandflselayoutparseid
								.setVisibility(View.VISIBLE);

					}
					trueandflselayout = (LinearLayout) view1
							.findViewById(R.id.trueandflselayoutparse);
					anslayout = (LinearLayout) view1
							.findViewById(R.id.anslayoutparse);// 选项
					trueandflseimagelayout = (LinearLayout) view1
							.findViewById(R.id.trueandflseimagelayoutparse);
					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(
							R.color.black));
					questiontype.setTextSize(17);
					trueandflselayout.addView(questiontype);

					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString
							.replaceAllString(question.getQuestionsContent());

					String newquestionsContenttwo = questionsContenttwo
							.replaceAll(RegularString
									.replaceregular(questionsContenttwo), "");
					
					String zsPoint = String.valueOf(question.getZsPoint());
					if (!zsPoint.equals("null")) {
						questiontitle.setText(Html
									.fromHtml(newquestionsContenttwo)+"("+zsPoint+"分)");
					}else {
						questiontitle.setText(Html
								.fromHtml(newquestionsContenttwo));
						
					}
					
					questiontitle.setTextColor(getResources().getColor(
							R.color.black));
					questiontitle.setTextSize(17);
					trueandflselayout.addView(questiontitle);

					if (!RegularString.regular(questionsContenttwo).equals(
							"null")
							&& !RegularString.regular(questionsContenttwo)
									.equals("")) {
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(
								RegularString.regular(questionsContenttwo), iv,
								options);
						trueandflseimagelayout.addView(iv);
						trueandflseimagelayout.setVisibility(View.VISIBLE);
						RegularString.enterDetailImage(iv,RegularString.regular(questionsContenttwo), this);
					}

					trueandflsequestionanserelayout = (TextView) view1
							.findViewById(R.id.trueandflsequestionanserelayout); // 答案
					trueandflseuseranserelayout = (TextView) view1
							.findViewById(R.id.trueandflseuseranserelayout);

					trueandflsequestionanserelayout.setText(String
							.valueOf(question.getCorrectKeykey()));

					String trueandString = String.valueOf(question.getUseranswerkey());

					if (trueandString != null && !trueandString.equals(".")
							&& !trueandString.equals("")) {
						trueandflseuseranserelayout.setText(trueandString);
					} else {
						trueandflseuseranserelayout.setText(" ");
					}

					trueandflsequestionparseText = (TextView) view1.findViewById(R.id.trueandflsequestionparseText); // 解析容器

					if (question.getAnalyes() != null) {
						String analyestwo = RegularString.replaceAllString(question.getAnalyes());
						trueandflsequestionparseText.setText(ReplaceAllStringUtill.replaceAllStr(Html.fromHtml(analyestwo).toString()));
					} else {
						trueandflsequestionparseText.setText("");
					}

					// The true/false buttons come from the inflated layout rather than being built
					// in code.
					RadioGroup groups = (RadioGroup) anslayout.findViewById(R.id.radioGroup);
					radioButtonTrue = (RadioButton) anslayout.findViewById(R.id.radioButtonTrue);
					radioButtonFalse = (RadioButton) anslayout.findViewById(R.id.radioButtonFalse);
					radioButtonTrue.setButtonDrawable(R.drawable.redaio);
					radioButtonFalse.setButtonDrawable(R.drawable.b_redaiobutton);
					radioButtonTrue.setTextColor(getResources().getColor(R.color.black));
					radioButtonFalse.setTextColor(getResources().getColor(R.color.black));
					views.add(view1);
					// A user answer of "0" marks the false button and "1" marks the true one, each
					// with the blue check image and colour; any other value leaves both unchecked.
					if (question.getUseranswerkey().equals("0")) {
						radioButtonFalse.setChecked(true);
						radioButtonFalse.setButtonDrawable(R.drawable.checkbox_lan);
						radioButtonFalse.setTextColor(getResources().getColor(R.color.qianlan));
					} else if (question.getUseranswerkey().equals("1")) {
						radioButtonTrue.setChecked(true);
						radioButtonTrue.setButtonDrawable(R.drawable.checkbox_lan);
						radioButtonTrue.setTextColor(getResources().getColor(R.color.qianlan));
					}
					// Disabled after the state is set, so the page is display-only.
					groups.setEnabled(false);
					radioButtonTrue.setEnabled(false);
					radioButtonFalse.setEnabled(false);
				}
				i++;
			}
			// The total shown is the number of pages built, which with allfalse "1" can be less
			// than the number of questions parsed.
			questionNosIng.setText(String.valueOf(views.size()));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Serves the prebuilt pages in views instead of inflating one per position; each page's key
	 * object is the view itself.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return views.size();
		}
		/**
		 * 判断视图与对象是否相同，这里直接比较两个参数
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself, so an identity comparison is enough.
			return arg0 == arg1;
		}
		/**
		 * 从当前container中删除指定位置（position）的View
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			// The same view is both added to the container and returned as the page key.
			return views.get(position);
		}

	};

	/**
	 * Only page selection is handled; the scroll callbacks do nothing.
	 */
	ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// The position is 0-based, so page 0 shows "1".
			countText.setText(String.valueOf(position + 1));
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Dispatches by view id: share the current page, or finish for the back button.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.analysis_share:
			onClickShare();
			break;
		case R.id.imgesv:
			finish();
			break;
		}
	}
	
	
	/**
	 * 分享当前题目
	 */
	private void onClickShare() {
		// The current item index is the key written by hanlderView; with no entry, for example
		// when loading failed before any page was built, nothing is shared.
		List<String> list1 = hashmap.get(String.valueOf(viewpager.getCurrentItem()));
		if (list1 == null) {
			return;
		}
		// Index 1 holds the raw content, which is cleaned the same way as the on-screen title so
		// the share title carries only the text.
		String questionTitle = RegularString.replaceAllString(list1.get(1));
		String newquestionTitle = questionTitle.replaceAll(RegularString.replaceregular(questionTitle), "");
		
		// Initialised on each share, before the share panel is built.
		ShareSDK.initSDK(this);
		
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();
			
			oks.setSilent(false);
			// 令编辑页面显示为Dialog模式
			oks.setDialogMode();
			
			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
			// 标题，题目内容为空时使用默认标题
			if (newquestionTitle !=null && !newquestionTitle.equals("")) {
				// Used only when the cleaned content is non-empty; otherwise the share string
				// resource is used as the title.
				oks.setTitle(newquestionTitle);
			}else {
				oks.setTitle(getString(R.string.share));
			}
			// 标题链接
			oks.setTitleUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="+list1.get(0));
			// 分享文本
			oks.setText(getString(R.string.app_name)+"http://questions.example:81/User/Question/Questions.aspx"+"?questionId="+list1.get(0));
			// 分享链接
			oks.setUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="+list1.get(0));
			// 评论
			oks.setComment(getString(R.string.app_name));
			// 网站名称
			oks.setSite(getString(R.string.app_name));
			// 网站地址
			oks.setSiteUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="+list1.get(0));
			
			// 启动分享GUI
			View windowView = getWindow().getDecorView();
			// The activity's decor view, covering the whole window, is passed as the view to
			// share.
			oks.setViewToShare(windowView);
			oks.show(this);
	}


	/**
	 * Runs on the background thread started in onCreate: builds the query, fetches the XML when
	 * online, caches it, and posts the result to the handler.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			new Bundle();
			FileHelper fileHelper = new FileHelper(QuestionAnalysisActivity.this);
			try {
				// Default user id, kept when no stored login is found.
				String Id = "00000000-0000-0000-0000-000000000000";
				// The stored user row, looked up by "loginName", supplies the user id sent to the
				// service.
				Users st = DbHelper.GetInstance().Selectdb("loginName");
				if (st != null) {
					Id = st.getUserId();
				}


				String xml = "";
				// The query is the exam id, user id and mode joined by commas, for example
				// "E1,U9,2".
				String userexamswhere = examid + "," + Id + ","+ type;
				if (NetworkAvailable.isNetworkAvailable(getApplication())) {
					// Only online runs call the service; offline, xml stays "" and the handler
					// falls back to the cache file.
					xml = WebServiceUtils.getService("GetData", "1",userexamswhere, "1", "19", "1");
					if (!xml.equals("") && xml != null) {
						// Saving under examid + "parse.xml" lets the handler read the data back by
						// the same name. An empty reply is not saved, so an older cached file
						// stays in place.
						fileHelper.saveQuestion(examid + "parse.xml", xml);
					}
				}
					// Posted whenever no exception was thrown, with the XML (possibly empty) as
					// payload; the handler uses the payload only as a non-null signal.
					msg.what = 7;
					msg.obj = xml;
					handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Message 0 falls to the handler's default branch, which shows the XML error
				// toast.
				handler.sendEmptyMessage(0);
			}
			// This runs whether or not the fetch threw. If it threw, an error message is posted
			// and no pages are built.
			progressdialog.dismiss();
		}
	};

	/**
	 * Overrides AppActivity's init hook with no action.
	 */
	@Override
	public void init() {

	}

	/**
	 * Overrides AppActivity's refresh hook; the parameters are ignored.
	 */
	@Override
	public void refresh(Object... param) {

	}

}
