/*
 * Shows the about screen and fills its version label with the versionName read from this app's own
 * package entry.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 关于我们：应用名称、版本和简介。
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		TextView version = (TextView) findViewById(R.id.about_version);
		// The package lookup declares a checked NameNotFoundException; if it is thrown, the trace
		// is printed and the label keeps its layout text.
		try {
			version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
