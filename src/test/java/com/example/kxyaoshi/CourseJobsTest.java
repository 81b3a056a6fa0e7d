package com.example.kxyaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.kxyaoshi.adapter.mMediaController;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import server.Accounts;
import server.Accounts.User;

@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

	private static final String VIDEO_5101 = "http://media.example/video/5101.mp4";

	/** C1: the 考试 tab of a logged-in user: days to the exam, member flag, the cards, the headline, refresh, actions. */
	@Test
	public void myCoursesTabShowsTheUsersCardsAndHeadlineAndRefreshes() throws Exception {
		AppHost host = new AppHost();
		User user = login(host, "13800000501", "0");
		Activity study = host.tab((MainActivity) host.launch(MainActivity.class));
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

		host.click(head.findViewById(R.id.linearlogin));
		assertEquals("http://www.portal.example/kaixin/30002.shtml?isApp=1",
				host.top().getIntent().getStringExtra("showUrl"));
		host.back();

		// a pull from the top asks again: the user has chosen the other major meanwhile
		user.yaoType = "1";
		((PullToRefreshBase<?>) list.getParent()).setRefreshing();
		host.settle();
		list = (ListView) ((PullToRefreshBase<?>) ((ViewGroup) study.findViewById(R.id.logincontent)).getChildAt(0))
				.getRefreshableView();
		texts = rows(list);
		assertTrue(texts.contains("中药 中药学专业知识（一）精讲班"));
		assertFalse(texts.contains("西药 药学专业知识（一）精讲班"));

		View card = list.getAdapter().getView(1, null, list);
		host.click(card.findViewById(R.id.bottonmockitem));
		assertEquals("暂时还没有开放", ShadowToast.getTextOfLatestToast());
		Activity listen = host.click(card.findViewById(R.id.buttonlistenclass));
		assertTrue(listen instanceof CourseListAndDetail);
		assertEquals("C4", listen.getIntent().getStringExtra("couseId"));
		assertEquals("中药学专业知识（一）", text(listen, R.id.name_txt));
	}

	/** C2: a course's content and intro; an asset's address from the server, played with the controller. */
	@Test
	public void anAssetOfTheCourseContentPlaysWithTheController() throws Exception {
		AppHost host = new AppHost();
		wifi(host);
		login(host, "13800000502", "0");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(VIDEO_5101)),
				new ShadowMediaPlayer.MediaInfo(90000, 200));
		Activity detail = host.launch(new Intent(host.app, CourseListAndDetail.class).putExtra("couseId", "C1")
				.putExtra("courseName", "药学专业知识（一）"));
		assertEquals("依据最新考试大纲，系统讲解药物剂型与制剂、药物的体内过程等考点。", text(detail, R.id.txtDetail));
		ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.expandableListView);
		ExpandableListAdapter content = list.getExpandableListAdapter();
		assertEquals(2, content.getGroupCount());
		assertEquals("冲刺串讲班(2024-08-01)", AppHost.texts(content.getGroupView(1, true, null, list)).get(0));
		View asset = content.getChildView(0, 0, false, null, list);
		assertEquals("[第一章 药物剂型与制剂, 12:30, 下载]", AppHost.texts(asset).toString());

		Activity video = host.click(asset.findViewById(R.id.shortTitle));
		assertTrue(video instanceof VideoNewActivity);
		assertEquals(VIDEO_5101, video.getIntent().getStringExtra("url"));
		assertTrue(host.screen().contains("正在加载..."));
		createSurface(host, video, R.id.videoSurface);
		mMediaController.MediaPlayerControl player = (mMediaController.MediaPlayerControl) video;
		assertTrue(player.isPlaying());
		assertFalse(host.screen().contains("正在加载..."));
		assertTrue((video.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// a tap on the picture shows the controller: pause and play, seek, full screen
		host.click(video.findViewById(R.id.videoSurface));
		ViewGroup bar = (ViewGroup) controller(video).getChildAt(0);
		host.click(bar.getChildAt(0));
		assertFalse(player.isPlaying());
		host.click(bar.getChildAt(0));
		assertTrue(player.isPlaying());
		SeekBar seek = (SeekBar) bar.getChildAt(2);
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
		assertTrue(Math.abs(player.getCurrentPosition() - 45000) < 1000);
		assertEquals("01:30", ((TextView) bar.getChildAt(3)).getText().toString());
		assertEquals("全屏", ((Button) bar.getChildAt(4)).getText().toString());

		host.back();
		assertTrue(host.top() instanceof CourseListAndDetail);
	}

	/** C3: the catalogue with its banner, then a course's chapters: play online, practise, wrong questions. */
	@Test
	public void theCatalogueOpensAChaptersVideoPracticeAndWrongQuestions() throws Exception {
		AppHost host = new AppHost();
		wifi(host);
		login(host, "13800000503", "0");
		Activity catalogue = host.launch(KeChengActivityNew.class);
		List<String> banner = AppHost.texts(catalogue.findViewById(R.id.imageViewlayout));
		GridView grid = (GridView) catalogue.findViewById(android.R.id.list);
		List<String> cards = rows(grid);
		assertTrue(cards.contains("药学专业知识（一）"));
		assertTrue(cards.contains("王老师"));
		assertTrue(cards.contains("药学综合知识与技能"));
		assertEquals(2, ((android.support.v4.view.ViewPager) catalogue.findViewById(R.id.vp)).getAdapter().getCount());

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Activity chapters = host.settle();
		assertTrue(chapters instanceof CourseChapterNewActivity);
		ExpandableListView list = (ExpandableListView) chapters.findViewById(R.id.course_detail_ExpandableListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		assertEquals("[01, 第一章 药物剂型与制剂, 12:30]", AppHost.texts(adapter.getGroupView(0, false, null, list)).toString());

		View child = adapter.getChildView(0, 0, true, null, list);
		Activity practice = host.click(child.findViewById(R.id.btn_practice));
		assertTrue(practice instanceof TestPaperActivity);
		assertEquals("6", practice.getIntent().getStringExtra("questiontype"));
		assertEquals("1003", practice.getIntent().getStringExtra("examid"));
		host.back();
		assertTrue(host.click(child.findViewById(R.id.btn_favourite)) instanceof WrongQuestionInTest);
		assertEquals("1003", host.top().getIntent().getStringExtra("examid"));
		host.back();

		Activity video = host.click(child.findViewById(R.id.btn_play));
		assertTrue(video instanceof VideoNewActivity);
		assertEquals(VIDEO_5101, video.getIntent().getStringExtra("url"));
	}

	/** A user logged in the app's way: his row and the login flag, on a fresh database, with the app's texts loaded. */
	private static User login(AppHost host, String phone, String major) throws Exception {
		ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
		DbHelper.InitDb(host.app);
		PullPraserService.parseMessageCode(HttpUtil.doGet("http://203.0.113.10:82/app/apk_YingYongbao.xml"));
		Accounts accounts = ReflectionHelpers.getField(host.server, "accounts");
		User user = accounts.user(phone);
		user.yaoType = major;
		DbHelper db = DbHelper.GetInstance();
		db.Deletedb("");
		db.Insertdb(phone, major, user.id, accounts.newSession(user), "30", "", "1");
		LoginHelper.setLoginValue(host.app, true);
		return user;
	}

	/** The device is on Wi-Fi. */
	private static void wifi(AppHost host) {
		ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	/** The device gives the surface view its surface. */
	private static void createSurface(AppHost host, Activity activity, int id) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(id)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		host.wait(java.time.Duration.ofMillis(500));
	}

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
		List<String> out = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.addAll(AppHost.texts(adapter.getView(i, null, list)));
		}
		return out;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
