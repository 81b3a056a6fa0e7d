/*
 * Fills an expandable list of course class groups, each with its video items, and turns a tap on
 * an item into playback or a download. getGroupView and getChildView bind the rows and store each
 * item's group position, child position and title in view tags, which the click listeners read
 * back to find the item's cloud id. Play looks up a saved download record, then either copies and
 * decrypts the local file on a worker thread and opens the player from handler1, or checks network
 * and storage and opens the player on the fetched URL. DownLoad runs the same network and storage
 * checks before handing the item to the download helper. Several fields (vidoType, video_urls,
 * videoInfo, progressdialog and the permission flags) are shared across these calls, so the most
 * recent click decides their values.
 */
package com.example.kxyaoshi.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.VideoNewActivity;
import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.Asset;
import com.example.kxyaoshi.dbmodule.ClassType;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.download.CourseKaiXinYaoShi;
import com.example.kxyaoshi.download.Public;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.HttpUtil;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseNewExpandListAdapter extends BaseExpandableListAdapter {
	
	private List<ClassType> fatherTypes;
	/**
	 * One inner list per group, in the same order as fatherTypes; the group position is used
	 * directly as the index into both lists, so they must line up.
	 */
	private List<ArrayList<Asset>> childtypes;
	private DownLoadHelper dbs;
	private String couseId,courseName;	
	/**
	 * Both lists are stored as given. The context is used to inflate rows, show dialogs and start
	 * the player.
	 */
	public CourseNewExpandListAdapter(FragmentActivity context,List<ClassType> fatherTypes,List<ArrayList<Asset>> childtypes,String couseId,String courseName){
		this.context = context;
		this.fatherTypes = fatherTypes;
		this.childtypes = childtypes;
		this.couseId = couseId;
		this.courseName = courseName;
		dbs = new DownLoadHelper();
	}
	
	@Override
	public int getGroupCount() {
		// A null group list shows as an empty list rather than failing.
		return fatherTypes==null?0:fatherTypes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null entry for a group gives zero children, but the outer list itself must not be
		// null.
		return childtypes.get(groupPosition)==null?0:childtypes.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		fatherViewholder viewholder;
		if(convertView==null){
		  convertView = View.inflate(context, R.layout.coursenewfather, null);
		  viewholder = new fatherViewholder();
          viewholder.text_father = (TextView) convertView.findViewById(R.id.fathertext);
		  // The holder is stored under the tag_first key, so a recycled row is read back with the
		  // same key in the else branch.
		  convertView.setTag(R.id.tag_first,viewholder);
		}else{
		  viewholder = (fatherViewholder) convertView.getTag(R.id.tag_first);
		}
		
		// Header text is the class name followed by its start time in brackets; for example, name
		// A and start time T show as A(T).
		viewholder.text_father.setText(fatherTypes.get(groupPosition).getClassName()+"("+fatherTypes.get(groupPosition).getClassStartTime()+")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row's tags
		// and listeners are set fresh below.
		View creatview = View.inflate(context, R.layout.coursechildview, null);
		ImageView pic = (ImageView) creatview.findViewById(R.id.pic);
		TextView shortTitle = (TextView) creatview.findViewById(R.id.shortTitle);
		TextView time = (TextView) creatview.findViewById(R.id.time);
		TextView doenLoadFile = (TextView) creatview.findViewById(R.id.downLoad);
		// The icon marks the item's place: the first child gets firstpic, the last gets secondpic
		// and all others get thirdpic. A group with one child takes the first branch, so it shows
		// firstpic.
		if(childPosition==0){
			pic.setImageResource(R.drawable.firstpic);
		}else if(childPosition==childtypes.get(groupPosition).size()-1){
			pic.setImageResource(R.drawable.secondpic);
		}else{
			pic.setImageResource(R.drawable.thirdpic);
		}
		shortTitle.setText(childtypes.get(groupPosition).get(childPosition).getTitle());
		time.setText(childtypes.get(groupPosition).get(childPosition).getVideoType());
		// Group and child positions go under two keyed tags and the title under the plain tag.
		// Play and DownLoad read all three back, and Play uses the title as the video name.
		shortTitle.setTag(R.id.tag_second,groupPosition);
		shortTitle.setTag(R.id.tag_third, childPosition);
		shortTitle.setTag(childtypes.get(groupPosition).get(childPosition).getTitle());
		shortTitle.setOnClickListener(new shortTitle());
		// The time label carries the same tags and listener, so tapping it plays the item just as
		// tapping the title does.
		time.setTag(R.id.tag_second,groupPosition);
		time.setTag(R.id.tag_third, childPosition);
		time.setTag(childtypes.get(groupPosition).get(childPosition).getTitle());
		time.setOnClickListener(new shortTitle());	
		
		//下载
	    doenLoadFile.setTag(childtypes.get(groupPosition).get(childPosition).getTitle());
	    doenLoadFile.setTag(R.id.tag_second, groupPosition);
	    doenLoadFile.setTag(R.id.tag_third,childPosition);
	    // The download state is looked up by cloud id. "1" is shown as downloaded, an empty string
	    // as not downloaded, and any other value as downloading. The result must not be null,
	    // because equals is called on it.
	    String type = DownLoadHelper.GatProgressToList_cloudid(childtypes.get(groupPosition).get(childPosition).getCloudid());
	    System.out.println("《"+childtypes.get(groupPosition).get(childPosition).getTitle()+"》===========" + type+"============");
	    if(type.equals("1")){
	    	doenLoadFile.setText("已下载");
	    	// This is one field for the whole adapter, and this line is the only place it becomes
	    	// "1". Play clears it again for any item that has not been downloaded.
	    	vidoType = "1";
	    }else if(type.equals("")){
	    	// Only the not-downloaded state gets a click listener, so the downloaded and
	    	// downloading labels do nothing when tapped.
	    	doenLoadFile.setText("  下载  ");
			doenLoadFile.setOnClickListener(new doenLoadFile());
		}else{
			doenLoadFile.setText("正在下载");
		}
		return creatview;
	}
	
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Returning false keeps rows from being selected as list items. Taps are handled by the
		// listeners on the individual text views instead.
		return false;
	}
	static class fatherViewholder{
		private TextView text_father;
	};

	static class childViewholder{
		private ImageView pic;
		private TextView shortTitle;
		private TextView time;
		private TextView doenLoadFile;
	}; 
	
	/**
	 * Listener shared by the title and time labels. It passes the clicked view, whose tags
	 * identify the item, on to Play.
	 */
	public final class shortTitle implements View.OnClickListener{
		@Override
		public void onClick(View arg0) {
			Play(arg0);
		}
	}
	
	public final class doenLoadFile implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// The label is disabled first so a second tap cannot start another download. DownLoad
			// makes it clickable again only when no network is found or the metered-data prompt is
			// cancelled.
			view.setClickable(false);
			DownLoad(view);
		}
	}
	
	/**网络类型*/
	private NetState nstate;
	/**定义的Activitiy*/
	public Context context;
	/**下载的路径*/
	private String video_urls = "";
	/**
	 * Handles the message runnable1 posts after its copy, on the thread that created the adapter,
	 * so the activity start and the dialog dismissal run there rather than on the worker. Every
	 * entry in videoInfo becomes an intent extra, plus a "postion" entry holding the .mp4 path
	 * that getAvailableFilePath derives from the current storage state.
	 */
	Handler handler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			Intent intent = new Intent(context,VideoNewActivity.class);
			StorageState sstate = checkStorage();
			// If a directory cannot be created, getAvailableFilePath returns null, and that null
			// is still put into the intent.
			String filePostion = getAvailableFilePath(sstate == StorageState.local ? true : false, videoInfo.get("name"));
			videoInfo.put("postion", filePostion);
			for (String string : videoInfo.keySet()) {
				intent.putExtra(string, videoInfo.get(string));
			}
			context.startActivity(intent);
			if(progressdialog!=null)
				progressdialog.dismiss();
		}
	};
	
	/**
	 * Background work for local playback: it deletes any earlier cache file, copies the file named
	 * by video_urls to the cache path, calls InitEncrypt on the copy, then posts an empty message
	 * to handler1. It reads video_urls when it runs, so Play must set that field before it starts
	 * the thread.
	 */
	Runnable runnable1 = new Runnable() {
		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle bundle_thread = new Bundle();
			
			String path =Environment.getExternalStorageDirectory()+"/"+Contant.DEFAULT_PATH+"/"+Contant.CATCH_FILE_NAME;
			File file_path = new File(path);
			// Deleting first keeps an earlier video's cache from remaining at the same path.
			if(file_path.exists()){
				file_path.delete();
			}
			System.out.println("已经开始复制了+++++++====");
			FileHelper helper1 = new FileHelper(context);  
			helper1.copyFile(video_urls, path);  
			FileEnDecryptManager m1 = new FileEnDecryptManager();
			m1.InitEncrypt(path);
			
			msg.setData(bundle_thread);
			handler1.sendMessage(msg);			
		}
	};	
	
	/**
	 * Holds either "" or "1". Play takes the background copy path only when it is "1".
	 */
	private String vidoType="";
	/**显示视频的参数，url和name*/
	private HashMap<String,String> videoInfo;
	/**在其它时间及网络改变情况下是否能够继续下载标识*/
	private boolean isPermitDownloadWithGPS  = false;
	/**是否允许存储在本地*/
	private boolean isPermitStoregeInLocal = false;


	/**播放器进度条*/
	private ProgressDialog progressdialog;
	/**
	 * Called from a click, so the calling thread waits for HttpUtil.doGet (which fetches on a worker
	 * thread) while the progress dialog is shown. If the request throws, video_urls keeps whatever
	 * it held from the previous call.
	 */
	private void Play(View v){
		// The dialog opens first. Each branch below either dismisses it itself or leaves that to
		// handler1 or to a dialog button.
		progressdialog = ProgressDialog.show(context, "请等待", "《"+v.getTag().toString() +"》资源加载中");	
		int groupposition = (Integer) v.getTag(R.id.tag_second);
		int childpostion = (Integer) v.getTag(R.id.tag_third);
		// The cloud id is final so the metered-data dialog's listener can still use it after Play
		// has returned.
		final String cloudid = childtypes.get(groupposition).get(childpostion).getCloudid();
		//从服务器中获取url
		try {
			video_urls = HttpUtil.doGet("http://release.course-video.example/getYklVideoUrl.jspx?id="+cloudid);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// videoInfo is replaced on each call. handler1 reads the field rather than a copy, so it
		// sees the map from the most recent call.
		videoInfo = new HashMap<String, String>(3);
		videoInfo.put("url", video_urls);
		videoInfo.put("name", v.getTag().toString());
		videoInfo.put("id", couseId);
		//查看本地是否下载，用于播放本地文件

		ProgressModule data = null;
		try{
			Dao<ProgressModule,Integer> dao = DbHelper.GetInstance().getProgessDao();
			// Finds the first progress record matching both this course id and the item title. A
			// SQL error leaves data null, which falls through to the network branch.
			data = dao.queryBuilder().where().eq("course_id", couseId).and().eq("course_name", videoInfo.get("name")).queryForFirst();
		}catch(SQLException e){
			e.printStackTrace();
		}
		nstate = null;
		if(data != null && data.Is_course_downladed()){
			//如果下载了本地文件
			File file = new File(data.getFilePosition());
			System.out.println("======" + file.getAbsolutePath() + videoInfo.get("name") + "=======");
			if(file.exists()){
				// For a downloaded item, the source becomes the record's folder plus "/" + title +
				// ".xml"; for example, folder /d and title T give /d/T.xml. runnable1 copies from
				// video_urls, so both are set before the thread starts.
				videoInfo.put("url", file.getAbsolutePath()+ "/" + videoInfo.get("name") + ".xml");
				video_urls = file.getAbsolutePath()+ "/" + videoInfo.get("name") + ".xml";
				System.out.println("###########" + video_urls + "##########");
				new Thread(runnable1).start();			
			}
						
			if(!file.exists() && progressdialog!=null)
				progressdialog.dismiss();
			nstate = NetState.wifi;
		}else{
			// 首先判断网络状态
			vidoType = "";
			nstate = checkNetState();			
			if(nstate == NetState.none){
				// With no network, the single button's listener also dismisses the progress
				// dialog.
				makeDialog("请稍后\u02be", "请链接网络", 0);
			}else if(nstate == NetState.gps){
				new AlertDialog.Builder(context).setTitle("请稍后")
			    .setMessage("当前为流量播放，是否确认？")
			    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			      @Override  
			      public void onClick(DialogInterface dialog, int which) {  
			        isPermitStoregeInLocal = false;  
			        StorageState sstate = checkStorage();  
			        // Without a mounted SD card, a storage notice is shown and the flag is set at
			        // once, without waiting for the user's answer to that notice.
			        if(sstate == StorageState.local){  
			          makeDialog("\ufffd\ufffd\u02be", "\ufffd\ufffd\ufffd\ufffd\ufffd\u05bb\ufffd\u00fb\ufffd\ufffdSD\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\u02b9\ufffd\u00f2\ufffd\ufffd\ufffdSD\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b9\ufffd\ufffd", 2);  
			          isPermitStoregeInLocal = true;
			        }  
			        isPermitDownloadWithGPS = true;  
			        // Inside this dialog isPermitDownloadWithGPS was just set true, so
			        // downloadcase is always true here. Local storage is allowed once its notice
			        // is shown, as either of the notice's buttons would allow it.
			        boolean downloadcase = nstate == NetState.wifi || (nstate == NetState.gps && isPermitDownloadWithGPS) ? true : false;  
			        boolean storagecase = sstate == StorageState.sd_card || (sstate == StorageState.local && isPermitStoregeInLocal) ? true : false;       
			        System.out.println("==="+downloadcase+"==="+nstate+"====="+ isPermitDownloadWithGPS);
			        // Dismiss here only when playback will not start. Otherwise the streaming
			        // branch or handler1 dismisses it.
			        if(!(downloadcase && storagecase) && progressdialog!=null)
			        	progressdialog.dismiss();
			        if(downloadcase && storagecase){  		        	
			        	if(vidoType.equals("1")){
			        		new Thread(runnable1).start();
			        	}else{
			        		if(progressdialog!=null)
								progressdialog.dismiss();
							System.out.println("我是在线播放");
				    		//在线资源
				    		Intent intent = new Intent(context,VideoNewActivity.class);
							// Streaming passes only the cloud id and the fetched URL; unlike
							// handler1, it sends no name, course id or file position.
							intent.putExtra("Cloudid", cloudid);
							intent.putExtra("url", video_urls);
							context.startActivity(intent);
			        	}    
			         }  
			       }  
			      })   
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(progressdialog!=null)
							progressdialog.dismiss();						
						
					}
				}).show();
				
			}else{
				// Wi-Fi branch: no prompt is shown. The flag is reset to false, so storagecase is
				// true only with a mounted SD card. On internal storage nothing plays and the
				// progress dialog is dismissed.
				isPermitStoregeInLocal = false; 
		        StorageState sstate = checkStorage();	   
		        boolean storagecase = sstate == StorageState.sd_card || (sstate == StorageState.local && isPermitStoregeInLocal) ? true : false;
		        if(!storagecase && progressdialog!=null)
		        	progressdialog.dismiss();
		        if(storagecase){
		        	if(vidoType.equals("1")){
		        		new Thread(runnable1).start();		        		
		        	}else{	   
		        		if(progressdialog!=null)
							progressdialog.dismiss();						
						
			    		System.out.println("我是在线播放");
			    		//在线资源
			    		Intent intent = new Intent(context,VideoNewActivity.class);
						intent.putExtra("Cloudid", cloudid);
						intent.putExtra("url", video_urls);
						context.startActivity(intent);
					}
		        }
			}
		}
	}
	
	private DownLoadHelper db;
	/**
	 * Taken from the context's application object on each DownLoad and passed to the download
	 * helper.
	 */
	private Application downLoadApplivation;
	/**下载点击事件*/
	private void DownLoad(final View v){
		// Positions and title come from the tags that getChildView set on the download label.
		final int groupposition = (Integer) v.getTag(R.id.tag_second);
		final int childpostion = (Integer) v.getTag(R.id.tag_third);
		final String cloudid = childtypes.get(groupposition).get(childpostion).getCloudid();
		db = new DownLoadHelper();
		downLoadApplivation = ((Application) context.getApplicationContext());
		//判断网络
		nstate = checkNetState();
		if(nstate == NetState.none){
			// Makes the label clickable again, because the click listener disabled it before
			// calling here.
			makeDialog("请稍后\u02be", "请链接网络", 0);
			v.setClickable(true);
		}else if(nstate == NetState.gps){
			new AlertDialog.Builder(context).setTitle("请稍后")
			    .setMessage("当前为流量下载，是否确认？")
			    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			      @Override  
			      public void onClick(DialogInterface dialog, int which) {  
			        // The same rules as in Play apply here.
			        isPermitStoregeInLocal = false;  
			        StorageState sstate = checkStorage();  
			        if(sstate == StorageState.local){  
			          makeDialog("请稍后\u02be", "正在进行时", 2);  
			          isPermitStoregeInLocal = true;
			        }  
			        isPermitDownloadWithGPS = true;  
			        boolean downloadcase = nstate == NetState.wifi || (nstate == NetState.gps && isPermitDownloadWithGPS) ? true : false;  
			        boolean storagecase = sstate == StorageState.sd_card || (sstate == StorageState.local && isPermitStoregeInLocal) ? true : false;  
			        // The URL is fetched and the download started only when both checks pass.
			        // Either way, a progress dialog left open by Play is dismissed afterwards.
			        if(downloadcase && storagecase){  
			        System.out.println(groupposition +"===" + childpostion +"===" + cloudid);
			        String video_url = "";
			        try {
						 video_url = HttpUtil.doGet("http://release.course-video.example/getYklVideoUrl.jspx?id="+cloudid);
					}catch (Exception e) {
						e.printStackTrace();
					}
			        HashMap<String, String> videoInfo = new HashMap<String, String>(3);
			        videoInfo.put("url", video_url);
			        videoInfo.put("name", v.getTag().toString());
			        videoInfo.put("id", couseId);
			        System.out.println(videoInfo.get("url"));
					// The course's download location, and whether a file for this URL already
					// exists, are worked out before the start call and passed into it.
					String location = Public.GetLocation(couseId);
					Boolean filehave = DownLoadHelper.JudgeFileExist(couseId, videoInfo.get("url"));
					// v already has the downLoad id, so this lookup returns v itself, and the
					// helper updates the same label the user tapped.
					TextView btn_download = (TextView) v.findViewById(R.id.downLoad);
					CourseKaiXinYaoShi course = new CourseKaiXinYaoShi();
					try {
						// Any exception from the start call is printed and not rethrown.
						course.StartDownLoad(context, videoInfo, courseName, couseId,btn_download, downLoadApplivation,filehave,location,cloudid); 
						} catch (Exception e) {
							e.printStackTrace();
						}
			         }  
			        if(progressdialog!=null)
						progressdialog.dismiss();
			       }  
			      })   
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling the metered-data prompt makes the label clickable again so
						// the user can tap once more.
						v.setClickable(true);
						if(progressdialog!=null)
							progressdialog.dismiss();
						
					}
				}).show();
		}else{
			// Wi-Fi branch: isPermitStoregeInLocal is not reset here, so internal storage is
			// accepted only if an earlier dialog in this adapter left it true.
			StorageState sstate = checkStorage();	   
	        boolean storagecase = sstate == StorageState.sd_card || (sstate == StorageState.local && isPermitStoregeInLocal) ? true : false;
	        if(storagecase){
	        	String video_url = "";
		        try {
		        	 video_url = HttpUtil.doGet("http://release.course-video.example/getYklVideoUrl.jspx?id="+cloudid);
		        }catch (Exception e) {
					e.printStackTrace();
				}
		        HashMap<String, String> videoInfo = new HashMap<String, String>(3);
		        videoInfo.put("url", video_url);
		        videoInfo.put("name", v.getTag().toString());
		        videoInfo.put("id", couseId);
		        System.out.println(videoInfo.get("url"));
				String location = Public.GetLocation(couseId);
				Boolean filehave = DownLoadHelper.JudgeFileExist(couseId, videoInfo.get("url"));
				TextView btn_download = (TextView) v.findViewById(R.id.downLoad);
				CourseKaiXinYaoShi course = new CourseKaiXinYaoShi();
				try {
					course.StartDownLoad(context, videoInfo, courseName, couseId,btn_download, downLoadApplivation,filehave,location,cloudid); 
					} catch (Exception e) {
						e.printStackTrace();
					}
	        }
	        if(progressdialog!=null)
				progressdialog.dismiss();
		}

	}
	
	
	/**
	 * sd_card means external storage is mounted; local covers every other state.
	 */
	private enum StorageState {
		local, sd_card
	}
	/**
	 * gps stands for any active connection that is not Wi-Fi.
	 */
	private enum NetState{
		none,gps,wifi
	}
	/**
	 * Each listener is created on the first makeDialog call and reused for every dialog after
	 * that.
	 */
	DialogInterface.OnClickListener cancelClickListener = null;
	DialogInterface.OnClickListener warnNetStateClickListener = null;
	DialogInterface.OnClickListener warnStorageClickListener = null;
	private NetState checkNetState(){
		ConnectivityManager connectivityManager = 
				(ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives none. Otherwise the Wi-Fi state decides, and a Wi-Fi link that
		// is still connecting already counts as wifi; for example, mobile data with Wi-Fi off
		// gives gps.
		NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
		if(netinfo==null){
			return NetState.none;
		}else{
			NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			return (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)?NetState.wifi :NetState.gps;
		}
	}	
	
	/**
	 * Any state other than MEDIA_MOUNTED, including mounted read-only, counts as local.
	 */
	private  StorageState checkStorage(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				?StorageState.sd_card:StorageState.local;
	}
	
	/**
	 * @param title
	 * @param content
	 * @param index
	 * 0代表onlyshow dialog
	 * 1代表endshow dialog
	 * 2代表warnstoragesates
	 */
	private void makeDialog(String title, String content, int index){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert);  
		builder.setTitle(title);  
		builder.setMessage(content); 
		
		if(cancelClickListener==null){
			cancelClickListener = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
					if(progressdialog!=null)
						progressdialog.dismiss();
				}				
			};
		}
		
		if(warnNetStateClickListener==null){
			warnNetStateClickListener = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface d, int which){
					isPermitDownloadWithGPS = true;
					d.dismiss();
				}				
			};
		}
		
		if(warnStorageClickListener==null){
			warnStorageClickListener = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {  
					isPermitStoregeInLocal = true;  
				}  				
			};
		}
		
		// Only indexes 0, 1 and 2 add buttons; any other value shows an alert with no buttons.
		switch(index){
		case 0: 
			// OK dismisses both this alert and the progress dialog opened by Play.
			builder.setPositiveButton("确定", cancelClickListener); 
			break;
		case 1:
			// The positive button sets isPermitDownloadWithGPS, while the negative one dismisses
			// the alert and the progress dialog.
			builder.setPositiveButton("确定", warnNetStateClickListener);
			builder.setNegativeButton("取消", cancelClickListener);
			break;
		case 2:
			builder.setPositiveButton("位置按钮44", warnStorageClickListener);
			builder.setNegativeButton("消除按钮55", warnStorageClickListener);
			break;
		}		
		builder.create().show(); 		
	}
	

	/**
	 * Builds base/DEFAULT_PATH/courseName/suffix.mp4, where base is the app's internal files
	 * directory or the external storage root. Any failed mkdir returns null.
	 */
	private String getAvailableFilePath(boolean isLocal,String filename) {
		String ret = null;
		File dir;
		if (isLocal) {
			dir = new File(String.format("%s/%s", context.getFilesDir().getAbsolutePath(),
					Contant.DEFAULT_PATH));
			// mkdir creates one level only, so each parent must already exist, which is why the
			// levels are created one after another.
			if (!dir.exists())
				if (!dir.mkdir())
					return ret;
		} else {
			dir = new File(String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(),
					Contant.DEFAULT_PATH));
			if (!dir.exists())
				if (!dir.mkdir())
					return ret;
		}
		dir = new File(String.format("%s/%s", dir.getAbsolutePath(), courseName));
		if (!dir.exists())
			if (!dir.mkdir())
				return ret;
		// Only the text after the last space of the name is used; for example, "Unit 3 Intro"
		// gives Intro.mp4. A name with no space gives index -1, so the whole name is kept.
		int index = filename.lastIndexOf(" ");
		ret = String.format("%s/%s.mp4", dir.getAbsoluteFile(), filename.subSequence(index + 1, filename.length()));
		return ret;
	}
}
