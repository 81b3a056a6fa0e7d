/*
 * Runs one timed practice paper: it fetches a paper's questions through queued MainService tasks,
 * shows each question as a ViewPager page of radio buttons or check boxes, keeps the answers in a
 * shared map and submits them as XML. intnit picks one of three entry paths from files on external
 * storage: an againpost file means a failed submission is reloaded and sent again at once, a
 * userdata file means an autosaved attempt is resumed, and otherwise the server is asked for saved
 * progress first. loadData turns an action code into a Task, and refresh handles each result by
 * task id, often calling loadData again for the next step. The map hashmap, keyed by page index as
 * a string, is shared by the option listeners, scoring, the answer sheet, the autosave timer and
 * every submission builder. The chronometer gives the elapsed time, which is saved as whole
 * seconds and restored into its base when a saved attempt is resumed.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ExamModel;
import com.example.kxyaoshi.entity.SelectKey;
import com.example.kxyaoshi.entity.TestContent;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.CollectUtil;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.LineAthleticsUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.RegularString;
import com.example.kxyaoshi.util.Task;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.stat.StatService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles the back, submit, collect and error-report buttons through onClick; the answer-sheet
 * button uses the separate listener field. init and refresh are the AppActivity callbacks, and
 * refresh receives the results of the tasks queued by loadData.
 */
public class TestPaperActivity extends AppActivity implements
        View.OnClickListener {
    /**
     * Extras of the launching intent; onCreate reads questiontype and examid from them, so the
     * intent must carry extras.
     */
    private Bundle bun;
    private DisplayImageOptions options;
    private ViewPager viewpager;
    /**
     * Starts as the extra value and can be replaced by the exam id parsed from a saved file or
     * server reply. It also names the local files againpost<examid>.xml and userdata<examid>.xml,
     * so changing it mid-attempt points the file checks at other files.
     */
    private String examid = "";
    /**
     * Sent as questionbankId in every submission and autosave; nothing in this class assigns
     * another value.
     */
    private String questionsortid = "0";
    private TextView countText, questionNosIng, texttype;
    private ImageButton backshiti;
    private Chronometer chronometer;
    private LinearLayout submit;
    private LinearLayout skip;
    private LinearLayout tijiao;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Answer state per page, keyed by the page index as a string ("0", "1", ...). On the fresh
     * path each list holds: 0 question id, 1 correct key, 2 user answer (the placeholder 未做答 until
     * answered), 3 order, 4 exam id, 5 point value, 6 exam info type, 7 exam type, 8 sort type, 9
     * order again, 10 base type, 11 question content. The listeners, scores, the answer sheet and
     * all XML builders read these fixed indexes.
     */
    private HashMap<String, List<String>> hashmap;
    private LinearLayout jiucuos;
    private LinearLayout topic_ll, topic_ll_iv, option_ll;
    /**
     * Running page counter used by questionui for hashmap keys and view ids; it is not reset, so a
     * second questionui call continues numbering from where the first stopped.
     */
    int i = 0;
    /**
     * Page size and page number written into every pagexml request.
     */
    private int perpagenumber = 5;
    /**
     * progressdialog covers loading, collecting and error reports; progressdialogs covers
     * submission from the answer sheet; againprogressdialog covers resending a failed submission.
     * Each is dismissed in the refresh case that handles its task.
     */
    private ProgressDialog progressdialog, progressdialogs, againprogressdialog;
    private int currPage = 1;
    private String type;
    String data1 = "";
    /**
     * Inflated question pages in display order, handed to ViewPagerAdapter; position n matches
     * hashmap key "n" while the counter i starts at 0.
     */
    final ArrayList<View> views = new ArrayList<View>();
    private View view1;
    /**
     * Questions from the last successful load, indexed by pager position; pagelistener,
     * topicCollection and refresh case 23 look up the current question here.
     */
    private ArrayList<TestContent> lvData = new ArrayList<TestContent>();
    /**
     * Chronometer text captured at submit or autosave, e.g. "02:05";
     * allconvertStringToMilliseconds turns it into seconds for the XML.
     */
    private String time;
    private PopupWindow pw;
    /**
     * collectTime is the yyyy-MM-dd date of the last collect request, reused when the local
     * Collect row is written; editString is the error text the user typed, read by action 22.
     */
    private String collectTime, editString;
    private ImageView souchang_liang;
    private String Medicinetype = "1";
    /**
     * Answers restored from a saved attempt, keyed by question id rather than page index; null
     * when nothing was restored, in which case questionui builds fresh lists.
     */
    private HashMap<String, List<String>> historyAns;
    /**
     * Replaced by the logged-in user's id when a Users row exists, and again by the saved id when
     * a saved attempt is parsed.
     */
    private String UserId = "00000000-0000-0000-0000-000000000000";
    /**
     * Score last computed for a save, as the string form of a float such as "2.5".
     */
    private String passPoint = "";
    /**
     * Parsed saved attempt; againintentreport reads exam id, type and time from it, so it must be
     * non-null there.
     */
    private ExamModel examModel;
    /**
     * Autosave timer; the submission actions and onDestroy cancel it so no save runs after the
     * paper is handed in or closed.
     */
    Timer timer;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activitiy_main);
        StatService.trackCustomEvent(this,"onCreate", "");
        timer = new Timer();
        // Looked up before intnit so UserId and Medicinetype are set before any request XML is
        // built.
        Users users = DbHelper.GetInstance().Selectdb("loginName");
        if (users != null) {
            UserId = users.getUserId();
            Medicinetype = users.getYaoType();
        }
        bun = this.getIntent().getExtras();
        type = bun.getString("questiontype");
        examid = bun.getString("examid");
        hashmap = new HashMap<String, List<String>>();
        // Display options for question and option images; built before intnit because the pages
        // that use them are built in refresh after the loads started there.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_ing) // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.ic_error) // 没有图片资源时的图片
                .showImageOnFail(R.drawable.ic_error) // 加载失败时的图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisc(true) // 启用外存缓存
                .considerExifParams(true) // 启用EXIF和JPEG图像格式
                .build(); // 创建对象
        // intnit must run first: it binds the views that intnitonclick attaches listeners to.
        this.intnit();
        this.intnitonclick();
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
     * Binds the views and chooses the entry path; every path ends by queuing a task whose refresh
     * case builds the pages.
     */
    private void intnit() {
        FileHelper file = new FileHelper(
                this);
        viewpager = (ViewPager) this.findViewById(R.id.viewPager);
        countText = (TextView) this.findViewById(R.id.countText);
        questionNosIng = (TextView) this.findViewById(R.id.questionNosIng);
        chronometer = (Chronometer) this.findViewById(R.id.questiontime);
        submit = (LinearLayout) this.findViewById(R.id.submit);
        skip = (LinearLayout) this.findViewById(R.id.skip);// 题目收藏
        tijiao = (LinearLayout) this.findViewById(R.id.tijiao);// 查看答题纸
        backshiti = (ImageButton) this.findViewById(R.id.backshiti);// 返回上级页面
        jiucuos = (LinearLayout) this.findViewById(R.id.jiucuo);// 题目纠错
        souchang_liang = (ImageView) this.findViewById(R.id.souchang_liang);// 点亮的收藏
        texttype = (TextView) this.findViewById(R.id.texttype);// 题目的类型
        // 先判断网络状态
        if (NetworkAvailable.isNetworkAvailable(this.getApplication()) == false) {
            Toast.makeText(this, ToastCode.getNetwork(), 1).show();
            this.finish();
        } else {
            // An againpost file exists only after a submission failed, so this path shows the
            // resend dialog and reloads the paper before resending.
            if (fileIsExists("againpost" + examid + ".xml")) {
                this.againprogressdialog = ProgressDialog.show(this, "请等待...",
                        "正在为您提交数据...");
                String againuserHashMap = file
                        .readQuestion("againpost" + examid + ".xml");
                try {
                    // A parse failure throws into the catch below, which only prints the trace, so
                    // the resend dialog stays open.
                    this.examModel = PullPraserService
                            .parsePostXml1(againuserHashMap);
                    if (examModel == null) {
                        this.historyAns = null;
                    } else {

                        this.historyAns = examModel.getHashMap();
                        this.examid = examModel.getExamId();
                        this.type = examModel.getType();
                        // Sets the base back by the saved time so the chronometer resumes from it;
                        // a saved "125" gives 125000 ms, and once started the display reads 02:05.
                        chronometer.setBase(SystemClock.elapsedRealtime()
                                - convertStringToMilliseconds(examModel.getTime()));
                        UserId = examModel.getUserId();
                        Medicinetype = examModel.getMedicinetype();
                    }

                    // Type "2" loads through action 4 and type "6" through action 19; any other
                    // type queues nothing.
                    if (this.type.equals("2")) {
                        texttype.setText("精选试题");
                        this.loadData(4);
                    } else if (this.type.equals("6")) {
                        texttype.setText("课后练习");
                        this.loadData(19);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Dismissed by refresh case 7 or 13 once the pages are built, or by case 25 when
                // the server reply cannot be parsed.
                progressdialog = ProgressDialog.show(this, "请等待...", "正在为您加载...");
                // A userdata file is the autosave written by saveUserAnswer, so this path resumes
                // an attempt in progress without sending it.
                if (fileIsExists("userdata" + examid + ".xml")) {
                    String againuserHashMap = file.readQuestion("userdata"
                            + examid + ".xml");
                    try {
                        this.examModel = PullPraserService
                                .parsePostXml1(againuserHashMap);
                        if (examModel == null) {
                            this.historyAns = null;
                        } else {

                            this.historyAns = examModel.getHashMap();
                            this.examid = examModel.getExamId();
                            this.type = examModel.getType();
                            chronometer
                                    .setBase(SystemClock.elapsedRealtime()
                                            - convertStringToMilliseconds(examModel
                                            .getTime()));
                            UserId = examModel.getUserId();
                            Medicinetype = examModel.getMedicinetype();
                        }

                        // Resume path: type "2" goes to action 6 and type "6" to action 18.
                        if (this.type.equals("2")) {
                            texttype.setText("精选试题");
                            this.loadData(6);
                        } else if (this.type.equals("6")) {
                            texttype.setText("课后练习");
                            this.loadData(18);
                        }
                    } catch (Exception e) {
                                    e.printStackTrace();
                                }
                } else {
                    // No local file, so the server is asked for any saved progress first; refresh
                    // case 25 then continues with action 6 or 18.
                    this.loadData(1);
                }
            }
        }
    }

    /**
     * Turns a count of whole seconds into milliseconds for the chronometer base, e.g. "125" gives
     * 125000. A non-numeric string throws NumberFormatException, which the callers' try blocks
     * catch.
     */
    private long convertStringToMilliseconds(String timeString) {
        Long tiems=null;
        tiems=Long.parseLong(timeString);
        return tiems * 1000;
    }

    /**
     * The answer-sheet button uses the listener field instead of onClick because it starts an
     * activity for a result.
     */
    private void intnitonclick() {
        submit.setOnClickListener(this);
        tijiao.setOnClickListener(listener);
        backshiti.setOnClickListener(this);
        skip.setOnClickListener(this);
        jiucuos.setOnClickListener(this);
    }


    /**
     * Shows a full-screen guide overlay over the paper; zhezhao calls it only while the user's
     * fristlogin column is null.
     */
    public void popupwindow() {
        this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();//屏幕的高度
        this.pw = new PopupWindow(this);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//高度满屏
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//宽度满屏

        //首先最外层布局
        LinearLayout pop = new LinearLayout(this);
        //宽高均为填充父控件
        pop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //设置内部布局里控件由上往下显示
        pop.setOrientation(LinearLayout.VERTICAL);
        //设置控件显示的地方为底端
        pop.setGravity(Gravity.BOTTOM);
        // Bottom padding of 350 pixels lifts the guide image away from the bottom edge, since the
        // overlay's gravity is BOTTOM.
        pop.setPadding(0, 0, 0, 350);
        pop.setBackgroundResource(R.drawable.masklayer_bg);
        LinearLayout poplayout = new LinearLayout(this);
        poplayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pop.addView(poplayout);

        LinearLayout imagelayout = new LinearLayout(this);
        imagelayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imagelayout.setOrientation(LinearLayout.VERTICAL);
        imagelayout.setGravity(Gravity.CENTER);
        //创建图片
        ImageView iv = new ImageView(this);
        //设置图片的布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lp.topMargin = height * 0;
        iv.setLayoutParams(lp);
        iv.setBackgroundResource(R.drawable.masklayer_button);
        imagelayout.addView(iv);
        pop.addView(imagelayout);
        // Tapping the guide image records fristlogin = '1' for the current user so zhezhao does
        // not show the overlay again, then closes it.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Users user = DbHelper.GetInstance().Selectdb("loginName");
                // Single quotes in the login name are doubled so the name can sit inside the SQL
                // string literal.
                String update = "update Users set fristlogin='" + "1" + "' where loginName='"
                        + String.valueOf(user.getloginName()).replace("'", "''") + "' ";
                DbHelper.GetInstance().
                        Updatedb(update);
                pw.dismiss();
            }
        });
        // Tapping anywhere else only closes the overlay; fristlogin stays null, so the overlay
        // comes back the next time pages are built.
        pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pw.dismiss();
            }
        });
        pw.setContentView(pop);
        // Alpha 170 out of 255 keeps the paper partly visible behind the mask.
        pw.getBackground().setAlpha(170);
        // Focusable plus outside-touchable lets a touch outside the content dismiss the window.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.showAtLocation(this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * Handles the return from the answer sheet opened by listener. The chronometer is started on
     * every return, whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        chronometer.start();
        // RESULT_OK carries the chosen question number under "activity", counted from 1; number 3
        // selects pager position 2.
        if (resultCode == Activity.RESULT_OK) {
            int item = data.getExtras().getInt("activity");
            viewpager.setCurrentItem(item - 1);
        }
        // Result code 10 is the answer sheet's request to hand in the paper. The time text is
        // captured after stopping so the submitted value matches the display.
        if (resultCode == 10) {
            chronometer.stop();
            this.time = String.valueOf(chronometer.getText());
            progressdialogs = ProgressDialog.show(this, "请等待...", "正在为您提交数据...");
            if (NetworkAvailable.isNetworkAvailable(this.getApplication()) == false) {
                Toast.makeText(this, ToastCode.getSubmitnetwork(), 1).show();
                progressdialogs.dismiss();
            } else {
                // Type "2" is submitted through action 7 and type "6" through action 1825, each
                // only when LoginHelper.OutUser does not report "-1". Otherwise the dialog is
                // closed and nothing is sent.
                if (this.type.equals("2")) {
                    if (!LoginHelper.OutUser(this).equals("-1")) {
                        // 先判断登陆状态
                        this.loadData(7);
                    } else {
                        progressdialogs.dismiss();
                    }
                } else if (this.type.equals("6")) {
                    // 先判断登陆状态
                    if (!LoginHelper.OutUser(this).equals("-1")) {
                        this.loadData(1825);
                    } else {
                        progressdialogs.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Keeps the collect star and the question counter in step with the visible page.
     */
    private ViewPager.OnPageChangeListener pagelistener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Looks up the local Collect table by the page's question id, so the star reflects
            // collections already stored on the device.
            if (DbHelper.queryCollectById(lvData.get(position)
                    .getQuestionsId()) != null) {
                souchang_liang.setImageResource(R.drawable.shouchang_liang);
            } else {

                souchang_liang.setImageResource(R.drawable.shouchang);
            }
            // Positions start at 0, so position 4 shows "5".
            int orders = position;// position 是从0开始的
            countText.setText(String.valueOf(orders + 1));
        }

        public void onPageScrollStateChanged(int position) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
    };

    // 判断用户答案是否与标准答案一致
    private boolean SingleSelectionAnswer(String StandardAnswer, String UserAnswer) {
        boolean judge = false;
        if (StandardAnswer != null && UserAnswer != null) {
            if (StandardAnswer.equals(UserAnswer)) {
                judge = true;
            } else {
                judge = false;
            }
        } else {
            judge = false;
        }
        return judge;
    }


    /**
     * Joins sorted option letters with commas, e.g. {'A','C'} gives "A,C". The first letter
     * replaces the initial placeholder, so an empty array returns the placeholder 未做答, which marks
     * a multiple-choice question as unanswered again.
     */
    public static String charTostring(char[] chars) {
        String RtString = "未做答";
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
     * Sorts the array in place in ascending character order by comparing each position with every
     * later one, and returns the same array; {'C','A','B'} becomes {'A','B','C'}.
     */
    public static char[] bubbleSort(char[] chars) {
        for (int i = 0; i < chars.length - 1; i++) {
            for (int j = i + 1; j < chars.length; j++) {
                if (chars[i] > chars[j]) {
                    char temp = chars[i];
                    chars[i] = chars[j];
                    chars[j] = temp;
                }
            }
        }
        return chars;
    }

    // 单选题选项选择监听
    private RadioGroup.OnCheckedChangeListener RG_ABCDcheckChange = new RadioGroup.OnCheckedChangeListener() {

        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The list is found through the pager's current item, which relies on the group
            // belonging to the visible page.
            List<String> list = hashmap
                    .get(String.valueOf(viewpager.getCurrentItem()));
            // The group also holds ImageViews added by radioGroupAddIv, so only RadioButton
            // children are checked.
            for (int j = 0; j < group.getChildCount(); ++j) {
                if (group.getChildAt(j) instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(j);
                    if (radioButton.getId() == checkedId) {
                        // 设置字体颜色
                        radioButton
                                .setTextColor(getResources().getColor(R.color.qianlan));
                        // 保存用户答案
                        list.set(2, radioButton.getTag().toString());
                    } else {
                        radioButton
                                .setTextColor(getResources().getColor(R.color.qianhui));
                    }
                }
            }
            // 延时后滑到下一题
            new Thread(viewpagerrunnable).start();

        }
    };

    /**
     * Waits 500 ms off the main thread so the user sees the chosen option, then posts to handler,
     * which moves the pager on the main thread.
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
     * Every message moves the pager one page forward with animation; the what value 15 is not
     * checked. On the last page ViewPager clamps the index, so the page stays.
     */
    private Handler handler = new Handler() {

        // 滑到下一题
        @Override
        public void handleMessage(Message msg) {
            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
        }
    };

    /**
     * Listener for true/false groups; same steps as RG_ABCDcheckChange, storing tag "1" for 正确 or
     * "0" for 错误 and then advancing after the delay.
     */
    private RadioGroup.OnCheckedChangeListener trueAndFalsecheckChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            List<String> list = hashmap
                    .get(String.valueOf(viewpager.getCurrentItem()));
            for (int j = 0; j < group.getChildCount(); ++j) {
                if (group.getChildAt(j) instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(j);
                    if (radioButton.getId() == checkedId) {
                        // 设置字体颜色
                        radioButton
                                .setTextColor(getResources().getColor(R.color.qianlan));
                        // 保存用户答案
                        list.set(2, radioButton.getTag().toString());
                    } else {
                        radioButton
                                .setTextColor(getResources().getColor(R.color.qianhui));
                    }
                }
            }
            new Thread(viewpagerrunnable).start();
        }
    };

    /**
     * Same body as trueAndFalsecheckChange.
     */
    private RadioGroup.OnCheckedChangeListener RG_TureOrFalseCheckChange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            List<String> list = hashmap
                    .get(String.valueOf(viewpager.getCurrentItem()));
            for (int j = 0; j < group.getChildCount(); ++j) {
                if (group.getChildAt(j) instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(j);
                    if (radioButton.getId() == checkedId) {
                        // 设置字体颜色
                        radioButton
                                .setTextColor(getResources().getColor(R.color.qianlan));
                        // 保存用户答案
                        list.set(2, radioButton.getTag().toString());
                    } else {
                        radioButton
                                .setTextColor(getResources().getColor(R.color.qianhui));
                    }
                }
            }
            new Thread(viewpagerrunnable).start();
        }
    };





    /**
     * Listener for multiple-choice check boxes: rebuilds the answer at index 2 as sorted,
     * comma-separated keys each time a box changes.
     */
    private CompoundButton.OnCheckedChangeListener OCCL = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CheckBox ck = (CheckBox) buttonView;
            List<String> list = hashmap
                    .get(String.valueOf(viewpager.getCurrentItem()));
            String check = (String) ck.getTag();
            String an = (String) list.get(2);
            if (isChecked) {
                ck.setTextColor(getResources().getColor(R.color.qianlan));
                //出多选题的答案以ABC顺序升序排列
                char[] arrAn = (an + check).replace("未做答", "").replaceAll(",", "").toCharArray();
                char[] useranswerarray = bubbleSort(arrAn);
                String useranswerarrays = charTostring(useranswerarray);
                list.set(2, useranswerarrays);
            } else {
                ck.setTextColor(getResources().getColor(R.color.qianhui));
                // Removing a letter deletes every occurrence of the key. With stored "A,C" and box
                // "A" unchecked, ",C" becomes "C"; unchecking the last box leaves an empty array,
                // which charTostring turns back into the placeholder.
                char[] arrAn = an.replace(check, "").replaceAll(",", "").toCharArray();
                //出多选题的答案以ABC顺序升序排列
                char[] useranswerarray = bubbleSort(arrAn);
                String useranswerarrays = charTostring(useranswerarray);
                list.set(2, useranswerarrays);
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backshiti:// 返回上级页面
                TestPaperActivity.this.finish();
                break;
            case R.id.submit:// 点击答案提交按钮
                // The submit button only shows a "not yet open" toast; handing in goes through the
                // answer sheet returning result code 10.
                Toast.makeText(this, "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case R.id.skip:// 题目收藏
                this.topicCollection();
                break;
            case R.id.jiucuo:// 题目纠错
                this.errorCorrection();
                break;
        }
    }


    /**
     * Opens the answer sheet with the answer map and paper type; its result comes back to
     * onActivityResult under request code 0.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View v) {
            Intent intent = new Intent(TestPaperActivity.this,
                    TestPaperAnswerSheetActivity.class);
            Bundle bun = new Bundle();
            bun.putSerializable("keyguard", hashmap);
            bun.putString("type", type);
            intent.putExtras(bun);
            startActivityForResult(intent, 0);
        }
    };


    /**
     * Collects the visible question on the server. A local Collect row for the question id means
     * it is already collected, so only a toast is shown and no request is made.
     */
    private void topicCollection() {
        if (NetworkAvailable.isNetworkAvailable(this.getApplication()) == false) {
            Toast.makeText(this, ToastCode.getSubmitnetwork(), 1).show();
        } else {
            TestContent testcontent = lvData.get(viewpager.getCurrentItem());
            Collect collect = DbHelper.GetInstance().selectCollect(
                    testcontent.getQuestionsId());
            if (collect != null) {
                Toast.makeText(this, ToastCode.getAlreadycollect(), 1).show();
            } else {
                this.progressdialog = ProgressDialog.show(this, "请等待...",
                        "正在为您提交数据...");
                // The request is sent as action 3; refresh case 23 writes the local Collect row
                // only after the server answers "1".
                this.loadData(3);
            }


        }
    }


    /**
     * Asks for an error report on the visible question. Empty input only toasts; non-empty input
     * with network is stored in editString and sent through action 22, whose result arrives in
     * refresh case 35.
     */
    private void errorCorrection() {
        LayoutInflater factory = LayoutInflater.from(this);
        // Inflated with a null parent because the dialog, not a layout, hosts the view.
        final View view = factory.inflate(R.layout.alertdialogedit, null);//这里必须是final的
        final EditText edit = (EditText) view.findViewById(R.id.editText);//获得输入框对象
        AlertDialog dialog=new AlertDialog.Builder(this).setTitle("请您填写错误的信息")//提示框标题
                .setView(view).setPositiveButton("确定",//提示框的两个按钮
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                editString=edit.getText().toString();
                                if(editString!=null&&!editString.equals("")){
                                    if (NetworkAvailable.isNetworkAvailable(TestPaperActivity.this.getApplication()) == false) {
                                        Toast.makeText(TestPaperActivity.this,ToastCode.getNetwork(),1).show();
                                    }else{
                                        progressdialog = ProgressDialog.show(TestPaperActivity.this, "请等待...","正在为您提交数据...");
                                        // 提交反馈到网络
                                        TestPaperActivity.this.loadData(22);
                                    }
                                }else{
                                    Toast.makeText(getApplicationContext(), ToastCode.getErrorcontent(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton("取消",null).create();
        dialog.show();

    }

    /**
     * Shares the visible question: the title is the question content at index 11 with the pattern
     * from RegularString removed, falling back to the share string when nothing is left, and the
     * question id at index 0 is appended to the page addresses.
     */
    @SuppressWarnings({"unused"})
    private void onClickShare() {
        List<String> list = hashmap
                .get(String.valueOf(viewpager.getCurrentItem()));
        String questionTitle = RegularString.replaceAllString(list.get(11));
        String newquestionTitle = questionTitle.replaceAll(RegularString.replaceregular(questionTitle),"");
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setSilent(false);
        // 编辑页面显示为Dialog模式
        oks.setDialogMode();
        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.ic_logo, getString(R.string.app_name));
        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        if (newquestionTitle != null && !newquestionTitle.equals("")) {
            oks.setTitle(newquestionTitle);
        } else {
            oks.setTitle(getString(R.string.share));
        }
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用

        oks.setTitleUrl("http://ksfx.example:81/User/Question/Questions.aspx?questionId="
                + (String) list.get(0));

        // text是分享文本，所有平台都需要这个字段
        oks.setText(getString(R.string.app_name));
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://ksfx.example:81/User/Question/Questions.aspx?questionId="
                + (String) list.get(0));
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(getString(R.string.app_name));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://ksfx.example:81/User/Question/Questions.aspx?questionId="
                + (String) list.get(0));
        // The whole window is passed so the share can include a capture of the current screen.
        View windowView = getWindow().getDecorView();
        oks.setViewToShare(windowView);
        // 启动分享GUI
        oks.show(TestPaperActivity.this);
    }

    /**
     * Builds the XML parameters for one action code and queues a Task; refresh later receives the
     * result under the Task id. Mapping: 6→7, 4→32, 19→33, 1→25, 7→8, 1825→27, 2→22, 18→13, 3→23,
     * 22→35. Any other action code queues nothing.
     */
    public void loadData(final int action) {
        // Loads the questions of a paper being resumed from the autosave, for type "2"; the result
        // builds pages in refresh case 7.
        if (action == 6) {
            StringBuilder whereXml = new StringBuilder();
            whereXml.append("<data>");
            whereXml.append("<UserId>");
            whereXml.append(UserId);
            whereXml.append("</UserId>");
            whereXml.append("<ExamId>");
            whereXml.append(this.examid);
            whereXml.append("</ExamId>");
            whereXml.append("</data>");
            StringBuilder pagexml = new StringBuilder();
            pagexml.append("<NewDataSet><Table><pageIndex>");
            pagexml.append(this.currPage);
            pagexml.append("</pageIndex><pageSize>");
            pagexml.append(this.perpagenumber);
            pagexml
                    .append("</pageSize><orderString></orderString></Table></NewDataSet>");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagexml", pagexml.toString());
            params.put("whereXml", whereXml.toString());
            params.put("examid", this.examid);
            MainService.newTask(new Task(7, params));
        } else if (action == 4) {
            StringBuilder whereXml = new StringBuilder();
            whereXml.append("<data>");
            whereXml.append("<UserId>");
            whereXml.append(UserId);
            whereXml.append("</UserId>");
            whereXml.append("<ExamId>");
            whereXml.append(this.examid);
            whereXml.append("</ExamId>");
            whereXml.append("</data>");
            StringBuilder pagexml = new StringBuilder();
            pagexml.append("<NewDataSet><Table><pageIndex>");
            pagexml.append(this.currPage);
            pagexml.append("</pageIndex><pageSize>");
            pagexml.append(this.perpagenumber);
            pagexml
                    .append("</pageSize><orderString></orderString></Table></NewDataSet>");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagexml", pagexml.toString());
            params.put("whereXml", whereXml.toString());
            params.put("examid", this.examid);
            MainService.newTask(new Task(32, params));
        } else if (action == 19) {
            StringBuilder whereXml = new StringBuilder();
            whereXml.append("<data>");
            whereXml.append("<UserId>");
            whereXml.append(UserId);
            whereXml.append("</UserId>");
            whereXml.append("<ExamId>");
            whereXml.append(this.examid);
            whereXml.append("</ExamId>");
            whereXml.append("</data>");
            StringBuilder pagexml = new StringBuilder();
            pagexml.append("<NewDataSet><Table><pageIndex>");
            pagexml.append(this.currPage);
            pagexml.append("</pageIndex><pageSize>");
            pagexml.append(this.perpagenumber);
            pagexml
                    .append("</pageSize><orderString></orderString></Table></NewDataSet>");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagexml", pagexml.toString());
            params.put("whereXml", whereXml.toString());
            params.put("examid", this.examid);
            MainService.newTask(new Task(33, params));
        } else if (action == 1) {
            StringBuilder whereXml = new StringBuilder();
            whereXml.append("<NewDataSet><Table><examId>");
            whereXml.append(this.examid);
            whereXml.append("</examId><type>");
            whereXml.append(this.type);
            whereXml.append("</type><userId>");
            whereXml.append(UserId);
            whereXml.append("</userId><examType>0</examType></Table></NewDataSet>");

            StringBuilder pagexml = new StringBuilder();
            pagexml.append("<NewDataSet><Table><pageIndex>");
            pagexml.append(this.currPage);
            pagexml.append("</pageIndex><pageSize>");
            pagexml.append(this.perpagenumber);
            pagexml
                    .append("</pageSize><orderString></orderString></Table></NewDataSet>");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagexml", pagexml.toString());
            params.put("whereXml", whereXml.toString());
            MainService.newTask(new Task(25, params));
        } else if (action == 7) {// 提交精选试题
            timer.cancel();

            // The score goes into passPoint; type "6" submissions send "0" instead.
            String scoreText = scores(hashmap);
            StringBuilder rtXml = new StringBuilder();
            rtXml.append("<NewDataSet>");
            rtXml.append("<Table><examid>");
            rtXml.append(examid);
            rtXml.append("</examid><questionstype>");
            rtXml.append(type);
            rtXml.append("</questionstype><times>");
            rtXml.append(allconvertStringToMilliseconds(this.time));
            rtXml.append("</times><userid>");
            rtXml.append(UserId);
            rtXml.append("</userid><medicinetype>");
            rtXml.append(Medicinetype);
            rtXml.append("</medicinetype><questionbankId>");
            rtXml.append(questionsortid);
            rtXml.append("</questionbankId>");
            rtXml.append("<passPoint>");
            rtXml.append(scoreText);
            rtXml.append("</passPoint></Table>");
            // Two NewDataSet blocks are joined by a single separator character: the first holds
            // the paper header, the second one Table per question.
            rtXml.append("</NewDataSet>\u3315<NewDataSet>");
            // HashMap keys come back in no set order, so each Table carries its order value (index
            // 9) in Orderss rather than relying on sequence.
            Iterator<String> iterator = hashmap.keySet().iterator();
            while (iterator.hasNext()) {
                String hashmapKey = iterator.next();
                List<String> hashmapValue = hashmap.get(hashmapKey);
                rtXml.append("<Table>");
                rtXml.append("<Orderss>");
                rtXml.append(hashmapValue.get(9));
                rtXml.append("</Orderss>");
                rtXml.append("<questionsid>");
                rtXml.append(hashmapValue.get(0));
                rtXml.append("</questionsid>");
                rtXml.append("<correctKey>");
                rtXml.append(hashmapValue.get(1));
                rtXml.append("</correctKey>");
                rtXml.append("<useranswer>");
                // The placeholder is removed, so unanswered questions are sent with an empty
                // answer.
                rtXml.append(hashmapValue.get(2).replace("未做答", ""));
                rtXml.append("</useranswer>");
                // Marked 1 only when the cleaned answer equals the correct key exactly.
                if (SingleSelectionAnswer(hashmapValue.get(1),
                        hashmapValue.get(2).replace("未做答", ""))) {
                    rtXml.append("<trueandfalse>1</trueandfalse>");
                } else {
                    rtXml.append("<trueandfalse>0</trueandfalse>");
                }
                rtXml.append("<examInfoType>");
                rtXml.append(hashmapValue.get(6));
                rtXml.append("</examInfoType>");
                rtXml.append("<baseType>");
                rtXml.append(hashmapValue.get(10));
                rtXml.append("</baseType>");
                rtXml.append("</Table>");
            }
            rtXml.append("</NewDataSet>");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("whereXml", rtXml.toString());
            MainService.newTask(new Task(8, params));
        } else if (action == 1825) {// 提交课后练习
            timer.cancel();
            StringBuilder rtXml = new StringBuilder();
            rtXml.append("<NewDataSet>");
            rtXml.append("<Table>");

            rtXml.append("<examid>");
            rtXml.append(this.examid);
            rtXml.append("</examid>");

            rtXml.append("<questionstype>");
            rtXml.append(this.type);
            rtXml.append("</questionstype>");

            rtXml.append("<times>");
            rtXml.append(allconvertStringToMilliseconds(this.time));
            rtXml.append("</times>");

            rtXml.append("<userid>");
            rtXml.append(UserId);
            rtXml.append("</userid>");

            rtXml.append("<medicinetype>");
            rtXml.append(Medicinetype);
            rtXml.append("</medicinetype>");

            rtXml.append("<questionbankId>");
            rtXml.append(this.questionsortid);
            rtXml.append("</questionbankId>");
            rtXml.append("<passPoint>");
            rtXml.append("0");
            rtXml.append("</passPoint>");
            rtXml.append("</Table>");
            rtXml.append("</NewDataSet>\u3315<NewDataSet>");
            Iterator<String> iterator = hashmap.keySet().iterator();

            while (iterator.hasNext()) {
                String hashmapKey = iterator.next();
                List<String> hashmapValue = hashmap.get(hashmapKey);

                rtXml.append("<Table>");
                rtXml.append("<Orderss>");
                rtXml.append(hashmapValue.get(9));
                rtXml.append("</Orderss>");

                rtXml.append("<questionsid>");
                rtXml.append(hashmapValue.get(0));
                rtXml.append("</questionsid>");

                rtXml.append("<correctKey>");
                rtXml.append(hashmapValue.get(1));
                rtXml.append("</correctKey>");

                rtXml.append("<useranswer>");
                rtXml.append(hashmapValue.get(2).replace("未做答", ""));
                rtXml.append("</useranswer>");
                if (SingleSelectionAnswer(hashmapValue.get(1),
                        hashmapValue.get(2).replace("未做答", ""))) {
                    rtXml.append("<trueandfalse>");
                    rtXml.append("1");
                    rtXml.append("</trueandfalse>");

                } else {
                    rtXml.append("<trueandfalse>");
                    rtXml.append("0");
                    rtXml.append("</trueandfalse>");

                }
                rtXml.append("<examInfoType>");
                rtXml.append(hashmapValue.get(6));
                rtXml.append("</examInfoType>");
                rtXml.append("<baseType>");
                rtXml.append(hashmapValue.get(10));
                rtXml.append("</baseType>");
                rtXml.append("</Table>");
            }

            rtXml.append("</NewDataSet>");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("whereXml", rtXml.toString());
            MainService.newTask(new Task(27, params));
        } else if (action == 2) {// 提交续做的答题结果
            timer.cancel();
            this.time = String.valueOf(chronometer.getText());
            String scoreText = scores(hashmap);
            StringBuilder rtXml = new StringBuilder();
            rtXml.append("<NewDataSet>");
            rtXml.append("<Table>");

            rtXml.append("<examid>");
            rtXml.append(this.examid);
            rtXml.append("</examid>");

            rtXml.append("<questionstype>");
            rtXml.append(this.type);
            rtXml.append("</questionstype>");

            rtXml.append("<times>");
            rtXml.append(allconvertStringToMilliseconds(this.time));
            rtXml.append("</times>");

            rtXml.append("<userid>");
            rtXml.append(UserId);
            rtXml.append("</userid>");

            rtXml.append("<medicinetype>");
            rtXml.append(Medicinetype);
            rtXml.append("</medicinetype>");

            rtXml.append("<questionbankId>");
            rtXml.append(this.questionsortid);
            rtXml.append("</questionbankId>");
            rtXml.append("<passPoint>");
            rtXml.append(scoreText);
            rtXml.append("</passPoint>");
            rtXml.append("</Table>");
            rtXml.append("</NewDataSet>\u3315<NewDataSet>");
            Iterator<String> iterator = hashmap.keySet().iterator();

            while (iterator.hasNext()) {
                String hashmapKey = iterator.next();
                List<String> hashmapValue = hashmap.get(hashmapKey);

                rtXml.append("<Table>");
                rtXml.append("<Orderss>");
                rtXml.append(hashmapValue.get(9));
                rtXml.append("</Orderss>");

                rtXml.append("<questionsid>");
                rtXml.append(hashmapValue.get(0));
                rtXml.append("</questionsid>");

                rtXml.append("<correctKey>");
                rtXml.append(hashmapValue.get(1));
                rtXml.append("</correctKey>");

                rtXml.append("<useranswer>");
                rtXml.append(hashmapValue.get(2).replace("未做答", ""));
                rtXml.append("</useranswer>");
                if (SingleSelectionAnswer(hashmapValue.get(1),
                        hashmapValue.get(2).replace("未做答", ""))) {
                    rtXml.append("<trueandfalse>");
                    rtXml.append("1");
                    rtXml.append("</trueandfalse>");

                } else {
                    rtXml.append("<trueandfalse>");
                    rtXml.append("0");
                    rtXml.append("</trueandfalse>");

                }
                rtXml.append("<examInfoType>");
                rtXml.append(hashmapValue.get(6));
                rtXml.append("</examInfoType>");

                rtXml.append("<baseType>");
                rtXml.append(hashmapValue.get(10));
                rtXml.append("</baseType>");

                rtXml.append("</Table>");
            }

            rtXml.append("</NewDataSet>");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("whereXml", rtXml.toString());
            MainService.newTask(new Task(22, params));
        } else if (action == 18) {
            StringBuilder whereXml = new StringBuilder();
            whereXml.append("<data>");
            whereXml.append("<UserId>");
            whereXml.append(UserId);
            whereXml.append("</UserId>");
            whereXml.append("<ExamId>");
            whereXml.append(this.examid);
            whereXml.append("</ExamId>");
            whereXml.append("</data>");
            StringBuilder pagexml = new StringBuilder();
            pagexml.append("<NewDataSet><Table><pageIndex>");
            pagexml.append(this.currPage);
            pagexml.append("</pageIndex><pageSize>");
            pagexml.append(this.perpagenumber);
            pagexml
                    .append("</pageSize><orderString></orderString></Table></NewDataSet>");
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagexml", pagexml.toString());
            params.put("whereXml", whereXml.toString());
            params.put("examid", this.examid);
            MainService.newTask(new Task(13, params));
        } else if (action == 3) {// 试题收藏
            List<String> list = hashmap
                    .get(String.valueOf(viewpager.getCurrentItem()));
            String questionsId = list.get(0).toString();
            String examId = list.get(4).toString();
            Date date = new Date();
            // Date only, in yyyy-MM-dd form.
            collectTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
            StringBuilder pagexml = new StringBuilder();
            pagexml.append("<NewDataSet><Table><pageIndex></pageIndex>");
            pagexml
                    .append("<pageSize>6</pageSize><orderString></orderString></Table></NewDataSet>");
            StringBuilder whereXml = new StringBuilder();
            whereXml.append("<NewDataSet><Table><examId>");
            whereXml.append(examId);
            whereXml.append("</examId><questionId>");
            whereXml.append(questionsId);
            whereXml.append("</questionId><type>");
            whereXml.append(type);
            whereXml.append("</type><userId>");
            whereXml.append(UserId);
            whereXml.append("</userId><time>");
            whereXml.append(collectTime);
            whereXml.append("</time></Table></NewDataSet>");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pagexml", pagexml.toString());
            params.put("whereXml", whereXml.toString());
            MainService.newTask(new Task(23, params));

        } else if (action == 22) {
            List<String> list = hashmap
                    .get(String.valueOf(viewpager.getCurrentItem()));
            StringBuilder whereXml = new StringBuilder();
            whereXml.append("<NewDataSet><Table><questionId>");
            whereXml.append(list.get(0));
            whereXml.append("</questionId><userId>");
            whereXml.append(UserId);
            whereXml.append("</userId><content>");
            // The user's text is HTML-encoded so characters like < and & cannot break the XML it
            // is placed in.
            whereXml.append(TextUtils.htmlEncode(editString));
            whereXml.append("</content></Table></NewDataSet>");


            StringBuilder pageXml = new StringBuilder();
            pageXml.append("<NewDataSet><Table><pageIndex></pageIndex><pageSize></pageSize><orderString></orderString></Table></NewDataSet>");

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pageXml", pageXml.toString());
            params.put("whereXml", whereXml.toString());
            MainService.newTask(new Task(35, params));
        }
    }


    @Override
    public void init() {

    }

    /**
     * Result handler: param[0] is the task id, param[1] the payload (a question list or a status
     * string), and a non-null, non-zero param[2] means the request failed, in which case only an
     * error toast is shown.
     */
    @Override
    public void refresh(Object... param) {
        int typeView = (Integer) param[0];
        switch (typeView) {
            // Questions for a resumed type "2" attempt: builds the pages and selects page 0 by
            // hand, since setting the adapter does not call onPageSelected for the first page. It
            // may then show the guide overlay and starts autosaving.
            case 7:
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
                } else {
                    ArrayList<TestContent> questionList = (ArrayList<TestContent>) param[1];
                    if (questionList == null || questionList.size() == 0) {
                        Toast.makeText(this, ToastCode.getXmlerror(), 0).show();
                    } else {
                        this.lvData = questionList;
                        questionui(lvData);
                        viewPagerAdapter = new ViewPagerAdapter(this, views);
                        viewpager.setAdapter(viewPagerAdapter);
                        viewpager.setOnPageChangeListener(pagelistener);
                        pagelistener.onPageSelected(0);
                        zhezhao();
                        // 注册定时器
                        timer.schedule(task, 2 * 60 * 1000, 2 * 60 * 1000);
                    }
                    progressdialog.dismiss();
                    chronometer.start();
                }
                break;
            // Questions for a type "2" resend: after building the pages it sends action 2 at once,
            // provided the user is logged in. The resend dialog stays until case 22.
            case 32:
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
                } else {
                    ArrayList<TestContent> questionList = (ArrayList<TestContent>) param[1];
                    if (questionList == null || questionList.size() == 0) {
                        Toast.makeText(this, ToastCode.getXmlerror(), 0).show();
                    } else {
                        this.lvData = questionList;
                        questionui(lvData);
                        viewPagerAdapter = new ViewPagerAdapter(this, views);
                        viewpager.setAdapter(viewPagerAdapter);
                        viewpager.setOnPageChangeListener(pagelistener);
                    }
                    chronometer.start();
                    if (!LoginHelper.OutUser(this).equals("-1")) {
                        // 先判断登陆状态
                        this.loadData(2);
                    }
                }
                break;
            // Same as case 32 for type "6" papers.
            case 33:
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
                } else {
                    ArrayList<TestContent> questionList = (ArrayList<TestContent>) param[1];
                    if (questionList == null || questionList.size() == 0) {
                        Toast.makeText(this, ToastCode.getXmlerror(), 0).show();
                    } else {
                        this.lvData = questionList;
                        questionui(lvData);
                        viewPagerAdapter = new ViewPagerAdapter(this, views);
                        viewpager.setAdapter(viewPagerAdapter);
                        viewpager.setOnPageChangeListener(pagelistener);
                    }

                    chronometer.start();
                    if (!LoginHelper.OutUser(this).equals("-1")) {
                        // 先判断登陆状态
                        this.loadData(2);
                    }
                }
                break;
            // Questions for a resumed type "6" attempt; same as case 7, but a new Timer is created
            // before the autosave is scheduled.
            case 13:
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
                } else {
                    ArrayList<TestContent> questionList = (ArrayList<TestContent>) param[1];
                    if (questionList == null || questionList.size() == 0) {
                        Toast.makeText(this, ToastCode.getXmlerror(), 0).show();
                    } else {
                        this.lvData = questionList;
                        questionui(lvData);
                        viewPagerAdapter = new ViewPagerAdapter(this, views);
                        viewpager.setAdapter(viewPagerAdapter);
                        viewpager.setOnPageChangeListener(pagelistener);
                        pagelistener.onPageSelected(0);
                        zhezhao();
                        timer = new Timer();
                        // 注册定时器
                        timer.schedule(task, 2 * 60 * 1000, 2 * 60 * 1000);
                    }
                    progressdialog.dismiss();
                    chronometer.start();
                }
                break;
            // Collect result. Only status "1" lights the star, writes the question into the local
            // Collect table and toasts success; "无网络" and other statuses only toast.
            case 23:
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
                } else {
                    String status = (String) param[1];
                    if (status == null) {
                        Toast.makeText(this, ToastCode.getXmlerror(), 0).show();
                    } else if (status.equals("无网络")) {
                        Toast.makeText(this, ToastCode.getSubmitnetwork(), 0)
                                .show();
                    } else {
                        try {
                            if (status.equals("1")) {
                                souchang_liang
                                        .setImageResource(R.drawable.shouchang_liang);
                                TestContent testcontent = lvData.get(viewpager
                                        .getCurrentItem());
                                // The table takes up to ten option keys; positions beyond the
                                // question's option count are passed as null, so a two-option
                                // question stores two keys and eight nulls.
                                DbHelper
                                        .GetInstance()
                                        .insertCollect(
                                                testcontent.getOrderss(),
                                                testcontent.getQuestionsId(),
                                                testcontent
                                                        .getQuestionsSortType(),
                                                testcontent
                                                        .getQuestionsSortName(),
                                                testcontent.getBaseType(),
                                                testcontent.getParentType(),
                                                testcontent.getEpisteme(),
                                                testcontent.getDifficulty(),
                                                testcontent.getPoint(),
                                                testcontent
                                                        .getQuestionsContent(),
                                                testcontent.getParentContent(),
                                                testcontent.getContentFile(),
                                                testcontent.getSelectKeys()
                                                        .size() > 0 ? testcontent
                                                        .getSelectKeys()
                                                        .get(0).toString() : null,
                                                testcontent.getSelectKeys()
                                                        .size() > 1 ? testcontent
                                                        .getSelectKeys()
                                                        .get(1).toString() : null,
                                                testcontent.getSelectKeys()
                                                        .size() > 2 ? testcontent
                                                        .getSelectKeys()
                                                        .get(2).toString() : null,
                                                testcontent.getSelectKeys()
                                                        .size() > 3 ? testcontent
                                                        .getSelectKeys()
                                                        .get(3).toString() : null,
                                                testcontent.getSelectKeys()
                                                        .size() > 4 ? testcontent
                                                        .getSelectKeys()
                                                        .get(4).toString() : null,
                                                testcontent.getSelectKeys()
                                                        .size() > 5 ? testcontent
                                                        .getSelectKeys()
                                                        .get(5).toString() : null,
                                                testcontent.getSelectKeys()
                                                        .size() > 6 ? testcontent
                                                        .getSelectKeys()
                                                        .get(6).toString() : null,
                                                testcontent.getSelectKeys()
                                                        .size() > 7 ? testcontent
                                                        .getSelectKeys()
                                                        .get(7).toString() : null,
                                                testcontent.getSelectKeys()
                                                        .size() > 8 ? testcontent
                                                        .getSelectKeys()
                                                        .get(8).toString() : null,
                                                testcontent.getSelectKeys()
                                                        .size() > 9 ? testcontent
                                                        .getSelectKeys()
                                                        .get(9).toString() : null,
                                                testcontent.getCorrectKey(),
                                                testcontent.getAnalyes(),
                                                testcontent.getAnalyesFile(),
                                                this.examid, collectTime,
                                                testcontent.getExamInfoType(),
                                                testcontent.getExamtype());
                                Toast.makeText(this,
                                        ToastCode.getCollectsuccess(), 0).show();
                            } else {
                                Toast.makeText(this,
                                        ToastCode.getSubmiterrorreturn(), 0)
                                        .show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.progressdialog.dismiss();
                }
                break;
            // Result of a type "2" submission. A null or "0" status writes the answers to the
            // againpost file so the next launch resends them. Any other status deletes both local
            // files and opens the report.
            case 8:
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
                } else {
                    String status = (String) param[1];
                    if (status == null) {
                        useranswerHashMapXml(hashmap, this.time, UserId, type);
                        Toast.makeText(this, ToastCode.getSubmiterrorreturn(), 0)
                                .show();
                    } else if (status.equals("0")) {
                        useranswerHashMapXml(hashmap, this.time, UserId, type);
                        Toast.makeText(this, ToastCode.getSubmiterrorreturn(), 0)
                                .show();
                    } else {
                        if (fileIsExists("againpost" + examid + ".xml")) {
                            deleteFile("againpost" + examid + ".xml");
                        }
                        if (fileIsExists("userdata" + examid + ".xml")) {
                            deleteFile("userdata" + examid + ".xml");
                        }
                        this.intentreport();
                    }
                    progressdialogs.dismiss();
                }
                break;
            // Result of a resend (action 2); same handling as case 8, but it closes the resend
            // dialog.
            case 22:
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
                } else {
                    String status = (String) param[1];
                    if (status == null) {
                        useranswerHashMapXml(hashmap, this.time, UserId, type);
                        Toast.makeText(this, ToastCode.getSubmiterrorreturn(), 0)
                                .show();
                    } else if (status.equals("0")) {
                        useranswerHashMapXml(hashmap, this.time, UserId, type);
                        Toast.makeText(this, ToastCode.getSubmiterrorreturn(), 0)
                                .show();
                    } else {
                        if (fileIsExists("againpost" + examid + ".xml")) {
                            deleteFile("againpost" + examid + ".xml");
                        }
                        if (fileIsExists("userdata" + examid + ".xml")) {
                            deleteFile("userdata" + examid + ".xml");
                        }
                        this.intentreport();
                    }
                    againprogressdialog.dismiss();
                }
                break;
            // Server progress for a fresh start: parsing fills examModel and historyAns as the
            // file paths do, then loads questions through action 6 or 18. A parse failure toasts
            // and closes the loading dialog.
            case 25:
                new FileHelper(this);
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, "网络异常请求超时", Toast.LENGTH_SHORT).show();
                } else {
                    String s = (String) param[1];
                    try {
                        this.examModel = PullPraserService.parsePostXml1(s);
                        if (examModel == null) {
                            this.historyAns = null;
                        } else {
                            this.historyAns = examModel.getHashMap();
                            this.examid = examModel.getExamId();
                            this.type = examModel.getType();
                            chronometer.setBase(SystemClock.elapsedRealtime()
                                    - convertStringToMilliseconds(examModel.getTime()));
                            UserId = examModel.getUserId();
                            Medicinetype = examModel.getMedicinetype();
                        }
                        if (this.type.equals("2")) {
                            texttype.setText("精选试题");
                            this.loadData(6);
                        } else if (this.type.equals("6")) {
                            texttype.setText("课后练习");
                            this.loadData(18);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, ToastCode.getXmlerror(), 0).show();
                        progressdialog.dismiss();
                    }
                }
                break;
            // Result of a type "6" submission; on success the local files are deleted and the
            // report opens. Failure statuses only toast, with no againpost file written.
            case 27:
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
                } else {
                    String status = (String) param[1];
                    if (status == null) {
                        Toast.makeText(this, ToastCode.getSubmiterrorreturn(), 0)
                                .show();
                    } else if (status.equals("0")) {
                        Toast.makeText(this, ToastCode.getSubmiterrorreturn(), 0)
                                .show();
                    } else if (status.equals("无网络")) {
                        // 无网络
                        Toast.makeText(this, ToastCode.getSubmitnetwork(), 0)
                                .show();
                    } else {
                        if (fileIsExists("againpost" + examid + ".xml")) {
                            deleteFile("againpost" + examid + ".xml");
                        }
                        if (fileIsExists("userdata" + examid + ".xml")) {
                            deleteFile("userdata" + examid + ".xml");
                        }
                        this.intentreport();
                    }
                    progressdialogs.dismiss();
                }
                break;
            // Result of an error report; status values are shown as toasts only.
            case 35:
                if (param[2] != null && (Integer) param[2] != 0) {
                    Toast.makeText(this, ToastCode.getSubmiterror(), 0).show();
                } else {
                    String status = (String) param[1];
                    if (status == null) {
                        Toast.makeText(this, ToastCode.getSubmiterrorreturn(), 0)
                                .show();
                    } else if (status.equals("0")) {
                        Toast.makeText(this, ToastCode.getSubmiterrorreturn(), 0)
                                .show();
                    } else if (status.equals("无网络")) {
                        Toast.makeText(this, ToastCode.getButtonnetwork(), 0)
                                .show();
                    } else {
                        Toast.makeText(this, ToastCode.getErrorsuccess(), 0)
                                .show();
                    }
                    progressdialog.dismiss();
                }
                break;
        }
    }

    /**
     * Opens the report screen with the answers, exam id, type and submitted time, then closes the
     * paper. Only for a logged-in user and types "6" or "2"; both branches pass the same extras.
     */
    public void intentreport() {
        if (!LoginHelper.OutUser(this).equals("-1")) {
            if (this.type.equals("6")) {
                Intent card_intent = new Intent(TestPaperActivity.this,
                        PracticeReportActivityNew1.class);
                Bundle bun = new Bundle();
                bun.putSerializable("keyguard", hashmap);
                bun.putString("examid", examid);
                bun.putString("type", type);
                bun.putString("time", this.time);
                card_intent.putExtras(bun);
                startActivity(card_intent);
                this.finish();
            } else if (this.type.equals("2")) {
                Intent card_intent = new Intent(TestPaperActivity.this,
                        PracticeReportActivityNew1.class);
                Bundle bun = new Bundle();
                bun.putSerializable("keyguard", hashmap);
                bun.putString("examid", examid);
                bun.putString("type", type);
                bun.putString("time", this.time);
                card_intent.putExtras(bun);
                startActivity(card_intent);
                this.finish();
            }
        }
    }

    /**
     * Same as intentreport, but exam id, type and time come from the parsed examModel, which must
     * be non-null.
     */
    public void againintentreport() {
        if (!LoginHelper.OutUser(this).equals("-1")) {
            if (this.type.equals("6")) {
                Intent card_intent = new Intent(TestPaperActivity.this,
                        PracticeReportActivityNew1.class);
                Bundle bun = new Bundle();
                bun.putSerializable("keyguard", hashmap);
                bun.putString("examid", this.examModel.getExamId());
                bun.putString("type", this.examModel.getType());
                bun.putString("time", this.examModel.getTime());
                card_intent.putExtras(bun);
                startActivity(card_intent);
                this.finish();
            } else if (this.type.equals("2")) {
                Intent card_intent = new Intent(TestPaperActivity.this,
                        PracticeReportActivityNew1.class);
                Bundle bun = new Bundle();
                bun.putSerializable("keyguard", hashmap);
                bun.putString("examid", this.examModel.getExamId());
                bun.putString("type", this.examModel.getType());
                bun.putString("time", this.examModel.getTime());
                card_intent.putExtras(bun);
                startActivity(card_intent);
                this.finish();
            }
        }
    }

    /**
     * Shows the guide overlay once per user: only when a Users row exists and its fristlogin is
     * still null.
     */
    public void zhezhao() {
        Users users = DbHelper.GetInstance().Selectdb("loginName");
        if (users != null) {
            if (users.getFristlogin() == null) {
                this.popupwindow();
            }
        }
    }

    // 分數計算
    public String scores(HashMap<String, List<String>> hashmap) {
        Float score = 0f;
        for (int i = 0; i < hashmap.size(); i++) {
            List<String> array = hashmap
                    .get(String.valueOf(i));
            if (SingleSelectionAnswer(array.get(1), array.get(2))) {
                score = score + Float.parseFloat(array.get(5));
            }
        }
        return String.valueOf(score);
    }


    /**
     * Runs on the Timer's own thread every two minutes once scheduled in refresh.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            saveUserAnswer();
        }

    };

    /**
     * Writes the answers to againpost<examid>.xml after a failed submission so intnit resends them
     * next time. The time comes from the chronometer rather than the time argument, while the user
     * id and type come from the arguments.
     */
    private void useranswerHashMapXml(
            HashMap<String, List<String>> hashmap, String time,
            String UserId, String type) {
        FileHelper file = new FileHelper(
                this);
        String fileName = "againpost" + this.examid + ".xml";
        String time1 = String.valueOf(chronometer.getText());
        passPoint = this.scores(hashmap);
        StringBuilder rtXml = new StringBuilder();
        rtXml.append("<NewDataSet>");
        rtXml.append("<Table>");
        rtXml.append("<examid>");
        rtXml.append(this.examid);
        rtXml.append("</examid>");

        rtXml.append("<questionstype>");
        rtXml.append(type);
        rtXml.append("</questionstype>");

        rtXml.append("<times>");
        rtXml.append(allconvertStringToMilliseconds(time1));
        rtXml.append("</times>");

        rtXml.append("<userid>");
        rtXml.append(UserId);
        rtXml.append("</userid>");

        rtXml.append("<medicinetype>");
        rtXml.append(this.Medicinetype);
        rtXml.append("</medicinetype>");

        rtXml.append("<questionbankId>");
        rtXml.append(this.questionsortid);
        rtXml.append("</questionbankId>");
        rtXml.append("<passPoint>");
        rtXml.append(this.passPoint);
        rtXml.append("</passPoint>");
        rtXml.append("</Table>");
        rtXml.append("</NewDataSet>\u3315<NewDataSet>");
        Iterator<String> iterator = hashmap.keySet().iterator();
        while (iterator.hasNext()) {
            String hashmapKey = iterator.next();
            List<String> hashmapValue = hashmap.get(hashmapKey);
            rtXml.append("<Table>");
            rtXml.append("<questionsid>");
            rtXml.append(hashmapValue.get(0));
            rtXml.append("</questionsid>");
            rtXml.append("<correctKey>");
            rtXml.append(hashmapValue.get(1));
            rtXml.append("</correctKey>");
            rtXml.append("<useranswer>");
            rtXml.append(hashmapValue.get(2).replace("未做答", ""));
            rtXml.append("</useranswer>");
            if (SingleSelectionAnswer(hashmapValue.get(1),
                    hashmapValue.get(2).replace("未做答", ""))) {
                rtXml.append("<trueandfalse>1</trueandfalse>");
            } else {
                rtXml.append("<trueandfalse>0</trueandfalse>");
            }
            // Unlike the submissions, the saved file keeps each point value and leaves out the
            // order.
            rtXml.append("<zsPoint>");
            rtXml.append(hashmapValue.get(5));
            rtXml.append("</zsPoint>");
            rtXml.append("<examInfoType>");
            rtXml.append(hashmapValue.get(6));
            rtXml.append("</examInfoType>");
            rtXml.append("<baseType>");
            rtXml.append(hashmapValue.get(10));
            rtXml.append("</baseType>");
            rtXml.append("</Table>");
        }
        rtXml.append("</NewDataSet>");
        // Any older file is removed before saving so only the latest answers remain.
        if (fileIsExists(fileName)) {
            deleteFile(fileName);
        }
        file.saveQuestion(fileName, rtXml.toString());
    }

    /**
     * True when the named file exists in the question folder on external storage; the same folder
     * is used by deleteFile and the FileHelper saves.
     */
    private static boolean fileIsExists(String pathxml) {
        String path = Environment.getExternalStorageDirectory() + "/"
                + Contant.DEFAULT_PATH + "/" + Contant.FRIST_DATA + "/"
                + Contant.TEST_QUESTION + "/" + pathxml;
        File dirFile1 = new File(path);
        if (dirFile1.exists()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Overrides Context.deleteFile so files are removed from the question folder on external
     * storage rather than from app-private storage. Returns true when the file existed, whatever
     * delete itself returned.
     */
    @Override
    public boolean deleteFile(String xml) {
        String path = Environment.getExternalStorageDirectory() + "/"
                + Contant.DEFAULT_PATH + "/" + Contant.FRIST_DATA + "/"
                + Contant.TEST_QUESTION + "/" + xml;
        boolean flag = false;
        File dirFile1 = new File(path);
        if (dirFile1.exists()) {
            dirFile1.delete();
            flag = true;
        }
        return flag;
    }


    /**
     * Autosave run by the timer: sends the current answers through LineAthleticsUtil with the same
     * header and per-question layout as useranswerHashMapXml, then replaces userdata<examid>.xml,
     * which intnit uses to resume the attempt.
     */
    public void saveUserAnswer() {
        this.time = String.valueOf(chronometer.getText());

        StringBuilder pagexml = new StringBuilder();
        pagexml.append("<NewDataSet><Table><pageIndex>");
        pagexml.append(this.currPage);
        pagexml.append("</pageIndex><pageSize>");
        pagexml.append(this.perpagenumber);
        pagexml
                .append("</pageSize><orderString></orderString></Table></NewDataSet>");
        passPoint = this.scores(hashmap);
        StringBuilder rtXml = new StringBuilder();
        rtXml.append("<NewDataSet>");
        rtXml.append("<Table>");

        rtXml.append("<examid>");
        rtXml.append(this.examid);
        rtXml.append("</examid>");

        rtXml.append("<questionstype>");
        rtXml.append(this.type);
        rtXml.append("</questionstype>");

        rtXml.append("<times>");
        rtXml.append(allconvertStringToMilliseconds(this.time));
        rtXml.append("</times>");

        rtXml.append("<userid>");
        rtXml.append(this.UserId);
        rtXml.append("</userid>");

        rtXml.append("<medicinetype>");
        rtXml.append(this.Medicinetype);
        rtXml.append("</medicinetype>");

        rtXml.append("<questionbankId>");
        rtXml.append(this.questionsortid);
        rtXml.append("</questionbankId>");
        rtXml.append("<passPoint>");
        rtXml.append(passPoint);
        rtXml.append("</passPoint>");
        rtXml.append("</Table>");
        rtXml.append("</NewDataSet>\u3315<NewDataSet>");
        Iterator<String> iterator = hashmap.keySet().iterator();
        while (iterator.hasNext()) {
            String hashmapKey = iterator.next();
            List<String> hashmapValue = hashmap.get(hashmapKey);
            rtXml.append("<Table>");
            rtXml.append("<questionsid>");
            rtXml.append(hashmapValue.get(0));
            rtXml.append("</questionsid>");
            rtXml.append("<correctKey>");
            rtXml.append(hashmapValue.get(1));
            rtXml.append("</correctKey>");
            rtXml.append("<useranswer>");
            rtXml.append(hashmapValue.get(2).replace("未做答", ""));
            rtXml.append("</useranswer>");
            if (SingleSelectionAnswer(hashmapValue.get(1),
                    hashmapValue.get(2).replace("未做答", ""))) {
                rtXml.append("<trueandfalse>1</trueandfalse>");
            } else {
                rtXml.append("<trueandfalse>0</trueandfalse>");
            }
            rtXml.append("<zsPoint>");
            rtXml.append(hashmapValue.get(5));
            rtXml.append("</zsPoint>");
            rtXml.append("<examInfoType>");
            rtXml.append(hashmapValue.get(6));
            rtXml.append("</examInfoType>");
            rtXml.append("<baseType>");
            rtXml.append(hashmapValue.get(10));
            rtXml.append("</baseType>");
            rtXml.append("</Table>");
        }
        rtXml.append("</NewDataSet>");
        LineAthleticsUtil.postUserData(this, pagexml.toString(), rtXml.toString());

        FileHelper file = new FileHelper(this);
        String fileName = "userdata" + examid + ".xml";
        if (fileIsExists(fileName)) {
            this.deleteFile(fileName);
        }
        file.saveQuestion(fileName, rtXml.toString());

    }


    /**
     * Despite the name, this returns whole seconds, not milliseconds. It reads chronometer text in
     * MM:SS or H:MM:SS form: "02:05" gives 2*60+5 = 125, "1:02:05" gives 3725.
     */
    public static long allconvertStringToMilliseconds(String timeString) {
        // Each part multiplies the running total by 60 before adding, so "1:02:05" goes 1, 62,
        // 3725. An empty string or a non-numeric part throws NumberFormatException.
        long tiems = 0;
        for (String part : timeString.split(":")) {
            tiems = tiems * 60 + Long.parseLong(part);
        }
        return tiems;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops autosaving once the activity is gone.
        timer.cancel();
    }



    /**
     * Builds one answer list, one hashmap entry and one page per question, in list order. Any
     * exception stops the loop; pages already added stay, and the toast reports the XML error.
     */
    public void questionui(List<TestContent> questionList) {
        try {
            for (TestContent question : questionList) {
                List<String> list = new ArrayList<String>();
                list.add(question.getQuestionsId());
                list.add(question.getCorrectKey());
                // Every question starts unanswered; the placeholder is what the option builders
                // test with contains and what the XML builders strip.
                list.add("未做答");
                list.add(question.getOrderss());
                list.add(examid);
                list.add(String.valueOf(question.getZsPoint()));

                // A saved list for this question id replaces the fresh one whole, and the items
                // below are appended after it; the fresh list's extra entry is added only when
                // nothing was restored.
                if (historyAns != null) {
                    List<String> HistoryAns = historyAns.get(question
                            .getQuestionsId());
                    if (HistoryAns != null) {
                        list = HistoryAns;
                    } else {
                        list.add(question.getExamInfoType());
                    }
                } else {
                    list.add(question.getExamInfoType());
                }
                list.add(question.getExamtype());
                list.add(question.getQuestionsSortType());
                list.add(question.getOrderss());
                list.add(question.getBaseType());
                list.add(question.getQuestionsContent());
                // Key and view id both use the running counter i, so page n in views and key "n"
                // in hashmap refer to the same question.
                hashmap.put(String.valueOf(i), list);
                view1 = View.inflate(getApplicationContext(),
                        R.layout.view_test, null);
                view1.setId(i);
                topic_ll = (LinearLayout) view1.findViewById(R.id.topic_ll);
                topic_ll_iv = (LinearLayout) view1
                        .findViewById(R.id.topic_ll_iv);
                option_ll = (LinearLayout) view1.findViewById(R.id.option_ll);
                layoutAddTv(" (" + question.getQuestionsSortType() + ") ",
                        topic_ll);// 题目
                layoutAddTv(question.getQuestionsContent(), topic_ll);// 题目
                layoutAddIv(question.getQuestionsContent(), topic_ll_iv);// 图片
                // Scenario questions (情景类) first get the shared scenario text and image, then
                // single- or multiple-choice options; other questions may also be true/false. A
                // base type outside these adds no options.
                if ("情景类".equals(question.getExamInfoType())) {
                    createParentType(question, view1);
                    if ("单选类".equals(question.getBaseType())) {
                        option_ll.addView(createChoicOption(list, question));
                    } else if ("多选类".equals(question.getBaseType())) {
                        createMultipleChoiceOption(list, question, option_ll);

                    }
                } else {
                    if ("单选类".equals(question.getBaseType())) {
                        option_ll.addView(createChoicOption(list, question));
                    } else if ("多选类".equals(question.getBaseType().trim())) {
                        createMultipleChoiceOption(list, question, option_ll);
                    } else if ("判断类".equals(question.getBaseType().trim())) {
                        option_ll
                                .addView(createTrueOrFalseChoiceOption(list));
                    }
                }
                views.add(view1);
                i++;
            }
            // Total number of pages, shown next to the current-question counter.
            questionNosIng.setText(String.valueOf(views.size()));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, ToastCode.getXmlerror(), 1).show();
        }
    }


    /**
     * Builds a radio group with one button per option. Ids start at 1, the tag is the option key,
     * and the key's icon replaces the default button. The icon table has ten entries, so a
     * question with more options throws ArrayIndexOutOfBoundsException.
     */
    @SuppressLint("NewApi")
    public RadioGroup createChoicOption(List<String> list,
                                        final TestContent testContent) {
        int[] icons = new int[]{R.drawable.redaio,
                R.drawable.b_redaiobutton, R.drawable.c_rediobutton,
                R.drawable.d_rediobutton, R.drawable.e_rediobutton,
                R.drawable.f_rediobutton, R.drawable.g_rediobutton,
                R.drawable.h_rediobutton, R.drawable.i_rediobutton,
                R.drawable.j_rediobutton};
        RadioGroup group = new RadioGroup(this);
        for (int j = 0; j < testContent.getSelectKeys().size(); j++) {
            SelectKey sk = (SelectKey) testContent.getSelectKeys().get(j);
            // 动态创建并添加每一个RadioButton选项
            RadioButton rb = new RadioButton(this);
            int v = CollectUtil.dip2px(10, TestPaperActivity.this);
            rb.setPaddingRelative(0, v, 0, v);
            rb.setId(j + 1);
            rb.setTag(sk.getKeyName());
            rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            Drawable drawable = getResources()
                    .getDrawable(icons[j]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            rb.setCompoundDrawables(drawable, null, null, null);
            // Restores a saved choice when the stored answer contains the key. The listener is
            // attached only after the loop, so restoring does not store the answer again or
            // advance the page.
            if (list.get(2).contains(sk.getKeyName())) {
                rb.setChecked(true);
                rb.setTextColor(getResources().getColor(R.color.qianlan));
            } else {
                rb.setTextColor(getResources().getColor(R.color.qianhui));
            }
            rb.setText(new StringBuilder(
                    " ")
                    .append(Html.fromHtml(CollectUtil.CleanStr(sk
                            .getKeyContent()))));
            group.addView(rb);
            // An option whose content holds an image address gets an ImageView right after its
            // button.
            radioGroupAddIv(sk.getKeyContent(), group);// 选项图片
        }
        group.setOnCheckedChangeListener(RG_ABCDcheckChange);
        return group;
    }

    /**
     * Returns an ImageView loading the address found by RegularString.regular, or null when that
     * returns "null" or an empty string; callers must handle null.
     */
    public ImageView createImageView(String content) {
        ImageView iv = null;
        if (!RegularString.regular(content).equals("null") && !RegularString.regular(content).equals("")) {
            iv = new ImageView(this);
            imageLoader.displayImage(RegularString.regular(content), iv, options);
            RegularString.enterDetailImage(iv,
                    RegularString.regular(content), this);
        }

        return iv;
    }

    /**
     * Adds one check box per option straight into option_ll, each tagged with its option key. Like
     * the radio version it allows at most ten options, one per icon.
     */
    @SuppressLint("NewApi")
    private void createMultipleChoiceOption(List<String> list,
                                            TestContent testContent, LinearLayout option_ll) {
        int[] cbIcons = new int[]{R.drawable.checkbox_a,
                R.drawable.checkbox_b, R.drawable.checkbox_c,
                R.drawable.checkbox_d, R.drawable.checkbox_e,
                R.drawable.checkbox_f, R.drawable.checkbox_g,
                R.drawable.checkbox_h, R.drawable.checkbox_i,
                R.drawable.checkbox_j};
        for (int j = 0; j < testContent.getSelectKeys().size(); j++) {
            SelectKey sk = (SelectKey) testContent.getSelectKeys().get(j);
            CheckBox cb = new CheckBox(this);
            int v = CollectUtil.dip2px(10, TestPaperActivity.this);
            cb.setPaddingRelative(0, v, 0, v);
            cb.setId(j + 1);
            cb.setTag(sk.getKeyName().toString());
            cb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            Drawable drawable = getResources()
                    .getDrawable(cbIcons[j]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            cb.setCompoundDrawables(drawable, null, null, null);
            cb.setText(new StringBuilder(" ")
                    .append(Html.fromHtml(CollectUtil.CleanStr(sk
                            .getKeyContent().toString()))));
            // Restores saved keys, e.g. stored "A,C" checks A and C. OCCL is attached after
            // setChecked, so restoring does not rebuild the stored answer.
            if (list.get(2).contains(sk.getKeyName()))
            {
                cb.setChecked(true);
                cb.setTextColor(getResources().getColor(R.color.qianlan));
            } else {
                cb.setTextColor(getResources().getColor(R.color.qianhui));
            }
            cb.setOnCheckedChangeListener(OCCL);
            option_ll.addView(cb);
            layoutAddIv(sk.getKeyContent().toString(), option_ll);// 选项图片
        }
    }


    /**
     * Adds a clickable image only when CollectUtil.catchUrl finds an address in the content, and
     * makes the container visible just then; a tap opens ImageDetailActivity with that address.
     */
    private void layoutAddIv(final String content, LinearLayout ll_iv) {// 题目
        if (!TextUtils.isEmpty(CollectUtil.catchUrl(content))) {
            ll_iv.setVisibility(View.VISIBLE);
            ImageView iv = new ImageView(this);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TestPaperActivity.this, ImageDetailActivity.class);
                    intent.putExtra("url", CollectUtil.catchUrl(content));
                    startActivity(intent);
                }
            });
            imageLoader.displayImage(CollectUtil.catchUrl(content), iv, options);
            ll_iv.addView(iv);
        }
    }


    /**
     * Adds a text view with the cleaned text, skipping text that is empty after cleaning.
     */
    private void layoutAddTv(String text, LinearLayout scene_ll) {// 情景
        if (!TextUtils.isEmpty(CollectUtil.CleanStr(text)))
            scene_ll.addView(creatTextView(CollectUtil.CleanStr(text)));
    }

    /**
     * Renders the text as HTML in black; setTextSize with a single number uses scaled pixels.
     */
    public TextView creatTextView(String textContent) {
        TextView tv = new TextView(this);
        tv.setText(Html.fromHtml(textContent));
        tv.setTextColor(this.getResources().getColor(
                R.color.black));
        tv.setTextSize(17);
        return tv;
    }

    /**
     * True/false group with button ids 0 and 1 and tags "1" (正确) and "0" (错误). Restoring uses
     * contains on the stored answer, so "1" checks 正确 and the placeholder checks neither.
     */
    @SuppressLint("NewApi")
    private RadioGroup createTrueOrFalseChoiceOption(List<String> list) {
        int[] rbIcons = new int[]{R.drawable.redaio,
                R.drawable.b_redaiobutton};
        String[] optionsKey = new String[]{"1", "0"};
        String[] optionsContent = new String[]{"正确", "错误"};
        RadioGroup group = new RadioGroup(this);
        group.setOrientation(LinearLayout.VERTICAL);
        for (int j = 0; j < optionsContent.length; j++) {
            // 动态创建并添加每一个RadioButton选项
            RadioButton rb = new RadioButton(this);
            int v = CollectUtil.dip2px(10, TestPaperActivity.this);
            rb.setPaddingRelative(0, v, 0, v);
            rb.setId(j);
            rb.setTag(optionsKey[j]);
            rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            Drawable drawable = getResources()
                    .getDrawable(rbIcons[j]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            rb.setCompoundDrawables(drawable, null, null, null);
            rb.setText(optionsContent[j]);
            rb.setTextColor(getResources().getColor(R.color.qianhui));

            if (list.get(2).contains(optionsKey[j])) {
                rb.setChecked(true);
                rb.setTextColor(getResources().getColor(R.color.qianlan));
            }
            group.addView(rb);
            // The labels 正确 and 错误 contain no image address, so no image is added here.
            radioGroupAddIv(optionsContent[j], group);// 选项图片
        }
        group.setOnCheckedChangeListener(trueAndFalsecheckChange);
        return group;
    }

    /**
     * Adds a clickable option image inside the radio group only when the content holds an image
     * address; this is why the group listeners skip children that are not RadioButtons.
     */
    private void radioGroupAddIv(final String content, RadioGroup group) {// 题目
        if (!TextUtils.isEmpty(CollectUtil.catchUrl(content))) {
            ImageView iv = new ImageView(this);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TestPaperActivity.this, ImageDetailActivity.class);
                    intent.putExtra("url", CollectUtil.catchUrl(content));
                    startActivity(intent);
                }
            });
            imageLoader.displayImage(CollectUtil.catchUrl(content), iv, options);
            group.addView(iv);
        }
    }


    /**
     * Shows the scenario block of a scenario question: its type label, the shared scenario text,
     * and any image found in that text.
     */
    private void createParentType(TestContent testContent, View view1) {
        LinearLayout scene_ll = (LinearLayout) view1
                .findViewById(R.id.scene_ll);
        scene_ll.setVisibility(View.VISIBLE);
        layoutAddTv(" (" + testContent.getExamInfoType() + ")", scene_ll);// 情景

        layoutAddTv(testContent.getParentContent(), scene_ll);// 情景

        LinearLayout scene_ll_iv = (LinearLayout) view1
                .findViewById(R.id.scene_ll_iv);
        layoutAddIv(testContent.getParentContent(), scene_ll_iv);
    }
}
