/*
 * Base screen holding parallel lookup tables for answer options: `icons` (radio-style) and
 * `cbIcons` (checkbox-style) are indexed in step with `optionsKey` A–J, so index 2 gives option
 * C's two icons and the letter "C". `onCreate` reports a custom "onCreate" event to the statistics
 * service, and the click, init and refresh hooks are empty here.
 */
package com.example.kxyaoshi;

import android.os.Bundle;
import android.view.View;

import com.example.kxyaoshi.app.AppActivity;
import com.tencent.stat.StatService;

/**
 * 用来成顺序显示题目,母activity
 */
public class TestBaseActivity extends AppActivity implements
		View.OnClickListener {
	int[] icons = { R.drawable.redaio, R.drawable.b_redaiobutton,
			R.drawable.c_rediobutton, R.drawable.d_rediobutton,
			R.drawable.e_rediobutton, R.drawable.f_rediobutton,
			R.drawable.g_rediobutton, R.drawable.h_rediobutton,
			R.drawable.i_rediobutton, R.drawable.j_rediobutton };
	int[] cbIcons = { R.drawable.checkbox_a, R.drawable.checkbox_b,
			R.drawable.checkbox_c, R.drawable.checkbox_d, R.drawable.checkbox_e,
			R.drawable.checkbox_f, R.drawable.checkbox_g, R.drawable.checkbox_h,
			R.drawable.checkbox_i, R.drawable.checkbox_j };
	String[] optionsKey = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.trackCustomEvent(this, "onCreate", "");
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
