package com.example.kxyaoshi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;
import com.example.kxyaoshi.dbmodule.fileDownloading;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.LoginHelper;

import server.Accounts;
import server.Courses;
import server.Media;

/** Job C4: downloads of course videos, their managers and offline playback of a download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	private static final String COURSE = "C1";
	private static final String[] TITLES = { "第一章 药物剂型与制剂", "第二章 药物的体内过程", "冲刺串讲 模拟试卷一" };
	private static final String[] ASSETS = { "5101", "5102", "5103" };

	@After
	public void fullSpeed() {
		Media.pace = 0;
	}

	@Test
	public void anAssetDownloadsToItsExactBytesStoredEncodedAndPlaysOffline() throws Exception {
		AppHost host = start();
		Activity course = host.top();
		download(host, course, 0);
		await(host, () -> type(0) == Contant.DOWNLOAD_OK);

		byte[] served = Media.video(Courses.videoUrl(ASSETS[0]));
		File stored = stored(0);
		assertEquals(served.length, stored.length());
		assertEquals(Integer.valueOf(served.length), row(0).getFileMax());
		assertFalse(java.util.Arrays.equals(served, Files.readAllBytes(stored.toPath())));
		assertArrayEquals(served, decoded(stored));
		assertEquals(0, DownLoadHelper.GatfileDownloadIngByPath(Courses.videoUrl(ASSETS[0])).size());

		// the manager lists it as done; play copies and decodes it, then the player opens the local path
		Activity manager = host.click(course.findViewById(R.id.downLoadList));
		assertTrue(manager instanceof CourseListAndDetailDowLoad);
		View icon = rowView(manager, 0).findViewById(R.id.btn_DownLoad_only);
		assertEquals(Contant.DOWNLOAD_TAG_PLAY, icon.getTag());
		Activity player = host.click(icon);
		assertTrue(player instanceof VideoNewActivity);
		assertEquals(stored.getParent() + "/" + TITLES[0] + ".mp4", player.getIntent().getStringExtra("url"));
		assertArrayEquals(served, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
				"kxyaoshi/SystemCourse.xml").toPath()));
	}

	@Test
	public void aPausedDownloadKeepsItsPartAndResumesToTheExactBytes() throws Exception {
		AppHost host = start();
		Media.pace = 150;
		Activity course = host.top();
		download(host, course, 0);
		Thread.sleep(500);
		// opening the manager pauses what runs: the part stays, and its thread row keeps the length
		Activity manager = host.click(course.findViewById(R.id.downLoadList));
		int part = partLength(0);
		assertTrue(part > 0 && part < Media.video(Courses.videoUrl(ASSETS[0])).length);
		assertEquals(Contant.DOWNLOAD_STOP, type(0));

		// start again from the row, pause it there, then let it run to its end
		View icon = rowView(manager, 0).findViewById(R.id.btn_DownLoad_only);
		icon.performClick();
		confirm();
		assertEquals(Contant.DOWNLOAD_TAG_START, icon.getTag());
		Thread.sleep(400);
		icon.performClick();
		assertEquals(Contant.DOWNLOAD_TAG_STOP, icon.getTag());
		host.settle();
		assertEquals(Contant.DOWNLOAD_STOP, type(0));
		int more = partLength(0);
		assertTrue(more > part && more < Media.video(Courses.videoUrl(ASSETS[0])).length);

		Media.pace = 0;
		icon.performClick();
		confirm();
		await(host, () -> type(0) == Contant.DOWNLOAD_OK);
		assertArrayEquals(Media.video(Courses.videoUrl(ASSETS[0])), decoded(stored(0)));
		assertEquals(Contant.DOWNLOAD_TAG_PLAY, icon.getTag());
	}

	@Test
	public void atMostTwoRunAtOnceAndTheNextStartsWhenOneEnds() throws Exception {
		AppHost host = start();
		Media.pace = 300;
		Activity course = host.top();
		for (int i = 0; i < 3; i++) {
			download(host, course, i);
		}
		// the third waits in the queue
		assertEquals(Contant.DOWNLOAD_ING, type(2));
		Activity manager = host.click(course.findViewById(R.id.downLoadList));

		manager.findViewById(R.id.btn_download_or_stop).performClick();
		confirm();
		assertTrue(ShadowToast.showedToast("正在下载课程"));
		int running = 0;
		for (int i = 0; i < 3; i++) {
			running += type(i) == Contant.DOWNLOAD_START ? 1 : 0;
		}
		assertEquals(2, running);
		assertEquals(Contant.DOWNLOAD_STOP, type(2));
		await(host, () -> type(0) == Contant.DOWNLOAD_OK && type(1) == Contant.DOWNLOAD_OK && type(2) == Contant.DOWNLOAD_OK);
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(Media.video(Courses.videoUrl(ASSETS[i])), decoded(stored(i)));
		}
	}

	@Test
	public void batchDeleteRemovesTheCheckedDownloadWithItsFileAndRows() throws Exception {
		AppHost host = start();
		Activity course = host.top();
		download(host, course, 0);
		download(host, course, 1);
		await(host, () -> type(0) == Contant.DOWNLOAD_OK && type(1) == Contant.DOWNLOAD_OK);
		Activity manager = host.click(course.findViewById(R.id.downLoadList));

		TextView cancel = (TextView) manager.findViewById(R.id.btn_download_cancel);
		host.click(cancel);
		View check = rowView(manager, 0).findViewById(R.id.img_down_select);
		assertEquals(View.VISIBLE, check.getVisibility());
		host.click(check);
		host.click(cancel);
		confirm();
		host.settle();
		assertFalse(stored(0).exists());
		assertTrue(stored(1).exists());
		assertEquals(null, row(0));
		assertEquals(1, new DownLoadHelper().SelectfileDownloadQueue().size());
		// the progress row goes too, so the asset no longer counts as downloaded
		List<ProgressModule> progress = DbHelper.GetInstance().getProgessDao().queryForAll();
		assertEquals(1, progress.size());
		assertEquals(TITLES[1], progress.get(0).getCourse_name());
	}

	/** Signed in as a user of the 西药 major (courses C1 and C2), the texts loaded, on C1's course screen. */
	private static AppHost start() {
		AppHost host = new AppHost();
		host.launch(SplashActivity.class);
		Accounts accounts = ReflectionHelpers.getField(host.server, "accounts");
		Accounts.User user = accounts.user("1370000" + (int) (1000 + Math.random() * 9000));
		user.yaoType = "0";
		// as the app's login keeps it: the one row of the signed-in user
		DbHelper.GetInstance().Deletedb(user.phone);
		DbHelper.GetInstance().Insertdb(user.phone, "0", user.id, accounts.newSession(user), "100", "", "1");
		LoginHelper.setLoginValue(host.app, true);
		android.content.Intent intent = new android.content.Intent(host.app, CourseListAndDetail.class);
		intent.putExtra("couseId", COURSE);
		intent.putExtra("courseName", "药学专业知识（一）");
		assertTrue(host.launch(intent) instanceof CourseListAndDetail);
		return host;
	}

	/** Taps 下载 on the asset's row (on mobile data: confirms) and waits until its queue row is there. */
	private static void download(AppHost host, Activity course, int asset) {
		TextView button = null;
		ExpandableListView list = (ExpandableListView) course.findViewById(R.id.expandableListView);
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount() && button == null; g++) {
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				View child = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
				TextView downLoad = (TextView) child.findViewById(R.id.downLoad);
				if (TITLES[asset].equals(downLoad.getTag())) {
					button = downLoad;
				}
			}
		}
		assertEquals("下载", button.getText().toString().trim());
		button.performClick();
		confirm();
		for (int i = 0; i < 200 && row(asset) == null; i++) {
			ShadowLooper.idleMainLooper();
			pause(20);
		}
		assertEquals("正在下载", button.getText().toString());
	}

	private static void confirm() {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void await(AppHost host, BooleanSupplier done) {
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			host.settle();
			pause(100);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static fileDownloadQueue row(int asset) {
		List<fileDownloadQueue> rows = new DownLoadHelper().SelectfileDownloadQueueBuPath(Courses.videoUrl(ASSETS[asset]));
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static Integer type(int asset) {
		fileDownloadQueue row = row(asset);
		return row == null ? null : row.getDownLoadType();
	}

	/** The bytes a paused download has: the length its thread row keeps. */
	private static int partLength(int asset) {
		List<fileDownloading> rows = DownLoadHelper.GatfileDownloadIngByPath(Courses.videoUrl(ASSETS[asset]));
		assertEquals(1, rows.size());
		return rows.get(0).getDownLength();
	}

	private static File stored(int asset) {
		return new File(Environment.getExternalStorageDirectory(), "kxyaoshi/" + COURSE + "/" + TITLES[asset] + ".xml");
	}

	/** A decoded copy of the stored file, as the app makes one before playing it. */
	private static byte[] decoded(File stored) throws Exception {
		File copy = File.createTempFile("decoded", ".xml");
		Files.copy(stored.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		new FileEnDecryptManager().InitEncrypt(copy.getPath());
		return Files.readAllBytes(copy.toPath());
	}

	/** The manager's row of the asset's download. */
	private static View rowView(Activity manager, int asset) {
		ListView list = (ListView) manager.findViewById(R.id.course_chapter_list_download_kaixinyaoshi);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.tv_resouce_name);
			if ((TITLES[asset] + ".mp4").equals(name.getText().toString())) {
				rows.add(row);
			}
		}
		assertEquals(1, rows.size());
		return rows.get(0);
	}
}
