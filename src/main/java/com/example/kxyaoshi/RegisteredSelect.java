/*
 * Lets the user pick one of two medicine majors, shows the pick on two images and submits it.
 * onCreate splits the launch extra into phone number, mobile type and token, and sets the static
 * Contant.ZY_XY. That value is "2" when nothing is picked, or comes from a stored user's yaoType.
 * The image listeners set ZY_XY and call reload to redraw. The Next button asks for confirmation,
 * then runs the runnable on a new thread. The runnable posts the choice to a web service and
 * passes the result code to the handler, which opens the login or main screen.
 */
package com.example.kxyaoshi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.tencent.stat.StatService;

public class RegisteredSelect extends AppActivity{
	
	private ImageView imgbak;//返回按鈕
	private ImageView zy;//中药
	private ImageView xy;//西药
	private ProgressDialog progressdialog;
	/**
	 * The value "2" selects the path that takes the login name and token from the locally stored
	 * user instead of the launch extra.
	 */
	private String phoneNum="";
	private String mobType="";
	private String ssoToken="";
	private String phone="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_select);
		StatService.trackCustomEvent(this, "onCreate", "");
		imgbak=(ImageView) findViewById(R.id.imgbck);
		imgbak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		zy = (ImageView) findViewById(R.id.registered_select_zy);
		zy.setOnClickListener(new OnClick_zyListener());
		xy = (ImageView) findViewById(R.id.registered_select_xy);
		xy.setOnClickListener(new OnClick_xyListener());
		Button zybtn = (Button)findViewById(R.id.RegisteredNextPhonelogin);
		zybtn.setOnClickListener(new OnClick_NextListener());
		
		// extra format: phoneNum=mobType=ssoToken
		phone=getIntent().getStringExtra("");
		// A non-empty extra needs at least three "="-separated parts, or indexing [1] or [2]
		// throws ArrayIndexOutOfBoundsException. For example, "x=1=t" gives phoneNum "x", mobType
		// "1" and ssoToken "t".
		if(phone!=null&&!phone.equals(""))
		{
			phoneNum=phone.split("=")[0];
			mobType=phone.split("=")[1];
			ssoToken=phone.split("=")[2];
		}
		System.out.println("phoneNum=="+phoneNum);
		// "2" means no major is chosen yet. A stored user replaces it with their yaoType, and a
		// null yaoType falls back to "1".
		Contant.ZY_XY="2";
		Users user=DbHelper.GetInstance().Selectdb("loginName");
		if(user!=null)
		{
			Contant.ZY_XY=user.getYaoType();
			System.out.println("Contant.ZY_XY="+Contant.ZY_XY+"=aaaaaaaaaaaaaaaaaaaaa");
			if(Contant.ZY_XY==null)
				Contant.ZY_XY="1";
		}
		reload();
	}
	
	private void reload()
	{
		// "0" highlights the xy image, "1" the zy image, and any other value shows both as
		// unselected.
		if(Contant.ZY_XY.equals("0")){
			zy.setImageResource(R.drawable.select_zy_no);
			xy.setImageResource(R.drawable.select_xy_yes);
		}else if(Contant.ZY_XY.equals("1")){
			zy.setImageResource(R.drawable.select_zy_yes);
			xy.setImageResource(R.drawable.select_xy_no);
		}else{
			zy.setImageResource(R.drawable.select_zy_no);
			xy.setImageResource(R.drawable.select_xy_no);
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
	
	public class OnClick_zyListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			Contant.ZY_XY="1";
			reload();
		}
		
	}
	
	public class OnClick_xyListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			Contant.ZY_XY="0";
			reload();
		}
	}
	
	public class OnClick_NextListener implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			String value="";
			// No return follows this alert. The later check against "2" is what keeps the
			// confirmation dialog from showing as well.
			if(Contant.ZY_XY.equals("2")){
				new AlertDialog.Builder(RegisteredSelect.this).setTitle("标题").setMessage("请选择专业！")
				.setPositiveButton("确定", null).show();
			}
			
			if(Contant.ZY_XY.equals("0")){
				value=getResources().getString(R.string.registered_xiyaoxue);
			}else if(Contant.ZY_XY.equals("1")){
				value=getResources().getString(R.string.registered_zhongyao);
			}
			if(!Contant.ZY_XY.equals("2")){
			new AlertDialog.Builder(RegisteredSelect.this).setTitle(getResources().getString(R.string.confirmation_box))
			.setMessage(getResources().getString(R.string.you_select_is)+"《"+value+"》,"+getResources().getString(R.string.is_ok))
			.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The progress dialog is shown before the worker starts, and the runnable
					// dismisses it once the server call returns.
					progressdialog = ProgressDialog.show(RegisteredSelect.this,
							getResources().getString(R.string.waiting_for),
							getResources().getString(R.string.data_being_processed));
					new Thread(runnable).start();
				}
			}).setNegativeButton(getResources().getString(R.string.btn_cancel), null).show();
		}
		}
	}
	
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			// the server refused the major or could not be reached: the user stays to choose again
			if (!String.valueOf(msg.obj).startsWith("1")) {
				Toast.makeText(RegisteredSelect.this, ToastCode.getSubmiterror(), Toast.LENGTH_SHORT).show();
				return;
			}
			// For phoneNum "2" the main screen opens and this activity finishes. Any other value
			// opens login with phoneNum under the empty key and leaves this screen on the back
			// stack.
			if (!phoneNum.equals("2")) {
				Intent intent = new Intent();
				intent.putExtra("", phoneNum);
				intent.setClass(RegisteredSelect.this, LoginActivity.class);
				startActivity(intent);
			}else if (phoneNum.equals("2")) {
				Intent intent = new Intent();
				intent.setClass(RegisteredSelect.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};
	
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			String loginName = phoneNum;
			// On the stored-user path, mobType is forced to "0", the token is the stored
			// boUserJson, and the new major is written to the local Users table before the server
			// call.
			if(phoneNum.equals("2")){
				Users user=DbHelper.GetInstance().Selectdb("loginName");
				if(user!=null)
				{
					loginName = user.getloginName();
					mobType = "0";
					ssoToken = user.getboUserJson();
					// quote characters are doubled so the name stays inside the SQL literal
					String escapedName = loginName == null ? null : loginName.replace("'", "''");
					String sql="update  Users set yaoType='"+Contant.ZY_XY+"' where LoginName='"+escapedName+"'";
					System.out.println(sql);
					DbHelper.GetInstance().Updatedb(sql);
				}
			}
			// The four fields go into the XML exactly as they are, so the server receives the
			// ZY_XY code "0" or "1", not the label.
			String value = "<data>" + "<LoginName>" + loginName
					+ "</LoginName>" + "<yaoType>"
					+ Contant.ZY_XY + "</yaoType>" + "<mobType>" + mobType
					+ "</mobType>" + "<ssoToken>" + ssoToken
					+ "</ssoToken>" + "</data>";
			String code = WebServiceUtils.getService("GetData", "", value, "1", "31", "1");
			// LoginHelper runs only when the code is exactly "1". Its result is appended after
			// "=", so the handler's startsWith("1") check still passes.
			if ("1".equals(code)) {
				code += "="
						+ LoginHelper.RegisteredSelect(loginName, Contant.ZY_XY, mobType, ssoToken);
			}
			progressdialog.dismiss();
			// The bundle stays empty, so the handler reads the result only from msg.obj.
			msg.setData(data);
			msg.obj = code;
			handler.sendMessage(msg);
		}
	};


	/**
	 * Left empty, since this screen does all its setup in onCreate.
	 */
	@Override
	public void init() {
		
	}


	@Override
	public void refresh(Object... param) {
		
	}
}
