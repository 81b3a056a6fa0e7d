/*
 * Reports connectivity from ConnectivityManager's active network, either as a yes/no or as one of
 * three states.
 */
package com.example.kxyaoshi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkAvailable {

	/** none：无网络；gps：移动网络（非wifi的连接都算）；wifi：wifi已连接或正在连接 */
	public enum NetState {
		none, gps, wifi
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Unlike checkNetState, this needs the active network to be connected, not merely present.
		return info != null && info.isConnected();
	}

	public static NetState checkNetState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null) {
			return NetState.none;
		}
		// Any active network counts; wifi wins if the wifi interface is connected or connecting,
		// and every other case, ethernet included, is reported as gps.
		NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
			return NetState.wifi;
		}
		return NetState.gps;
	}
}
