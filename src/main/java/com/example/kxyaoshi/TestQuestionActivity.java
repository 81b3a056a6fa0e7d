/*
 * Runs one practice session: it picks the exam content ids from the launch mode, fetches the
 * questions on a background thread, and the handler builds one ViewPager page per question. Each
 * question's answer state lives in hashmap under its position in the parsed list. The choice
 * listeners update that state for the page currently shown, and the answer sheet and report
 * screens receive the whole map. Worker threads reach the UI only through handler messages: 1
 * delivers the load, 15 moves to the next page, and 21 and 22 report a submission. Answers are
 * submitted only after the answer sheet returns result code 10.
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Exaid;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.Question;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.AsynImageLoader;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 设置题目具体内容的activity类
 */
public class TestQuestionActivity extends AppActivity {
	private LinearLayout layouttitle, layoutcontent, layoutimage, anslayout,
			multiplelayout, multiplechoicelayout, multipleimagelayout,
			trueandflselayout, trueandflseimagelayout, submit, skip,
			countlayout, tijiao, jiucuos;
	/**
	 * Assigned in onCreate before the loader thread starts, because every worker Runnable here
	 * sends its results to this handler.
	 */
	Handler handler = null;
	private TextView questiontype, questiontitle, countText, questionNosIng,
			questioncount, texttype;
	private Bundle bun;
	/**
	 * type is "0" or "1" and picks how ExamContentsID is filled; time stays null until a
	 * submission stops the chronometer.
	 */
	private String questionsortid, type, time, ExamContentsID;
	private CheckBox checkBoxA, checkBoxB, checkBoxC, checkBoxD, checkBoxE;
	/**
	 * Becomes false when the question request throws inside runnable.
	 */
	private Boolean entwork =true;
	private RadioButton radioButtonA, radioButtonB, radioButtonC, radioButtonD,
			radioButtonE, radioButtonTrue, radioButtonFalse;
	private List<Question> questionList;
	private ViewPager viewpager;
	private Chronometer chronometer;
	private RadioGroup groups;
	/**
	 * Answer state per question, keyed by its position in questionList as a string ("0", "1", …).
	 * Each list holds, in order: question id, correct key, the user's answer (starting as "未做答"),
	 * order, exam id and sort type. The listeners overwrite index 2 and answerrunnable reads all
	 * six.
	 */
	private HashMap<String, List<String>> hashmap;
	private ImageButton backshiti;
	private ProgressDialog progressdialog, progressdialogs;
	private int questionscount;
	private AlertDialog ad;
	private PopupWindow pw;
	/**
	 * examid comes from the second part of the load response; editString carries the error report
	 * text from the dialog to its sending thread.
	 */
	private String examid, editString;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_main);
		StatService.trackCustomEvent(this, "onCreate", "");
		bun = this.getIntent().getExtras();
		// All three extras must be present; questionscount must be a decimal string, or parseInt
		// throws and the activity fails to start.
		questionsortid = bun.getString("questionssortid");
		type = bun.getString("questiontype");
		questionscount = Integer.parseInt(bun.getString("questionscount"));
		hashmap = new HashMap<String, List<String>>();
		viewpager = (ViewPager) findViewById(R.id.viewPager);

		countText = (TextView) findViewById(R.id.countText);
		questionNosIng = (TextView) findViewById(R.id.questionNosIng);
		chronometer = (Chronometer) findViewById(R.id.questiontime);
		submit = (LinearLayout) findViewById(R.id.submit);
		skip = (LinearLayout) findViewById(R.id.skip);
		tijiao = (LinearLayout) findViewById(R.id.tijiao);
		backshiti = (ImageButton) findViewById(R.id.backshiti);
		jiucuos = (LinearLayout) findViewById(R.id.jiucuo);
		// Both buttons open the answer sheet through the same listener.
		submit.setOnClickListener(listener);
		tijiao.setOnClickListener(listener);

		backshiti.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TestQuestionActivity.this.finish();
			}
		});
		// Lets the user report a problem in the question set. The text is entered in an inflated
		// dialog and sent on a separate thread, and the service's reply is ignored.
		jiucuos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LayoutInflater inflater = LayoutInflater.from(TestQuestionActivity.this);
				View view = inflater.inflate(
						R.layout.alertdialogedit, null);
				final EditText edit =(EditText)view.findViewById(R.id.editText);
				
				new AlertDialog.Builder(TestQuestionActivity.this).setTitle("请您填写错误的信息").
				setView(view).
				setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						editString=edit.getText().toString();
						Runnable errorrunnable = new Runnable() {
							public void run() {
								// Escaping &, < and > keeps user text from breaking the XML
								// wrapper. & is replaced first so the ampersands added for < and >
								// are not escaped twice.
								String error="<errorcorrection><table><content>"+editString.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</content></table></errorcorrection>";
								WebServiceUtils.getService(
										"GetData", "1",error, "1", "4",
										"1");
							}};
						new Thread(errorrunnable).start();
					}
				}
				
				).setNegativeButton("取消", null).create().show();
				
			}
			});

		texttype = (TextView) findViewById(R.id.texttype);
		// Mode "1" searches across every exam id stored locally. They are joined with commas, so
		// stored ids "a" and "b" give "a,b".
		if (type.equals("1")) {
			texttype.setText("随便练练");
			List<Exaid> exaids = DbHelper.GetInstance().selectAllExamid();
			ExamContentsID = "";
			for (Exaid exaid : exaids) {
				if(!ExamContentsID.equals("")){
					ExamContentsID += ",";
					}
				if (exaid.getExamId() != null) {
					ExamContentsID += exaid.getExamId();
					
				}
			}// 后面添加需要查找的问题信息
		}
		// Mode "0" uses the single content id handed in by the caller.
		if (type.equals("0")) {
			texttype.setText("章节练习");
			ExamContentsID = bun.getString("ExamContentsID");
		}
		countlayout = (LinearLayout) findViewById(R.id.countlayout);
		LayoutInflater mLi = LayoutInflater.from(this);
		// final so the handler's PagerAdapter can read it. Pages are built only once, when message
		// 1 arrives.
		final List<View> views = new ArrayList<View>();
		handler = new Handler() {
			@SuppressLint("ResourceAsColor")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				msg.getData();
				// Codes: 1 question data, 2 load error, 15 advance a page, 21 submit reply, 22
				// submit failure. Any other code shows the submit-network toast.
				switch (msg.what) {
				case 1:
					if (msg.obj == null) {
						Toast.makeText(TestQuestionActivity.this,
								ToastCode.getXmlerror(), Toast.LENGTH_LONG)
								.show();
					} else {
						try {
							String re = String.valueOf(msg.obj);
							String ins = re.split("\u3315")[0];
							examid = re.split("\u3315")[1];
							questionList = PullPraserService.parse(ins);
							System.out.println(questionList);
							int i = 0;
							for (Question question : questionList) {
								List<String> list = new ArrayList<String>();
								list.add(question.getQuestionsId());
								list.add(question.getCorrectKey());
								list.add("未做答");
								list.add(question.getOrderss());
								list.add(examid);
								list.add(question.getQuestionsSortType());
								// One entry is stored per parsed question, whatever its base type,
								// so the key i follows the question's position in the list.
								hashmap.put(String.valueOf(i), list);
								question.getOrderss();
								String baseType = question.getBaseType();
								String questionsSortType = question
										.getQuestionsSortType();
								// Single choice: up to five radio buttons, with invisible
								// TextViews between them as spacers.
								if (baseType.equals("单选类")) {
									View view = mLi.inflate(
											R.layout.activity_questionone, null);
									// The page view's id is the question's index.
									view.setId(i);
									layouttitle = (LinearLayout) view
											.findViewById(R.id.layouttitle);
									layoutcontent = (LinearLayout) view
											.findViewById(R.id.layoutcontent);
									layoutimage = (LinearLayout) view
											.findViewById(R.id.layoutimage);
									questiontype = new TextView(
											TestQuestionActivity.this);
									questiontype.setText("( "
											+ questionsSortType + " ) ");
									questiontype
											.setTextColor(getResources()
													.getColor(R.color.black));
									questiontype.setTextSize(17);
									layouttitle.addView(questiontype);
									questiontitle = new TextView(
											TestQuestionActivity.this);
									String title = question
											.getQuestionsContent();
									questiontitle.setText(title + "");
									questiontitle.setTextColor(getResources()
											.getColor(R.color.black));
									questiontitle.setTextSize(17);
									layouttitle.addView(questiontitle);
									String imagesrc = question.getSrc();
									String src = String.valueOf(imagesrc);
									System.out.println(String.valueOf(new StringBuilder(
											"获取图片的网络路径").append(imagesrc)));
									// String.valueOf turns a null src into "null", so a missing
									// image and a literal "null" both skip the ImageView.
									if (!src.equals("null")) {
										ImageView iv = new ImageView(
												TestQuestionActivity.this);
										AsynImageLoader asynImageLoader = new AsynImageLoader();
										asynImageLoader.showImageAsyn(iv, src,
												R.drawable.ic_fail);
										layoutimage.addView(iv);
									}
									RadioGroup group = new RadioGroup(
											TestQuestionActivity.this);
									String SelectKeyA = question
											.getSelectKeyA();
									// An option text of "." marks an option the question does not
									// have, so no button is made for it.
									if (!SelectKeyA.equals(".")) {
										radioButtonA = new RadioButton(
												TestQuestionActivity.this);
										// Ids 1 to 5 let RG_ABCDcheckChange match the checked id
										// the RadioGroup reports against each child; the tag holds
										// the letter that is stored as the answer.
										radioButtonA.setId(1);
										radioButtonA.setTag("A");
										radioButtonA
												.setButtonDrawable(R.drawable.redaio);
										radioButtonA.setText(" " + SelectKeyA);
										radioButtonA.setTextColor(getResources()
												.getColor(R.color.qianhui));
										TextView textview = new TextView(
												TestQuestionActivity.this);
										textview.setVisibility(View.INVISIBLE);
										group.addView(radioButtonA);
										group.addView(textview);
									}
									String SelectKeyB = question
											.getSelectKeyB();
									if (!SelectKeyB.equals(".")) {
										radioButtonB = new RadioButton(
												TestQuestionActivity.this);
										radioButtonB.setId(2);
										radioButtonB.setTag("B");
										radioButtonB
												.setButtonDrawable(R.drawable.b_redaiobutton);
										radioButtonB.setText(" " + SelectKeyB);
										radioButtonB.setTextColor(getResources()
												.getColor(R.color.qianhui));
										group.addView(radioButtonB);
										TextView textview = new TextView(
												TestQuestionActivity.this);
										textview.setVisibility(View.INVISIBLE);
										group.addView(textview);
									}
									String SelectKeyC = question
											.getSelectKeyC();
									if (!SelectKeyC.equals(".")) {
										radioButtonC = new RadioButton(
												TestQuestionActivity.this);
										radioButtonC.setId(3);
										radioButtonC.setTag("C");
										radioButtonC
												.setButtonDrawable(R.drawable.c_rediobutton);
										radioButtonC.setText(" " + SelectKeyC);
										radioButtonC.setTextColor(getResources()
												.getColor(R.color.qianhui));
										group.addView(radioButtonC);
										TextView textview = new TextView(
												TestQuestionActivity.this);
										textview.setVisibility(View.INVISIBLE);
										group.addView(textview);
									}
									String SelectKeyD = question
											.getSelectKeyD();
									if (!SelectKeyD.equals(".")) {
										radioButtonD = new RadioButton(
												TestQuestionActivity.this);
										radioButtonD.setId(4);
										radioButtonD.setTag("D");
										radioButtonD
												.setButtonDrawable(R.drawable.d_rediobutton);
										radioButtonD.setText(" " + SelectKeyD);
										radioButtonD.setTextColor(getResources()
												.getColor(R.color.qianhui));
										group.addView(radioButtonD);
										TextView textview = new TextView(
												TestQuestionActivity.this);
										textview.setVisibility(View.INVISIBLE);
										group.addView(textview);
									}
									String SelectKeyE = question
											.getSelectKeyE();
									if (!SelectKeyE.equals(".")) {
										radioButtonE = new RadioButton(
												TestQuestionActivity.this);
										radioButtonE.setId(5);
										radioButtonE.setTag("E");
										radioButtonE
												.setButtonDrawable(R.drawable.e_rediobutton);
										radioButtonE.setText(" " + SelectKeyE);
										radioButtonE.setTextColor(getResources()
												.getColor(R.color.qianhui));
										group.addView(radioButtonE);
									}
									layoutcontent.addView(group);
									// Attached after all buttons are added. Picking an option
									// records its letter and advances to the next page.
									group.setOnCheckedChangeListener(RG_ABCDcheckChange);
									System.out.println(String
											.valueOf(new StringBuilder(String.valueOf(title))
													.append("===").append(i)));
									views.add(view);
								} else if (baseType.equals("多选类")) {
									View view = mLi.inflate(
											R.layout.activity_questiontwo, null);
									view.setId(i);
									multiplelayout = (LinearLayout) view
											.findViewById(R.id.multiplelayout);
									multiplechoicelayout = (LinearLayout) view
											.findViewById(R.id.multiplechoicelayout);
									multipleimagelayout = (LinearLayout) view
											.findViewById(R.id.multipleimagelayout);
									questiontype = new TextView(
											TestQuestionActivity.this);
									questiontype.setText("( "
											+ questionsSortType + " ) ");
									questiontype
											.setTextColor(getResources()
													.getColor(R.color.black));
									questiontype.setTextSize(17);
									multiplelayout.addView(questiontype);
									questiontitle = new TextView(
											TestQuestionActivity.this);
									String title = question
											.getQuestionsContent();
									questiontitle.setText(title + "");
									questiontitle.setTextColor(getResources()
											.getColor(R.color.black));
									questiontitle.setTextSize(17);
									multiplelayout.addView(questiontitle);
									String src = String.valueOf(question
											.getSrc());
									if (!src.equals("null")) {
										ImageView iv = new ImageView(
												TestQuestionActivity.this);
										AsynImageLoader asynImageLoader = new AsynImageLoader();
										asynImageLoader.showImageAsyn(iv, src,
												R.drawable.ic_launcher);
										multipleimagelayout.addView(iv);
									}
									String SelectKeyA = question
											.getSelectKeyA();
									if (!SelectKeyA.equals(".")) {
										checkBoxA = new CheckBox(
												TestQuestionActivity.this);
										checkBoxA.setText(" " + SelectKeyA);
										checkBoxA
												.setButtonDrawable(R.drawable.checkbox_a);
										checkBoxA.setTextColor(getResources()
												.getColor(R.color.qianhui));
										checkBoxA.setTag("A");
										checkBoxA
												.setOnCheckedChangeListener(OCCL);
										multiplechoicelayout
												.addView(checkBoxA);
										TextView textview = new TextView(
												TestQuestionActivity.this);
										textview.setVisibility(View.INVISIBLE);
										multiplechoicelayout.addView(textview);
									}
									String SelectKeyB = question
											.getSelectKeyB();
									if (!SelectKeyB.equals(".")) {
										checkBoxB = new CheckBox(
												TestQuestionActivity.this);
										checkBoxB.setText(" " + SelectKeyB);
										checkBoxB
												.setButtonDrawable(R.drawable.checkbox_b);
										checkBoxB.setTextColor(getResources()
												.getColor(R.color.qianhui));
										checkBoxB.setTag("B");
										checkBoxB
												.setOnCheckedChangeListener(OCCL);
										multiplechoicelayout
												.addView(checkBoxB);
										TextView textview = new TextView(
												TestQuestionActivity.this);
										textview.setVisibility(View.INVISIBLE);
										multiplechoicelayout.addView(textview);
									}
									String SelectKeyC = question
											.getSelectKeyC();
									if (!SelectKeyC.equals(".")) {
										checkBoxC = new CheckBox(
												TestQuestionActivity.this);
										checkBoxC.setText(" " + SelectKeyC);
										checkBoxC
												.setButtonDrawable(R.drawable.checkbox_c);
										checkBoxC.setTextColor(getResources()
												.getColor(R.color.qianhui));
										checkBoxC.setTag("C");
										checkBoxC
												.setOnCheckedChangeListener(OCCL);
										multiplechoicelayout
												.addView(checkBoxC);
										TextView textview = new TextView(
												TestQuestionActivity.this);
										textview.setVisibility(View.INVISIBLE);
										multiplechoicelayout.addView(textview);
									}
									String SelectKeyD = question
											.getSelectKeyD();
									if (!SelectKeyD.equals(".")) {
										checkBoxD = new CheckBox(
												TestQuestionActivity.this);
										checkBoxD.setText(" " + SelectKeyD);
										checkBoxD
												.setButtonDrawable(R.drawable.checkbox_d);
										checkBoxD.setTextColor(getResources()
												.getColor(R.color.qianhui));
										checkBoxD.setTag("D");
										checkBoxD
												.setOnCheckedChangeListener(OCCL);
										multiplechoicelayout
												.addView(checkBoxD);
										TextView textview = new TextView(
												TestQuestionActivity.this);
										textview.setVisibility(View.INVISIBLE);
										multiplechoicelayout.addView(textview);
									}
									String SelectKeyE = question
											.getSelectKeyE();
									if (!SelectKeyE.equals(".")) {
										checkBoxE = new CheckBox(
												TestQuestionActivity.this);
										checkBoxE.setText(" " + SelectKeyE);
										checkBoxE
												.setButtonDrawable(R.drawable.checkbox_e);
										checkBoxE.setTextColor(getResources()
												.getColor(R.color.qianhui));
										checkBoxE.setTag("E");
										checkBoxE
												.setOnCheckedChangeListener(OCCL);
										multiplechoicelayout
												.addView(checkBoxE);
									}
									System.out.println(String
											.valueOf(new StringBuilder(String.valueOf(title))
													.append("===").append(i)));
									views.add(view);
								} else if (baseType.equals("判断类")) {
									View view = mLi
											.inflate(
													R.layout.activity_questionthree,
													null);
									view.setId(i);
									trueandflselayout = (LinearLayout) view
											.findViewById(R.id.trueandflselayout);
									anslayout = (LinearLayout) view
											.findViewById(R.id.anslayout);
									trueandflseimagelayout = (LinearLayout) view
											.findViewById(R.id.trueandflseimagelayout);
									questiontype = new TextView(
											TestQuestionActivity.this);
									questiontype.setText("( "
											+ questionsSortType + " ) ");
									questiontype
											.setTextColor(getResources()
													.getColor(R.color.black));
									questiontype.setTextSize(17);
									trueandflselayout.addView(questiontype);
									questiontitle = new TextView(
											TestQuestionActivity.this);
									String title = question
											.getQuestionsContent();
									questiontitle.setText(title + "");
									questiontitle.setTextColor(getResources()
											.getColor(R.color.black));
									questiontitle.setTextSize(17);
									trueandflselayout.addView(questiontitle);
									String src = String.valueOf(question
											.getSrc());
									if (!src.equals("null")) {
										ImageView iv = new ImageView(
												TestQuestionActivity.this);
										AsynImageLoader asynImageLoader = new AsynImageLoader();
										asynImageLoader.showImageAsyn(iv, src,
												R.drawable.ic_launcher);
										trueandflseimagelayout.addView(iv);
									}
									groups = (RadioGroup) anslayout
											.findViewById(R.id.radioGroup);
									groups.setOnCheckedChangeListener(RG_TureOrFalseCheckChange);
									radioButtonTrue = (RadioButton) anslayout
											.findViewById(R.id.radioButtonTrue);
									radioButtonFalse = (RadioButton) anslayout
											.findViewById(R.id.radioButtonFalse);
									radioButtonTrue
											.setButtonDrawable(R.drawable.redaio);
									radioButtonFalse
											.setButtonDrawable(R.drawable.b_redaiobutton);
									radioButtonTrue
											.setTextColor(getResources()
													.getColor(R.color.qianhui));
									radioButtonFalse
											.setTextColor(getResources()
													.getColor(R.color.qianhui));
									// The stored answer is "1" for true and "0" for false, taken
									// from these tags.
									radioButtonTrue.setTag("1");
									radioButtonFalse.setTag("0");
									System.out.println(String
											.valueOf(new StringBuilder(String.valueOf(title))
													.append("===").append(i)));
									views.add(view);
								}
								// Incremented for every question, including one whose base type
								// matches none of the three branches and so adds no page.
								i++;
							}
							// Shows the total page count next to the current-page counter.
							questionNosIng.setText(String.valueOf(views.size()));
						} catch (Exception e) {
							
							// On a parse failure the adapter is still installed below, with
							// whatever pages were built before the exception.
							e.printStackTrace();
							Toast.makeText(TestQuestionActivity.this,
									ToastCode.getXmlerror(), Toast.LENGTH_LONG)
									.show();
						}
						// Serves the prebuilt views. instantiateItem adds the stored view and
						// returns it as the key, which is why isViewFromObject can compare by
						// identity.
						PagerAdapter pagerAdapter = new PagerAdapter() {
							@Override
							public int getCount() {
								return views.size();
							}

							@Override
							public boolean isViewFromObject(View arg0,
									Object arg1) {
								return arg0 == arg1;
							}

							@Override
							public void destroyItem(View container,
									int position, Object object) {
								((ViewPager) container).removeView(views
										.get(position));
							}

							@Override
							public Object instantiateItem(View container,
									int position) {
								((ViewPager) container).addView(views
										.get(position));
								return views.get(position);
							}
						};
						viewpager.setAdapter(pagerAdapter);
						viewpager
								.setOnPageChangeListener(new OnPageChangeListener() {
									// The counter is 1-based, so page index 0 shows "1".
									@Override
									public void onPageSelected(int arg0) {
										countText
												.setText(String.valueOf(arg0 + 1));
									}
									@Override
									public void onPageScrolled(int arg0,
											float arg1, int arg2) {}
									@Override
									public void onPageScrollStateChanged(int arg0) {}
								});
					}
					
					// The first-login overlay appears whenever the stored user row has no
					// fristlogin value, even when the load failed.
					Users db = DbHelper.GetInstance().Selectdb("loginName");
					if(db!=null){
						if(db.getFristlogin()==null){
							popupwindow();
						}
					}
					
					break;

				case 2:
					Toast.makeText(TestQuestionActivity.this,
							ToastCode.getXmlerror(), Toast.LENGTH_SHORT).show();
					break;

				// Sent 500 ms after a single-choice or true/false pick. Any exception from the
				// pager is swallowed.
				case 15:
					try {
						viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
					} catch (Exception e) {
					}
					break;

				// A null reply shows the network toast and "0" does nothing. Any other reply opens
				// the practice report with the answers, the elapsed time and the exam id, then
				// closes this screen.
				case 21:
					if (msg.obj == null) {
						Toast.makeText(TestQuestionActivity.this,
								ToastCode.getSubmitnetwork(),
								Toast.LENGTH_LONG).show();
					} else if (msg.obj.equals("0")) {

					} else {
						
						Intent card_intent = new Intent(
								TestQuestionActivity.this,
								PracticeReportActivity.class);
						Bundle bun = new Bundle();
						bun.putSerializable("keyguard", hashmap);
						bun.putCharSequence("chronometer", chronometer.getText());
						bun.putString("examidm",examid);
						bun.putString("type",type );
						bun.putString("time", time);
						card_intent.putExtras(bun);
						startActivity(card_intent);
						finish();
					}
					break;
				case 22:
					Toast.makeText(TestQuestionActivity.this,
							ToastCode.getSubmitnetwork(), Toast.LENGTH_LONG)
							.show();
					break;
				default:
					Toast.makeText(TestQuestionActivity.this,
							ToastCode.getSubmitnetwork(), Toast.LENGTH_SHORT)
							.show();
					break;
				}
				// Runs after every message, so the timer also starts once the question load is
				// handled.
				chronometer.start();
			}
		};
		// Dismissed by runnable when the request finishes, or here when there is no network.
		progressdialog = ProgressDialog.show(TestQuestionActivity.this,
				"请等待...", "正在为您加载...");
		// With no network the loader never starts and the screen closes at once.
		if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
			progressdialog.dismiss();
			Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_LONG)
					.show();
			this.finish();
		} else {
			new Thread(runnable).start();
			if(entwork.equals(false)){
				Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_LONG)
				.show();
				this.finish();
			}
		}
	}

	/**
	 * Covers the whole window with a translucent guide layer. Tapping the image records the first
	 * login so the layer is not shown again; tapping anywhere else only closes it.
	 */
	public void popupwindow() {
		getWindowManager().getDefaultDisplay().getWidth();
		final int height = getWindowManager().getDefaultDisplay().getHeight();
		 // 注意要在适当的时机dismiss
		pw = new PopupWindow(TestQuestionActivity.this);
		pw.setHeight(LayoutParams.MATCH_PARENT);
		pw.setWidth(LayoutParams.MATCH_PARENT);
		final LinearLayout pop = new LinearLayout(TestQuestionActivity.this);
		pop.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		pop.setOrientation(LinearLayout.VERTICAL);
		pop.setGravity(Gravity.BOTTOM);
		// The bottom padding of 350 px lifts the guide image off the bottom edge that
		// Gravity.BOTTOM pins it to.
		pop.setPadding(0, 0, 0, 350);
		pop.setBackgroundResource(R.drawable.masklayer_bg);
		LinearLayout poplayout = new LinearLayout(TestQuestionActivity.this);
		poplayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pop.addView(poplayout);
		LinearLayout imagelayout = new LinearLayout(TestQuestionActivity.this);
		imagelayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		imagelayout.setOrientation(LinearLayout.VERTICAL);
		imagelayout.setGravity(Gravity.CENTER);
		final ImageView iv = new ImageView(TestQuestionActivity.this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
		// Multiplying by 0 always gives a top margin of 0.
		lp.topMargin = height * 0;
		iv.setLayoutParams(lp);
		iv.setBackgroundResource(R.drawable.masklayer_button);
		imagelayout.addView(iv);
		pop.addView(imagelayout);
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
			Users db = DbHelper.GetInstance().Selectdb("loginName");	
			// Single quotes in the login name are doubled so the name stays inside the SQL string
			// literal. Setting fristlogin to '1' makes the check in message 1 skip the overlay
			// from then on.
			String sql = "update Users set fristlogin='1' where loginName='"+String.valueOf(db.getloginName()).replace("'", "''")+"' ";
			DbHelper.GetInstance().Updatedb(sql);
			pw.dismiss();
			}
		});
		pop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pw.dismiss();
			}});
		
		
		pw.setContentView(pop);
		// An alpha of 170 out of 255 lets the question page show through the background.
		pw.getBackground().setAlpha(170);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// Anchored to the decor view at 0,0 so the MATCH_PARENT window covers the full screen.
		pw.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
	}

	
	/**
	 * 获取考试题目信息的Runnable类
	 */
	Runnable runnable = new Runnable() {
		// Loads the questions off the main thread. The reply, which may be null, goes to the
		// handler as message 1; a thrown exception instead posts a toast and closes the activity.
		@SuppressWarnings("static-access")
		@Override
		public void run() throws NullPointerException {
			Message msg = Message.obtain();
			new Bundle();
			try {
				String questionstype = "1";
				// Used when no user row exists; the question type then defaults to "1".
				String UserId = "00000000-0000-0000-0000-000000000000";
				Users db = DbHelper.GetInstance().Selectdb("loginName");
				if (db != null) {
					UserId = db.getUserId();
					questionstype=db.getYaoType();
				}
				// The request XML combines the bank id from the intent, the user, the user's
				// question type and the ExamContentsID chosen in onCreate.
				String QuestionDates = "<data><questionsSortId>"
						+ questionsortid
						+ "</questionsSortId><UserId>"
						+ UserId
						+ "</UserId><questionstype>"
						+ questionstype
						+ "</questionstype><ExamContentsID>"
						+ ExamContentsID
						+ "</ExamContentsID></data>";
				

				String dataString = WebServiceUtils
						.getService("GetData", "1", QuestionDates, "1", "4",
								"1");

				msg.what = 1;
				msg.obj = dataString;
				handler.sendMessage(msg);
				
			} catch (Exception e) {
				e.printStackTrace();
				// Finishing goes through handler.post so the toast and finish() run on the main
				// thread.
				entwork = false;
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(TestQuestionActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG)
						.show();
						TestQuestionActivity.this.finish();
					}
				});
			}
			// Runs on both success and failure, so the loading dialog never stays open.
			progressdialog.dismiss();
		}
	};

	/**
	 * 选项改变的RadioGroup类
	 */
	private RadioGroup.OnCheckedChangeListener RG_ABCDcheckChange = new RadioGroup.OnCheckedChangeListener() {
		// Single-choice listener. It colours the checked button and stores its tag letter as the
		// answer for the question on the current page.
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			// The answer slot is found by page index, not by the group that fired.
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			for (int i = 0; i < arg0.getChildCount(); i++) {
				if (arg0.getChildAt(i) instanceof RadioButton) {
					RadioButton tempButton = (RadioButton) arg0.getChildAt(i);
					// The RadioGroup passes the checked child's id, which is the 1 to 5 set when
					// the button was built.
					if (tempButton.getId() == arg1) {
						tempButton.setTextColor(getResources().getColor(
								R.color.qianlan));
						list.set(2, tempButton.getTag().toString());
					} else {
						tempButton.setTextColor(getResources().getColor(
								R.color.qianhui));
					}
				}
			}
			// Advancing happens on a short-lived thread so the 500 ms pause does not block the UI.
			new Thread(viewpagerrunnable).start();
		}
	};

	/**
	 * Waits 500 ms so the chosen answer stays visible, then asks the handler for message 15 to
	 * move to the next page.
	 */
	Runnable viewpagerrunnable = new Runnable() {
		@Override
		public void run() {
			Message message = new Message();
			try {
				Thread.currentThread().sleep(500);
				message.what = 15;
				handler.sendMessage(message);
			} catch (InterruptedException e) {
			}
		}
	};
	
	
	/**
	 * 选项改变的RadioGroup类
	 */
	private RadioGroup.OnCheckedChangeListener RG_TureOrFalseCheckChange = new RadioGroup.OnCheckedChangeListener() {
		// Same flow as the single-choice listener, but it stores tag "1" or "0" from the
		// true/false buttons.
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			for (int i = 0; i < arg0.getChildCount(); i++) {
				if (arg0.getChildAt(i) instanceof RadioButton) {
					RadioButton tempButton = (RadioButton) arg0.getChildAt(i);
					if (tempButton.getId() == arg1) {
						tempButton.setTextColor(getResources().getColor(
								R.color.qianlan));
						list.set(2, tempButton.getTag().toString());
					} else {
						tempButton.setTextColor(getResources().getColor(
								R.color.qianhui));
					}
				}
			}
			new Thread(viewpagerrunnable).start();
		}
	};
	/**
	 * 多项选择类答题
	 */
	private OnCheckedChangeListener OCCL = new OnCheckedChangeListener() {
		// Keeps the multiple-choice answer as sorted letters joined by commas. Checking B on a
		// fresh question turns "未做答B" into "B". Checking A then gives "BA", sorted to "A,B".
		// Unchecking A leaves ",B", which becomes "B". Unchecking B as well leaves nothing, and
		// charTostring turns that back into "未做答".
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			CheckBox ck = (CheckBox) arg0;
			List<String> list = hashmap.get(String.valueOf(viewpager
					.getCurrentItem()));
			String check = (String) ck.getTag();
			// The current answer may be the placeholder or a comma list; commas are stripped
			// before re-sorting.
			String an = list.get(2);
			if (arg1 == true) {
				ck.setTextColor(getResources().getColor(R.color.qianlan));
				an += check;
				an = an.replace("未做答", "");
				an = an.replaceAll(",", "");
				char[] charan = an.toCharArray();// 将字符串转化为字符数组
				char[] useranswerarray = bubbleSort(charan);
				String useranswerarrays = charTostring(useranswerarray);
				list.set(2, useranswerarrays);
			} else {
				// Removing the tag letter drops only that option; the remaining letters are sorted
				// and rejoined.
				ck.setTextColor(getResources().getColor(R.color.qianhui));
				an = an.replace(check, "");
				an = an.replaceAll(",", "");
				char[] charan = an.toCharArray();// 将字符串转化为字符数组
				char[] useranswerarray = bubbleSort(charan);
				String useranswerarrays = charTostring(useranswerarray);
				list.set(2, useranswerarrays);
			}
		}
	};


	/**
	 * 打开答题卡的监听方法
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(TestQuestionActivity.this,
					AnswerSheetActivity.class);
			Bundle bun = new Bundle();
			// The answer sheet gets the live answer map to show which questions are answered.
			bun.putSerializable("keyguard", hashmap);
			bun.putString("type", type);
			intent.putExtras(bun);
			// Request code 0; the sheet's result code decides between jumping to a page and
			// submitting.
			startActivityForResult(intent, 0);
		}
	};

	/**
	 * 获取返回结果的方法
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The timer restarts on every return from the answer sheet, before the result code is
		// checked.
		chronometer.start();
		if (resultCode == RESULT_OK) {
			// The sheet returns a 1-based question number: 3 selects page index 2.
			int activities = data.getExtras().getInt("activity");
			viewpager.setCurrentItem(activities-1);
		}
		// Result code 10 means submit. The chronometer is stopped and its text saved in time
		// before answerrunnable reads it.
		if (resultCode == 10) {
			chronometer.stop();
			time = String.valueOf(chronometer.getText());
			if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
				Toast.makeText(TestQuestionActivity.this,
						ToastCode.getSubmitnetwork(), Toast.LENGTH_LONG).show();
			} else {
				progressdialogs = ProgressDialog.show(
						TestQuestionActivity.this, "请等待...", "正在为您提交数据...");
				new Thread(answerrunnable).start();
			}
		}
	}

	/**
	 * Builds one <table> per answered or unanswered question and posts the whole set. A reply goes
	 * out as message 21, and a null, empty or failed call as message 22.
	 */
	Runnable answerrunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String medicinetype = "1";
				String userid = "00000000-0000-0000-0000-000000000000";
				Users user = DbHelper.GetInstance().Selectdb("loginName");
				if (user != null) {
					userid = user.getUserId();
					medicinetype=user.getYaoType();
				}
				// HashMap iteration order is not defined, so the tables are not guaranteed to
				// follow page order.
				Iterator<String> iterator = hashmap.keySet().iterator();
				String rtXml = "<answerdata>";
				while (iterator.hasNext()) {
					String key = iterator.next();
					List<String> value = hashmap.get(key);
					rtXml += "<table>";
					rtXml += "<examid>" + value.get(4) + "</examid>";
					rtXml += "<questionstype>" + type + "</questionstype>";
					rtXml += "<Orderss>" + value.get(3) + "</Orderss>";
					rtXml += "<questionsid>" + value.get(0) + "</questionsid>";
					rtXml += "<correctKey>" + value.get(1) + "</correctKey>";
					// An unanswered question is sent with an empty useranswer instead of the
					// placeholder.
					rtXml += "<useranswer>" + value.get(2).replace("未做答", "")
							+ "</useranswer>";
					// Plain string equality, so a multiple-choice answer scores only if its sorted
					// comma form matches the stored key exactly.
					if (SingleSelectionAnswer(value.get(1), value.get(2)
							.replace("未做答", ""))) {
						rtXml += "<trueandfalse>" + "1" + "</trueandfalse>";
					} else {
						rtXml += "<trueandfalse>" + "0" + "</trueandfalse>";
					}
					// The elapsed minutes are sent. For example, "12:34" sends "12", while a run
					// past an hour, "1:02:03", sends "62".
					String[] timeParts = time.split(":");
					rtXml += "<times>" + (timeParts.length > 2 ? String.valueOf(Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1])) : timeParts[0]) + "</times>";
					rtXml += "<userid>" + userid + "</userid>";
					rtXml += "<medicinetype>" + medicinetype + "</medicinetype>";
					rtXml += "<questionbankId>" + questionsortid
							+ "</questionbankId>";
					rtXml += "</table>";
				}
				rtXml += "</answerdata>";

				// Unlike the question load, a non-empty reply is sent as msg.obj and read as a
				// result in case 21.
				String dataString = WebServiceUtils
						.getService("GetData", "1", rtXml, "1", "22",
								"1");
				Message msg = Message.obtain();
				if (dataString == null || dataString.equals("")) {
					msg.what = 22;
					msg.obj = dataString;
					handler.sendMessage(msg);
				} else {
					msg.what = 21;
					msg.obj = dataString;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a null time or a missing list entry, ends up as the
				// submit-failure toast.
				handler.sendEmptyMessage(22);
			}
			// Runs after both outcomes so the submit dialog closes.
			progressdialogs.dismiss();
		}
	};

	/**
	 * 判断答案是否正确的方法
	 * 
	 * @param StandardAnswer
	 *            标准答案
	 * @param UserAnswer
	 *            用户答案
	 * @return
	 */
	private boolean SingleSelectionAnswer(String StandardAnswer,
			String UserAnswer) {
		// Returns true only for an exact, case-sensitive match. A null StandardAnswer throws, and
		// the caller's catch then reports the submission as failed.
		if (StandardAnswer.equals(UserAnswer)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * char数组转为String类型字符串
	 * 
	 * @param args
	 * @return
	 */
	public static String charTostring(char[] args) {
		// Joins characters with commas, so ['A','C'] gives "A,C". An empty array returns the "未做答"
		// placeholder, which marks a question with every option cleared as unanswered.
		String RtString = "未做答";
		for (int i = 0; i < args.length; i++) {
			if (i > 0)
				RtString += "," + args[i];
			else
				RtString = String.valueOf(args[i]);
		}
		return RtString;
	}

	/**
	 * 将char数组按从小到大的顺序排列
	 * 
	 * @param args
	 *            传入一个数组
	 * 
	 * @return 排好序的数组
	 */
	public static char[] bubbleSort(char[] args) {
		// Sorts in place by swapping whenever an earlier char is greater than a later one, and
		// returns the same array: ['C','A','B'] becomes ['A','B','C'].
		int temp = 0;
		for (int i = 0; i < args.length - 1; i++) {
			for (int j = i + 1; j < args.length; j++) {
				if (args[i] > args[j]) {
					temp = args[i];
					args[i] = args[j];
					args[j] = (char) temp;
				}
			}
		}
		return args;
	}

	/**
	 * 将char数组转化为一个以逗号为分割的字符串
	 * 
	 * @param args
	 *            char类型数组
	 * @return
	 */
	public static String commaString(char[] args) {
		// Same joining as charTostring, but an empty array gives "" instead of the placeholder.
		String RtString = "";
		for (int i = 0; i < args.length; i++) {
			if (i > 0) {
				RtString += "," + args[i];
			} else {
				RtString = String.valueOf(args[i]);
			}
		}
		return RtString;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService session tracking is paired with onPause so visits to this screen are
		// counted.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
