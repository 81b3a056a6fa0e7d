/*
 * Lists the chapter files queued or downloaded for one course and lets the user start, pause, play
 * or delete them, singly or in bulk. Row taps arrive through the public view handlers and the two
 * button listeners. Starting a file builds a DownloadTask whose DownloadService runs on its own
 * thread and posts progress to UIHandler, which writes each step into the fileDownloadQueue table
 * and the row's percent text. A finished file triggers DownloadNext, whose handler starts the next
 * queue entry. Several maps keyed by the row's filePath URL carry per-download state between these
 * parts, and downLoadStart must fill them before a DownloadTask is built.
 */
package com.example.kxyaoshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.example.kxyaoshi.adapter.CourseChapterDownloadAdapter;
import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.base.BaseActivity;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;
import com.example.kxyaoshi.download.DownloadListener;
import com.example.kxyaoshi.download.DownloadService;
import com.example.kxyaoshi.download.Public;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.FileUtil;
import com.example.kxyaoshi.util.MD5Util;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.XmlUtil;
import com.j256.ormlite.dao.Dao;
import com.tencent.stat.StatService;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes courseId and courseName from the launching Intent, and the queue updates it issues filter
 * on that courseId as well as on downPath.
 */
public class CourseListAndDetailDowLoad extends BaseActivity {
	private CourseChapterDownloadAdapter courseChapterDownloadAdapter;
	private ListView listview;
	private String courseId = null;
	private String courseName = null;
	private TabHost tabhost = null;
	private DownLoadHelper db;
	private ProgressDialog progressdialog;
	private Button btn_download_or_stop, btn_download_cancel;
	private int setCurrentTab = 0;
	/**
	 * Rows for this course from GetDownloadedList, shared with the adapter; UIHandler marks a
	 * row's "progress" and "downLoadType" when its file completes.
	 */
	private List<Map<String, String>> downList;

	/**
	 * Path of the .xml file that runnable1 copies; Play sets it just before starting that thread.
	 */
	private String video_url = "";
	/**
	 * Per-URL tag text: START when a download begins, STOP on pause, PLAY on completion;
	 * DeleieFile removes the entry.
	 */
	private Map<String, String> downLoadIng = new HashMap<String, String>();
	private Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();
	/**
	 * Filled by the DownloadTask constructor, keyed by the row URL; StopDownLoad, DeleieFile and
	 * UIHandler pause or inspect a download through the service's isPause flag.
	 */
	private Map<String, DownloadService> DownloadServices = new HashMap<String, DownloadService>();
	/**
	 * Name and size text per URL, stored by downLoadStart and read by the DownloadTask
	 * constructor, which parses the size as an int, and by UIHandler.
	 */
	private HashMap<String, String> fileUrlName = new HashMap<String, String>();
	private HashMap<String, String> fileUrlSize = new HashMap<String, String>();
	/**
	 * The row's percent TextView per URL, which UIHandler rewrites as progress arrives.
	 */
	private HashMap<String, TextView> baifenlv = new HashMap<String, TextView>();
	private HashMap<String, String> filesDB = new HashMap<String, String>();
	/**
	 * Row location view, set in Play and read later by handler1 to fill the "postion" extra.
	 */
	private TextView location;
	private boolean downTypes = true;
	private Application downLoadApplivation;
	/**
	 * Extras for VideoNewActivity: Play builds it on the main thread and handler1 copies it into
	 * the Intent.
	 */
	private Map<String, String> videoInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_downlist);
		StatService.trackCustomEvent(this, "onCreate", "");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// 删除上次退出程序后缓存的文件
		FileUtil.DeleteFile();
		// Must run after setContentView, because DownLoad looks up the buttons and list view in
		// the inflated layout.
		DownLoad();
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
	 * sqlEscapeString wraps the text in single quotes and doubles any embedded quote, so it's
	 * becomes 'it''s'; String.valueOf turns a null id into the text 'null' rather than throwing.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * Returns true only when an active network exists and its type is Wi-Fi; with no active
	 * network it returns false.
	 */
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * Wires the screen: takes the Application object, calls Public.StopThread, makes sure each map
	 * exists, reads the course extras, attaches the two button listeners and loads the list.
	 */
	private void DownLoad() {
		downLoadApplivation = (Application) getApplicationContext();

		Public.StopThread(downLoadApplivation);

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

		db = new DownLoadHelper();
		Intent intentget = getIntent();
		// Both extras are null when the caller did not supply them, and the queue SQL then escapes
		// courseId as the text 'null'.
		courseId = intentget.getStringExtra("courseId");
		courseName = intentget.getStringExtra("courseName");
		btn_download_or_stop = (Button) findViewById(R.id.btn_download_or_stop);
		btn_download_cancel = (Button) findViewById(R.id.btn_download_cancel);
		btn_download_or_stop.setOnClickListener(new Btn_download_or_stop());
		btn_download_cancel.setOnClickListener(new Btn_download_or_calcel());
		listview = (ListView) findViewById(R.id.course_chapter_list_download_kaixinyaoshi);
		setTitle(courseName);
		showdownLoad();

		// 删除上次退出程序后缓存的文件
		String path1 = Environment.getExternalStorageDirectory() + "/"
				+ Contant.DEFAULT_PATH + "/" + Contant.CATCH_FILE_NAME;

		File f = new File(path1);

		if (f.exists()) {
			f.delete();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id 0 is handled like the home button and closes the screen.
		if (item.getItemId() == android.R.id.home || item.getItemId() == 0) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Called from the row layout: flips the row's select image between the "no" and "yes" tags and
	 * records the state in the adapter's static IsSelected map keyed by the row view, which
	 * Btn_download_or_calcel reads to delete. The image must already carry a tag, or
	 * getTag().toString() throws.
	 */
	public void SelectImage(View v) {

		ImageView img_down_select = (ImageView) v
				.findViewById(R.id.img_down_select);
		if (img_down_select.getTag().toString().equals("no")) {
			img_down_select.setImageResource(R.drawable.img_down_select_yes);
			img_down_select.setTag("yes");
			CourseChapterDownloadAdapter.getIsSelected().put(v, true);
		} else {
			img_down_select.setImageResource(R.drawable.img_down_select_no);
			img_down_select.setTag("no");
			CourseChapterDownloadAdapter.getIsSelected().put(v, false);
		}
	}

	/**
	 * Toggles the bulk button between the ALL_START and ALL_STOP tags. Starting first pauses every
	 * queue entry in DOWNLOAD_START, then calls downLoadStart for every entry not yet DOWNLOAD_OK,
	 * finding each row view in the application's piLiangXiaZai map by downPath. Stopping runs only
	 * the pause pass.
	 */
	public void Btn_download_or_stop_ALL(View arg0) {
		HashMap<String, View> piLiangXiaZai = downLoadApplivation
				.GetpiLiangXiaZai();

		// arg0 is the clicked bulk button, so findViewById on it returns arg0 itself when the id
		// matches.
		Button btn_download_or_stop = (Button) arg0
				.findViewById(R.id.btn_download_or_stop);
		TextView view = (TextView) arg0.findViewById(R.id.filePath);
		// Read once before both passes, so the start pass still sees the types recorded before the
		// pause pass ran.
		List<fileDownloadQueue> fileDownloadQueue = db
				.SelectfileDownloadQueue();
		if (arg0.getTag().toString().equals(Contant.DOWNLOAD_TAG_ALL_START)) {

			btn_download_or_stop.setText(R.string.btn_stop_all);
			arg0.setTag(Contant.DOWNLOAD_TAG_ALL_STOP);
			Boolean b = false;
			// 先停止下载
			for (fileDownloadQueue queue : fileDownloadQueue) {
				// 当前队列中有正在下载的资源

				if (queue.getDownLoadType() == Contant.DOWNLOAD_START) {
					// Pausing first rewrites those rows to DOWNLOAD_STOP, so the running downloads
					// are counted again from scratch when downLoadStart applies its limit of two.
					StopDownLoad(piLiangXiaZai.get(queue.getDownPath()), "all");
				}

			}
			// 再开始下载
			// 点击全部开始下载以后 进入到这个方法
			for (fileDownloadQueue queue : fileDownloadQueue) {
				if (queue.getDownLoadType() != Contant.DOWNLOAD_OK) {
					// Set once any unfinished entry exists; if none does, the Nocourse toast
					// appears and nothing starts.
					b = true;
					try {
						// A failure on one entry is printed and the loop carries on with the rest.
						downLoadStart(piLiangXiaZai.get(queue.getDownPath()),
								"all");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			if (!b) {
				Toast.makeText(this, ToastCode.getNocourse(),
						Toast.LENGTH_SHORT).show();
			}

		} else if (arg0.getTag().toString()
				.equals(Contant.DOWNLOAD_TAG_ALL_STOP)) {
			btn_download_or_stop.setText(R.string.btn_download_all);
			arg0.setTag(Contant.DOWNLOAD_TAG_ALL_START);
			// 先停止下载
			for (fileDownloadQueue queue : fileDownloadQueue) {
				// 当前队列中有正在下载的资源
				if (queue.getDownLoadType() == Contant.DOWNLOAD_START) {
					StopDownLoad(piLiangXiaZai.get(queue.getDownPath()), "all");
				}
			}

		}

	}

	private void showdownLoad() {
		// Each downList map feeds the row views through the key-to-id arrays below, matched by
		// position: "name" goes to tv_resouce_name, "filePath" to filePath, and so on.
		downList = DownLoadHelper.GetDownloadedList(courseId);

		courseChapterDownloadAdapter = new CourseChapterDownloadAdapter(this,
				downList, R.layout.subview_course_chapter_download_item,
				new String[] { "name", "filePath", "location", "courseId",
						"fileMax", "filedownload" }, new int[] {
						R.id.tv_resouce_name, R.id.filePath, R.id.location,
						R.id.courseId, R.id.fileMax, R.id.fileDownload },
				downLoadApplivation);

		listview.setAdapter(courseChapterDownloadAdapter);
		// Closes a loading dialog left open from Play, if any.
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}

	/**
	 * Dispatches on the row button's tag: STOP starts the download, START pauses it, and PLAY
	 * opens the downloaded file. When checkNetState reports gps, a dialog warns about mobile data
	 * charges and starts only on confirm; otherwise a start needs an available network, or a toast
	 * appears.
	 */
	public void DownloadFile(View v) throws Exception {

		ImageView downloadOnly = (ImageView) v
				.findViewById(R.id.btn_DownLoad_only);

		if (downloadOnly.getTag().toString().equals(Contant.DOWNLOAD_TAG_STOP)) {
			if (NetworkAvailable.checkNetState(this) == NetworkAvailable.NetState.gps) {

				// 提示框
				new AlertDialog.Builder(this)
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
				if (NetworkAvailable.isNetworkAvailable(getApplication())) {
					downLoadStart(v, "only");
				} else {
					Toast.makeText(this, ToastCode.getNetwork(),
							Toast.LENGTH_SHORT).show();
				}
			}

		} else if (downloadOnly.getTag().toString()
				.equals(Contant.DOWNLOAD_TAG_START)) {
			// A pause also needs an available network; without one only the toast is shown and the
			// download keeps running.
			if (NetworkAvailable.isNetworkAvailable(getApplication())) {
				StopDownLoad(v, "only");
			} else {
				Toast.makeText(this, ToastCode.getNetwork(),
						Toast.LENGTH_SHORT).show();
			}

		} else if (downloadOnly.getTag().toString()
				.equals(Contant.DOWNLOAD_TAG_PLAY)) {
			Play(v);
		}

	}

	/**
	 * Reports sd_card only when external storage is MEDIA_MOUNTED; any other state, such as
	 * removed or read-only, counts as local.
	 */
	private StorageState checkStorage() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return StorageState.sd_card;
		} else {
			return StorageState.local;
		}
	}

	/**
	 * Plays a finished file: finds the ProgressModule row for this course and the file name minus
	 * ".mp4", and proceeds only if that row says the course was downloaded. url and downUrl both
	 * start as the remote filePath text; url is then replaced with the local path.
	 */
	private void Play(View v) {
		System.out.println("我是从下载页面点击播放");
		// 拿取点击事件的位置
		LinearLayout layout = (LinearLayout) v.getParent();
		String fileName = ((TextView) layout.findViewById(R.id.tv_resouce_name))
				.getText().toString();
		location = (TextView) layout.findViewById(R.id.location);
		TextView filePath = (TextView) layout.findViewById(R.id.filePath);
		TextView fileSize = (TextView) layout.findViewById(R.id.fileMax);
		Dao<ProgressModule, Integer> dao;
		ProgressModule data = null;
		try {
			dao = DbHelper.GetInstance().getProgessDao();
			// On an SQLException data stays null and nothing is played, with no dialog shown.
			data = dao.queryBuilder().where().eq("course_id", courseId).and()
					.eq("course_name", fileName.replace(".mp4", ""))
					.queryForFirst();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		videoInfo = new HashMap<String, String>();
		// A new Button not attached to any layout is passed only so GatProgressToList has a
		// target.
		Button btn = new Button(this);
		String progress = DownLoadHelper.GatProgressToList(filePath.getText()
				.toString(), btn);
		System.out.println("++++++" + filePath.getText().toString()
				+ "++++++++++++++++++");
		videoInfo.put("url", filePath.getText().toString());
		videoInfo.put("downUrl", filePath.getText().toString());
		videoInfo.put("name", fileName);
		videoInfo.put("id", courseId);
		videoInfo.put("progress", progress);
		videoInfo.put("fileSize", fileSize.getText().toString());
		if (data!=null&&data.Is_course_downladed()) {
			progressdialog = ProgressDialog.show(this, "请等待...", "《" + fileName
					+ "》资源加载中……");
			File file = new File(data.getFilePosition());
			if (file.exists()) {
				videoInfo.put("url", file.getAbsolutePath() + "/" + fileName);
				boolean storagecase = false;
				// Always false here, so storagecase is true only when external storage is mounted.
				Boolean isPermitStoregeInLocal = false;
				StorageState sstate = checkStorage();
				if ((sstate == StorageState.sd_card)
						|| ((sstate == StorageState.local) && isPermitStoregeInLocal)) {
					storagecase = true;
				}
				if (storagecase) {
					// String.replace changes every "mp4" in the path, so /sd/mp4/a.mp4 becomes
					// /sd/xml/a.xml.
					if (FileUtil.FileExist(videoInfo.get("url").replace("mp4",
							"xml"))) {
						video_url = videoInfo.get("url").replace("mp4", "xml");
						// On this branch the dialog stays open until handler1 closes it; every
						// other branch closes it right here.
						new Thread(runnable1).start();
					} else {
						progressdialog.dismiss();
						Toast.makeText(this, ToastCode.getDropnocourse(),
								Toast.LENGTH_LONG).show();
					}
				} else {
					progressdialog.dismiss();
					Toast.makeText(this, ToastCode.getNosdcar(),
							Toast.LENGTH_LONG).show();
				}
			} else {
				progressdialog.dismiss();
				Toast.makeText(this, ToastCode.getDropnocourse(),
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Runs on the main thread after runnable1 finishes: adds the row location as "postion", copies
	 * each videoInfo entry into the Intent, opens VideoNewActivity and closes the loading dialog.
	 */
	Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();

			Intent intent = new Intent(CourseListAndDetailDowLoad.this,
					VideoNewActivity.class);
			String filePostion = location.getText().toString();
			videoInfo.put("postion", filePostion);
			for (String key : videoInfo.keySet()) {
				System.out.println("key=" + key
						+ "-----value="
						+ videoInfo.get(key));
				intent.putExtra(key, videoInfo.get(key));
			}
			startActivity(intent);

			if (progressdialog != null) {
				progressdialog.dismiss();
			}
		}
	};
	/**
	 * Background work for Play: deletes any old cache file, copies the file at video_url to the
	 * cache path, runs InitEncrypt on that copy, then posts an empty message to handler1. The
	 * delete comes first so the copy always starts from no file.
	 */
	Runnable runnable1 = new Runnable() {

		@Override
		public void run() {
			Message msg = Message.obtain();

			Bundle data = new Bundle();

			String path1 = Environment.getExternalStorageDirectory() + "/"
					+ Contant.DEFAULT_PATH + "/" + Contant.CATCH_FILE_NAME;

			File f = new File(path1);

			if (f.exists()) {
				f.delete();
			}

			FileHelper fi = new FileHelper(CourseListAndDetailDowLoad.this);

			fi.copyFile(video_url, path1);
			FileEnDecryptManager as = new FileEnDecryptManager();
			as.InitEncrypt(path1);
			msg.setData(data);
			handler1.sendMessage(msg);

		}
	};

	/**
	 * Starts one download. With "only", v is the row's button and the row views come from its
	 * parent; with "all", v is the row itself. The UPDATE marks this URL and course DOWNLOAD_START
	 * but runs only if the download really starts.
	 */
	private void downLoadStart(View v, String type) throws Exception {

		ImageView downloadOnly;
		String httpUrl;
		TextView txtbaifenlv;
		TextView location;
		String musicName;
		TextView fileMax;
		ProgressBar progressBar;
		String s = "update  fileDownloadQueue set downLoadType='"
				+ Contant.DOWNLOAD_START + "' WHERE downPath=''" + " and courseId='"
				+ courseId + "'  ";
		String sql;
		// 判断是单个下载还是多个下载
		if (type.equals("only")) {
			LinearLayout layout = (LinearLayout) v.getParent();
			musicName = ((TextView) layout.findViewById(R.id.tv_resouce_name))
					.getText().toString();
			downloadOnly = (ImageView) layout
					.findViewById(R.id.btn_DownLoad_only);
			TextView filePath = (TextView) layout.findViewById(R.id.filePath);
			txtbaifenlv = (TextView) layout.findViewById(R.id.baifenlv);
			location = (TextView) layout.findViewById(R.id.location);
			fileMax = (TextView) layout.findViewById(R.id.fileMax);
			httpUrl = filePath.getText().toString();
			LinearLayout parent = (LinearLayout) v.getParent().getParent();
			progressBar = new ProgressBar(this);
			downloadOnly = (ImageView) layout
					.findViewById(R.id.btn_DownLoad_only);
			TextView view2 = (TextView) layout
					.findViewById(R.id.downLoadType);
			sql = "update  fileDownloadQueue set downLoadType='"
					+ Contant.DOWNLOAD_START + "' WHERE downPath=" + sqlLiteral(httpUrl)
					+ " and courseId=" + sqlLiteral(courseId) + "  ";
		} else {
			View layout = v;
			musicName = ((TextView) layout.findViewById(R.id.tv_resouce_name))
					.getText().toString();
			downloadOnly = (ImageView) layout
					.findViewById(R.id.btn_DownLoad_only);
			TextView filePath = (TextView) layout.findViewById(R.id.filePath);
			txtbaifenlv = (TextView) layout.findViewById(R.id.baifenlv);
			location = (TextView) layout.findViewById(R.id.location);
			fileMax = (TextView) layout.findViewById(R.id.fileMax);
			httpUrl = filePath.getText().toString();
			progressBar = new ProgressBar(this);
			downloadOnly = (ImageView) v.findViewById(R.id.btn_DownLoad_only);
			TextView view2 = (TextView) v.findViewById(R.id.downLoadType);
			sql = "update  fileDownloadQueue set downLoadType='"
					+ Contant.DOWNLOAD_START + "' WHERE downPath=" + sqlLiteral(httpUrl)
					+ " and courseId=" + sqlLiteral(courseId) + "  ";
		}

		if (downTypes) {
			downTypes = false;
		}
		Boolean b = false;
		List<fileDownloadQueue> fileDownloadQueue = db
				.SelectfileDownloadQueue();
		// An entry already DOWNLOAD_OK for this URL is not downloaded again; only the icon check
		// at the end runs.
		for (fileDownloadQueue queue : fileDownloadQueue) {
			if (queue.getDownLoadType() == Contant.DOWNLOAD_OK
					&& queue.getDownPath().equals(httpUrl)) {
				b = true;
				break;
			}
		}
		if (!b) {

			// Limits this course to two downloads in start state: with two already started, num is
			// 2 and the Downloadcourse toast appears instead. Below the limit, unmounted external
			// storage gives the Nosdcar toast.
			int num = db.SelectfileDownloadQueue_Start(courseId).size();
			if (num < 2 && !Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, ToastCode.getNosdcar(),
						Toast.LENGTH_LONG).show();
			} else if (num < 2) {
				db.UpdateDownloadQueue(sql);
				downloadOnly.setImageResource(R.drawable.download_start);
				downloadOnly.setTag(Contant.DOWNLOAD_TAG_START);
				downLoadApplivation.SetDownNumber(httpUrl, true);

				// These entries must exist before the DownloadTask constructor runs, since it
				// reads size and name back by URL; size text that is not numeric makes
				// Integer.parseInt throw out of this method.
				baifenlv.put(httpUrl, txtbaifenlv);
				ProgressBars.put(httpUrl, progressBar);
				fileUrlSize.put(httpUrl, fileMax.getText().toString());
				fileUrlName.put(httpUrl, musicName);
				// The task gets the converted URL; the constructor and UIHandler map it back with
				// Public.GetUrlReplace to reach the keys filed above.
				String url = MD5Util.GetAvailableUrl(httpUrl);
				downLoadIng.put(httpUrl, Contant.DOWNLOAD_TAG_START.toString());
				DownloadTask task = new DownloadTask(url, progressBar,
						location.getText().toString(), downloadOnly);
				DownloadService servcie;
				// The constructor has just put this URL's service in the map; clearing isPause
				// before the thread starts lets a formerly paused service run again.
				servcie = DownloadServices.get(httpUrl);
				servcie.isPause = false;
				// 启动下载线程
				new Thread(task).start();
			} else {
				Toast.makeText(this, ToastCode.getDownloadcourse(),
						Toast.LENGTH_LONG).show();
			}
		}

		// Even when no new download started, a row whose URL is still tagged START keeps the
		// running icon.
		if (downLoadIng.get(httpUrl) != null) {
			if (downLoadIng.get(httpUrl).toString()
					.equals(Contant.DOWNLOAD_TAG_START.toString())) {
				downloadOnly.setImageResource(R.drawable.download_start);

			}
		}

	}

	/**
	 * Pauses one download, taking its views like downLoadStart does for "only" and "all". A
	 * finished entry only gets its icon changed; otherwise the row tag, the application's counter,
	 * the queue row and the service's isPause flag are all set to stopped.
	 */
	private void StopDownLoad(View v, String type) {

		ImageView downloadOnly;
		String httpUrl;
		TextView filePath;
		System.out.println("2222222222222");
		String s = "update  fileDownloadQueue set downLoadType='"
				+ Contant.DOWNLOAD_STOP + "' and courseId='" + courseId
				+ "'  ";
		String sql;
		// 判断是单个下载还是多个下载
		if (type.equals("only")) {
			LinearLayout layout = (LinearLayout) v.getParent();
			String musicName = ((TextView) layout
					.findViewById(R.id.tv_resouce_name)).getText().toString();
			filePath = (TextView) layout.findViewById(R.id.filePath);
			downloadOnly = (ImageView) layout
					.findViewById(R.id.btn_DownLoad_only);
			httpUrl = filePath.getText().toString();
			downloadOnly.setImageResource(R.drawable.download_start);
			TextView view2 = (TextView) layout
					.findViewById(R.id.downLoadType);
			sql = "update  fileDownloadQueue set downLoadType='"
					+ Contant.DOWNLOAD_STOP + "' WHERE downPath=" + sqlLiteral(httpUrl)
					+ " and courseId=" + sqlLiteral(courseId) + "  ";
		} else {
			String musicName = ((TextView) v
					.findViewById(R.id.tv_resouce_name)).getText().toString();
			filePath = (TextView) v.findViewById(R.id.filePath);
			httpUrl = filePath.getText().toString();
			downloadOnly = (ImageView) v.findViewById(R.id.btn_DownLoad_only);
			downloadOnly.setImageResource(R.drawable.download_start);
			TextView view2 = (TextView) v.findViewById(R.id.downLoadType);
			sql = "update  fileDownloadQueue set downLoadType='"
					+ Contant.DOWNLOAD_STOP + "' WHERE downPath=" + sqlLiteral(httpUrl)
					+ " and courseId=" + sqlLiteral(courseId) + "  ";
		}
		Boolean b = false;
		List<fileDownloadQueue> fileDownloadQueue = db
				.SelectfileDownloadQueue();
		for (fileDownloadQueue queue : fileDownloadQueue) {
			if (queue.getDownLoadType() == Contant.DOWNLOAD_OK
					&& queue.getDownPath().equals(httpUrl)) {
				b = true;
				break;
			}
		}
		if (!b) {
			downloadOnly.setTag(Contant.DOWNLOAD_TAG_STOP);
			downloadOnly.setImageResource(R.drawable.download_stop);
			downLoadApplivation.SetDownNumber(httpUrl, false);
			db.UpdateDownloadQueue(sql);
			if (DownloadServices.containsKey(httpUrl)) {
				downLoadIng.put(httpUrl, Contant.DOWNLOAD_TAG_STOP.toString());

				DownloadService servcie = DownloadServices.get(httpUrl);
				// UIHandler reads this flag, so progress messages that arrive after the pause
				// still record DOWNLOAD_STOP instead of START.
				servcie.isPause = true;

			}

		}

	}

	/**
	 * Removes a row chosen in bulk delete: v is a child of the row layout, from which the name,
	 * location, URL and button are read before DeleieFile does the work.
	 */
	public void deleteDownload(View v) {

		LinearLayout layout = (LinearLayout) v.getParent();
		String fileName = ((TextView) layout.findViewById(R.id.tv_resouce_name))
				.getText().toString();

		ImageView pauseButton = (ImageView) layout
				.findViewById(R.id.btn_DownLoad_only);
		TextView baifenlv = (TextView) layout.findViewById(R.id.baifenlv);
		TextView location = (TextView) layout.findViewById(R.id.location);
		TextView filePath = (TextView) layout.findViewById(R.id.filePath);

		pauseButton.setImageResource(R.drawable.download_stop);
		String httpUrl = filePath.getText().toString();

		if (v != null)

		{
			// 拿出所有的下载队列，然后再删除该队列删除其中的文件
			DeleieFile(httpUrl, v, pauseButton, fileName, location.getText()
					.toString());
		}

	}

	/**
	 * Pauses any running service first, then deletes the progress row, the .xml file at location,
	 * both queue tables' entries, the in-memory and application entries for the URL, saves the DB
	 * to XML, and finally empties the row's container.
	 */
	public void DeleieFile(String httpUrl, View v, ImageView pauseButton,
			String fileName, String location) {
		if (DownloadServices.containsKey(httpUrl)) {
			DownloadService servcie = DownloadServices.get(httpUrl);
			servcie.isPause = true;
			pauseButton.setEnabled(true);
		}

		DbHelper.GetInstance().DeleteProgressModuledb(courseId, fileName);

		// "mp4" is replaced everywhere in the name, so a.mp4 maps to a.xml.
		File destination = new File(location + "/"
				+ fileName.replace("mp4", "xml"));
		if (destination.exists()) {
			destination.delete();
		}
		db.DeleteDownloading(httpUrl);
		db.deleteDownloadQueue(httpUrl);
		downLoadIng.remove(httpUrl);
		downLoadApplivation.GetDownNumber().remove(httpUrl);
		downLoadApplivation.GetpiLiangXiaZai().remove(httpUrl);
		XmlUtil.SaveDbToXMLs(this);

		// The grandparent of v has all its children removed; the list's data in downList is left
		// unchanged.
		LinearLayout layoutRemove = (LinearLayout) v.getParent().getParent();

		layoutRemove.removeAllViews();
	}

	/**
	 * Both handlers are built while the activity is constructed on the main thread, so their
	 * handleMessage calls run there.
	 */
	Handler handlerdownload = new UIHandler();
	Handler handlerNext = new UIHandlerNext();

	private enum StorageState {
		local, sd_card;
	}

	/**
	 * Receives what == 1 progress messages from DownloadTask and ignores other codes. The URL in
	 * the data is the converted one, so Public.GetUrlReplace maps it back to the row key; a null
	 * name skips the message.
	 */
	private final class UIHandler extends Handler {

		public UIHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			String url = msg.getData().getString("url");
			String oldUrl = Public.GetUrlReplace(url);
			TextView txtbaifenlv = baifenlv.get(oldUrl);
			String fileName = fileUrlName.get(oldUrl);
			ImageView downloadOnly = null;
			downloadOnly = (ImageView) msg.obj;
			int fileMax = msg.getData().getInt("fileMax");
			int downloaded_size = msg.getData().getInt("size");

			switch (msg.what) {
			case 1:
				if (fileName != null) {
					System.out.println(fileName + "===下载中");
					try {
						String location = msg.getData().getString("location");
						// The float division is truncated: 512 of 2048 bytes gives 25. A fileMax
						// of 0 gives Infinity for a nonzero size, which casts to
						// Integer.MAX_VALUE, and NaN for zero, which casts to 0.
						int result = (int) (downloaded_size / (float) fileMax * 100);
						String sql = "";
						// Exactly 100 completes the file: the queue row becomes DOWNLOAD_OK at
						// 100%, a progress record is inserted, the row turns into a play button,
						// the next download is scheduled, and InitEncrypt runs on the local file
						// named with CATCH_FILE in place of mp4.
						if (result == 100) {

							sql = "update  fileDownloadQueue set fileDownload='"
									+ downloaded_size
									+ "',fileMax='"
									+ fileMax
									+ "' ,progress='"
									+ "100%"
									+ "',downLoadType='"
									+ Contant.DOWNLOAD_OK
									+ "',courseName="
									+ sqlLiteral(fileName)
									+ " WHERE downPath="
									+ sqlLiteral(oldUrl)
									+ " and courseId=" + sqlLiteral(courseId) + " ";

							db.UpdateDownloadQueue(sql);
							Public.InsertProgressModuleDb(location, fileName,
									courseId);
							XmlUtil.SaveDbToXMLs(CourseListAndDetailDowLoad.this);
							txtbaifenlv.setText(result + "%");
							downloadOnly.setTag(Contant.DOWNLOAD_TAG_PLAY);
							downloadOnly
									.setImageResource(R.drawable.download_play);

							// 如果完成当前任务下载的文件，下一个任务开始
							CourseListAndDetailDowLoad.DownloadNext task = new CourseListAndDetailDowLoad.DownloadNext(
									oldUrl);
							// The thread only posts back to handlerNext, so the next download
							// starts after this handleMessage returns.
							Thread thread = new Thread(task);
							thread.start();
							FileEnDecryptManager as = new FileEnDecryptManager();
							as.InitEncrypt(location + "/"
									+ fileName.replace("mp4", Contant.CATCH_FILE));
							for (int i1 = 0; i1 < downList.size(); i1++) {
								if (downList
										.get(i1)
										.get("filePath")
										.toString()
										.equals(oldUrl)) {
									downList.get(i1).put("progress", "100%");
									downList.get(i1)
											.put("downLoadType",
													Contant.DOWNLOAD_OK
															.toString());
									break;
								}
							}
							downLoadIng.put(oldUrl,
									Contant.DOWNLOAD_TAG_PLAY.toString());
							Toast.makeText(
									getApplicationContext(),
									ToastCode.getDownloaddownloadstart()
											+ fileName
											+ ToastCode.getDownloaddownloadend(),
									Toast.LENGTH_LONG).show();

						} else {
							// A paused service records DOWNLOAD_STOP, so late progress does not
							// mark the entry as running again.
							Integer downLoadType = Contant.DOWNLOAD_START;
							if (DownloadServices.containsKey(oldUrl)) {
								DownloadService servcie;
								servcie = DownloadServices.get(oldUrl);

								if (servcie.isPause) {
									downLoadType = Contant.DOWNLOAD_STOP;
								}
							}
							sql = "update  fileDownloadQueue set fileDownload='"
									+ downloaded_size
									+ "',fileMax='"
									+ fileMax
									+ "' ,progress='"
									+ result
									+ "%"
									+ "',downLoadType='"
									+ downLoadType
									+ "',courseName="
									+ sqlLiteral(fileName)
									+ " WHERE downPath="
									+ sqlLiteral(oldUrl)
									+ " and courseId=" + sqlLiteral(courseId) + " ";
							// Results from 101 to 199 are stored as 80%, and exactly 200 as 100%
							// while the type stays START or STOP; values above 200 are stored
							// unchanged.
							if (result < 200 && result > 100) {
								result = 80;

								sql = "update  fileDownloadQueue set fileDownload='"
										+ downloaded_size
										+ "',fileMax='"
										+ fileMax
										+ "' ,progress='"
										+ result
										+ "%"
										+ "',downLoadType='"
										+ downLoadType
										+ "',courseName="
										+ sqlLiteral(fileName)
										+ " WHERE downPath="
										+ sqlLiteral(oldUrl)
										+ " and courseId="
										+ sqlLiteral(courseId) + "   ";
							} else if (result == 200) {
								result = 100;
								sql = "update  fileDownloadQueue set fileDownload='"
										+ downloaded_size
										+ "',fileMax='"
										+ fileMax
										+ "' ,progress='"
										+ result
										+ "%"
										+ "',downLoadType='"
										+ downLoadType
										+ "',courseName="
										+ sqlLiteral(fileName)
										+ " WHERE downPath="
										+ sqlLiteral(oldUrl)
										+ " and courseId="
										+ sqlLiteral(courseId) + "  ";
							}
							// The shown percent only grows: with "45%" on screen, a result of 40
							// leaves it at 45%. Text that is not a number throws into the empty
							// catch, which also skips the update below.
							String value2 = txtbaifenlv.getText().toString()// 0%
									.replace("%", "");
							if (result > Integer.parseInt(value2)) {

								txtbaifenlv.setText(result + "%");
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
	 * Carries the URL of the file that just finished to handlerNext.
	 */
	public class DownloadNext implements Runnable {
		private String url;

		public DownloadNext(String target) throws Exception {
			this.url = target;
		}

		public void run() {

			Message message = Message.obtain();
			message.obj = url;
			handlerNext.sendMessage(message);
		}
	}

	/**
	 * Releases the finished URL in the application's counter, then starts at most one entry from
	 * SelectfileDownloadQueueDown_Ok, because the loop breaks after its first item; an empty list
	 * starts nothing.
	 */
	private final class UIHandlerNext extends Handler {

		@Override
		public void handleMessage(Message msg) {
			downLoadApplivation.SetDownNumber(msg.obj.toString(), false);
			HashMap<String, View> piLiangXiaZai = downLoadApplivation
					.GetpiLiangXiaZai();
			List<fileDownloadQueue> file = db.SelectfileDownloadQueueDown_Ok();

			for (fileDownloadQueue queue : file) {

				View v = piLiangXiaZai.get(queue.getDownPath());
				try {
					downLoadStart(v, "all");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

		}
	}

	/**
	 * The constructor runs on the caller's thread. It makes a DownloadService only when external
	 * storage is mounted, and registers it under the unconverted URL both here and in the
	 * application.
	 */
	private final class DownloadTask implements Runnable {
		private String url;
		private String location;
		private ImageView downloadOnly;
		private int fileMax;
		private DownloadService servcies;

		public DownloadTask(String target, ProgressBar progressBar,
				String location, ImageView downloadOnly) throws Exception {
			this.downloadOnly = downloadOnly;
			this.url = target;
			this.location = location;
			String oldUrl = Public.GetUrlReplace(url);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File destination = new File(location);
				int size = Integer.parseInt(fileUrlSize.get(oldUrl));
				String name = fileUrlName.get(oldUrl);
				this.servcies = new DownloadService(target, destination, 1,
						CourseListAndDetailDowLoad.this.getApplicationContext(),
						size, name, downLoadApplivation);
				// The size the service reports is sent with every progress message and serves as
				// the divisor in UIHandler.
				this.fileMax = servcies.fileSize;
			} else {
				Toast.makeText(getApplicationContext(),
						ToastCode.getNosdcar(), Toast.LENGTH_LONG).show();
			}
			// When storage is not mounted the field is still null, and null is what gets stored
			// under this URL.
			DownloadServices.put(oldUrl, this.servcies);
			downLoadApplivation.SetDownloadServices(oldUrl, this.servcies);

		}

		/**
		 * download blocks this background thread; each onDownload callback forwards the byte
		 * count, size, location, URL and row button to handlerdownload as a what == 1 message.
		 */
		public void run() {
			try {
				this.servcies.download(new DownloadListener() {

					@Override
					public void onDownload(int downloaded_size) {
						Message message = Message.obtain();
						message.what = 1;
						message.obj = downloadOnly;
						message.getData().putInt("fileMax", fileMax);
						message.getData().putInt("size", downloaded_size);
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

	/**
	 * Bulk delete in two stages, driven by the button tag. CALCEL_ALL shows the select image on
	 * every queued row found in piLiangXiaZai and switches to CALCEL_OK. CALCEL_OK needs at least
	 * one selected row, then asks for confirmation before deleting.
	 */
	public final class Btn_download_or_calcel implements View.OnClickListener {

		public void onClick(View arg0) {

			Map<View, Boolean> IsSelected = CourseChapterDownloadAdapter
					.getIsSelected();
			List<fileDownloadQueue> fileDownloadQueue = db
					.SelectfileDownloadQueue();
			Button btn_download_or_stop = (Button) arg0
					.findViewById(R.id.btn_download_cancel);
			if (arg0.getTag().toString()
					.equals(Contant.DOWNLOAD_TAG_CALCEL_ALL)) {

				btn_download_or_stop.setText(R.string.btn_calcen_ok);
				HashMap<String, View> piLiangXiaZai = downLoadApplivation
						.GetpiLiangXiaZai();

				arg0.setTag(Contant.DOWNLOAD_TAG_CALCEL_OK);
				int i = 0;
				for (fileDownloadQueue queue : fileDownloadQueue) {
					i++;

					// Queue entries with no registered row view are skipped.
					View v = piLiangXiaZai.get(queue.getDownPath());
					if (v != null) {

						ImageView img_down_select = (ImageView) v
								.findViewById(R.id.img_down_select);
						if (img_down_select != null) {
							System.out.println("我要删除====="
									+ queue.getFileName());
							img_down_select.setVisibility(View.VISIBLE);
						}

					}
				}
				return;

			}

			if (arg0.getTag().toString()
					.equals(Contant.DOWNLOAD_TAG_CALCEL_OK)) {

				Boolean type = false;
				// The first selected row resets the button to CALCEL_ALL; if none is selected, the
				// toast appears and the button stays in CALCEL_OK.
				for (View v : IsSelected.keySet()) {
					if (IsSelected.get(v)) {

						arg0.setTag(Contant.DOWNLOAD_TAG_CALCEL_ALL);
						btn_download_or_stop.setText(R.string.btn_calcen_all);
						type = true;
						break;
					}
				}
				if (!type) {
					Toast.makeText(CourseListAndDetailDowLoad.this,
							ToastCode.getDeletecourse(), Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// 提示框
				new AlertDialog.Builder(CourseListAndDetailDowLoad.this)
						.setTitle("删除提示框")
						.setMessage("确认删除该数据？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Each selected row view is deleted and its flag cleared,
										// so a later pass will not try to delete it again.
										for (View v : IsSelected.keySet()) {

											if (IsSelected.get(v)) {

												deleteDownload(v);
												IsSelected.put(v, false);
											}

										}
										arg0.setTag("download_calcel_all");
									}
								}).setNegativeButton("取消", null).show();

			}
		}
	}

	/**
	 * Applies the same mobile data check as DownloadFile, then hands the clicked bulk button to
	 * Btn_download_or_stop_ALL; with no network available only a toast appears.
	 */
	public final class Btn_download_or_stop implements View.OnClickListener {

		public void onClick(final View arg0) {

			Public pu = new Public();
			if (NetworkAvailable.checkNetState(CourseListAndDetailDowLoad.this) == NetworkAvailable.NetState.gps) {

				// 提示框
				new AlertDialog.Builder(CourseListAndDetailDowLoad.this)
						.setTitle("下载提示框")
						.setMessage("当前不在WiFi网络，会产生流量费用，是否下载？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Btn_download_or_stop_ALL(arg0);

									}
								}).setNegativeButton("取消", null).show();

			} else {
				if (NetworkAvailable
						.isNetworkAvailable(getApplication())) {
					Btn_download_or_stop_ALL(arg0);
				} else {
					Toast.makeText(CourseListAndDetailDowLoad.this,
							ToastCode.getNetwork(), Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

}
