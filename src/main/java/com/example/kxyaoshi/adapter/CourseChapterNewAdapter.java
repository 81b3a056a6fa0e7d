/*
 * Backs an expandable chapter list in which each chapter is a group with one child row holding
 * play, download, practice and wrong-question buttons. getChildView packs a chapter's url, name,
 * progress and size into a "~"-joined tag on the play and download buttons. The click listeners
 * split that tag back into a map with getVideoInfo and hand it to onClicks, which checks login,
 * network and storage before calling play or starting a Course download. The mp gate, the two
 * permission flags set by makeDialog's listeners, and videoInfo1, video_url and sstate (written by
 * play, read later by runnable1 and handler1) are shared across these calls.
 */
package com.example.kxyaoshi.adapter;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.TestPaperActivity;
import com.example.kxyaoshi.VideoNewActivity;
import com.example.kxyaoshi.WrongQuestionInTest;
import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.db.DownLoadHelper;
import com.example.kxyaoshi.dbmodule.ProgressModule;
import com.example.kxyaoshi.dbmodule.fileDownloadQueue;
import com.example.kxyaoshi.download.Course;
import com.example.kxyaoshi.download.Public;
import com.example.kxyaoshi.module.CourseChapterModule;
import com.example.kxyaoshi.util.FileEnDecryptManager;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.FileUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CourseChapterNewAdapter extends BaseExpandableListAdapter{
	
	/** adapter中控件相关的上下文 */
	private Context context;
	/** 课程章节实体对象集合 */
	private ArrayList<CourseChapterModule> listCourseChapterModule;
	/** 相关的课程id */
	private String courseId = null;
	/** 相关课程的名字 */
	private String courseName = null;
	private boolean types=true;
	/**
	 * Keyed by file url. "0" lets the download listener start a download, and "1" blocks it.
	 * Finished rows are written "1" and not-started rows "0" each time they are drawn, and the
	 * listener flips "0" to "1" before calling onClicks so that a second tap does nothing.
	 */
	private Map<String,String> mp=new HashMap<String,String>();
	private Activity courseChapterNewActivity;
	/**
	 * Handed to Public.StopThreadOne and Course.StartDownLoad, which receive it together with the
	 * url or button they act on.
	 */
	private Application downLoadApplivation;
	private DownLoadHelper db;
	/**
	 * Written by play as the url with "mp4" replaced by "xml"; runnable1 copies from this path on
	 * its worker thread.
	 */
	private String video_url;
	//即将跳转的界面传递的参数
	private Map<String, String> videoInfo1;
	/**
	 * Shown by play just before runnable1 starts, and dismissed by handler1 once the player
	 * activity is launched.
	 */
	private ProgressDialog progressdialog;
	private ExpandableListView course_detail_ExpandableListView;
	
	/** 是否允许在移动网络下下载视频 */
	private boolean isPermitDownloadWithGPS = false;
	/** 是否允许在内置空间中存储 */
	private boolean isPermitStoregeInLocal = false;
	/** 描述网络状态 */
	private static enum NetState {none,gps,wifi};
	private enum StorageState{local,sd_card};
	/**
	 * Stored by play so that handler1, running later, picks the same storage root for the
	 * "postion" extra.
	 */
	private StorageState sstate;
	
	
	/** 提示框控制可控逻辑---确认 */
	DialogInterface.OnClickListener cancelClickListener = null;
	/** 提示框控制可控逻辑---切换播放网络 */
	DialogInterface.OnClickListener warnNetStateClickListener = null;
	/** 提示框控制可控逻辑---切换存储位置 */
	DialogInterface.OnClickListener warnStorageClickListener = null;
	private String practiceId="";//课后练习试卷ID
	
	/** 构造函数
	 * @param context Context上下文
	 * @param listCourseChapterModule 存储实体的集合
	 * @param courseId 课程id
	 * @param courseName 课程名称
	 * */
	public CourseChapterNewAdapter (Context context,
			ArrayList<CourseChapterModule> listCourseChapterModule, String courseId,
			String courseName,Activity CourseChapterNewActivity,ExpandableListView course_detail_ExpandableListView,Application downLoadApplication) {
		this.listCourseChapterModule = listCourseChapterModule;
		this.context = context;
		this.courseId = courseId;
		this.courseName = courseName;
		this.courseChapterNewActivity=CourseChapterNewActivity;
		this.course_detail_ExpandableListView=course_detail_ExpandableListView;
		this.downLoadApplivation=downLoadApplication;
		db=new DownLoadHelper();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored, because each group has exactly one child and that child shows
		// the group's own chapter module.
		return listCourseChapterModule.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// 子节点需要展示的视图集合，按钮事件也在这里进行绑定。
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored. So the listeners, the
		// tag and the mp entry (but that of a downloading row) are rebuilt each time the row is drawn.
		LinearLayout ly = (LinearLayout) inflater.inflate(
				R.layout.course_detail_child, null);

		CourseChapterModule childModule = (CourseChapterModule) getChild(
				groupPosition, childPosition);
		// 播放画面按钮
		Button btn_play = (Button) ly.findViewById(R.id.btn_play);
		// 下载画面按钮
		Button btn_download = (Button) ly.findViewById(R.id.btn_download);
		// 练习画面按钮
		Button btn_practice=(Button)ly.findViewById(R.id.btn_practice);
		//收藏画面按钮
		Button btn_favourite=(Button)ly.findViewById(R.id.btn_favourite);
		// 对按钮绑定事件
		btn_play.setOnClickListener(new OnClickbtn_playListener());
		btn_download.setOnClickListener(new OnClickbtn_downloadListener());
		// This one field is overwritten every time a child row is built, so each row's director is
		// also kept in the tags of its practice and favourite buttons, which the listeners read
		// when clicked.
		practiceId=childModule.getDirector();
		btn_practice.setTag(practiceId);
		btn_favourite.setTag(practiceId);
		btn_practice.setOnClickListener(new OnClickbtn_practiceListener());
		btn_favourite.setOnClickListener(new OnClickbtn_favouriteListener());
		
		//判断文件是否已经下载
		String progress=DownLoadHelper.GatProgressToList(childModule.getFileURL(),btn_download);
		// 在按钮的Tag中进行标记
		String tag = String.format("%s~%s~%s~%s", childModule
				.getFileURL(), childModule.getFileName(),progress,childModule.getFileSize());
		// Example: url "a.mp4", name "Ch1", progress "45%" and size "120" give
		// "a.mp4~Ch1~45%~120". Fields must not contain "~", or the split in getVideoInfo shifts
		// the fields.
		btn_play.setTag(tag);
		btn_download.setTag(tag);
		btn_download.setText(progress);
		
		//判断文件是否下载完成
		if(childModule.getdownLoadType().equals("1")){//下载完成
			// Marking a finished row "1" keeps the download listener from starting it again.
			mp.put(childModule.getFileURL(),"1");
			btn_download.setCompoundDrawablesWithIntrinsicBounds(
					null,
					courseChapterNewActivity.getResources().getDrawable(
							R.drawable.ic_download_ok), null, null);
		}else if(childModule.getdownLoadType().equals("2")){//下载中
			btn_download.setCompoundDrawablesWithIntrinsicBounds(
					null,
					courseChapterNewActivity.getResources().getDrawable(
							R.drawable.ic_download_ing), null, null);
			// Only the row's first drawing restarts its download; from then on mp holds its url.
			if(!mp.containsKey(childModule.getFileURL())){
				// Setting "0" first lets the synchronous performClick below pass the download
				// listener's mp check; the listener then writes "1".
				mp.put(childModule.getFileURL(),"0");
				//文件正在下载中时，停止原有的下载线程并重新触发下载
				Public.StopThreadOne(downLoadApplivation, childModule.getFileURL());
				btn_download.performClick();
				types=false;
			}
		}else{//文件下载未开始
			System.out.println("1111===="+childModule.getFileURL());
			// Each redraw resets a not-started row to "0", so a row whose earlier tap wrote "1"
			// becomes tappable again.
			mp.put(childModule.getFileURL(),"0");
			btn_download.setCompoundDrawablesWithIntrinsicBounds(
					null,
					courseChapterNewActivity.getResources().getDrawable(
							R.drawable.ic_download_no), null, null);
		}
		return ly;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 分成章节后只有一个子条目的内容，即播放或下载操作事件
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listCourseChapterModule.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listCourseChapterModule.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// 此处编写节点格式内容的展现方式
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout ly = (LinearLayout) inflater.inflate(
				R.layout.course_detail_groups, null);
		TextView course_index = (TextView) ly.findViewById(R.id.course_index);

		// Positions are 0-based, so group 0 shows "01" and group 11 shows "12".
		course_index.setText(String.format("%02d", groupPosition + 1));

		TextView course_name = (TextView) ly.findViewById(R.id.course_name);
		TextView course_time = (TextView) ly
				.findViewById(R.id.course_duration);
		
		CourseChapterModule module = listCourseChapterModule.get(groupPosition);
		
		course_name.setText(module.getFileName());
		course_time.setText(module.getFileTime());
		//---------设置展开/收起状态的显示图标
		ImageView indicaor=(ImageView)ly.findViewById(R.id.indicator);
		ImageView line=(ImageView)ly.findViewById(R.id.imageLine);
		// getChildrenCount returns 1, so this branch runs for every group and picks the open or
		// closed icons from isExpanded.
		if (getChildrenCount(groupPosition) != 0) {
			if (isExpanded) {
				line.setImageDrawable(courseChapterNewActivity.getResources().getDrawable(R.drawable.course_chacper_open));
				indicaor.setImageDrawable(courseChapterNewActivity.getResources().getDrawable(R.drawable.ic_contracted));
			} else {
				line.setImageDrawable(courseChapterNewActivity.getResources().getDrawable(R.drawable.course_chacper_close));
				indicaor.setImageDrawable(courseChapterNewActivity.getResources().getDrawable(R.drawable.ic_expand));
			}
		}
		return ly;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across changes to the list.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 拦截触发事件，判断是否能够实现播放或下载动作。
	 * 
	 * @param v
	 *            当前触发事件的事件对象
	 * @param videoInfo
	 *            当前触发事件所对应的播放实体
	 */
	public void onClicks(View v,
			final Map<String, String> videoInfo) {
		String userId=LoginHelper.OutUser(courseChapterNewActivity);
		// A user id of "-1" ends handling here, before any play or download work.
		if(userId.equals("-1")){
			return;
		}

		
		switch (v.getId()) {
		// 拦截播放按钮触发事件
			case R.id.btn_play:
			Dao<fileDownloadQueue, Integer> hellpdao = null;
			fileDownloadQueue fileDownloadQueue = null;
			try {
				hellpdao = DbHelper.GetInstance().getfileDownloadQueueDao();
				// Looks up this course's download record for the url. A SQLException leaves it
				// null, which falls through to the online checks below.
				fileDownloadQueue = (fileDownloadQueue) hellpdao.queryBuilder().where().eq("courseId", courseId).and().eq("downPath", videoInfo.get("url")).queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
				ProgressModule p1=null;
				//查询当前的数据库
				Dao<ProgressModule, Integer> hellpdao1 = null;
				try {
					hellpdao1 = DbHelper.GetInstance().getProgessDao();
					// The progress record is matched by course id and chapter name; its
					// getFilePosition is the directory that holds the saved video.
					p1 = (ProgressModule) hellpdao1.queryBuilder().where().eq("course_id", courseId).and().eq("course_name",videoInfo.get("name")).queryForFirst();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				
				// Local play requires both records and a record type of DOWNLOAD_OK. The url is
				// then rebuilt as directory + "/" + name + ".mp4", for example "/x" and "Ch1" give
				// "/x/Ch1.mp4".
				if((p1!=null) && (fileDownloadQueue!=null) && fileDownloadQueue.getDownLoadType().toString().equals(Contant.DOWNLOAD_OK.toString())){
					System.out.println("qqqqqqq=========="+fileDownloadQueue.getDownLoadType().toString()+"=============q12");
					File filecomplete=new File(p1.getFilePosition());
					if(filecomplete.exists()){
						System.out.println("======1111=========="+p1.getFilePosition()+"=====1111====");
						videoInfo.put("url",filecomplete.getAbsolutePath()+"/"+videoInfo.get("name")+".mp4");
						new AlertDialog.Builder(courseChapterNewActivity).setTitle("播放提示框").setMessage("当前为本地播放，不会产生流量费用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										play(videoInfo,"location");
									}
								}).show();
					}
					// The method returns here whether or not the directory exists, so a downloaded
					// chapter never reaches the online path.
					return;
					}
			// Not downloaded: with no network only a message appears, on a mobile network play
			// waits for confirmation, and on Wi-Fi it plays at once.
			NetState nstate=checkNetState();
				if(nstate==NetState.none){//不启动播放
					makeDialog("请等待", "当前处于离线状态，无法观看视频", 0);
				}else if(nstate==NetState.gps){//切换到移动网络是否启动
					new AlertDialog.Builder(courseChapterNewActivity).setTitle("播放提示框").setMessage("当前不在WiFi网络，会产生流量费用，是否播放？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									play(videoInfo,"online");
								}
							}).setNegativeButton("取消",null).show();
				}else{//直接播放
					play(videoInfo,"online");
				}
				break;
			// 拦截下载按钮触发事件
			case R.id.btn_download:
				// 根据网络及存储情况判断是否允许下载
				//此处进行是否在离线状态下
				NetState nstate1=checkNetState();
				if(nstate1==NetState.none){
					makeDialog("请稍后ʾ", "正在进行时", 0);
				}else if(nstate1==NetState.gps){
					// The dialog returns immediately, so the downloadcase test below uses the flag
					// as it was before this dialog is answered; a confirmation affects later taps.
					makeDialog("请稍后ʾ", "正在进行时", 1);
				}
				//此处判断当前的手机存储状况
				isPermitStoregeInLocal=false;
				StorageState sstate=checkStorage();
				if(sstate==StorageState.local){
					makeDialog("请稍后ʾ", "正在进行时", 2);
					isPermitStoregeInLocal=true;
				}
				
				 // Wi-Fi always passes, a mobile network passes only once isPermitDownloadWithGPS
				 // is true, and none never passes.
				 boolean downloadcase = nstate1 == NetState.wifi
						|| (nstate1 == NetState.gps && isPermitDownloadWithGPS);
				boolean storagecase = sstate == StorageState.sd_card
						|| (sstate == StorageState.local && isPermitStoregeInLocal);
				
				
				if (downloadcase && storagecase) {
					// v is the download button itself, and findViewById on a view whose own id
					// matches returns that view.
					Button btn_download=(Button)v.findViewById(R.id.btn_download);

					btn_download.setCompoundDrawablesWithIntrinsicBounds(
							null,
							courseChapterNewActivity.getResources().getDrawable(
									R.drawable.ic_download_ing), null, null);
					btn_download.setText("0%");

					Course course=new Course();
					String location= Public.GetLocation(courseId);
					FileHelper fileHelper=new FileHelper(courseChapterNewActivity);
					System.out.println(fileHelper.getSDFreeSize());
					// getSDFreeSize must report more than 300, or the download is refused with a
					// message.
					if(fileHelper.getSDFreeSize()>300){
						// Both branches start the download with filehave passed through, and both
						// report a failure to the user.
						Boolean filehave=DownLoadHelper.JudgeFileExist(courseId,videoInfo.get("url"));
						if(filehave){
							try {
								course.StartDownLoad(courseChapterNewActivity, videoInfo, courseName, courseId, btn_download,downLoadApplivation,filehave,location);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(courseChapterNewActivity, "课程《"+videoInfo.get("name")+"》加入下载列表失败",1).show();
							}
						}else{
							try {
								course.StartDownLoad(courseChapterNewActivity, videoInfo, courseName, courseId, btn_download,downLoadApplivation,filehave,location);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(courseChapterNewActivity, "课程《"+videoInfo.get("name")+"》加入下载列表失败",1).show();
							}
						}
					}else{
						Toast.makeText(courseChapterNewActivity, "手机空间不足",1).show();
					}
				}
				break;
		}
	}
	
	/**
	 * 点击播放按钮事件
	 * @param videoInfo 封装视频相关信息的MAP集合
	 */
	private void play(Map<String, String> videoInfo,String palyType) {
		//即将跳转的界面传递的参数
		videoInfo1=videoInfo;
		// Same storage check as in onClicks: local storage shows a dialog and then sets the
		// permission flag.
		isPermitStoregeInLocal=false;
		sstate=checkStorage();
		if(sstate==StorageState.local){
			makeDialog("\ufffd\ufffd\u02be", "\ufffd\ufffd\ufffd\ufffd\ufffd\u05bb\ufffd\u00fb\ufffd\ufffdSD\ufffd\ufffd\ufffd\ufffd\ufffd\u01f7\ufffd\u02b9\ufffd\u00f2\ufffd\ufffd\ufffdSD\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b9\ufffd\ufffd", 2);
			isPermitStoregeInLocal=true;
		}
		NetState nstate=checkNetState();
	
		
		 // Any active network passes here, with no mobile-network permission needed; only none
		 // fails.
		 boolean downloadcase = nstate == NetState.wifi
					|| (nstate == NetState.gps );
			boolean storagecase = sstate == StorageState.sd_card
					|| (sstate == StorageState.local && isPermitStoregeInLocal);
			// Local playback, requested from the downloaded-file dialog in onClicks, does not need
			// a network.
			if(palyType=="location")
			{ downloadcase=true;}
			// The url is copied to "downUrl", so it also reaches the player as an extra under that
			// key.
			videoInfo.put("downUrl", videoInfo.get("url"));
			if (downloadcase && storagecase) {//进行播放
				System.out.println("我是从课程列表页面点击播放");
				// String.replace changes every "mp4" in the string, so "v/a.mp4" becomes
				// "v/a.xml", and a directory named with "mp4" changes too.
				video_url = videoInfo.get("url").replace("mp4", "xml");
				// Remote urls start the player directly. The map, plus a "postion" path from
				// getAvailableFilePath, is copied into the intent extras.
				if (video_url.contains("http://")) {
					Intent intent = new Intent(courseChapterNewActivity, VideoNewActivity.class);
					String filePostion = getAvailableFilePath(sstate==StorageState.local?true:false,videoInfo.get("name"));
					videoInfo.put("postion", filePostion);
					for (String key : videoInfo.keySet()) {
						System.out.println("key="+key+"-----value="+videoInfo.get(key));
						intent.putExtra(key, videoInfo.get(key));
					}
					courseChapterNewActivity.startActivity(intent);
				} else {
					// A local url needs its xml companion on disk; the decrypt-and-copy work then
					// runs off the UI thread in runnable1, with handler1 finishing the launch.
					boolean is =FileUtil.FileExist(videoInfo.get("url").replace("mp4", "xml")) ;
					if(is)
					{
						progressdialog=ProgressDialog.show(courseChapterNewActivity, "请等待...", "《" + videoInfo.get("name") + "》资源加载中……");
						new Thread(runnable1).start();				
						return;
					}
					else
					{
						
						Toast.makeText(context, "下载文件丢失，请删除重新下载",1).show();
						return;
					}
				}
			}
			return ;
	}
	
	/**
	 * Runs on a worker thread. It deletes any earlier cache file, copies video_url to the fixed
	 * cache path, runs InitEncrypt on that copy, and then posts an empty message to handler1.
	 */
	Runnable runnable1 = new Runnable() {
		
		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			String path = Environment.getExternalStorageDirectory() + "/" + Contant.DEFAULT_PATH + "/" + Contant.CATCH_FILE_NAME;
			File file = new File(path);
			if (file.exists()) {// 每次解密文件的时候如果存在就会删除
				System.out.println("文件存在");
				file.delete();
			}
			System.out.println("已经开始复制了+++++++====");
			FileHelper f = new FileHelper(context);
			f.copyFile(video_url, path);
			FileEnDecryptManager fd = new FileEnDecryptManager();
			fd.InitEncrypt(path);
			msg.setData(data);
			handler1.sendMessage(msg);
		}
	};
	/**
	 * Created together with the adapter, so its messages are handled on that thread's looper. It
	 * reads videoInfo1 and sstate as they stand when the message arrives, which is after the last
	 * play call.
	 */
	Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            Intent intent = new Intent(courseChapterNewActivity, VideoNewActivity.class);
			String filePostion = getAvailableFilePath(sstate==StorageState.local?true:false,videoInfo1.get("name"));
			videoInfo1.put("postion", filePostion);
			for (String key : videoInfo1.keySet()) {
				intent.putExtra(key, videoInfo1.get(key));
			}
			courseChapterNewActivity.startActivity(intent);
			if (progressdialog != null) {
				progressdialog.dismiss();
			}
            System.out.println("我跳转了");
        }
    };
	/**
	 * 播放按钮触发事件
	 */
	public class OnClickbtn_playListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A progress of "下载完成" skips the network check, because a finished file can be played
			// locally.
			Map<String, String> videoInfo = getVideoInfo(v.getTag()
					.toString());
			if(videoInfo.get("progress").equals("下载完成")){
				onClicks(v, videoInfo);
			}
			else{
			boolean isok = NetworkAvailable.isNetworkAvailable(courseChapterNewActivity);
			if (isok) {
				onClicks(v, videoInfo);
			} else {
				Toast.makeText(courseChapterNewActivity, "当前网络不可用",
						Toast.LENGTH_SHORT).show();
			}}
		}
	}
	/**
	 * 下载按钮触发事件
	 */
	public class OnClickbtn_downloadListener implements View.OnClickListener {

		@Override
		public void onClick(final View v ) {
			LoginHelper.OutUser(courseChapterNewActivity);
			System.out.println("我点击下载了，啦啦啦啦啦");
			final Map<String, String> videoInfo = getVideoInfo(v.getTag().toString());
			// Progress "100%" counts as finished here, while the play listener compares progress
			// with "下载完成".
			if(videoInfo.get("progress").equals("100%")){
				Toast.makeText(courseChapterNewActivity, "当前课程已经下载完成", 0).show();
				return;
			}else{
			final String path=videoInfo.get("url");
			
			// On a mobile network the user must confirm first. Confirming sets the permission flag
			// and then goes through the same mp gate as the other branch.
			if(NetworkAvailable.NetState.gps==NetworkAvailable.checkNetState(courseChapterNewActivity)){
				new AlertDialog.Builder(courseChapterNewActivity)
				.setTitle("下载提示框").setMessage("当前不在WiFi网络，会产生流量费用，是否下载？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								isPermitDownloadWithGPS = true;
								// Only a url still marked "0" proceeds, and it is marked "1"
								// first, so repeated confirmations start the download only once.
								if(mp.get(path).equals("0")){
									mp.put(path, "1");
									onClicks(v, videoInfo);
								}
							}
						}).setNegativeButton("取消",null).show();
			}else {
				boolean isok = NetworkAvailable.isNetworkAvailable(courseChapterNewActivity);
				if (isok) {
					if(mp.get(path).equals("0")){
						mp.put(path, "1");
						onClicks(v, videoInfo);
					}
				} else {
					Toast.makeText(courseChapterNewActivity, "当前网络不可用",
							Toast.LENGTH_SHORT).show();
				}
			}}
		}
	}
	
	public class OnClickbtn_practiceListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String userId=LoginHelper.OutUser(courseChapterNewActivity);
			if(userId.equals("-1")){
				return;
			}
			// The tag holds this row's director value, set in getChildView; null or empty means
			// the chapter has no practice.
			String practiceId=(String)v.getTag();
			System.out.println("我是练习"+practiceId);
			if(practiceId==null||practiceId.equals("")){
				Toast.makeText(courseChapterNewActivity, "当前课程无课后练习", 1).show();
			}else{
				Intent intent=new Intent(courseChapterNewActivity,TestPaperActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("questiontype", "6");
				bundle.putString("examid", practiceId);
				intent.putExtras(bundle);
				courseChapterNewActivity.startActivity(intent);
			}
			
		}
		
	}
	public class OnClickbtn_favouriteListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String userId=LoginHelper.OutUser(courseChapterNewActivity);
			if(userId.equals("-1")){
				return;
			}
			// Reads the same director value as the practice button, here used as the exam id for
			// the wrong-question screen.
			String practiceId=(String)v.getTag();
			System.out.println("我是练习"+practiceId);
			if(practiceId==null||practiceId.equals("")){
				Toast.makeText(courseChapterNewActivity, "这一节没有对应的错题", 1).show();
			}else{
				Intent intent=new Intent(courseChapterNewActivity,WrongQuestionInTest.class);
				Bundle bundle=new Bundle();
				bundle.putString("examid", practiceId);
				intent.putExtras(bundle);
				courseChapterNewActivity.startActivity(intent);
				
			}
			
		}
		
	}
	/**
	 * @param str
	 *            当前触发事件的弹出项携带的字符串信息
	 * @return 封装视屏相关信息的MAP集合
	 */
	private Map<String, String> getVideoInfo(String str) {
		// An empty tag returns null. Otherwise the tag must have at least four "~" fields, and the
		// HashMap grows past its initial capacity to hold the five keys.
		Map<String, String> ret = new HashMap<String, String>(3);
		if (str.equals("")) {
			ret = null;
		} else {
			String[] value = str.split("~");
			String value_url = value[0];// 下载地址
			String value_name = value[1];// 文件名字
			String progress=value[2];//下载进度
			String fileSize=value[3];//文件大小
			ret.put("url", value_url);
			ret.put("name", value_name);
			ret.put("id", courseId);
			ret.put("progress", progress);
			ret.put("fileSize", fileSize);
		}
		return ret;
	}

	
	/**
	 * 检查网络状态，具体描述参见NetState的注释
	 * @return 网络状态
	 */
	private NetState checkNetState() {
		ConnectivityManager cm = (ConnectivityManager) courseChapterNewActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// A null active network means offline, whatever the Wi-Fi state is.
		if (networkInfo == null) {
			return NetState.none;
		} else {
			// Wi-Fi is checked separately from the active network, so a connected or connecting
			// Wi-Fi counts as wifi.
			NetworkInfo.State state = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();// 获取wifi网络连接状态
			if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
				return NetState.wifi;
			} else {// 非wifi连接，视为移动网络
				return NetState.gps;
			}
		}
	}
	
	/**
	 * 检测手机存储空间是否可用。
	 * @return sd_card--sd卡，local--内置空间。
	 */
	private StorageState checkStorage() {
		// Only a mounted external storage counts as sd_card; every other state, such as removed or
		// read-only, falls back to local.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return StorageState.sd_card;
		}else{
			return StorageState.local;
		}
	}
	
	
	/**
	 * 移动设备网络状态提示框的引导响应
	 */
	private void makeDialog(String tittle, String msg, int which) {
		// which selects the buttons: 0 gives a plain OK, 1 gives OK (which grants mobile download)
		// and Cancel, and 2 gives both buttons setting the local-storage flag. Any other value
		// shows no buttons.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(courseChapterNewActivity);
		dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
		dialogBuilder.setTitle(tittle);
		dialogBuilder.setMessage(msg);
		if (cancelClickListener == null) {// 单纯关闭提示框
			cancelClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					d.dismiss();
				}
			};
		}
		if (warnNetStateClickListener == null) {// 切换网络状态的方法引导
			warnNetStateClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					isPermitDownloadWithGPS = true;
					d.dismiss();
				}
			};
		}
		if (warnStorageClickListener == null) {// 切换存储空间的方法引导
			warnStorageClickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					isPermitStoregeInLocal = true;
				}
			};
		}

		switch (which) {
			case 0:
				dialogBuilder.setPositiveButton("确定", cancelClickListener);
				break;
			case 1:
				dialogBuilder.setPositiveButton("确定", warnNetStateClickListener);
				dialogBuilder.setNegativeButton("取消", cancelClickListener);
				break;
			case 2:
				dialogBuilder.setPositiveButton("确定", warnStorageClickListener);
				dialogBuilder.setNegativeButton("取消", warnStorageClickListener);
				break;
		}
		AlertDialog alert = dialogBuilder.create();
		alert.show();
	}
	
	/**
	 * The directory is the app files dir or external storage, then DEFAULT_PATH, then courseName.
	 * mkdir creates one level at a time, and null is returned if any level cannot be made.
	 */
	private String getAvailableFilePath(boolean isLocal,String filename) {
		File dir1 = null;
		if(isLocal){
			dir1 = new File(String.format("%s/%s",context.getFilesDir().getAbsolutePath(),Contant.DEFAULT_PATH));
			if (!dir1.exists()) {
				if (!dir1.mkdir()) {
					return null;
				}
			}
		}else{
			dir1 = new File(String.format("%s/%s",Environment.getExternalStorageDirectory().getAbsolutePath(),Contant.DEFAULT_PATH));
			if (!dir1.exists()) {
				if (!dir1.mkdir()) {
					return null;
				}
			}
		}
		File dir2 = new File(String.format("%s/%s",dir1.getAbsolutePath(),courseName));
		if (!dir2.exists()) {
			if (!dir2.mkdir()) {
				return null;
			}
		}
		// Only the text after the last space becomes the file name: "Chapter 1 Intro" gives
		// "Intro.mp4". With no space, index is -1 and the whole name is used.
		int index = filename.lastIndexOf(" ");
		return String.format("%s/%s.mp4",dir2.getAbsoluteFile(),filename.subSequence(index+1,filename.length()));
	}
}
