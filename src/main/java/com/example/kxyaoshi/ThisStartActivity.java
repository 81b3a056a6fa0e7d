/*
 * Shows the thisstart layout and opens MainActivity when btn_start is tapped.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 首次安装后的欢迎页，点击开始进入主界面
 */
public class ThisStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thisstart);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ThisStartActivity.this, MainActivity.class));
				// Finishing removes this welcome screen from the back stack, so Back from
				// MainActivity does not return to it.
				finish();
			}
		});
	}
}
