package com.example.kxyaoshi;

import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.TabHost;

/**
 * The start command (README): starts the stand-in server, launches SplashActivity under Robolectric as its host,
 * lets the app run until it settles on the screen it opens, and prints what that screen shows (tab by tab for
 * MainActivity); then starts the app a second time. The app's own console output goes to target/start-app.log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		PrintStream console = System.out;
		PrintStream errors = System.err;
		PrintStream log = new PrintStream(new FileOutputStream("target/start-app.log"), true, "UTF-8");
		System.setOut(log);
		System.setErr(log);
		try {
			AppHost host = new AppHost();
			console.println("stand-in server on 127.0.0.1:" + host.server.port());
			for (int run = 1; run <= 2; run++) {
				console.println("=== start " + run);
				Activity screen = host.launch(SplashActivity.class);
				show(console, host);
				if (screen instanceof ThisStartActivity) {
					host.click(R.id.btn_start);
					show(console, host);
				}
				while (host.top() != null) {
					host.top().finish();
					host.settle();
				}
			}
		} finally {
			System.setOut(console);
			System.setErr(errors);
		}
	}

	private static void show(PrintStream console, AppHost host) {
		Activity top = host.top();
		if (top == null) {
			console.println("(no screen: the app closed)");
			return;
		}
		console.println("--- " + top.getClass().getSimpleName());
		if (top instanceof TabActivity) {
			TabHost tabs = ((TabActivity) top).getTabHost();
			// Robolectric's TabHost keeps no tab widget: step through the tabs until there is none
			for (int i = 0;; i++) {
				tabs.setCurrentTab(i);
				Activity tab;
				try {
					tab = host.tab((TabActivity) top);
				} catch (IndexOutOfBoundsException e) {
					break;
				}
				console.println("  [tab " + tabs.getCurrentTabTag() + ": " + tab.getClass().getSimpleName() + "] "
						+ AppHost.texts(tab.getWindow().getDecorView()));
			}
			tabs.setCurrentTab(0);
		}
		console.println("  " + host.screen());
	}
}
