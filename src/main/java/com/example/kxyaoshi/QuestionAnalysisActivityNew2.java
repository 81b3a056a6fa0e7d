/*
 * Shows a read-only review of a finished exam, one pager page per question, with the correct key,
 * the user's key, the analysis and the options drawn as disabled radio buttons or check boxes.
 * onCreate reads the question list, exam id and type from the launching Intent, builds the shared
 * image options and binds the header widgets, then calls handledata. handledata fills the shared
 * views list through hanlderView before attaching the adapter, and the adapter and page listener
 * read only that list and the counter TextView. A header button closes the screen and a share
 * button sends a screenshot of the window through the one-key share dialog. A separate Runnable
 * fetches the exam data from the web service, caches it to a file and reports it through a Handler
 * message.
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
import android.text.TextUtils;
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
import com.example.kxyaoshi.entity.QuestionParseNew1;
import com.example.kxyaoshi.entity.ToastCode;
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
 * Implements OnClickListener itself, so the close and share buttons both go through one onClick
 * that switches on the view id.
 */
public class QuestionAnalysisActivityNew2 extends AppActivity implements
		View.OnClickListener {
	/**
	 * Containers for a question's parent type, parent content and parent image, one pair for each
	 * question kind; hanlderView reassigns them for every page, so afterwards they point at the
	 * last page built of that kind.
	 */
	private LinearLayout parent_layouttitleparseid, parent_layouttitleparse_iamge,
			parent_multiplelayoutparseid, parent_multiplelayoutparse_iamge,
			parent_trueandflselayoutparseid, parent_trueandflselayoutparse_image;
	private TextView parent_title, parent_content;
	/**
	 * Per-page containers looked up again in each inflated view; like the parent fields, they hold
	 * only the most recently built page's widgets once hanlderView returns.
	 */
	private LinearLayout layoutcontent, layouttitle, multiplelayout,
			multiplechoicelayout, trueandflselayout, anslayout, multipleimagelayout,
			trueandflseimagelayout;
	private LinearLayout layoutimage;
	private ViewPager viewpager;
	private ImageButton imageViews, analysis_share;
	private LinearLayout tijiao, submit, skip, countlayout;
	private RadioButton radioButtonA, radioButtonB, radioButtonC, radioButtonD,
			radioButtonE, radioButtonTrue, radioButtonFalse;
	private TextView questiontype, questiontitle, questioncount, allTotalstation,
			questionparseText, questiontypeText, questionanserelayout,
			useranserelayout, countText, questionNosIng, lianstype;
	private CheckBox checkBoxA, checkBoxB, checkBoxC, checkBoxD, checkBoxE;
	private TextView multiplequestiontypeText, multiplequestionparseText,
			multiplequestionanserelayout, multipleuseranserelayout,
			trueandflsequestiontypeText, trueandflsequestionparseText,
			trueandflsequestionanserelayout, trueandflseuseranserelayout,
			multipleallTotalstation, trueandflseallTotalstation;
	/**
	 * Extras of the launching Intent; onCreate reads the list, exam id and type from it without a
	 * null check.
	 */
	private Bundle bun;
	private HashMap<String, List<String>> hashmap;
	private ProgressDialog progressdialog;
	private String examid, type, allfalse, examidkeyString, time;
	Handler handler = null;
	/**
	 * Pages built by hanlderView in question order, and the objects the adapter serves; position n
	 * is the n-th question of a handled kind, not the n-th entry of questionList.
	 */
	final ArrayList<View> views = new ArrayList<View>();
	/**
	 * Incremented once for each question that hanlderView finishes without an exception, whatever
	 * its kind.
	 */
	int i = 0;
	/**
	 * Option letters by index; single-choice options index this array directly, so a question with
	 * more than ten keys throws inside hanlderView.
	 */
	String[] arr = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J" };
	private ArrayList<QuestionParseNew1> questionList;
	private Chronometer chronometer;
	private DisplayImageOptions options;

	/**
	 * Serves the prebuilt views list; pages are created once in hanlderView and only attached to
	 * or detached from the pager here, never rebuilt.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {

			// Read when setAdapter runs; because every page is added before that, no
			// notifyDataSetChanged call is needed.
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		// Detaches only; the view stays in views and is reattached by instantiateItem when the
		// user swipes back.
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			// Returning the view as the key object is what lets isViewFromObject compare by
			// identity.
			return views.get(position);
		}
	};

	ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Positions are zero-based, so the first page shows 1, matching the total shown in
			// questionNosIng.
			countText.setText(String.valueOf(position + 1));
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	/**
	 * Order matters: inintView must bind viewpager, countText and questionNosIng before handledata
	 * writes to them.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parse);
		// Reports a custom event to the statistics service each time the screen is created.
		StatService.trackCustomEvent(this, "onCreate", "");
		bun = this.getIntent().getExtras();
		// Unchecked cast; the extra must be a Serializable ArrayList of QuestionParseNew1. A null
		// list makes the loop in hanlderView throw, which is caught and shown as the error toast,
		// leaving zero pages.
		questionList = (ArrayList<QuestionParseNew1>) bun
				.getSerializable("parsenewlist");
		// examid and type are used only by the Runnable below to build its web service request.
		examid = bun.getString("examidIds");
		type = bun.getString("type");
		// Built once and passed to every displayImage call, so question, option and parent images
		// all share the same placeholders and caching.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_ing) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_error) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.build();

		inintView();
		inintOnclick();
		handledata(questionList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause so each visit is reported with a start and an end.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Binds only the header and pager widgets of the activity layout; per-question widgets come
	 * from each inflated page in hanlderView.
	 */
	public void inintView() {
		lianstype = (TextView) this.findViewById(R.id.lianstype);
		// Fixed header label for this screen.
		lianstype.setText("错题重做");
		viewpager = (ViewPager) this.findViewById(R.id.viewPagerparse);
		imageViews = (ImageButton) this.findViewById(R.id.imgesv);
		countText = (TextView) this.findViewById(R.id.countTextparse);
		questionNosIng = (TextView) this.findViewById(R.id.questionNosIngparse);
		countlayout = (LinearLayout) this.findViewById(R.id.countlayoutparse);

		analysis_share = (ImageButton) this.findViewById(R.id.analysis_share);
	}

	/**
	 * Both buttons route to onClick, which dispatches on the view id.
	 */
	public void inintOnclick() {
		imageViews.setOnClickListener(this);
		analysis_share.setOnClickListener(this);
	}

	/**
	 * Pages must exist before the adapter is attached, since the adapter takes its count from
	 * views.
	 */
	public void handledata(ArrayList<QuestionParseNew1> data) {
		hanlderView(data);
		viewpager.setAdapter(pagerAdapter);
		viewpager.setOnPageChangeListener(pagelistener);
	}

	/**
	 * Builds one page for each question whose baseType is one of the three handled kinds and
	 * appends it to views; other kinds are skipped, so there can be fewer pages than questions.
	 * Everything runs in one try block: the first exception, such as a null baseType, a null user
	 * key on a multiple-choice or true/false question, or more than ten single-choice keys, stops
	 * the loop, keeps pages already built and shows the error toast, and the total count is then
	 * not set.
	 */
	public void hanlderView(ArrayList<QuestionParseNew1> questionList) {
		// 获取LayoutInflater对象
		LayoutInflater mLi = LayoutInflater.from(this);
		try {
			for (QuestionParseNew1 question : questionList) {
				// A null baseType throws on the equals calls below and ends the build.
				String baseType = question.getBaseType();
				String questionsSortType = question.getQuestionsSortType();
				// 对单选题的处理
				if (baseType.equals("单选类")) {

					// 根据布局文件实例化view
					View view1 = mLi.inflate(R.layout.activity_questiononeparse,
							null);
					// A parent block is added only when the question carries a parent type.
					if (question.getParentType() != null) {

						parent_layouttitleparseid = (LinearLayout) view1
								.findViewById(R.id.parent_layouttitleparse);
						parent_layouttitleparse_iamge = (LinearLayout) view1
								.findViewById(R.id.parent_layouttitleparse_iamge);
						parent_title = new TextView(this);
						// The text is cleaned by replaceAllString first, then
						// Html.fromHtml(...).toString() strips the markup to plain text for the
						// title.
						String parentTypetwo = RegularString.replaceAllString(question.getParentType());
						String parentTypethree = Html.fromHtml(parentTypetwo).toString();
						// Html.fromHtml(...).toString() returns a String even for empty input, so
						// this branch runs whenever a parent type exists.
						if (parentTypethree != null) {
							parent_layouttitleparseid.setVisibility(View.VISIBLE);
						}
						parent_title.setText(" (" + parentTypethree + ") ");
						parent_title.setTextColor(getResources().getColor(R.color.black));
						parent_title.setTextSize(17.0f);
						parent_layouttitleparseid.addView(parent_title);
						parent_content = new TextView(this);
						String parentContenttwo = RegularString.replaceAllString(question
								.getParentContent());
						// replaceAll treats the value from replaceregular as a regular expression
						// and removes every match; the stripped text decides whether a content
						// line is added, while the unstripped text is kept for the image lookup
						// below.
						String newparentContenttwo = parentContenttwo.replaceAll(
								RegularString.replaceregular(parentContenttwo), "");

						if (!newparentContenttwo.equals("")) {
							parent_content.setText(Html
									.fromHtml(newparentContenttwo).toString());
							parent_content.setTextColor(getResources().getColor(R.color.black));
							parent_content.setTextSize(17.0f);
							parent_layouttitleparseid.addView(parent_content);
							parent_layouttitleparseid.setVisibility(View.VISIBLE);
						}

						// RegularString.regular pulls the image address out of the unstripped
						// content; both the text "null" and an empty string mean there is none.
						if (!RegularString.regular(parentContenttwo).equals("null")
								&& !RegularString.regular(parentContenttwo)
										.equals("")) {

							ImageView iv = new ImageView(this);

							// Loads asynchronously through the inherited imageLoader with the
							// shared options; enterDetailImage is then handed the same view and
							// address.
							imageLoader.displayImage(RegularString.regular(parentContenttwo), iv, options);
							parent_layouttitleparse_iamge.addView(iv);
							RegularString.enterDetailImage(iv,
									RegularString.regular(parentContenttwo), this);
							parent_layouttitleparse_iamge
									.setVisibility(View.VISIBLE);
						}
					}
					
					// Looked up in this page's view, so the fields end up pointing at the last
					// single-choice page.
					layouttitle = (LinearLayout) view1
							.findViewById(R.id.layouttitleparse);
					layoutcontent = (LinearLayout) view1
							.findViewById(R.id.layoutcontentparse);
					layoutimage = (LinearLayout) view1
							.findViewById(R.id.layoutimageparse);
					// 记录题目序号
					questiontype = new TextView(this);
					// Sort number shown in brackets before the title.
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(R.color.black));
					questiontype.setTextSize(17.0f);
					layouttitle.addView(questiontype);
					// 记录题目标题
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString.replaceAllString(question
							.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo.replaceAll(
							RegularString.replaceregular(questionsContenttwo), "");
					// The single-choice title keeps the Spanned from fromHtml, so simple
					// formatting survives; the other two kinds set the stripped string directly.
					questiontitle.setText(Html.fromHtml(newquestionsContenttwo));
					questiontitle.setTextColor(getResources().getColor(R.color.black));
					questiontitle.setTextSize(17.0f);
					layouttitle.addView(questiontitle);

					if (!RegularString.regular(questionsContenttwo).equals("null")
							&& !RegularString.regular(questionsContenttwo).equals("")) {

						ImageView iv = new ImageView(this);
						imageLoader.displayImage(RegularString.regular(questionsContenttwo), iv, options);
						layoutimage.addView(iv);
						RegularString.enterDetailImage(iv,
								RegularString.regular(questionsContenttwo), this);
					}
					questionanserelayout = (TextView) view1
							.findViewById(R.id.questionanserelayout);
					useranserelayout = (TextView) view1
							.findViewById(R.id.useranserelayout);

					questionanserelayout.setText(String.valueOf(question
							.getCorrectKeykey()));
					String userString = String.valueOf(question
							.getUseranswerkey());
					// An empty key or the unanswered marker is shown as a blank instead of the raw
					// value.
					if (!TextUtils.isEmpty(userString) && !"未做答".equals(userString)) {
						useranserelayout.setText(userString);
					} else {
						useranserelayout.setText(" ");
					}

					questionparseText = (TextView) view1
							.findViewById(R.id.questionparseText);
					// A null analysis shows nothing; otherwise the markup is stripped and the text
					// passed through replaceAllStr before display.
					if (question.getAnalyes() != null) {
						String analyestwo = RegularString.replaceAllString(question
								.getAnalyes());
						questionparseText.setText(ReplaceAllStringUtill.replaceAllStr(Html
								.fromHtml(analyestwo).toString()));
					} else {
						questionparseText.setText("");
					}
					// The group is created in code, and every option, spacer and image is added to
					// it in order.
					RadioGroup group = new RadioGroup(this);
					// radiobutton的设置
					for (int j = 0; j < question.getSelectKeys().size(); j++) {
						String sk = question.getSelectKeys().get(j);
						RadioButton rb = new RadioButton(this);
						// Ids 1 to n only need to be unique within this group for RadioGroup to
						// track the checked button; the same ids repeat on every page.
						rb.setId(j + 1);
						rb.setTag(arr[j]);
						rb.setTextColor(getResources().getColor(R.color.black));
						String keyContenttwo = RegularString.replaceAllString(sk);
						// Disabled so the page is read-only.
						rb.setEnabled(false);
						// Each letter gets its own button drawable. The user's choice is matched
						// by exact string equality, so a stored key of "A" checks only option A,
						// and "a" checks nothing.
						if (arr[j].equals("A")) {
							
							rb.setButtonDrawable(R.drawable.redaio);
							if (("A").equals(question.getUseranswerkey())) {
								// A button checked before it is added is picked up by
								// RadioGroup.addView as the group's checked id.
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (arr[j].equals("B")) {
							rb.setButtonDrawable(R.drawable.b_redaiobutton);
							if (("B").equals(question.getUseranswerkey())) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (arr[j].equals("C")) {
							rb.setButtonDrawable(R.drawable.c_rediobutton);
							if (("C").equals(question.getUseranswerkey())) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (arr[j].equals("D")) {
							rb.setButtonDrawable(R.drawable.d_rediobutton);
							if (("D").equals(question.getUseranswerkey())) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));

							}
						} else if (arr[j].equals("E")) {
							rb.setButtonDrawable(R.drawable.e_rediobutton);
							if (("E").equals(question.getUseranswerkey())) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (arr[j].equals("F")) {
							rb.setButtonDrawable(R.drawable.f_rediobutton);
							if (("F").equals(question.getUseranswerkey())) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (arr[j].equals("G")) {
							rb.setButtonDrawable(R.drawable.g_rediobutton);
							if (("G").equals(question.getUseranswerkey())) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (arr[j].equals("H")) {
							rb.setButtonDrawable(R.drawable.h_rediobutton);
							if (("H").equals(question.getUseranswerkey())) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (arr[j].equals("I")) {
							rb.setButtonDrawable(R.drawable.i_rediobutton);
							if (("I").equals(question.getUseranswerkey())) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (arr[j].equals("J")) {
							rb.setButtonDrawable(R.drawable.j_rediobutton);
							if (("J").equals(question.getUseranswerkey())) {
								rb.setChecked(true);
								rb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						}

						// Image markup is removed from the option text the same way as from the
						// title.
						String newkeyContenttwo = keyContenttwo.replaceAll(
								RegularString.replaceregular(keyContenttwo), "");
						// When the option has text, this colour replaces the highlight colour set
						// above, so only the checked state marks the user's choice; an invisible
						// TextView goes in ahead of the button as a spacer.
						if (!newkeyContenttwo.equals("")) {
							rb.setText(" " + Html.fromHtml(newkeyContenttwo));
							rb.setTextColor(getResources().getColor(R.color.qianhui));
							TextView text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							group.addView(text);
						}
						// Image-only options still add the button, with no text.
						group.addView(rb);
						

						// The option image is placed right after its button inside the group.
						if (!RegularString.regular(keyContenttwo).equals("null")
								&& !RegularString.regular(keyContenttwo).equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(RegularString.regular(keyContenttwo), iv, options);
							group.addView(iv);
							RegularString.enterDetailImage(iv,
									RegularString.regular(keyContenttwo), this);
						}

					}
					// Added once, after all options, so the layout gets the finished group.
					layoutcontent.addView(group);

					// 添加在view数组中
					views.add(view1);
					// Disabling a group does not disable its children, which is why each button
					// was disabled individually above.
					group.setEnabled(false);
				}
				// 对多选题的操作
				else if (baseType.equals("多选类")) {

					// 根据布局文件实例化view
					View view1 = mLi.inflate(R.layout.activity_questiontwoparse,
							null);
					// The parent title is always added here, but the row is made visible only when
					// the stripped content is non-empty or an image is found.
					if (question.getParentType() != null) {
						parent_multiplelayoutparseid = (LinearLayout) view1
								.findViewById(R.id.parent_multiplelayoutparse);
						parent_multiplelayoutparse_iamge = (LinearLayout) view1
								.findViewById(R.id.parent_multiplelayoutparse_iamge);
						parent_title = new TextView(this);
						String parentTypetwo = RegularString.replaceAllString(question.getParentType());
						String parentTypethree = Html.fromHtml(parentTypetwo).toString();
						parent_title.setText(" (" + parentTypethree + ") ");
						parent_title.setTextColor(getResources().getColor(R.color.black));
						parent_title.setTextSize(17.0f);
						parent_multiplelayoutparseid.addView(parent_title);
						parent_content = new TextView(this);
						String parentContenttwo = RegularString.replaceAllString(question
								.getParentContent());
						String newparentContenttwo = parentContenttwo.replaceAll(
								RegularString.replaceregular(parentContenttwo), "");

						// The emptiness test and the rendered text both use the content with
						// images removed.
						if (!newparentContenttwo.equals("")) {
							parent_content.setText(Html.fromHtml(
									newparentContenttwo).toString());
							parent_content.setTextColor(getResources().getColor(R.color.black));
							parent_content.setTextSize(17.0f);
							parent_multiplelayoutparseid.addView(parent_content);
							parent_multiplelayoutparseid
									.setVisibility(View.VISIBLE);
						}

						if (!RegularString.regular(parentContenttwo).equals("null")
								&& !RegularString.regular(parentContenttwo)
										.equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(RegularString.regular(parentContenttwo), iv, options);
							parent_multiplelayoutparse_iamge.addView(iv);
							RegularString.enterDetailImage(iv,
									RegularString.regular(parentContenttwo), this);
							parent_multiplelayoutparse_iamge
									.setVisibility(View.VISIBLE);
						}
					}
					// Looked up per page, so the fields end up pointing at the last
					// multiple-choice page.
					multiplelayout = (LinearLayout) view1
							.findViewById(R.id.multiplelayoutparse);
					multiplechoicelayout = (LinearLayout) view1
							.findViewById(R.id.multiplechoicelayoutparse);
					multipleimagelayout = (LinearLayout) view1
							.findViewById(R.id.multipleimagelayoutparse);
					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(R.color.black));
					questiontype.setTextSize(17.0f);
					multiplelayout.addView(questiontype);
					// 记录题目标题
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString.replaceAllString(question
							.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo.replaceAll(
							RegularString.replaceregular(questionsContenttwo), "");
					// Set as a plain string, without Html conversion.
					questiontitle.setText(newquestionsContenttwo);
					questiontitle.setTextColor(getResources().getColor(R.color.black));
					questiontitle.setTextSize(17.0f);
					multiplelayout.addView(questiontitle);
					if (!RegularString.regular(questionsContenttwo).equals("null")
							&& !RegularString.regular(questionsContenttwo).equals("")) {
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(RegularString.regular(questionsContenttwo), iv, options);
						multipleimagelayout.addView(iv);
						// This image row is made visible explicitly when an image exists.
						multipleimagelayout.setVisibility(View.VISIBLE);
						RegularString.enterDetailImage(iv,
								RegularString.regular(questionsContenttwo), this);
					}
					multiplequestionanserelayout = (TextView) view1
							.findViewById(R.id.multiplequestionanserelayout);
					multipleuseranserelayout = (TextView) view1
							.findViewById(R.id.multipleuseranserelayout);

					multiplequestionanserelayout.setText(String.valueOf(question
							.getCorrectKeykey()));
					String multipleuserString = String.valueOf(question
							.getUseranswerkey());
					// A lone "." or the unanswered marker counts as no answer; anything else has
					// its markup stripped and is cleaned before display.
					if (multipleuserString.equals(".")
							|| "未做答".equals(multipleuserString)) {
						multipleuseranserelayout.setText(" ");
					} else {
						multipleuseranserelayout
								.setText(ReplaceAllStringUtill
										.replaceAllStr(Html
												.fromHtml(multipleuserString)
												.toString()));
					}

					multiplequestionparseText = (TextView) view1
							.findViewById(R.id.multiplequestionparseText);
					if (question.getAnalyes() != null) {
						String analyestwo = RegularString.replaceAllString(question
								.getAnalyes());
						multiplequestionparseText
								.setText(ReplaceAllStringUtill
										.replaceAllStr(Html.fromHtml(
												analyestwo).toString()));
					} else {
						multiplequestionparseText.setText("");
					}
					// checkbox的设置
					for (int j = 0; j < question.getSelectKeys().size(); j++) {
						String sk = question.getSelectKeys().get(j);
						CheckBox cb = new CheckBox(this);
						String keyContenttwo = RegularString
								.replaceAllString(sk);
						cb.setEnabled(false);
						if (j == 0) {
							cb.setButtonDrawable(R.drawable.checkbox_a);
							// contains is a substring test, so a stored answer of "AC" checks both
							// A and C; a null answer key throws here and ends the build.
							if (question.getUseranswerkey().contains("A")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (j == 1) {
							cb.setButtonDrawable(R.drawable.checkbox_b);
							if (question.getUseranswerkey().contains("B")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (j == 2) {
							cb.setButtonDrawable(R.drawable.checkbox_c);
							if (question.getUseranswerkey().contains("C")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (j == 3) {
							cb.setButtonDrawable(R.drawable.checkbox_d);
							if (question.getUseranswerkey().contains("D")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (j == 4) {
							cb.setButtonDrawable(R.drawable.checkbox_e);
							if (question.getUseranswerkey().contains("E")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (j == 5) {
							cb.setButtonDrawable(R.drawable.checkbox_f);
							if (question.getUseranswerkey().contains("F")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (j == 6) {
							cb.setButtonDrawable(R.drawable.checkbox_g);
							if (question.getUseranswerkey().contains("G")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (j == 7) {
							cb.setButtonDrawable(R.drawable.checkbox_h);
							if (question.getUseranswerkey().contains("H")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (j == 8) {
							cb.setButtonDrawable(R.drawable.checkbox_i);
							if (question.getUseranswerkey().contains("I")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						} else if (j == 9) {
							cb.setButtonDrawable(R.drawable.checkbox_j);
							if (question.getUseranswerkey().contains("J")) {
								cb.setChecked(true);
								cb.setTextColor(getResources().getColor(R.color.qianlan));
							}
						}

						// Runs after the checks above, so every option ends up black, including
						// the selected ones.
						cb.setTextColor(getResources().getColor(R.color.black));
						String newkeyContenttwo = keyContenttwo.replaceAll(
								RegularString.replaceregular(keyContenttwo), "");
						// Only options with text get a spacer and a label; image-only options get
						// just the box.
						if (!newkeyContenttwo.equals("")) {
							cb.setText(" "
									+ Html.fromHtml(newkeyContenttwo).toString());
							TextView text = new TextView(this);
							text.setVisibility(View.INVISIBLE);
							multiplechoicelayout.addView(text);
						}
						// The box is added after its spacer and before its image.
						multiplechoicelayout.addView(cb);
						
						if (!RegularString.regular(keyContenttwo).equals("null")
								&& !RegularString.regular(keyContenttwo).equals("")) {
							ImageView iv = new ImageView(this);
							imageLoader.displayImage(RegularString.regular(keyContenttwo), iv, options);
							multiplechoicelayout.addView(iv);
							RegularString.enterDetailImage(iv,
									RegularString.regular(keyContenttwo), this);
						}
					}
					// 添加在view数组中
					views.add(view1);
				} else if (baseType.equals("判断类")) {

					// 根据布局文件实例化view
					View view1 = mLi.inflate(
							R.layout.activity_questionthreeparse, null);
					// For true/false, "." or null marks a missing parent.
					if (question.getParentType() != null && !question.getParentType().equals(".")) {
						// Here the parent type and content are shown without Html conversion, and
						// no parent image is looked up.
						parent_trueandflselayoutparseid = (LinearLayout) view1
								.findViewById(R.id.parent_trueandflselayoutparse);
						parent_trueandflselayoutparse_image = (LinearLayout) view1
								.findViewById(R.id.parent_trueandflselayoutparse_image);
						parent_title = new TextView(this);
						String parentTypetwo = RegularString.replaceAllString(question.getParentType());
						parent_title.setText(" (" + parentTypetwo + ") ");
						parent_title.setTextColor(getResources().getColor(R.color.black));
						parent_title.setTextSize(17.0f);
						parent_trueandflselayoutparseid.addView(parent_title);
						parent_content = new TextView(this);
						String parentContenttwo = RegularString.replaceAllString(question
								.getParentContent());
						String newparentContenttwo = parentContenttwo.replaceAll(
								RegularString.replaceregular(parentContenttwo), "");

						if (!newparentContenttwo.equals("")) {
							parent_content.setText(newparentContenttwo);
							parent_content.setTextColor(getResources().getColor(R.color.black));
							parent_content.setTextSize(17.0f);
							parent_trueandflselayoutparseid.addView(parent_content);
							parent_trueandflselayoutparseid
									.setVisibility(View.VISIBLE);
						}
					}
					
					// Looked up per page, so the fields end up pointing at the last true/false
					// page.
					trueandflselayout = (LinearLayout) view1
							.findViewById(R.id.trueandflselayoutparse);
					anslayout = (LinearLayout) view1
							.findViewById(R.id.anslayoutparse);
					trueandflseimagelayout = (LinearLayout) view1
							.findViewById(R.id.trueandflseimagelayoutparse);
					// 记录题目序号
					questiontype = new TextView(this);
					questiontype.setText("( " + questionsSortType + " ) ");
					questiontype.setTextColor(getResources().getColor(R.color.black));
					questiontype.setTextSize(17.0f);
					trueandflselayout.addView(questiontype);
					// 记录题目标题
					questiontitle = new TextView(this);
					String questionsContenttwo = RegularString.replaceAllString(question
							.getQuestionsContent());
					String newquestionsContenttwo = questionsContenttwo.replaceAll(
							RegularString.replaceregular(questionsContenttwo), "");
					questiontitle.setText(newquestionsContenttwo);
					questiontitle.setTextColor(getResources().getColor(R.color.black));
					questiontitle.setTextSize(17.0f);
					trueandflselayout.addView(questiontitle);
					if (!RegularString.regular(questionsContenttwo).equals("null")
							&& !RegularString.regular(questionsContenttwo).equals("")) {
						ImageView iv = new ImageView(this);
						imageLoader.displayImage(RegularString.regular(questionsContenttwo), iv, options);
						trueandflseimagelayout.addView(iv);
						trueandflseimagelayout.setVisibility(View.VISIBLE);
						RegularString.enterDetailImage(iv,
								RegularString.regular(questionsContenttwo), this);
					}
					trueandflsequestionanserelayout = (TextView) view1
							.findViewById(R.id.trueandflsequestionanserelayout);
					trueandflseuseranserelayout = (TextView) view1
							.findViewById(R.id.trueandflseuseranserelayout);
					trueandflsequestionanserelayout.setText(String
							.valueOf(question.getCorrectKeykey()));
					String trueandString = String.valueOf(question
							.getUseranswerkey());
					System.out.println(trueandString);
					// An empty key or the unanswered marker is shown as blank space.
					if (!TextUtils.isEmpty(trueandString)
							&& !"未做答".equals(trueandString)) {
						trueandflseuseranserelayout.setText(trueandString);
					} else {
						trueandflseuseranserelayout.setText("  ");
					}

					trueandflsequestionparseText = (TextView) view1
							.findViewById(R.id.trueandflsequestionparseText);
					if (question.getAnalyes() != null) {
						String analyestwo = RegularString.replaceAllString(question
								.getAnalyes());
						trueandflsequestionparseText
								.setText(ReplaceAllStringUtill
										.replaceAllStr(Html.fromHtml(
												analyestwo).toString()));
					} else {
						trueandflsequestionparseText.setText("");
					}

					// Unlike the single-choice branch, the group and both buttons come from the
					// inflated layout rather than being created in code.
					RadioGroup groups = (RadioGroup) anslayout
							.findViewById(R.id.radioGroup);

					radioButtonTrue = (RadioButton) anslayout
							.findViewById(R.id.radioButtonTrue);
					radioButtonFalse = (RadioButton) anslayout
							.findViewById(R.id.radioButtonFalse);
					radioButtonTrue.setButtonDrawable(R.drawable.redaio);
					radioButtonFalse
							.setButtonDrawable(R.drawable.b_redaiobutton);
					radioButtonTrue.setTextColor(getResources().getColor(R.color.black));
					radioButtonFalse.setTextColor(getResources().getColor(R.color.black));
					// Added before the answer is applied; the same view object is stored, so the
					// order does not change what the page shows.
					views.add(view1);
					// A user key of "0" selects False and "1" selects True; any other value leaves
					// both unchecked, and a null key throws and ends the build.
					if (question.getUseranswerkey().equals("0")) {
						radioButtonFalse.setChecked(true);
						radioButtonFalse
								.setButtonDrawable(R.drawable.checkbox_lan);
						radioButtonFalse.setTextColor(getResources().getColor(R.color.qianlan));
					} else if (question.getUseranswerkey().equals("1")) {
						radioButtonTrue.setChecked(true);
						radioButtonTrue
								.setButtonDrawable(R.drawable.checkbox_lan);
						radioButtonTrue.setTextColor(getResources().getColor(R.color.qianlan));
					}
					// The group's enabled state does not reach its children, so both buttons are
					// disabled separately.
					groups.setEnabled(false);
					radioButtonTrue.setEnabled(false);
					radioButtonFalse.setEnabled(false);
				}
				// Counts only questions that reached the end of their branch without throwing.
				i++;
			}
			// 设置界面上的总题数
			questionNosIng.setText(String.valueOf(views.size()));

		} catch (Exception e) {
			// Pages already in views stay in place; the toast text comes from ToastCode.
			e.printStackTrace();
			Toast.makeText(this, ToastCode.getXmlerror(), Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onClick(View view) {
		// Both ids were registered in inintOnclick; any other view is ignored.
		switch (view.getId()) {
		case R.id.imgesv:
			// Closes this screen and returns to the one below it.
			this.finish();
			break;
		case R.id.analysis_share:
			onClickShare();
			break;
		default:
			break;
		}
	}

	/**
	 * Overrides from AppActivity left empty; everything is set up in onCreate.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * Looks up the local user, requests the exam data from the web service when a network is
	 * available, caches a non-empty reply to a file named after the exam id, and posts the reply
	 * to handler as message 7.
	 */
	Runnable runnable = new Runnable() {
		public void run() {

			Message msg = new Message();
			Bundle b = new Bundle();
			FileHelper fileHelper = new FileHelper(QuestionAnalysisActivityNew2.this);

			try {

				// 获取本地用户ID
				Users users = DbHelper.GetInstance().Selectdb("loginName");
				String UserId = "00000000-0000-0000-0000-000000000000";
				if (users != null) {
					UserId = users.getUserId();
				}
				// 第一次传输id
				String data1 = "";
				// The request argument is the exam id, user id and type joined by commas in that
				// order; a null examid or type is sent as the text null.
				String whereXml = examid + "," + UserId + "," + type;
				// 判断有没有网络
				if (NetworkAvailable
						.isNetworkAvailable(QuestionAnalysisActivityNew2.this.getApplication())) {
					
					data1 = WebServiceUtils.getService(
							"GetData", "1", whereXml, "1", "19"
									, "1");
					System.out.println("我是返回的模拟考试数据whereXml"+whereXml);
					System.out.println("我是返回的模拟考试数据data1"+data1);
					if (data1 != null && !data1.equals("")) {
						// Only a non-empty reply is cached, under the exam id followed by
						// parse.xml, so exam id 12 gives 12parse.xml.
						fileHelper.saveQuestion(examid+"parse.xml", data1);
					}
				}

				// Sent even when offline or when the service returned nothing, in which case obj
				// is the empty string.
				msg.what = 7;
				msg.obj = data1;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try block, so the dialog is dismissed both after success and after a
			// caught exception.
			progressdialog.dismiss();
		}
	};

	// 显示分享
	private void onClickShare() {

		// The share SDK is initialised before the share object is built and configured.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setSilent(false);

		// 设置对话框风格
		oks.setDialogMode();
		// 通知栏标题
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// 标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://www.sharesite.example");
		// text是分享文本
		oks.setText(getString(R.string.app_name));

		// The app name serves as title text, comment and site name alike.
		oks.setComment(getString(R.string.app_name));
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 截屏
		View windowView = getWindow().getDecorView();
		// 获得需要分享的截屏
		oks.setViewToShare(windowView);
		// 启动分享GUI
		oks.show(this);
	}

}
