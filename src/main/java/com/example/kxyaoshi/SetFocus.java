/*
 * Settings and account screen: it shows the stored login name and routes taps on the account,
 * order, help, contact and about entries to web or native screens. It also clears cached files,
 * checks for and installs app updates, and logs the user out. Every tap first requires a network.
 * Logout confirms in a dialog and calls the server on a worker thread, then clears local
 * credentials and login flags on the main thread before opening the login screen. An update is
 * offered when a version code stored in the "config" preferences exceeds the installed one; the
 * APK is downloaded with a progress dialog and checked against this app's package name and
 * signatures before it reaches the installer.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.CollectUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;

public class SetFocus extends StaticCountActivity implements View.OnClickListener{
	private Button loginout;//退出登录
	private TextView accountset,account,name;
	private SlideSwitch slideswitch1,slideswitch2;
	private TextView mylistentime,mypracticnumber,myaveragerscore,correctpercent;	//我的听课时间，我的做题数，平均分，正确率
	private TextView paynumber,payednumber,cancelnumber,total;		//待付款，已经付款，已经取消数量
	private LinearLayout linearorder;							//我的订单
	private RelativeLayout reidentification,reprofessionalmedicine,reotheridentification;//重新鉴定、日常护理、中医鉴定
	private RelativeLayout clearcache;								//清除缓存
	private RelativeLayout cleardownload; 							//清除视频下载
	private RelativeLayout permitthreeorfourdown,permitthreeorfourpaly;//省/3G网络下载、播放
	private RelativeLayout helperandfeedback,myversionupdate;				//帮助和反馈，我的版本更新
	private RelativeLayout aboutus,contactus;						//关于我们，联系我们
	/**
	 * The "config" preferences, which supply the server version code, the dialog texts, the
	 * download URL and the save path for the update flow.
	 */
	private SharedPreferences sp;
	/**
	 * Reset to 0 by each download call and set to the total size by the first progress callback,
	 * so the bar's maximum is fixed once per download.
	 */
	private int status = 0;//下载总大小，为0表示进度条最大值尚未设置
	private ProgressBar mProgress;
	private AlertDialog mDownloadDialog;
	private String savePath;//储存地址
	/**
	 * Created by the logout confirm button and dismissed by the handler, so it must exist before
	 * the worker thread starts.
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setfocus);
		initView();
	}

	private void initView() {
		loginout = (Button) findViewById(R.id.loginout);
		accountset = (TextView) findViewById(R.id.accountset);
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		account = (TextView) findViewById(R.id.account);
		account.setText("账户"+user.getloginName());
		slideswitch1 = (SlideSwitch) findViewById(R.id.slideSwitch1);
		slideswitch2 = (SlideSwitch) findViewById(R.id.slideSwitch2);
		mylistentime = (TextView) findViewById(R.id.mylistentime);
		mypracticnumber = (TextView) findViewById(R.id.mypracticnumber);
		myaveragerscore = (TextView) findViewById(R.id.myaveragerscore);
		correctpercent = (TextView) findViewById(R.id.correctpercent);
		paynumber = (TextView) findViewById(R.id.paynumber);
		payednumber = (TextView) findViewById(R.id.payednumber);
		cancelnumber = (TextView) findViewById(R.id.cancelnumber);
		total = (TextView) findViewById(R.id.total);
		reidentification = (RelativeLayout) findViewById(R.id.reidentification);
		reprofessionalmedicine = (RelativeLayout) findViewById(R.id.reprofessionalmedicine);
		reotheridentification = (RelativeLayout) findViewById(R.id.reotheridentification);
		clearcache = (RelativeLayout) findViewById(R.id.clearcache);
		cleardownload = (RelativeLayout) findViewById(R.id.cleardownload);
		permitthreeorfourdown = (RelativeLayout) findViewById(R.id.permitthreeorfourdown);
		permitthreeorfourpaly = (RelativeLayout) findViewById(R.id.permitthreeorfourpaly);
		helperandfeedback = (RelativeLayout) findViewById(R.id.helperandfeedback);
		myversionupdate = (RelativeLayout) findViewById(R.id.myversionupdate);
		aboutus = (RelativeLayout) findViewById(R.id.aboutus);
		contactus = (RelativeLayout) findViewById(R.id.contactus);
		linearorder = (LinearLayout) findViewById(R.id.linearorder);

		loginout.setOnClickListener(this);
		reidentification.setOnClickListener(this);
		reprofessionalmedicine.setOnClickListener(this);
		reotheridentification.setOnClickListener(this);
		clearcache.setOnClickListener(this);
		cleardownload.setOnClickListener(this);
		permitthreeorfourdown.setOnClickListener(this);
		permitthreeorfourpaly.setOnClickListener(this);
		helperandfeedback.setOnClickListener(this);
		myversionupdate.setOnClickListener(this);
		aboutus.setOnClickListener(this);
		contactus.setOnClickListener(this);
		accountset.setOnClickListener(this);
		linearorder.setOnClickListener(this);
		sp = getSharedPreferences("config", MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		// The network check wraps the whole switch, so even local actions such as clearing the
		// cache or opening About need a connection.
		if (NetworkAvailable.isNetworkAvailable(SetFocus.this)) {
			switch (v.getId()) {
			case R.id.accountset:
				Intent accountset = new Intent(SetFocus.this,
						PublicWebViewActivity.class);
				accountset
						.putExtra("showUrl",
								"http://auth.study.example/kwaccount.jspx?isApp=1");
				// PublicWebViewActivity gets the page through showUrl; the account, help and
				// contact entries also set "iscook" to true.
				accountset.putExtra("iscook", true);
				startActivity(accountset);
				break;
			case R.id.linearorder:
				Intent intents = new Intent();
				intents.setClass(SetFocus.this, MyorderWebview.class);
				startActivity(intents);
				break;
			case R.id.reidentification: 			//重新认证
				if (!NetworkAvailable.isNetworkAvailable(SetFocus.this)) {
					Toast.makeText(SetFocus.this, "没有网络", 0).show();
					break;
				}
				Intent identifyman = new Intent(SetFocus.this, PublicWebViewActivity.class);
				identifyman.putExtra("showUrl","");
				startActivity(identifyman);
				break;
			case R.id.reprofessionalmedicine:
				Toast.makeText(SetFocus.this, "还没有开放", Toast.LENGTH_SHORT).show();
				break;
			case R.id.clearcache:
				clearCach();
				break;
			case R.id.helperandfeedback:
				Intent helperintent = new Intent(SetFocus.this,PublicWebViewActivity.class);
				helperintent.putExtra("showUrl","http://www.study.example/wques/index.shtml?isApp=1");
				helperintent.putExtra("iscook", true);
				startActivity(helperintent);
				break;
			case R.id.myversionupdate:
				checkVersion();
				break;
			case R.id.aboutus:
				Intent aboutintent = new Intent(SetFocus.this,AboutActivity.class);
				startActivity(aboutintent);
				break;
			case R.id.contactus:
				Intent contextintent = new Intent(SetFocus.this,PublicWebViewActivity.class);
				contextintent.putExtra("showUrl","http://www.study.example/appcontact/index.shtml?isApp=1");
				contextintent.putExtra("iscook", true);
				startActivity(contextintent);
				break;
			case R.id.loginout:
				loginOut();
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(SetFocus.this, "请先连接网络", Toast.LENGTH_SHORT).show();
		}
	}
	private void loginOut(){
		if (NetworkAvailable.isNetworkAvailable(getApplication())){
			AlertDialog dd = new AlertDialog.Builder(this).setTitle("学习助手提示")
					.setMessage("确认退出帐号吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Assigned before the thread starts because the handler dismisses it
							// once the server call returns.
							progressDialog = ProgressDialog.show(SetFocus.this, "请等待...",
									"正在退出，请稍等");
							// The logout request runs off the main thread, and its result is
							// posted back through handler.
							new Thread(runnable).start();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.create();
			// Tapping outside the confirm dialog closes it without logging out.
			dd.setCanceledOnTouchOutside(true);
			dd.show();
		}else {
			Toast.makeText(this, ToastCode.getNetwork(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Created during field initialisation on the main thread, so its messages run on the UI thread
	 * where dialogs and activity switches are allowed; local cleanup runs for every message it
	 * receives.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			data.getString("value");
			Users user = DbHelper.GetInstance().Selectdb("loginName");
			// Blanks the stored password and user JSON for the current login name; each ' becomes
			// '' to keep a quote inside the SQL string literal, so ab'c is written as 'ab''c'.
			String updatedb = "update Users set password='',userJson='' where loginName=" + "'"
					+ String.valueOf(user.getloginName()).replace("'", "''") + "'" + " ";
			DbHelper.GetInstance().Updatedb(updatedb);
			SharedPreferences sp = SetFocus.this.getSharedPreferences("user", Context.MODE_PRIVATE);
			// Clears the saved user and login state in the "user" preferences; commit writes
			// synchronously before the login screen opens.
			sp.edit().putString("user", null).putBoolean("loginstate", false).commit();
			LoginHelper.setLoginValue(SetFocus.this, false);
			
			// Errors from resetting the "logintext" flag are swallowed, so the progress dialog is
			// still dismissed and the login screen still opens.
			try {
				changetLoginTag(SetFocus.this);
			}catch (Exception e){
				
			}
			progressDialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(SetFocus.this, LoginActivity.class);
			// Tells LoginActivity it was reached by logging out; finishing this screen removes it
			// from the back stack.
			intent.putExtra("fromloginout", true);
			SetFocus.this.startActivity(intent);
			SetFocus.this.finish();
		}
	};
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			// Sends the current user's stored JSON to the logout call on this worker thread; the
			// result travels in msg.obj with an empty data bundle.
			msg.obj = LoginHelper.LogOut(DbHelper.GetInstance().Selectdb("loginName").getboUserJson());
			msg.setData(data);
			handler.sendMessage(msg);
		}
	};
	//退出后改变登陆标志
	protected void changetLoginTag(Activity activty){
		SharedPreferences sp = activty.getSharedPreferences("logintext",Context.MODE_PRIVATE);
		sp.edit().putBoolean("islogin", false).commit();
	}
	/**
	 * 检测软件更新
	 */
	private void checkVersion() {
		try {
			// Uses the installed version as the default server code, so with no stored value the
			// two are equal and the user is told the app is current. With 30 installed and 31
			// stored, the upgrade dialog opens instead. Any exception ends the check silently.
			int serviceCode = sp.getInt("serviceCode", CollectUtil.getVersionNum(this));
			if (CollectUtil.getVersionNum(this) < serviceCode) {
				showSelectUpgradeDialog();
			} else {
				Toast.makeText(SetFocus.this, "当前已是最新版本", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 更新选择对话框
	 */
	protected void showSelectUpgradeDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SetFocus.this);
		// Title and message come from the config preferences and default to empty text; outside
		// taps do not dismiss this dialog.
		builder.setTitle(sp.getString("title", ""));
		builder.setMessage(sp.getString("message", ""));
		// 更新
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// 显示下载对话框
				showDownloadDialog();
			}
		});
		// 稍后更新
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
	}
	/**
	 * 显示下载对话框
	 */
	private void showDownloadDialog() {
		// 构建下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(SetFocus.this);
		builder.setTitle(R.string.soft_updating);
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(SetFocus.this);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		// 显示下载对话框
		mDownloadDialog = builder.create();
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		// Starts only after mProgress is bound to the inflated bar, which onLoading then updates.
		download();
	}
	
	/**
	 * 下载文件
	 */
	protected void download() {
		// 下载资源工具类
		HttpUtils httpUtils = new HttpUtils();
		status = 0;
		// The save path and the APK URL both come from the config preferences, with fixed
		// fallbacks when unset.
		savePath = sp.getString("savePath", "/storage/emulated/0/download/studyapp3.1.apk");
		String apkurl = sp.getString("apkurl", "http://203.0.113.10/studyapp.apk");
		httpUtils.download(apkurl, savePath, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				mDownloadDialog.dismiss();
				// A file that fails the package and signature check is deleted and reported as a
				// failed download, so install is reached only for a matching APK.
				if (!isSignedAsThisApp(savePath)) {
					new File(savePath).delete();
					Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(getApplicationContext(), "下载成功", Toast.LENGTH_SHORT).show();
				// 安装下载的安装包
				install();
			}
			@Override
			public void onFailure(HttpException e, String arg1) {
				mDownloadDialog.dismiss();
				Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// 设置进度条
				if (status == 0) {
					status = (int) total;
					mProgress.setMax(status);
				}
				mProgress.setProgress((int) current);
			}
		});
		
	}

	/**
	 * 安装包须与当前应用包名相同且签名一致
	 */
	private boolean isSignedAsThisApp(String archivePath) {
		try {
			PackageManager pm = getPackageManager();
			// Reads the signatures inside the downloaded archive and those of the installed app
			// for comparison.
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, one without signatures, or one whose
			// package name differs from this app's.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Arrays.equals compares the two signature arrays element by element in order, so both
			// the count and each signature must match; any exception also yields false.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 安装下载的文件
	 */
	protected void install() {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Hands the APK to the system installer through a file URI and the package-archive MIME
		// type, with request code 0.
		intent.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
		startActivityForResult(intent, 0);
	}
	/**
	 * 清除缓存
	 */
	private void clearCach(){
		// Clears the app's internal cache directory and a data folder under external storage; with
		// deleteThisPath true, each root folder is also removed once emptied.
		deleteFolderFile(getCacheDir().getAbsolutePath(), true);
		deleteFolderFile(Environment.getExternalStorageDirectory() + "/"
				+ Contant.DEFAULT_PATH + "/" + Contant.FRIST_DATA + "/", true);
		Toast.makeText(this, ToastCode.getClearcache(), 
				Toast.LENGTH_SHORT).show();
	}
	/**
	 * 递归删除路径下的文件，deleteThisPath为true时也删除该路径本身（文件夹须已为空）
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath) {
		// Empty paths are ignored, and directories are emptied depth-first before the path itself
		// is handled.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			//是文件夹
			if (file.isDirectory()) {
				//遍历文件夹
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			//删除文件 
			if (deleteThisPath) {
				if (!file.isDirectory()) {
					file.delete();
				} else {
					// A folder is deleted only when it is empty after its children were processed,
					// so a folder whose one file could not be deleted stays in place.
					if (file.listFiles().length == 0) {
						file.delete();
					}
				}
			}
		}
	}
}
