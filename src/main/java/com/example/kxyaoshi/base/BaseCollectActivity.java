/*
 * Base for screens that page through saved (collected) questions. onCreate reads the stored user
 * from DbHelper to choose userId and questionstype and keeps the defaults when that fails.
 * initView binds the pager and counters, and createTestPage builds one page per question for
 * testPages. A page shows the type label, the question stem and any scenario, each with its image,
 * then the options: radio buttons for single-choice and true/false questions and check boxes for
 * multi-choice, each tagged with its answer key. The class also compares answers, joins answer
 * letters and shares a question.
 */
package com.example.kxyaoshi.base;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.util.CollectUtil;
import com.example.kxyaoshi.util.ReplaceAllStringUtill;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 收藏题目界面的基类：每道收藏题一页，放在collect_vp中
 */
public abstract class BaseCollectActivity extends AppActivity implements View.OnClickListener {
	/**
	 * Radio option icons by position, so at most ten options are supported: option i gets icon i.
	 */
	private int[] icons = { R.drawable.redaio, R.drawable.b_redaiobutton,
			R.drawable.c_rediobutton, R.drawable.d_rediobutton,
			R.drawable.e_rediobutton, R.drawable.f_rediobutton,
			R.drawable.g_rediobutton, R.drawable.h_rediobutton,
			R.drawable.i_rediobutton, R.drawable.j_rediobutton };
	/**
	 * Check box icons by position, matched to optionsKeys index by index.
	 */
	protected int[] cbIcons = { R.drawable.checkbox_a, R.drawable.checkbox_b,
			R.drawable.checkbox_c, R.drawable.checkbox_d, R.drawable.checkbox_e,
			R.drawable.checkbox_f, R.drawable.checkbox_g, R.drawable.checkbox_h,
			R.drawable.checkbox_i, R.drawable.checkbox_j };
	/**
	 * Answer letters by option position, used as tags on both radio buttons and check boxes.
	 */
	protected String[] optionsKeys = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
	// 判断题的答案：1正确，0错误
	private String[] trueOrFalseKeys = { "1", "0" };

	protected SharedPreferences sp;
	protected Users users;
	protected String userId = "00000000-0000-0000-0000-000000000000";
	/**
	 * These defaults stay when no stored user is found or the matching field is empty.
	 */
	protected String questionstype = "1";

	protected ArrayList<Collect> collects;
	protected ArrayList<View> testPages = new ArrayList<View>();
	protected ViewPager collect_vp;
	protected TextView current_count_tv;
	protected TextView collect_sum_tv;
	// 当前所建页面的选项区
	protected LinearLayout option_ll;
	protected int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_analysis);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// The stored user is looked up under "loginName"; a null result keeps both defaults.
		users = DbHelper.GetInstance().Selectdb("loginName");
		if (users != null) {
			if (!TextUtils.isEmpty(users.getUserId())) {
				userId = users.getUserId();
			}
			if (!TextUtils.isEmpty(users.getYaoType())) {
				questionstype = users.getYaoType();
			}
		}
	}

	protected void initView() {
		collect_vp = (ViewPager) findViewById(R.id.collect_vp);
		current_count_tv = (TextView) findViewById(R.id.current_count_tv);
		collect_sum_tv = (TextView) findViewById(R.id.collect_sum_tv);
		findViewById(R.id.back_ibtn).setOnClickListener(this);
	}

	/**
	 * 生成一道题的页面：题型、题干、情景、选项
	 */
	protected View createTestPage(Collect collect) {
		View testPage = View.inflate(getApplicationContext(), R.layout.view_test, null);
		LinearLayout topic_ll = (LinearLayout) testPage.findViewById(R.id.topic_ll);
		LinearLayout topic_ll_iv = (LinearLayout) testPage.findViewById(R.id.topic_ll_iv);
		// option_ll is reassigned for every page, so it always points at the page being built;
		// createMultipleChoiceOption adds to it and needs it set first.
		option_ll = (LinearLayout) testPage.findViewById(R.id.option_ll);
		layoutAddTv(" (" + collect.getQuestionsSortType() + ") ", topic_ll);// 题型
		layoutAddTv(collect.getQuestionsContent(), topic_ll);// 题目
		layoutAddIv(collect.getQuestionsContent(), topic_ll_iv);// 图片
		// The scenario block is made visible and filled only for scenario-type questions.
		if ("情景类".equals(collect.getExamInfoType())) {
			LinearLayout scene_ll = (LinearLayout) testPage.findViewById(R.id.scene_ll);
			scene_ll.setVisibility(View.VISIBLE);
			layoutAddTv(" (" + collect.getExamInfoType() + ")", scene_ll);// 情景
			layoutAddTv(collect.getParentContent(), scene_ll);
			layoutAddIv(collect.getParentContent(), (LinearLayout) testPage.findViewById(R.id.scene_ll_iv));
		}
		// A null base type becomes empty and spaces are trimmed, so a type matching none of the
		// three branches builds a page with no options.
		String baseType = collect.getBaseType() == null ? "" : collect.getBaseType().trim();
		if ("单选类".equals(baseType)) {
			option_ll.addView(createIndividualChoicOption(getSelectionOptions(collect), collect));
		} else if ("判断类".equals(baseType)) {
			// True/false options use two fixed labels, and createIndividualChoicOption tags them
			// "1" and "0".
			ArrayList<String> selectionOptions = new ArrayList<String>();
			selectionOptions.add("正确");
			selectionOptions.add("错误");
			option_ll.addView(createIndividualChoicOption(selectionOptions, collect));
		} else if ("多选类".equals(baseType)) {
			createMultipleChoiceOption(getSelectionOptions(collect), collect);
		}
		return testPage;
	}

	/**
	 * 收藏题的选项A~J，空的不要
	 */
	private ArrayList<String> getSelectionOptions(Collect c) {
		// Only non-empty option texts are kept, and the literal text "null" is also skipped; later
		// options close up, so if B is empty, C's text is shown and tagged as B.
		String[] keys = { c.getSelectKeyA(), c.getSelectKeyB(), c.getSelectKeyC(),
				c.getSelectKeyD(), c.getSelectKeyE(), c.getSelectKeyF(),
				c.getSelectKeyG(), c.getSelectKeyH(), c.getSelectKeyI(),
				c.getSelectKeyJ() };
		ArrayList<String> selectionOptions = new ArrayList<String>();
		for (String key : keys) {
			if (!TextUtils.isEmpty(key) && !"null".equals(key)) {
				selectionOptions.add(key);
			}
		}
		return selectionOptions;
	}

	protected RadioButton createRB() {
		return new RadioButton(this);
	}

	/**
	 * 单选题、判断题：按钮的tag为选项字母（判断题为1/0）
	 */
	@SuppressLint("NewApi")
	protected RadioGroup createIndividualChoicOption(ArrayList<String> selectionOptions, Collect c) {
		// True/false questions are tagged with "1" and "0", all others with letters; e.g. 正确 gets
		// "1" and 错误 gets "0".
		String[] keys = "判断类".equals(c.getBaseType() == null ? "" : c.getBaseType().trim())
				? trueOrFalseKeys : optionsKeys;
		RadioGroup rg = new RadioGroup(this);
		rg.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < selectionOptions.size(); i++) {
			RadioButton rb = createRB();
			int v = CollectUtil.dip2px(10, this);
			rb.setPaddingRelative(0, v, 0, v);
			// Radio ids run from 1 to n by position.
			rb.setId(i + 1);
			rb.setTag(keys[i]);
			// A BitmapDrawable with a null bitmap draws nothing, removing the default radio circle
			// so the lettered icon on the left is the only marker.
			rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
			Drawable drawable = getResources().getDrawable(icons[i]);
			// setCompoundDrawables draws nothing unless bounds are set, so the icon's natural size
			// is used.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			rb.setCompoundDrawables(drawable, null, null, null);
			rb.setText(cleanText(selectionOptions.get(i)));
			rb.setTextColor(getResources().getColor(R.color.qianhui));
			rg.addView(rb);
			// An option's image is added to the group right after its button, so image views sit
			// between the radio buttons.
			layoutAddIv(selectionOptions.get(i), rg);// 选项图片
		}
		return rg;
	}

	/**
	 * 多选题的一个选项，默认不可点（只看）
	 */
	protected CheckBox createCBOption(ArrayList<String> selectionOptions, String[] optionsKey, Collect c) {
		CheckBox cb = new CheckBox(this);
		// Not clickable by default, so the saved page is view-only unless a subclass overrides
		// this method.
		cb.setClickable(false);
		return cb;
	}

	/**
	 * 多选题：选项加到option_ll
	 */
	@SuppressLint("NewApi")
	protected void createMultipleChoiceOption(ArrayList<String> selectionOptions, Collect c) {
		for (int i = 0; i < selectionOptions.size(); i++) {
			CheckBox cb = createCBOption(selectionOptions, optionsKeys, c);
			cb.setText(cleanText(selectionOptions.get(i)));
			cb.setTextColor(getResources().getColor(R.color.qianhui));
			// Check box ids start at 0, while radio button ids start at 1.
			cb.setId(i);
			cb.setTag(optionsKeys[i]);
			cb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
			Drawable drawable = getResources().getDrawable(cbIcons[i]);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			cb.setCompoundDrawables(drawable, null, null, null);
			int v = CollectUtil.dip2px(10, this);
			cb.setPaddingRelative(0, v, 0, v);
			option_ll.addView(cb);
			layoutAddIv(selectionOptions.get(i), option_ll);
		}
	}

	/**
	 * Runs CollectUtil.CleanStr, turns the HTML into plain text, then applies replaceAllStr; null
	 * or empty input gives an empty string.
	 */
	private String cleanText(String text) {
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		String html = Html.fromHtml(CollectUtil.CleanStr(text)).toString();
		return ReplaceAllStringUtill.replaceAllStr(html);
	}

	/**
	 * 内容中有图片时加一张图
	 */
	protected void layoutAddIv(String content, LinearLayout ll) {
		if (TextUtils.isEmpty(content)) {
			return;
		}
		// Adds at most one image per call; the container is made visible only when catchUrl finds
		// a URL, and the shared ImageLoader then loads it into the new view.
		String url = CollectUtil.catchUrl(content);
		if (!TextUtils.isEmpty(url)) {
			ll.setVisibility(View.VISIBLE);
			ImageView iv = new ImageView(this);
			imageLoader.displayImage(url, iv);
			ll.addView(iv);
		}
	}

	private void layoutAddTv(String text, LinearLayout ll) {
		// Text is added only when something remains after CleanStr; it is rendered as HTML at 17
		// sp.
		if (!TextUtils.isEmpty(CollectUtil.CleanStr(text))) {
			TextView tv = new TextView(this);
			tv.setText(Html.fromHtml(CollectUtil.CleanStr(text)));
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setTextSize(17);
			ll.addView(tv);
		}
	}

	/**
	 * 判断用户答案是否与标准答案一致
	 */
	public boolean SingleSelectionAnswer(String StandardAnswer, String UserAnswer) {
		// Exact, case-sensitive match, and null on either side counts as wrong; e.g. "A,C" against
		// "A,C" is true but "A,C" against "C,A" is false.
		return StandardAnswer != null && UserAnswer != null && StandardAnswer.equals(UserAnswer);
	}

	/**
	 * 字母以逗号连接，如A,C；一个都没有时为"考生答案"（未答）
	 */
	public static String charTostring(char[] chars) {
		// The first character replaces the placeholder and later ones are appended after commas;
		// e.g. {'A','C'} gives "A,C", and an empty array keeps "考生答案".
		String RtString = "考生答案";
		for (int i = 0; i < chars.length; i++) {
			if (i > 0) {
				RtString = RtString + "," + chars[i];
			} else {
				RtString = chars[i] + "";
			}
		}
		return RtString;
	}

	/**
	 * 分享题目，list.get(0)为题目ID
	 */
	public void onClickShare(List<String> list) {
		// The list must hold the question id at index 0. The SDK is initialized on every share,
		// the same question page address with that id is used for the title link, text, link and
		// site link, and the whole window is passed as the view to share.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);
		oks.setDialogMode();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="
				+ list.get(0));
		oks.setText(getString(R.string.app_name)
				+ "http://questions.example:81/User/Question/Questions.aspx"
				+ "?questionId=" + list.get(0));
		oks.setUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="
				+ list.get(0));
		oks.setComment(getString(R.string.app_name));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://questions.example:81/User/Question/Questions.aspx?questionId="
				+ list.get(0));
		oks.setViewToShare(getWindow().getDecorView());
		oks.show(this);
	}

	/**
	 * Empty implementations, so subclasses need not implement AppActivity's init and refresh.
	 */
	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
