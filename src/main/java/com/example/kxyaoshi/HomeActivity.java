/*
 * Loads and shows the home screen: purchased courses, wrong questions with collections, and
 * summary figures are fetched on worker threads, each reply is cached through FileHelper, and the
 * results fill the labels and two progress rings. Every chain but one has three steps, where a
 * Runnable posts a Message to handler and the handler stores the data and starts the next
 * Runnable: courses (28, 30 or 32), then wrong questions and collections (40, 41 or 44), then home
 * data (3, 33 or 45). First entry, account switch and the refresh button each have their own chain
 * and ProgressDialog; re-entry with an already switched user runs only the home data step and ends
 * at 42. Static flags choose which chain onCreate starts and whether an empty reply may fall back
 * to the cache. The SharedPreferences file "sum_time" carries the course id list and total time
 * from the first step to the last.
 */
package com.example.kxyaoshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppManagers;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.dbmodule.Exaid;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.Course;
import com.example.kxyaoshi.entity.Exam;
import com.example.kxyaoshi.entity.Exams;
import com.example.kxyaoshi.entity.MainCuoTi;
import com.example.kxyaoshi.entity.MainData;
import com.example.kxyaoshi.entity.MainSouChang;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.entity.TodayTaskCourse;
import com.example.kxyaoshi.entity.TodayTaskExam;
import com.example.kxyaoshi.pullpraser.ErrorAndSouChangPullPraser;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceAjaxUnits;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/***
 * 首页主逻辑处理
 * 
 */
public class HomeActivity extends OrmLiteBaseActivity<DbHelper> {
	// 定义组件变量
	private TextView distance_dayText, exercise_dayText, addup_dayText, course_totalText, exercise_totalText, course_processText, exercise_processText, manytimesText,
			manyquestionsText, manyquestions_countText, countmanytimesText;
	/**
	 * Ring 1 shows course time as the server's history time over the stored "sumTiem" total, both
	 * divided by 60; ring 2 shows completed over total exam questions. handlerdata sets both.
	 */
	private RoundProgressBarNew RoundProgressBar1, RoundProgressBar2;
	/**
	 * Cache file name for the home data reply; runnable, runnablecut, runnableAfter and runnable4
	 * save to it, and read it when offline or, where their rules allow, when the reply is empty.
	 */
	private static final String routine_key = "home.xml";
	/**
	 * Cache file name for the purchased-course reply used by runnable1, runnable2 and runnable3;
	 * runnable2 also deletes this file under Contant.DEFAULT_PATH/frist_data/ on its first empty
	 * reply.
	 */
	private static final String android_id_key = "examid_data.xml";
	/**
	 * Cache file name for the combined wrong-question and collection reply used by
	 * runnableContrast, runnableContrastshuaxin and runnablecutcut.
	 */
	private static final String cuotianhouchang_id_key = "cuotiandsouchuang.xml";
	/**
	 * Hold the parts of the last MainData handled by handlerdata; when the parsed list has several
	 * entries, each loop pass overwrites them.
	 */
	private Course course = null;
	private Exam exam = null;
	private TodayTaskCourse todayTaskCourse = null;
	private TodayTaskExam todayTaskExam = null;
	/**
	 * One dialog per chain: progressdialog for first entry, progressdialogcut for account switch,
	 * progressdialogAfter for re-entry and shuaxinprogressdialog for refresh. Each handler case
	 * touches only its own chain's dialog, so that dialog must have been created before the
	 * chain's messages arrive.
	 */
	private ProgressDialog progressdialog, progressdialogcut, progressdialogAfter, shuaxinprogressdialog;
	/**
	 * Static, so these outlive the Activity and last for the process. loadStatus sends only the
	 * first onCreate down the full first-entry chain. firstlogin, switchlogin, fristquestiondata
	 * and fristcuoti mark the first fetch of a kind: on that fetch an empty reply is not replaced
	 * by the cached file, while on later fetches an empty reply falls back to the cache.
	 */
	private static boolean loadStatus = true, firstlogin = true, switchlogin = true, fristquestiondata = true, fristcuoti = true;
	/**
	 * Course entries parsed from the latest course reply; only those with a non-null exam id are
	 * written to the database.
	 */
	private List<Exams> ExamsList;
	/**
	 * Filled on worker threads from the exam id table and joined into ExamContentsID for the home
	 * data request.
	 */
	private List<Exaid> exaids;
	private List<MainData> questionList;
	private String ExamContentsID;
	/**
	 * Step value for the horizontal dialogs: it starts at 100, the course step sets 30 and the
	 * wrong-question step sets 60, and the final step passes on whatever the field holds when it
	 * dismisses.
	 */
	private int progress = 100;
	/**
	 * Sum of the per-course time strings from the database, reset to 0 at the start of each course
	 * step and saved as "sumTiem" in preferences.
	 */
	private int sumTiem = 0;
	private ImageButton imagebutton;

	


	/**
	 * 生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		AppManagers.getAppManagers().addActivity(this);
		StatService.trackCustomEvent(this, "onCreate", "");
		
		// 加载组件
		inint();
		// 获取数据
		if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
			// Only a notice; loading still starts, and each task then reads its cached reply
			// instead of calling the server.
			Toast.makeText(HomeActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
		}
		// First onCreate in the process: run courses, then wrong questions and collections, then
		// home data, reporting into progressdialog.
		if (loadStatus) {
			progressdialog = new ProgressDialog(HomeActivity.this);
			// 加载数据
			progressdialog.setTitle("正在为您加载...");
			progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressdialog.show();
			new Thread(runnable1).start();
			// Cleared at once, so later instances of this Activity take the else branch even while
			// this chain is still running.
			loadStatus = false;
		} else {
			// With no stored user nothing is loaded and the labels keep their layout values.
			Users u = DbHelper.GetInstance().Selectdb("loginName");// 判断是否有登录过账号
			if (u != null) {

				// Any loginType other than "0" starts the full account-switch chain and then
				// writes '0' back, so the next entry for the same user takes the else branch and
				// only reloads home data through runnableAfter, reusing the courses and wrong
				// questions already in the database.
				if (!u.getloginType().equals("0")) {// 判断登录类型
					// 加载数据
					progressdialogcut = new ProgressDialog(HomeActivity.this);
					progressdialogcut.setTitle("正在为您加载...");
					progressdialogcut.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressdialogcut.show();
					new Thread(runnable2).start();
					// 单引号转义，防止拼接 SQL 出错
					String loginName = u.getloginName() == null ? null : u.getloginName().replace("'", "''");
					// With the escaping above, a'b becomes a''b; a null name is concatenated as
					// the text null.
					String sql = "update Users set loginType='0' where" + " loginName='" + loginName + "' ";
					DbHelper.GetInstance().Updatedb(sql);
				} else {
					// 加载数据
					progressdialogAfter = ProgressDialog.show(HomeActivity.this, "请等待...", "正在为您加载...");
					// ProgressDialog.show gives a spinner with no step values, so case 42 only
					// dismisses it.
					new Thread(runnableAfter).start();
				}

			}
		}

	}

	/**
	 * 生命周期
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Called together with StatService.onPause so the statistics library sees when this screen
		// is visible.
		StatService.onResume(this);
	}

	/**
	 * 生命周期
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * 初始化组件
	 */
	public void inint() {
		// Must run before any handler message is handled, since handlerdata writes to these views
		// without null checks.
		distance_dayText = (TextView) findViewById(R.id.distance_day);
		exercise_dayText = (TextView) findViewById(R.id.exercise_day);
		addup_dayText = (TextView) findViewById(R.id.addup_day);
		manytimesText = (TextView) findViewById(R.id.manytimes);
		countmanytimesText = (TextView) findViewById(R.id.countmanytimes);
		manyquestionsText = (TextView) findViewById(R.id.manyquestions);
		manyquestions_countText = (TextView) findViewById(R.id.manyquestions_count);
		RoundProgressBar1 = (RoundProgressBarNew) findViewById(R.id.roundProgressBar1);
		RoundProgressBar2 = (RoundProgressBarNew) findViewById(R.id.roundProgressBar2);
		course_processText = (TextView) findViewById(R.id.course_process);
		course_totalText = (TextView) findViewById(R.id.course_total);
		exercise_processText = (TextView) findViewById(R.id.exercise_process);
		exercise_totalText = (TextView) findViewById(R.id.exercise_total);
		imagebutton=(ImageButton) findViewById(R.id.home_shuaxin);
		// The refresh button starts the refresh chain through onclick.
		imagebutton.setOnClickListener(onclick);
	}

	/**
	 * 處理綫程返回
	 */
	private Handler handler = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that builds the Activity, so
		// every case runs there, network call included. Course cases 28, 30 and 32 save exam ids
		// and totals and start the wrong-question task; cases 40, 41 and 44 store wrong questions
		// and collections and start the home data task; cases 3, 33, 42 and 45 end their chain. In
		// every case a null msg.obj shows the same re-login dialog.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			// Mode 0 is Context.MODE_PRIVATE. The course cases write "id" and "sumTiem" here, and
			// the home data cases and handlerdata read them.
			SharedPreferences preferences = getSharedPreferences("sum_time", 0);
			switch (msg.what) {
			// 首次进入：显示首页数据
			case 3:
				// Home data tasks post their content even when it is null; a null reply with no
				// cache ends at this dialog with the progress dialog still open.
				if (msg.obj == null) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);
						}
					}).show();
				} else {
					String content = String.valueOf(msg.obj);
					Users u = DbHelper.GetInstance().Selectdb("loginName");
					if (u != null) {
						u.getUserId();
						u.getYaoType();

					}
					try {
						// Parsed here into the field and parsed again inside handlerdata, which
						// does the display.
						questionList = PullPraserService.parsedata(content);
						AESHelper aes = new AESHelper();
						// buyCourses is the comma list of row ids saved by the course step and
						// totalTime is the stored sum sent as is, e.g. "90". The JSON reply must
						// hold historyLisTime and todayLisTime; a null user, a failed request or a
						// missing key all land in the catch, which dismisses the dialog and offers
						// re-login.
						String httpurl = "http://cache1.lessons.example/app_getVideoData.jspx" + "?ssoToken=" + aes.encrypt(u.getboUserJson()) + "&buyCourses=" + preferences.getString("id", "0")
								+ "&totalTime=" + preferences.getString("sumTiem", "0") + "&todayTotalTime=0";
						String result = HttpUtil.doGet(httpurl);
						JSONObject jsontime = new JSONObject(result);
						String historyLisTime = jsontime.getString("historyLisTime");
						String todayLisTime = jsontime.getString("todayLisTime");
						handlerdata(content, historyLisTime, todayLisTime);
						// In this chain progress holds 60 here, set by case 40.
						progressdialog.setProgress(progress);
						progressdialog.dismiss();
					} catch (Exception e) {
						progressdialog.setProgress(progress);
						progressdialog.dismiss();
						new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent in = new Intent(HomeActivity.this, LoginActivity.class);
								startActivity(in);

							}
						}).show();
					}

				}
				break;
			// 刷新：显示首页数据
			case 33:
				// Refresh chain's last step, reached from runnable4.
				if (msg.obj == null) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);
						}
					}).show();
				} else {
					String content = String.valueOf(msg.obj);
					Users u = DbHelper.GetInstance().Selectdb("loginName");
					if (u != null) {
						u.getUserId();
						u.getYaoType();
					}
					try {
						questionList = PullPraserService.parsedata(content);
						AESHelper aes = new AESHelper();
						// Unlike case 3, totalTime is the stored sum times 60: a stored "90" is
						// sent as "5400". A non-numeric stored value makes Integer.parseInt throw,
						// handled by the catch below.
						String httpurl = "http://cache1.lessons.example/app_getVideoData.jspx" + "?ssoToken=" + aes.encrypt(u.getboUserJson()) + "&buyCourses=" + preferences.getString("id", "0")
								+ "&totalTime=" + String.valueOf(Integer.parseInt(preferences.getString("sumTiem", "0")) * 60) + "&todayTotalTime=0";
						String result = HttpUtil.doGet(httpurl);
						JSONObject jsontime = new JSONObject(result);
						String historyLisTime = jsontime.getString("historyLisTime");
						String todayLisTime = jsontime.getString("todayLisTime");
						handlerdata(content, historyLisTime, todayLisTime);
						shuaxinprogressdialog.setProgress(progress);
						shuaxinprogressdialog.dismiss();
					} catch (Exception e) {
						shuaxinprogressdialog.setProgress(progress);
						shuaxinprogressdialog.dismiss();
						new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent in = new Intent(HomeActivity.this, LoginActivity.class);
								startActivity(in);
							}
						}).show();
					}

				}
				break;
			// 首次进入：保存错题和收藏
			case 40:
				// Set before the reply is checked, so a null reply still moves the field to 60.
				progress = 60;
				if (msg.obj == null) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);
						}
					}).show();
				} else {
					cuotiorsouchang(String.valueOf(msg.obj).split("\u3315")[0], String.valueOf(msg.obj).split("\u3315")[1]);
					progressdialog.setProgress(progress);
					// Home data starts only after the wrong questions are stored; its request
					// reads the exam ids written in case 28.
					new Thread(runnable).start();
				}
				break;
			// 再次进入：显示首页数据
			case 42:
				// Whole load of the re-entry path, reached from runnableAfter.
				if (msg.obj == null) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);

						}
					}).show();
				} else {
					String content = String.valueOf(msg.obj);
					Users u = DbHelper.GetInstance().Selectdb("loginName");
					if (u != null) {
						u.getUserId();
						u.getYaoType();
					}
					try {
						questionList = PullPraserService.parsedata(content);
						AESHelper aes = new AESHelper();
						String httpurl = "http://cache1.lessons.example/app_getVideoData.jspx" + "?ssoToken=" + aes.encrypt(u.getboUserJson()) + "&buyCourses=" + preferences.getString("id", "0")
								+ "&totalTime=" + String.valueOf(Integer.parseInt(preferences.getString("sumTiem", "0")) * 60) + "&todayTotalTime=0";
						String result = HttpUtil.doGet(httpurl);
						JSONObject jsontime = new JSONObject(result);
						String historyLisTime = jsontime.getString("historyLisTime");
						String todayLisTime = jsontime.getString("todayLisTime");
						handlerdata(content, historyLisTime, todayLisTime);
						// No setProgress here: progressdialogAfter is a spinner.
						progressdialogAfter.dismiss();
					} catch (Exception e) {
						progressdialogAfter.dismiss();
						new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent in = new Intent(HomeActivity.this, LoginActivity.class);
								startActivity(in);
							}
						}).show();
					}

				}
				break;
			// 切换账号：显示首页数据
			case 45:
				// Last step of the account-switch chain, reached from runnablecut.
				if (msg.obj == null) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);
						}
					}).show();
				} else {
					String content = String.valueOf(msg.obj);
					Users u = DbHelper.GetInstance().Selectdb("loginName");
					if (u != null) {
						u.getUserId();
						u.getYaoType();
					}
					try {
						questionList = PullPraserService.parsedata(content);
						AESHelper aes = new AESHelper();
						String httpurl = "http://cache1.lessons.example/app_getVideoData.jspx" + "?ssoToken=" + aes.encrypt(u.getboUserJson()) + "&buyCourses=" + preferences.getString("id", "0")
								+ "&totalTime=" + String.valueOf(Integer.parseInt(preferences.getString("sumTiem", "0")) * 60) + "&todayTotalTime=0";
						String result = HttpUtil.doGet(httpurl);
						JSONObject jsontime = new JSONObject(result);
						String historyLisTime = jsontime.getString("historyLisTime");
						String todayLisTime = jsontime.getString("todayLisTime");
						handlerdata(content, historyLisTime, todayLisTime);
						progressdialogcut.setProgress(progress);
						progressdialogcut.dismiss();
					} catch (Exception e) {
						progressdialogcut.setProgress(progress);
						progressdialogcut.dismiss();
						new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("小明服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent in = new Intent(HomeActivity.this, LoginActivity.class);
								startActivity(in);
							}
						}).show();
					}

				}
				break;
			// 首次进入：保存已购课程
			case 28:
				// Course step of the first-entry chain, reached from runnable1.
				progress = 30;
				sumTiem = 0;// 课程总时长
				// An empty string also counts as missing here, while the later steps only test for
				// null.
				if (msg.obj == null || msg.obj.equals("")) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);
						}
					}).show();
				} else {
					String content = String.valueOf(msg.obj);
					try {
						// The old exam ids are removed before parsing, so if parseExamidNew throws
						// the table stays empty and the chain still goes on with an empty
						// ExamContentsID.
						DbHelper.GetInstance().deleteExamid();
						ExamsList = PullPraserService.parseExamidNew(content);
						for (Exams id : ExamsList) {
							// Entries without an exam id are skipped, so they add nothing to the
							// total.
							if (id.getExamId() != null) {
								DbHelper.GetInstance().insertExamid(id.getExamId(), id.getProductId(), id.getProductName(), id.getTiem());
							}
						}
						// The totals come from the rows read back from the database, not straight
						// from the parse.
						List<Exaid> exaids = DbHelper.GetInstance().selectAllExamid();
						String id = "";
						String cid = "";
						// Builds comma lists with no leading comma: rows with ids 3 and 5 and
						// times "40" and "50" give cid "3,5" and sumTiem 90. The id list is built
						// the same way from exam ids.
						for (Exaid puid : exaids) {
							if (!id.equals("")) {
								id = id + ",";
							}
							if (puid.getExamId() != null) {
								id = id + puid.getExamId();
							}
							if (!cid.equals("")) {
								cid = cid + ",";
							}
							if (String.valueOf(puid.getId()) != null) {
								cid = cid + String.valueOf(puid.getId());
							}
							// A time that is not an integer string throws NumberFormatException
							// before the editor runs, so the preferences keep their earlier
							// values.
							if (puid.getTime() != null) {
								sumTiem = sumTiem + Integer.parseInt(puid.getTime());
							}
						}
						// Both keys go in one commit, so the home data step reads a matching id
						// list and total.
						SharedPreferences.Editor editor = preferences.edit();
						editor.remove("sumTiem");
						editor.remove("id");
						editor.putString("sumTiem", String.valueOf(sumTiem));
						editor.putString("id", String.valueOf(cid));
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					progressdialog.setProgress(progress);
					// Next step: wrong questions and collections, ending at case 40.
					new Thread(runnableContrast).start();
				}
				break;
			// 切换账号：保存已购课程
			case 30:
				// Same as case 28 for the account-switch chain; it then starts runnablecutcut,
				// which ends at case 44.
				progress = 30;
				sumTiem = 0;// 课程总时长
				if (msg.obj == null || msg.obj.equals("")) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);
						}
					}).show();
				} else {
					String content = String.valueOf(msg.obj);
					try {
						DbHelper.GetInstance().deleteExamid();
						ExamsList = PullPraserService.parseExamidNew(content);
						for (Exams id : ExamsList) {
							if (id.getExamId() != null) {
								DbHelper.GetInstance().insertExamid(id.getExamId(), id.getProductId(), id.getProductName(), id.getTiem());
							}

						}
						List<Exaid> exaids = DbHelper.GetInstance().selectAllExamid();
						String id = "";
						String cid = "";
						for (Exaid puid : exaids) {
							if (!id.equals("")) {
								id = id + ",";
							}
							if (puid.getExamId() != null)
								id = id + puid.getExamId();
							if (!cid.equals("")) {
								cid = cid + ",";
							}
							if (String.valueOf(puid.getId()) != null) {
								cid = cid + String.valueOf(puid.getId());
							}
							if (puid.getTime() != null) {
								sumTiem = sumTiem + Integer.parseInt(puid.getTime());
							}
						}
						SharedPreferences.Editor editor = preferences.edit();
						editor.remove("sumTiem");
						editor.remove("id");
						editor.putString("sumTiem", String.valueOf(sumTiem));
						editor.putString("id", String.valueOf(cid));
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					progressdialogcut.setProgress(progress);
					new Thread(runnablecutcut).start();
				}
				break;
			// 刷新：保存已购课程
			case 32:
				// Same as case 28 for the refresh chain; it then starts runnableContrastshuaxin,
				// which ends at case 41.
				progress = 30;
				sumTiem = 0;// 课程总时长
				if (msg.obj == null || msg.obj.equals("")) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);

						}
					}).show();

				} else {
					String content = String.valueOf(msg.obj);
					try {
						DbHelper.GetInstance().deleteExamid();
						ExamsList = PullPraserService.parseExamidNew(content);
						for (Exams id : ExamsList) {
							if (id.getExamId() != null) {
								DbHelper.GetInstance().insertExamid(id.getExamId(), id.getProductId(), id.getProductName(), id.getTiem());
							}

						}
						List<Exaid> exaids = DbHelper.GetInstance().selectAllExamid();
						String id = "";
						String cid = "";
						for (Exaid puid : exaids) {
							if (!id.equals("")) {
								id = id + ",";
							}
							if (puid.getExamId() != null)
								id = id + puid.getExamId();
							if (!cid.equals("")) {
								cid = cid + ",";
							}
							if (String.valueOf(puid.getId()) != null)
								cid = cid + String.valueOf(puid.getId());
							if (puid.getTime() != null)
								sumTiem = sumTiem + Integer.parseInt(puid.getTime());
						}
						SharedPreferences.Editor editor = preferences.edit();
						editor.remove("sumTiem");
						editor.remove("id");
						editor.putString("sumTiem", String.valueOf(sumTiem));
						editor.putString("id", String.valueOf(cid));
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					shuaxinprogressdialog.setProgress(progress);
					new Thread(runnableContrastshuaxin).start();
				}
				break;
			// 刷新：保存错题和收藏
			case 41:
				// Refresh chain's second step; like case 40 but reporting to
				// shuaxinprogressdialog.
				progress = 60;
				if (msg.obj == null) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);
						}
					}).show();
				} else {
					cuotiorsouchang(String.valueOf(msg.obj).split("\u3315")[0], String.valueOf(msg.obj).split("\u3315")[1]);
					shuaxinprogressdialog.setProgress(progress);
					// runnable4 posts 33 to finish the refresh chain.
					new Thread(runnable4).start();
				}
				break;
			// 切换账号：保存错题和收藏
			case 44:
				// Account-switch chain's second step; like case 40 but reporting to
				// progressdialogcut.
				progress = 60;
				if (msg.obj == null) {
					new AlertDialog.Builder(HomeActivity.this).setTitle("提示框").setMessage("服务器异常，请您重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent in = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(in);
						}
					}).show();
				} else {
					cuotiorsouchang(String.valueOf(msg.obj).split("\u3315")[0], String.valueOf(msg.obj).split("\u3315")[1]);
					progressdialogcut.setProgress(progress);
					// runnablecut posts 45 to finish the account-switch chain.
					new Thread(runnablecut).start();
				}
				break;
			default:
				// Any other what code shows the XML error notice from ToastCode.
				Toast.makeText(HomeActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	// 进入把数据解析出来
	public void handlerdata(String content, String historyLisTime, String todayLisTime) {
		// Parses the home data again and writes each MainData into the labels and rings. With
		// several entries the last one wins, and any exception stops the update part-way, leaving
		// the views not yet set unchanged.
		SharedPreferences preferences = getSharedPreferences("sum_time", 0);
		try {
			questionList = PullPraserService.parsedata(content);
			for (MainData mdata : questionList) {
				course = mdata.getCourse();
				exam = mdata.getExam();
				todayTaskCourse = mdata.getTodayTaskCourse();
				todayTaskExam = mdata.getTodayTaskExam();
				distance_dayText.setText(String.valueOf(mdata.getExamDays()));
				exercise_dayText.setText(String.valueOf(mdata.getContinuousLearning()));
				addup_dayText.setText(String.valueOf(mdata.getTotalLearning()));
				// A stored total of "0" would give a ring maximum of 0, so the ring is set to 0 of
				// 1 instead. Otherwise both values are divided by 60: sumTiem "5400" and
				// historyLisTime "1800" give 30 of 90.
				if (!String.valueOf(preferences.getString("sumTiem", "0")).equals("0")) {
					RoundProgressBar1.setMax(Integer.parseInt(preferences.getString("sumTiem", "0")) / 60);
					RoundProgressBar1.setProgress(Integer.parseInt(historyLisTime) / 60);
				} else {
					RoundProgressBar1.setMax(1);
					RoundProgressBar1.setProgress(0);
				}
				// The total is compared as a string; "0" gets the same 0-of-1 fallback. Total
				// "200" with complete "50" shows 50 of 200.
				if (!mdata.getExam().getTotal().equals("0")) {
					int Gtotal = Integer.parseInt(mdata.getExam().getTotal());
					RoundProgressBar2.setMax(Gtotal);
					int complete = Integer.parseInt(mdata.getExam().getComplete());
					RoundProgressBar2.setProgress(complete);
				} else {
					RoundProgressBar2.setMax(1);
					RoundProgressBar2.setProgress(0);
				}
				// Integer division truncates: 1799 shows as 29.
				course_processText.setText(String.valueOf(Integer.parseInt(historyLisTime) / 60));
				course_totalText.setText(String.valueOf(Integer.parseInt(preferences.getString("sumTiem", "0")) / 60));
				exercise_processText.setText(String.valueOf(mdata.getExam().getComplete()));
				exercise_totalText.setText(String.valueOf(mdata.getExam().getTotal()));
				manytimesText.setText(String.valueOf(Integer.parseInt(todayLisTime) / 60));
				if (String.valueOf(mdata.getExamDays()) != null && !String.valueOf(mdata.getExamDays()).equals("")) {
					// The daily figure is the remaining total over the day count: 90 − 30 = 60
					// over 20 days gives 3.
					int sumnumber = (Integer.parseInt(preferences.getString("sumTiem", "0")) / 60);
					int finishnumber = (Integer.parseInt(historyLisTime) / 60);
					int number = sumnumber - finishnumber;
					// No remaining time shows "0" without dividing by the day count.
					if (number == 0) {
						countmanytimesText.setText(String.valueOf("0"));
					} else {
						countmanytimesText.setText(String.valueOf(number / mdata.getExamDays()));
					}
				} else {
					countmanytimesText.setText("0");
				}
				manyquestionsText.setText(String.valueOf(mdata.getTodayTaskExam().getComplete()));
				manyquestions_countText.setText(String.valueOf(mdata.getTodayTaskExam().getTotal()));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {
		// Removes a file, or a directory with everything below it; children go first because
		// File.delete removes only empty directories. A missing path is ignored, and a failed
		// delete is not reported.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			// Deletes the directory once its children are gone; for a plain file this repeats the
			// delete above.
			file.delete();
		}

	}

	/**
	 * 刷新首页数据
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		// Starts the refresh chain: runnable3 posts 32, runnableContrastshuaxin posts 41,
		// runnable4 posts 33, all reporting into a new shuaxinprogressdialog.
		@Override
		public void onClick(View arg0) {
			// 加载数据
			shuaxinprogressdialog = new ProgressDialog(HomeActivity.this);
			shuaxinprogressdialog.setTitle("正在为您加载...");
			shuaxinprogressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			shuaxinprogressdialog.show();
			new Thread(runnable3).start();
		}
	};

	/*
	 * 读取 assets 中的文件内容
	 */
	public static String getFromAssets(Context context, String fileName) {
		// Returns an empty string when the asset cannot be opened or read. The buffer is sized by
		// available(), filled by a single read and decoded as UTF-8.
		String result = "";
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			int len = in.available();
			byte[] buffer = new byte[len];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 解析错题，收藏
	 */
	private void cuotiorsouchang(String content5, String content6) {
		// content5 is the wrong-question part and content6 the collection part. Each table is
		// emptied only after its part has parsed, so a parse failure keeps the old rows; a failure
		// in the wrong-question part skips the collection part entirely.
		try {
			ArrayList<MainCuoTi> questionList = ErrorAndSouChangPullPraser.cuotiparseTest(content5);
			DbHelper.GetInstance().deleteWrongQuestion();// 先删除所有数据
			for (MainCuoTi questions : questionList) {
				// Options map to ten fixed columns: a question with four keys fills the first four
				// and passes null for the other six; keys past the tenth are dropped.
				DbHelper.GetInstance().insertWrongQuestion(
						questions.getOrderss(),
						questions.getQuestionsId(),
						questions.getQuestionsSortType(),
						questions.getQuestionsSortName(),
						questions.getBaseType(),
						questions.getParentType(),
						questions.getEpisteme(),
						questions.getDifficulty(),
						questions.getPoint(),
						questions.getQuestionsContent(),
						questions.getParentContent(),
						questions.getContentFile(),
						questions.getSelectKeys().size() > 0 ? questions.getSelectKeys().get(0).toString() : null,
						questions.getSelectKeys().size() > 1 ? questions.getSelectKeys().get(1).toString() : null,
						questions.getSelectKeys().size() > 2 ? questions.getSelectKeys().get(2).toString() : null,
						questions.getSelectKeys().size() > 3 ? questions.getSelectKeys().get(3).toString() : null,
						questions.getSelectKeys().size() > 4 ? questions.getSelectKeys().get(4).toString() : null,
						questions.getSelectKeys().size() > 5 ? questions.getSelectKeys().get(5).toString() : null,
						questions.getSelectKeys().size() > 6 ? questions.getSelectKeys().get(6).toString() : null,
						questions.getSelectKeys().size() > 7 ? questions.getSelectKeys().get(7).toString() : null,
						questions.getSelectKeys().size() > 8 ? questions.getSelectKeys().get(8).toString() : null,
						questions.getSelectKeys().size() > 9 ? questions.getSelectKeys().get(9).toString() : null,
						questions.getCorrectKey(), questions.getAnalyes(), questions.getAnalyesFile(), null, null,
						null,questions.getExamInfoType(),questions.getExamtype());
			}
			// Parsed after the wrong questions are stored, so a failure here leaves the new wrong
			// questions with the old collections.
			ArrayList<MainSouChang> questionList1 = ErrorAndSouChangPullPraser.souchangparseTest(content6);
			DbHelper.GetInstance().deleteCollect();
			for (MainSouChang questions : questionList1) {
				DbHelper.GetInstance().insertCollect(
						questions.getOrderss(),
						questions.getQuestionsId(),
						questions.getQuestionsSortType(),
						questions.getQuestionsSortName(),
						questions.getBaseType(),
						questions.getParentType(),
						questions.getEpisteme(),
						questions.getDifficulty(),
						questions.getPoint(),
						questions.getQuestionsContent(),
						questions.getParentContent(),
						questions.getContentFile(),
						questions.getSelectKeys().size() > 0 ? questions.getSelectKeys().get(0).toString() : null,
						questions.getSelectKeys().size() > 1 ? questions.getSelectKeys().get(1).toString() : null,
						questions.getSelectKeys().size() > 2 ? questions.getSelectKeys().get(2).toString() : null,
						questions.getSelectKeys().size() > 3 ? questions.getSelectKeys().get(3).toString() : null,
						questions.getSelectKeys().size() > 4 ? questions.getSelectKeys().get(4).toString() : null,
						questions.getSelectKeys().size() > 5 ? questions.getSelectKeys().get(5).toString() : null,
						questions.getSelectKeys().size() > 6 ? questions.getSelectKeys().get(6).toString() : null,
						questions.getSelectKeys().size() > 7 ? questions.getSelectKeys().get(7).toString() : null,
						questions.getSelectKeys().size() > 8 ? questions.getSelectKeys().get(8).toString() : null,
						questions.getSelectKeys().size() > 9 ? questions.getSelectKeys().get(9).toString() : null,
						questions.getCorrectKey(),
						questions.getAnalyes(), questions.getAnalyesFile(), null, questions.getTime(),
						questions.getExamInfoType(), questions.getExamType());
				// Reads the row back by question id only for the console print; if selectCollect
				// returns null the print throws and the catch skips the remaining collections.
				Collect collect=DbHelper.GetInstance().selectCollect(questions.getQuestionsId());
				System.out.println("---我是收藏的数据"+collect.getQuestionsContent()+collect.getTime());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 首次进入时获取已购课程
	Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			// Fetches the course list for the first-entry chain on a worker thread and posts it as
			// what 28. Offline it uses the cached reply. On the first online fetch in the process
			// a non-empty reply is cached and an empty one is passed on, which case 28 treats as
			// an error; later fetches fall back to the cache when the reply is empty.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				// Online, u must be non-null, since the token below reads its JSON; otherwise the
				// catch posts an empty 28.
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				if (u != null) {
					u.getUserId();
					u.getYaoType();
				}
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(android_id_key);
				} else {
					AESHelper aes = new AESHelper();
					// The ssoToken is the user's stored JSON encrypted by AESHelper.
					String httpurl = Contant.URL_COURSE + "?ac=myCourses2015&ssoToken=" + aes.encrypt(u.getboUserJson());
					content = WebServiceAjaxUnits.GetData(httpurl);// 获得课程数据
					if (firstlogin) {
						if (!content.equals("") && content != null) {
							fh.saveFristData(android_id_key, content);
						}
						// Cleared even when the reply was empty, so only one fetch per process
						// skips the cache fallback.
						firstlogin = false;
					} else {
						if (!content.equals("") && content != null) {
							fh.saveFristData(android_id_key, content);
						} else {
							content = fh.readFristData(android_id_key);
						}
					}
				}
				msg.what = 28;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// with no course data the handler shows the server notice
				handler.sendEmptyMessage(28);
			}
		}
	};

	// 切换账号后获取已购课程
	Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			// Course fetch for the account-switch chain, posted as what 30. On its first online
			// fetch in the process an empty reply deletes the cached course file, so no cached
			// course reply remains; later empty replies fall back to the cache.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				if (u != null) {
					u.getUserId();
					u.getYaoType();
				}
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(android_id_key);
				} else {
					AESHelper aes = new AESHelper();
					String httpurl = Contant.URL_COURSE + "?ac=myCourses2015&ssoToken=" + aes.encrypt(u.getboUserJson());
					content = WebServiceAjaxUnits.GetData(httpurl);// 获得课程数据
					if (switchlogin) {
						if (!content.equals("") && content != null) {
							fh.saveFristData(android_id_key, content);
						} else {
							// The path is built here from Contant.DEFAULT_PATH and frist_data;
							// deleteFile does nothing if it is absent.
							File file = new File(Contant.DEFAULT_PATH + "/frist_data/" + android_id_key);
							deleteFile(file);
						}

						switchlogin = false;
					} else {

						if (!content.equals("") && content != null) {
							fh.saveFristData(android_id_key, content);
						} else {
							content = fh.readFristData(android_id_key);
						}

					}
				}
				msg.what = 30;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// with no course data the handler shows the server notice
				handler.sendEmptyMessage(30);
			}
		}
	};

	// 刷新时获取已购课程
	Runnable runnable3 = new Runnable() {
		@Override
		public void run() {
			// Course fetch for refresh, posted as what 32; it has no first-time flag, so an empty
			// online reply always falls back to the cache.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				if (u != null) {
					u.getUserId();
					u.getYaoType();
				}
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(android_id_key);
				} else {
					AESHelper aes = new AESHelper();
					String httpurl = Contant.URL_COURSE + "?ac=myCourses2015&ssoToken=" + aes.encrypt(u.getboUserJson());
					content = WebServiceAjaxUnits.GetData(httpurl);
					if (!content.equals("") && content != null) {
						fh.saveFristData(android_id_key, content);
					} else {
						content = fh.readFristData(android_id_key);
					}

				}
				msg.what = 32;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// with no course data the handler shows the server notice
				handler.sendEmptyMessage(32);
			}
		}
	};
	/**
	 * 首次进入时获取首页数据
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Home data fetch for first entry, posted as what 3. The request names the user, their
			// type and every stored exam id, so it runs after the course step has filled the exam
			// id table. The catch posts nothing, so a failure here leaves progressdialog open.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				// 首先处理 id
				String orderid = "00000000-0000-0000-0000-000000000000";
				// With no stored user the request keeps the default id above and type "1".
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				String examtype = "1";
				if (u != null) {
					orderid = u.getUserId();
					examtype = u.getYaoType();
				}
				// 重新处理id
				exaids = DbHelper.GetInstance().selectAllExamid();
				ExamContentsID = "";
				// Joins exam ids with commas: "a" and "c" give "a,c"; a null exam id after the
				// first still adds a comma.
				for (Exaid puid : exaids) {
					if (!ExamContentsID.equals("")) {
						ExamContentsID = ExamContentsID + ",";
					}
					if (puid.getExamId() != null) {
						ExamContentsID = ExamContentsID + puid.getExamId();
					}
				}
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(routine_key);
				} else {
					// The XML carries UserId, questionstype and ExamContentsID; the call passes
					// "11" as its fifth argument, where the wrong-question request passes "41".
					String connentxml = "<data><UserId>" + orderid + "</UserId><questionstype>" + examtype + "</questionstype><ExamContentsID>" + ExamContentsID
							+ "</ExamContentsID></data>";
					content = WebServiceUtils.getService("GetData", "1", connentxml, "1", "11", "1");// 获得题型数据
					// fristquestiondata is shared by the first-entry, switch and re-entry tasks,
					// so only the first of them in the process skips the cache fallback.
					if (fristquestiondata) {
						if (content != null && !content.equals("")) {
							fh.saveFristData(routine_key, content);
						}
						fristquestiondata = false;
					} else {

						if (content != null && !content.equals("")) {
							fh.saveFristData(routine_key, content);
						} else {
							content = fh.readFristData(routine_key);
						}

					}

				}

				msg.what = 3;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 切换账号后获取首页数据
	 */
	Runnable runnablecut = new Runnable() {
		@Override
		public void run() {
			// Same request as runnable, posted as what 45 to end the account-switch chain; a
			// failure likewise posts nothing and leaves progressdialogcut open.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				// 首先处理 id
				String orderid = "00000000-0000-0000-0000-000000000000";
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				String examtype = "1";
				if (u != null) {
					orderid = u.getUserId();
					examtype = u.getYaoType();
				}
				// 重新处理id
				exaids = DbHelper.GetInstance().selectAllExamid();
				ExamContentsID = "";
				for (Exaid puid : exaids) {
					if (!ExamContentsID.equals("")) {
						ExamContentsID = ExamContentsID + ",";
					}
					if (puid.getExamId() != null) {
						ExamContentsID = ExamContentsID + puid.getExamId();
					}
				}
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(routine_key);
				} else {
					String connentxml = "<data><UserId>" + orderid + "</UserId><questionstype>" + examtype + "</questionstype><ExamContentsID>" + ExamContentsID
							+ "</ExamContentsID></data>";
					content = WebServiceUtils.getService("GetData", "1", connentxml, "1", "11", "1");// 获得题型数据
					if (fristquestiondata) {
						if (content != null && !content.equals("")) {
							fh.saveFristData(routine_key, content);
						}
						fristquestiondata = false;
					} else {

						if (content != null && !content.equals("")) {
							fh.saveFristData(routine_key, content);
						} else {
							content = fh.readFristData(routine_key);
						}

					}

				}

				msg.what = 45;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 再次进入时获取首页数据
	 */
	Runnable runnableAfter = new Runnable() {
		@Override
		public void run() {
			// Same request as runnable, posted as what 42. For a user with loginType "0" this is
			// the whole load, using exam ids left in the database by an earlier course step.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				// 首先处理 id
				String orderid = "00000000-0000-0000-0000-000000000000";
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				String examtype = "1";
				if (u != null) {
					orderid = u.getUserId();
					examtype = u.getYaoType();
				}
				// 重新处理id
				exaids = DbHelper.GetInstance().selectAllExamid();
				ExamContentsID = "";
				for (Exaid puid : exaids) {
					if (!ExamContentsID.equals("")) {
						ExamContentsID = ExamContentsID + ",";
					}
					if (puid.getExamId() != null) {
						ExamContentsID = ExamContentsID + puid.getExamId();
					}
				}
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(routine_key);
				} else {
					String connentxml = "<data><UserId>" + orderid + "</UserId><questionstype>" + examtype + "</questionstype><ExamContentsID>" + ExamContentsID
							+ "</ExamContentsID></data>";
					content = WebServiceUtils.getService("GetData", "1", connentxml, "1", "11", "1");// 获得题型数据
					if (fristquestiondata) {
						if (content != null && !content.equals("")) {
							fh.saveFristData(routine_key, content);
						}
						fristquestiondata = false;
					} else {

						if (content != null && !content.equals("")) {
							fh.saveFristData(routine_key, content);
						} else {
							content = fh.readFristData(routine_key);
						}

					}

				}

				msg.what = 42;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	

	// 刷新时获取首页数据
	Runnable runnable4 = new Runnable() {
		@Override
		public void run() {
			// Home data fetch for refresh, posted as what 33; it has no first-time flag, so an
			// empty online reply always uses the cache.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				// 首先处理 id
				String orderid = "00000000-0000-0000-0000-000000000000";
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				String examtype = "1";
				if (u != null) {
					orderid = u.getUserId();
					examtype = u.getYaoType();
				}
				// 重新处理id
				exaids = DbHelper.GetInstance().selectAllExamid();
				ExamContentsID = "";
				for (Exaid puid : exaids) {
					if (!ExamContentsID.equals("")) {
						ExamContentsID = ExamContentsID + ",";
					}
					if (puid.getExamId() != null) {
						ExamContentsID = ExamContentsID + puid.getExamId();
					}
				}
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(routine_key);
				} else {
					String connentxml = "<data><UserId>" + orderid + "</UserId><questionstype>" + examtype + "</questionstype><ExamContentsID>" + ExamContentsID
							+ "</ExamContentsID></data>";
					content = WebServiceUtils.getService("GetData", "1", connentxml, "1", "11", "1");// 获得题型数据
					if (content != null && !content.equals("")) {
						fh.saveFristData(routine_key, content);
					} else {
						content = fh.readFristData(routine_key);
					}

				}
				msg.what = 33;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 首次进入时获取错题和收藏
	Runnable runnableContrast = new Runnable() {
		@Override
		public void run() {
			// Fetches wrong questions and collections as one reply for first entry, posted as what
			// 40, where case 40 splits it. Only the user id is sent; without a user the default id
			// is used.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				// 首先处理 id
				String orderid = "00000000-0000-0000-0000-000000000000";
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				if (u != null) {
					orderid = u.getUserId();
				}
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(cuotianhouchang_id_key);
				} else {
					String connentxml = "<data><UserId>" + orderid + "</UserId></data>";
					// Same service call as the home data request, but with "41" as the fifth
					// argument.
					content = WebServiceUtils.getService("GetData", "1", connentxml, "1", "41", "1");
					// fristcuoti is shared by all three wrong-question tasks, so only the first of
					// them in the process skips the cache fallback.
					if (fristcuoti) {

						if (content != null && !content.equals("")) {
							fh.saveFristData(cuotianhouchang_id_key, content);
						}
						fristcuoti = false;
					} else {
						if (content != null && !content.equals("")) {
							fh.saveFristData(cuotianhouchang_id_key, content);
						} else {
							content = fh.readFristData(cuotianhouchang_id_key);
						}
					}

				}
				msg.what = 40;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 刷新时获取错题和收藏
	Runnable runnableContrastshuaxin = new Runnable() {
		@Override
		public void run() {
			// Refresh version, posted as what 41; unlike runnable3 and runnable4 it honours
			// fristcuoti, so if it is the first such fetch in the process an empty reply is not
			// replaced by the cache.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				// 首先处理 id
				String orderid = "00000000-0000-0000-0000-000000000000";
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				if (u != null) {
					orderid = u.getUserId();
				}

				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(cuotianhouchang_id_key);
				} else {
					String connentxml = "<data><UserId>" + orderid + "</UserId></data>";
					content = WebServiceUtils.getService("GetData", "1", connentxml, "1", "41", "1");
					if (fristcuoti) {
						if (content != null && !content.equals("")) {
							fh.saveFristData(cuotianhouchang_id_key, content);
						}
						fristcuoti = false;
					} else {
						if (content != null && !content.equals("")) {
							fh.saveFristData(cuotianhouchang_id_key, content);
						} else {
							content = fh.readFristData(cuotianhouchang_id_key);
						}
					}

				}
				msg.what = 41;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 切换账号后获取错题和收藏
	 */
	Runnable runnablecutcut = new Runnable() {
		@Override
		public void run() {
			// Account-switch version, posted as what 44, whose handler case then starts
			// runnablecut.
			Message msg = new Message();
			String content = null;
			new Bundle();
			FileHelper fh = new FileHelper(HomeActivity.this);// 初始化文件存储
			try {
				// 首先处理 id
				String orderid = "00000000-0000-0000-0000-000000000000";
				Users u = DbHelper.GetInstance().Selectdb("loginName");
				if (u != null) {
					orderid = u.getUserId();
				}
				if (!NetworkAvailable.isNetworkAvailable(getApplication())) {
					content = fh.readFristData(cuotianhouchang_id_key);
				} else {
					String connentxml = "<data><UserId>" + orderid + "</UserId></data>";
					content = WebServiceUtils.getService("GetData", "1", connentxml, "1", "41", "1");
					if (fristcuoti) {
						if (content != null && !content.equals("")) {
							fh.saveFristData(cuotianhouchang_id_key, content);
						}
						fristcuoti = false;
					} else {
						if (content != null && !content.equals("")) {
							fh.saveFristData(cuotianhouchang_id_key, content);
						} else {
							content = fh.readFristData(cuotianhouchang_id_key);
						}
					}

				}
				msg.what = 44;
				msg.obj = content;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
