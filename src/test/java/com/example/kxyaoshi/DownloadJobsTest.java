/*
 * Drives the app's download flows end to end under Robolectric. Each test signs in through
 * AppHost, opens a course or chapter screen and taps its download controls. It then checks the
 * queue, thread and progress rows through DownLoadHelper and DbHelper, and the file stored on
 * external storage. Media.pace is static and slows the served video so a run can be caught
 * part-way. Helpers confirm dialogs and poll with await until a queue row reaches a state. They
 * also decode a stored file with FileEnDecryptManager to compare it with the bytes Media serves
 * for the asset's URL.
 */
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

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kxyaoshi.constant.Constant;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;
import com.example.kxyaoshi.dbmodule.fileDownloading;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.HttpUtil;

import server.Courses;
import server.Media;

/** Downloads of course videos, their managers, offline playback of a download, and the older course screens. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	/**
	 * Passed as the course id in every intent, and used as the folder under kxyaoshi/ where stored
	 * files land.
	 */
	private static final String COURSE = "C1";
	/**
	 * Entry i names the file of ASSETS[i]: it is stored as TITLE + ".xml" and listed as TITLE +
	 * ".mp4". Rows are found by these exact strings, so both arrays must keep the same length and
	 * order.
	 */
	private static final String[] TITLES = { "第一章 药物剂型与制剂", "第二章 药物的体内过程", "冲刺串讲 模拟试卷一" };
	private static final String[] ASSETS = { "5101", "5102", "5103" };

	@After
	public void fullSpeed() {
		// pace is a static field, so a throttled test would slow every later test unless it is
		// zeroed here.
		Media.pace = 0;
	}

	@Test
	public void anAssetDownloadsToItsExactBytesStoredEncodedAndPlaysOffline() throws Exception {
		AppHost host = start();
		Activity course = host.top();
		download(host, course, 0);
		// await polls at most 40 times with 100 ms sleeps, so the whole download must end within
		// about four seconds plus settle time.
		await(host, () -> type(0) == Contant.DOWNLOAD_OK);

		byte[] served = Media.video(Courses.videoUrl(ASSETS[0]));
		File stored = stored(0);
		// The stored file has the served length but different bytes, which shows it is encoded on
		// disk; only a decoded copy equals the served bytes.
		assertEquals(served.length, stored.length());
		assertEquals(Integer.valueOf(served.length), row(0).getFileMax());
		assertFalse(java.util.Arrays.equals(served, Files.readAllBytes(stored.toPath())));
		assertArrayEquals(served, decoded(stored));
		// A finished download leaves no thread rows for its URL.
		assertEquals(0, DownLoadHelper.GatfileDownloadIngByPath(Courses.videoUrl(ASSETS[0])).size());

		// the manager lists it as done; play copies and decodes it, then the player opens the local path
		Activity manager = host.click(course.findViewById(R.id.downLoadList));
		assertTrue(manager instanceof CourseListAndDetailDowLoad);
		View icon = rowView(manager, 0).findViewById(R.id.btn_DownLoad_only);
		assertEquals(Contant.DOWNLOAD_TAG_PLAY, icon.getTag());
		Activity player = host.click(icon);
		assertTrue(player instanceof VideoNewActivity);
		// The player gets the .mp4 name in the stored folder, while the decoded bytes are written
		// to SystemCourse.xml, as the next assertion checks.
		assertEquals(stored.getParent() + "/" + TITLES[0] + ".mp4", player.getIntent().getStringExtra("url"));
		assertArrayEquals(served, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
				"kxyaoshi/SystemCourse.xml").toPath()));
	}

	@Test
	public void aPausedDownloadKeepsItsPartAndResumesToTheExactBytes() throws Exception {
		AppHost host = start();
		Media.pace = 250;
		Activity course = host.top();
		download(host, course, 0);
		// With pace 250, half a second lets some bytes arrive but not all of them, so a part is
		// left.
		Thread.sleep(500);
		// opening the manager pauses what runs: the part stays, and its thread row keeps the length
		Activity manager = host.click(course.findViewById(R.id.downLoadList));
		// partLength fails unless exactly one thread row exists for the URL.
		int part = partLength(0);
		assertTrue(part > 0 && part < Media.video(Courses.videoUrl(ASSETS[0])).length);
		assertEquals(Contant.DOWNLOAD_STOP, type(0));

		// start again from the row, pause it there, then let it run to its end
		View icon = rowView(manager, 0).findViewById(R.id.btn_DownLoad_only);
		icon.performClick();
		// Restarting a stopped row shows a dialog that must be accepted before the icon's tag
		// turns to START.
		confirm();
		assertEquals(Contant.DOWNLOAD_TAG_START, icon.getTag());
		Thread.sleep(600);
		icon.performClick();
		assertEquals(Contant.DOWNLOAD_TAG_STOP, icon.getTag());
		// settle lets the stop reach the database before its type is read.
		host.settle();
		assertEquals(Contant.DOWNLOAD_STOP, type(0));
		int more = partLength(0);
		// The kept length only grows across the pause and the resume, and it still stays short of
		// the whole file.
		assertTrue(more > part && more < Media.video(Courses.videoUrl(ASSETS[0])).length);

		// Unthrottled so the last run can finish within await's limit.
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

		// Opening the manager paused every run, so this button now starts them all again.
		manager.findViewById(R.id.btn_download_or_stop).performClick();
		confirm();
		assertTrue(ShadowToast.showedToast("正在下载课程"));
		int running = 0;
		for (int i = 0; i < 3; i++) {
			running += type(i) == Contant.DOWNLOAD_START ? 1 : 0;
		}
		// Exactly two rows may reach START; the third must stay STOP, which shows the limit of
		// two.
		assertEquals(2, running);
		assertEquals(Contant.DOWNLOAD_STOP, type(2));
		// the same button now stops them all, and then starts them again
		Button all = (Button) manager.findViewById(R.id.btn_download_or_stop);
		assertEquals("全部暂停", all.getText().toString());
		all.performClick();
		confirm();
		host.settle();
		for (int i = 0; i < 3; i++) {
			assertEquals(Contant.DOWNLOAD_STOP, type(i));
		}
		// With no pace, all three can only finish if the third starts as soon as one of the first
		// two ends.
		Media.pace = 0;
		all.performClick();
		confirm();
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
		// The first tap on cancel enters select mode and shows the check boxes. The second tap,
		// with one row checked, deletes that row after the dialog.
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
		// Only the unchecked asset's queue row is left.
		assertEquals(1, new DownLoadHelper().SelectfileDownloadQueue().size());
		// the progress row goes too, so the asset no longer counts as downloaded
		List<ProgressModule> progress = DbHelper.GetInstance().getProgessDao().queryForAll();
		assertEquals(1, progress.size());
		assertEquals(TITLES[1], progress.get(0).getCourse_name());
	}

	@Test
	public void onWifiAChapterDownloadsAndItsManagerTabPlaysAndDeletesIt() throws Exception {
		// start0 stays off the course screen, so the chapter screen is launched directly.
		AppHost host = start0();
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) host.app
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED);
		// With Wi-Fi active, no data warning is shown, so no confirm follows the tap.
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
		// a card with 1 GB free
		org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
		android.content.Intent intent = new android.content.Intent(host.app, CourseChapterNewActivity.class);
		intent.putExtra("courseId", COURSE);
		intent.putExtra("courseName", "药学专业知识（一）");
		Activity chapters = host.launch(intent);
		ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.course_detail_ExpandableListView);
		// Calling getChildView with no convertView builds a fresh row, wired with its own click
		// handler.
		TextView download = (TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list)
				.findViewById(R.id.btn_download);
		download.performClick();
		await(host, () -> type(0) == Contant.DOWNLOAD_OK);
		assertEquals("100%", download.getText().toString());
		assertArrayEquals(Media.video(Courses.videoUrl(ASSETS[0])), decoded(stored(0)));

		((android.widget.TabHost) chapters.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		host.settle();
		View icon = rowView(chapters, R.id.course_chapter_list_download, 0).findViewById(R.id.btn_DownLoad_only);
		assertTrue(host.click(icon) instanceof VideoNewActivity);
		assertEquals(stored(0).getParent() + "/" + TITLES[0] + ".mp4", host.top().getIntent().getStringExtra("url"));
		host.back();
		View row = rowView(chapters, R.id.course_chapter_list_download, 0);
		// The delete cell is found by its 删除 text among the siblings of the name view, not by an
		// id.
		ViewGroup cells = (ViewGroup) row.findViewById(R.id.tv_resouce_name).getParent();
		for (int i = 0; i < cells.getChildCount(); i++) {
			if ("删除".equals(cells.getChildAt(i) instanceof TextView ? ((TextView) cells.getChildAt(i)).getText().toString() : "")) {
				host.click(cells.getChildAt(i));
				break;
			}
		}
		assertFalse(stored(0).exists());
		assertEquals(null, row(0));
		assertEquals(0, DbHelper.GetInstance().getProgessDao().queryForAll().size());
	}

	@Test
	public void theOlderDownloadListShowsEveryCourseAndDownloadsInThreeRangedParts() throws Exception {
		AppHost host = start();
		Media.pace = 300;
		Activity course = host.top();
		for (int i = 0; i < 3; i++) {
			download(host, course, i);
		}
		assertEquals(Contant.DOWNLOAD_ING, type(2));
		Activity list = host.launch(new android.content.Intent(host.app, CourseChapterDownLoadActivity.class));
		assertEquals(3, ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount());

		View row = oldRowView(list, 2);
		// Tapping the queued third row starts it, and all three then run to their end.
		host.click(row.findViewById(R.id.btn_DownLoad_only));
		await(host, () -> type(0) == Contant.DOWNLOAD_OK && type(1) == Contant.DOWNLOAD_OK && type(2) == Contant.DOWNLOAD_OK);
		assertArrayEquals(Media.video(Courses.videoUrl(ASSETS[2])), decoded(stored(2)));
		assertEquals("100%", ((TextView) row.findViewById(R.id.baifenlv)).getText().toString());

		// delete takes the file and the rows
		View delete = null;
		ViewGroup cells = (ViewGroup) oldRowView(list, 0).findViewById(R.id.tv_resouce_name).getParent();
		for (int i = 0; i < cells.getChildCount(); i++) {
			// Only a Button whose text is 删除 counts; if several match, the last one is kept.
			if (cells.getChildAt(i) instanceof android.widget.Button && "删除".equals(((TextView) cells.getChildAt(i)).getText().toString())) {
				delete = cells.getChildAt(i);
			}
		}
		host.click(delete);
		assertFalse(stored(0).exists());
		assertEquals(null, row(0));
	}

	@Test
	public void aFileTheChapterScreenQueuedDownloadsInFullFromTheCourseScreen() throws Exception {
		AppHost host = start();
		byte[] served = Media.video(Courses.videoUrl(ASSETS[0]));
		// its queue row, as the chapter screen's download keeps it: no cloud id, the length it probed
		new DownLoadHelper().InsertDownloadQueue(TITLES[0] + ".mp4", Courses.videoUrl(ASSETS[0]), "药学专业知识（一）", COURSE, served.length, "");
		// downloadButton asserts the button still reads 下载, although a queue row already exists.
		downloadButton(host.top(), 0).performClick();
		confirm();
		await(host, () -> type(0) == Contant.DOWNLOAD_OK);
		assertArrayEquals(served, decoded(stored(0)));
	}

	@Test
	public void aChapterLeftDownloadingAsksToRestartOnceNotOnEveryRedraw() throws Exception {
		AppHost host = start0();
		// The row is queued with length 100 and no thread running, so the chapter screen finds a
		// download that was left running.
		new DownLoadHelper().InsertDownloadQueue(TITLES[0] + ".mp4", Courses.videoUrl(ASSETS[0]), "药学专业知识（一）", COURSE, 100, "");
		android.content.Intent intent = new android.content.Intent(host.app, CourseChapterNewActivity.class);
		intent.putExtra("courseId", COURSE);
		intent.putExtra("courseName", "药学专业知识（一）");
		ExpandableListView list = (ExpandableListView) host.launch(intent).findViewById(R.id.course_detail_ExpandableListView);
		// drawn again, as on scrolling or expanding
		list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		host.settle();
		int asked = 0;
		for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			// ShadowDialog keeps every dialog shown in the test, so only alert dialogs with this
			// exact warning are counted.
			if (dialog instanceof AlertDialog && "当前不在WiFi网络，会产生流量费用，是否下载？"
					.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				asked++;
			}
		}
		assertEquals(1, asked);
	}

	@Test
	public void dailaiOpensEmptyAndTheOldCatalogueFragmentTellsThePlaceholderUserHasNoCourse() throws Exception {
		AppHost host = start0();
		Activity dailai = host.launch(Dailai.class);
		assertTrue(dailai instanceof Dailai);
		((android.support.v4.app.FragmentActivity) dailai).getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new com.example.kxyaoshi.fragment.CourseFragment()).commit();
		host.settle();
		assertEquals("您尚未购买该课程", ShadowToast.getTextOfLatestToast());
		ExpandableListView catalogue = (ExpandableListView) dailai.findViewById(R.id.expandableListView);
		// No adapter is set on the catalogue when the user has no course.
		assertEquals(null, catalogue.getExpandableListAdapter());
	}

	@Test
	public void theOlderChapterScreenOpensAChapterAndDownloadsItsVideoAfterTheDataWarning() throws Exception {
		AppHost host = start0();
		android.content.Intent intent = new android.content.Intent(host.app, CourseChapterActivity.class);
		intent.putExtra("courseId", COURSE);
		intent.putExtra("courseName", "药学专业知识（一）");
		Activity chapters = host.launch(intent);
		// The action bar title comes from the courseName extra.
		assertEquals("药学专业知识（一）", chapters.getActionBar().getTitle());
		ListView list = (ListView) chapters.findViewById(R.id.course_detail_list);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals(TITLES[0], ((TextView) row.findViewById(R.id.course_name)).getText().toString());
		// An item click reveals that row's operations panel.
		list.performItemClick(row, 0, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.operations).getVisibility());

		// on mobile data the first tap only warns; once allowed, the next tap downloads
		View download = row.findViewById(R.id.btn_download);
		download.performClick();
		confirm();
		// Accepting the first warning only records consent; no queue row is made until the next
		// tap.
		assertEquals(null, row(0));
		download.performClick();
		await(host, () -> type(0) == Contant.DOWNLOAD_OK);
		assertArrayEquals(Media.video(Courses.videoUrl(ASSETS[0])), decoded(stored(0)));
		assertEquals("100%", ((TextView) download).getText().toString());

		// offline, 播放 plays the download: the player gets its decoded copy
		shadowOf((android.net.ConnectivityManager) host.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		File copy = new File(Environment.getExternalStorageDirectory(), "kxyaoshi/SystemCourse.xml");
		// The media info is registered for the decoded copy's path so ShadowMediaPlayer can
		// prepare it: 90000 ms long, prepared after a 200 ms delay.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(host.app,
				android.net.Uri.parse(copy.getPath())), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(90000, 200));
		assertTrue(host.click(row.findViewById(R.id.btn_play)) instanceof VideoNewActivity);
		assertArrayEquals(Media.video(Courses.videoUrl(ASSETS[0])), Files.readAllBytes(copy.toPath()));

		// The home item must finish the screen.
		chapters.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
		assertTrue(chapters.isFinishing());
	}

	/** The texts loaded, signed in as a user of the 西药 major (courses C1 and C2). */
	private static AppHost start0() throws Exception {
		AppHost host = new AppHost();
		// the texts of the version XML, as the start screen sets them
		PullPraserService.parseMessageCode(HttpUtil.doGet(Constant.YINYONGBAO));
		host.loginAs("13700001111", "0");
		return host;
	}

	/** Signed in as a user of the 西药 major (courses C1 and C2), the texts loaded, on C1's course screen. */
	private static AppHost start() throws Exception {
		AppHost host = start0();
		android.content.Intent intent = new android.content.Intent(host.app, CourseListAndDetail.class);
		// The course screen reads the key "couseId", while the chapter screens are given
		// "courseId".
		intent.putExtra("couseId", COURSE);
		intent.putExtra("courseName", "药学专业知识（一）");
		assertTrue(host.launch(intent) instanceof CourseListAndDetail);
		return host;
	}

	/** Taps 下载 on the asset's row (on mobile data: confirms) and waits until its queue row is there. */
	private static void download(AppHost host, Activity course, int asset) {
		TextView button = downloadButton(course, asset);
		button.performClick();
		confirm();
		// Waits up to 200 rounds of 20 ms, about four seconds, for the queue row. The assertion
		// after it fails if the button never changed text.
		for (int i = 0; i < 200 && row(asset) == null; i++) {
			ShadowLooper.idleMainLooper();
			pause(20);
		}
		assertEquals("正在下载", button.getText().toString());
	}

	/** The 下载 button of the asset's row on the course screen. */
	private static TextView downloadButton(Activity course, int asset) {
		TextView button = null;
		ExpandableListView list = (ExpandableListView) course.findViewById(R.id.expandableListView);
		// A row matches when the download view's tag equals the title. If nothing matches, button
		// stays null and the text check throws.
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
		return button;
	}

	/**
	 * Idles the main looper so the dialog is shown, presses its positive button, then idles again
	 * so the click's posted work runs. It fails if the latest dialog is not showing.
	 */
	private static void confirm() {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Settles the host and sleeps 100 ms per round, for at most 40 rounds, then asserts the
	 * condition holds.
	 */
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
			// Turns an interrupt into an unchecked exception so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the first queue row for the asset's URL, or null when there is none, which tests use
	 * for "not queued" and "deleted".
	 */
	private static fileDownloadQueue row(int asset) {
		List<fileDownloadQueue> rows = new DownLoadHelper().SelectfileDownloadQueueBuPath(Courses.videoUrl(ASSETS[asset]));
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Null when the asset has no queue row.
	 */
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
		// Stored files use the .xml name, not the .mp4 name shown in the lists.
		return new File(Environment.getExternalStorageDirectory(), "kxyaoshi/" + COURSE + "/" + TITLES[asset] + ".xml");
	}

	/** A decoded copy of the stored file, as the app makes one before playing it. */
	private static byte[] decoded(File stored) throws Exception {
		// The decode runs on a temp copy, so the stored file stays encoded for later checks. As
		// the first test shows, the same InitEncrypt call turns the stored bytes back into the
		// served ones.
		File copy = File.createTempFile("decoded", ".xml");
		Files.copy(stored.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		new FileEnDecryptManager().InitEncrypt(copy.getPath());
		return Files.readAllBytes(copy.toPath());
	}

	/** The older list's row of the asset's download. */
	private static View oldRowView(Activity list, int asset) {
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		// Only the children the ListView has laid out are searched, and the first match is
		// returned.
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.tv_resouce_name);
			if ((TITLES[asset] + ".mp4").equals(name.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row of " + TITLES[asset]);
	}

	/** The manager's row of the asset's download. */
	private static View rowView(Activity manager, int asset) {
		// The manager's rows live in the course_chapter_list_download_kaixinyaoshi list.
		return rowView(manager, R.id.course_chapter_list_download_kaixinyaoshi, asset);
	}

	private static View rowView(Activity manager, int listId, int asset) {
		ListView list = (ListView) manager.findViewById(listId);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.tv_resouce_name);
			if ((TITLES[asset] + ".mp4").equals(name.getText().toString())) {
				rows.add(row);
			}
		}
		// Exactly one laid-out row may carry the title, so a duplicated row fails here.
		assertEquals(1, rows.size());
		return rows.get(0);
	}
}
