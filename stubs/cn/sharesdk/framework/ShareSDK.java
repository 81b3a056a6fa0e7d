/* Stand-in for ShareSDK's ShareSDK (not served by any registry): no share platforms, lets the app run. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
