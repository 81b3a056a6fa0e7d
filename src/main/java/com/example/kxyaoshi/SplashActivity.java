/*
 * Runs the launch screen: it clears a cached question directory, then reads a version list in XML,
 * either fetched on a background thread or taken from an encrypted local copy. The handler parses
 * that list, stores the newest entry, and compares its version code with the installed one. A gap
 * above 2 forces an update, a gap of 1 or 2 offers an optional one, and otherwise startup
 * continues after 2 seconds. The update path goes prompt dialog, then progress dialog, download,
 * signature check and install intent, and `onActivityResult` resumes startup. `supremeDrug`,
 * `isForce`, `savePath` and `status` carry state between these steps.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.kxyaoshi.app.BaseAppActivity;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.entity.AppDrug;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.AbleVersionUtil;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SplashActivity extends BaseAppActivity{
	 /**
	  * Total download size taken from the first progress callback; 0 means not yet set, and
	  * `download()` resets it so each download starts fresh.
	  */
	 int status = 0;
	/**
	 * Last element of the parsed version list, set only in case 11; both dialogs and `download()`
	 * read it, so they must run after that case.
	 */
	private AppDrug supremeDrug;
	
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private String savePath;
	/**
	 * Set only when the version gap exceeds 2; after a failed download it re-shows the mandatory
	 * dialog instead of continuing, and after a cancelled install it keeps the user on this
	 * screen.
	 */
	private boolean isForce=false;
	 @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
	     // Runs on the main thread: what 11 carries the XML text in `obj`, and what 29 means
	     // neither the network nor the cache gave any data.
	     public void handleMessage(android.os.Message msg) {
	    	 super.handleMessage(msg);
	    	 switch (msg.what) {
			case 11:
				 String data=(String) msg.obj;
				
				 PullPraserService.parseMessageCode(data);
				try {System.out.println("data"+data);
				// An empty list makes `get(list.size() - 1)` throw, and the catch below turns that
				// into normal startup.
				List<AppDrug> list =AbleVersionUtil.getVersions(data);
				System.out.println("我是list"+list.size());
				supremeDrug =list.get(list.size() -1);
				// Persists the newest entry's fields under these keys; `commit()` writes
				// synchronously before the update decision below.
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("title", supremeDrug.getTitle());
				edit.putString("message", supremeDrug.getMessage());
				edit.putString("apkurl", supremeDrug.getApkUrl());
				edit.putInt("serviceCode", supremeDrug.getVersionCode());
				edit.putString("name", supremeDrug.getName());
				edit.putString("currenturl", supremeDrug.getCurrentUrl());
				edit.putString("permanenturl", supremeDrug.getPermanentUrl());
				edit.commit();
				// Only the first entry whose version code equals the installed one passes its
				// services address on; if none matches, nothing is set.
				for (AppDrug mappDrug: list) {
					if(mappDrug.getVersionCode()==getNowVersionNum()){
						System.out.println("AAAAAAAAAAAAAA"+mappDrug.getServicesIp());
						AbleVersionUtil.setEditionServices(mappDrug.getServicesIp());
						break;
					}
				}
			
				// Default target; `download()` replaces it only when external storage is mounted.
				savePath="/storage/emulated/0/download/yaokaola3.1.apk";
					//判断是否强制更新
					if((supremeDrug.getVersionCode()-getNowVersionNum() > 2)){
						isForce=true;
						showUpdaeDialog();//软件版本落后3个以上版本,强制更新
						return ;
					}
					
					//selectSp判断是否是已经选择过下次不再提示
					boolean selectSp = sp.getBoolean("isNoticed", true);
					// A gap of 1 or 2 (newest 9, installed 7 or 8); a gap of 0 or less falls
					// through to startup.
					if(selectSp && (supremeDrug.getVersionCode()-getNowVersionNum() < 3)&&(supremeDrug.getVersionCode()-getNowVersionNum() > 0)){
						showSelectUpgradeDialog();//选择性更新
						return ;
					}
				isFirstIns();
				} catch (Exception e) {
				System.out.println(e);
				isFirstIns();
				}
				break;

			case 29:
				// Case 29 only happens offline with no cached file, so the app cannot continue and
				// closes.
				Toast.makeText(SplashActivity.this, ToastCode.getXmlerror(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
	    	 }
	     };
	 };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);setContentView(R.layout.mains);
		// Done on every launch, before the network check.
		if(fileIsExistsTEST_QUESTION()){//首先删除试题目录
			deleteFileTEST_QUESTION();
		}
		// With no connection there is no version check; the toast is shown and the screen closes
		// 1.5 seconds later.
		if (!NetworkAvailable.isNetworkAvailable(getApplication())) { 
			Toast.makeText(this, "网络连接失败,请检查...",
					Toast.LENGTH_LONG).show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SplashActivity.this.finish();
				}
			}, 1500);
		}else {
			checkNewVersion();
		}
	}
	
	private void checkNewVersion() {
		// Network I/O runs off the main thread, and the result comes back through `handler`;
		// connectivity is checked again here because it may have changed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileHelper fileHelper = new FileHelper(SplashActivity.this);
				AESHelper aes = new AESHelper();
				Message msg = Message.obtain();
				String data = "";
				if (NetworkAvailable.isNetworkAvailable(getApplication())) {
					try {
						data = HttpUtil.doGet("http://203.0.113.10:82/app/apk_YingYongbao.xml");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// An empty or failed fetch falls back to the cached `apk.xml`, decrypted. A
				// successful fetch overwrites that cache in encrypted form, so the last good list
				// works offline.
				if (TextUtils.isEmpty(data)) {
					if (fileIsExists("apk.xml")) {
						data = aes.decrypt(fileHelper.read("apk.xml"));
						msg.what = 11;
					} else {
						msg.what = 29;
					}
				} else {
					msg.what = 11;
					fileHelper.save("apk.xml", aes.encrypt(data));
				}

				msg.obj = data;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private static boolean fileIsExists(String pathxml) {
		// Builds external storage root / `DEFAULT_PATH` / name.
		String path = Environment.getExternalStorageDirectory() + "/" + Contant.DEFAULT_PATH + "/"  + pathxml;
		File dirFile1 = new File(path);
		return dirFile1.exists();
	}
	public void isFirstIns() {
		// After a 2-second delay, the first launch flips `isFirstIns` to false and opens
		// `ThisStartActivity`; later launches go to `MainActivity`.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sp.getBoolean("isFirstIns", true)) {
					sp.edit().putBoolean("isFirstIns", false).commit();
					startActivity(new Intent(SplashActivity.this,ThisStartActivity.class));
					finish();
				} else {
					autoLogin(SplashActivity.this);
				}
			}
		}, 2000);
	}

	private void autoLogin(Context context) {

		

		// Opens the main screen and closes this one.
		startActivity(new Intent(this, MainActivity.class));
		finish();

	}
    /**
   	 * 显示给客户的版本升级消息框
   	 */
   	protected void showSelectUpgradeDialog(){
   		// Update starts the download. Cancel continues startup and stores `isNoticed` = false,
   		// which suppresses this prompt on later launches.
   		AlertDialog.Builder builder = new AlertDialog.Builder(this);
   		builder.setTitle(supremeDrug.getTitle());
   		builder.setMessage(supremeDrug.getMessage());
   		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
   			@Override
   			public void onClick(DialogInterface dialog, int which) {
   				dialog.dismiss();
   				showDownloadDialog();
   			}
   		});
   		
   		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
   			@Override
   			public void onClick(DialogInterface dialog, int which) {
   				dialog.dismiss();
   				isFirstIns();//取消升级，进入系统首页
   				sp.edit().putBoolean("isNoticed", false).commit();
   			}
   		});
   		Dialog noticeDialog = builder.create();
   		noticeDialog.setCanceledOnTouchOutside(false);
   		noticeDialog.show();
   	}
   	/**
   	 * 获取软件版本号
   	 */
   	private int getNowVersionNum() throws Exception{
   			// Installed `versionCode` from the package manager; the exception type makes every
   			// caller handle failure, which all do inside the handler's try block.
   			PackageManager packageManager = getPackageManager();
   			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
   			return packInfo.versionCode;
   	}
   	
   	/**
   	 * 显示强制更新的消息框
   	 */
   	private void showUpdaeDialog(){
   		// The only button downloads, so the forced path can only continue through an update;
   		// `download()` shows this dialog again when a forced download fails.
   		AlertDialog.Builder builder = new AlertDialog.Builder(this);
   		builder.setTitle(supremeDrug.getTitle());
   		builder.setMessage(supremeDrug.getMessage());
   		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
   			@Override
   			public void onClick(DialogInterface dialog, int which) {
   				dialog.dismiss();
   				showDownloadDialog();
   			}
   		});
   		Dialog noticeDialog = builder.create();
   		noticeDialog.setCanceledOnTouchOutside(false);
   		noticeDialog.show();
   	}
   	
   	
   	private void showDownloadDialog() {
   		AlertDialog.Builder builder = new AlertDialog.Builder(this);
   		builder.setTitle(R.string.soft_updating);

   		// 给下载对话框增加进度条
   		View v = LayoutInflater.from(this).inflate(R.layout.softupdate_progress, null);
   		// `mProgress` must be assigned before `download()` starts, because `onLoading` writes to
   		// it.
   		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
   		builder.setView(v);
   		mDownloadDialog = builder.create();
   		mDownloadDialog.setCanceledOnTouchOutside(false);
   		mDownloadDialog.show();
   		download();
   	}
   	
   	protected void download() {
   		// Each call resets `status` and recomputes `savePath`, then saves it in preferences under
   		// `savePath`.
   		HttpUtils httpUtils = new HttpUtils();
   		status = 0;
   		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
   			// `new File(name).getName()` keeps only the last path segment, so a name like
   			// "a/b.apk" saves as "b.apk" in the download folder.
   			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/" + new File(supremeDrug.getName()).getName();
   		}
   		sp.edit().putString("savePath", savePath).commit();
   		httpUtils.download(supremeDrug.getApkUrl(), savePath, new RequestCallBack<File>() {
   			@Override
   			public void onSuccess(
   					ResponseInfo<File> arg0) {
   				mDownloadDialog.dismiss();
   				// A file whose signatures differ from the installed app's is deleted and treated
   				// as a failed download, so it is never installed.
   				if(!hasSameSignature(savePath)){
   					new File(savePath).delete();
   					Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
   					if(!isForce){
   						isFirstIns();
   					}
   					return;
   				}
   				Toast.makeText(getApplicationContext(), "下载成功", Toast.LENGTH_SHORT).show();
   				install();

   			}
   			@Override
   			public void onFailure(HttpException e,
   					String arg1) {
   				mDownloadDialog.dismiss();
   				Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
   				if(!isForce){
   					isFirstIns();//在下载失败的时候仍然能够进入系统
   				}else{
   					showUpdaeDialog();
   				}
   			}
   			
   			@Override
   			public void onLoading(long total, long current,
   					boolean isUploading) {
   				super.onLoading(total, current, isUploading);
   				// The maximum is set once from the first callback's total, and later callbacks
   				// only move the bar.
   				if(status == 0){
   					status = (int) total;
   					mProgress.setMax(status);
   				}
   				mProgress.setProgress((int)current);
   			}
   		});
   	}
   	
   	private boolean hasSameSignature(String apkPath) {
   		// Any unreadable archive, missing or empty signature array, or exception yields false.
   		// `Arrays.equals` compares the two `Signature` arrays element by element in order, so
   		// every signature must match.
   		try {
   			PackageManager pm = getPackageManager();
   			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
   			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
   				return false;
   			}
   			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
   			return Arrays.equals(archive.signatures, own.signatures);
   		} catch (Exception e) {
   			return false;
   		}
   	}
   	
   	protected void install() {
   		// Hands the downloaded file to the system package installer through `ACTION_VIEW` with the
   		// APK MIME type; request code 0 routes the result to `onActivityResult`.
   		Intent intent = new Intent();
   		intent.setAction(Intent.ACTION_VIEW);
   		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   		intent.addCategory(Intent.CATEGORY_DEFAULT);
   		intent.setDataAndType(Uri.fromFile(new File(savePath)),"application/vnd.android.package-archive");
   		startActivityForResult(intent, 0);
   	}
   	
   	@Override
   	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   		super.onActivityResult(requestCode, resultCode, data);
   		// `resultCode` 0 equals `RESULT_CANCELED`; a non-forced update then continues startup,
   		// while a forced one stays on this screen.
   		if(resultCode == 0){
   			if(isForce){
   				
   			}else{
   			   isFirstIns();
   			}
   		}
   	}
	
   	
   	private static boolean fileIsExistsTEST_QUESTION(){
		// Directory at external root / `DEFAULT_PATH` / `TEST_QUESTION`.
		String path=Environment.getExternalStorageDirectory()+"/"+Contant.DEFAULT_PATH+"/"+Contant.TEST_QUESTION+"/";
		File dirFile1=new File(path);
		return dirFile1.exists();
	}
   	
   	public void deleteFileTEST_QUESTION(){
		String path=Environment.getExternalStorageDirectory()+"/"+Contant.DEFAULT_PATH+"/"+Contant.TEST_QUESTION+"/";
		deleteFolderFile(path,true);
	}
   	
   	public void deleteFolderFile(String filePath, boolean deleteThisPath){ 
		// Depth-first: children are handled first, so a directory is empty by the time its own
		// delete check runs. A directory deletes only when nothing is left in it. Example: `dir`
		// containing file `a` and subfolder `b` holding `c` removes `c`, `b`, `a` and finally
		// `dir`.
		if(!TextUtils.isEmpty(filePath)){ 
			File file = new File(filePath); if(file.isDirectory()){//如果是目录下的文件 
				File files[] = file.listFiles(); for(int i = 0; i < files.length; i++){ 
					this.deleteFolderFile(files[i].getAbsolutePath(), true); 
				} 
			}
			
			if(deleteThisPath){ 
				if(!file.isDirectory()){//如果是文件，删除 
					file.delete(); 
				}else{//目录 
					if(file.listFiles().length == 0){//目录下没有文件或者目录，删除 
						file.delete(); 
					} 
				} 
			} 
		} 
	}
}
