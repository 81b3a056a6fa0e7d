/* Stand-in for Tencent XG push's XGPushManager (not served by any registry): registers nothing, lets the app run. */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context) {
	}

	public static void onActivityStoped(Activity activity) {
	}
}
