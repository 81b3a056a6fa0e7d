/*
 * Robolectric tests of the app's start path. Each test builds a fresh AppHost, adjusts its
 * server's service type or latest version code, launches SplashActivity, and checks the screen,
 * dialog, toast, file or outgoing intent that follows. They cover the first-run welcome, the
 * cached version XML when the server is out of reach, closing when there is no network, the update
 * offer with its signature check and forced form, and the login-gated Me tab with its double-back
 * exit.
 */
package com.example.kxyaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.AbleVersionUtil;
import com.example.kxyaoshi.util.LoginHelper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Test
	public void firstRunShowsTheWelcomeThenMainAndLaterRunsGoStraightToMain() {
		AppHost host = new AppHost();
		// Cleared first, so the asserts below prove that the version XML fetched at launch set
		// them again.
		AbleVersionUtil.setEditionServices(null);
		ToastCode.setServicesType(null);
		// The server is told to hand out type 1, which ToastCode must report afterwards.
		host.server.setServicesType("1");
		assertTrue(host.launch(SplashActivity.class) instanceof ThisStartActivity);
		// the version XML set the texts, the transport and the service list of this version
		assertEquals("1", ToastCode.getServicesType());
		assertEquals("再按一次退出程序", ToastCode.getQuitapp());
		assertEquals(Arrays.asList(StandInServer.SERVICE_IP), AbleVersionUtil.getEditionServices());
		assertTrue(host.click(R.id.btn_start) instanceof MainActivity);
		assertTrue(host.tab((MainActivity) host.top()) instanceof TestStudyActivity);

		host.top().finish();
		// settle returning null means no screen is left open.
		assertNull(host.settle());
		// The second launch skips the welcome, so the first run's state persists in this host.
		assertTrue(host.launch(SplashActivity.class) instanceof MainActivity);
	}

	@Test
	public void withoutTheServerTheCachedVersionXmlIsUsed() {
		AppHost host = new AppHost();
		host.launch(SplashActivity.class);
		// The first launch, with the server reachable, wrote this cache.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "kxyaoshi/apk.xml").exists());
		host.outOfReach(() -> {
			// Cleared so that the values asserted below can only come from the cached XML.
			ToastCode.setQuitapp(null);
			AbleVersionUtil.setEditionServices(null);
			assertTrue(host.launch(SplashActivity.class) instanceof MainActivity);
			assertEquals("再按一次退出程序", ToastCode.getQuitapp());
			assertEquals(Arrays.asList(StandInServer.SERVICE_IP), AbleVersionUtil.getEditionServices());
		});
	}

	@Test
	public void withNoNetworkItSaysSoAndCloses() {
		AppHost host = new AppHost();
		// A null active network is how the app sees that there is no connection.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Null means the splash closed itself rather than opening another screen.
		assertNull(host.launch(SplashActivity.class));
		assertEquals("网络连接失败,请检查...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedCheckedAndHandedToTheInstaller() throws Exception {
		AppHost host = new AppHost();
		// Offering version 2 brings an optional update, so the dialog keeps its cancel button.
		host.server.setLatestVersionCode(2);
		Activity splash = host.launch(SplashActivity.class);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		assertTrue(offer.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

		// the host's package manager finds the same signature in the downloaded package as in the app's own
		File apk = new File(Environment.getExternalStorageDirectory(), "download/kxyaoshi2.apk");
		// Any signature equal on both sides will do, because the check compares the installed
		// package with the downloaded archive.
		Signature[] signatures = { new Signature("0102030405") };
		PackageInfo own = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0);
		own.signatures = signatures;
		shadowOf(host.app.getPackageManager()).installPackage(own);
		PackageInfo archive = new PackageInfo();
		archive.packageName = own.packageName;
		archive.signatures = signatures;
		shadowOf(host.app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

		host.click(offer.getButton(AlertDialog.BUTTON_POSITIVE));
		// The full download must land on disk: 32 * 1024 = 32768 bytes.
		assertEquals(32 * 1024, apk.length());
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
		// lastForeignIntent holds the install intent, which goes outside the app.
		Intent install = host.lastForeignIntent;
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The splash stays on top while the installer is handed the file.
		assertTrue(splash == host.top());
	}

	@Test
	public void aPackageWithAnotherSignatureIsDeletedAndMoreThanTwoVersionsBehindIsForced() {
		AppHost host = new AppHost();
		// Version 4 is more than two versions ahead, which makes the update forced: there is no
		// cancel button.
		host.server.setLatestVersionCode(4);
		host.launch(SplashActivity.class);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(forced.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
		host.click(forced.getButton(AlertDialog.BUTTON_POSITIVE));
		// No signatures are registered here, so the check fails and the download is removed.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "download/kxyaoshi4.apk").exists());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// Nothing is sent to the installer.
		assertNull(host.lastForeignIntent);
		assertTrue(host.top() instanceof SplashActivity);
	}

	@Test
	public void theMeTabAsksForLoginFirstAndOpensAfterItAndBackTwiceExits() {
		AppHost host = new AppHost();
		// Marks the first run as done, so the splash opens MainActivity directly.
		host.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isFirstIns", false).commit();
		MainActivity main = (MainActivity) host.launch(SplashActivity.class);
		TabHost tabs = main.getTabHost();

		// The free resource tab opens in place without a login.
		assertTrue(host.click(R.id.tab_item_3) == main);
		assertEquals("freeresource", tabs.getCurrentTabTag());
		assertTrue(host.click(R.id.tab_item_4) instanceof LoginActivity);
		// the login screen closed without a login: back on 考试
		host.top().finish();
		assertTrue(host.settle() == main);
		assertEquals("kaoshi", tabs.getCurrentTabTag());

		assertTrue(host.click(R.id.tab_item_4) instanceof LoginActivity);
		// A user row plus the login flag make the app see a completed login.
		DbHelper.GetInstance().Deletedb("");
		DbHelper.GetInstance().Insertdb("13800000001", "0", "u-1", "token-1", "30", "123456", "1");
		LoginHelper.setLoginValue(host.top(), true);
		host.top().finish();
		assertTrue(host.settle() == main);
		// After a login the Me tab stays selected and shows SetFocus.
		assertEquals("me", tabs.getCurrentTabTag());
		assertTrue(host.tab(main) instanceof SetFocus);

		// The first back press only warns; the second, below, closes the app.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(host.settle());
	}
}
