/*
 * Shows the personal center for the stored user and wires its rows to web pages, FAQ, about, cache
 * clearing, logout, an update check and two slide switches. On creation it reads the first Users
 * row through DbHelper and fills in the name, exam days, version and cache size. Logout runs in
 * two steps: runnable calls the web service on a worker thread and posts the reply to handler.
 * Handler then blanks the stored credentials, clears the login flag and opens LoginActivity. The
 * update path runs showSelectUpgradeDialog, showDownloadDialog, download and install in that
 * order, sharing sp, savePath, mProgress, mDownloadDialog and status. Without network at creation
 * no view is looked up or wired, and only a toast is shown.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.app.AppManagers;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.CollectUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.stat.StatService;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * Implements the slide switch listener so both switches in the layout report to onSwitchChanged
 * below.
 */
@SuppressLint("NewApi")
public class PersonalCenterActivity extends Activity implements SlideSwitch.OnSwitchChangedListener{
	
	
	private final static int ITME1 = 1;
	private final static int ITME2 = 2;
	private final static int ITME3 = 3;
	
	private TextView myTV;
	private TextView kaoshitime;
	private TextView yaotype;
	private ProgressDialog progressDialog;
	private TextView ziliaobianji;
	private TextView faq;
	private TextView baokao;
	private TextView study;
	private TextView setuptone;
	private TextView setuptwo;
	private TextView cachtxt;
	private LinearLayout gereneditone;
	private LinearLayout delehuncnbn;
	private LinearLayout  mycouponid;
	private LinearLayout myorderid;
	private LinearLayout check_ll;
	private TextView feedbackid;
	private TextView kaoshimingcheng;
	private TextView gerenedit;
	private LinearLayout layguanyuid;
	private ProgressBar mProgress;
	private LinearLayout ll_go;
	private LinearLayout zxkf_layid;
	private LinearLayout myuppsd;
	private TextView discount_tv;
	/**
	 * Obtained in onCreate after CookieSyncManager.createInstance; the ll_go click uses it to set
	 * the sign-on cookie before opening the web page.
	 */
	private CookieManager cookieManager;
	/**
	 * The "config" preferences, read for serviceCode, title, message, savePath and apkurl.
	 */
	private SharedPreferences sp;
	/**
	 * Assigned in download and read again in install, so install must only run after download has
	 * set it.
	 */
	private String savePath;
	private TextView vertion_tv;
	/**
	 * 保存进度条的数量
	 */
	int status = 0;
	/**
	 * 更新的对话框
	 */
	private AlertDialog mDownloadDialog;
	
	/**
	 * Opens MyuppsdWebview with typeid "1"; gouppsd below differs only in passing "0".
	 */
	private View.OnClickListener goonline = new View.OnClickListener() {	
		@Override
		public void onClick(View view) {			
			Intent intents = new Intent(PersonalCenterActivity.this,MyuppsdWebview.class);
			Bundle bundle = new Bundle();
			bundle.putString("typeid", "1");
			intents.putExtras(bundle);
			startActivity(intents);
		}
	};
	
	private View.OnClickListener gouppsd = new View.OnClickListener() {		
		@Override
		public void onClick(View view) {
			Intent intents = new Intent(PersonalCenterActivity.this,MyuppsdWebview.class);
			Bundle bundle = new Bundle();
			bundle.putString("typeid", "0");
			intents.putExtras(bundle);
			startActivity(intents);
		}
	};
	private View.OnClickListener goorder = new View.OnClickListener() {		
		@Override
		public void onClick(View view) {
			Intent intents = new Intent();
			intents.setClass(PersonalCenterActivity.this, MyorderWebview.class);
			startActivity(intents);
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views and dialogs. It receives the logout reply posted by runnable.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData().getString("value");
			// obj carries the web service reply string and is shown only when present.
			if (msg.obj != null) {

				Toast.makeText(PersonalCenterActivity.this, msg.obj.toString(), 0)
						.show();
			}
			// Expects a stored user row; it is read again here rather than passed from the worker
			// thread.
			Users user = (Users) DbHelper.GetInstance()
					.Selectdb("loginName");
			// Blanks the password and user JSON so no credentials remain stored after logout.
			String sql= "update Users set password='',userJson='' where loginName='" + user.getloginName() + "' ";
						DbHelper.GetInstance()
								.Updatedb(sql);
			// Failures from LogOut or the flag change are swallowed, so the dialog is still
			// dismissed and the screen still navigates.
			try{
			LoginHelper.LogOut(user.getboUserJson());
				changetLoginTag(PersonalCenterActivity.this);
			}catch(Exception ex){
				
			}
			// This dialog was shown by the logout confirm button just before runnable started.
			progressDialog.dismiss();
			Intent intent	= new Intent();
			intent.setClass(PersonalCenterActivity.this, LoginActivity.class);
			startActivity(intent);
			// Finishing removes the center from the back stack, so Back from the login screen does
			// not return here.
			finish();
		}
	};
	/**
	 * Runs on the thread started by the logout confirm button, which keeps the blocking web
	 * service call off the main thread.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			Users user = (Users) DbHelper.GetInstance()
					.Selectdb("loginName");
			String value = user.getboUserJson();
			// Sends the stored user JSON to "GetData" with the fixed arguments "1", "25", "1". The
			// returned string becomes msg.obj for handler.
			String data1 = WebServiceUtils.getService("GetData", "",
					value, "1", "25", "1");
			msg.obj = data1;
			msg.setData(data);
			handler.sendMessage(msg);
		}
	};
	public native int writeToFile(String s, boolean b);

	public native String stringFromJNI();

	public native String unimplementedStringFromJNI();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personalcenter);
		StatService.trackCustomEvent(this,"onCreate", "");
		// May be null when no user is stored; the name and exam-day labels below are set only when
		// it is present.
		Users user = (Users) DbHelper.GetInstance().Selectdb("loginName");
		
		sp=this.getSharedPreferences("config", Context.MODE_PRIVATE);

		// createInstance must run before CookieSyncManager.getInstance, which the ll_go click
		// calls to sync.
		CookieSyncManager.createInstance(PersonalCenterActivity.this);
    	cookieManager = CookieManager.getInstance();
		if (NetworkAvailable.isNetworkAvailable(getApplication())) {
			ImageView	loginOut = (ImageView) super
					.findViewById(R.id.iamge_loginOut);
			 if (user != null) {
					myTV = (TextView) super.findViewById(R.id.usercenter);
					myTV.setText(user.getloginName());
					 
				}
			 ll_go = (LinearLayout)findViewById(R.id.ll_go);
			 ll_go.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Encrypts the stored user JSON and sets it as the EZMSSO cookie for the auth
					// page, so the page opened in PharmacistActivity carries the session.
					AESHelper aes = new AESHelper();
					String ssoToken= DbHelper.GetInstance().Selectdb("loginName").getboUserJson();
					String sso= aes.encrypt(ssoToken);
					cookieManager.setAcceptCookie(true);
					cookieManager.setCookie("http://auth.pharmacy-portal.example/mobilecenter.jspx","EZMSSO="+sso);
			        // Syncing writes the cookie out before the web activity starts loading.
			        CookieSyncManager.getInstance().sync();
			        String url ="http://auth.pharmacy-portal.example/mobilecenter.jspx?returnUrl=http://www.pharmacy-portal.example/wsy/index.shtml?locale=zh_CN&androidykl=1";
			      	Intent intent = new Intent(PersonalCenterActivity.this, PharmacistActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", "药师在线");
					startActivity(intent);
				}
			});
			 
			 discount_tv = (TextView)super.findViewById(R.id.discount_tv);
			 discount_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The user is re-read at click time, and the encrypted token is passed as a
					// query parameter instead of a cookie.
					Users user = (Users) DbHelper.GetInstance().Selectdb("loginName");
					String ssoToken = user.getboUserJson();
					AESHelper aes = new AESHelper();
					Intent intent = new Intent(PersonalCenterActivity.this, PharmacistActivity.class);
					intent.putExtra("url", "http://m.pharmacy-portal.example/ebWActive.jsp?cookie="+aes.encrypt(ssoToken));;
					intent.putExtra("title", "我的优惠券");
					startActivity(intent);
				}
			});
			 
			check_ll = (LinearLayout) super.findViewById(R.id.check_ll);
			check_ll.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					try{
						//服务器的版本号码
						int serviceCode = sp.getInt("serviceCode", CollectUtil.getVersionNum(PersonalCenterActivity.this));
						//获取客户端版本号码
						if( CollectUtil.getVersionNum(PersonalCenterActivity.this)< serviceCode){
							//显示提示的弹出框
							showSelectUpgradeDialog();							
						}else{						
							Toast.makeText(PersonalCenterActivity.this, "当前已是最新版本", 0).show();
						}
						
					}catch(Exception e){
						
					}
				}
			});
			vertion_tv = (TextView) super.findViewById(R.id.vertion_tv);//版本号
			// If the version name cannot be read, the label keeps its layout text.
			try{
				vertion_tv.setText("当前版本:"+CollectUtil.getVersionName(this));
			}catch(Exception ex){
				
			}
			
			kaoshitime = (TextView) super.findViewById(R.id.kaoshiriqi);
			if (user != null) {
				kaoshitime.setText(user.getexamDays().toString());
			}

			loginOut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Network is checked again at click time, since it may have dropped after
					// onCreate.
					if (NetworkAvailable.isNetworkAvailable(getApplication())) {
						AlertDialog dd = new AlertDialog.Builder(PersonalCenterActivity.this)
								.setTitle("开心药师提示")
								.setMessage("确认退出帐号吗？")
								.setPositiveButton(
										"确定",
										new android.content.DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {										
												// The progress dialog is shown before the thread
												// starts; handler dismisses it once the reply
												// arrives.
												progressDialog = ProgressDialog
														.show(PersonalCenterActivity.this,
																"请等待...", "正在退出，请稍等");
												new Thread(runnable).start();
											}
										})
								.setNegativeButton("取消",
										new android.content.DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						dd.setCanceledOnTouchOutside(true);
						dd.show();
					} else {
						Toast.makeText(PersonalCenterActivity.this,
								ToastCode.getNetwork(), 0).show();
					}
				}
			});
			//常见问题
			faq = (TextView) super.findViewById(R.id.xiazaikecheng);
			faq.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intents =new Intent();
					intents.setClass(PersonalCenterActivity.this, FAQActivity.class);
					startActivity(intents);
					
				}
			});
			
			// Both switches call this activity, and onSwitchChanged tells them apart by view id.
			SlideSwitch switch1 = (SlideSwitch) findViewById(R.id.slideSwitch1);
			SlideSwitch switch2 = (SlideSwitch) findViewById(R.id.slideSwitch2);
			switch1.setOnSwitchChangedListener(this);
			switch2.setOnSwitchChangedListener(this);
		
			cachtxt = (TextView) super.findViewById(R.id.cachid);
			//缓存文件夹的大小

			cachtxt.setText(FormetFileSize(getFolderSize(getCacheDir()) + getFolderSize(new File(Environment.getExternalStorageDirectory() +"/" + Contant.DEFAULT_PATH + "/"+Contant.FRIST_DATA+"/"))));		
							
			delehuncnbn = (LinearLayout) super.findViewById(R.id.delehuncn);
			delehuncnbn.setOnClickListener(deleclick);

			layguanyuid = (LinearLayout) super.findViewById(R.id.layguanyuid);
			layguanyuid.setOnClickListener(goabout);
			
			myorderid = (LinearLayout) super.findViewById(R.id.myorderid);
			myorderid.setOnClickListener(goorder);
			
			//在线客服
			zxkf_layid = (LinearLayout) super.findViewById(R.id.zxkf_layid);
			zxkf_layid.setOnClickListener(goonline);
		} else {
			Toast.makeText(this, ToastCode.getNetwork(), 0).show();
		}
		// Registered with AppManagers whether or not the network check passed.
		AppManagers.getAppManagers().addActivity(this);
		
	}
	/**
	 * 提示用户版本的更新信息
	 */
	protected void showSelectUpgradeDialog() {


		// Title and message come from the config preferences and default to empty text.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);   
		builder.setTitle(sp.getString("title", ""));
		builder.setMessage(sp.getString("message", ""));
		// Confirming closes this dialog and starts the download dialog, which begins the download.
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			//显示下载对话框
			showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();				
			}
		});
		Dialog noticeDialog = builder.create();
		// Touching outside does not close the dialog; only its buttons do.
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
		
	}
	/**
	 * 显示软件下载的对话框
	 */
	private void showDownloadDialog() {
		// Inflates the progress layout and keeps mProgress and mDownloadDialog in fields. They
		// must be assigned before download runs, because its callbacks use both.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_updating);
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		//设置自已提供布局
		builder.setView(v);
		mDownloadDialog = builder.create();
		//设置当点击对话框以外的部分的时候，不会关闭对话框
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		// 下载文件
		download();
	}
	/**
	 * Downloads the APK with xUtils HttpUtils from the stored apkurl to the stored savePath, using
	 * the defaults when either key is missing.
	 */
	protected void download() {		 
		HttpUtils httpUtils = new HttpUtils();
		// Reset so the first onLoading of this download sets the bar's maximum again.
		status = 0;
		savePath = sp.getString("savePath", "/storage/emulated/0/download/yaokaola3.1.apk");
		String apkurl = sp.getString("apkurl", "http://203.0.113.10/yaokaola.apk");
		httpUtils.download(apkurl, savePath, new RequestCallBack<File>() {
			public void onSuccess(ResponseInfo<File> responseInfo) {				
				// 隐藏掉下载框
				mDownloadDialog.dismiss();
				Toast.makeText(getApplicationContext(), "下载成功", Toast.LENGTH_SHORT).show();
				install();
			}
			
			@Override
			public void onFailure(HttpException e, String reason) {
				mDownloadDialog.dismiss();
				Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// 当正在下载时
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// The first callback with status 0 sets the maximum from total. For example, total
				// 5,000,000 sets max 5,000,000, and current 2,500,000 fills half the bar. If total
				// is 0, status stays 0 and the next callback tries again.
				if (status == 0 ) {							
					status = (int) total;
					mProgress.setMax(status);
				}
				// 设置进度
				mProgress.setProgress((int) current);
			};
		});
	}
	/**
	 * 安装apk
	 */
	protected void install() {
		// A file that fails the package check is reported as a failed download, and the installer
		// is not launched.
		if (!matchesInstalledPackage(savePath)) {
			Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// 安装apk
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// ACTION_VIEW with the APK MIME type on a file Uri hands the archive to the system
		// installer.
		intent.setDataAndType(Uri.fromFile(new File(savePath)),
				"application/vnd.android.package-archive");
		// Request code 0; onActivityResult only calls the superclass, so the result is not acted
		// on.
		startActivityForResult(intent, 0);
	}
	/**
	 * Returns true only when the archive parses, its package name equals this app's, it has at
	 * least one signature, and its signature array equals the installed one element by element in
	 * order. Any exception gives false.
	 */
	private boolean matchesInstalledPackage(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, own.signatures);
		} catch (Exception e) {
			return false;
		}
	}
	// startActivityForResult执行完成后执行的方法
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	private View.OnClickListener goabout = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(PersonalCenterActivity.this,AboutActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * Deletes the contents of the app cache directory and the external data folder. Each root
	 * directory is also removed when it ends up empty.
	 */
	private View.OnClickListener deleclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			deleteFolderFile(getCacheDir().getAbsolutePath(), true);
			deleteFolderFile(Environment.getExternalStorageDirectory() +"/" + Contant.DEFAULT_PATH + "/"+Contant.FRIST_DATA+"/", true); //删除缓存的数据文件夹
			
			Toast.makeText(PersonalCenterActivity.this, ToastCode.getClearcache(), 0).show();
			// The label is set to "0B" without measuring again, so any file that was not deleted
			// is not reflected.
			cachtxt.setText("0B");
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);		//统计SDK的
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this); //统计SDK的
	}
	/**
	 * Last status reported by each switch; both start at 0. They are written to the row together,
	 * so a change to one switch also stores the other's last value, which is 0 if that switch has
	 * not changed since creation.
	 */
	public int slideSwitchvalue1;
	public int slideSwitchvalue2;
	@Override
	public void onSwitchChanged(SlideSwitch obj, int status) {
		switch (obj.getId()) {
		case R.id.slideSwitch1:
			slideSwitchvalue1 = status;
			break;
		case R.id.slideSwitch2:
			slideSwitchvalue2 = status;
			break;			
		default:
			break;
		}		
		Log.e("onSwitchChanged", obj + " status=" + status);
		// The row is updated only when a stored user exists; otherwise the values stay in the
		// fields only.
		Users user= DbHelper.GetInstance().Selectdb("loginName");
		if (user != null) {
			String Sql = "update Users set boFang23G='"+slideSwitchvalue1+"',xiaZai23G='"+slideSwitchvalue2+"'  where loginName='" + user
					.getloginName() + "' ";
			DbHelper.GetInstance().Updatedb(Sql);
		}
	}
	/**
	 * commit writes islogin=false to the "logintext" preferences synchronously, before navigation
	 * to the login screen.
	 */
	protected void changetLoginTag(PersonalCenterActivity personalCenterActivity) {
		SharedPreferences sp = personalCenterActivity.getSharedPreferences("logintext", Context.MODE_PRIVATE);
		sp.edit().putBoolean("islogin", false).commit();
	}
	   //获取文件大小
	   private long getFolderSize(java.io.File file){
	      long size = 0;
	      java.io.File[] fileList = file.listFiles();
	      if (fileList == null){
	         return size; //目录不存在
	      }
	      for (int i = 0; i < fileList.length; i++){
	         if (fileList[i].isDirectory()){
	            size = size + getFolderSize(fileList[i]);
	         }else{
	            size = size + fileList[i].length();
	         }
	      }
	      return size; //单位为字节
	   }
	   //转换文件大小
	   public String FormetFileSize(long fileS) {
		   java.text.DecimalFormat df = new java.text.DecimalFormat("#.00");
		   String fileSizeString = "";
		   if (fileS < 1024) {
		   	  fileSizeString = df.format((double) fileS) + "B";
		   } else if (fileS < 1048576) {
		   	  fileSizeString = df.format((double) fileS / 1024) + "K"; 
		   } else if (fileS < 1073741824) {
		   	  fileSizeString = df.format((double) fileS / 1048576) + "M";
		   } else {
		   	  fileSizeString = df.format((double) fileS / 1073741824) + "G";
		   } 
		   System.out.println("============"+fileSizeString+"===========");
		   // The "#.00" pattern drops the leading zero, so 0 bytes formats as ".00B" and is shown
		   // as "0B".
		   if(".00B".equals(fileSizeString)){
			   fileSizeString ="0B";
		   }
		   return fileSizeString;
	   }
	//删除指定目录下文件及目录
	   public void deleteFolderFile(String filePath, boolean deleteThisPath) {
		   if (!TextUtils.isEmpty(filePath)) {
			         File file = new File(filePath);
			          if (file.isDirectory()) {// 如果下面还有文件                   
				            File files[] = file.listFiles();
				           for (int i = 0; i < files.length; i++) {
					              deleteFolderFile(files[i].getAbsolutePath(), true);
				            }
				        }
			         if (deleteThisPath) {
				            if (!file.isDirectory()) {// 如果是文件，删除
					               file.delete();
				            }else {// 目录
					              if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
						               file.delete();
					              }
				            }
			        }
		    }}
	   
}
