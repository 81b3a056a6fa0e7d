package com.example.kxyaoshi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import server.Accounts;
import server.StandInServer;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.MainService;

/**
 * The host the app runs in under Robolectric: it starts the stand-in server, gives the app what a device gives
 * (a network, mounted storage, a device id, granted permissions), starts the activities and services the app asks
 * for, delivers their results, and runs the main looper and the clock until the app settles.
 */
public class AppHost {

	public final StandInServer server;
	public final Application app;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();
	private final Map<Activity, Activity> parents = new HashMap<Activity, Activity>();
	/** The last intent for another app (the installer, a browser), which the host does not start. */
	public Intent lastForeignIntent;
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	public AppHost() {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		// a new install: the statics a previous test left (the database instance, the task service) start afresh
		ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
		DbHelper.InitDb(app);
		if (MainService.isrun) {
			MainService.isrun = false;
			try {
				Thread.sleep(2100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		((List<?>) ReflectionHelpers.getStaticField(MainService.class, "allTask")).clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	/**
	 * A device on which the user of this phone has logged in: the stand-in opens a session for the user, and the
	 * app's state is what LoginActivity keeps after a login (the Users row, the login flags). Returns the user.
	 */
	public Accounts.User loginAs(String phone, String yaoType) {
		Accounts.User user = server.accounts.user(phone);
		user.yaoType = yaoType;
		String token = server.accounts.newSession(user);
		DbHelper.GetInstance().Deletedb(phone);
		DbHelper.GetInstance().Insertdb(phone, yaoType, user.id, token, "30", "", "1");
		app.getSharedPreferences("user", 0).edit().putString("user", phone).putBoolean("loginstate", true).commit();
		LoginHelper.setLoginValue(app, true);
		return user;
	}

	/** Starts the screen and lets the app settle; returns the screen on top then. */
	public Activity launch(Class<? extends Activity> cls) {
		return launch(new Intent(app, cls));
	}

	/** Starts the activity of the intent as the user's next screen, then lets the app settle. */
	public Activity launch(Intent intent) {
		start(intent, -1);
		return settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Clicks the view and lets the app settle; returns the screen on top. */
	public Activity click(View view) {
		view.performClick();
		return settle();
	}

	public Activity click(int id) {
		return click(top().findViewById(id));
	}

	/** Runs the steps with the stand-in server out of reach (the proxy setting at a closed port), then points it back. */
	public void outOfReach(Runnable steps) {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			steps.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Presses back on the top screen. */
	public Activity back() {
		top().onBackPressed();
		return settle();
	}

	/**
	 * Runs the main looper, the app's threads and its queued tasks until nothing has happened for a while: started
	 * activities come on top, started services run, finished activities go with their results. The clock moves on
	 * by at most 3 s a call, in steps of 100 ms, for what the app posts for soon (a countdown keeps ticking: tests
	 * move the clock further with wait).
	 */
	public Activity settle() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 30000;
		long advanced = 0;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1200) {
			ShadowLooper main = shadowOf(Looper.getMainLooper());
			boolean busy = !main.isIdle();
			main.idle();
			Duration next = main.getNextScheduledTaskTime();
			if (advanced < 3000 && next.toMillis() > 0 && next.toMillis() - android.os.SystemClock.uptimeMillis() <= 3000) {
				main.idleFor(Duration.ofMillis(100));
				advanced += 100;
				busy = true;
			}
			busy |= follow();
			busy |= !((List<?>) ReflectionHelpers.getStaticField(MainService.class, "allTask")).isEmpty();
			if (busy) {
				quietSince = System.currentTimeMillis();
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		return top();
	}

	/** Settles until the condition holds, at most 20 times; fails with the screen's texts otherwise; returns the top screen. */
	public Activity until(BooleanSupplier condition) {
		for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
			settle();
		}
		assertTrue(top() + " " + screen(), condition.getAsBoolean());
		return top();
	}

	/** The text of the screen's TextView with this id. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Moves the clock on, as time passing on the device does. */
	public Activity wait(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		return settle();
	}

	private boolean follow() {
		boolean moved = false;
		Activity top = top();
		IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
		if (next != null) {
			shadowOf(app).getNextStartedActivity();
			start(next.intent, next.requestCode);
			moved = true;
		} else {
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				start(intent, -1);
				moved = true;
			}
		}
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			startService(service);
			moved = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (a.isFinishing() || a.isDestroyed()) {
				finish(i);
				moved = true;
			}
		}
		return moved;
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) {
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException | NullPointerException e) {
			// an intent for another app (the installer, a browser): the host has nothing to start
			lastForeignIntent = intent;
			return;
		}
		Activity top = top();
		if (top != null) {
			stack.get(stack.size() - 1).pause().stop();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		if (requestCode >= 0 && top != null) {
			requestCodes.put(controller.get(), requestCode);
			parents.put(controller.get(), top);
		}
		controller.setup();
	}

	private void finish(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		Activity done = controller.get();
		Activity parent = parents.remove(done);
		Integer code = requestCodes.remove(done);
		if (!done.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		if (index == stack.size() && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			if (parent != null && code != null) {
				shadowOf(parent).callOnActivityResult(code, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			below.restart().resume();
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		if (intent.getComponent() == null) {
			return;
		}
		try {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			// not a service of this app
		}
	}

	/**
	 * The screen of the current tab of a tab activity, started as its child the way the platform's tab host does
	 * (Robolectric's TabHost only keeps each tab's intent); each tab's screen is started once and then resumed.
	 */
	public Activity tab(TabActivity parent) {
		TabHost tabs = parent.getTabHost();
		String key = parent.hashCode() + "/" + tabs.getCurrentTabTag();
		ActivityController<? extends Activity> child = tabScreens.get(key);
		if (child == null) {
			Intent intent = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
			try {
				child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(child.get()).setParent(parent);
			child.setup();
			tabScreens.put(key, child);
		} else {
			child.resume();
		}
		settle();
		return child.get();
	}

	private final Map<String, ActivityController<? extends Activity>> tabScreens = new HashMap<String, ActivityController<? extends Activity>>();

	/** The texts a user sees in the view tree: text views, hints of empty fields, the rows of lists, web pages. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof WebView) {
			out.add("[网页] " + ((WebView) v).getUrl());
		} else if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
				text = "[" + ((EditText) v).getHint() + "]";
			}
			if (text.length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (v instanceof AdapterView && ((ViewGroup) v).getChildCount() == 0) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount() && i < 20; i++) {
				collect(adapter.getView(i, null, (ViewGroup) v), out);
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The texts of the top screen, with the dialog shown over it, if any. */
	public List<String> screen() {
		List<String> out = texts(top().getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.add("[对话框]");
			out.addAll(texts(dialog.getWindow().getDecorView()));
		}
		return out;
	}
}
