/*
 * Robolectric tests that drive the news screens through an `AppHost`, which launches activities,
 * clicks views and settles the app. The information screen reloads one WebView per tab, and the
 * news list swaps its rows per channel. A row opens a detail page that can be shared. Server
 * failure is simulated with a loopback gateway set as the HTTP proxy port, and going offline is
 * simulated by clearing the shadow connectivity manager's active network. The find page is built
 * as a child of the tab host, so its two web tabs and the full-screen video can be checked against
 * the parent's views. The private helpers read titles by building rows from the list adapter
 * rather than from what is drawn on screen.
 */
package com.example.kxyaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.LoginHelper;
import com.sun.net.httpserver.HttpServer;

import server.Accounts;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/**
	 * Expected load URLs of the find page's two web tabs; the session cookie is later read back
	 * for these same URLs.
	 */
	private static final String WSC = "http://auth.site-a.example/return_app.jspx?returnUrl=http://www.sample.example/wsc/index.shtml&androidykl=1";
	private static final String WGKK = "http://auth.site-a.example/return_app.jspx?returnUrl=http://www.sample.example/wgkk/index.shtml&androidykl=1";

	@Test
	public void channelsAreListedRefreshedOpenedAndShared() {
		AppHost host = new AppHost();
		Activity zixun = host.launch(ZiXunActivity.class);
		WebView page = (WebView) zixun.findViewById(R.id.webView);
		assertEquals("http://www.news-portal.example/zixun/kszj.shtml", shadowOf(page).getLastLoadedUrl());
		// Every tab reloads the same WebView, so only its last loaded URL tells which tab is
		// active.
		host.click(R.id.baokaoxuzhi);
		assertEquals("http://www.news-portal.example/zixun/bkxz.shtml", shadowOf(page).getLastLoadedUrl());
		host.click(R.id.zuixindongtai);
		assertEquals("http://www.news-portal.example/zixun/zxdt.shtml", shadowOf(page).getLastLoadedUrl());

		Activity list = host.launch(ZiXunListActivity.class);
		assertEquals(Arrays.asList("执业药师资格考试报名即将开始", "新版考试大纲正式发布", "去年考试合格标准公布"), titles(list));
		host.click(R.id.kaodianjiexi);
		assertEquals(Arrays.asList("片剂崩解时限考点梳理", "首过效应与给药途径"), titles(list));
		host.click(R.id.gunfangdayi);
		assertEquals(Arrays.asList("报名时工作年限如何计算", "成绩的有效期是几年"), titles(list));
		// Going back to this channel makes row 1 its second article, whose date is read here and
		// which is then opened.
		host.click(R.id.kaodianjiexi);
		assertEquals("2024-02-18", ((TextView) row(list, 1).findViewById(R.id.new_list_date)).getText().toString());

		Activity detail = openRow(host, list, 1);
		assertTrue(detail instanceof ZiXunDetailActivity);
		assertEquals("考点解析", ((TextView) detail.findViewById(R.id.zixundatil_top)).getText().toString());
		String article = "http://content.example/news/1482/20201.shtml";
		assertEquals(article, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
		// `lastShown` is static, so it is cleared first; otherwise a share from an earlier test
		// could satisfy the checks below.
		OnekeyShare.lastShown = null;
		host.click(R.id.zixun_fenxiang);
		assertEquals(article, ReflectionHelpers.getField(OnekeyShare.lastShown, "url"));
		assertEquals(article, ReflectionHelpers.getField(OnekeyShare.lastShown, "titleUrl"));
		// `click` yields the screen on top afterwards; comparing identity proves the same list
		// instance resumed rather than a new one.
		assertTrue(host.click(R.id.backzixundetail) == list);
	}

	@Test
	public void aChannelTheServerFailsIsShownFromTheFileCacheAndOfflineATabOnlySaysSo() throws Exception {
		AppHost host = new AppHost();
		// Removing this channel's cached file leaves nothing to fall back on, so later, when the
		// gateway fails, this tab ends up with zero rows.
		new File(Environment.getExternalStorageDirectory(), "kxyaoshi/frist_data/kaodianjiexi.xml").delete();
		startApp(host);
		Activity list = host.launch(ZiXunListActivity.class);
		List<String> latest = titles(list);
		assertEquals(3, latest.size());

		// the news host is down: its gateway answers 502
		HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Bound to port 0 on loopback, so the system picks a free port; each request gets status
		// 502 with no body (length -1).
		gateway.createContext("/", ex -> {
			ex.sendResponseHeaders(502, -1);
			ex.close();
		});
		gateway.start();
		// The previous proxy port is kept so the finally block restores it, and later code does
		// not keep talking to the stopped gateway.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
		try {
			host.click(R.id.kaodianjiexi);
			assertEquals(0, titles(list).size());
			host.click(R.id.zuixindongtai);
			// The failing fetch for this channel still shows the three titles seen before the
			// gateway went up.
			assertEquals(latest, titles(list));
		} finally {
			System.setProperty("http.proxyPort", port);
			gateway.stop(0);
		}

		// With no active network the app reports the failure with a toast, and the list keeps its
		// previous rows instead of loading the tab.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		host.click(R.id.gunfangdayi);
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(latest, titles(list));
	}

	@Test
	public void theFindPageListsNewsAndOpensItsWebPagesWithTheAccountCookie() {
		AppHost host = new AppHost();
		// The server's account store is read by reflection so a session token can be issued and
		// written into the local login row.
		Accounts accounts = ReflectionHelpers.getField(host.server, "accounts");
		Accounts.User user = accounts.user("13800000021");
		String token = accounts.newSession(user);
		DbHelper.GetInstance().Deletedb(user.phone);
		DbHelper.GetInstance().Insertdb(user.phone, "0", user.id, token, "30", "", "1");
		LoginHelper.setLoginValue(host.app, true);
		FindActivity find = startFind(host);

		assertEquals(Arrays.asList("执业药师资格考试报名即将开始", "新版考试大纲正式发布", "去年考试合格标准公布"), titles(find));
		Activity detail = openRow(host, find, 0);
		assertEquals("http://content.example/news/1484/20103.shtml",
				shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
		host.back();

		// The expected cookie is the `AESHelper` encryption of the session token under the
		// `EZMSSO` name; both web tabs must carry the same value.
		String cookie = "EZMSSO=" + new AESHelper().encrypt(token);
		host.click(find.findViewById(R.id.find_button2));
		WebView wsc = (WebView) find.findViewById(R.id.find_webview);
		assertEquals(WSC, shadowOf(wsc).getLastLoadedUrl());
		assertEquals(cookie, CookieManager.getInstance().getCookie(WSC));
		// Showing a web tab hides the news list.
		assertTrue(!find.findViewById(R.id.frame_listview_news).isShown());
		host.click(find.findViewById(R.id.find_button3));
		WebView wgkk = (WebView) find.findViewById(R.id.find_webview1);
		assertEquals(WGKK, shadowOf(wgkk).getLastLoadedUrl());
		assertEquals(cookie, CookieManager.getInstance().getCookie(WGKK));
		assertTrue(wgkk.isShown());
		assertTrue(!wsc.isShown());
	}

	@Test
	public void aFullScreenVideoFillsTheTabHostAndLeavesIt() {
		AppHost host = new AppHost();
		FindActivity find = startFind(host);
		host.click(find.findViewById(R.id.find_button3));
		WebChromeClient chrome = shadowOf((WebView) find.findViewById(R.id.find_webview1)).getWebChromeClient();
		View video = new View(find);
		final List<String> hidden = new ArrayList<String>();
		// The callback only records that it ran, so the hide step below can be checked to call it
		// exactly once.
		chrome.onShowCustomView(video, () -> hidden.add("hidden"));
		// The video frame and the `linear` layout belong to the parent tab host, so they are found
		// through `getParent()`.
		View flVideo = find.getParent().findViewById(R.id.fl_video);
		assertEquals(View.VISIBLE, flVideo.getVisibility());
		assertTrue(video.getParent() == flVideo);
		assertEquals(View.GONE, find.getParent().findViewById(R.id.linear).getVisibility());

		chrome.onHideCustomView();
		assertEquals(Arrays.asList("hidden"), hidden);
		assertEquals(View.GONE, flVideo.getVisibility());
		assertEquals(null, video.getParent());
		assertEquals(View.VISIBLE, find.getParent().findViewById(R.id.linear).getVisibility());
		// a second video goes full screen again
		chrome.onShowCustomView(video, () -> hidden.add("hidden"));
		assertTrue(video.getParent() == flVideo);
	}

	/** The app started as a user starts it: the version XML read, the tab host on screen. */
	private static MainActivity startApp(AppHost host) {
		// Marking the app as already installed sends the splash straight on; the cast relies on
		// `launch` returning the tab host as the top screen.
		host.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isFirstIns", false).commit();
		return (MainActivity) host.launch(SplashActivity.class);
	}

	/** The find page as the screen of a tab of the app's tab host (started as the platform's tab host does). */
	private static FindActivity startFind(AppHost host) {
		MainActivity main = startApp(host);
		ActivityController<FindActivity> find = Robolectric.buildActivity(FindActivity.class, new Intent(main, FindActivity.class));
		// The parent is set before `setup()` so that any lookup through `getParent()` while the
		// activity is being created already sees the tab host.
		shadowOf(find.get()).setParent(main);
		find.setup();
		host.settle();
		return find.get();
	}

	private static View row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.frame_listview_news);
		// Builds a fresh row view with no recycled view, so it reflects the adapter's data rather
		// than what is drawn.
		return list.getAdapter().getView(position, null, list);
	}

	private static Activity openRow(AppHost host, Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.frame_listview_news);
		// The position is passed as both the position and the row id.
		list.performItemClick(row(screen, position), position, position);
		return host.settle();
	}

	private static List<String> titles(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.frame_listview_news);
		List<String> out = new ArrayList<String>();
		// A list with no adapter yields an empty title list, which is how the failed channel shows
		// up.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) row(screen, i).findViewById(R.id.new_list_title)).getText().toString());
		}
		return out;
	}
}
