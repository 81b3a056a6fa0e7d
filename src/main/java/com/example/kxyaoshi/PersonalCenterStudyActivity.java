/*
 * Study screen that shows the stored user's login name and exam days, with a back arrow that
 * finishes. When the network check fails, only a toast is shown and no view is wired. It extends
 * AppActivity, whose init and refresh hooks are empty here, and it reports resume and pause to the
 * statistics service.
 */
package com.example.kxyaoshi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.tencent.stat.StatService;

public class PersonalCenterStudyActivity extends AppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_study);
		StatService.trackCustomEvent(this,"onCreate", "");
		// The check runs once in onCreate; the screen is not refreshed if the network returns
		// later.
		if (NetworkAvailable.isNetworkAvailable(getApplication())) {

			Users user = (Users) DbHelper.GetInstance().Selectdb("loginName");
			// Both labels are set only when a user row exists, and getexamDays must be non-null
			// for toString.
			if (user != null) {
				myTV = (TextView) super.findViewById(R.id.usercenter);
				myTV.setText(user.getloginName());
				kaoshitime = (TextView) super.findViewById(R.id.kaoshiriqi);
				kaoshitime.setText(user.getexamDays().toString());
			}
			banck = (ImageView) super.findViewById(R.id.id_bankstudy);
			banck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}else{
			Toast.makeText(this, ToastCode.getNetwork(), 0).show();
		}
	}

	private TextView myTV;
	private TextView kaoshitime;
	private ImageView banck;
	private TextView yaotype;
	private LinearLayout baokao;

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this); 	//统计SDK的
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);  //统计SDK的
	}

	/**
	 * AppActivity requires init and refresh; here both do nothing.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
