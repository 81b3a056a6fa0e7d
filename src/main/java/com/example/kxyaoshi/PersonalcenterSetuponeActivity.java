/*
 * Settings screen that shows the logged-in user's name and saves two slide switches to the local
 * Users table. onCreate wires both switches and the back image only when a network is available.
 * Offline it just shows a toast, so no switch change is saved. On each switch change,
 * onSwitchChanged stores the status in the matching field, then builds an UPDATE for that one
 * column, keyed by the login name.
 */
package com.example.kxyaoshi;

import android.os.Bundle;
import android.util.Log;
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

/**
 * Settings screen with two slide switches. Every change writes the changed switch's value to the
 * logged-in user's row in Users.
 */
public class PersonalcenterSetuponeActivity extends AppActivity implements
		SlideSwitch.OnSwitchChangedListener {
	/**
	 * Last status reported by slideSwitch1 and slideSwitch2. Each is set only in onSwitchChanged
	 * and read back when the UPDATE text is built.
	 */
	public int slideSwitchvalue1;
	public int slideSwitchvalue2;
	private ImageView banck;
	private TextView myTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_setupone);
		StatService.trackCustomEvent(this, "onCreate", "");
		if (NetworkAvailable.isNetworkAvailable(getApplication())) {
			Users user = DbHelper.GetInstance().Selectdb("loginName");
			if (user != null) {
				myTV = (TextView) findViewById(R.id.usercenter);
				myTV.setText(user.getloginName());
			}
			SlideSwitch active1 = (SlideSwitch) findViewById(R.id.slideSwitch1); // 播放
			SlideSwitch active2 = (SlideSwitch) findViewById(R.id.slideSwitch2); // 下载
			active1.setOnSwitchChangedListener(this);
			active2.setOnSwitchChangedListener(this);
			banck = (ImageView) findViewById(R.id.id_banksetupone);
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

	@Override
	public void onSwitchChanged(SlideSwitch obj, int status) {
		switch (obj.getId()) {
		case R.id.slideSwitch1:
			slideSwitchvalue1 = status;
			break;
		case R.id.slideSwitch2:
			slideSwitchvalue2 = status;
			break;
		}
		Log.e("onSwitchChanged", obj + " status=" + status);
		// The user is looked up again on every change. If no row is found, the status stays in the
		// field and nothing is written to the table.
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		String Sql = "";
		if (user != null) {
			// Only the column of the switch that fired is set. Doubling single quotes keeps a
			// login name such as a'b inside the SQL literal. For example, status 1 on slideSwitch1
			// gives update Users set boFang23G='1'  where loginName='a''b' .
			Sql = "update Users set "
					+ (obj.getId() == R.id.slideSwitch1 ? "boFang23G='"
							+ this.slideSwitchvalue1 : "xiaZai23G='"
							+ this.slideSwitchvalue2)
					+ "'  where loginName='"
					+ user.getloginName().replace("'", "''") + "' ";
			DbHelper.GetInstance().Updatedb(Sql);
		}
	}

	public native String stringFromJNI();

	public native String unimplementedStringFromJNI();

	public native int writeToFile(String fileName, boolean createIfNotFound);

}
