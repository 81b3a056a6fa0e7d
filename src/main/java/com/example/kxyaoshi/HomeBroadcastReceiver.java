/*
 * Starts KillService when the system broadcasts that its dialogs are closing because the Home key
 * was pressed; any other action or reason is ignored.
 */
package com.example.kxyaoshi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.kxyaoshi.app.KillService;

/**
 * 监听Home键：按下时启动KillService
 */
public class HomeBroadcastReceiver extends BroadcastReceiver {
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant is compared against the extra, so a broadcast without a reason extra gives
		// false instead of a NullPointerException.
		if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
				&& SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
			context.startService(new Intent(context, KillService.class));
		}
	}
}
