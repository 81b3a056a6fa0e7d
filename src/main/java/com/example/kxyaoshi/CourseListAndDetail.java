/*
 * Course screen that pairs a video player with a two-tab pager for the course list and course
 * details. onCreate wires the back button, surface callback, player and controller, then starts a
 * background thread. That thread reads the course id and name from the intent, fetches the course
 * data with an encrypted token, and hands the response to handler2, which builds the tabs on the
 * main thread. Once the surface exists the player prepares asynchronously. onPrepared starts
 * playback for a logged-in user and a one-second timer that counts ticks in recLen through
 * handler1. onDestroy releases the player, cancels the timer and deletes files.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kxyaoshi.adapter.mMediaController;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.fragment.CoursenewFragment;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.FileUtil;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.tencent.stat.StatService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own MediaPlayerControl, so the controller's play, pause, seek and query
 * calls come back to the methods below, which forward to player.
 */
public class CourseListAndDetail extends FragmentActivity implements View.OnClickListener, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, mMediaController.MediaPlayerControl {
	private RelativeLayout courserelative;
	private RelativeLayout detailrelative;
	private TextView textcourse;
	private TextView textdetail;
	private View viewcourse;
	private View viewdetail;
	private ViewPager viewpager;
	private TabViewPagerAdapter adapter;
	/**
	 * Set by the background fetch thread from the extra "couseId". Until then it is empty, and
	 * that empty value is what the download-list click would forward.
	 */
	private String couseId="";
	private String courseName="";

	private SurfaceView videoSurface = null;
	private MediaPlayer player = null;

	private mMediaController controller = null;
	private TextView downLoadList;
	/**
	 * Number of timer ticks handled by handler1, one per second from the first onPrepared that
	 * passes the login check.
	 */
	private int recLen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.courselistanddetail);
		TextView back = (TextView) findViewById(R.id.back);
		downLoadList = (TextView) findViewById(R.id.downLoadList);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("我退出了");
				CourseListAndDetail.this.finish();
			}
		});

		videoSurface = (SurfaceView) findViewById(R.id.videoSurfaces);
		SurfaceHolder videoHolder = videoSurface.getHolder();
		videoHolder.addCallback(this);
		player = new MediaPlayer();

		// The activity is passed both as the context and as the control that the controller
		// drives.
		controller = new mMediaController(this, this);

		videoSurface.setOnClickListener(new onclicks());
		downLoadList.setOnClickListener(new onclicksDownList());

		// The network fetch runs off the main thread, and its only way back is a message to
		// handler2.
		new Thread(runnables).start();
	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * may touch views. A null obj, from a failed or aborted fetch, skips initView and leaves the
	 * tabs unbuilt.
	 */
	final Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				initView(msg.obj.toString());
			}
		}
	};

	// 后台线程请求课程数据，结果交给 handler2 构建界面
	Runnable runnables = new Runnable() {
		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			String result = null;
			try {
				Intent intent = getIntent();
				// Returning here sends no message at all, so the tabs are never built for a launch
				// without extras.
				if (intent == null) {
					return;
				}
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				couseId = bundle.getString("couseId");
				if (bundle.containsKey("courseName")) {
					courseName = bundle.getString("courseName");
				}
				// Any exception from here down, whether from the lookup, the encryption or the
				// request, is caught below and leaves result null.
				Users user = DbHelper.GetInstance().Selectdb("loginName");
				String ssoToken = user.getboUserJson();
				AESHelper aes = new AESHelper();
				// If the extra is absent, couseId is null and String.valueOf sends the literal
				// text "null" as the course id.
				String url = "http://app.example/kxys_app.jsp?ac=kxysVideos&ssoToken="
						+ aes.encrypt(ssoToken) + "&courseId=" + URLEncoder.encode(String.valueOf(couseId), "UTF-8");
				result = HttpUtil.doGet(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// result is posted even when null, so every run that gets past the intent checks sends
			// exactly one message.
			msg.obj = result;
			msg.setData(data);
			handler2.sendMessage(msg);
		}
	};

	/**
	 * Must run on the main thread. The view lookups come before the adapter is built because the
	 * adapter constructor calls changeTab, which dereferences viewcourse, textcourse, viewdetail,
	 * textdetail and viewpager.
	 */
	private void initView(String xml) {
		courserelative = (RelativeLayout) findViewById(R.id.courserelative);
		detailrelative = (RelativeLayout) findViewById(R.id.detailerelative);

		courserelative.setOnClickListener(this);
		detailrelative.setOnClickListener(this);

		viewcourse = (View) findViewById(R.id.viewcourse);
		viewdetail = (View) findViewById(R.id.viewdetail);

		textcourse = (TextView) findViewById(R.id.textcourse);
		// 课程简介
		textdetail = (TextView) findViewById(R.id.textdetail);

		viewpager = (ViewPager) findViewById(R.id.viewpager);

		TextView name_txt = (TextView) findViewById(R.id.name_txt);
		name_txt.setText(courseName);

		// Both fragments receive the same raw response. The list fragment also gets the id and
		// name, and the detail fragment extracts its own text from the response.
		Fragment f1 = new CoursenewFragment(xml, couseId, courseName);
		Fragment f2 = new DetailCourseFragment(xml);

		Fragment[] fragments = { f1, f2 };

		adapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		// The adapter also listens for page changes, so swiping updates the tab highlight through
		// changeTab.
		viewpager.setOnPageChangeListener(adapter);

	}

	/**
	 * Serves a fixed array of fragments, and positions map directly to array indexes. getCount and
	 * getItem stay consistent only as long as the array is not replaced.
	 */
	public class TabViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
		Fragment[] fragments;

		public TabViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
			super(fm);
			this.fragments = fragments;
			changeTab(0);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			changeTab(position);
		}

	}

	/**
	 * Position 0 highlights the course tab and shows page 0. Every other value, for example 5,
	 * highlights the detail tab and shows page 1. Called both from header clicks and from
	 * onPageSelected.
	 */
	public void changeTab(int postion) {
		if (postion == 0) {
			viewcourse.setBackgroundColor(this.getResources().getColor(R.color.blue));
			textcourse.setTextColor(this.getResources().getColor(R.color.blue));
			viewdetail.setBackgroundColor(this.getResources().getColor(R.color.white));
			textdetail.setTextColor(this.getResources().getColor(R.color.black));
			viewpager.setCurrentItem(0);
		} else {
			viewcourse.setBackgroundColor(this.getResources().getColor(R.color.white));
			textcourse.setTextColor(this.getResources().getColor(R.color.black));
			viewdetail.setBackgroundColor(this.getResources().getColor(R.color.blue));
			textdetail.setTextColor(this.getResources().getColor(R.color.blue));
			viewpager.setCurrentItem(1);
		}
	}

	/**
	 * Only the two tab headers are registered here; other ids fall through the switch unchanged.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.courserelative:
			changeTab(0);
			break;
		case R.id.detailerelative:
			changeTab(1);
			break;
		}
	}

	// 当前毫秒时间加三位随机数字
	public static String getVideoRadom() {
		long time = System.currentTimeMillis();
		Random r = new Random();
		String s = "";
		for (int i = 0; i < 3; i++) {
			s += r.nextInt(10);
		}
		return String.valueOf(time) + s;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		onCreateDialog();
		System.out.println("1");
	}

	private ProgressDialog progressdialog;

	private void onCreateDialog() {
	}

	/**
	 * Stops playback only when the player is playing. The timer is not touched here and keeps
	 * counting.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		System.out.println("2");
		if (player.isPlaying()) {
			player.stop();
		}
	};

	private void Player() {
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			Uri mUri = Uri.parse("http://vod.example/sample.f0.mp4"); 
			player.setDataSource(this, mUri);
			player.setOnPreparedListener(this);
		} catch (IllegalArgumentException e) {
			System.out.println("111");
			e.printStackTrace();
		} catch (SecurityException e) {
			System.out.println("222");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			System.out.println("333");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("444");
			e.printStackTrace();
		}
	}

	private void GetSecond() {
		Calendar mCalendar = Calendar.getInstance();
		long time = System.currentTimeMillis();
		mCalendar.setTimeInMillis(time);
		int mSECOND = mCalendar.get(Calendar.SECOND);// 秒
		System.out.println("当前的时间为：=========" + mSECOND + "==========");

	}

	private void getVideoInfo() {
		// 视频播放真实地址
		String video_url = "http://vod.example/sample.f0.mp4";
		System.out.println(video_url + "======121213232424242");
	}

	/**
	 * Any touch the views do not consume shows the controller; returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		controller.show();
		System.out.println("4");
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("5");
		releaseMediaPlayer();
	}

	/**
	 * The timer and task are cancelled before the player is released so that no tick arrives
	 * afterwards. Setting player to null makes later getDuration, getCurrentPosition and isPlaying
	 * calls return 0 or false, and a repeat call skips this block.
	 */
	private void releaseMediaPlayer() {
		if (player != null) {
			System.out.println("我释放资源了1111111111111111--------");
			if (timer != null) {
				timer.cancel();
				if (task != null) {
					task.cancel();
				}
			}
			player.stop();
			player.reset();
			player.release();
			player = null;
			FileUtil.DeleteFile();

			// 关闭对应的activity
			finish();
		}
		if (videoSurface != null) {
			videoSurface = null;
		}
	}

	/**
	 * start, pause and seekTo forward without a null check, so they must not be called after
	 * releaseMediaPlayer.
	 */
	@Override
	public void start() {
		System.out.println("6");
		player.start();
	}

	@Override
	public void pause() {
		System.out.println("7");
		player.pause();

	}

	/**
	 * Returns 0 once the player has been released.
	 */
	@Override
	public int getDuration() {
		System.out.println("8");
		if (player != null) {
			return player.getDuration();
		} else {
			return 0;
		}

	}

	@Override
	public int getCurrentPosition() {
		if (player != null) {
			return player.getCurrentPosition();
		} else {
			return 0;
		}

	}

	@Override
	public void seekTo(int pos) {
		System.out.println("10");
		player.seekTo(pos);
	}

	/**
	 * Returns false after release. While the player exists, it also dismisses progressdialog if
	 * one is set.
	 */
	@Override
	public boolean isPlaying() {
		System.out.println("11");
		boolean text = false;
		if (player != null) {
			if (progressdialog != null) {
				progressdialog.dismiss();
			}
			text = player.isPlaying();
		}
		return text;
	}

	/**
	 * Always reports 0 buffered.
	 */
	@Override
	public int getBufferPercentage() {
		System.out.println("12");
		return 0;
	}

	@Override
	public boolean canPause() {
		System.out.println("13");
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		System.out.println("14");
		return true;
	}

	@Override
	public boolean canSeekForward() {
		System.out.println("15");
		return true;
	}

	@Override
	public boolean isFullScreen() {
		System.out.println("16");
		return false;
	}

	@Override
	public void toggleFullScreen() {

	}

	/**
	 * Runs once asynchronous preparation finishes. A result of "-1" from LoginHelper.OutUser
	 * leaves the video unstarted and the timer unscheduled. Otherwise the controller is anchored
	 * to the video container, and playback and counting begin.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		System.out.println("17");
		if (LoginHelper.OutUser(this).equals("-1")) {
			// =====请登录查看课程内容=========
		} else {
			controller.setMediaPlayer(this);
			controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainers));
			player.start();
			// A daemon timer fires task after one second and then every second. task is a single
			// TimerTask, and a TimerTask can be scheduled only once, so this branch must run at
			// most once per activity.
			timer = new Timer(true);
			timer.schedule(task, 1000, 1000);
		}
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		System.out.println("18-===" + holder + "==width-" + width + "===height-" + height);
	}

	/**
	 * The display is attached before preparing so the prepared video has a surface. When
	 * NetworkAvailable reports gps, the method returns without preparing, so onPrepared never
	 * runs. An exception from prepareAsync falls back to a direct start.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
		System.out.println("19");
		NetworkAvailable.NetState netState = NetworkAvailable.checkNetState(this);
		if (NetworkAvailable.NetState.gps == netState) {
			return;
		}
		try {
			player.prepareAsync();
		} catch (Exception e) {
			player.start();
		}
	}

	/**
	 * Static POST request that authenticates with a cookie carrying the encrypted stored token,
	 * using a 3 s connect and 4 s read timeout. Lines are concatenated without separators, so a
	 * body of "a" then "b" returns "ab". A null token returns "" and any IOException returns
	 * "error".
	 */
	public static String GetExamCompetition(String baseUrl) {
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		String ssoToken = user.getboUserJson();
		String result = "";
		try {
			if (null != ssoToken) {
				AESHelper aes = new AESHelper();
				URL url = new URL(baseUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				String sessionId = "JSESSIONID=" + "111111" + ";EZMSSO=" + aes.encrypt(ssoToken);
				conn.setRequestProperty("cookie", sessionId);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(4000);
				conn.setInstanceFollowRedirects(true);
				InputStream in = null;
				try {
					in = conn.getInputStream();
					InputStreamReader inStream = new InputStreamReader(in);
					BufferedReader buffer = new BufferedReader(inStream);
					String strLine;
					while ((strLine = buffer.readLine()) != null) {
						result += strLine;
					}
					System.out.println("我的返回值为：====" + result);
				} finally {
					// Runs whether reading succeeded or threw, disconnecting before closing the
					// stream. An IOException from close is also turned into "error" by the outer
					// catch.
					conn.disconnect();
					if (in != null) {
						in.close();
					}
				}
			}
		} catch (IOException e) {
			result = "error";
		}
		return result;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("20");
	}
	/*
	 * 定时器开始
	 */
	// handle控制统计课程学习时间
	final Handler handler1 = new Handler() {

		// Runs on the main thread and reacts only to what == 1, adding one per timer tick, so
		// recLen is changed only on this thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				recLen++;
				System.out.println(recLen);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer's thread and only posts what = 1 to handler1 instead of touching recLen
	 * directly.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {

			Message message = new Message();
			message.what = 1;
			handler1.sendMessage(message);
		}
	};

	private Timer timer;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			@SuppressWarnings("unused")
			String val = data.getString("value");
			if (progressdialog != null) {
				progressdialog.dismiss();
			}
		}
	};

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			msg.setData(data);
			handler.sendMessage(msg);

		}
	};

	/*
	 * 定时器结束
	 */

	/**
	 * 单机事件
	 */
	public final class onclicks implements View.OnClickListener {
		/**
		 * Tapping the video surface toggles the controller between shown and hidden.
		 */
		@Override
		public void onClick(View v) {
			if (controller.isShowing()) {
				controller.hide();
				System.out.println("==========隐藏==========");
			} else {
				System.out.println("==========显示==========");
				controller.show();
			}
			System.out.println("3");
		}
	}

	public final class onclicksDownList implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// The id is forwarded under the key "courseId", not the "couseId" key this activity
			// reads. It is still empty if the fetch thread has not set it yet.
			Intent intent = new Intent(CourseListAndDetail.this, CourseListAndDetailDowLoad.class);
			intent.putExtra("courseId", couseId);
			intent.putExtra("courseName", courseName);
			startActivity(intent);
		}

	}
}
