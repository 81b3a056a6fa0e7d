package com.example.kxyaoshi;

import static com.example.kxyaoshi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.kxyaoshi.adapter.mMediaController;
import com.example.kxyaoshi.entity.Content;
import com.example.kxyaoshi.module.CourseChapterModule;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.XmlUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import server.Accounts;
import server.Accounts.User;

/**
 * The AppHost constructor resets the statics the app keeps (the database instance, the task
 * service), so each test starts from a new install.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

	private static final String VIDEO_5101 = "http://media.example/video/5101.mp4";

	/** The 考试 tab of a logged-in user: days to the exam, member flag, the cards, the headline, refresh, actions. */
	@Test
	public void myCoursesTabShowsTheUsersCardsAndHeadlineAndRefreshes() throws Exception {
		AppHost host = host();
		// The login comes before the launch, so MainActivity is created with the Users row and the
		// login flags already saved.
		User user = login(host, "13800000501", "0");
		// launch settles and returns MainActivity; tab starts the current tab's screen as its
		// child, which Robolectric's TabHost does not do on its own.
		Activity study = host.tab((MainActivity) host.launch(MainActivity.class));
		// The first child of logincontent is the pull-to-refresh view; getRefreshableView gives
		// the ListView inside it.
		ListView list = (ListView) ((PullToRefreshBase<?>) ((ViewGroup) study.findViewById(R.id.logincontent)).getChildAt(0))
				.getRefreshableView();
		View head = list.getAdapter().getView(0, null, list);
		List<String> texts = rows(list);
		assertTrue(texts.contains("距离考试" + Accounts.examDays() + "天"));
		assertTrue(texts.contains("开心头条今年执业药师考试时间确定"));
		assertTrue(texts.contains("西药 药学专业知识（一）精讲班"));
		assertTrue(texts.contains("2099-12-31"));
		assertTrue(texts.contains("西药 药事管理与法规（往期班）"));
		assertFalse(texts.contains("中药 中药学专业知识（一）精讲班"));
		assertEquals(R.drawable.huyuan, shadowOf(((ImageView) head.findViewById(R.id.manstate)).getDrawable()).getCreatedFromResId());

		// The headline opens the web screen with the headline's page and an isApp=1 parameter
		// appended.
		host.click(head.findViewById(R.id.linearlogin));
		assertEquals("http://www.portal.example/kaixin/30002.shtml?isApp=1",
				host.top().getIntent().getStringExtra("showUrl"));
		host.back();

		// a pull from the top asks again: the user has chosen the other major meanwhile
		user.yaoType = "1";
		((PullToRefreshBase<?>) list.getParent()).setRefreshing();
		// setRefreshing fires the refresh listener; settle lets the request return and the list
		// fill again.
		host.settle();
		// The list is looked up again rather than reused, so the assertions read whatever view
		// logincontent holds after the refresh.
		list = (ListView) ((PullToRefreshBase<?>) ((ViewGroup) study.findViewById(R.id.logincontent)).getChildAt(0))
				.getRefreshableView();
		texts = rows(list);
		assertTrue(texts.contains("中药 中药学专业知识（一）精讲班"));
		assertFalse(texts.contains("西药 药学专业知识（一）精讲班"));

		View card = list.getAdapter().getView(1, null, list);
		host.click(card.findViewById(R.id.bottonmockitem));
		// The mock-exam button only shows a toast: nothing is started, and the top screen stays
		// the tab.
		assertEquals("暂时还没有开放", ShadowToast.getTextOfLatestToast());
		Activity listen = host.click(card.findViewById(R.id.buttonlistenclass));
		assertTrue(listen instanceof CourseListAndDetail);
		// The clicked card passes its course, C4, in the couseId extra.
		assertEquals("C4", listen.getIntent().getStringExtra("couseId"));
		assertEquals("中药学专业知识（一）", text(listen, R.id.name_txt));
	}

	/** A course's content and intro; an asset's address from the server, played with the controller. */
	@Test
	public void anAssetOfTheCourseContentPlaysWithTheController() throws Exception {
		AppHost host = host();
		// Wi-Fi keeps the player from asking about mobile data, which onMobileDataPlayingAsksFirst
		// shows happening without it.
		wifi(host);
		login(host, "13800000502", "0");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(VIDEO_5101)),
				new ShadowMediaPlayer.MediaInfo(90000, 200));
		Activity detail = host.launch(new Intent(host.app, CourseListAndDetail.class).putExtra("couseId", "C1")
				.putExtra("courseName", "药学专业知识（一）"));
		assertEquals("依据最新考试大纲，系统讲解药物剂型与制剂、药物的体内过程等考点。", text(detail, R.id.txtDetail));
		ViewPager pages = (ViewPager) detail.findViewById(R.id.viewpager);
		// The intro tab moves the pager to page 1; setting page 0 afterwards checks that a swipe
		// back also recolours the content tab.
		host.click(R.id.detailerelative);
		assertEquals(1, pages.getCurrentItem());
		pages.setCurrentItem(0); // a swipe back to the content marks its tab
		host.settle();
		assertEquals(detail.getResources().getColor(R.color.blue), ((TextView) detail.findViewById(R.id.textcourse)).getCurrentTextColor());
		ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.expandableListView);
		ExpandableListAdapter content = list.getExpandableListAdapter();
		assertEquals(2, content.getGroupCount());
		// Group 1 is the second content of the course, its title followed by its date.
		assertEquals("冲刺串讲班(2024-08-01)", AppHost.texts(content.getGroupView(1, true, null, list)).get(0));
		View asset = content.getChildView(0, 0, false, null, list);
		// A child row shows the asset title, its length and the download label.
		assertEquals("[第一章 药物剂型与制剂, 12:30, 下载]", AppHost.texts(asset).toString());

		Activity video = host.click(asset.findViewById(R.id.shortTitle));
		assertTrue(video instanceof VideoNewActivity);
		assertEquals(VIDEO_5101, video.getIntent().getStringExtra("url"));
		// Until the surface exists, nothing has been prepared, so the loading text is still shown.
		assertTrue(host.screen().contains("正在加载..."));
		// createSurface moves the clock by 500 ms, past the 200 ms preparation delay, so the
		// player is prepared and starts playing.
		createSurface(video, R.id.videoSurface);
		mMediaController.MediaPlayerControl player = (mMediaController.MediaPlayerControl) video;
		assertTrue(player.isPlaying());
		assertFalse(host.screen().contains("正在加载..."));
		assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// a tap on the picture shows the controller: pause and play, seek, full screen (while the video plays its
		// timer ticks each second, so the looper is run directly rather than waiting for the app to be quiet)
		tap(video.findViewById(R.id.videoSurface));
		// The controller's first child is its bar. By index: 0 is play/pause, 2 the seek bar, 3
		// the duration text, 4 the full-screen button.
		ViewGroup bar = (ViewGroup) controller(video).getChildAt(0);
		tap(bar.getChildAt(0));
		assertFalse(player.isPlaying());
		tap(bar.getChildAt(0));
		assertTrue(player.isPlaying());
		SeekBar seek = (SeekBar) bar.getChildAt(2);
		// Calls the listener directly with fromUser true, as a drag would. The assertion expects
		// progress 500 to land at 45000 ms of 90000, so the bar's 1000 steps span the whole
		// length.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
		// idle runs the posted work without moving the clock, so the ticking timer does not carry
		// the position on.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(String.valueOf(player.getCurrentPosition()), Math.abs(player.getCurrentPosition() - 45000) < 1000);
		// 90000 ms shown as minutes and seconds is 01:30.
		assertEquals("01:30", ((TextView) bar.getChildAt(3)).getText().toString());
		assertEquals("全屏", ((Button) bar.getChildAt(4)).getText().toString());

		// back finishes the player; AppHost resumes the detail screen below it.
		host.back();
		assertTrue(host.top() instanceof CourseListAndDetail);

		// the screen made anew (turned, or its process restored): its pages come back with their course
		List<ActivityController<?>> screens = ReflectionHelpers.getField(host, "stack");
		Activity turned = (Activity) screens.get(screens.size() - 1).recreate().get();
		host.settle();
		// The new instance must load its course again, using only the intent's extras.
		assertEquals("依据最新考试大纲，系统讲解药物剂型与制剂、药物的体内过程等考点。", text(turned, R.id.txtDetail));
		assertEquals(2, ((ExpandableListView) turned.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());
	}

	/** The catalogue with its banner, then a course's chapters: play online, practise, wrong questions. */
	@Test
	public void theCatalogueOpensAChaptersVideoPracticeAndWrongQuestions() throws Exception {
		AppHost host = host();
		wifi(host);
		User user = login(host, "13800000503", "0");
		host.server.answers.addWrong(user.id, "100301", "1003");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(VIDEO_5101)),
				new ShadowMediaPlayer.MediaInfo(90000, 200));
		Activity catalogue = host.launch(KeChengActivityNew.class);
		GridView grid = (GridView) catalogue.findViewById(android.R.id.list);
		List<String> cards = rows(grid);
		assertTrue(cards.contains("药学专业知识（一）"));
		assertTrue(cards.contains("王老师"));
		assertTrue(cards.contains("药学综合知识与技能"));
		ViewPager banner = (ViewPager) catalogue.findViewById(R.id.vp);
		// Two banner pages; page 0's click carries that item's page path and title.
		assertEquals(2, banner.getAdapter().getCount());
		Activity news = host.click(banner.getChildAt(0));
		assertTrue(news instanceof ZiXunDetailActivity);
		assertEquals("/kaixin/31001.shtml", news.getIntent().getStringExtra("contentHtmlUrl"));
		assertEquals("精讲班限时开放", news.getIntent().getStringExtra("title"));
		host.back();

		// The grid is never laid out, so a freshly built view stands in for the tapped card at
		// position 0.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity chapters = host.settle();
		assertTrue(chapters instanceof CourseChapterNewActivity);
		ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.course_detail_ExpandableListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		// A group row shows the chapter's number, title and length.
		assertEquals("[01, 第一章 药物剂型与制剂, 12:30]", AppHost.texts(adapter.getGroupView(0, false, null, list)).toString());

		View child = adapter.getChildView(0, 0, true, null, list);
		adapter.getChildView(2, 0, true, null, list);
		Activity video = host.click(child.findViewById(R.id.btn_play));
		assertTrue(video instanceof VideoNewActivity);
		assertEquals(VIDEO_5101, video.getIntent().getStringExtra("url"));
		host.back();
		assertTrue(host.click(child.findViewById(R.id.btn_favourite)) instanceof WrongQuestionInTest);
		assertEquals("1003", host.top().getIntent().getStringExtra("examid"));
		host.back();
		// the practice paper is another job's screen: the intent the app sends is enough here
		child.findViewById(R.id.btn_practice).performClick();
		Intent practice = shadowOf(host.app).getNextStartedActivity();
		assertEquals(TestPaperActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals("6", practice.getStringExtra("questiontype"));
		assertEquals("1003", practice.getStringExtra("examid"));
	}

	/** Logged out on a first run, the 考试 tab shows the headline from the stand-in and the way to log in. */
	@Test
	public void loggedOutTheTabShowsTheHeadlineAndNoCourses() throws Exception {
		AppHost host = host();
		// No login here, so the tab is built in its logged-out form.
		Activity study = host.tab((MainActivity) host.launch(MainActivity.class));
		List<String> texts = AppHost.texts(study.getWindow().getDecorView());
		assertTrue(texts.contains("开心头条今年执业药师考试时间确定"));
		assertTrue(texts.contains("随便看看"));
		// The countdown belongs to the logged-in header only.
		assertFalse(texts.toString().contains("距离考试"));
		host.click(study.findViewById(R.id.headlinear));
		assertTrue(host.top() instanceof PublicWebViewActivity);
		assertEquals("http://www.portal.example/kaixin/30002.shtml?isApp=1", host.top().getIntent().getStringExtra("showUrl"));
	}

	/** A user who has chosen no major owns no course: not a member, no cards, the header alone; offline, no action. */
	@Test
	public void withoutCoursesTheMemberFlagIsOffAndOfflineTheCardsDoNothing() throws Exception {
		AppHost host = host();
		login(host, "13800000504", "2");
		Activity study = host.tab((MainActivity) host.launch(MainActivity.class));
		// With major "2" the tab holds just the header view, with no pull-to-refresh list around
		// it.
		View only = ((ViewGroup) study.findViewById(R.id.logincontent)).getChildAt(0);
		assertTrue(AppHost.texts(only).contains("距离考试" + Accounts.examDays() + "天"));
		assertEquals(R.drawable.nohuyuan, shadowOf(((ImageView) only.findViewById(R.id.manstate)).getDrawable()).getCreatedFromResId());

		// A second login on the same host replaces the device's user; launching again builds a new
		// MainActivity with that user.
		login(host, "13800000505", "1");
		study = host.tab((MainActivity) host.launch(MainActivity.class));
		ListView list = (ListView) ((PullToRefreshBase<?>) ((ViewGroup) study.findViewById(R.id.logincontent)).getChildAt(0))
				.getRefreshableView();
		View card = list.getAdapter().getView(1, null, list);
		// A null active network is no connection; the click then starts nothing, so the top stays
		// MainActivity and a toast explains.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(host.click(card.findViewById(R.id.buttonlistenclass)) instanceof MainActivity);
		assertEquals("请先连接上网络再试", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The catalogue leaves out the content of an expired course (DateInfo.CompareDate), keeps each user's list in
	 * his own cache, shows it offline with the network notice, and a pull fetches it anew; the server hands out
	 * no videos of an expired course.
	 */
	@Test
	public void theCatalogueHidesExpiredCoursesAndIsCachedPerUser() throws Exception {
		AppHost host = host();
		login(host, "13800000506", "0");
		List<String> cards = rows((GridView) host.launch(KeChengActivityNew.class).findViewById(android.R.id.list));
		assertTrue(cards.contains("药学专业知识（一）"));
		assertFalse(cards.contains("药事管理与法规"));
		// C3 is expired, so its intro still shows but no content group is listed.
		Activity expired = host.launch(new Intent(host.app, CourseListAndDetail.class).putExtra("couseId", "C3"));
		assertEquals("往期课程：药品管理法律法规的重点条文解读。", text(expired, R.id.txtDetail));
		assertEquals(0, ((ExpandableListView) expired.findViewById(R.id.expandableListView)).getExpandableListAdapter().getGroupCount());

		login(host, "13800000507", "1");
		Activity catalogue = host.launch(KeChengActivityNew.class);
		assertTrue(rows((GridView) catalogue.findViewById(android.R.id.list)).contains("中药学专业知识（一）"));
		User user = host.server.accounts.user("13800000507");
		// The server now answers with the other major, but with the network off the catalogue
		// comes from this user's cache and keeps the old course.
		user.yaoType = "0";
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		catalogue = host.launch(KeChengActivityNew.class);
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(rows((GridView) catalogue.findViewById(android.R.id.list)).contains("中药学专业知识（一）"));

		wifi(host);
		((PullToRefreshBase<?>) catalogue.findViewById(R.id.course_list)).setRefreshing();
		host.settle();
		cards = rows((GridView) catalogue.findViewById(android.R.id.list));
		assertTrue(cards.contains("药学专业知识（一）"));
		assertFalse(cards.contains("中药学专业知识（一）"));
	}

	@Test
	public void theChapterParsersTakeIndentedXmlWithTheIdBeforeItsAssets() throws Exception {
		// Newlines and indents put whitespace text between elements, and the content's id comes
		// before its Assets.
		String xml = "<courses>\n <course>\n  <content>\n   <id>C9</id>\n   <title>精讲班</title>\n   <Assets>\n"
				+ "    <asset id=\"1\">\n     <title>第一章</title>\n     <videoType>30</videoType>\n"
				+ "     <mediaPath>http://m.example/1.mp4</mediaPath>\n     <director>D1</director>\n    </asset>\n"
				+ "    <asset id=\"2\">\n     <title>第二章</title>\n     <mediaPath>http://m.example/2.mp4</mediaPath>\n    </asset>\n"
				+ "   </Assets>\n  </content>\n </course>\n</courses>";
		// Chapters come in document order; the second asset has no videoType or director.
		ArrayList<CourseChapterModule> chapters = XmlUtil.ParseCurseChapterNew(xml, "C9");
		assertEquals(2, chapters.size());
		assertEquals("http://m.example/1.mp4", chapters.get(0).getFileURL());
		assertEquals("D1", chapters.get(0).getDirector());
		assertEquals("第二章", chapters.get(1).getFileName());
		// The asset is found by its mediaPath, and its id attribute and title are returned.
		Map<String, String> play = XmlUtil.ParsePlayCourse(xml, "C9", "http://m.example/2.mp4");
		assertEquals("2", play.get("assetsId"));
		assertEquals("第二章", play.get("assetsName"));

		// the older catalogue: one content element is one content, whatever its fields
		String classes = "<classTypes>\n <classType>\n  <classId>1</classId>\n  <content>\n   <id>9</id>\n   <title>精讲班</title>\n"
				+ "   <time>30</time>\n  </content>\n </classType>\n</classTypes>";
		List<Content> contents = XmlUtil.logueNew(classes, null).get(0).getContent();
		assertEquals(1, contents.size());
		assertEquals("精讲班", contents.get(0).getTitle());
	}

	/** On mobile data the app asks before playing; the player asks again, and cancelling closes it. */
	@Test
	public void onMobileDataPlayingAsksFirst() throws Exception {
		// No wifi() call: the active network is Robolectric's default rather than Wi-Fi, so the
		// app asks before playing.
		AppHost host = host();
		login(host, "13800000508", "0");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(VIDEO_5101)),
				new ShadowMediaPlayer.MediaInfo(90000, 200));
		Activity detail = host.launch(new Intent(host.app, CourseListAndDetail.class).putExtra("couseId", "C1"));
		ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.expandableListView);
		host.click(list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.time));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前为流量播放，是否确认？", shadowOf(ask).getMessage().toString());
		Activity video = host.click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(video instanceof VideoNewActivity);
		createSurface(video, R.id.videoSurface);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前不在WiFi网络，会产生流量费用，是否下载？", shadowOf(again).getMessage().toString());
		// The player's own question is open, so playback has not started yet.
		assertFalse(((mMediaController.MediaPlayerControl) video).isPlaying());
		// Cancelling finishes the player, and AppHost pops it back to the same detail instance.
		assertTrue(host.click(again.getButton(AlertDialog.BUTTON_NEGATIVE)) == detail);
	}

	/** Leaving the player for another app and coming back prepares the video again and plays on. */
	@Test
	public void thePlayerPlaysOnAfterTheUserComesBack() throws Exception {
		AppHost host = host();
		wifi(host);
		login(host, "13800000509", "0");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(VIDEO_5101)),
				new ShadowMediaPlayer.MediaInfo(90000, 200));
		Activity video = host.launch(new Intent(host.app, VideoNewActivity.class).putExtra("url", VIDEO_5101)
				.putExtra("name", "第一章 药物剂型与制剂"));
		createSurface(video, R.id.videoSurface);
		mMediaController.MediaPlayerControl player = (mMediaController.MediaPlayerControl) video;
		assertTrue(player.isPlaying());
		List<ActivityController<?>> screens = ReflectionHelpers.getField(host, "stack");
		// Pausing and stopping the controller directly stands in for the user switching to another
		// app.
		screens.get(screens.size() - 1).pause().stop();
		assertFalse(player.isPlaying());
		screens.get(screens.size() - 1).restart().resume();
		// After the restart the surface is handed over again, as the device does when the screen
		// returns.
		createSurface(video, R.id.videoSurface);
		assertTrue(player.isPlaying());
	}

	/**
	 * Kept so closeScreens can reach the host; null when a test builds none.
	 */
	private AppHost host;

	private AppHost host() {
		host = new AppHost();
		return host;
	}

	/** Closes the screens left open, so that no player timer or banner task of this test runs on into the next. */
	@After
	public void closeScreens() {
		// At most 10 rounds, so a screen that never finishes cannot hang the test; each settle
		// lets AppHost pop finished screens.
		for (int i = 0; host != null && host.top() != null && i < 10; i++) {
			host.top().finish();
			host.settle();
		}
	}

	/** The user logged in on the device (as LoginActivity leaves it), with the app's texts of the version XML. */
	private static User login(AppHost host, String phone, String major) throws Exception {
		PullPraserService.parseMessageCode(HttpUtil.doGet("http://203.0.113.10:82/app/apk_YingYongbao.xml"));
		return host.loginAs(phone, major);
	}

	/** The device is on Wi-Fi. */
	private static void wifi(AppHost host) {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are the detailed state, the network type, subtype 0, available true, and
		// the state.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Both are set, so a lookup by type and a lookup of the active network report the same
		// Wi-Fi network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** The device gives the surface view its surface. */
	private static void createSurface(Activity activity, int id) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(id)).getFakeSurfaceHolder();
		// Iterates over a copy, so callbacks added or removed inside surfaceCreated do not disturb
		// the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Runs only what is due now. Unlike settle, it does not advance the clock, which a playing
	 * video's one-second timer would otherwise keep moving.
	 */
	private static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first mMediaController in the surface container and fails the test when none is
	 * shown.
	 */
	private static mMediaController controller(Activity video) {
		FrameLayout container = (FrameLayout) video.findViewById(R.id.videoSurfaceContainer);
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof mMediaController) {
				return (mMediaController) container.getChildAt(i);
			}
		}
		throw new AssertionError("no controller shown");
	}

	/** The texts of every item of the list or grid, as its rows show them. */
	private static List<String> rows(AdapterView<?> list) {
		// Each position is built fresh with no recycled view, so items never laid out on screen
		// are included too.
		List<String> out = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.addAll(AppHost.texts(adapter.getView(i, null, list)));
		}
		return out;
	}
}
