/*
 * Shows one course's chapter list under three tabs and lets the user play or download each
 * chapter. Each resume queues a chapter-loading task; it and the download code post messages to
 * the handler `h`. Messages with what 101 drive the loading spinner and the building of the list.
 * Other messages drive the horizontal download dialog, and on completion they store a
 * ProgressModule row that the play button later looks up. onClick checks network and storage, may
 * show consent dialogs that set two flags, then starts VideoNewActivity or hands the row to
 * Course. A wifi lock is held from onStart to onStop.
 */
package com.example.kxyaoshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.CourseChapterAdapter;
import com.example.kxyaoshi.adapter.holdermodule.CourseChapterViewHolder;
import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.base.BaseActivity;
import com.example.kxyaoshi.cache.CourseCache;
import com.example.kxyaoshi.commander.CourseChapterCommander;
import com.example.kxyaoshi.commander.CourseDownloadCommader;
import com.example.kxyaoshi.component.WeakReferenceHandle;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.download.Course;
import com.example.kxyaoshi.download.Public;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.FileHelper;
import com.j256.ormlite.dao.Dao;
import com.tencent.stat.StatService;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CourseChapterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Application context cast once in onCreate and handed to Course.StartDownLoad with each
	 * download.
	 */
	private Application downLoadApplivation;
	/**
	 * Receives chapter-loading and download messages; created once by initHandler and set to null
	 * in onStop.
	 */
	private WeakReferenceHandle h = null;
	/**
	 * Indeterminate spinner shown while chapter data loads (message what 101).
	 */
	private ProgressDialog dialog = null;
	/**
	 * Horizontal bar driven by download progress messages; it cannot be cancelled by the user.
	 */
	private ProgressDialog downloaddialog = null;
	private ListView courseListview = null;
	private TabHost tabhost = null;
	/**
	 * Key of the progress rows in the database and the id extra given to the player.
	 */
	private String courseId = null;
	/**
	 * Used as the screen title and as the per-course folder name in getAvailableFilePath.
	 */
	private String courseName = null;
	private CourseChapterAdapter courseAdapter = null;
	private Animation rotateAnim = null;
	/**
	 * Not reference counted, so one release undoes any number of acquire calls.
	 */
	private WifiManager.WifiLock	wifiLock = null;

	private DownLoadHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		StatService.trackCustomEvent(this, "onCreate", "");
		downLoadApplivation = (Application) getApplicationContext(); 
		db = new DownLoadHelper();
		// Must run before setTitle and initActionBar, which both read courseName.
		setCourseId();
		this.setTitle(courseName);
		initTabHost();
		// The handler is built here, before onResume passes it to CourseChapterCommander.Init.
		initHandler();
		initProgressDialog();
		initActionBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh loading task is queued on every resume; its results come back to h as what 101
		// messages.
		AddTask(CourseChapterCommander.Init(getApplicationContext(), h,
				courseId).getRunnable());
		StatService.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The lock is created on the first start only and acquired again on each later start.
		if (wifiLock == null) {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiLock = wifiManager.createWifiLock("course");
			wifiLock.setReferenceCounted(false);
		}
		wifiLock.acquire();
	}

	@Override
	protected void onStop() {
		services.shutdownNow();
		super.onStop();
		h = null;
		// Dialogs are dismissed and dropped so the stopped activity holds no window.
		dialog.dismiss();
		dialog = null;
		downloaddialog.dismiss();
		downloaddialog = null;
		wifiLock.release();
		// Nulling the lock lets onDestroy's null check skip a second release.
		wifiLock = null;
		CourseChapterCommander.OnDispose();
		finishAcivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onStop normally has already released and cleared the lock; this covers the case where it
		// has not.
		if(wifiLock != null){
			wifiLock.release();
			wifiLock = null;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Android calls this after onCreate, so restored values replace whatever setCourseId read.
		courseId = savedInstanceState.getString("courseId");
		courseName = savedInstanceState.getString("courseName");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("courseId", courseId);
		outState.putString("courseName", courseName);
	}

	/**
	 * An intent carrying "courseId" must also carry "courseName", because new String on a null
	 * value throws NullPointerException.
	 */
	private void setCourseId() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("courseId")) {
					String str = bundle.getString("courseId");
					courseId = new String(str);

					str = bundle.getString("courseName");
					courseName = new String(str);

					// Storing the values in CourseCache lets a later launch without extras fall
					// back to this course.
					CourseCache.getInstance().courseId = new String(courseId);
					CourseCache.getInstance().courseName = new String(courseName);
				}
			}
		} else {
			courseId = CourseCache.getInstance().courseId;
			courseName = CourseCache.getInstance().courseName;
		}
		// Also catches an intent whose extras lack "courseId"; here the cached id and name are
		// used.
		if (courseId == null) {
			courseId = CourseCache.getInstance().courseId;
			courseName = CourseCache.getInstance().courseName;
		}
	}

	private void initActionBar() {
		getSupportActionBar().setTitle(courseName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// A transparent icon hides the home icon but keeps the up arrow enabled above.
		getSupportActionBar().setIcon(android.R.color.transparent);
	}

	private void initHandler() {
		if (h == null) {
			h = new WeakReferenceHandle(this) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// arg1 200 starts loading and 201 means the data is ready, so the list is
					// built or refreshed. 202 is a failure, and only the spinner is hidden.
					if (101 == msg.what)// 初始化课程数据
					{
						switch (msg.arg1) {
						case 200:
							CourseChapterActivity.this.showloading(true);
							break;
						case 201:
							CourseChapterActivity.this.showloading(false);
							initListView();
							break;
						case 202:
							msg.obj.toString();
							CourseChapterActivity.this.showloading(false);
							break;
						}
					} else // 下载处理
					{
						// Download messages: arg1 200 is progress, 201 is finished and 202 is
						// failed.
						switch (msg.arg1) {
						case 200:
							// arg2 carries the bytes downloaded and obj the total size as a
							// decimal string. For example, arg2 512000 with obj "2048000" sets max
							// 2048000 and progress 512000. A total of 0 shows the dialog without
							// touching the bar.
							final int downloaded_Size = msg.arg2;
							final int file_Size = Integer.parseInt(msg.obj
									.toString());
							if (file_Size != 0) {
								CourseChapterActivity.this.showdonwloadloading(
										true, downloaded_Size, file_Size);
							} else {
								CourseChapterActivity.this
										.showdonwloadloading(true);
							}
							break;
						case 201:

							CourseChapterActivity.this.showdonwloadloading(false);
							// obj has the form "filePosition~name" and is split at the first "~".
							// For example, "/sdcard/dl/c1~Lesson 1" gives the position
							// "/sdcard/dl/c1" and the name "Lesson 1". Without a "~", substring(0,
							// -1) throws.
							String RequestParameters = msg.obj.toString();
							int index = RequestParameters.indexOf("~");
							CourseDownloadCommader.OnDispose();
							Toast.makeText(
									CourseChapterActivity.this,
									ToastCode.getCourse(), Toast.LENGTH_SHORT)
									.show();

							try {
								// Locks on the activity, so blocks synchronized on it cannot
								// interleave with this row creation.
								synchronized (CourseChapterActivity.this)
								{
									Dao<ProgressModule, Integer> dao = DbHelper
											.GetInstance().getProgessDao();
									ProgressModule data = new ProgressModule();
									data.setCourse_id(courseId);
									data.setCourse_name(RequestParameters
											.substring(index + 1,
													RequestParameters.length()));
									data.setFilePosition(RequestParameters
											.substring(0, index));
									// Play looks rows up by course_id and course_name, so these
									// two values must match the play button's tag name.
									data.set_course_downladed(true);
									dao.createIfNotExists(data);
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}

							break;
						case 202:
							// On failure the bar is hidden and the user is told to retry later.
							CourseChapterActivity.this.showdonwloadloading(false);
							msg.obj.toString();
							Toast.makeText(CourseChapterActivity.this,
									ToastCode.getDownloadpleaseLater(),
									Toast.LENGTH_LONG).show();
							CourseDownloadCommader.OnDispose();
							break;
						}
					}
				}
			};
		}
	}

	/**
	 * Both dialogs are built only once; show and hide reuse them until onStop dismisses them.
	 */
	private void initProgressDialog() {
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("下载中");
			dialog.setIndeterminate(true);
		}
		if (downloaddialog == null) {
			downloaddialog = new ProgressDialog(this);
			downloaddialog.setTitle("下载");
			downloaddialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloaddialog.setProgress(0);
			downloaddialog.setCancelable(false);
		}
	}

	@SuppressWarnings("unused")
	private void initAnimation() {
		if (rotateAnim == null) {
			rotateAnim = AnimationUtils.loadAnimation(this,
					R.anim.rotate2down);
		}
	}

	private void initTabHost() {
		if (tabhost == null) {
			tabhost = (TabHost) this.findViewById(android.R.id.tabhost);
			// setup() is required before addTab when the TabHost is found with findViewById rather
			// than through a TabActivity.
			tabhost.setup();
			tabhost.addTab(tabhost
					.newTabSpec(
							getResources().getString(R.string.chapter_title_0))
					.setIndicator(
							getResources()
									.getString(R.string.chapter_title_0),
							getResources().getDrawable(
									R.drawable.ic_catalogue))
					.setContent(R.id.item_1));

			tabhost.addTab(tabhost
					.newTabSpec(
							getResources().getString(R.string.chapter_title_1))
					.setIndicator(
							getResources()
									.getString(R.string.chapter_title_1),
							getResources().getDrawable(R.drawable.ic_comment))
					.setContent(R.id.item_2));

			tabhost.addTab(tabhost
					.newTabSpec(
							getResources().getString(R.string.chapter_title_2))
					.setIndicator(
							getResources()
									.getString(R.string.chapter_title_2),
							getResources()
									.getDrawable(
											R.drawable.course_chacper_details_download_manage))
					.setContent(R.id.item_3));
			// Each tab's tag is its label string and its content is one of item_1, item_2 or
			// item_3 from the layout.
			tabhost.setCurrentTab(0);
		}
	}

	private void showloading(boolean isShow) {
		if (isShow) {
			dialog.show();
		} else {
			// hide keeps the dialog object reusable for the next loading round; dismissal happens
			// in onStop.
			dialog.hide();
		}
	}

	/**
	 * Pass no values to only show or hide the dialog. Pass exactly two values, downloaded then
	 * total, to also update the bar.
	 */
	private void showdonwloadloading(boolean isShow, int... values) {
		if (isShow) {
			if (!downloaddialog.isShowing()) {
				downloaddialog.show();
			}
		} else {
			if (downloaddialog.isShowing()) {
				downloaddialog.hide();
			}
		}
		if (values != null && values.length == 2) {
			// Max is set before progress because ProgressBar clamps progress to the current max.
			downloaddialog.setMax(values[1]);
			downloaddialog.setProgress(values[0]);
		}
	}

	private void initListView() {
		if (courseListview == null) {
			courseListview = (ListView) this.findViewById(R.id.course_detail_list);
		}
		// The first ready message creates the adapter and click listener; later ones only refresh
		// the rows.
		if (courseAdapter == null) {
			courseAdapter = new CourseChapterAdapter(getApplicationContext(),
					this);
			courseListview.setAdapter(courseAdapter);
			courseListview.setOnItemClickListener(this);

		} else {
			courseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item) {
		// Item id 0 is treated the same as the home/up button.
		if (item.getItemId() == android.R.id.home || item.getItemId() == 0) {
			back();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
	}

	private void back() {
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> paraent, View v, int pos, long id) {
		// The row's tag must be a CourseChapterViewHolder; its layout visibility decides which way
		// the row toggles.
		ImageView view = (ImageView) v.findViewById(R.id.indicator);
		CourseChapterViewHolder holder = (CourseChapterViewHolder) v
				.getTag();
		// An open row collapses with the close icon and the rotate-down animation; a closed one
		// expands with rotate-up.
		if (holder.layout.getVisibility() == View.VISIBLE) {
			holder.layout.setVisibility(View.GONE);
			holder.line.setImageResource(R.drawable.course_chacper_close);
			rotateAnim = AnimationUtils.loadAnimation(this,
					R.anim.rotate2down);
		} else {
			holder.line.setImageResource(R.drawable.course_chacper_open);

			holder.layout.setVisibility(View.VISIBLE);
			rotateAnim = AnimationUtils.loadAnimation(this,
					R.anim.rotate2up);
		}
		// Other rows' icons are reset before the indicator animation starts on the clicked row.
		CycleDownload(v);
		view.setAnimation(rotateAnim);
		rotateAnim.start();
	}

	/**
	 * 将除所选条目外其余条目的展开图标设为收起状态
	 * 
	 * @param v
	 */
	public void CycleDownload(View v) {
		// Only on-screen children are visited, since getChildCount counts attached views. Rows are
		// matched by their course_index text, so a row whose index text equals the clicked one is
		// left as is.
		TextView indexSelect = (TextView) v.findViewById(R.id.course_index);
		ListView listview = ((ListView) this.findViewById(R.id.course_detail_list));
		View vSelect = null;
		ImageView img;
		TextView index;
		for (int i = 0; i < listview.getChildCount(); i++) {
			vSelect = listview.getChildAt(i);
			index = (TextView) vSelect.findViewById(R.id.course_index);
			if (!indexSelect.getText().toString()
					.equals(index.getText().toString())) {
				img = (ImageView) vSelect.findViewById(R.id.imageLine);
				img.setImageDrawable(getResources().getDrawable(
						R.drawable.course_chacper_close));
			}
		}
	}

	/**
	 * Both are set true only by the positive buttons of the consent dialogs in makeDialog.
	 */
	private boolean isPermitDownloadWithGPS = false;
	private boolean isPermitStoregeInLocal = false;

	/** 播放/下载按钮的回应 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_play: {
			// The button tag must be "url~name"; without a "~", getVideoInfo returns null and the
			// later get calls throw.
			Map<String, String> dictionary = getVideoInfo(v.getTag().toString());
			ProgressModule data = null;
			try {
				Dao<ProgressModule, Integer> dao = DbHelper.GetInstance()
						.getProgessDao();
				// Finds the row written by the handler's 201 case for this course and chapter
				// name.
				data = dao
						.queryBuilder()
						.where()
						.eq("course_id", courseId) 
						.and()
						.eq("course_name",
								dictionary.get("name")).queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			NetState netstate;
			// A downloaded chapter counts as wifi even if its file is gone, so no network check or
			// network dialog happens.
			if (data != null && data.Is_course_downladed()) {
				File downloadedFile = new File(data.getFilePosition());
				if (downloadedFile.exists()) {
					dictionary.put("url",
							downloadedFile.getAbsolutePath());
					// the player plays the decoded copy of the download, as the newer screens make it
					String copy = Environment.getExternalStorageDirectory() + "/" + Contant.DEFAULT_PATH + "/" + Contant.CATCH_FILE_NAME;
					// The source is "<filePosition>/<name>.xml", and the copy is made at a fixed
					// path under DEFAULT_PATH.
					new FileHelper(this).copyFile(downloadedFile.getAbsolutePath() + "/" + dictionary.get("name") + ".xml", copy);
					new FileEnDecryptManager().InitEncrypt(copy);
				}
				netstate = NetState.wifi;
			} else {
				netstate = checkNetState();
				// With no network, a dismiss-only dialog is shown and nothing starts.
				if (netstate == NetState.none) {
					makeDialog("\u6b63\u5728\u8fdb\u884c\u02be",
							"\u8bf7\u7a0d\u540e", 0);
					break;
				}
				// show() returns at once, so this click continues with the current flag. For
				// example, the first tap on mobile data shows the dialog and starts nothing; after
				// the user accepts, the next tap plays.
				if (netstate == NetState.gps) {
					makeDialog("\u6b63\u5728\u8fdb\u884c\u02be",
							"\u8bf7\u7a0d\u540e", 1);
				}
			}
			// Local-storage consent and mobile-data consent, once given, stay set for the life
			// of the activity.
			StorageState storagestate = checkStorage();
			if (storagestate == StorageState.local) {
				makeDialog(
						"\ufffd\ufffd\u02be",
						"\ufffd\ufffd\ufffd\ufffd\ufffd\u05bb\ufffd\u00fb\ufffd\ufffdSD\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\u02b9\ufffd\u00f2\ufffd\ufffd\ufffdSD\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b9\ufffd\ufffd",
						2);
			}

			// Play needs wifi, or mobile data already permitted, and also a mounted SD card or
			// local storage already permitted.
			boolean downloadcase = (netstate == NetState.wifi || (netstate == NetState.gps && isPermitDownloadWithGPS)) ? true
					: false;
			boolean storagecase = (storagestate == StorageState.sd_card || (storagestate == StorageState.local && isPermitStoregeInLocal)) ? true
					: false;
			if (downloadcase && storagecase) {
				Intent intent = new Intent(CourseChapterActivity.this,
						VideoNewActivity.class);

				/** 若允许存储下载文件在本地，则调用私有目录存放，否则存入SD卡 */
				String postion = CourseChapterActivity.this.getAvailableFilePath(storagestate == StorageState.local,
						dictionary.get("name"));
				dictionary.put("postion", postion);
				// Every map entry becomes a string extra: url, name, id and postion.
				for (String key : dictionary.keySet()) {
					intent.putExtra(key, dictionary.get(key));
				}
				startActivity(intent);

			}

			break;
		}
		case R.id.btn_download: {

			// Same network and storage rules as play, but with no downloaded-file shortcut.
			NetState netstate = CourseChapterActivity.this
					.checkNetState();
			if (netstate == NetState.none) {
				makeDialog("\u8bf7\u7a0d\u540e\u02be",
						"\u6b63\u5728\u8fdb\u884c\u65f6", 0);
				break;
			}
			if (netstate == NetState.gps) {
				makeDialog("\u8bf7\u7a0d\u540e\u02be",
						"\u6b63\u5728\u8fdb\u884c\u65f6", 1);
			}
			StorageState storagestate = checkStorage();
			if (storagestate == StorageState.local) {
				makeDialog("\u8bf7\u7a0d\u540e\u02be",
						"\u6b63\u5728\u8fdb\u884c\u65f6", 2);
			}

			boolean downloadcase = (netstate == NetState.wifi || (netstate == NetState.gps && isPermitDownloadWithGPS)) ? true
					: false;
			boolean storagecase = (storagestate == StorageState.sd_card || (storagestate == StorageState.local && isPermitStoregeInLocal)) ? true
					: false;
			if (downloadcase && storagecase) {
				// The tag is parsed only after the checks pass; it must contain "~" as for play.
				Map<String, String> dictionary = getVideoInfo(v.getTag()
						.toString());
				// Course reads the size; "0" (unknown) until the download asks the server for it
				dictionary.put("fileSize", "0");
				System.out.println(dictionary.get("url"));
				String currentLocalPosition = Public
						.GetLocation(CourseChapterActivity.this.courseId);
				Boolean filehave = DownLoadHelper.JudgeFileExist(
						CourseChapterActivity.this.courseId,
						dictionary.get("url"));
				Button btn_download = (Button) v
						.findViewById(R.id.btn_download);
				Course course = new Course();

				try {
					// The location, the existence check and the row's button all go to Course; any
					// exception is only printed.
					course.StartDownLoad(this, dictionary,
							CourseChapterActivity.this.courseName,
							CourseChapterActivity.this.courseId, btn_download,
							downLoadApplivation, filehave,
							currentLocalPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		}
		}
	}

	/**
	 * Created lazily on the first makeDialog call and reused by every later dialog.
	 */
	DialogInterface.OnClickListener cancelClickListener = null;
	DialogInterface.OnClickListener warnNetStateClickListener = null;
	DialogInterface.OnClickListener warnStorageClickListener = null;

	@SuppressWarnings("deprecation")
	private void makeDialog(String title, String content, int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				CourseChapterActivity.this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(title);
		builder.setMessage(content);

		if (cancelClickListener == null) {
			cancelClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
				}
			};
		}
		if (warnNetStateClickListener == null) {
			warnNetStateClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					CourseChapterActivity.this.isPermitDownloadWithGPS = true;
					d.dismiss();
				}
			};
		}
		if (warnStorageClickListener == null) {
			warnStorageClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					CourseChapterActivity.this.isPermitStoregeInLocal = true;
				}
			};
		}
		// Type 0 has only a dismiss button. Type 1's positive button allows mobile data and type
		// 2's allows local storage. Any other type gets no buttons.
		switch (type) {
		case 0:
			builder.setPositiveButton("位置按钮", cancelClickListener);
			break;
		case 1:
			builder.setPositiveButton("位置按钮", warnNetStateClickListener);
			builder.setNegativeButton("消除按钮", cancelClickListener);
			break;
		case 2:
			// An AlertDialog button dismisses the dialog by itself, so this listener only needs to
			// set the flag.
			builder.setPositiveButton("位置按钮", warnStorageClickListener);
			builder.setNegativeButton("消除按钮", cancelClickListener);
			break;
		}

		builder.create().show();
	}

	/**
	 * return Map Object<br>
	 * str是解析的关键(list中解析后的value)，以"~"分隔，前面是Url，后面是name；不含"~"时返回null<br>
	 * ret.put("url", url);<br>
	 * ret.put("name", name);<br>
	 * ret.put("id", id);<br>
	 * 
	 * @param str
	 * @return
	 */
	private Map<String, String> getVideoInfo(String str) {
		HashMap<String, String> ret = new HashMap<String, String>(3);
		int index_1 = str.indexOf("~");
		if (index_1 == -1) {
			ret = null;
		} else {
			String value_url = str.substring(0, index_1);
			String value_name = str.substring(index_1 + 1, str.length());
			ret.put("url", value_url);
			ret.put("name", value_name);
			ret.put("id", courseId);
		}
		return ret;
	}

	/**
	 * 返回以文件名最后一个空格之后的部分命名的mp4存储地址
	 * 
	 * @param isLocal
	 *            是否存放在本地私有目录，否则存入SD卡
	 * @param filename
	 * @return 可用的文件存放地址，若无法创建目录，则返回null，外部调用时需check下。
	 */
	private String getAvailableFilePath(boolean isLocal, String filename) {
		String ret = null;
		File baseDir;
		if (isLocal) {
			baseDir = new File(String.format("%s/%s",
					getFilesDir().getAbsolutePath(),
					Contant.DEFAULT_PATH));
			// mkdir makes one level only, so the parent directory must already exist.
			if (!baseDir.exists() && !baseDir.mkdir()) {
				return ret;
			}
		} else {
			baseDir = new File(String.format("%s/%s", Environment
					.getExternalStorageDirectory().getAbsolutePath(),
					Contant.DEFAULT_PATH));
			if (!baseDir.exists() && !baseDir.mkdir()) {
				return ret;
			}
		}
		File courseDir = new File(String.format("%s/%s",
				baseDir.getAbsolutePath(), courseName));
		// The name is cut after its last space. For example, "Chapter 1 Lesson01" gives
		// "<base>/<courseName>/Lesson01.mp4". A name with no space is used whole, since
		// lastIndexOf returns -1.
		if (courseDir.exists() || courseDir.mkdir()) {
			int index = filename.lastIndexOf(" ");
			ret = String.format("%s/%s.mp4", courseDir.getAbsoluteFile(),
					filename.subSequence(index + 1, filename.length()));
		}
		return ret;
	}

	/**
	 * 判断网路状态
	 * 
	 * @return none 无网络<br>
	 *         gps 移动网络<br>
	 *         wifi WIFI状态<br>
	 */
	private NetState checkNetState() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
		NetState netState = NetState.none;
		// With no active network the result is none, even if wifi is connecting.
		if (netinfo == null) {
			netState = NetState.none;
		} else {
			NetworkInfo WiFiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			State wifiState = WiFiNetInfo.getState();
			// With any active network, CONNECTING wifi already counts as wifi. Every other active
			// connection, not just mobile data, is reported as gps.
			if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
				netState = NetState.wifi;
			} else {
				netState = NetState.gps;
			}
		}
		return netState;
	}

	/**
	 * 检查存储状态
	 * 
	 * @return sd_card SD卡 <br>
	 *         local 本地<br>
	 */
	private StorageState checkStorage() {
		String sdStatus = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as sd_card; read-only, removed or shared states all count as
		// local.
		return sdStatus.equals(Environment.MEDIA_MOUNTED) ? StorageState.sd_card
				: StorageState.local;
	}

	private enum NetState {
		/**
		 * gps stands for any active connection other than wifi, as decided in checkNetState.
		 */
		none, gps, wifi
	}

	private enum StorageState {
		local, sd_card
	}
}
