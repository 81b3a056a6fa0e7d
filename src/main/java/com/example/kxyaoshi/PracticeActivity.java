/*
 * Practice home screen; it shows the user's practice statistics and launches the practice modes.
 * onCreate joins the local exam ids into one comma list and shows a progress dialog. It then
 * starts a worker that fetches a statistics XML from the web service, or from the cached
 * examhome.xml when offline or when the reply is empty. The worker posts the text to the handler
 * with what 9. The handler calls getQuestionData, which parses it and fills days, ranking,
 * completion rate, badges and the progress bar. Most buttons are gated by network, local exam ids
 * and LoginHelper.OutUser not returning "-1".
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppManagers;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Exaid;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 我的考试
 * 
 */
public class PracticeActivity extends StaticCountActivity {
    /**
     * Created in onCreate before the worker thread starts; the worker posts its result here so the
     * views are updated on the main thread.
     */
    Handler handler = null;
    private List<Map<String, Object>> list;
    private LinearLayout sbllButton, sbllButtonlayout;
    private ProgressDialog progressdialog;
    private SeekBar mSeekBar, sbBar;
    private TextView txt_sek;
    private ImageView shoucangid, zxjjimgid, imgkaoruo, imgkaoba, imgkaoshen;
    private TextView txtkaoruo, txtkaoba, txtkaoshen;
    private ImageView cuotiid;
    /**
     * Static, and assigned to the current activity in each onCreate.
     */
    private static Context context;
    private List<Exaid> exaids;
    /**
     * Comma-joined exam ids, built once in onCreate and sent by the worker inside the
     * ExamContentsID element.
     */
    private String ExamContentsID = "";
    List<WrongQuestion> listAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice);
        context = this;
        StatService.trackCustomEvent(PracticeActivity.this, "onCreate", "");
        sbBar = (SeekBar) this.findViewById(R.id.seekbar_self);
        // Disabled so the bar only displays progress; getQuestionData sets its max and progress.
        sbBar.setEnabled(false);
        exaids = DbHelper.GetInstance().selectAllExamid();
        // Ids are joined in list order, so ids A and B give "A,B". An empty list leaves the string
        // empty.
        if (exaids.size() > 0) {
            for (Exaid exaid : exaids) {// 获取考试ID集合
                if (!"".equals(ExamContentsID)) {
                    ExamContentsID += ",";
                }
                if (exaid.getExamId() != null) {
                    ExamContentsID += exaid.getExamId();
                }
            }
        }
        // 处理子线程访问接口
        handler = new Handler() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what 9 comes from this screen's worker. A null payload shows the XML-error
                // toast, an empty string is ignored, and any other text is parsed.
                switch (msg.what) {
                case 9:
                    if (msg.obj == null) {
                        Toast.makeText(PracticeActivity.this, ToastCode.getXmlerror(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        if (!msg.obj.equals("")) {
                            getQuestionData(msg.obj.toString());
                        }
                    }
                    break;
                default:
                    Toast.makeText(PracticeActivity.this, ToastCode.getXmlerror(),
                            Toast.LENGTH_LONG).show();
                    break;
                }
            }
        };
        // Shown before the worker starts. The worker dismisses it after its try/catch, so the
        // dialog also closes when the fetch throws.
        progressdialog = ProgressDialog.show(PracticeActivity.this, "请等待...", "正在为您加载...");
        // Offline only warns the user; the worker below still runs and falls back to the cached
        // file.
        if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
            Toast.makeText(PracticeActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG)
                    .show();
        }
        // 无网络时线程读取本地缓存
        new Thread(runnable).start();

        // Sequential practice requires a network, at least one local exam id and a passing login
        // check. It then opens a dialog where the question count is chosen on a seek bar that
        // starts at 10.
        sbllButtonlayout = (LinearLayout) this.findViewById(R.id.lianlian);// 顺序考试
        sbllButtonlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NetworkAvailable.isNetworkAvailable(getApplication())) {
                    if (exaids.size() > 0) {
                        if (!LoginHelper.OutUser(PracticeActivity.this).equals("-1")) {
                            LayoutInflater inflater = LayoutInflater
                                    .from(PracticeActivity.this);
                            View layout = inflater.inflate(R.layout.alertdialogexam,
                                    (ViewGroup) findViewById(R.id.dialog));
                            mSeekBar = (SeekBar) layout.findViewById(R.id.dialog_seekbar);
                            // Starts at 10 to match the "10" written into txt_sek below, so the
                            // label and bar agree before any touch.
                            mSeekBar.setProgress(10);
                            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onStopTrackingTouch(SeekBar arg0) {
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar arg0) {
                                }

                                @Override
                                public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                                    // Only touch-driven changes (fromUser true) update the count
                                    // label.
                                    if (arg2) {
                                        txt_sek.setText(String.valueOf(arg1));
                                        mSeekBar.setProgress(arg1);
                                    }
                                }
                            });
                            // Assigned after the listener is attached but before the dialog is
                            // shown, so it is set before any touch can reach the listener.
                            txt_sek = (TextView) layout.findViewById(R.id.txt_sek);
                            txt_sek.setText("10");
                            CustomDialog.Builder builder = new CustomDialog.Builder(
                                    PracticeActivity.this);
                            builder.setTitle("请选择本次练习的数量");

                            builder.setContentView(layout);
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(PracticeActivity.this,
                                                    ExamActivity.class);
                                            Bundle bundle = new Bundle();
                                            // All extras go to ExamActivity as strings. The count
                                            // is the seek bar position when OK is pressed, and
                                            // ExamContentsID is passed empty here.
                                            bundle.putString("questionssortid", "1");
                                            bundle.putString("questiontype", "1");
                                            bundle.putString("questionscount",
                                                    String.valueOf(mSeekBar.getProgress()));
                                            bundle.putString("ExamContentsID", "");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            dialog.dismiss();

                                        }
                                    });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        }
                    } else {
                        Toast.makeText(PracticeActivity.this, ToastCode.getQuestionpermission(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PracticeActivity.this, ToastCode.getButtonnetwork(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        // Casual practice uses the same three gates as sequential practice but opens
        // CasualexamActivity directly, without a count dialog.
        sbllButton = (LinearLayout) this.findViewById(R.id.imgzj);// 闲暇练习
        sbllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NetworkAvailable.isNetworkAvailable(getApplication())) {
                    if (exaids.size() > 0) {
                        if (!LoginHelper.OutUser(PracticeActivity.this).equals("-1")) {
                            Intent intent = new Intent(PracticeActivity.this,
                                    CasualexamActivity.class);// 闲暇练习
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(PracticeActivity.this, ToastCode.getQuestionpermission(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PracticeActivity.this, ToastCode.getButtonnetwork(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Mock exam checks only the network and the login, not the local exam ids.
        findViewById(R.id.monikaochangid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NetworkAvailable.isNetworkAvailable(getApplication())) {
                    if (!LoginHelper.OutUser(PracticeActivity.this).equals("-1")) {
                        Intent intent = new Intent(PracticeActivity.this, TestListActivity.class);// 模拟考场
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(PracticeActivity.this, ToastCode.getButtonnetwork(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Online contest checks only the network.
        findViewById(R.id.zaixianjingsaiid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NetworkAvailable.isNetworkAvailable(getApplication())) {
                    Intent intent = new Intent(PracticeActivity.this,
                            FragmentLineRaceActivity.class);// 在线竞赛
                    startActivity(intent);
                } else {
                    Toast.makeText(PracticeActivity.this, ToastCode.getButtonnetwork(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        // Wrong-question practice has no gate. It always starts RepeatWrongQuestion with
        // from_activity "1", then calls OutUser without using its result.
        findViewById(R.id.cuotilianxiid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PracticeActivity.this, RepeatWrongQuestion.class);// 错题练习
                Bundle bund = new Bundle();
                bund.putString("from_activity", "1");
                intent.putExtras(bund);
                startActivity(intent);
                LoginHelper.OutUser(PracticeActivity.this);
            }
        });
        // Collected-question practice checks the network and the login.
        findViewById(R.id.shoucanglianxiid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NetworkAvailable.isNetworkAvailable(getApplication())) {
                    if (!LoginHelper.OutUser(PracticeActivity.this).equals("-1")) {
                        Intent intent = new Intent(PracticeActivity.this,
                                CollectPreviewActivity.class);// 收藏练习
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(PracticeActivity.this, ToastCode.getButtonnetwork(),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        AppManagers.getAppManagers().addActivity(PracticeActivity.this);
    }

    /**
     * Background worker that builds the request, fetches or reads cached statistics, and hands the
     * text to handler as what 9. It falls back to fixed default user values when no logged-in user
     * row is found.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = Message.obtain();

            String userId = "00000000-0000-0000-0000-000000000000";
            String questionstype = "1";
            Users users = DbHelper.GetInstance().Selectdb("loginName");
            if (users != null) {
                userId = users.getUserId();
                questionstype = users.getYaoType();
            }
            // Filter sent to the service: user id, the user's question type and the comma list of
            // exam ids, wrapped in NewDataSet/Table.
            String whereXml = "<UserId>" + userId + "</UserId>"
                    + "<questionstype>" + questionstype + "</questionstype>"
                    + "<ExamContentsID>" + ExamContentsID + "</ExamContentsID>";
            StringBuilder sb = new StringBuilder();
            sb.append("").append("  <NewDataSet>").append("      <Table>")
                    .append("          " + whereXml).append("       </Table>")
                    .append("  </NewDataSet>");

            // Paging block: first page (index 0), ten rows, no ordering.
            StringBuilder sbpage = new StringBuilder();
            sbpage.append("  <NewDataSet>").append("      <Table>")
                    .append("         <pageIndex>0</pageIndex>")
                    .append("         <pageSize>10</pageSize>")
                    .append("         <orderString></orderString>")
                    .append("       </Table>").append("  </NewDataSet>");
            try {
                FileHelper fillHelp = new FileHelper(PracticeActivity.this);
                String str = "";
                // Offline reads the cache. Online, a non-empty reply overwrites examhome.xml, so
                // the cache always holds the last good reply. A null or empty reply falls back to
                // the cache.
                if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
                    str = fillHelp.readFristData("examhome.xml");
                } else {
                    str = WebServiceUtils.getService("GetData", sbpage.toString(), sb.toString(),
                            "1", "14", "1");
                    if (str != null && !str.equals("")) {
                        fillHelp.saveFristData("examhome.xml", str);
                    } else {
                        str = fillHelp.readFristData("examhome.xml");
                    }
                }
                // 9 is the only code the handler parses; anything else shows the error toast.
                msg.what = 9;
                msg.obj = str;
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressdialog.dismiss();
        }
    };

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
     * Turns the XML text into a map list and fills the statistics views from the first Table only.
     * Any exception (no Table, a missing or empty field, a non-numeric value) stops the filling
     * silently. Views set before the failure keep their new text.
     */
    public void getQuestionData(String obj) {
        InputStream m;
        try {
            m = new ByteArrayInputStream(obj.getBytes("UTF-8"));
        } catch (Exception e1) {
            return;
        }
        try {
            list = parse(m);
            Map<String, Object> qusetion = list.get(0);
            TextView textview = (TextView) findViewById(R.id.txt_PracticeDays);
            TextView txtRanking = (TextView) findViewById(R.id.txt_Ranking);
            TextView txtzql = (TextView) findViewById(R.id.txt_zql);

            textview.setText(qusetion.get("PracticeDays").toString());
            txtRanking.setText(qusetion.get("Ranking").toString());

            // Both values are parsed before the zero check, so a non-numeric Complete or Total
            // aborts here even when Total is "0".
            double p1 = Double.parseDouble(qusetion.get("Complete").toString());
            double p2 = Double.parseDouble(qusetion.get("Total").toString());
            // Compares the stored text, so only exactly "0" takes this branch. A Total such as
            // "00" would be divided by zero as a double and formatted.
            if ("0".equals(qusetion.get("Total"))) {
                txtzql.setText("0%");
            } else {
                // Rounds to a whole percent: Complete 45 and Total 60 give 0.75, shown as 75% in
                // the default locale's percent format.
                NumberFormat nf = NumberFormat.getPercentInstance();
                nf.setMaximumFractionDigits(0);
                txtzql.setText(nf.format(p1 / p2));
                // Badges light only when Total is above 100, using the rate truncated to an int
                // percent. The thresholds are cumulative: Complete 130 of Total 200 gives 65,
                // which lights the 10 and 50 badges but not 90.
                if (Integer.parseInt(qusetion.get("Total").toString()) > 100) {
                    int xxl = (int)((p1 / p2) * 100);
                    if (xxl >= 10) {
                        imgkaoruo = (ImageView) findViewById(R.id.kaoruoid);
                        imgkaoruo.setImageResource(R.drawable.shitikaoruo);
                        txtkaoruo = (TextView) findViewById(R.id.kaoruoziid);
                        txtkaoruo.setTextColor(Color.BLACK);
                    }
                    if (xxl >= 50) {
                        imgkaoba = (ImageView) findViewById(R.id.kaobaid);
                        imgkaoba.setImageResource(R.drawable.kaobaliang);
                        txtkaoba = (TextView) findViewById(R.id.kaobaziid);
                        txtkaoba.setTextColor(Color.BLACK);
                    }
                    if (xxl >= 90) {
                        imgkaoshen = (ImageView) findViewById(R.id.kaoshenid);
                        imgkaoshen.setImageResource(R.drawable.kaoshenliang);
                        txtkaoshen = (TextView) findViewById(R.id.kaoshenziid);
                        txtkaoshen.setTextColor(Color.BLACK);
                    }
                }
            }
            // Max is set before progress so the Complete value is not clipped against the old max.
            sbBar.setMax(Integer.parseInt(qusetion.get("Total").toString()));
            sbBar.setProgress(Integer.parseInt(qusetion.get("Complete").toString()));
            TextView txtzongdts = (TextView) findViewById(R.id.txtzdts);
            txtzongdts.setText(qusetion.get("Total").toString());
            TextView txtexamzongs = (TextView) findViewById(R.id.txtexamzs);
            txtexamzongs.setText(qusetion.get("TotalQuestions").toString());
        } catch (Exception e) {
        }
    }

    /**
     * Pull-parses the service XML. Each Table start tag opens a new map, and each of the six known
     * child tags stores the text of the event that follows it. Each Table end tag appends the map
     * to the list; other tags are ignored.
     */
    public List<Map<String, Object>> parse(InputStream is) throws Exception {
        List<Map<String, Object>> l = null;

        // 实例化解析对象
        XmlPullParser parser = Xml.newPullParser();

        parser.setInput(is, "UTF-8");
        // 获取是否到xml的结尾标签
        int eventType = parser.getEventType();
        // 定义存储出题对象的容器

        Map<String, Object> questiontype = null;
        // 遍历整个xml
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // 整个xml分为四个部分：<xml></xml> 算作一个 开始, <1><2></2></1> 算作一个开始，1这个值算作一个文本类型，最后</xml> 算作一个结束
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:// 0 开始
                // START_DOCUMENT is the parser's first event, so the list exists before any Table
                // is added and the method returns a non-null list.
                l = new ArrayList<Map<String, Object>>();
                break;
            case XmlPullParser.START_TAG:// 2 开始元素事件
                // 获得该元素的标签名称
                String name = parser.getName();
                if (name.equals("Table")) {
                    questiontype = new HashMap<String, Object>();
                } else if (parser.getName().equals("Ranking")) {
                    // Advances to the text inside the element. For an empty element the next event
                    // is the end tag, whose getText is null, so null is stored.
                    parser.next();
                    questiontype.put("Ranking", parser.getText());
                } else if (parser.getName().equals("PracticeDays")) {
                    parser.next();
                    questiontype.put("PracticeDays", parser.getText());
                } else if (parser.getName().equals("Correct")) {
                    parser.next();
                    questiontype.put("Correct", parser.getText());
                } else if (parser.getName().equals("Complete")) {
                    parser.next();
                    questiontype.put("Complete", parser.getText());
                } else if (parser.getName().equals("Total")) {
                    parser.next();
                    questiontype.put("Total", parser.getText());
                } else if (parser.getName().equals("TotalQuestions")) {
                    parser.next();
                    questiontype.put("TotalQuestions", parser.getText());
                }
                break;
            case XmlPullParser.END_TAG:// 3 结束元素事件
                // Appending and then clearing means each Table yields exactly one map, in document
                // order.
                if (parser.getName().equals("Table")) {
                    l.add(questiontype);
                    questiontype = null;
                }
                break;
            }
            eventType = parser.next();
        }

        return l;
    }
}
