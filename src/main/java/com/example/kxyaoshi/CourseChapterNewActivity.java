/*
 * Shows one course in three tabs: a chapter list loaded on a worker thread from a cached XML file
 * or from the course web service, a second tab that loads nothing, and a download manager for the
 * course's queued files. Downloads run through DownloadService objects on worker threads. Their
 * progress callbacks reach the UI thread through handlerdownload, which writes percentages into
 * the fileDownloadQueue table through DownLoadHelper. When a file completes, DownloadNext and
 * handlerNext start the next queued entry. Details of each download are shared in maps keyed by
 * the file's URL, and downLoadStart fills them before it builds a DownloadTask. Playing a finished
 * file copies its companion XML to a cache path on a thread, then videoHandler opens
 * VideoNewActivity.
 */
package com.example.kxyaoshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.example.kxyaoshi.adapter.CourseChapterDownloadAdapter;
import com.example.kxyaoshi.adapter.CourseChapterNewAdapter;
import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.base.BaseActivity;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;
import com.example.kxyaoshi.download.DownloadListener;
import com.example.kxyaoshi.download.DownloadService;
import com.example.kxyaoshi.download.Public;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.module.CourseChapterModule;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.FileUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.MD5Util;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceAjaxUnits;
import com.example.kxyaoshi.util.XmlUtil;
import com.j256.ormlite.dao.Dao;
import com.tencent.stat.StatService;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DownLoad rebuilds the screen on creation and again on every tab switch. The maps below are keyed
 * by a download's URL, taken from the row's filePath text.
 */
public class CourseChapterNewActivity extends BaseActivity {
	private DownLoadHelper db;
	private CourseChapterDownloadAdapter courseChapterDownloadAdapter;
	private String courseId = null;
	private String courseName = null;
	private TabHost tabhost = null;
	private ListView listview;
	/**
	 * Index of the selected tab. DownLoad branches on it: 0 loads the chapter list, 1 loads
	 * nothing, 2 shows the download list. The tab listener updates it before calling DownLoad
	 * again.
	 */
	private int setCurrentTab = 0;
	/**
	 * Extras for VideoNewActivity. Play rebuilds this map; videoHandler adds the "postion" key and
	 * copies every entry into the intent.
	 */
	private Map<String, String> videoInfo;
	/**
	 * Path of the companion XML that copyRunnable copies. Play sets it just before it starts that
	 * thread.
	 */
	private String video_url = "";
	private ExpandableListView course_detail_ExpandableListView;
	private Button btn_download_or_stop;
	private Button btn_download_cancel;
	/**
	 * Maps a URL to the last tag string set for that download (start, stop or play). downLoadStart
	 * reads it to keep the start icon on a running row.
	 */
	private Map<String, String> downLoadIng = new HashMap<String, String>();
	private Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();
	/**
	 * Maps a URL to the DownloadService that DownloadTask builds. Start, stop, delete and
	 * UIHandler all steer or read a running download through that service's isPause flag.
	 */
	private Map<String, DownloadService> DownloadServices = new HashMap<String, DownloadService>();
	private Application downLoadApplivation;
	/**
	 * fileUrlName and fileUrlSize are filled by downLoadStart from the row's name and fileMax
	 * text. DownloadTask reads the size to build its service, and UIHandler reads the name it
	 * writes to the database.
	 */
	private HashMap<String, String> fileUrlName = new HashMap<String, String>();
	private HashMap<String, String> fileUrlSize = new HashMap<String, String>();
	private ProgressDialog progressdialog;
	/**
	 * Maps a URL to the row label that shows its percentage. UIHandler only ever raises the value
	 * shown.
	 */
	private HashMap<String, TextView> baifenlv = new HashMap<String, TextView>();
	private HashMap<String, String> filesDB = new HashMap<String, String>();
	/**
	 * Rows of the download tab. UIHandler marks an entry complete here when its file finishes.
	 */
	private List<Map<String, String>> downList;
	private boolean downTypes = true;
	/**
	 * Location label of the row that Play handled last. videoHandler reads it after the copy
	 * thread finishes.
	 */
	private TextView location;

	/**
	 * These Handlers are created when the activity object is constructed, so they post into that
	 * thread's looper. handler receives the chapter XML, handlerdownload receives progress, and
	 * handlerNext starts the next queued file.
	 */
	Handler handler = new UIHandlers();
	Handler handlerdownload = new UIHandler();
	Handler handlerNext = new UIHandlerNext();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.trackCustomEvent(this, "onCreate", "");
		FileUtil.DeleteFile();
		// DownLoad builds the whole screen, so the layout exists only after this call.
		DownLoad();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// 获取用户时长
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// 获取用户时长
		StatService.onPause(this);
	}

	/**
	 * 下载初始化
	 */
	private void DownLoad() {
		// Runs on create and again from the tab listener. Each run resets the content view, so
		// every view field is looked up again below.
		LoginHelper.OutUser(this);
		downLoadApplivation = (Application) this.getApplicationContext();
		// initTabHost builds tabs only when tabhost is null. Clearing it here makes the freshly
		// inflated layout get its tabs, and setCurrentTab re-selects the tab that was chosen.
		tabhost = null;
		// Each map is recreated only when it is null. Entries survive a tab switch, so running
		// downloads keep their labels and services.
		if (ProgressBars == null) {
			ProgressBars = new HashMap<String, ProgressBar>();
		}
		if (DownloadServices == null) {
			DownloadServices = new HashMap<String, DownloadService>();
		}
		if (fileUrlName == null) {
			fileUrlName = new HashMap<String, String>();
		}
		if (fileUrlSize == null) {
			fileUrlSize = new HashMap<String, String>();
		}
		if (baifenlv == null) {
			baifenlv = new HashMap<String, TextView>();
		}
		if (filesDB == null) {
			filesDB = new HashMap<String, String>();
		}

		this.setContentView(R.layout.course_detail);
		db = new DownLoadHelper();
		Intent intentget = this.getIntent();
		courseId = intentget.getStringExtra("courseId");
		courseName = intentget.getStringExtra("courseName");
		course_detail_ExpandableListView = (ExpandableListView) this
				.findViewById(R.id.course_detail_ExpandableListView);
		btn_download_or_stop = (Button) findViewById(R.id.btn_download_or_stop);
		btn_download_cancel = (Button) findViewById(R.id.btn_download_cancel);
		btn_download_or_stop
				.setOnClickListener(new Btn_download_or_stop());
		btn_download_cancel
				.setOnClickListener(new Btn_download_or_calcel());
		listview = (ListView) this
				.findViewById(R.id.course_chapter_list_download);
		this.setTitle(courseName);
		initActionBar();
		initTabHost();

		// The download tab calls Public.StopThread and lists this course's downloaded files;
		// showdownLoad dismisses the dialog.
		if (setCurrentTab == 2) {
			progressdialog = ProgressDialog.show(this, "请等待...", "课程列表...");
			downTypes = true;
			Public.StopThread(downLoadApplivation);
			showdownLoad();
		} else if (setCurrentTab == 1) {
			progressdialog = ProgressDialog.show(this, "请等待...", "详细列表...");
			if (progressdialog != null) {
				progressdialog.dismiss();
			}

		} else {
			// The default branch loads the chapter list. UIHandlers dismisses this dialog when the
			// data arrives.
			progressdialog = ProgressDialog.show(this, "请等待...", "目录列表...");
			CourseCaheper();

		}
		// Deletes the cache file that copyRunnable writes for playback, so the copy does not
		// remain after returning to this screen.
		String path1 = Environment.getExternalStorageDirectory() + "/"
				+ Contant.DEFAULT_PATH + "/" + Contant.CATCH_FILE_NAME;
		File cacheFile = new File(path1);
		if (cacheFile.exists()) {
			cacheFile.delete();
		}

	}

	/**
	 * 联网课程目录
	 */
	private void CourseCaheper() {
		// The chapter data is fetched on a worker thread and comes back through handler. Here only
		// a failure to create or start the thread is caught and printed.
		try {
			CourseChapterNewCommanders ccn = new CourseChapterNewCommanders();
			Thread thread = new Thread(ccn);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The home button and an item whose id is 0 both finish the activity; the item is still passed
	 * to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// 返回按钮
		if (item.getItemId() == android.R.id.home || item.getItemId() == 0) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 标题栏
	 */
	private void initActionBar() {
		getSupportActionBar().setTitle(courseName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(android.R.color.transparent);
	}

	/**
	 * Tab ids are the title strings, and each tab's content is one of the item_1 to item_3
	 * containers.
	 */
	private void initTabHost() {
		if (tabhost == null) {
			tabhost = (TabHost) this.findViewById(android.R.id.tabhost);
			tabhost.setup();
			tabhost.addTab(tabhost
					.newTabSpec(
							this.getResources().getString(
									R.string.chapter_title_0))
					.setIndicator(
							this.getResources().getString(
									R.string.chapter_title_0),
							this.getResources().getDrawable(
									R.drawable.ic_catalogue)).setContent(
							R.id.item_1));
			tabhost.addTab(tabhost
					.newTabSpec(
							this.getResources().getString(
									R.string.chapter_title_1))
					.setIndicator(
							this.getResources().getString(
									R.string.chapter_title_1),
							this.getResources()
									.getDrawable(R.drawable.ic_comment))
					.setContent(R.id.item_2));
			tabhost.addTab(tabhost
					.newTabSpec(
							this.getResources().getString(
									R.string.chapter_title_2))
					.setIndicator(
							this.getResources().getString(
									R.string.chapter_title_2),
							this.getResources().getDrawable(
									R.drawable.course_chacper_details_download_manage))
					.setContent(R.id.item_3));
			tabhost.setCurrentTab(setCurrentTab);
			// Maps the clicked tab's title back to its index, then reruns DownLoad. That call
			// re-inflates the layout and loads the content for the new tab.
			tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				// 切换标签时，获取点击那个标签的tag id，根据id做不同区的处理
				public void onTabChanged(String tabId) {
					if (CourseChapterNewActivity.this.getResources()
							.getString(R.string.chapter_title_0).equals(tabId)) {
						setCurrentTab = 0;
					} else if (CourseChapterNewActivity.this.getResources()
							.getString(R.string.chapter_title_1).equals(tabId)) {
						setCurrentTab = 1;
					} else if (CourseChapterNewActivity.this.getResources()
							.getString(R.string.chapter_title_2).equals(tabId)) {
						setCurrentTab = 2;
					}
					CourseChapterNewActivity.this.DownLoad();
				}
			});
		}
	}

	public void setListView(ArrayList<CourseChapterModule> listCourseChapterModule) {

		// The parsed chapters first pass through db.SetDownLoadType with courseId before the
		// adapter gets them.
		final CourseChapterNewAdapter adapter = new CourseChapterNewAdapter(
				getApplicationContext(), db.SetDownLoadType(
						listCourseChapterModule, courseId), courseId,
				courseName, this, course_detail_ExpandableListView,
				downLoadApplivation);
		course_detail_ExpandableListView.setAdapter(adapter);

		// listview 分组展开监听事件 参数，groupPosition ，当前展开的分组的ID
		course_detail_ExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					// Collapses every other group whenever one expands, so at most one chapter
					// stays open. The isGroupExpanded check is on the group that was just
					// expanded, so it holds for each pass of the loop.
					@Override
					public void onGroupExpand(int groupPosition) {

						// 遍历，
						for (int i = 0; i < adapter.getGroupCount(); i++) {
							// 不是当前展开的分组，就收起
							if (i != groupPosition) {
								// 判断点击的分组是否已经被点击
								if (course_detail_ExpandableListView
										.isGroupExpanded(groupPosition)) {
									// 收起
									course_detail_ExpandableListView
											.collapseGroup(i);
								}
							}
						}
					}
				});
	}

	/**
	 * 获取用户信息
	 * 
	 * @return
	 */
	private String getUserInfo() {
		// With no stored login user, a fixed default JSON string is returned as it is, without the
		// course id. Otherwise the stored user JSON gets the course id added. Either result is
		// encrypted and sent as the ssoToken.
		Users usersDB = DbHelper.GetInstance().Selectdb("loginName");

		if (usersDB == null) {
			return "{\"appId\":\"0\",\"auth\":\"\",\"loginTime\":0,\"loginType\":\"http\",\"sessionId\":\"SESSION_ID_PLACEHOLDER\",\"userId\":\"1\",\"userIp\":\"\",\"username\":\"test.user@mail.example\"} ";
		} else {
			return addCourseId(usersDB.getboUserJson(), this.courseId);
		}

	}

	/**
	 * 给用户信息加上 courseId
	 * 
	 * @param userJson
	 * @return
	 */
	private String addCourseId(String userJson, String couse_id) {
		// Cuts the JSON at its first "}" and appends ",courseId:<id>}", using the courseId field
		// rather than the second parameter. For example, {"userId":"7"} with courseId 42 becomes
		// {"userId":"7",courseId:42}. A string with no "}" makes indexOf return -1, and substring
		// then throws StringIndexOutOfBoundsException.
		int index = userJson.indexOf("}");
		String temp = userJson.substring(0, index);
		String ret = String.format("%s,courseId:%s}", temp, this.courseId);
		return ret;
	}

	/**
	 * 生成 SQL 字符串字面量
	 */
	private static String sqlText(Object value) {
		// Quotes the value and doubles any single quote, so O'Neil becomes 'O''Neil'. A null value
		// becomes the quoted text 'null'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 批量操作 选取
	 */
	public void SelectImage(View v) {
		// Toggles the row's check image between the tags "no" and "yes". It records the state in
		// the adapter's shared selection map, keyed by the row view, which the batch cancel reads.
		// Any tag other than "no" is treated as selected and flips to "no".
		ImageView img_down_select = (ImageView) v
				.findViewById(R.id.img_down_select);

		if (img_down_select.getTag().toString().equals("no")) {
			img_down_select
					.setImageResource(R.drawable.img_down_select_yes);
			img_down_select.setTag("yes");
			CourseChapterDownloadAdapter.getIsSelected().put(v, true);
		} else {
			img_down_select
					.setImageResource(R.drawable.img_down_select_no);
			img_down_select.setTag("no");
			CourseChapterDownloadAdapter.getIsSelected().put(v, false);
		}

	}

	/**
	 * 批量操作 开始、停止
	 */
	public final class Btn_download_or_stop implements View.OnClickListener {
		/**
		 * When NetworkAvailable reports the gps state, the user must confirm before the batch
		 * start or stop runs. On any other state, the batch runs only if a network is available;
		 * otherwise a toast is shown.
		 */
		@Override
		public void onClick(final View v) {
			// 非wifi网络下载时提示
			new Public();
			if (NetworkAvailable.NetState.gps == NetworkAvailable
					.checkNetState(CourseChapterNewActivity.this)) {
				new AlertDialog.Builder(CourseChapterNewActivity.this)
						.setTitle("下载提示框")
						.setMessage("当前不在WiFi网络，会产生流量费用，是否下载？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Btn_download_or_stop_ALL(v);
									}
								}).setNegativeButton("取消", null).show();
			} else {
				// 网路打开状态
				if (NetworkAvailable
						.isNetworkAvailable(CourseChapterNewActivity.this
								.getApplication())) {
					Btn_download_or_stop_ALL(v);
				} else {

					Toast.makeText(CourseChapterNewActivity.this,
							ToastCode.getNetwork(), 0).show();
				}
			}
		}
	}

	/**
	 * 批量处理 全部下载或全部暂停
	 */
	public void Btn_download_or_stop_ALL(View v) {

		// piLiangXiaZai is kept by the Application and maps each download path to its row view.
		// The button's tag tells whether the next click starts all or stops all.
		HashMap<String, View> piLiangXiaZai = downLoadApplivation
				.GetpiLiangXiaZai();

		Button btn_download_or_stop = (Button) v
				.findViewById(R.id.btn_download_or_stop);

		TextView view = (TextView) v.findViewById(R.id.filePath);

		List<fileDownloadQueue> fileDownloadQueue = db
				.SelectfileDownloadQueue();
		boolean temp = false;

		// Start-all first pauses every entry marked started, then starts every entry that is not
		// complete. Each start goes through downLoadStart's limit of two running files, so entries
		// past the limit show the limit toast instead of starting.
		if (v.getTag().toString().equals(Contant.DOWNLOAD_TAG_ALL_START)) {
			btn_download_or_stop.setText(R.string.btn_stop_all);
			v.setTag(Contant.DOWNLOAD_TAG_ALL_STOP);
			// 停止所有后重新下载
			for (fileDownloadQueue fdq : fileDownloadQueue) {
				// 正在下载的进行开始和停止以更新数据显示为等待

				if (fdq.getDownLoadType() == Contant.DOWNLOAD_START) {
					View downView = piLiangXiaZai.get(fdq.getDownPath());

					StopDownLoad(downView, "all");
				}
			}

			// 开始下载
			for (fileDownloadQueue fdq : fileDownloadQueue) {

				if (fdq.getDownLoadType() != Contant.DOWNLOAD_OK) {
					View downView = piLiangXiaZai.get(fdq.getDownPath());
					temp = true;
					try {

						downLoadStart(downView, "all");

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

			// temp stays false when the queue is empty or every entry is already complete.
			if (!temp) {
				Toast.makeText(this, ToastCode.getNocourse(),
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getTag().toString().equals(Contant.DOWNLOAD_TAG_ALL_STOP)) {
			// Stop-all flips the button back and pauses only entries whose stored type is
			// DOWNLOAD_START.
			btn_download_or_stop.setText(R.string.btn_download_all);
			v.setTag(Contant.DOWNLOAD_TAG_ALL_START);

			for (fileDownloadQueue fdq : fileDownloadQueue) {
				if (fdq.getDownLoadType() == Contant.DOWNLOAD_START) {
					View downView = piLiangXiaZai.get(fdq.getDownPath());

					StopDownLoad(downView, "all");
				}
			}
		}
	}

	/**
	 * 已下载列表
	 */
	private void showdownLoad() {

		// Each of the six keys fills the view at the same position in the id array, for example
		// "fileMax" into R.id.fileMax.
		downList = DownLoadHelper.GetDownloadedList(courseId);
		courseChapterDownloadAdapter = new CourseChapterDownloadAdapter(this,
				downList, R.layout.subview_course_chapter_download_item,
				new String[] { "name", "filePath", "location", "courseId",
						"fileMax", "filedownload" }, new int[] {
						R.id.tv_resouce_name, R.id.filePath, R.id.location,
						R.id.courseId, R.id.fileMax, R.id.fileDownload },
				downLoadApplivation);

		listview.setAdapter(courseChapterDownloadAdapter);

		if (progressdialog != null) {
			progressdialog.dismiss();
		}

	}

	/**
	 * The action depends on the button's tag: the stop tag starts the download (asking first on
	 * the gps network state), the start tag pauses it, and the play tag plays the finished file.
	 */
	public void DownloadFile(final View v) throws Exception {
		final ImageView view = (ImageView) v
				.findViewById(R.id.btn_DownLoad_only);

		// 单个开始
		if (view.getTag().toString().equals(Contant.DOWNLOAD_TAG_STOP)) {
			// 非wifi网络下载时提示
			if (NetworkAvailable.NetState.gps == NetworkAvailable
					.checkNetState(CourseChapterNewActivity.this)) {
				new AlertDialog.Builder(CourseChapterNewActivity.this)
						.setTitle("下载提示框")
						.setMessage("当前不在WiFi网络，会产生流量费用，是否下载？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										try {
											downLoadStart(v, "only");
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}).setNegativeButton("取消", null).show();
			} else {
				// 网路打开状态
				if (NetworkAvailable
						.isNetworkAvailable(CourseChapterNewActivity.this
								.getApplication())) {

					downLoadStart(v, "only");
				} else {

					Toast.makeText(CourseChapterNewActivity.this,
							ToastCode.getNetwork(), 0).show();
				}
			}

		} else if (view.getTag().toString().equals(Contant.DOWNLOAD_TAG_START)) {
			// 网路打开状态
			if (NetworkAvailable.isNetworkAvailable(CourseChapterNewActivity.this
					.getApplication())) {

				StopDownLoad(v, "only");

			} else {

				Toast.makeText(CourseChapterNewActivity.this,
						ToastCode.getNetwork(), 0).show();
			}

		} else if (view.getTag().toString().equals(Contant.DOWNLOAD_TAG_PLAY)) {
			Play(v);
		}

	}

	private enum StorageState {
		local, sd_card
	};

	// 判断sd是否挂载
	private StorageState checkStorage() {

		// Returns sd_card only for MEDIA_MOUNTED. Any other state, such as MEDIA_UNMOUNTED or
		// MEDIA_SHARED, returns local.
		String state = android.os.Environment.getExternalStorageState();

		boolean sdCardExist = state.equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			return StorageState.sd_card;
		}
		return StorageState.local;
	}

	/**
	 * 播放
	 */

	private void Play(final View v) {

		System.out.println("我是从下载页面点击播放");
		// The clicked view sits inside the row layout, so its parent gives access to the name,
		// location, URL and size labels.
		LinearLayout linear = (LinearLayout) v.getParent();
		TextView tvv = (TextView) linear.findViewById(R.id.tv_resouce_name);
		String fileName = tvv.getText().toString();
		location = (TextView) linear.findViewById(R.id.location);
		TextView filePath = (TextView) linear.findViewById(R.id.filePath);
		TextView fileSize = (TextView) linear.findViewById(R.id.fileMax);
		ProgressModule progressmodule = null;
		try {
			Dao<ProgressModule, Integer> progessDao = DbHelper.GetInstance()
					.getProgessDao();
			// The record is looked up by course id and by the file name without ".mp4", so
			// "lesson1.mp4" is looked up as "lesson1". If the query throws, progressmodule stays
			// null and playback never starts.
			progressmodule = progessDao.queryBuilder().where()
					.eq("course_id", this.courseId).and()
					.eq("course_name", fileName.replace(".mp4", ""))
					.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		videoInfo = new HashMap<String, String>();
		Button btn = new Button(this);
		// The Button is created only to pass to GatProgressToList; only the returned progress
		// string is kept.
		String progress = DownLoadHelper.GatProgressToList(filePath.getText()
				.toString(), btn);
		System.out.println("++++++" + filePath.getText().toString()
				+ "++++++++++++++++++");
		// url starts as the remote path. It is replaced by the local file path below only when the
		// record says the file is downloaded and its folder exists.
		videoInfo.put("url", filePath.getText().toString());
		videoInfo.put("downUrl", filePath.getText().toString());
		videoInfo.put("name", fileName);
		videoInfo.put("id", this.courseId);
		videoInfo.put("progress", progress);
		videoInfo.put("fileSize", fileSize.getText().toString());

		if (progressmodule != null) {
			if (progressmodule.Is_course_downladed()) {
				progressdialog = ProgressDialog.show(this, "请等待...",
						new StringBuilder("《").append(fileName)
								.append("》资源加载中……").toString());
				File file = new File(progressmodule.getFilePosition());
				if (file.exists()) {
					videoInfo.put(
							"url",
							new StringBuilder().append(file.getAbsolutePath())
									.append("/").append(fileName).toString());
					// 只有SD卡可用（或允许本地存储）时才复制xml文件
					Boolean isPermitStoregeInLocal = false;
					StorageState sstate = checkStorage();
					boolean storagecase = false;

					if (sstate == StorageState.sd_card || sstate == StorageState.local
							&& isPermitStoregeInLocal == true) {
						storagecase = true;
					}

					if (storagecase) {
						// replace swaps every "mp4" in the path, so "/x/mp4/a.mp4" becomes
						// "/x/xml/a.xml". Playback needs that companion file; if it is missing,
						// the dialog closes and a toast is shown.
						if (FileUtil.FileExist(videoInfo.get("url").replace(
								"mp4", "xml"))) {
							video_url = videoInfo.get("url").replace("mp4",
									"xml");
							// The dialog stays open until videoHandler dismisses it after the copy
							// is done.
							new Thread(copyRunnable).start();
						} else {
							progressdialog.dismiss();
							Toast.makeText(this,
									ToastCode.getDropnocourse(),
									Toast.LENGTH_LONG).show();
						}
					} else {
						progressdialog.dismiss();
					}

				} else {
					progressdialog.dismiss();
				}

			}
		}
	}

	/**
	 * 下载开始
	 */
	private void downLoadStart(View view, String types) throws Exception {
		final ImageView imageDown;
		String uRL = "";
		ProgressBar progressBar;
		TextView txtbaifenlv;
		TextView location;
		TextView fileMax;
		TextView courseName;
		TextView downLoadType;
		// This default statement is replaced in both branches below, which match on both the URL
		// and the course.
		String sql = "update  fileDownloadQueue set downLoadType='"
				+ Contant.DOWNLOAD_START
				+ "' WHERE downPath='' and courseId=" + sqlText(this.courseId) + "  ";
		// For "only", view is the button inside a row, so the row is its parent. For "all", view
		// is the row itself, as stored in piLiangXiaZai.
		if (types.equals("only")) {
			LinearLayout linear = (LinearLayout) view.getParent();
			TextView tvv = (TextView) linear.findViewById(R.id.tv_resouce_name);
			courseName = tvv;
			String fileName = tvv.getText().toString();

			imageDown = (ImageView) linear.findViewById(R.id.btn_DownLoad_only);
			uRL = ((TextView) linear.findViewById(R.id.filePath)).getText()
					.toString();
			txtbaifenlv = (TextView) linear.findViewById(R.id.baifenlv);
			location = (TextView) linear.findViewById(R.id.location);
			fileMax = (TextView) linear.findViewById(R.id.fileMax);

			LinearLayout parent = (LinearLayout) view.getParent().getParent();
			progressBar = new ProgressBar(this);
			downLoadType = (TextView) linear.findViewById(R.id.downLoadType);

			sql = "update  fileDownloadQueue set downLoadType='"
					+ Contant.DOWNLOAD_START + "' WHERE downPath=" + sqlText(uRL)
					+ " and courseId=" + sqlText(this.courseId) + "  ";
		} else {

			View linear = view;

			TextView tvv = (TextView) linear.findViewById(R.id.tv_resouce_name);
			courseName = tvv;
			String fileName = tvv.getText().toString();

			imageDown = (ImageView) linear.findViewById(R.id.btn_DownLoad_only);
			uRL = ((TextView) linear.findViewById(R.id.filePath)).getText()
					.toString();
			txtbaifenlv = (TextView) linear.findViewById(R.id.baifenlv);
			location = (TextView) linear.findViewById(R.id.location);
			fileMax = (TextView) linear.findViewById(R.id.fileMax);

			progressBar = new ProgressBar(this);
			downLoadType = (TextView) view.findViewById(R.id.downLoadType);

			sql = "update  fileDownloadQueue set downLoadType='"
					+ Contant.DOWNLOAD_START + "' WHERE downPath=" + sqlText(uRL)
					+ " and courseId=" + sqlText(this.courseId) + "  ";
		}

		if (downTypes) {
			downTypes = false;
		}

		// 已下载完成的不再下载
		Boolean isBreak = false;
		// Any queue entry with the same path that is already complete stops this start, so a
		// finished file is never downloaded again.
		List<fileDownloadQueue> fileDownloadQueue = db
				.SelectfileDownloadQueue();

		for (fileDownloadQueue fdq : fileDownloadQueue) {
			if (fdq.getDownLoadType() == Contant.DOWNLOAD_OK) {
				if (fdq.getDownPath().equals(uRL)) {
					isBreak = true;
					break;
				}
			}
		}

		if (!isBreak) {

			// Counts the entries that DownLoadHelper returns as started for this course.
			List<fileDownloadQueue> fileDownList = db
					.SelectfileDownloadQueue_Start(this.courseId);

			// With one file running, listSize is 1 and a second file starts. With two running, the
			// request is refused with a toast. Under the limit, a missing SD card also refuses the
			// start.
			int listSize = fileDownList.size();
			// 同时最多下载两项
			if (listSize < 2 && !Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, ToastCode.getNosdcar(),
						Toast.LENGTH_LONG).show();
			} else if (listSize < 2) {
				// The row is marked started in the database, and its icon and tag change, before
				// the worker thread begins.
				db.UpdateDownloadQueue(sql);
				imageDown.setImageResource(R.drawable.download_start);
				imageDown.setTag(Contant.DOWNLOAD_TAG_START);

				// The maps must be filled before DownloadTask is constructed, because its
				// constructor reads the size and name from them. It looks them up by applying
				// Public.GetUrlReplace to the URL it is given.
				downLoadApplivation.SetDownNumber(uRL, true);
				baifenlv.put(uRL, txtbaifenlv);
				ProgressBars.put(uRL, progressBar);
				fileUrlSize.put(uRL, fileMax.getText().toString());
				fileUrlName.put(uRL, courseName.getText().toString());
				String uRL_Safe = MD5Util.GetAvailableUrl(uRL);
				DownloadTask task;
				downLoadIng.put(uRL, Contant.DOWNLOAD_TAG_START.toString());
				// The task receives the URL returned by MD5Util.GetAvailableUrl rather than the
				// raw row URL.
				task = new DownloadTask(uRL_Safe, progressBar, location
						.getText().toString(), imageDown);
				// The constructor above has just registered its service in DownloadServices.
				// Clearing isPause lets the download run once the thread starts.
				DownloadService servcie = DownloadServices.get(uRL);
				servcie.isPause = false;
				new Thread(task).start();
			} else {
				Toast.makeText(this, ToastCode.getDownloadcourse(),
						Toast.LENGTH_LONG).show();
			}

		}
		// After any outcome, a row recorded as started keeps the start icon.
		if (downLoadIng.get(uRL) != null) {
			if (downLoadIng.get(uRL).toString()
					.equals(Contant.DOWNLOAD_TAG_START.toString())) {
				imageDown.setImageResource(R.drawable.download_start);
			}
		}

	}

	/**
	 * 下载停止
	 */
	private void StopDownLoad(final View v, String types) {
		System.out.println("2222222222222");

		ImageView imageDown;
		String uRL = "";
		TextView courseName;
		TextView downLoadType;
		// Replaced in both branches below by a statement that matches the URL and the course.
		String sql = "update  fileDownloadQueue set downLoadType='"
				+ Contant.DOWNLOAD_STOP
				+ "' and courseId=" + sqlText(this.courseId) + "  ";

		// The view layout is the same as in downLoadStart: the button's parent for "only", the row
		// itself for "all".
		if (types.equals("only")) {
			LinearLayout linear = (LinearLayout) v.getParent();
			TextView tvv = (TextView) linear.findViewById(R.id.tv_resouce_name);
			courseName = tvv;
			String fileName = tvv.getText().toString();

			imageDown = (ImageView) linear.findViewById(R.id.btn_DownLoad_only);

			uRL = ((TextView) linear.findViewById(R.id.filePath)).getText()
					.toString();
			imageDown.setImageResource(R.drawable.download_start);
			downLoadType = (TextView) linear.findViewById(R.id.downLoadType);

			sql = "update  fileDownloadQueue set downLoadType='"
					+ Contant.DOWNLOAD_STOP + "' WHERE downPath=" + sqlText(uRL)
					+ " and courseId=" + sqlText(this.courseId) + "  ";
		} else {

			TextView tvv = (TextView) v.findViewById(R.id.tv_resouce_name);
			courseName = tvv;
			String fileName = tvv.getText().toString();

			TextView txtuRL = (TextView) v.findViewById(R.id.filePath);
			uRL = txtuRL.getText().toString();

			imageDown = (ImageView) v.findViewById(R.id.btn_DownLoad_only);
			imageDown.setImageResource(R.drawable.download_start);
			downLoadType = (TextView) v.findViewById(R.id.downLoadType);

			sql = "update  fileDownloadQueue set downLoadType='"
					+ Contant.DOWNLOAD_STOP + "' WHERE downPath=" + sqlText(uRL)
					+ " and courseId=" + sqlText(this.courseId) + "  ";
		}
		// Completed files are left untouched, so a finished row keeps its play state.
		Boolean isBreak = false;
		List<fileDownloadQueue> fileDownloadQueue = db
				.SelectfileDownloadQueue();

		for (fileDownloadQueue fdq : fileDownloadQueue) {
			if (fdq.getDownLoadType() == Contant.DOWNLOAD_OK) {
				if (fdq.getDownPath().equals(uRL)) {
					isBreak = true;
					break;
				}
			}
		}

		if (!isBreak) {

			// Marks the row stopped, clears the Application's running flag for this URL, and
			// updates the queue.
			imageDown.setTag(Contant.DOWNLOAD_TAG_STOP);
			imageDown.setImageResource(R.drawable.download_stop);
			downLoadApplivation.SetDownNumber(uRL, false);
			// 下载队列里面的数据更新
			db.UpdateDownloadQueue(sql);
			// 如果已经在下载，则暂停

			if (DownloadServices.containsKey(uRL)) {

				// A download never started here has no service, so only the icon, flag and
				// database change for it.
				downLoadIng.put(uRL, Contant.DOWNLOAD_TAG_STOP.toString());
				DownloadService servcie = DownloadServices.get(uRL);

				servcie.isPause = true;

			}
		}
	}

	/**
	 * 删除
	 */
	public void deleteDownload(final View v) {

		// Reads the row that holds the clicked view, then DeleieFile does the removal.
		LinearLayout linear = (LinearLayout) v.getParent();
		TextView tvv = (TextView) linear.findViewById(R.id.tv_resouce_name);
		String fileName = tvv.getText().toString();

		ImageView imageDown = (ImageView) linear
				.findViewById(R.id.btn_DownLoad_only);
		TextView txtbaifenlv = (TextView) linear.findViewById(R.id.baifenlv);
		TextView txtlocation = (TextView) linear.findViewById(R.id.location);
		TextView txturl = (TextView) linear.findViewById(R.id.filePath);
		String location = txtlocation.getText().toString();

		imageDown.setImageResource(R.drawable.download_stop);
		String uRL = txturl.getText().toString();
		if (v != null) {
			DeleieFile(uRL, v, imageDown, fileName, location);
		}

	}

	/**
	 * Pauses any running service first, so the worker stops before its records are removed.
	 */
	public void DeleieFile(String uRL, View v, ImageView ImgDown,
			String fileName, String location) {
		// 暂停正在进行的下载
		if (DownloadServices.containsKey(uRL)) {

			DownloadService servcie = DownloadServices.get(uRL);
			servcie.isPause = true;
			ImgDown.setEnabled(true);
		}
		DbHelper.GetInstance().DeleteProgressModuledb(courseId, fileName);
		// Removes the companion XML file from the row's folder, with the name's "mp4" replaced by
		// "xml".
		File file = new File(new StringBuilder().append(location).append("/")
				.append(fileName.replace("mp4", "xml")).toString());
		if (file.exists()) {
			file.delete();
		}
		// 取消是删除正在下载中的数据
		db.DeleteDownloading(uRL);
		db.deleteDownloadQueue(uRL);
		this.downLoadIng.remove(uRL);
		// Every map that tracks this URL in the Application is cleared, so later batch actions
		// skip it.
		this.downLoadApplivation.GetDownNumber().remove(uRL);
		this.downLoadApplivation.GetpiLiangXiaZai().remove(uRL);

		// Writes the database state out to XML again after the removal.
		XmlUtil.SaveDbToXMLs(CourseChapterNewActivity.this);
		// Empties the row's grandparent layout on screen. downList is not changed here.
		LinearLayout layout = (LinearLayout) v.getParent().getParent();
		layout.removeAllViews();

	}

	/**
	 * 批量操作 取消
	 */
	public final class Btn_download_or_calcel implements View.OnClickListener {
		@Override
		public void onClick(final View v) {

			// The cancel button works in two steps. The first click shows a selection image on
			// every queued row; the second click deletes the selected rows after confirmation.
			final Map<View, Boolean> IsSelected = CourseChapterDownloadAdapter
					.getIsSelected();
			List<fileDownloadQueue> fileDownloadQueue = db
					.SelectfileDownloadQueue();
			Button btn_download_or_stop = (Button) v
					.findViewById(R.id.btn_download_cancel);
			if (v.getTag().toString().equals(Contant.DOWNLOAD_TAG_CALCEL_ALL)) {
				btn_download_or_stop.setText(R.string.btn_calcen_ok);
				HashMap<String, View> piLiangXiaZai = downLoadApplivation
						.GetpiLiangXiaZai();
				v.setTag(Contant.DOWNLOAD_TAG_CALCEL_OK);
				int n = 0;
				// Only queue entries whose row view is registered in piLiangXiaZai get a visible
				// selection image.
				for (fileDownloadQueue fdq : fileDownloadQueue) {
					n++;
					View downView = piLiangXiaZai.get(fdq.getDownPath());
					if (downView != null) {
						ImageView img_down_select = (ImageView) downView
								.findViewById(R.id.img_down_select);
						if (img_down_select != null) {
							System.out.println("我要删除=====" + fdq.getFileName());
							img_down_select.setVisibility(View.VISIBLE);
						}

					}

				}
			} else {
				if (v.getTag().toString()
						.equals(Contant.DOWNLOAD_TAG_CALCEL_OK)) {
					// 删除前确认
					Boolean isDelete = false;
					// If any row is selected, the button returns to its first state before the
					// confirmation dialog appears. If none is selected, a toast is shown and the
					// button stays in delete mode.
					for (Map.Entry<View, Boolean> map : IsSelected.entrySet()) {
						View tempV = map.getKey();
						if (IsSelected.get(tempV) == true) {
							v.setTag(Contant.DOWNLOAD_TAG_CALCEL_ALL);
							btn_download_or_stop
									.setText(R.string.btn_calcen_all);
							isDelete = true;
							break;
						}
					}
					if (!isDelete) {
						Toast.makeText(CourseChapterNewActivity.this, ToastCode.getDeletecourse(), Toast.LENGTH_SHORT).show();
					} else {
						new AlertDialog.Builder(CourseChapterNewActivity.this)
								.setTitle("删除提示框")
								.setMessage("确认删除该数据？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Each selected row is deleted and its selection
												// flag cleared, so a later round starts with nothing
												// selected.
												for (Map.Entry<View, Boolean> map : IsSelected
														.entrySet()) {
													View tempV1 = map.getKey();
													if (IsSelected.get(tempV1) == true) {

														deleteDownload(tempV1);
														IsSelected.put(tempV1,
																false);

													}
												}
												v.setTag("download_calcel_all");
											}
										}).setNegativeButton("取消", null).show();

					}
				}
			}

		}
	}

	/**
	 * 加载课程目录数据（有网络且无缓存时联网获取）
	 */
	private final class CourseChapterNewCommanders implements Runnable {
		public CourseChapterNewCommanders() throws Exception {
		}

		@Override
		public void run() {
			// Runs on the worker thread started by CourseCaheper and returns its result only
			// through handler.
			try {
				Message msg = new Message();
				Bundle data = new Bundle();
				String projectCourseHtml;
				FileHelper file = new FileHelper(CourseChapterNewActivity.this);
				DbHelper.GetInstance().Selectdb("loginName");
				// Name of the cached chapter file that FileHelper reads and writes.
				String xmly = "examid_data.xml";
				if (NetworkAvailable
						.isNetworkAvailable(CourseChapterNewActivity.this
								.getApplication())) {
					msg.what = 1;
					// When online, cached data that is not empty is used without contacting the
					// server. Only an empty or missing cache triggers a fetch, and the fetched
					// text is saved back to the cache.
					projectCourseHtml = file.readFristData(xmly);
					if (projectCourseHtml == null
							|| projectCourseHtml.equals("")) {
						AESHelper aes = new AESHelper();
						// The login JSON with the course id is AES-encrypted and passed as the
						// ssoToken query value.
						String URL = Contant.URL_COURSE
								+ "?ac=myCourses2015&ssoToken="
								+ aes.encrypt(getUserInfo());
						projectCourseHtml = WebServiceAjaxUnits.GetData(URL);
						file.saveFristData(xmly, projectCourseHtml);
					}

				} else {
					projectCourseHtml = file.readFristData(xmly);
					// what 0 marks data read offline. UIHandlers still shows it, but adds a
					// network toast.
					msg.what = 0;
				}
				msg.obj = projectCourseHtml;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure, an empty message with what 0 and no obj tells UIHandlers to show
				// the network toast only.
				handler.sendEmptyMessage(0);
			}

		}
	}

	private final class UIHandlers extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Parses the XML for this course and fills the list. A null obj means no data, so only
			// a toast is shown. The dialog is dismissed in every case.
			if (msg.obj != null) {
				ArrayList<CourseChapterModule> ccm = XmlUtil
						.ParseCurseChapterNew(msg.obj.toString(),
								CourseChapterNewActivity.this.courseId);
				setListView(ccm);
				if (msg.what == 0) {
					Toast.makeText(CourseChapterNewActivity.this,
							ToastCode.getNetwork(), 0).show();

				}
			} else {
				Toast.makeText(CourseChapterNewActivity.this,
						ToastCode.getNetwork(), 0).show();

			}
			
			// 关闭进度条 以显示列表
			if (progressdialog != null) {
				progressdialog.dismiss();
			}

		}

	}

	Handler videoHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			Intent intent = new Intent(CourseChapterNewActivity.this,
					VideoNewActivity.class);
			// location was set by Play before the copy thread started, so this handler must run
			// only after Play.
			String filePostion = location.getText().toString();
			videoInfo.put("postion", filePostion);
			for (String key : videoInfo.keySet()) {
				System.out.println("key=" + key + "-----value="
						+ videoInfo.get(key));
				intent.putExtra(key, videoInfo.get(key));
			}

			startActivity(intent);
			if (progressdialog != null) {
				progressdialog.dismiss();
			}

		}
	};

	Runnable copyRunnable = new Runnable() {

		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			// The copy goes to the same cache path that DownLoad deletes, and any older copy is
			// removed first.
			String path1 = Environment.getExternalStorageDirectory() + "/"
					+ Contant.DEFAULT_PATH + "/" + Contant.CATCH_FILE_NAME;
			File file = new File(path1);
			if (file.exists()) {
				file.delete();
			}

			FileHelper fileHelper = new FileHelper(CourseChapterNewActivity.this);
			// The copied file is passed to InitEncrypt before videoHandler is told to open the
			// player.
			fileHelper.copyFile(video_url, path1);
			FileEnDecryptManager manager = new FileEnDecryptManager();
			manager.InitEncrypt(path1);
			msg.setData(data);
			videoHandler.sendMessage(msg);
		}
	};

	/**
	 * 执行异步任务的runnable
	 */
	private final class DownloadTask implements Runnable {
		private String url;
		private DownloadService servcies;
		private ImageView downloadOnly;
		private String location;
		private int fileMax;

		/**
		 * Builds the service for one file and registers it under the URL returned by
		 * Public.GetUrlReplace, both here and in the Application.
		 */
		public DownloadTask(String path, ProgressBar progressBar,
				String location, ImageView downloadOnly) throws Exception {
			this.downloadOnly = downloadOnly;
			this.url = path;
			this.location = location;

			String oldUrl = Public.GetUrlReplace(path);

			// 如果sd卡存在的话

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File saveDir = new File(location);

				// The size comes from the row's fileMax text, so "10485760" becomes 10485760. A
				// missing or non-numeric entry throws NumberFormatException, which leaves the
				// constructor and then downLoadStart.
				int size = Integer.parseInt(fileUrlSize.get(oldUrl));
				String name = fileUrlName.get(oldUrl);

				servcies = new DownloadService(path, saveDir, 1,
						getApplicationContext(), size, name,
						downLoadApplivation);
				// fileMax is taken from the service, not from the row text, and is sent with every
				// progress message.
				fileMax = servcies.fileSize;
			} else {
				Toast.makeText(getApplicationContext(),
						ToastCode.getNosdcar(), Toast.LENGTH_LONG)
						.show();
			}

			DownloadServices.put(oldUrl, servcies);
			downLoadApplivation.SetDownloadServices(oldUrl, servcies);
		}

		public void run() {
			try {
				// Each progress callback from the service becomes a what-1 message carrying the
				// row's button, the bytes so far, the total, the folder and the URL.
				servcies.download(new DownloadListener() {
					@Override
					public void onDownload(int size) {

						Message message = Message.obtain();

						message.what = 1;

						message.obj = downloadOnly;

						message.getData().putInt("fileMax", fileMax);
						message.getData().putInt("size", size);
						message.getData().putString("location", location);
						message.getData().putString("url", url);

						handlerdownload.sendMessage(message);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private final class UIHandler extends Handler {

		public void handleMessage(Message msg) {
			// The message URL is mapped with Public.GetUrlReplace to the key that downLoadStart
			// used for its maps.
			String url = msg.getData().getString("url");
			String oldUrl = Public.GetUrlReplace(url);
			TextView baifenlvs = baifenlv.get(oldUrl);
			String fileName = fileUrlName.get(oldUrl);
			ImageView downloadOnly = null;
			downloadOnly = (ImageView) msg.obj;
			int fileMax = msg.getData().getInt("fileMax");
			int size = msg.getData().getInt("size");
			switch (msg.what) {
			case 1:
				if (fileName != null) {
					// Any exception in this branch is discarded, for example a missing label or an
					// unparsable percentage, and that message has no effect.
					try {
						String location = msg.getData().getString("location");
						// The percentage is truncated: 3,450,000 of 10,000,000 bytes gives 34.
						// When fileMax is 0, the float division yields Infinity or NaN, which the
						// cast turns into Integer.MAX_VALUE or 0.
						int num = (int) (((float) size / (float) fileMax) * 100);
						if (num == 100) {
							// At exactly 100 percent, the row is stored as DOWNLOAD_OK with the
							// final sizes, and its button switches to play.
							String sqlok = "update  fileDownloadQueue set fileDownload='"
									+ size
									+ "',fileMax='"
									+ fileMax
									+ "' ,progress='100%',downLoadType='"
									+ Contant.DOWNLOAD_OK
									+ "',courseName="
									+ sqlText(fileName)
									+ " WHERE downPath="
									+ sqlText(oldUrl)
									+ " and courseId="
									+ sqlText(courseId)
									+ " ";
							db.UpdateDownloadQueue(sqlok);
							// 插入播放进度数据
							Public.InsertProgressModuleDb(location, fileName,
									courseId);
							XmlUtil.SaveDbToXMLs(CourseChapterNewActivity.this);
							baifenlvs.setText(num + "%");
							downloadOnly.setTag(Contant.DOWNLOAD_TAG_PLAY);
							downloadOnly
									.setImageResource(R.drawable.download_play);

							// 启动下一个下载
							DownloadNext down = new DownloadNext(oldUrl);
							Thread downNext = new Thread(down);
							downNext.start();

							// xml加密
							FileEnDecryptManager manager = new FileEnDecryptManager();
							manager.InitEncrypt(new StringBuilder().append(
									location)
									.append("/")
									.append(fileName.replace("mp4",
											Contant.CATCH_FILE)).toString());
							// Only the first downList row with this URL is updated.
							for (int i = 0; i < downList.size(); i++) {

								if (downList.get(i).get("filePath")
										.toString().equals(oldUrl)) {
									downList.get(i).put("progress", "100%");
									downList.get(i).put("downLoadType",
											Contant.DOWNLOAD_OK.toString());
									break;
								}
							}
							downLoadIng.put(oldUrl,
									Contant.DOWNLOAD_TAG_PLAY.toString());

							Toast.makeText(
									getApplicationContext(),
									new StringBuilder().append(
											ToastCode.getDownloaddownloadstart())
											.append(fileName)
											.append(ToastCode
													.getDownloaddownloadend())
											.toString(), Toast.LENGTH_LONG)
									.show();
						} else {
							// A paused service makes progress be stored as stopped instead of
							// started.
							Integer type = Contant.DOWNLOAD_START;
							if (DownloadServices.containsKey(oldUrl)) {

								DownloadService servcie = DownloadServices
										.get(oldUrl);

								if (servcie.isPause) {
									type = Contant.DOWNLOAD_STOP;
								}
							}
							String sql = "update  fileDownloadQueue set fileDownload='"
									+ size
									+ "',fileMax='"
									+ fileMax
									+ "' ,progress='"
									+ num
									+ "%',downLoadType='"
									+ type
									+ "',courseName="
									+ sqlText(fileName)
									+ " WHERE downPath="
									+ sqlText(oldUrl)
									+ " and courseId=" + sqlText(courseId) + " ";
							// Values above 100 and below 200 are stored as 80, and exactly 200 is
							// stored as 100. For example, 150 is written as 80%, while 250 passes
							// through unchanged.
							if (200 > num && num > 100) {
								num = 80;
								sql = "update  fileDownloadQueue set fileDownload='"
										+ size
										+ "',fileMax='"
										+ fileMax
										+ "' ,progress='"
										+ num
										+ "%',downLoadType='"
										+ type
										+ "',courseName="
										+ sqlText(fileName)
										+ " WHERE downPath="
										+ sqlText(oldUrl)
										+ " and courseId="
										+ sqlText(courseId)
										+ "   ";
							} else if (num == 200) {
								num = 100;
								sql = "update  fileDownloadQueue set fileDownload='"
										+ size
										+ "',fileMax='"
										+ fileMax
										+ "' ,progress='"
										+ num
										+ "%',downLoadType='"
										+ type
										+ "',courseName="
										+ sqlText(fileName)
										+ " WHERE downPath="
										+ sqlText(oldUrl)
										+ " and courseId="
										+ sqlText(courseId)
										+ "  ";
							}

							// The label only rises: a smaller num than the one shown, such as 80
							// after 95, updates the database but not the text.
							String temp = baifenlvs.getText().toString()
									.replace("%", "");
							if (num > Integer.parseInt(temp)) {
								baifenlvs.setText(num + "%");
							}

							db.UpdateDownloadQueue(sql);
						}

					} catch (Exception e) {
					}

				}
				break;
			}
		}
	}

	/**
	 * Posts the finished URL to handlerNext from its own thread, so the next start runs on the UI
	 * thread.
	 */
	public class DownloadNext implements Runnable {
		private String url;

		public DownloadNext(final String path) throws Exception {
			this.url = path;
		}

		public void run() {
			Message message = Message.obtain();
			message.obj = url;
			handlerNext.sendMessage(message);
		}
	}

	private final class UIHandlerNext extends Handler {

		public void handleMessage(Message msg) {
			// Clears the running flag for the finished URL, so the two-file limit counts one fewer
			// file.
			String uRL = msg.obj.toString();

			downLoadApplivation.SetDownNumber(uRL, false);

			HashMap<String, View> piLiangXiaZai = downLoadApplivation
					.GetpiLiangXiaZai();

			// 取下一个未完成的任务开始下载
			List<fileDownloadQueue> fileDownloadQueue = db
					.SelectfileDownloadQueueDown_Ok();

			// Only the first entry returned by SelectfileDownloadQueueDown_Ok is started. If its
			// row view is not registered, the failing call is caught and printed.
			for (fileDownloadQueue fdq : fileDownloadQueue) {
				View downView = piLiangXiaZai.get(fdq.getDownPath());
				try {
					downLoadStart(downView, "all");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}

	}

}
