/*
 * Shows the stored download records from DownLoadHelper.GetDownloadedList("") as a list, with row
 * handlers that start, pause and delete a download for the clicked row. Every per-download value
 * (progress bar, service, name, size, course id, percent label) is kept in a map under the HTTP
 * URL read from the row's filePath text. startDownload fills those maps, then builds a
 * DownloadTask and runs it on a new thread. The task's progress callbacks reach UIHandler on the
 * main thread, which updates the bar and the fileDownloadQueue row and, on completion, records the
 * module and encrypts the file. Both the task and the handler look entries up under
 * Public.GetUrlReplace of the reachable URL, so that call must give back the row's URL or the
 * lookups find nothing.
 */
package com.example.kxyaoshi;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.CourseChapterDownloadAdapter;
import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.download.DownloadListener;
import com.example.kxyaoshi.download.DownloadService;
import com.example.kxyaoshi.download.Public;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.MD5Util;
import com.tencent.stat.StatService;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseChapterDownLoadActivity extends ListActivity {
	private static final String SD_PATH         = "/mnt/sdcard/mnt/sdcard/";
	private DownLoadHelper db;
	private Application downLoadApplivation;
	/**
	 * Bars and services are keyed by the row URL; services are also registered with the
	 * Application under the same key.
	 */
	private Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();
	private Map<String, DownloadService> DownloadServices = new HashMap<String, DownloadService>();
	/**
	 * Name and size are read back by the DownloadTask constructor, so they must be stored before
	 * it is built.
	 */
	private HashMap<String, String> fileUrlName = new HashMap<String, String>();
	private HashMap<String, String> fileUrlSize = new HashMap<String, String>();
	private HashMap<String, String> mpCourseId =new HashMap<String, String>();
	private HashMap<String, String> filesDB = new HashMap<String, String>();
	/**
	 * Percent labels of rows that have been started; UIHandler writes the text into them.
	 */
	private HashMap<String, TextView> baifenlv = new HashMap<String, TextView>();
	private List<Thread> threadPool = new ArrayList<Thread>();
	private String piLiangXiaZai="no";
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage and posted
	 * runnables run there and may touch views.
	 */
	Handler handler = new UIHandler();
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subview_course_chapter_download);
		StatService.trackCustomEvent(this, "onCreate", "");
		db = new DownLoadHelper();
		downLoadApplivation = (Application)getApplicationContext();
		showListView();
		ImageView xiazaikecheng = (ImageView)findViewById(R.id.xiazaikecheng);
		xiazaikecheng.setOnClickListener(new OnClickBackListener());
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
	private void showListView() {
		// Each row's filePath, location, courseId and fileMax views hold the text that the row
		// handlers below read back as keys and arguments.
		CourseChapterDownloadAdapter adapter = new CourseChapterDownloadAdapter(
				this, DownLoadHelper.GetDownloadedList(""),
				R.layout.subview_course_chapter_download_old_item,

				new String[] { "name",
						"filePath",
						"location",
						"courseId",
						"fileMax",
						"filedownload" },

				new int[] { R.id.tv_resouce_name, R.id.filePath,
						R.id.location, R.id.courseId, R.id.fileMax,
						R.id.fileDownload }, downLoadApplivation);
		setListAdapter(adapter);

	}
	public void startDownload(View v) throws Exception {
		// The clicked view's parent is the row, so every lookup below is scoped to that row.
		LinearLayout myLL = (LinearLayout) v.getParent();
		TextView tv_resouce_name = (TextView) myLL
				.findViewById(R.id.tv_resouce_name);
		String musicName = tv_resouce_name.getText().toString();
		ImageView btn_DownLoad_only = (ImageView) myLL
				.findViewById(R.id.btn_DownLoad_only);
		TextView filePath = (TextView) myLL.findViewById(R.id.filePath);
		TextView location = (TextView) myLL.findViewById(R.id.location);
		TextView courseId = (TextView) myLL.findViewById(R.id.courseId);
		TextView txtbaifenlv = (TextView) myLL.findViewById(R.id.baifenlv);
		TextView fileMax = (TextView) myLL.findViewById(R.id.fileMax);
		btn_DownLoad_only.setImageResource(R.drawable.download_stop);
		btn_DownLoad_only.setEnabled(true);
		String httpUrl = filePath.getText().toString();
		baifenlv.put(httpUrl, txtbaifenlv);
		LinearLayout PLL = (LinearLayout) v.getParent().getParent();
		// This bar is never added to a layout. It only holds max and progress for the handler's
		// percentage and completion checks, so it is a horizontal one: a plain bar ignores progress.
		ProgressBar TschedulBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// These puts come before the DownloadTask is built, because its constructor reads
		// fileUrlSize and fileUrlName for this URL.
		mpCourseId.put(httpUrl, courseId.getText().toString());
		ProgressBars.put(httpUrl, TschedulBar);
		v.setEnabled(false);
		fileUrlSize.put(httpUrl, fileMax.getText().toString());
		fileUrlName.put(httpUrl, musicName);
		String url = MD5Util.GetAvailableUrl(httpUrl);
		// May throw if fileMax text is not an integer, since the constructor parses it; the
		// exception leaves startDownload.
		DownloadTask task = new DownloadTask(url, TschedulBar,
				location.getText().toString());
		// Services stay null when external storage is not mounted; the button is re-enabled so the
		// user can retry.
		if (task.servcies == null) {
			v.setEnabled(true);
			return;
		}
		task.startView = v;
		// The constructor stored the service under GetUrlReplace(url), which this lookup by
		// httpUrl relies on being equal.
		DownloadService servcie = DownloadServices.get(httpUrl);
		// Clears any earlier pause so a restarted service downloads again.
		servcie.isPause = false;
		Thread thread = new Thread(task);
		thread.start();
	}

	/**
	 * Pauses a running download by setting its service's isPause; if the row was never started,
	 * only the icon changes.
	 */
	public void Download(View v) {
		LinearLayout myLL = (LinearLayout) v.getParent();
		TextView tv_resouce_name = (TextView) myLL
				.findViewById(R.id.tv_resouce_name);
		String musicName = tv_resouce_name.getText().toString();
		ImageView btn_DownLoad_only = (ImageView) myLL
				.findViewById(R.id.btn_DownLoad_only);
		btn_DownLoad_only.setImageResource(R.drawable.download_stop);
		TextView filePath = (TextView) myLL.findViewById(R.id.filePath);
		String httpUrl = filePath.getText().toString();
		if (DownloadServices.containsKey(httpUrl)) {
			DownloadServices.get(httpUrl).isPause = true;
			v.setEnabled(false);
		}

	}

	/**
	 * Pauses the row's download if running, removes its file and database rows, then clears the
	 * container holding the row. Any exception is swallowed. The URL's map entries are left in
	 * place.
	 */
	public void deleteDownload(View v) {
		LinearLayout myLL = (LinearLayout) v.getParent();
		TextView tv_resouce_name = (TextView) myLL
				.findViewById(R.id.tv_resouce_name);
		String fileName = tv_resouce_name.getText().toString();
		ImageView btn_DownLoad_only = (ImageView) myLL
				.findViewById(R.id.btn_DownLoad_only);
		btn_DownLoad_only.setImageResource(R.drawable.download_stop);
		TextView location = (TextView) myLL.findViewById(R.id.location);
		TextView filePath = (TextView) myLL.findViewById(R.id.filePath);
		String httpUrl = filePath.getText().toString();
		try {
			if (DownloadServices.containsKey(httpUrl)) {
				DownloadServices.get(httpUrl).isPause = true;
				v.setEnabled(false);
				btn_DownLoad_only.setEnabled(true);
			}
			delete(fileName, httpUrl, location.getText().toString());
			LinearLayout PLL = (LinearLayout) v.getParent().getParent();
			PLL.removeAllViews();
		} catch (Exception e) {
		}
	}

	private void delete(String fileName, String httpUrl, String location) {
		// The stored name swaps every "mp4" for Contant.CATCH_FILE, e.g. "lesson1.mp4" becomes
		// "lesson1." plus that value; UIHandler builds the same path to encrypt.
		File destination = new File(location + "/" + fileName.replace("mp4", Contant.CATCH_FILE));
		destination.delete();
		db.DeleteDownloading(httpUrl);
		db.deleteDownloadQueue(httpUrl);
	}

	public void pause(View v) {

	}

	/**
	 * Doubles single quotes so a URL such as "a'b" becomes "a''b" and stays inside the quoted SQL
	 * literal. Null stays null and then concatenates as "null".
	 */
	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Wraps one DownloadService so the blocking download runs off the main thread.
	 */
	private final class DownloadTask implements Runnable {
		private DownloadService servcies;
		private View startView;
		private String url;
		private String location;

		public DownloadTask(String target, ProgressBar progressBar,
				String location) throws Exception {
			this.url = target;
			this.location = location;
			String oldUrl = Public.GetUrlReplace(url);
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File destination = new File(location);
				// Integer.parseInt throws NumberFormatException if the size text is missing or not
				// a whole number.
				int size = Integer.parseInt(fileUrlSize.get(oldUrl));
				String name = fileUrlName.get(oldUrl);
				servcies = new DownloadService(target, destination, 3,
						getApplicationContext(), size, name,downLoadApplivation);
				// The bar's max comes from the service's fileSize, so the handler's percentage and
				// completion test use that value.
				progressBar.setMax(servcies.fileSize);
			} else {
				Toast.makeText(getApplicationContext(), ToastCode.getNosdcar(),
						Toast.LENGTH_LONG).show();
			}
			// Registered only when built, so the pause and delete handlers find nothing for a
			// failed start.
			if (servcies != null) {
				DownloadServices.put(oldUrl, servcies);
				downLoadApplivation.SetDownloadServices(oldUrl, servcies);
			}
		}

		@Override
		public void run() {

			try {
				// Blocks this worker thread until the download returns; each callback becomes a
				// what=1 message carrying the URL, bytes so far and folder.
				servcies.download(new DownloadListener() {
					public void onDownload(int downloaded_size) {
						Message message = Message.obtain();
						message.what = 1;
						message.obj = url;
						message.getData().putInt("size", downloaded_size);
						message.getData().putString("location", location);
						handler.sendMessage(message);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A download that ends short of its size and was not paused has failed (a network
			// error ends its threads without an exception).
			final View view = startView;
			// Posted after the download returns, so it is checked after the progress messages
			// queued before it.
			handler.post(new Runnable() {
				public void run() {
					ProgressBar bar = ProgressBars.get(Public.GetUrlReplace(url));
					if (!servcies.isPause && bar.getProgress() < bar.getMax()) {
						view.setEnabled(true);
						Toast.makeText(getApplicationContext(), "下载失败",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * Opens PersonalCenterStudyActivity when the back image is tapped.
	 */
	public class OnClickBackListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(CourseChapterDownLoadActivity.this,
					PersonalCenterStudyActivity.class);
			startActivity(intent);
		}
			
	}
	private final class UIHandler extends Handler {
		public void handleMessage(Message msg) {
			// Only what=1 messages are sent, so obj always holds the task's URL.
			String url = msg.obj.toString();
			String oldUrl = Public.GetUrlReplace(url);
			ProgressBar progressBar = ProgressBars.get(oldUrl);
			TextView txtbaifenlv = baifenlv.get(oldUrl);
			switch (msg.what) {
			case 1:
				int downloaded_size = msg.getData().getInt("size");
				String location = msg.getData().getString("location");
				String courseId = mpCourseId.get(oldUrl);
				String name = fileUrlName.get(oldUrl);

				// ProgressBar clamps progress to max, so a reported size at or above max satisfies
				// the completion test.
				progressBar.setProgress(downloaded_size);
				// E.g. 512000 of 2048000 gives 0.25, stored as 25 and shown as "25%".
				float comply = (float) downloaded_size
						/ (float) progressBar.getMax();
				int result = (int) (comply * 100);
				// Completion marks the queue row 100% and Contant.DOWNLOAD_OK, records the module
				// for the course, then encrypts the finished file in place.
				if (progressBar.getMax() == progressBar.getProgress()) {
					try {
						String sql = "update  fileDownloadQueue set fileDownload='"
								+ progressBar.getProgress()
								+ "',fileMax='"
								+ progressBar.getMax()
								+ "' ,progress='100%',downLoadType='"
								+ Contant.DOWNLOAD_OK
								+ "' WHERE downPath='"
								+ sqlLiteral(oldUrl) + "'   ";
						db.UpdateDownloadQueue(sql);
						Public.InsertProgressModuleDb(location, name, courseId);
						// stored encoded like every download; playback decodes a copy
						new FileEnDecryptManager().InitEncrypt(location + "/" + name.replace("mp4", Contant.CATCH_FILE));
					} catch (SQLException e) {
						e.printStackTrace();
					}
					txtbaifenlv.setText("100%");
					Toast.makeText(getApplicationContext(),
							ToastCode.getDownloaddownloadstart() + name
									+ ToastCode.getDownloaddownloadend(),
							Toast.LENGTH_LONG).show();

				} else {
					// Partial progress records bytes, max and the rounded-down percentage with
					// Contant.DOWNLOAD_START.
					String sql = "update  fileDownloadQueue set fileDownload='"
							+ progressBar.getProgress() + "',fileMax='"
							+ progressBar.getMax() + "' ,progress='" + result
							+ "%',downLoadType='" + Contant.DOWNLOAD_START
							+ "' WHERE downPath='" + sqlLiteral(oldUrl) + "'   ";
					db.UpdateDownloadQueue(sql);
					txtbaifenlv.setText(result + "%");
				}

				break;

			}
		}
	}
}
