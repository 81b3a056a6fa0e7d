/*
 * Loads one exam's questions from a web service, caching the reply in a local XML file, and shows
 * one ViewPager page per question. It records the user's answers and uploads them with a
 * correctness flag for each. onCreate starts a background fetch, and the handler then rebuilds the
 * pages on the main thread from the cached file through handledata and questionui. Those two fill
 * the shared views list and the hashmap of answer records, keyed by the counter i. The selection
 * listeners write into slot 2 of the record for the current page. When the answer sheet returns
 * result code 10, answerrunnable serializes every record and sends it, and a successful reply
 * opens the report screen.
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

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.Question;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.AsynImageLoader;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 答题
 */
public class TestActivity extends AppActivity implements View.OnClickListener {

    /**
     * Turns the message codes posted by the background runnables into UI work on the main thread.
     * It is assigned in onCreate before either load thread is started.
     */
    Handler handler = null;
    private ViewPager viewpager;
    private TextView countText;
    private TextView questionNosIng;
    private Chronometer chronometer;
    private LinearLayout layoutcontent;
    private LinearLayout layouttitle;
    private LinearLayout layoutimage;
    private RadioButton radioButtonTrue;
    private RadioButton radioButtonFalse;
    private PopupWindow pw;
    private LinearLayout submit;// 交卷
    private LinearLayout skip;
    private LinearLayout tijiao;// 跳转到答题卡
    private RadioButton radioButtonA;
    private RadioButton radioButtonB;
    private RadioButton radioButtonC;
    private RadioButton radioButtonD;
    private RadioButton radioButtonE;
    private TextView questiontitle;
    private TextView questiontype;
    private TextView questioncount;
    private ImageButton backshiti;
    private String type;
    private RadioGroup groups;
    private Bundle bun;
    private LinearLayout parenttitle_id;
    /**
     * Answer records keyed by question position as a string, "0", "1" and so on. Each value is the
     * six-entry list built in questionui. Slot 2 holds the user's answer, which the listeners
     * overwrite and answerrunnable uploads. The whole map is handed to the answer sheet and report
     * screens.
     */
    private HashMap<String, List<String>> hashmap;
    private TextView texttitle;
    private TextView texts;
    private String questionsortid;
    /**
     * Chronometer text captured at submission; answerrunnable splits it on ':' to derive elapsed
     * minutes, so it has to be set before that thread starts.
     */
    private String time;
    private LinearLayout multiple_parenttitle_id;
    private LinearLayout trueandflse_parenttitle_id;
    private LinearLayout jiucuos;
    private String editString;
    private AlertDialog ad;
    private CheckBox checkBoxA;
    private CheckBox checkBoxB;
    private CheckBox checkBoxC;
    private CheckBox checkBoxD;
    private CheckBox checkBoxE;
    private LinearLayout multiplelayout;
    private LinearLayout multiplechoicelayout;
    private LinearLayout multipleimagelayout;
    private LinearLayout trueandflselayout;
    private LinearLayout anslayout;
    private LinearLayout trueandflseimagelayout;
    private LinearLayout parenttype_layout;
    private LinearLayout parentcontent_layout;
    private ProgressDialog progressdialog;
    private ProgressDialog progressdialogs;
    private LinearLayout countlayout;
    /**
     * Set to false by the load runnable when its request throws; that runnable then posts a
     * network toast and finishes the activity.
     */
    private Boolean entwork = true;
    private TextView texttitlea;
    private TextView texttitleb;
    private TextView texttitlec;
    private TextView texttitled;
    private TextView texttitlee;
    private TextView texttitlef;
    private TextView texttype;
    /**
     * Exam id from the intent; it names the cached question file (examid + ".xml") and is copied
     * into slot 4 of every answer record.
     */
    private String examid = "";


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activitiy_main);
        StatService.trackCustomEvent(this, "onCreate", "");
        // The extras bundle carries the question bank id, the paper type and the exam id; all
        // three are read before any view setup because intnit already tests type.
        bun = this.getIntent().getExtras();
        questionsortid = bun.getString("questionssortid");
        type = bun.getString("questiontype");
        examid = bun.getString("examidIds");
        hashmap = new HashMap<String, List<String>>();

        // intnit has to run first, since intnitonclick attaches listeners to the views it looks
        // up.
        intnit();
        intnitonclick();

        // Each code maps to one outcome of a background job. Codes 17 to 20 come from the load
        // runnable, 15 comes from the auto-advance runnable, and 21 and 22 come from the
        // submission runnable.
        handler = new Handler() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                Bundle b = msg.getData();
                FileHelper fileHelper = new FileHelper(TestActivity.this);
                Users u = DbHelper.GetInstance().Selectdb("loginName");
                switch (msg.what) {
                    // Posted 500 ms after a single-choice or true/false pick to move to the next
                    // page; any exception while paging is swallowed.
                    case 15:
                        try {
                            int in = viewpager.getCurrentItem();
                            viewpager.setCurrentItem(in + 1, true);
                        } catch (Exception e) {
                            break;
                        }
                        break;
                    // Codes 17, 18 and 20 all build the pages from the cached file rather than
                    // from msg.obj. Code 17 follows a fresh download that was just saved, 18
                    // follows a reply of "1", and 20 follows a connection lost during the call.
                    // The guide overlay appears only while the stored user's first-login flag is
                    // still null.
                    case 17:
                        String datas = fileHelper.readQuestion(examid + ".xml");
                        handledata(datas);
                        if (u != null && u.getFristlogin() == null) {
                            popupwindow();
                        }
                        break;
                    case 18:
                        String datas2 = fileHelper.readQuestion(examid + ".xml");
                        handledata(datas2);
                        if (u != null && u.getFristlogin() == null) {
                            popupwindow();
                        }
                        break;
                    // Code 19 means the service returned null or an empty string, so no pages are
                    // built.
                    case 19:
                        Toast.makeText(TestActivity.this,
                                ToastCode.getXmlerror(), Toast.LENGTH_LONG)
                                .show();
                        break;
                    case 20:
                        String data = fileHelper.readQuestion(examid + ".xml");
                        handledata(data);
                        if (u != null && u.getFristlogin() == null) {
                            popupwindow();
                        }
                        break;
                    // Code 21 is the submission reply. A null reply shows the submit error toast.
                    // A "0" reply is routed to code 22 by answerrunnable, so here it simply falls
                    // through.
                    case 21:
                        if (msg.obj == null) {
                            Toast.makeText(TestActivity.this,
                                    ToastCode.getSubmiterrorreturn(),
                                    Toast.LENGTH_LONG).show();
                        } else if(!msg.obj.equals("0")) {
                            // Passes the answer records, the displayed elapsed time, the exam id,
                            // the type and the captured time to the report screen. Finishing then
                            // removes this paper from the back stack.
                            Intent card_intent = new Intent(TestActivity.this,
                                    PracticeReportActivity.class);
                            Bundle bun = new Bundle();
                            bun.putSerializable("keyguard", hashmap);
                            bun.putCharSequence("chronometer",
                                    chronometer.getText());
                            bun.putString("examidm", examid);
                            bun.putString("type", type);
                            bun.putString("time", time);
                            card_intent.putExtras(bun);
                            TestActivity.this.startActivity(card_intent);
                            TestActivity.this.finish();
                        }
                        break;
                    // Code 22 is sent when the service replied "0" or when building or sending the
                    // submission threw.
                    case 22:
                        Toast.makeText(TestActivity.this,
                                ToastCode.getSubmiterrorreturn(),
                                Toast.LENGTH_LONG).show();
                        break;
                    // Any other code shows a generic error toast.
                    default:
                        Toast.makeText(TestActivity.this, "未知错误",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs after every code, including 15, so the chronometer keeps running once a
                // result has been handled; only submission stops it.
                chronometer.start();
            }
        };
        // This dialog is dismissed from the load runnable once the request finishes or fails.
        progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");
        // With no connectivity the screen closes at once and no request is made.
        if (!NetworkAvailable.isNetworkAvailable(this.getApplication())) {

            progressdialog.dismiss();
            Toast.makeText(TestActivity.this, ToastCode.getNetwork(),
                    Toast.LENGTH_LONG).show();
            TestActivity.this.finish();

        } else {

            new Thread(runnable).start();

            if (!entwork) {
                Toast.makeText(TestActivity.this, ToastCode.getNetwork(),
                        Toast.LENGTH_LONG).show();
                TestActivity.this.finish();
            }
        }

    }

    /**
     * Fetches the paper off the main thread. It builds a where-clause XML from the user id and
     * exam id and a paging XML from currPage and perpagenumber, then calls the service. It maps
     * the outcome to a handler code and leaves all view work to the handler.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() throws NullPointerException {

            Message msg = new Message();
            Bundle bun = new Bundle();
            FileHelper fileHelper = new FileHelper(TestActivity.this);
            try {
                // UserId starts as a fixed default and is replaced by the stored user's id when a
                // user row exists.
                String UserId = "00000000-0000-0000-0000-000000000000";
                Users u = DbHelper.GetInstance().Selectdb("loginName");
                if (u != null) {
                    UserId = u.getUserId();
                    String Yaotype = u.getYaoType();
                }
                String whereXml = "<data>"
                        + "<UserId>" + UserId + "</UserId>"
                        + "<ExamId>" + examid + "</ExamId>" + "</data>";
                // With currPage 1 and perpagenumber 5 this reads pageIndex 1, pageSize 5 and an
                // empty order string.
                String pagexml = "<NewDataSet><Table><pageIndex>" + currPage + "</pageIndex><pageSize>" + perpagenumber + "</pageSize><orderString></orderString></Table></NewDataSet>";
                String data1 = WebServiceUtils.getService(
                        "GetData", pagexml,
                        whereXml, "1", "27", "1");
                // Connectivity is checked again after the call. If it was lost, code 20 makes the
                // handler fall back to the cached file whatever the call returned.
                if (!NetworkAvailable.isNetworkAvailable(TestActivity.this.getApplication())) {
                    msg.what = 20;
                    msg.obj = data1;
                    handler.sendMessage(msg);
                } else {
                    // The null and empty test comes before equals("1"), so a null reply reaches
                    // code 19 instead of throwing.
                    if (data1 == null || data1.equals("")) {
                        msg.what = 19;
                        msg.obj = data1;
                        handler.sendMessage(msg);
                    } else if (data1.equals("1")) {
                        msg.what = 18;
                        msg.obj = data1;
                        handler.sendMessage(msg);
                    } else {
                        // The reply is saved before code 17 is posted, because the handler reads
                        // this file rather than msg.obj.
                        fileHelper.saveQuestion(examid + ".xml", data1);
                        msg.what = 17;
                        msg.obj = data1;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                entwork = false;
            }
            // 关闭进度条
            progressdialog.dismiss();
            if (!entwork) {
                // Toast and finish are posted to the main thread because this code runs on the
                // worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestActivity.this, ToastCode.getNetwork(),
                                Toast.LENGTH_LONG).show();
                        TestActivity.this.finish();
                    }
                });
            }
        }
    };

    @Override
    protected void onResume() {

        super.onResume();
        // Paired with StatService.onPause below so the analytics library sees each visible period.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        StatService.onPause(this);
    }

    /**
     * @介绍：初始化控件
     */
    private void intnit() {
        // Looks up the fixed controls of the paper layout; the question pages themselves are
        // inflated later in questionui.
        viewpager = (ViewPager) findViewById(R.id.viewPager);
        countText = (TextView) findViewById(R.id.countText);
        questionNosIng = (TextView) findViewById(R.id.questionNosIng);
        chronometer = (Chronometer) findViewById(R.id.questiontime);
        submit = (LinearLayout) findViewById(R.id.submit);
        skip = (LinearLayout) findViewById(R.id.skip);
        tijiao = (LinearLayout) findViewById(R.id.tijiao);
        backshiti = (ImageButton) findViewById(R.id.backshiti);
        jiucuos = (LinearLayout) findViewById(R.id.jiucuo);
        texttype = (TextView) findViewById(R.id.texttype);
        // Only type "3" changes the header label; any other value keeps the layout's text.
        if (type.equals("3")) {
            texttype.setText("模拟考试");
        }
        countlayout = (LinearLayout) findViewById(R.id.countlayout);
    }

    /**
     * @介绍：初始化控件点击事件
     */
    private void intnitonclick() {
        // Submit and the answer-sheet button share one listener that opens the answer sheet; back
        // and error report go through onClick.
        submit.setOnClickListener(listener);
        tijiao.setOnClickListener(listener);
        backshiti.setOnClickListener(this);
        jiucuos.setOnClickListener(this);
    }

    /**
     * Page size and page index sent in the load request. currPage also decides in handledata
     * whether the adapter is attached or only notified.
     */
    private int perpagenumber = 5;
    private int currPage = 1;
    String data1 = "";

    /**
     * Builds the pages for the given XML. On the first page it attaches the adapter and page
     * listener. Otherwise it notifies the adapter, whose POSITION_NONE makes the pager re-create
     * every page.
     */
    public void handledata(String data) {
        questionui(data);
        if (currPage == 1) {
            this.viewpager.setAdapter(this.pagerAdapter);
            viewpager.setOnPageChangeListener(this.pagelistener);
        } else {
            this.viewpager.getAdapter().notifyDataSetChanged();
        }

    }

    /**
     * @介绍：加载试题
     */
    private List<Question> questionList;

    /**
     * Parses the question XML and, for each question, appends one page view to views and one
     * answer record to hashmap. The page layout is chosen by base type: single choice, multiple
     * choice or true/false.
     */
    public void questionui(String data1) {
        System.out.println(data1);
        LayoutInflater mLi = LayoutInflater.from(this);
        try {
            // A parse failure or any error while building shows the XML error toast; pages added
            // before the failure stay in views.
            questionList = PullPraserService.parse(data1);
            for (Question question : questionList) {
                // Record slots: 0 question id, 1 correct key, 2 user answer, 3 order, 4 exam id, 5
                // sort type. answerrunnable reads them by these indexes.
                List<String> list = new ArrayList<String>();
                list.add(question.getQuestionsId());//0
                list.add(question.getCorrectKey());//1
                // The marker in slot 2 stands for unanswered. charTostring returns it again when
                // every box is cleared, and answerrunnable strips it before upload.
                list.add("未做答");//2
                list.add(question.getOrderss());//3
                list.add(examid);//4
                list.add(question.getQuestionsSortType());//5
                // The key is the running counter i, which is also set as the page view's id. The
                // listeners look records up by the pager's current position.
                hashmap.put(String.valueOf(i), list);

                String orders = question.getOrderss();
                String basetype = question.getBaseType();
                String SortType = question.getQuestionsSortType();
                if (basetype.equals("单选类")) {
                    View view1 = mLi.inflate(R.layout.activity_questionone,
                            null);
                    // A parent type of "." means the question has no parent. Otherwise the parent
                    // type and content are shown in the parent title area above the question.
                    if (!question.getParentType().equals(".")) {
                        parenttitle_id = (LinearLayout) view1
                                .findViewById(R.id.parenttitle);
                        texts = new TextView(TestActivity.this);
                        texts.setText(" (" + question.getParentType() + ") ");
                        texts.setTextColor(getResources().getColor(
                                R.color.black));
                        texts.setTextSize(17);
                        parenttitle_id.addView(texts);
                        texttitle = new TextView(TestActivity.this);
                        texttitle.setText((question.getParentContent()) + "");
                        texttitle.setTextColor(getResources().getColor(
                                R.color.black));
                        texttitle.setTextSize(17);
                        parenttitle_id.addView(texttitle);
                        parenttitle_id.setVisibility(View.VISIBLE);
                    }

                    view1.setId(i);
                    layouttitle = (LinearLayout) view1
                            .findViewById(R.id.layouttitle);
                    layoutcontent = (LinearLayout) view1
                            .findViewById(R.id.layoutcontent);
                    layoutimage = (LinearLayout) view1
                            .findViewById(R.id.layoutimage);
                    questiontype = new TextView(TestActivity.this);
                    questiontype.setText("( " + SortType + " ) ");

                    questiontype.setTextColor(this.getResources().getColor(
                            R.color.black));
                    questiontype.setTextSize(17);
                    layouttitle.addView(questiontype);
                    questiontitle = new TextView(TestActivity.this);
                    String questionContent = question.getQuestionsContent();
                    questiontitle.setText((questionContent) + "");
                    questiontitle.setTextColor(this.getResources().getColor(
                            R.color.black));
                    questiontitle.setTextSize(17);
                    layouttitle.addView(questiontitle);
                    // String.valueOf turns a null source into "null", so a question without an
                    // image adds no ImageView.
                    String src = String.valueOf(question.getSrc());
                    if (!src.equals("null")) {
                        ImageView iv = new ImageView(this);
                        AsynImageLoader asynImageLoader = new AsynImageLoader();
                        asynImageLoader.showImageAsyn(iv, src,
                                R.drawable.ic_fail);
                        layoutimage.addView(iv);
                    }

                    // A new group is made for each question. The radioButtonA to E fields only
                    // ever point at the buttons of the last question built.
                    RadioGroup group = new RadioGroup(this);

                    String selectKeyA = question.getSelectKeyA();
                    // An option that is absent or whose text is "." means the question has no such
                    // option, and no button is created.
                    if (selectKeyA != null && !selectKeyA.equals(".")) {
                        radioButtonA = new RadioButton(TestActivity.this);
                        // Ids 1 to 5 only need to be unique within this group. The change listener
                        // matches the checked id and stores the button's tag letter, so A is
                        // stored as "A".
                        radioButtonA.setId(1);
                        radioButtonA.setTag("A");
                        radioButtonA.setButtonDrawable(R.drawable.redaio);
                        radioButtonA.setText(" " + selectKeyA);
                        radioButtonA.setTextColor(this.getResources().getColor(
                                R.color.qianhui));

                        // Visibility 4 is View.INVISIBLE, so this empty view keeps its space as a
                        // gap between options. The listener skips it because it is not a
                        // RadioButton.
                        TextView text = new TextView(TestActivity.this);
                        text.setVisibility(4);
                        group.addView(radioButtonA);
                        group.addView(text);
                    }

                    String selectKeyB = question.getSelectKeyB();
                    if (selectKeyB != null && !selectKeyB.equals(".")) {
                        radioButtonB = new RadioButton(TestActivity.this);
                        radioButtonB.setId(2);
                        radioButtonB.setTag("B");
                        radioButtonB
                                .setButtonDrawable(R.drawable.b_redaiobutton);
                        radioButtonB.setText(" " + selectKeyB);
                        radioButtonB.setTextColor(this.getResources().getColor(
                                R.color.qianhui));

                        group.addView(radioButtonB);
                        TextView text = new TextView(TestActivity.this);
                        text.setVisibility(4);
                        group.addView(text);
                    }

                    String selectKeyC = question.getSelectKeyC();
                    if (selectKeyC != null && !selectKeyC.equals(".")) {
                        radioButtonC = new RadioButton(TestActivity.this);
                        radioButtonC.setId(3);
                        radioButtonC.setTag("C");
                        radioButtonC
                                .setButtonDrawable(R.drawable.c_rediobutton);
                        radioButtonC.setText(" " + selectKeyC);
                        radioButtonC.setTextColor(this.getResources().getColor(
                                R.color.qianhui));

                        group.addView(radioButtonC);
                        TextView text = new TextView(TestActivity.this);
                        text.setVisibility(4);
                        group.addView(text);
                    }

                    String selectKeyD = question.getSelectKeyD();
                    if (selectKeyD != null && !selectKeyD.equals(".")) {
                        radioButtonD = new RadioButton(TestActivity.this);
                        radioButtonD.setId(4);
                        radioButtonD.setTag("D");
                        radioButtonD
                                .setButtonDrawable(R.drawable.d_rediobutton);
                        radioButtonD.setText(" " + selectKeyD);
                        radioButtonD.setTextColor(this.getResources().getColor(
                                R.color.qianhui));

                        group.addView(radioButtonD);
                        TextView text = new TextView(TestActivity.this);
                        text.setVisibility(4);
                        group.addView(text);
                    }

                    String selectKeyE = question.getSelectKeyE();
                    if (selectKeyE != null && !selectKeyE.equals(".")) {
                        radioButtonE = new RadioButton(TestActivity.this);
                        radioButtonE.setId(5);
                        radioButtonE.setTag("E");
                        radioButtonE
                                .setButtonDrawable(R.drawable.e_rediobutton);
                        radioButtonE.setText(" " + selectKeyE);
                        radioButtonE.setTextColor(this.getResources().getColor(
                                R.color.qianhui));

                        // E is the last option, so no spacer follows it.
                        group.addView(radioButtonE);
                    }
                    layoutcontent.addView(group);
                    // One listener serves every single-choice page; it finds the record through
                    // the pager's current item.
                    group.setOnCheckedChangeListener(RG_ABCDcheckChange);
                    // Views are appended in parse order, so a page's index in views is its pager
                    // position.
                    views.add(view1);

                } else if (basetype.equals("多选类")) {
                    View view1 = mLi.inflate(R.layout.activity_questiontwo,
                            null);
                    if (!question.getParentType().equals(".")) {
                        multiple_parenttitle_id = (LinearLayout) view1
                                .findViewById(R.id.multiple_parenttitle);
                        texts = new TextView(TestActivity.this);
                        texts.setText(" (" + question.getParentType() + ") ");
                        texts.setTextColor(getResources().getColor(
                                R.color.black));
                        texts.setTextSize(17);
                        multiple_parenttitle_id.addView(texts);
                        texttitle = new TextView(TestActivity.this);
                        texttitle.setText((question.getParentContent()) + "");
                        texttitle.setTextColor(getResources().getColor(
                                R.color.black));
                        texttitle.setTextSize(17);
                        multiple_parenttitle_id.addView(texttitle);
                        multiple_parenttitle_id.setVisibility(View.VISIBLE);
                    }
                    view1.setId(i);
                    multiplelayout = (LinearLayout) view1
                            .findViewById(R.id.multiplelayout);
                    multiplechoicelayout = (LinearLayout) view1
                            .findViewById(R.id.multiplechoicelayout);
                    multipleimagelayout = (LinearLayout) view1
                            .findViewById(R.id.multipleimagelayout);
                    questiontype = new TextView(TestActivity.this);
                    questiontype.setText("( " + SortType + " ) ");
                    questiontype.setTextColor(this.getResources().getColor(
                            R.color.black));
                    questiontype.setTextSize(17);
                    multiplelayout.addView(questiontype);
                    questiontitle = new TextView(TestActivity.this);
                    String questionContent = question.getQuestionsContent();
                    questiontitle.setText((questionContent) + "");
                    questiontitle.setTextColor(this.getResources().getColor(
                            R.color.black));
                    questiontitle.setTextSize(17);
                    multiplelayout.addView(questiontitle);

                    String src = String.valueOf(question.getSrc());
                    if (!src.equals("null")) {
                        ImageView iv = new ImageView(this);
                        AsynImageLoader asynImageLoader = new AsynImageLoader();
                        asynImageLoader.showImageAsyn(iv, src,
                                R.drawable.ic_launcher);
                        multipleimagelayout.addView(iv);
                    }


                    // Each box gets the shared OCCL listener, which merges or removes its tag
                    // letter in the record's answer string.
                    String selectKeyA = question.getSelectKeyA();
                    if (selectKeyA != null && !selectKeyA.equals(".")) {
                        checkBoxA = new CheckBox(this);
                        checkBoxA.setText(" " + selectKeyA);
                        checkBoxA.setButtonDrawable(R.drawable.checkbox_a);

                        checkBoxA.setTextColor(this.getResources().getColor(
                                R.color.qianhui));
                        checkBoxA.setTag("A");
                        checkBoxA.setOnCheckedChangeListener(OCCL);
                        multiplechoicelayout.addView(checkBoxA);

                        TextView text = new TextView(this);

                        text.setVisibility(4);
                        multiplechoicelayout.addView(text);
                    }

                    String selectKeyB = question.getSelectKeyB();
                    if (selectKeyB != null && !selectKeyB.equals(".")) {
                        checkBoxB = new CheckBox(this);
                        checkBoxB.setText(" " + selectKeyB);
                        checkBoxB.setButtonDrawable(R.drawable.checkbox_b);
                        checkBoxB.setTextColor(this.getResources().getColor(
                                R.color.qianhui));
                        checkBoxB.setTag("B");
                        checkBoxB.setOnCheckedChangeListener(OCCL);
                        multiplechoicelayout.addView(checkBoxB);

                        TextView text = new TextView(this);

                        text.setVisibility(4);
                        multiplechoicelayout.addView(text);
                    }

                    String selectKeyC = question.getSelectKeyC();
                    if (selectKeyC != null && !selectKeyC.equals(".")) {
                        checkBoxC = new CheckBox(this);
                        checkBoxC.setText(" " + selectKeyC);
                        checkBoxC.setButtonDrawable(R.drawable.checkbox_c);

                        checkBoxC.setTextColor(this.getResources().getColor(
                                R.color.qianhui));
                        checkBoxC.setTag("C");
                        checkBoxC.setOnCheckedChangeListener(OCCL);
                        multiplechoicelayout.addView(checkBoxC);
                        TextView text = new TextView(this);

                        text.setVisibility(4);
                        multiplechoicelayout.addView(text);
                    }

                    String selectKeyD = question.getSelectKeyD();
                    if (selectKeyD != null && !selectKeyD.equals(".")) {
                        checkBoxD = new CheckBox(this);
                        checkBoxD.setText(" " + selectKeyD);
                        checkBoxD.setButtonDrawable(R.drawable.checkbox_d);

                        checkBoxD.setTextColor(this.getResources().getColor(
                                R.color.qianhui));
                        checkBoxD.setTag("D");
                        checkBoxD.setOnCheckedChangeListener(OCCL);
                        multiplechoicelayout.addView(checkBoxD);
                        TextView text = new TextView(this);

                        text.setVisibility(4);
                        multiplechoicelayout.addView(text);
                    }

                    String selectKeyE = question.getSelectKeyE();
                    if (selectKeyE != null && !selectKeyE.equals(".")) {
                        checkBoxE = new CheckBox(this);
                        checkBoxE.setText(" " + selectKeyE);
                        checkBoxE.setButtonDrawable(R.drawable.checkbox_e);

                        checkBoxE.setTextColor(this.getResources().getColor(
                                R.color.qianhui));
                        checkBoxE.setTag("E");
                        checkBoxE.setOnCheckedChangeListener(OCCL);
                        multiplechoicelayout.addView(checkBoxE);
                    }
                    // Multiple-choice pages do not auto-advance; only the radio listeners start
                    // viewpagerrunnable.
                    views.add(view1);
                } else if (basetype.equals("判断类")) {
                    View view1 = mLi.inflate(R.layout.activity_questionthree,
                            null);
                    if (!question.getParentType().equals(".")) {
                        trueandflse_parenttitle_id = (LinearLayout) view1
                                .findViewById(R.id.trueandflse_parenttitle);
                        texts = new TextView(TestActivity.this);
                        texts.setText(" (" + question.getParentType() + ") ");
                        texts.setTextColor(getResources().getColor(
                                R.color.black));
                        texts.setTextSize(17);
                        trueandflse_parenttitle_id.addView(texts);
                        texttitle = new TextView(TestActivity.this);
                        texttitle.setText((question.getParentContent()) + "");
                        texttitle.setTextColor(getResources().getColor(
                                R.color.black));
                        texttitle.setTextSize(17);
                        trueandflse_parenttitle_id.addView(texttitle);
                        trueandflse_parenttitle_id.setVisibility(View.VISIBLE);
                    }
                    view1.setId(i);
                    trueandflselayout = (LinearLayout) view1
                            .findViewById(R.id.trueandflselayout);
                    anslayout = (LinearLayout) view1
                            .findViewById(R.id.anslayout);
                    trueandflseimagelayout = (LinearLayout) view1
                            .findViewById(R.id.trueandflseimagelayout);
                    questiontype = new TextView(TestActivity.this);
                    questiontype.setText("( " + SortType + " ) ");
                    questiontype.setTextColor(this.getResources().getColor(
                            R.color.black));
                    questiontype.setTextSize(17);
                    trueandflselayout.addView(questiontype);
                    questiontitle = new TextView(TestActivity.this);
                    String questionContent = question.getQuestionsContent();
                    questiontitle.setText((questionContent) + "");
                    questiontitle.setTextColor(this.getResources().getColor(
                            R.color.black));
                    questiontitle.setTextSize(17);
                    trueandflselayout.addView(questiontitle);

                    String src = String.valueOf(question.getSrc());
                    if (!src.equals("null")) {
                        ImageView iv = new ImageView(this);
                        AsynImageLoader asynImageLoader = new AsynImageLoader();
                        asynImageLoader.showImageAsyn(iv, src,
                                R.drawable.ic_launcher);
                        trueandflseimagelayout.addView(iv);
                    }
                    // The true/false group comes from the inflated layout instead of being built
                    // in code; the groups field is reassigned for each such question.
                    groups = (RadioGroup) anslayout.findViewById(R.id.radioGroup);
                    groups.setOnCheckedChangeListener(RG_TureOrFalseCheckChange);
                    radioButtonTrue = (RadioButton) anslayout
                            .findViewById(R.id.radioButtonTrue);
                    radioButtonFalse = (RadioButton) anslayout
                            .findViewById(R.id.radioButtonFalse);

                    radioButtonTrue.setButtonDrawable(R.drawable.redaio);
                    radioButtonFalse
                            .setButtonDrawable(R.drawable.b_redaiobutton);

                    radioButtonTrue.setTextColor(this.getResources().getColor(
                            R.color.qianhui));
                    radioButtonFalse.setTextColor(this.getResources().getColor(
                            R.color.qianhui));

                    // These tags are what slot 2 receives, so a true/false answer is stored as "1"
                    // or "0" and compared with the correct key as it stands.
                    radioButtonTrue.setTag("1");
                    radioButtonFalse.setTag("0");
                    views.add(view1);
                }
                // i increases for every parsed question, whatever its base type, and keeps
                // counting across calls because it is a field.
                i++;
            }
            // Shows the total number of pages built so far next to the current page number.
            questionNosIng.setText(String.valueOf(views.size()));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(TestActivity.this, ToastCode.getXmlerror(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a full-screen translucent guide overlay. Tapping its button records the first login in
     * the database so later loads skip the overlay. Tapping anywhere else only dismisses it.
     */
    public void popupwindow() {
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        pw = new PopupWindow(TestActivity.this);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout pop = new LinearLayout(TestActivity.this);
        pop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        pop.setOrientation(LinearLayout.VERTICAL);
        pop.setGravity(Gravity.BOTTOM);
        // The 350-pixel bottom padding lifts the bottom-gravity content off the screen edge.
        pop.setPadding(0, 0, 0, 350);
        pop.setBackgroundResource(R.drawable.masklayer_bg);

        LinearLayout poplayout = new LinearLayout(TestActivity.this);
        poplayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        pop.addView(poplayout);

        LinearLayout imagelayout = new LinearLayout(TestActivity.this);
        imagelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imagelayout.setOrientation(LinearLayout.VERTICAL);
        imagelayout.setGravity(Gravity.CENTER);

        ImageView iv = new ImageView(TestActivity.this);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(params1);
        lp.topMargin = 0 * height;
        iv.setLayoutParams(lp);
        iv.setBackgroundResource(R.drawable.masklayer_button);
        imagelayout.addView(iv);
        pop.addView(imagelayout);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets fristlogin to '1' for the current login name, which the handler's null
                // check then sees on later loads.
                Users user = DbHelper.GetInstance().Selectdb("loginName");
                // 转义单引号，防止SQL注入
                String loginName = String.valueOf(user.getloginName()).replace("'", "''");
                String update = "update Users set fristlogin='1' where loginName='" + loginName + "' ";
                DbHelper.GetInstance().Updatedb(update);
                pw.dismiss();
            }
        });
        pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pw.dismiss();
            }
        });
        pw.setContentView(pop);
        // An alpha of 170 out of 255 leaves the popup background partly see-through.
        pw.getBackground().setAlpha(170);
        // Focusable and outside-touchable let the popup take key focus and receive touches outside
        // its content.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        //这句是把poporwindow显示出来。 第一个参数是显示到哪个parent控件。后面两个是x ,y方向的偏移。
        pw.showAtLocation(this.getWindow().getDecorView(), Gravity.NO_GRAVITY,
                0, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chronometer restarts on any return from the answer sheet, whatever the result code.
        chronometer.start();
        // RESULT_OK carries a 1-based question number under "activity"; a value of 3 selects page
        // index 2.
        if (resultCode == RESULT_OK) {
            int item = data.getExtras().getInt("activity");
            viewpager.setCurrentItem(item - 1);
        }
        // Result code 10 from the answer sheet means submit the paper.
        if (resultCode == 10) {
            chronometer.stop();
            // The time is read after the chronometer stops, so the uploaded minutes and the text
            // passed to the report match.
            time = String.valueOf(chronometer.getText());
            if (!NetworkAvailable.isNetworkAvailable(this.getApplication())) {
                Toast.makeText(TestActivity.this,
                        ToastCode.getSubmitnetwork(), Toast.LENGTH_LONG)
                        .show();
            } else {
                // answerrunnable dismisses this dialog when it finishes.
                progressdialogs = ProgressDialog.show(this, "请等待...",
                        "正在为您提交数据...");
                new Thread(answerrunnable).start();
            }

        }
    }

    /**
     * Keeps the page counter 1-based: selecting position 0 shows "1".
     */
    ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            countText.setText(String.valueOf(arg0 + 1));
        }
    };

    /**
     * Stores the picked true/false tag for the current page, tints the picked button and resets
     * the other, then schedules the auto-advance.
     */
    private RadioGroup.OnCheckedChangeListener RG_TureOrFalseCheckChange = new RadioGroup.OnCheckedChangeListener() {
        List<String> list1;

        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // The record is looked up by the pager's current position, so page positions have to
            // line up with the record keys.
            list1 = hashmap.get(String.valueOf(viewpager.getCurrentItem()));
            for (int i = 0; i < arg0.getChildCount(); i++) {
                View child = arg0.getChildAt(i);
                if (child instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) child;

                    if (radioButton.getId() == arg1) {
                        radioButton.setTextColor(getResources().getColor(
                                R.color.qianlan));
                        list1.set(2, radioButton.getTag().toString());
                    } else {
                        radioButton.setTextColor(getResources().getColor(
                                R.color.qianhui));
                    }
                }
            }
            // The delay runs on a separate thread, so the UI is not blocked while waiting to
            // advance.
            new Thread(viewpagerrunnable).start();
        }
    };

    /**
     * Does the same for single-choice pages, where the stored tag is the option letter.
     */
    private RadioGroup.OnCheckedChangeListener RG_ABCDcheckChange = new RadioGroup.OnCheckedChangeListener() {
        List<String> list1;

        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {
            // The loop skips the invisible spacer TextViews because they are not RadioButtons.
            list1 = hashmap.get(String.valueOf(viewpager.getCurrentItem()));
            for (int i = 0; i < arg0.getChildCount(); i++) {
                View child = arg0.getChildAt(i);
                if (child instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) child;

                    if (radioButton.getId() == arg1) {
                        radioButton.setTextColor(getResources().getColor(
                                R.color.qianlan));
                        list1.set(2, radioButton.getTag().toString());
                    } else {
                        radioButton.setTextColor(getResources().getColor(
                                R.color.qianhui));
                    }
                }
            }

            new Thread(viewpagerrunnable).start();
        }
    };
    /**
     * Sleeps 500 ms so the user sees the highlighted choice, then posts code 15 to move to the
     * next page.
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
     * Keeps the multiple-choice answer as sorted, comma-separated letters. From "未做答", checking B
     * gives "B". Checking A then makes "BA", sorted into "A,B". Unchecking A turns "A,B" into
     * ",B", then "B". Unchecking B leaves an empty array, so the answer goes back to "未做答".
     */
    private CompoundButton.OnCheckedChangeListener OCCL = new CompoundButton.OnCheckedChangeListener() {
        List<String> list1;

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            CheckBox ck = (CheckBox) buttonView;
            // The record is found through the current page, the same way the radio listeners find
            // it.
            list1 = hashmap.get(String.valueOf(viewpager.getCurrentItem()));
            String check = (String) ck.getTag();
            String an = list1.get(2);
            if (isChecked) {
                ck.setTextColor(getResources().getColor(R.color.qianlan));
                String a = an + check;
                // The unanswered marker and the commas are removed before sorting, so only the
                // option letters remain.
                String b = a.replace("未做答", "");
                String b1 = b.replaceAll(",", "");
                char[] arrAn = b1.toCharArray();
                arrAn = bubbleSort(arrAn);
                an = charTostring(arrAn);
                list1.set(2, an);
            } else {
                ck.setTextColor(getResources().getColor(R.color.qianhui));
                // Removing the letter first and the commas after avoids leaving a doubled
                // separator in the result.
                String a = an.replace(check, "");
                String a1 = a.replaceAll(",", "");
                char[] arrAn = a1.toCharArray();
                arrAn = bubbleSort(arrAn);
                an = charTostring(arrAn);
                list1.set(2, an);
            }
        }
    };

    /**
     * @介绍：数组转为字符串
     */
    public static String charTostring(char[] args) {
        // Joins characters with commas; ['A', 'C'] gives "A,C". An empty array skips the loop and
        // returns the unanswered marker.
        String string = "未做答";

        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                string = string + "," + args[i];
            } else {
                string = args[i] + "";
            }
        }
        return string;
    }

    /**
     * @介绍：冒泡法排序(数字、字母)
     */
    public static char[] bubbleSort(char[] args) {
        // Sorts the array in place in ascending char order by pairwise swaps and returns the same
        // array; ['C', 'A', 'B'] becomes ['A', 'B', 'C'].
        for (int i = 0; i < args.length - 1; i++) {
            for (int j = i + 1; j < args.length; j++) {
                if (args[i] > args[j]) {
                    char temp = args[i];
                    args[i] = args[j];
                    args[j] = temp;
                }
            }
        }
        return args;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the full record map and the paper type to the answer sheet.
            Intent intent = new Intent(TestActivity.this,
                    AnswerSheetActivity.class);
            Bundle bun = new Bundle();
            bun.putSerializable("keyguard", hashmap);
            bun.putString("type", type);
            intent.putExtras(bun);
            // Request code 0; the sheet's reply, a page jump or a submit request, arrives in
            // onActivityResult.
            TestActivity.this.startActivityForResult(intent, 0);
        }
    };

    /**
     * @判断用户的答案是对还是错
     */
    private boolean SingleSelectionAnswer(String StandardAnswer,
                                          String UserAnswer) {

        // An exact string comparison, so the stored answer "A,B" matches a correct key of "A,B"
        // but not "AB".
        if (StandardAnswer.equals(UserAnswer)) {
            return (true);
        } else {
            return (false);
        }
    }

    /**
     * Pages in pager order; questionui appends to it and the adapter reads from it.
     */
    final ArrayList<View> views = new ArrayList<View>();

    /**
     * Serves the prebuilt views directly instead of inflating pages on demand.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the page key, so identity is enough to
            // match it.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));

            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, so views
            // appended by later loads appear.
            return POSITION_NONE;
        }

    };

    @Override
    public void onClick(View arg0) {
        // Back closes the screen. Error report opens a text dialog and sends its content to the
        // service on a worker thread.
        switch (arg0.getId()) {
            case R.id.backshiti:
                finish();
                break;
            case R.id.jiucuo:
                LayoutInflater factory = LayoutInflater.from(TestActivity.this);
                final View view = factory.inflate(R.layout.alertdialogedit,
                        null);
                final EditText edit = (EditText) view
                        .findViewById(R.id.editText);
                new AlertDialog.Builder(TestActivity.this)
                        .setTitle("请您填写错误的信息")
                        .setView(view)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg1, int arg2) {
                                        // The text is read when OK is pressed, before the worker
                                        // thread starts, and kept in the editString field.
                                        editString = edit.getText().toString();
                                        Runnable errorrunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // htmlEncode escapes characters such as < and & so
                                                // the user's text cannot break the surrounding XML.
                                                // The service's reply is not used.
                                                WebServiceUtils
                                                        .getService(
                                                                "GetData",
                                                                "1",
                                                                "<errorcorrection><table>"
                                                                        + "<content>"
                                                                        + TextUtils.htmlEncode(editString)
                                                                        + "</content>"
                                                                        + "</table></errorcorrection>",
                                                                "1", "4", "1");

                                            }
                                        };
                                        new Thread(errorrunnable).start();
                                    }
                                }).setNegativeButton("取消", null).create().show();
                break;
            default:
                break;
        }

    }

    /**
     * Running question counter shared across questionui calls; it provides both the record key and
     * the page view id.
     */
    int i = 0;

    /**
     * Builds one table element for each answer record and sends the whole answerdata document. It
     * posts 22 on a "0" reply or on any exception, and 21 otherwise.
     */
    Runnable answerrunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The defaults are replaced by the stored user's id and type when a user row
                // exists.
                String userid = "00000000-0000-0000-0000-000000000000";
                String medicinetype = "1";
                Users u = DbHelper.GetInstance().Selectdb("loginName");
                if (u != null) {
                    userid = u.getUserId();
                    medicinetype = u.getYaoType();
                }

                String uploadData = "<answerdata>";
                // HashMap iteration order is not defined, so the tables need not follow question
                // order.
                for (Iterator it = hashmap.keySet().iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    List<String> list = hashmap.get(key);
                    uploadData += "<table>";
                    uploadData += "<examid>" + list.get(4) + "</examid>";
                    uploadData += "<questionstype>" + type
                            + "</questionstype>";
                    uploadData += "<Orderss>" + list.get(3) + "</Orderss>";
                    uploadData += "<questionsid>" + list.get(0)
                            + "</questionsid>";
                    uploadData += "<correctKey>" + list.get(1)
                            + "</correctKey>";
                    // The unanswered marker is stripped, so an unanswered question uploads an
                    // empty useranswer and fails the correctness check unless its key is empty.
                    uploadData += "<useranswer>"
                            + list.get(2).replace("未做答", "") + "</useranswer>";
                    if (SingleSelectionAnswer(list.get(1), list.get(2).replace(
                            "未做答", ""))) {
                        uploadData += "<trueandfalse>1</trueandfalse>";
                    } else {
                        uploadData += "<trueandfalse>0</trueandfalse>";
                    }
                    // Chronometer text is "MM:SS", or "H:MM:SS" past an hour. The elapsed minutes
                    // are sent, so "12:34" uploads 12 and "1:02:03" uploads 62.
                    String[] t = time.split(":");
                    uploadData += "<times>" + (t.length > 2 ? String.valueOf(Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1])) : t[0]) + "</times>";
                    uploadData += "<userid>" + userid + "</userid>";
                    uploadData += "<medicinetype>" + medicinetype
                            + "</medicinetype>";
                    uploadData += "<questionbankId>" + questionsortid
                            + "</questionbankId>";
                    uploadData += "</table>";
                }
                uploadData += "</answerdata>";
                System.out.println(uploadData);
                String dataString = WebServiceUtils.getService(
                        "GetData", "1",
                        uploadData, "1", "22", "1");
                Message msg = new Message();

                // Only an exact "0" goes to code 22. Every other reply, null included, goes to 21,
                // where the handler tells null apart.
                if ("0".equals(dataString)) {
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
                // Any failure while building or sending, including a time string that will not
                // parse, reports as a submit error.
                handler.sendEmptyMessage(22);
            }
            // 关闭进度条

            progressdialogs.dismiss();
        }
    };

    /**
     * Empty overrides of AppActivity's hooks; loading here is driven from onCreate and the handler
     * instead.
     */
    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }
}
