package com.example.kxyaoshi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.util.LoginHelper;

import server.Accounts;

@RunWith(RobolectricTestRunner.class)
public class RaceJobsTest {

	private AppHost host;

	private void logIn(String phone) {
		host = new AppHost();
		Accounts accounts = ReflectionHelpers.getField(host.server, "accounts");
		Accounts.User user = accounts.user(phone);
		DbHelper.GetInstance().Deletedb("");
		DbHelper.GetInstance().Insertdb(user.phone, "0", user.id, accounts.newSession(user), "100", "", "1");
		LoginHelper.setLoginValue(host.app, true);
	}

	/** What the sign-up page's link does in the web view: asks the page with bm = the race. */
	private static String signUp(Activity races, String raceId) throws Exception {
		String page = shadowOf((WebView) races.findViewById(R.id.race_apply_webview)).getLastLoadedUrl();
		HttpURLConnection c = (HttpURLConnection) new URL(page + "&bm=" + raceId).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void f1() throws Exception {
		logIn("13900000901");
		Activity races = host.launch(FragmentLineRaceActivity.class);
		System.out.println(host.screen());
		System.out.println(signUp(races, "JS01"));
		System.out.println(signUp(races, "JS02"));
		host.click(R.id.contacts_layout);
		System.out.println(host.screen());
		ListView list = (ListView) races.findViewById(R.id.wcjrace_listview);
		System.out.println("children " + list.getChildCount());
		System.out.println(AppHost.texts(list));
		host.wait(Duration.ofSeconds(5));
		System.out.println(AppHost.texts(list));
		host.click(R.id.race_button2);
		System.out.println(host.screen() + " " + ShadowToast.getTextOfLatestToast());
	}
}
