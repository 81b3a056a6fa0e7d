/*
 * Second settings screen; it shows the logged-in user's login name and closes when the back image
 * is tapped. The name lookup and the back handler are both set up only when a network is
 * available. Otherwise a toast is shown and neither is wired.
 */
package com.example.kxyaoshi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.tencent.stat.StatService;

public class PersonalcenterSetuptwoActivity extends AppActivity {
    private ImageView banck;
    private TextView myTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.personalcenter_setuptwo);
	StatService.trackCustomEvent(this, "onCreate", "");
	// Offline, the back image is never given a click listener, and the user-name label keeps its
	// layout text.
	if (NetworkAvailable.isNetworkAvailable(getApplication())) {
	    Users user = DbHelper.GetInstance().Selectdb("loginName");
	    if (user != null) {
		myTV = (TextView) findViewById(R.id.usercenter);
		myTV.setText(user.getloginName());
	    }
	    banck = (ImageView) findViewById(R.id.id_banksetuptwo);
	    banck.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		    finish();
		}
	    });
	} else {
	    Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_SHORT)
		    .show();
	}

    }

    @Override
    protected void onResume() {
	super.onResume();
	// Each resume report here is matched by the StatService.onPause call in onPause below.
	StatService.onResume(this);
    }

    @Override
    protected void onPause() {
	super.onPause();
	StatService.onPause(this);
    }

    @Override
    public void init() {
    }

    @Override
    public void refresh(Object... param) {
    }

}
