/*
 * Drives the account screens end to end under Robolectric through AppHost, which launches screens,
 * clicks views and exposes a test server that outOfReach makes unreachable. The tests then check
 * toasts, dialogs, the local Users record, the logintext flag and the server's accounts. Helpers
 * at the end type text and request SMS codes while the main looper's clock is held. They also
 * finish the 60 s countdown, write cache files and find a screen's WebView.
 */
package com.example.kxyaoshi;

import static com.example.kxyaoshi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.LoginHelper;

/** Log in with an SMS code, register and choose the major, log out, the 我 tab, web pages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** The app's database as a new install has it (DbHelper keeps its instance from test to test). */
	@Before
	public void freshInstall() {
		// Clearing first drops the instance left by the previous test, whose application
		// Robolectric has replaced; InitDb then runs against this test's application.
		ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
		DbHelper.InitDb(RuntimeEnvironment.getApplication());
	}

	@Test
	public void logInWithPhoneAndSmsCodeFromTheMeTab() {
		AppHost host = new AppHost();
		MainActivity main = start(host);
		// While the user is not logged in, the fourth tab opens the login screen instead of the 我
		// tab.
		Activity login = host.click(R.id.tab_item_4);
		assertTrue(login instanceof LoginActivity);
		Button getCode = (Button) login.findViewById(R.id.btn_yzm);
		// requestCode leaves the looper clock still, so the button is caught mid-countdown:
		// disabled and counting.
		String code = requestCode(host, "18700000001");
		assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
		assertTrue(getCode.getText().toString().endsWith("秒后再获取"));
		assertFalse(getCode.isEnabled());
		// 61 s passes the 60 s countdown, restoring the button text and enabling it again.
		countdownOver();
		assertEquals("获取验证码", getCode.getText().toString());
		assertTrue(getCode.isEnabled());

		// The SMS code goes in the Password field: it serves as the login password and is stored
		// as such below.
		type(login, R.id.Password, code);
		host.click(R.id.Btnlogin);
		// the first login made the account, with no major chosen yet
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择专业！", shadowOf(choose).getMessage().toString());
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		assertEquals("18700000001", user.getloginName());
		assertEquals("2", user.getYaoType());
		assertEquals(code, user.getpassword());
		assertTrue(user.getboUserJson().length() > 0);
		// examDays parses as a positive integer, the days-to-exam part of the login answer.
		assertTrue(Integer.parseInt(user.getexamDays()) > 0);
		assertTrue(LoginHelper.isLogin(host.app));
		// Logged in with a stored user ID, OutUser returns that ID rather than the fixed anonymous
		// one.
		assertEquals(user.getUserId(), LoginHelper.OutUser(host.app));
		assertEquals(36, user.getUserId().length());

		// Declining the major leaves the user logged in on MainActivity, whose current tab is
		// SetFocus.
		choose.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(host.click(R.id.finishtag) == main);
		assertTrue(host.tab(main) instanceof SetFocus);
	}

	@Test
	public void aWrongSmsCodeOrPhoneIsRefused() {
		AppHost host = new AppHost();
		Activity login = host.launch(LoginActivity.class);
		// Eleven digits that still fail the phone format check give the format toast.
		type(login, R.id.LoginName, "12345678901");
		login.findViewById(R.id.btn_yzm).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		String code = requestCode(host, "18700000002");
		countdownOver();
		// Picks a code certain to differ from the real one.
		String wrong = code.equals("111111") ? "222222" : "111111";
		type(login, R.id.Password, wrong);
		login.findViewById(R.id.Btnlogin).performClick();
		assertEquals("验证码错误请重新获取", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginHelper.isLogin(host.app));
		// Selectdb still returns a record on a fresh install, but with no login name: the refused
		// login saved nothing.
		assertEquals(null, DbHelper.GetInstance().Selectdb("loginName").getloginName());
		// the server checks the code too, and a code serves one login only
		assertTrue(LoginHelper.LoginKaoshi(host.app, "18700000002", wrong, "dev").startsWith("验证码错误="));
		assertTrue(LoginHelper.LoginKaoshi(host.app, "18700000002", code, "dev").startsWith("登录成功="));
		// The third call repeats the code the second call used, so the refusal shows the code is
		// spent.
		assertTrue(LoginHelper.LoginKaoshi(host.app, "18700000002", code, "dev").startsWith("验证码错误="));
	}

	@Test
	public void registerThenChooseTheMajorWhichTheNextLoginReturns() {
		AppHost host = new AppHost();
		start(host);
		// the older one-screen registration (funtionType 1) says what the server answered
		Activity old = host.launch(RegisteredActivity.class);
		type(old, R.id.RegisteredName, "18700000004");
		type(old, R.id.RegisteredPassword, "secret");
		host.click(R.id.RegisteredBtnlogin);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// A second submit with the same phone reports it as already registered.
		host.click(R.id.RegisteredBtnlogin);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

		assertTrue(host.back() instanceof MainActivity);
		// The fourth tab opens the login screen, and its register button leads to the phone step.
		Activity phone = host.click(host.click(R.id.tab_item_4).findViewById(R.id.Btnregistered));
		assertTrue(phone instanceof RegisteredPhoneActivity);
		type(phone, R.id.PhoneNumber, "18700000003");
		Activity codeScreen = host.click(R.id.RegisteredNextPhonelogin);
		assertTrue(codeScreen instanceof RegisteredCodeActivity);
		assertEquals("18700000003", ((TextView) codeScreen.findViewById(R.id.PhoneCodeNumber)).getText().toString());
		// A wrong code is refused on the code screen without moving on.
		type(codeScreen, R.id.PhoneCode, "000000");
		codeScreen.findViewById(R.id.RegisteredCodeNextPhonelogin).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// the SMS the user got: the code the app was handed
		type(codeScreen, R.id.PhoneCode, codeScreen.getIntent().getStringExtra("").split(",")[1]);
		Activity password = host.click(R.id.RegisteredCodeNextPhonelogin);
		assertTrue(password instanceof RegisteredPassword);
		type(password, R.id.PhonePasswords, "secret1");
		Activity login = host.click(R.id.RegisteredPasswordPhonelogin);
		assertTrue(login instanceof LoginActivity);
		assertEquals("18700000003", ((TextView) login.findViewById(R.id.LoginName)).getText().toString());

		// requestCode types the phone again and fetches a fresh code for this login.
		type(login, R.id.Password, requestCode(host, "18700000003"));
		countdownOver();
		host.click(R.id.Btnlogin);
		Activity select = host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(select instanceof RegisteredSelect);
		// The option clicked here is the one the confirmation names 中药学 and the database stores as
		// yaoType 1.
		select.findViewById(R.id.registered_select_zy).performClick();
		// the server out of reach: the major is not taken, the user stays to choose again
		host.outOfReach(() -> {
			select.findViewById(R.id.RegisteredNextPhonelogin).performClick();
			host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
			// until polls for the failure toast instead of asserting it at once.
			host.until(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		});
		// The failed submission keeps the select screen on top.
		assertTrue(host.top() == select);
		select.findViewById(R.id.RegisteredNextPhonelogin).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().contains("中药学"));
		assertTrue(host.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE)) instanceof MainActivity);
		assertEquals("1", DbHelper.GetInstance().Selectdb("loginName").getYaoType());

		// the server kept the major: the next login goes straight to the main screen with it
		DbHelper.GetInstance().Updatedb("update Users set yaoType='2'");
		login = host.launch(LoginActivity.class);
		type(login, R.id.Password, requestCode(host, "18700000003"));
		countdownOver();
		// With a major already kept, login skips the choose dialog and lands on MainActivity.
		assertTrue(host.click(R.id.Btnlogin) instanceof MainActivity);
		assertEquals("1", DbHelper.GetInstance().Selectdb("loginName").getYaoType());
	}

	@Test
	public void logOutFromTheMeTabAndFromThePersonalCentre() {
		AppHost host = new AppHost();
		// loginAs returns an object whose token is the server session checked at the end.
		String token = host.loginAs("18700000005", "0").token;
		MainActivity main = (MainActivity) host.launch(MainActivity.class);
		host.click(R.id.tab_item_4);
		Activity me = host.tab(main);
		me.findViewById(R.id.loginout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出帐号吗？", shadowOf(confirm).getMessage().toString());
		Activity login = host.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(login instanceof LoginActivity);
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		// Logging out empties the stored cookie JSON and password and clears the flag.
		assertEquals("", user.getboUserJson());
		assertEquals("", user.getpassword());
		assertFalse(LoginHelper.isLogin(host.app));
		// the session is over on the server
		assertEquals(null, host.server.accounts.byToken(token));
		assertTrue(host.click(R.id.finishtag) instanceof MainActivity);

		// A fresh login gives a new session for the personal-centre logout path.
		token = host.loginAs("18700000005", "0").token;
		host.launch(PersonalCenterActivity.class).findViewById(R.id.iamge_loginOut).performClick();
		assertTrue(host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)) instanceof LoginActivity);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginHelper.isLogin(host.app));
		assertEquals(null, host.server.accounts.byToken(token));
	}

	@Test
	public void aSecondAccountReplacesTheFirstOnlyWhenConfirmed() {
		AppHost host = new AppHost();
		host.loginAs("18700000006", "0");
		// Clearing only the flag keeps the first account's record, so the next login meets a
		// different stored account.
		LoginHelper.setLoginValue(host.app, false);
		Activity login = host.launch(LoginActivity.class);
		type(login, R.id.Password, requestCode(host, "18700000007"));
		countdownOver();
		host.click(R.id.Btnlogin);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("账号与上次登录不一致，确认登录将删除上次登录账号全部记录", shadowOf(ask).getTitle().toString());
		// Declining keeps the first account stored and the user logged out.
		host.click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(LoginHelper.isLogin(host.app));
		assertEquals("18700000006", DbHelper.GetInstance().Selectdb("loginName").getloginName());

		// Confirming this time replaces the stored account with the second phone.
		type(login, R.id.Password, requestCode(host, "18700000007"));
		countdownOver();
		host.click(R.id.Btnlogin);
		host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(LoginHelper.isLogin(host.app));
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		assertEquals("18700000007", user.getloginName());
		assertEquals("1", user.getloginType());
	}

	@Test
	public void theMeTabShowsTheAccountOpensAboutAndClearsTheCache() throws Exception {
		AppHost host = new AppHost();
		MainActivity main = start(host);
		host.loginAs("18700000008", "0");
		host.click(R.id.tab_item_4);
		Activity me = host.tab(main);
		// The account label is the text 账户 followed by the phone number.
		assertEquals("账户18700000008", ((TextView) me.findViewById(R.id.account)).getText().toString());

		me.findViewById(R.id.reprofessionalmedicine).performClick();
		assertEquals("还没有开放", ShadowToast.getTextOfLatestToast());
		// One file goes in the external kxyaoshi/frist_data folder and one in the app's cache
		// directory; clearing the cache removes both.
		File cached = cacheFile("home.xml", 10);
		File temp = new File(host.app.getCacheDir(), "page.tmp");
		assertTrue(temp.createNewFile());
		me.findViewById(R.id.clearcache).performClick();
		assertFalse(cached.exists());
		assertFalse(temp.exists());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

		me.findViewById(R.id.aboutus).performClick();
		// settle's result is the screen now on top; here that is the about screen, showing the
		// version text.
		Activity about = host.settle();
		assertTrue(about instanceof AboutActivity);
		assertTrue(AppHost.texts(about.getWindow().getDecorView()).contains("版本 1.0"));
	}

	@Test
	public void thePersonalCentreScreensShowTheAccountAndKeepThe3gSwitches() throws Exception {
		AppHost host = new AppHost();
		start(host);
		host.loginAs("18700000009", "0");
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		// 2048 bytes show as 2.00K; after deleting, the size reads 0B and the file is gone.
		File cached = cacheFile("cuotiandsouchuang.xml", 2048);
		Activity centre = host.launch(PersonalCenterActivity.class);
		assertEquals("18700000009", text(centre, R.id.usercenter));
		assertEquals(user.getexamDays(), text(centre, R.id.kaoshiriqi));
		assertEquals("2.00K", text(centre, R.id.cachid));
		centre.findViewById(R.id.delehuncn).performClick();
		assertEquals("0B", text(centre, R.id.cachid));
		assertFalse(cached.exists());

		// Stored (play, download) pairs traced by the clicks below: start 0,1; switch 1 gives 1,0;
		// switch 2 gives 1,1; on the setup screen switch 2 keeps 1,1, then gives 1,0.
		assertEquals("0", user.getboFang23G());
		assertEquals("1", user.getxiaZai23G());
		centre.findViewById(R.id.slideSwitch1).performClick();
		assertSwitches("1", "0");
		centre.findViewById(R.id.slideSwitch2).performClick();
		assertSwitches("1", "1");
		Activity setup = host.launch(PersonalcenterSetuponeActivity.class);
		assertEquals("18700000009", text(setup, R.id.usercenter));
		setup.findViewById(R.id.slideSwitch2).performClick();
		assertSwitches("1", "1");
		setup.findViewById(R.id.slideSwitch2).performClick();
		assertSwitches("1", "0");

		// Each personal-centre screen shows the same phone, and the study screen the same exam
		// days.
		assertEquals("18700000009", text(host.launch(PersonalcenterSetuptwoActivity.class), R.id.usercenter));
		assertEquals("18700000009", text(host.launch(PersonalCenterEditActivity.class), R.id.usercenter));
		Activity study = host.launch(PersonalCenterStudyActivity.class);
		assertEquals(user.getexamDays(), text(study, R.id.kaoshiriqi));
	}

	@Test
	public void eachWebPageLoadsItsUrlWithTheAccountCookie() {
		AppHost host = new AppHost();
		// Expected cookie string: EZMSSO= followed by the AES encryption of the login token;
		// CookieManager must return exactly this, so no other cookie may be set for the URL.
		String cookie = "EZMSSO=" + new AESHelper().encrypt(host.loginAs("18700000010", "0").token);
		// The shop, account and timetable pages load through this prefix and have the cookie
		// checked on Contant.YAOSHI_YUMING_URL, not on their own address.
		String sso = Contant.YAOSHI_WEBVIEW_YUMING_URL;

		Activity shop = host.launch(new Intent(host.app, MemberPurcharse.class).putExtra("fromfirstpage", true));
		assertPage(shop, sso + "http://www.vendor.example/m/index.html?androidykl=1&isApp=1", Contant.YAOSHI_YUMING_URL, cookie);
		Activity order = host.launch(MyorderWebview.class);
		String orders = "http://gt.school.example/wkxys_myorder.jsp?type=myorder&orderType=0";
		assertPage(order, orders, orders, cookie);
		Activity password = host.launch(new Intent(host.app, MyuppsdWebview.class).putExtra("typeid", "0"));
		assertPage(password, "http://auth.account.example/mobilpassword.jspx", "http://auth.account.example/mobilpassword.jspx", cookie);
		assertTrue(AppHost.texts(password.getWindow().getDecorView()).contains("修改密码"));
		Activity partner = host.launch(TestwebView.class);
		assertPage(partner, "http://www.partner.example/wgkk/index.shtml", "http://www.partner.example/wgkk/index.shtml", cookie);
		// The FAQ and free-resource pages pass null, so only their URLs are checked.
		assertPage(host.launch(FAQActivity.class), sso + "http://faq.example/mcjwt/index.html?androidykl=1", null, null);
		assertPage(host.launch(FreeResourceActivity.class), "http://www.teaching-site.example/wfree/index.shtml?isApp=1", null, null);

		MainActivity main = (MainActivity) host.launch(MainActivity.class);
		host.click(R.id.tab_item_4);
		host.tab(main).findViewById(R.id.accountset).performClick();
		assertPage(host.settle(), sso + "http://auth.study.example/kwaccount.jspx?isApp=1&androidykl=1", Contant.YAOSHI_YUMING_URL, cookie);
		// MoreInformationActivity is started with the courseId and courseName extras before its
		// timetable button is clicked.
		host.launch(new Intent(host.app, MoreInformationActivity.class).putExtra("courseId", "1").putExtra("courseName", "课"));
		assertPage(host.click(R.id.directtable), sso + "http://www.school.example/kcb.shtml?isApp=1&androidykl=1", Contant.YAOSHI_YUMING_URL, cookie);

		host.launch(PersonalCenterActivity.class);
		Activity pharmacist = host.click(R.id.ll_go);
		// The pharmacist page's title is checked before its URL and cookie.
		assertEquals("药师在线", text(pharmacist, R.id.title_tv));
		assertPage(pharmacist, sso + "http://auth.pharmacy-portal.example/mobilecenter.jspx?returnUrl=http://www.pharmacy-portal.example/wsy/index.shtml?locale=zh_CN&androidykl=1&androidykl=1",
				"http://auth.pharmacy-portal.example/mobilecenter.jspx", cookie);

		// links in a page open in the same view
		WebView view = webView(shop);
		// Calling the client directly acts like tapping a link; the last loaded URL then shows the
		// same view loaded the link.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.vendor.example/m/cart.html");
		assertEquals("http://www.vendor.example/m/cart.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void feedbackIsSentAndThanked() {
		AppHost host = new AppHost();
		start(host);
		host.loginAs("18700000011", "0");
		Activity feedback = host.launch(FeedbackActivity.class);
		// An empty message is refused with a toast before anything is sent.
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.edt_content, "希望增加夜间模式");
		host.click(R.id.btn_send);
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("反馈成功！感谢您帮助我们做的更好！", shadowOf(thanks).getMessage().toString());
		assertTrue(host.click(thanks.getButton(AlertDialog.BUTTON_POSITIVE)) instanceof PersonalCenterActivity);
		// The server's feedback list holds the text, so the thanks dialog followed a real
		// submission.
		assertTrue(host.server.accounts.feedback.contains("希望增加夜间模式"));

		// the server out of reach: the user is told so, and that the feedback was not sent
		host.outOfReach(() -> {
			type(feedback, R.id.edt_content, "再试一次");
			host.click(feedback.findViewById(R.id.btn_send));
			// showedToast looks at every toast shown so far, not just the latest.
			host.until(() -> ShadowToast.showedToast("提交失败，请稍后重试"));
		});
		// Besides the submit failure, the network-failure toast also appeared during the
		// unreachable attempt.
		assertTrue(ShadowToast.showedToast("网络连接失败，请检查网络"));
	}

	/** Starts the app as a user does (not for the first time): the version XML sets its texts; on MainActivity. */
	private static MainActivity start(AppHost host) {
		// Committing before launch means the splash screen reads the setting as already written.
		host.app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("isFirstIns", false).commit();
		return (MainActivity) host.launch(SplashActivity.class);
	}

	/**
	 * Types the phone on the login screen on top, asks for the SMS code and returns the code once it came (as the
	 * app keeps it). Runs the main looper without the clock, so that the 60 s countdown is still on.
	 */
	private static String requestCode(AppHost host, String phone) {
		Activity login = host.top();
		type(login, R.id.LoginName, phone);
		// Clearing the stored code first means a non-null code afterwards came from this request.
		login.getSharedPreferences("verificationCodes", Context.MODE_PRIVATE).edit().clear().commit();
		login.findViewById(R.id.btn_yzm).performClick();
		// Up to 500 rounds of idle plus a 20 ms sleep, about 10 s, give the off-thread request
		// time to post its result and disable the button; idle runs posted tasks without moving
		// the clock, so the countdown stays at its start.
		for (int i = 0; i < 500 && login.findViewById(R.id.btn_yzm).isEnabled(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt aborts the wait as an unchecked exception.
				throw new IllegalStateException(e);
			}
		}
		// One more idle runs tasks posted after the loop's last check, before the code is read.
		shadowOf(Looper.getMainLooper()).idle();
		String code = login.getSharedPreferences("verificationCodes", Context.MODE_PRIVATE).getString("verificationCode", null);
		assertNotNull(code);
		return code;
	}

	/** Runs the 60 s countdown of the get-code button to its end. */
	private static void countdownOver() {
		// idleFor moves the looper clock 61 s, one past the countdown's end, running every tick on
		// the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	private static File cacheFile(String name, int size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "kxyaoshi/frist_data/" + name);
		// mkdirs makes the folder tree on first use; the file holds size zero bytes, so its length
		// is exactly size.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}

	private static void assertSwitches(String play, String download) {
		// Re-reads the record each time, so the assertion sees what the screen stored, not the
		// user object read earlier.
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		assertEquals(play, user.getboFang23G());
		assertEquals(download, user.getxiaZai23G());
	}

	/** The screen's web view loaded the URL, with the account cookie set for cookieUrl (none expected: null). */
	private static void assertPage(Activity screen, String url, String cookieUrl, String cookie) {
		assertEquals(url, shadowOf(webView(screen)).getLastLoadedUrl());
		if (cookieUrl != null) {
			// getCookie returns all cookies for the URL joined, so equality also rules out extra
			// cookies.
			assertEquals(cookie, CookieManager.getInstance().getCookie(cookieUrl));
		}
	}

	private static WebView webView(Activity screen) {
		return find(screen.getWindow().getDecorView());
	}

	/**
	 * Depth-first, pre-order: returns the first WebView in child order, or null if the tree has
	 * none.
	 */
	private static WebView find(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = find(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}
}
