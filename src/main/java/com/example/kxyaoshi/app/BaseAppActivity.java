/*
 * Base activity that opens the private "config" preferences file in onCreate; sp stays null until
 * a subclass's call to super.onCreate has run.
 */
package com.example.kxyaoshi.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 启动界面基类，sp为配置文件config
 */
public class BaseAppActivity extends Activity {
	protected SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", MODE_PRIVATE);
	}
}
