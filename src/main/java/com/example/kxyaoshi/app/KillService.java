/*
 * A service that refuses binding and adds nothing to Service; HomeBroadcastReceiver starts it.
 */
package com.example.kxyaoshi.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 按Home键离开主界面时启动，回到主界面(MainActivity.onStart)时停止
 */
public class KillService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
