/*
 * Practice screen that loads a question set from a web service, shows one swipeable page per
 * question, records the user's answers and submits them for a report. onCreate builds a Handler
 * first, then starts `runnable` on a background thread; its reply comes back as message 1, whose
 * handler parses the XML and builds a page view per question. Alongside each page it stores a
 * six-element list in `hashmap`, keyed by the page index as a string. The three answer listeners
 * rewrite element 2 of the current page's list. The answer-sheet screen returns either a page to
 * jump to or result code 10, which freezes the timer into `time` and starts `answerrunnable`. That
 * runnable posts every list to the service, and its message 21 opens the report screen.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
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
 * The view fields for question parts are reassigned for every page the handler builds, so after
 * loading they refer to the widgets of the last page of each kind. All state, including `hashmap`,
 * `time` and `examid`, is read and written by the handler, the listeners and the two background
 * runnables.
 */
public class TestQuestionsActivity extends AppActivity {
    private AlertDialog ad;
    /**
     * Practice type from the intent extras. "1" selects the random-practice label and any other
     * value the chapter-practice label. It is also forwarded to the answer sheet and report
     * screens and written into every submitted answer row.
     */
    private String type;
    private LinearLayout layoutcontent;// 问题内容
    private LinearLayout layouttitle;// 问题
    private LinearLayout layoutimage;// 图片
    /**
     * Shows how many page views were built, which is the size of `views` after parsing.
     */
    private TextView questionNosIng;// 题库总个数
    /**
     * Started at the end of every handler message and stopped when the user submits. Its text at
     * that moment becomes `time`.
     */
    private Chronometer chronometer;// 计时器
    private ViewPager viewpager;
    private PopupWindow pw;
    //判断类的
    private LinearLayout trueandflselayout;//判断类布局
    /**
     * Group and buttons of the most recently built true/false page; the true/false listener
     * compares checked ids against these buttons.
     */
    private RadioGroup groups;
    private RadioButton radioButtonTrue;
    private RadioButton radioButtonFalse;
    private LinearLayout anslayout;
    private LinearLayout trueandflseimagelayout;//判断类图片布局

    //多选类的
    private CheckBox checkBoxA;
    private CheckBox checkBoxB;
    private CheckBox checkBoxC;
    private CheckBox checkBoxD;
    private CheckBox checkBoxE;
    private CheckBox checkBoxF;
    private CheckBox checkBoxG;
    private CheckBox checkBoxH;
    private CheckBox checkBoxI;
    private CheckBox checkBoxJ;
    private LinearLayout multipleimagelayout;//多选类图片布局
    private LinearLayout multiplechoicelayout;
    private LinearLayout multiplelayout;
    //单选类的
    private RadioButton radioButtonA;
    private RadioButton radioButtonB;
    private RadioButton radioButtonC;
    private RadioButton radioButtonD;
    private RadioButton radioButtonE;
    private RadioButton radioButtonF;
    private RadioButton radioButtonG;
    private RadioButton radioButtonH;
    private RadioButton radioButtonI;
    private RadioButton radioButtonJ;
    //问题公用
    private TextView questiontype;// 问题类型
    private TextView questiontitle;// 问题内容
    private TextView questioncount;
    private LinearLayout submit;// 交卷
    private LinearLayout skip;// 下一个
    private LinearLayout tijiao;//提交
    private LinearLayout jiucuos;//纠错
    private ImageButton backshiti;//返回
    /**
     * Displays the 1-based number of the page currently shown.
     */
    private TextView countText;// 题库序号
    private TextView texttype;//练习类型
    private LinearLayout countlayout;//题库总序号
    private ProgressDialog progressdialog;
    private ProgressDialog progressdialogs;
    /**
     * Exam id taken from the second part of the load response; it is stored in every answer list
     * and passed to the report screen.
     */
    private String examid;//试题编号
    /**
     * Questions parsed from the load response, in the order their pages are built.
     */
    private List<Question> questionList;
    /**
     * Answer store keyed by page index ("0", "1", …). Each value holds, by position: 0 question
     * id, 1 correct key, 2 user answer, 3 order, 4 exam id, 5 question sort type. Element 2 starts
     * as the unanswered marker.
     */
    private HashMap<String, List<String>> hashmap;
    /**
     * Assigned in onCreate before either background runnable starts. Both runnables post to it, so
     * it must exist before any thread is launched.
     */
    Handler handler = null;
    /**
     * Question bank id from the previous screen. It goes into the load request and into every
     * submitted answer row.
     */
    private String questionsortid;//从上一页传过来的题库编号
    /**
     * Set to false by the load runnable when the request throws.
     */
    private Boolean entwork=true;
    private Bundle bun;
    /**
     * Chronometer text captured when the user submits; answerrunnable turns it into minutes for
     * each row.
     */
    private String time;
    /**
     * Correction text from the dialog. It is read on the main thread and used by the background
     * thread that sends it.
     */
    private String editString;
    /**
     * Reads the intent extras, wires the buttons, creates the Handler that builds the pages, then
     * shows a progress dialog. It starts the load thread only when the network is available;
     * otherwise it closes the screen.
     */
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activitiy_main);
        StatService.trackCustomEvent(this, "onCreate", "");
        //得到从上一页带过来的参数
        bun = this.getIntent().getExtras();
        //题库总个数传过来的bundle
        questionsortid = bun.getString("questionssortid");
        type = bun.getString("questiontype");
        //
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
        // Both buttons open the answer sheet. Submission only happens when that sheet returns
        // result code 10.
        submit.setOnClickListener(listener);
        tijiao.setOnClickListener(listener);
        backshiti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Error-report button: inflates an edit box into a dialog and, on confirm, sends the text
        // on a new thread. The service reply is not used.
        jiucuos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater factory = LayoutInflater.from(TestQuestionsActivity.this);
                final View view1 = factory.inflate(R.layout.alertdialogedit, null);
                final EditText edit= (EditText) view1.findViewById(R.id.editText);
                new AlertDialog.Builder(TestQuestionsActivity.this).setTitle("请您填写错误的信息").setView(view1)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加"Yes"按钮
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is read here, on the main thread, because the dialog's
                                // views belong to it; the runnable only reads the saved string.
                                editString=edit.getText().toString();
                                Runnable errorrunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The ampersand is escaped before the angle brackets so
                                        // the entities added for them are not escaped again. For
                                        // example, "a<b&c" becomes "a<b&amp;c" and then
                                        // "a&lt;b&amp;c".
                                        String webxmlerror="<errorcorrection><table>" +
                                                "<content>"+editString.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</content>" +
                                                "</table></errorcorrection>";

                                        // The return value is ignored, so the user gets no
                                        // feedback on whether the report arrived.
                                        WebServiceUtils.getService("GetData", "1", webxmlerror, "1", "4", "1");
                                    }
                                };
                                new Thread(errorrunnable).start();
                            }
                        })
                        .setNegativeButton("取消", null).create().show();

            }
        });
        texttype= (TextView) findViewById(R.id.texttype);
        // Only the exact string "1" shows the random-practice label.
        if(type.equals("1")){
            texttype.setText("随便练练");
        }else {
            texttype.setText("章节练习");
        }

        countlayout = (LinearLayout) findViewById(R.id.countlayout);
        final LayoutInflater mLi = LayoutInflater.from(this);
        // Page views in build order. A view's position here is the ViewPager position, and the
        // adapter below reads this list directly.
        final ArrayList<View> views = new ArrayList<View>();
        // Runs on the main thread and receives message 1 (load result), 21 (submit reply) and 22
        // (empty submit reply). Codes 2 and anything else show the XML error toast. Every message
        // ends by starting the chronometer.
        handler = new Handler() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                msg.getData();

                switch (msg.what) {
                    case 1: {
                        // A null payload means the load produced no text. The screen stays with no
                        // pages, but the first-login check below still runs.
                        if (msg.obj == null) {


                            Toast.makeText(TestQuestionsActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
//返回数据为空时
                        } else {

                            try {
                                System.out.print("aaa="+String.valueOf(views.size()));
                                // The response carries the question XML and the exam id, separated
                                // by the character shown. A response without that separator throws
                                // an index exception, which the catch below turns into the error
                                // toast.
                                String xml = String.valueOf(msg.obj).split("\u3315")[0];
                                examid = String.valueOf(msg.obj).split("\u3315")[1];
                                questionList = PullPraserService.parse(xml);
                                // `i` counts every parsed question. It becomes both the `hashmap`
                                // key and the id of that question's page view.
                                int i = 0;
                                for (Question e : questionList) {
                                    // The order of these adds defines the positions that the
                                    // listeners and answerrunnable read and write, so it must not
                                    // change.
                                    List<String> list = new ArrayList<String>();
                                    list.add(e.getQuestionsId());
                                    list.add(e.getCorrectKey());
                                    // Unanswered marker. The listeners replace it, and it is
                                    // stripped to an empty string when the answers are submitted.
                                    list.add("未做答");
                                    list.add(e.getOrderss());
                                    list.add(examid);
                                    list.add(e.getQuestionsSortType());
                                    hashmap.put(String.valueOf(i), list);
                                    e.getOrderss();
                                    String baseType = e.getBaseType();//题目类型
                                    String questionsSortType = e.getQuestionsSortType();//题目信息
                                    // Three base types are handled: single choice, multiple choice
                                    // and true/false. Each inflates its own page layout.
                                    if (baseType.equals("单选类")) {

                                        final View view1 = mLi.inflate(R.layout.activity_questionone, null);
                                        // The page view's id is set to the question index.
                                        view1.setId(i);
                                        layouttitle = (LinearLayout) view1.findViewById(R.id.layouttitle);
                                        layoutcontent = (LinearLayout) view1.findViewById(R.id.layoutcontent);
                                        layoutimage = (LinearLayout) view1.findViewById(R.id.layoutimage);
                                        questiontype = new TextView(TestQuestionsActivity.this);
                                        questiontype.setText("( " + questionsSortType + " ) ");
                                        questiontype.setTextColor(R.color.black);
                                        questiontype.setTextSize(17);
                                        layouttitle.addView(questiontype);
                                        questiontitle = new TextView(TestQuestionsActivity.this);
                                        String questionsContent = e.getQuestionsContent();
                                        questiontitle.setText(String.valueOf(questionsContent));
                                        questiontitle.setTextColor(R.color.black);
                                        questiontitle.setTextSize(17);
                                        layouttitle.addView(questiontitle);
                                        // String.valueOf turns a null source into the text "null",
                                        // so this check skips the image both when the source is
                                        // missing and when it is that literal text.
                                        String src = String.valueOf(e.getSrc());
                                        if (!src.equals("null")) {
                                            ImageView iv = new ImageView(TestQuestionsActivity.this);
                                            // A new loader per image fills the view in the
                                            // background and falls back to the given drawable.
                                            AsynImageLoader asynImageLoader = new AsynImageLoader();
                                            asynImageLoader.showImageAsyn(iv, src,R.drawable.ic_fail);
                                            layoutimage.addView(iv);
                                        }
                                        // The group is created in code, so option ids are set by
                                        // hand below rather than taken from a layout.
                                        RadioGroup group = new RadioGroup(TestQuestionsActivity.this);
                                        //加入A
                                        String selectKeyA = e.getSelectKeyA();
                                        // "." marks an absent option. Each letter is checked on
                                        // its own, so a question can show, for example, A to D and
                                        // skip E to J.
                                        if (!selectKeyA.equals(".")) {
                                            radioButtonA = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonA.setText(" " + selectKeyA);
                                            // Ids 1 to 10 stand for A to J, and RG_ABCDcheckChange
                                            // relies on exactly this mapping.
                                            radioButtonA.setId(1);
                                            radioButtonA.setButtonDrawable(R.drawable.redaio);
                                            radioButtonA.setTextColor(R.color.black);
                                            // An invisible TextView after each of options A to D
                                            // acts as spacing inside the group; options E to J get
                                            // none.
                                            TextView text = new TextView(TestQuestionsActivity.this);
                                            text.setVisibility(View.INVISIBLE);
                                            group.addView(radioButtonA);
                                            group.addView(text);
                                        }
                                        //加入B
                                        String selectKeyB = e.getSelectKeyB();
                                        if (!selectKeyB.equals(".")) {
                                            radioButtonB = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonB.setText(" " + selectKeyB);
                                            radioButtonB.setId(2);
                                            radioButtonB.setButtonDrawable(R.drawable.b_redaiobutton);
                                            radioButtonB.setTextColor(R.color.black);
                                            group.addView(radioButtonB);
                                            TextView text = new TextView(TestQuestionsActivity.this);
                                            text.setVisibility(View.INVISIBLE);
                                            group.addView(text);
                                        }
                                        //加入C
                                        String selectKeyC = e.getSelectKeyC();
                                        if (!selectKeyC.equals(".")) {
                                            radioButtonC = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonC.setText(" " + selectKeyC);
                                            radioButtonC.setId(3);
                                            radioButtonC.setButtonDrawable(R.drawable.c_rediobutton);
                                            radioButtonC.setTextColor(R.color.black);
                                            group.addView(radioButtonC);
                                            TextView text = new TextView(TestQuestionsActivity.this);
                                            text.setVisibility(View.INVISIBLE);
                                            group.addView(text);

                                        }
                                        //加入D
                                        String selectKeyD = e.getSelectKeyD();
                                        if (!selectKeyD.equals(".")) {
                                            radioButtonD = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonD.setText(" " + selectKeyD);
                                            radioButtonD.setId(4);
                                            radioButtonD.setButtonDrawable(R.drawable.d_rediobutton);
                                            radioButtonD.setTextColor(R.color.black);
                                            group.addView(radioButtonD);
                                            TextView text = new TextView(TestQuestionsActivity.this);
                                            text.setVisibility(View.INVISIBLE);
                                            group.addView(text);
                                        }
                                        //加入E
                                        String selectKeyE = e.getSelectKeyE();
                                        if (!selectKeyE.equals(".")) {
                                            radioButtonE = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonE.setText(" " + selectKeyE);
                                            radioButtonE.setId(5);
                                            radioButtonE.setButtonDrawable(R.drawable.e_rediobutton);
                                            radioButtonE.setTextColor(R.color.black);
                                            // From E onward, no spacer view is added after the
                                            // button.
                                            group.addView(radioButtonE);

                                        }
                                        //加入F
                                        String selectKeyF = e.getSelectKeyF();
                                        if (!selectKeyF.equals(".")) {
                                            radioButtonF = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonF.setText(" " + selectKeyF);
                                            radioButtonF.setId(6);
                                            radioButtonF.setButtonDrawable(R.drawable.e_rediobutton);

                                            radioButtonF.setTextColor(R.color.black);
                                            group.addView(radioButtonF);
                                        }
                                        //加入G
                                        String selectKeyG = e.getSelectKeyG();
                                        if (!selectKeyG.equals(".")) {
                                            radioButtonG = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonG.setText(" " + selectKeyG);
                                            radioButtonG.setId(7);
                                            radioButtonG.setButtonDrawable(R.drawable.e_rediobutton);
                                            radioButtonG.setTextColor(R.color.black);
                                            group.addView(radioButtonG);
                                        }
                                        //加入H
                                        String selectKeyH = e.getSelectKeyH();
                                        if (!selectKeyH.equals(".")) {
                                            radioButtonH = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonH.setText(" " + selectKeyH);
                                            radioButtonH.setId(8);
                                            radioButtonH.setButtonDrawable(R.drawable.e_rediobutton);
                                            radioButtonH.setTextColor(R.color.black);
                                            group.addView(radioButtonH);
                                        }
                                        //加入I
                                        String selectKeyI = e.getSelectKeyI();
                                        if (!selectKeyI.equals(".")) {
                                            radioButtonI = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonI.setText(" " + selectKeyI);
                                            radioButtonI.setId(9);
                                            radioButtonI.setButtonDrawable(R.drawable.e_rediobutton);
                                            radioButtonI.setTextColor(R.color.black);
                                            group.addView(radioButtonI);
                                        }
                                        //加入J
                                        String selectKeyJ = e.getSelectKeyJ();
                                        if (!selectKeyJ.equals(".")) {
                                            radioButtonJ = new RadioButton(TestQuestionsActivity.this);
                                            radioButtonJ.setText(" " + selectKeyJ);
                                            radioButtonJ.setId(10);
                                            radioButtonJ.setButtonDrawable(R.drawable.e_rediobutton);
                                            radioButtonJ.setTextColor(R.color.black);
                                            group.addView(radioButtonJ);
                                        }
                                        layoutcontent.addView(group);
                                        // The listener is attached after all buttons are added, so
                                        // building the group does not record an answer.
                                        group.setOnCheckedChangeListener(RG_ABCDcheckChange);
                                        //用来保存所有的view
                                        views.add(view1);
                                    } else if (baseType.equals("多选类")) {
                                        final View view1 = mLi.inflate(R.layout.activity_questiontwo, null);
                                        view1.setId(i);
                                        multiplelayout = (LinearLayout) view1.findViewById(R.id.multiplelayout);
                                        multiplechoicelayout = (LinearLayout) view1.findViewById(R.id.multiplechoicelayout);
                                        multipleimagelayout = (LinearLayout) view1.findViewById(R.id.multipleimagelayout);
                                        questiontype = new TextView(TestQuestionsActivity.this);
                                        questiontype.setText("( " + questionsSortType + " ) ");
                                        questiontype.setTextColor(R.color.black);
                                        questiontype.setTextSize(17);
                                        multiplelayout.addView(questiontype);
                                        questiontitle = new TextView(TestQuestionsActivity.this);
                                        String questionsContent = e.getQuestionsContent();
                                        questiontitle.setText(String.valueOf(questionsContent));
                                        questiontitle.setTextColor(R.color.black);
                                        questiontitle.setTextSize(17);
                                        multiplelayout.addView(questiontitle);
                                        String src = String.valueOf(e.getSrc());
                                        if (!src.equals("null")) {
                                            ImageView iv = new ImageView(TestQuestionsActivity.this);
                                            AsynImageLoader asynImageLoader = new AsynImageLoader();
                                            asynImageLoader.showImageAsyn(iv, src,R.drawable.ic_launcher);
                                            multipleimagelayout.addView(iv);
                                        }
                                        //加入A
                                        String selectKeyA = e.getSelectKeyA();
                                        if (!selectKeyA.equals(".")) {
                                            checkBoxA = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxA.setText(" " + selectKeyA);
                                            checkBoxA.setButtonDrawable(R.drawable.checkbox_a);
                                            checkBoxA.setTextColor(R.color.black);
                                            // The tag is the option letter that OCCL adds to or
                                            // removes from the recorded answer.
                                            checkBoxA.setTag("A");
                                            checkBoxA.setOnCheckedChangeListener(OCCL);
                                            multiplechoicelayout.addView(checkBoxA);
                                            TextView text = new TextView(TestQuestionsActivity.this);
                                            text.setVisibility(View.INVISIBLE);
                                            multiplechoicelayout.addView(text);

                                        }
                                        //加入B
                                        String selectKeyB = e.getSelectKeyB();
                                        if (!selectKeyB.equals(".")) {
                                            checkBoxB = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxB.setText(" " + selectKeyB);
                                            checkBoxB.setButtonDrawable(R.drawable.checkbox_b);
                                            checkBoxB.setTextColor(R.color.black);
                                            checkBoxB.setTag("B");
                                            checkBoxB.setOnCheckedChangeListener(OCCL);
                                            multiplechoicelayout.addView(checkBoxB);
                                            TextView text = new TextView(TestQuestionsActivity.this);
                                            text.setVisibility(View.INVISIBLE);
                                            multiplechoicelayout.addView(text);

                                        }
                                        //加入C
                                        String selectKeyC = e.getSelectKeyC();
                                        if (!selectKeyC.equals(".")) {
                                            checkBoxC = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxC.setText(" " + selectKeyC);
                                            checkBoxC.setButtonDrawable(R.drawable.checkbox_c);
                                            checkBoxC.setTextColor(R.color.black);
                                            checkBoxC.setTag("C");
                                            checkBoxC.setOnCheckedChangeListener(OCCL);
                                            multiplechoicelayout.addView(checkBoxC);
                                            TextView text = new TextView(TestQuestionsActivity.this);
                                            text.setVisibility(View.INVISIBLE);
                                            multiplechoicelayout.addView(text);
                                        }
                                        //加入D
                                        String selectKeyD = e.getSelectKeyD();
                                        if (!selectKeyD.equals(".")) {
                                            checkBoxD = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxD.setText(" " + selectKeyD);
                                            checkBoxD.setButtonDrawable(R.drawable.checkbox_d);
                                            checkBoxD.setTextColor(R.color.black);
                                            checkBoxD.setTag("D");
                                            checkBoxD.setOnCheckedChangeListener(OCCL);
                                            multiplechoicelayout.addView(checkBoxD);
                                            TextView text = new TextView(TestQuestionsActivity.this);
                                            text.setVisibility(View.INVISIBLE);
                                            multiplechoicelayout.addView(text);
                                        }
                                        //加入E
                                        String selectKeyE = e.getSelectKeyE();
                                        if (!selectKeyE.equals(".")) {
                                            checkBoxE = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxE.setText(" " + selectKeyE);
                                            checkBoxE.setButtonDrawable(R.drawable.checkbox_e);
                                            checkBoxE.setTextColor(R.color.black);
                                            checkBoxE.setTag("E");
                                            checkBoxE.setOnCheckedChangeListener(OCCL);
                                            // Options E to J are added without the invisible
                                            // spacer.
                                            multiplechoicelayout.addView(checkBoxE);
                                        }
                                        //加入F
                                        String selectKeyF = e.getSelectKeyF();
                                        if (!selectKeyF.equals(".")) {
                                            checkBoxF = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxF.setText(" " + selectKeyF);
                                            checkBoxF.setButtonDrawable(R.drawable.checkbox_e);
                                            checkBoxF.setTextColor(R.color.black);
                                            checkBoxF.setTag("F");
                                            checkBoxF.setOnCheckedChangeListener(OCCL);
                                            multiplechoicelayout.addView(checkBoxF);
                                        }
                                        //加入G
                                        String selectKeyG = e.getSelectKeyG();
                                        if (!selectKeyG.equals(".")) {
                                            checkBoxG = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxG.setText(" " + selectKeyG);
                                            checkBoxG.setButtonDrawable(R.drawable.checkbox_e);
                                            checkBoxG.setTextColor(R.color.black);
                                            checkBoxG.setTag("G");
                                            checkBoxG.setOnCheckedChangeListener(OCCL);
                                            multiplechoicelayout.addView(checkBoxG);
                                        }
                                        //加入H
                                        String selectKeyH = e.getSelectKeyH();
                                        if (!selectKeyH.equals(".")) {
                                            checkBoxH = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxH.setText(" " + selectKeyH);
                                            checkBoxH.setButtonDrawable(R.drawable.checkbox_e);
                                            checkBoxH.setTextColor(R.color.black);
                                            checkBoxH.setTag("H");
                                            checkBoxH.setOnCheckedChangeListener(OCCL);
                                            multiplechoicelayout.addView(checkBoxH);
                                        }
                                        //加入I
                                        String selectKeyI = e.getSelectKeyI();
                                        if (!selectKeyI.equals(".")) {
                                            checkBoxI = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxI.setText(" " + selectKeyI);
                                            checkBoxI.setButtonDrawable(R.drawable.checkbox_e);
                                            checkBoxI.setTextColor(R.color.black);
                                            checkBoxI.setTag("I");
                                            checkBoxI.setOnCheckedChangeListener(OCCL);
                                            multiplechoicelayout.addView(checkBoxI);
                                        }
                                        //加入J
                                        String selectKeyJ = e.getSelectKeyJ();
                                        if (!selectKeyJ.equals(".")) {
                                            checkBoxJ = new CheckBox(TestQuestionsActivity.this);
                                            checkBoxJ.setText(" " + selectKeyJ);
                                            checkBoxJ.setButtonDrawable(R.drawable.checkbox_e);
                                            checkBoxJ.setTextColor(R.color.black);
                                            checkBoxJ.setTag("J");
                                            checkBoxJ.setOnCheckedChangeListener(OCCL);
                                            multiplechoicelayout.addView(checkBoxJ);
                                        }
                                        // The multiple-choice page is appended to the pager list.
                                        views.add(view1);

                                    } else if (baseType.equals("判断类")) {
                                        // The true/false page takes its group and two buttons from
                                        // the inflated layout, so their ids come from that layout,
                                        // not from code.
                                        final View view1 = mLi.inflate(R.layout.activity_questionthree, null);
                                        view1.setId(i);
                                        trueandflselayout = (LinearLayout) view1.findViewById(R.id.trueandflselayout);
                                        anslayout = (LinearLayout) view1.findViewById(R.id.anslayout);
                                        trueandflseimagelayout= (LinearLayout) view1.findViewById(R.id.trueandflseimagelayout);
                                        questiontype = new TextView(TestQuestionsActivity.this);
                                        questiontype.setText("( " + questionsSortType + " ) ");
                                        questiontype.setTextColor(R.color.black);
                                        questiontype.setTextSize(17);
                                        trueandflselayout.addView(questiontype);
                                        questiontitle = new TextView(TestQuestionsActivity.this);
                                        String questionsContent = e.getQuestionsContent();
                                        questiontitle.setText(String.valueOf(questionsContent));
                                        questiontitle.setTextColor(R.color.black);
                                        questiontitle.setTextSize(17);
                                        trueandflselayout.addView(questiontitle);
                                        String src = String.valueOf(e.getSrc());
                                        if (!src.equals("null")) {
                                            ImageView iv = new ImageView(TestQuestionsActivity.this);
                                            AsynImageLoader asynImageLoader = new AsynImageLoader();
                                            asynImageLoader.showImageAsyn(iv, src,R.drawable.ic_launcher);
                                            trueandflseimagelayout.addView(iv);
                                        }
                                        groups = (RadioGroup)anslayout.findViewById(R.id.radioGroup);
                                        // The listener writes "1" or "0" into the current page's
                                        // answer list.
                                        groups.setOnCheckedChangeListener(RG_TureOrFalseCheckChange);
                                        radioButtonTrue = (RadioButton)anslayout.findViewById(R.id.radioButtonTrue);
                                        radioButtonFalse= (RadioButton) anslayout.findViewById(R.id.radioButtonFalse);
                                        radioButtonTrue.setButtonDrawable(R.drawable.redaio);
                                        radioButtonFalse.setButtonDrawable(R.drawable.b_redaiobutton);
                                        radioButtonTrue.setTextColor(R.color.black);
                                        radioButtonFalse.setTextColor(R.color.black);
                                        views.add(view1);
                                    }
                                    // The index advances for every question, including any whose
                                    // base type matches none of the three branches.
                                    i++;
                                }
                                // The total count is the number of pages actually built.
                                questionNosIng.setText(String.valueOf(views.size()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TestQuestionsActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();

                            }

                            // The adapter serves pages straight from `views`. Each page view is
                            // its own key, which is why isViewFromObject compares by identity.
                            PagerAdapter pagerAdapter = new PagerAdapter() {

                                // 该方法的作用是:我们通过这个方法来告诉ViewPager，到底让我们有多少个page
                                @Override
                                public int getCount() {
                                    return views.size();
                                }

                                @Override
                                public boolean isViewFromObject(View view, Object object) {
                                    return view == object;
                                }

                                // 当一个pageView要被销毁时调用
                                @Override
                                public void destroyItem(View container, int position, Object object) {
                                    ((ViewPager) container).removeView(views.get(position));
                                }

                                // 当一个pageView要被创建时调用,该方法返回pageView。在该方法中，需要将pageView添加到container中
                                @Override
                                public Object instantiateItem(View container, int position) {
                                    ((ViewPager) container).addView(views.get(position));
                                    // The view itself is returned as the page key and matches the
                                    // identity check in isViewFromObject.
                                    return views.get(position);
                                }

                            };
                            // Setting the adapter shows page 0 first.
                            viewpager.setAdapter(pagerAdapter);
                            //第一个page的下标从0开始
                            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    // Pager positions start at 0, so position 0 is shown as "1".
                                    countText.setText(String.valueOf(position + 1));
                                }

                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        }
                        // First-use guide: shown when a stored user exists whose first-login flag
                        // is still null. Tapping the guide button sets that flag.
                        Users users = DbHelper.GetInstance().Selectdb("loginName");
                        if (users != null) {
                            String fristlogin = users.getFristlogin();
                            if (fristlogin == null) {
                                popupwindow();
                            }
                        }

                        break;
                    }
                    // Shows the XML error toast.
                    case 2:
                        Toast.makeText(TestQuestionsActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_SHORT).show();
                        break;
                    // Submission result. A null payload (also sent by answerrunnable when it
                    // throws) shows the network toast. A reply of "0" keeps the user on this
                    // screen with no message. Any other reply opens the report.
                    case 21:
                        if (msg.obj == null) {
                            Toast.makeText(TestQuestionsActivity.this, ToastCode.getSubmitnetwork(), Toast.LENGTH_LONG).show();
                        } else {
                            if (!msg.obj.equals("0")) {
                                Intent card_intent = new Intent(TestQuestionsActivity.this, PracticeReportActivity.class);
                                Bundle bun = new Bundle();
                                bun.putSerializable("keyguard", hashmap);
                                // The report receives both the live chronometer text and `time`,
                                // which was captured when the clock was stopped for submission.
                                bun.putCharSequence("chronometer", chronometer.getText());
                                bun.putString("examidm", examid);
                                bun.putString("type",type);
                                bun.putString("time",time);
                                card_intent.putExtras(bun);
                                startActivity(card_intent);
                                // The screen is closed so Back from the report does not return to
                                // an already submitted set.
                                finish();
                            }
                        }
                        break;
                    // The service answered the submission with null or an empty string.
                    case 22:
                        Toast.makeText(TestQuestionsActivity.this, ToastCode.getSubmiterrorreturn(), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(TestQuestionsActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs after every message, so the timer starts only once the load result has
                // arrived.
                chronometer.start();
            }
        };
        // This dialog is dismissed by the load runnable when it finishes, whether it succeeds or
        // fails.
        progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");
        // Without a network the load thread is never started and the screen closes at once.
        if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
            progressdialog.dismiss();
            Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
            finish();
        } else {
            new Thread(runnable).start();
            if(!entwork){
                Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }
    /**
     * Left empty; all setup for this screen is done in onCreate.
     */
    @Override
    public void init() {

    }

    /**
     * Left empty; this screen never refreshes through this hook.
     */
    @Override
    public void refresh(Object... param) {

    }

    /**
     * Loads the question set off the main thread. With no user row, the default user id and
     * question type "1" are sent. Success posts what=1 with the raw response. An exception clears
     * entwork, shows a toast and closes the screen.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() throws NullPointerException {
            // The message is obtained before the request but sent only if the request returns
            // without throwing.
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            try {
                String questionstype="1";
                String UserId = "00000000-0000-0000-0000-000000000000";
                Users users = DbHelper.GetInstance().Selectdb("loginName");
                if(users != null){
                    UserId = users.getUserId();
                    questionstype = users.getYaoType();
                }
                // Request body for loading the question set: bank id, user id and the user's
                // medicine type, wrapped in a data element.
                String value="<data><questionsSortId>"+questionsortid+"</questionsSortId><UserId>"+UserId+"</UserId><questionstype>"+questionstype+"</questionstype></data>";
                String xml = WebServiceUtils.getService("GetData", "1", value, "1", "4", "1");
                msg.what = 1;
                msg.obj = xml;
                // sendMessage hands the reply to the main-thread handler, which builds the pages.
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                entwork=false;
                // The toast and finish are posted to the handler so they run on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestQuestionsActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }
            // Reached on both paths, so the loading dialog always closes after the attempt.
            progressdialog.dismiss();
        }
    };
    /**
     * Records a single-choice answer in the list of the page currently shown. Because option ids
     * are 1 to 10 on every page, id 3, for example, is recorded as "C".
     */
    private RadioGroup.OnCheckedChangeListener RG_ABCDcheckChange = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The current pager position is the key, which matches the page the user tapped
            // because only the visible page takes input.
            List<String> list = hashmap.get(String.valueOf(viewpager.getCurrentItem()));
            //单选
            if (radioButtonA.getId() == checkedId) {
                list.set(2, "A");
            } else if (radioButtonB.getId() == checkedId) {
                list.set(2, "B");
            } else if (radioButtonC.getId() == checkedId) {
                list.set(2, "C");
            } else if (radioButtonD.getId() == checkedId) {
                list.set(2, "D");
            } else if (radioButtonE.getId() == checkedId) {
                list.set(2, "E");
            } else if (radioButtonF.getId() == checkedId) {
                list.set(2, "F");
            } else if (radioButtonG.getId() == checkedId) {
                list.set(2, "G");
            } else if (radioButtonH.getId() == checkedId) {
                list.set(2, "H");
            } else if (radioButtonI.getId() == checkedId) {
                list.set(2, "I");
            } else if (radioButtonJ.getId() == checkedId) {
                list.set(2, "J");
            }


        }
    };
//判断类的监听事件
private RadioGroup.OnCheckedChangeListener RG_TureOrFalseCheckChange = new RadioGroup.OnCheckedChangeListener() {
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // True is stored as "1" and false as "0", which is then compared with the correct key at
        // submission.
        List<String> list = hashmap.get(String.valueOf(viewpager.getCurrentItem()));

        if (radioButtonTrue.getId() == checkedId) {
            list.set(2, "1");
        } else if (radioButtonFalse.getId() == checkedId) {
            list.set(2, "0");

        }


    }
};
    //多选的监听事件
    private CompoundButton.OnCheckedChangeListener OCCL = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //buttonView即为控件CheckBox对象
            CheckBox ck = (CheckBox) buttonView;
            // The answer list of the page currently shown, whose element 2 holds the letters
            // picked so far.
            List<String> list = hashmap.get(String.valueOf(viewpager.getCurrentItem()));
//check  是点击选中的答案
            String check = (String) ck.getTag();
//an 是当前已选的答案
            String an = list.get(2);
            if (isChecked) {
                //选中时把该选项加入答案并重新排序
                String arrAn = an + check;
                // Checking adds the letter, removes the marker and commas, then sorts. Example:
                // "未做答" plus "B" gives "B"; then adding "A" gives "BA", which sorts to "A,B".
                char[] arrAnd = arrAn.replace("未做答", "").replaceAll(",", "").toCharArray();
                char[] useranswerarray = bubbleSort(arrAnd);
                String useranswerarrays = charTostring(useranswerarray);
                list.set(2, useranswerarrays);

            } else {
                // Unchecking removes the letter and the commas, then sorts again. Example: "A,B"
                // without "A" gives ",B" and then "B". Removing the last letter leaves an empty
                // array, and charTostring turns that back into the unanswered marker.
                char[] arrAnd = an.replace(check, "").replaceAll(",", "").toCharArray();
                char[] useranswerarray = bubbleSort(arrAnd);
                String useranswerarrays = charTostring(useranswerarray);
                list.set(2, useranswerarrays);
            }

        }

    };

    /**
     * Shared by the submit buttons: opens the answer sheet with the current answers and type, and
     * waits for its result under request code 0.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Intent intent = new Intent(TestQuestionsActivity.this, AnswerSheetActivity.class);
            Bundle bun = new Bundle();
            bun.putSerializable("keyguard", hashmap);
            bun.putString("type",type);
            intent.putExtras(bun);
            startActivityForResult(intent, 0);
        }

    };

    /*
    * 返回方法
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The clock resumes whenever the answer sheet returns; the submit branch below stops it
        // again.
        chronometer.start();
        // RESULT_OK carries a 1-based question number in "activity", which is turned into a page
        // index. For example, 5 jumps to page 4. The result intent must have extras on this path.
        if (resultCode == Activity.RESULT_OK) {
            int item = data.getExtras().getInt("activity");
            viewpager.setCurrentItem(item - 1);

        }
        // Result code 10 means submit: stop the clock, save its text in `time`, then post the
        // answers if a network is available.
        if (resultCode == 10) {
            chronometer.stop();
            // `time` must be set before answerrunnable starts, because that runnable splits it for
            // every row.
            time = String.valueOf(chronometer.getText());
            if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
                Toast.makeText(this, ToastCode.getSubmitnetwork(), Toast.LENGTH_LONG).show();

            } else {
                // This dialog is dismissed by answerrunnable when it ends.
                progressdialogs = ProgressDialog.show(TestQuestionsActivity.this, "请等待...", "正在为您提交数据...");
                new Thread(answerrunnable).start();
            }

        }
    }

    /**
     * Keeps the statistics service informed of when this screen is in the foreground; onPause
     * reports the other half.
     */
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
     * 提交后台数据方法
     */
    Runnable answerrunnable = new Runnable() {
        // Builds one table element per entry in `hashmap`, in the map's own key order, and posts
        // the result. A non-empty reply is sent as message 21 and an empty or null reply as 22.
        // Any exception sends an empty 21, which the handler reports as a network problem.
        @Override
        public void run() {
            try {
                String medicinetype = "1";
                String userid = "00000000-0000-0000-0000-000000000000";
                Users users = DbHelper.GetInstance().Selectdb("loginName");
                if (users != null) {
                    userid = users.getUserId();
                    medicinetype = users.getYaoType();
                }
                // HashMap iteration order is not page order, so rows can be sent in any order;
                // each row carries its own order value and question id.
                Iterator iterator = hashmap.keySet().iterator();
                String rtXml = "<answerdata>";
                while (iterator.hasNext()) {
                    String hashmapKey = (String) iterator.next();
                    List<String> hashmapValue = hashmap.get(hashmapKey);
                    rtXml += "<table>";
                    rtXml += "<examid>" + hashmapValue.get(4) + "</examid>";
                    // This is the screen's practice type, the same for every row, not the
                    // per-question sort type kept at position 5.
                    rtXml += "<questionstype>"+type+"</questionstype>";
                    rtXml += "<Orderss>" + hashmapValue.get(3) + "</Orderss>";
                    rtXml += "<questionsid>" + hashmapValue.get(0) + "</questionsid>";
                    rtXml += "<correctKey>" + hashmapValue.get(1) + "</correctKey>";
                    // The marker is stripped so unanswered questions are sent with an empty
                    // answer.
                    rtXml += "<useranswer>" + hashmapValue.get(2).replace("未做答", "") + "</useranswer>";
                    // Correctness is an exact string match. A multiple-choice answer is stored as
                    // sorted, comma-joined letters such as "A,C", and an unanswered question
                    // compares as an empty string.
                    if (SingleSelectionAnswer(hashmapValue.get(1), hashmapValue.get(2).replace("未做答", ""))) {
                        rtXml += "<trueandfalse>1</trueandfalse>";
                    } else {
                        rtXml += "<trueandfalse>0</trueandfalse>";
                    }
                    // The elapsed minutes are sent, e.g. "12:34" gives "12" and "1:02:03"
                    // gives "62".
                    String[] timeParts = time.split(":");
                    rtXml += "<times>" + (timeParts.length > 2 ? String.valueOf(Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1])) : timeParts[0]) + "</times>";
                    rtXml += "<userid>" + userid + "</userid>";
                    rtXml += "<medicinetype>" + medicinetype + "</medicinetype>";
                    // Every row also carries the bank id that was used to load the set.
                    rtXml += "<questionbankId>"+questionsortid+"</questionbankId>";
                    rtXml += "</table>";
                }
                rtXml += "</answerdata>";
                // The assembled XML is posted to the service, and its reply decides which message
                // the handler receives.
                String dataString = WebServiceUtils.getService("GetData", "1", rtXml, "1", "22", "1");
                Message msg = Message.obtain();
                if (dataString != null && !dataString.equals("")) {
                    msg.what = 21;
                    msg.obj = dataString;
                } else {
                    msg.what = 22;
                    msg.obj = dataString;
                }
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // An empty message has a null payload, so the handler's case 21 shows the network
                // toast.
                handler.sendEmptyMessage(21);
            }
            // Runs after the message has been posted, on this background thread.
            progressdialogs.dismiss();
        }
    };

    /**
     * 单选题答案判断
     */
    private boolean SingleSelectionAnswer(String StandardAnswer, String UserAnswer) {
        // Case-sensitive, exact comparison used for every question type, not only single choice.
        return StandardAnswer.equals(UserAnswer);
    }
    /**
     * 把字符数组转换成字符串。两个方法结合则可以把一个字符串的内容按照字典排序。
     * 第一步，将字符串转换成字符数组。
     * 第二步，对字符数组排序，使用冒泡排序法。
     * 第三步将字符数组重新转换成以逗号分隔的字符串，空数组返回"未做答"*/


    //定义一个数组变成字符串的方法
    public static String charTostring( char[] chars) {
        // Starts as the unanswered marker and keeps it only when the array is empty. The first
        // character replaces it, and later ones are added after a comma. Example: ['A','C'] gives
        // "A,C".
        String RtString="未做答";
        for (int i = 0; i < chars.length; i++) {

            if(i>0){
                RtString = RtString+","+chars[i];
            }else{
                RtString = String.valueOf(chars[i]);
            }

        }return RtString;

    }
    //定义一个冒泡排序的算法
    public static char[] bubbleSort(char[] chars) {
        // Sorts in place and returns the same array. Each outer pass i swaps any smaller later
        // character into position i. Example: ['C','A','B'] becomes ['A','C','B'] after pass 0 and
        // ['A','B','C'] after pass 1.
        for(int i = 0 ; i < chars.length - 1 ; i ++){ //最多做n-1趟排序
            for(int j = i+1 ; j < chars.length ; j ++){     //与后面的元素逐一比较
                if(chars[i] > chars[j]){        //把小的值交换到前面
                    char temp = chars[i] ;
                    chars[i] = chars[j];
                    chars[j] = temp;
                }
            }
        }
        return chars;
    }

    /**
     * Shows a full-screen, semi-transparent guide over the activity. Tapping the guide image marks
     * first login as done in the local database and closes the guide. Tapping the mask only closes
     * it, so the guide appears again on the next load.
     */
    public void popupwindow() {
        getWindowManager().getDefaultDisplay().getWidth();
        // The screen height only feeds the image's top margin, which is multiplied by 0 and so
        // stays 0.
        int height = getWindowManager().getDefaultDisplay().getHeight();

        pw = new PopupWindow(this);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //LayoutParams分别对应width和height
        LinearLayout pop = new LinearLayout(this);
        pop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pop.setOrientation(LinearLayout.VERTICAL);
        pop.setGravity(80);// 居下
        pop.setPadding(0, 0, 0, 350);// 下内边距px
        pop.setBackgroundResource(R.drawable.masklayer_bg);// 遮罩背景

        LinearLayout poplayout = new LinearLayout(this);
        poplayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        pop.addView(poplayout);

        LinearLayout imagelayout = new LinearLayout(this);
        imagelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imagelayout.setOrientation(LinearLayout.VERTICAL);
        imagelayout.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(this);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.topMargin = height * 0;
        iv.setLayoutParams(lp);
        iv.setBackgroundResource(R.drawable.masklayer_button);
        imagelayout.addView(iv);
        pop.addView(imagelayout);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user is looked up again when tapped; the guide is only shown after a
                // user was found.
                Users user = DbHelper.GetInstance().Selectdb("loginName");
                // 单引号转义，避免破坏SQL语句
                String loginName = String.valueOf(user.getloginName()).replace("'", "''");
                // Setting the first-login flag to '1' stops the handler's null check from opening
                // the guide again.
                String updatesql = "update Users set fristlogin='1' where loginName='" + loginName + "' ";
                DbHelper.GetInstance().Updatedb(updatesql);
                pw.dismiss();

            }
        });
        // A tap on the mask closes the guide without updating the flag.
        pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pw.dismiss();// 点击遮罩关闭弹窗
            }
        });
        pw.setContentView(pop);// 设置内容视图
        // 170 of 255 leaves the background about two thirds opaque.
        pw.getBackground().setAlpha(170);// 0-255透明度，0为完全透明，255为完全不透明
        pw.setFocusable(true);// 使弹窗可获得焦点
        pw.setOutsideTouchable(true);// 触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图才行
        // Anchored to the decor view at offset 0,0; with full-size width and height the guide
        // covers the whole window.
        pw.showAtLocation(this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);// 设置layout在PopupWindow中显示的位置
    }


}
