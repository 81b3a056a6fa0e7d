/*
 * Shows the report screen after a practice session. onCreate reads the answer map, exam id,
 * practice type and elapsed time from the launching intent. It colours up to ten numbered answer
 * circles, then shows a progress dialog and starts a worker thread that fetches the report from
 * the web service. The thread posts the returned XML to a Handler built in onCreate, which parses
 * it and fills in the score percentage, ranking, time and counts. Two layout rows open
 * QuestionAnalysisActivity with "allfalse" set to "1" for wrong questions only or "0" for all
 * questions.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.entity.Testresul;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 随便练练和章节练习报告
 */
public class PracticeReportActivity extends AppActivity implements OnClickListener {
    /**
     * The ten answer circles, bound to pracard1..pracard10 in inint. Only map keys "0" through "9"
     * reach a circle, so any entry with a higher key is ignored.
     */
    private TextView textview1, textview2, textview3, textview4, textview5, textview6, textview7, textview8, textview9, textview10;
    private TextView counts, tiems, total;
    /**
     * Keyed by zero-based question index as a string. Index 2 of each list holds "未做答" when the
     * question was not answered, and it is compared with index 1 to choose blue or red.
     */
    private HashMap<String, List<String>> hashmap;
    private TextView reporttypes;//类型判断随便练练还是章节练习。
    /**
     * "1" labels the report 随便练练 and any other value labels it 章节练习. It is also forwarded
     * unchanged to QuestionAnalysisActivity.
     */
    private String type;
    private TextView resultroundProgressBar;
    private TextView textresultpercent;
    private TextView textresultRanking;
    /**
     * Created just before the worker thread starts, and dismissed by that thread once its message
     * has been posted.
     */
    private ProgressDialog progressdialog;
    /**
     * Read from the "examidm" extra. It is sent to the web service and forwarded to the analysis
     * screen as "examidIds".
     */
    private String examid;
    private LinearLayout falseprase, allprase;
    /**
     * The elapsed-time string from the launching intent, shown as-is only after the report data
     * arrives.
     */
    private String time;
    /**
     * Parsed report rows. The handler writes every row into the same views, so only the last row
     * remains visible.
     */
    private List<Testresul> questionList;

    @SuppressLint({"SimpleDateFormat", "ResourceAsColor"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.practicereport);

        //统计
        StatService.trackCustomEvent(this, "onCreate", "");
        //返回上一层
        ImageButton imge = (ImageButton) findViewById(R.id.answersheet_backs);
        imge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PracticeReportActivity.this.finish();
            }
        });

        /*
         * 显示日期简化 @param textgetTime 显示的控件
         */
        TextView textgetTime = (TextView) findViewById(R.id.getTime);
        // Shows when the report was opened, not when the exam ran. For example, 5 March at 9:07 is
        // formatted as "03-05 09:07".
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        textgetTime.setText(str);
        // Must run before the loop below and before the handler exists, because both write to the
        // views looked up here.
        inint();
        Bundle bun = this.getIntent().getExtras();
        // The launching intent must carry these extras. Without them, bun, hashmap or type is null
        // and onCreate throws when it first uses them.
        hashmap = (HashMap<String, List<String>>) bun.getSerializable("keyguard");
        examid = bun.getString("examidm");
        type = bun.getString("type");
        time = bun.getString("time");// 考试用时时间
        // HashMap order does not matter here, because each key always maps to its own fixed
        // circle.
        Iterator<String> iterator = hashmap.keySet().iterator();
        while (iterator.hasNext()) {
            String hashmapKey = iterator.next();
            List<String> hashmapValue = hashmap.get(hashmapKey);
            // Rule used for every key: index 2 equal to "未做答" gives a gray circle with qianlan
            // text. Otherwise, index 1 equal to index 2 gives blue, and any other value gives red,
            // both with white text. For example, ["x","B","B"] is blue and ["x","B","C"] is red.
            // Each list needs at least three elements, or get(2) throws.
            if (hashmapKey.equals("0")) {
                textview1.setText("1");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview1.setBackgroundResource(R.drawable.circle_gray);
                    textview1.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview1.setBackgroundResource(R.drawable.circle_blue);
                    textview1.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview1.setBackgroundResource(R.drawable.circle_red);
                    textview1.setTextColor(getResources().getColor(R.color.white));
                }

            } else if (hashmapKey.equals("1")) {
                textview2.setText("2");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview2.setBackgroundResource(R.drawable.circle_gray);
                    textview2.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview2.setBackgroundResource(R.drawable.circle_blue);
                    textview2.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview2.setBackgroundResource(R.drawable.circle_red);
                    textview2.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (hashmapKey.equals("2")) {
                textview3.setText("3");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview3.setBackgroundResource(R.drawable.circle_gray);
                    textview3.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview3.setBackgroundResource(R.drawable.circle_blue);
                    textview3.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview3.setBackgroundResource(R.drawable.circle_red);
                    textview3.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (hashmapKey.equals("3")) {
                textview4.setText("4");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview4.setBackgroundResource(R.drawable.circle_gray);
                    textview4.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview4.setBackgroundResource(R.drawable.circle_blue);
                    textview4.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview4.setBackgroundResource(R.drawable.circle_red);
                    textview4.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (hashmapKey.equals("4")) {
                textview5.setText("5");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview5.setBackgroundResource(R.drawable.circle_gray);
                    textview5.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview5.setBackgroundResource(R.drawable.circle_blue);
                    textview5.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview5.setBackgroundResource(R.drawable.circle_red);
                    textview5.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (hashmapKey.equals("5")) {
                textview6.setText("6");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview6.setBackgroundResource(R.drawable.circle_gray);
                    textview6.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview6.setBackgroundResource(R.drawable.circle_blue);
                    textview6.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview6.setBackgroundResource(R.drawable.circle_red);
                    textview6.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (hashmapKey.equals("6")) {
                textview7.setText("7");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview7.setBackgroundResource(R.drawable.circle_gray);
                    textview7.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview7.setBackgroundResource(R.drawable.circle_blue);
                    textview7.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview7.setBackgroundResource(R.drawable.circle_red);
                    textview7.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (hashmapKey.equals("7")) {
                textview8.setText("8");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview8.setBackgroundResource(R.drawable.circle_gray);
                    textview8.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview8.setBackgroundResource(R.drawable.circle_blue);
                    textview8.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview8.setBackgroundResource(R.drawable.circle_red);
                    textview8.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (hashmapKey.equals("8")) {
                textview9.setText("9");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview9.setBackgroundResource(R.drawable.circle_gray);
                    textview9.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview9.setBackgroundResource(R.drawable.circle_blue);
                    textview9.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview9.setBackgroundResource(R.drawable.circle_red);
                    textview9.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (hashmapKey.equals("9")) {
                textview10.setText("10");
                if (hashmapValue.get(2).equals("未做答")) {
                    textview10.setBackgroundResource(R.drawable.circle_gray);
                    textview10.setTextColor(getResources().getColor(R.color.qianlan));
                } else if (hashmapValue.get(1).equals(hashmapValue.get(2).replace("未做答", ""))) {
                    textview10.setBackgroundResource(R.drawable.circle_blue);
                    textview10.setTextColor(getResources().getColor(R.color.white));
                } else {
                    textview10.setBackgroundResource(R.drawable.circle_red);
                    textview10.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
        // Created on the main thread, so handleMessage runs on the UI thread where the views may
        // be touched. The worker thread reads this field, so it must be assigned before that
        // thread starts.
        handler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void handleMessage(Message msg) {// 此方法在ui线程运行
                super.handleMessage(msg);
                msg.getData();
                switch (msg.what) {
                    // Code 5 comes only from the worker's success path, and obj then carries the
                    // raw XML string.
                    case 5:
                        // A null obj means the service call returned nothing. This shows the same
                        // XML error toast as a parse failure.
                        if (msg.obj == null) {
                            Toast.makeText(PracticeReportActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                questionList = PullPraserService.testresultdata(String.valueOf(msg.obj));
                                // An empty list leaves the score views unchanged and raises no
                                // error.
                                for (Testresul result : questionList) {
                                    // Percent example: correct "7" of count "10" gives 0.7 × 100 =
                                    // 70, shown as "70". Float division never throws. A count of
                                    // "0" with "0" correct gives NaN, which casts to 0. A
                                    // non-numeric string throws NumberFormatException, which the
                                    // catch below turns into the error toast.
                                    float progress = Float.parseFloat(result.getCorrectNum());
                                    float max = Float.parseFloat(result.getQuetsioncount());
                                    int percent = (int) ((progress / max) * 100);
                                    resultroundProgressBar.setText(String.valueOf(percent));
                                    textresultRanking.setText(String.valueOf(result.getPeoplenum()));
                                    System.out.println("我是排名" + result.getPeoplenum());
                                    tiems.setText(time);
                                    counts.setText(String.valueOf(result.getCorrectNum()));
                                    total.setText(String.valueOf(result.getQuetsioncount()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(PracticeReportActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
                            }
                        }
                        break;

                    // Reached by the code 0 that the worker sends when the service call throws, or
                    // by any unexpected code.
                    default:
                        Toast.makeText(PracticeReportActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        // Compared against "1" on the receiver, so a missing type extra throws here.
        if (type.equals("1")) {
            reporttypes.setText("随便练练");
        } else {
            reporttypes.setText("章节练习");
        }
        progressdialog = ProgressDialog.show(PracticeReportActivity.this, "请等待...", "正在为您加载...");
        // The network check only warns the user. The fetch still starts, and a failure then comes
        // back through the handler as an error toast.
        if (NetworkAvailable.isNetworkAvailable(getApplication()) == false) {
            Toast.makeText(PracticeReportActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
        }
        // Started last so that the handler, the dialog and examid are all set before run() reads
        // them.
        new Thread(runnable).start();
    }

    /**
     * Left empty; all setup happens in onCreate and inint.
     */
    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause so that the statistics library can count the time this
        // page is visible.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }


    // 初始化控件
    public void inint() {
        textview1 = (TextView) this.findViewById(R.id.pracard1);
        textview2 = (TextView) this.findViewById(R.id.pracard2);
        textview3 = (TextView) this.findViewById(R.id.pracard3);
        textview4 = (TextView) this.findViewById(R.id.pracard4);
        textview5 = (TextView) this.findViewById(R.id.pracard5);
        textview6 = (TextView) this.findViewById(R.id.pracard6);
        textview7 = (TextView) this.findViewById(R.id.pracard7);
        textview8 = (TextView) this.findViewById(R.id.pracard8);
        textview9 = (TextView) this.findViewById(R.id.pracard9);
        textview10 = (TextView) this.findViewById(R.id.pracard10);
        tiems = (TextView) this.findViewById(R.id.tiems);
        counts = (TextView) this.findViewById(R.id.counts);
        total = (TextView) this.findViewById(R.id.total);
        resultroundProgressBar = (TextView) this.findViewById(R.id.resultroundProgressBar1);
        textresultRanking = (TextView) this.findViewById(R.id.resultRanking);
        // Both rows use this activity as their listener, and onClick tells them apart by view id.
        falseprase = (LinearLayout) this.findViewById(R.id.falseprase);
        allprase = (LinearLayout) this.findViewById(R.id.allprase);
        falseprase.setOnClickListener(this);
        allprase.setOnClickListener(this);
        reporttypes = (TextView) this.findViewById(R.id.reporttype);
    }

    // 展示全部还有只有错题
    //0等于全部题。1等于只有错题。
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Both cases check the network first and only toast when it is unavailable. Otherwise
            // they start QuestionAnalysisActivity with the same exam id and type, differing only
            // in "allfalse".
            case R.id.falseprase:
                if (NetworkAvailable.isNetworkAvailable(getApplication()) == false) {
                    Toast.makeText(PracticeReportActivity.this, ToastCode.getNetwork(), Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(this, QuestionAnalysisActivity.class);
                    Bundle bun = new Bundle();
                    bun.putString("examidIds", examid);
                    bun.putString("type", type);
                    // "1" asks the analysis screen for wrong answers only, as the comment above
                    // this method states.
                    bun.putString("allfalse", "1");
                    intent.putExtras(bun);
                    startActivity(intent);
                }
                break;
            case R.id.allprase:
                if (NetworkAvailable.isNetworkAvailable(getApplication()) == false) {
                    Toast.makeText(PracticeReportActivity.this, ToastCode.getNetwork(), Toast.LENGTH_SHORT).show();
                } else {
                    Intent allintent = new Intent(this, QuestionAnalysisActivity.class);
                    Bundle buns = new Bundle();
                    buns.putString("examidIds", examid);
                    buns.putString("type", type);
                    // "0" asks the analysis screen for every question.
                    buns.putString("allfalse", "0");
                    allintent.putExtras(buns);
                    startActivity(allintent);
                }
                break;

            default:
                break;
        }
    }

    // 为了解析报告的数据
    private Handler handler;

    /**
     * Runs on the thread started at the end of onCreate. It makes a blocking GetData call with
     * fixed arguments plus examid and hands the result to the UI thread through handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = Message.obtain();

            new Bundle();
            try {

                String xmlList = WebServiceUtils.getService("GetData", String.valueOf(1), examid, String.valueOf(1), String.valueOf(18), String.valueOf(1));
                // Code 5 is the one case that handleMessage treats as a report to parse.
                msg.what = 5;
                msg.obj = xmlList;
                System.out.println("答题报告11111111111111" + xmlList);

                // The result message is sent only when the call returns without throwing. On
                // failure an empty message reaches the handler, which shows the error toast.
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // The empty message has what 0, so it falls into the handler's default branch and
                // shows the XML error toast.
                handler.sendEmptyMessage(0);
            }
            // Called on both the success and the failure path, after the message is queued. The
            // dialog closes whether or not data arrived.
            progressdialog.dismiss();
        }
    };

    /**
     * Parses the tapped circle's text as an int and returns it to the caller under "activity" with
     * RESULT_OK, then closes this screen. For example, tapping circle "3" returns activity = 3.
     */
    private View.OnClickListener textviewClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Assumes that the clicked view is a TextView whose text is a plain integer. Any other
            // text makes parseInt throw.
            TextView tv = (TextView) v;
            Intent intent = new Intent();
            Bundle bun = new Bundle();
            bun.putInt("activity", Integer.parseInt(tv.getText().toString()));
            intent.putExtras(bun);

            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };


}
