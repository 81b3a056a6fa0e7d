/* Stand-in for Tencent MTA's StatService (not served by any registry): records nothing, lets the app run. */
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void trackCustomEvent(Context context, String event, String... args) {
	}
}
