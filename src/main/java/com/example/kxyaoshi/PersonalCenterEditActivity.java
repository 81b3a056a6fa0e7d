/*
 * Edit screen that shows the stored user's login name and a back arrow that finishes, but only
 * when the network is available; otherwise it shows just a toast. It reads the user through the
 * ORMLite helper that OrmLiteBaseActivity provides, not through DbHelper.GetInstance.
 */
package com.example.kxyaoshi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;
import com.tencent.stat.StatService;

import java.util.List;

public class PersonalCenterEditActivity extends OrmLiteBaseActivity<DbHelper> {
	private TextView myTV;
	private ImageView banck;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_edit);
		StatService.trackCustomEvent(this,"onCreate", "");
		if (NetworkAvailable.isNetworkAvailable(getApplication())) {

			// When no row exists, the name label keeps its layout text.
			Users user=Selectdb("loginName");

			if (user != null) {
				myTV=(TextView) super.findViewById(R.id.usercenter);
				myTV.setText(user.getloginName());
			}
			banck = (ImageView) super.findViewById(R.id.id_bankedit);			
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

	/**
	 * Returns the first row from queryForAll on the Users DAO, whatever loginName is passed.
	 * Returns null when the table is empty or the query throws.
	 */
	public Users Selectdb(String loginName) {

		Users user = null;
		try {
			// getHelper is supplied by OrmLiteBaseActivity and is available once super.onCreate
			// has run.
			Dao<Users, Integer> helloDao = getHelper().getHelloDataDao();
			List<Users> hellos = helloDao.queryForAll();
			if (hellos.size() > 0) {
				user = hellos.get(0);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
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
}
