/* Stand-in for Tencent XG push's XGPushConfig (not served by any registry): push is off, settings are ignored. */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}
}
