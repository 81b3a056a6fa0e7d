/*
 * Plays one course video full screen. onCreate reads the video address and course data from the
 * launching Intent, gives the MediaPlayer either the network URL or a fixed local cache path, and
 * surfaceCreated prepares it asynchronously, first asking the user when the network state is not
 * WiFi. When preparation finishes and LoginHelper.OutUser does not return "-1", onPrepared
 * attaches the controller, starts playback and schedules a one-second TimerTask; each tick goes
 * through handler1, which adds to recLen while the player is playing. releaseMediaPlayer, run from
 * onDestroy, cancels the timer, passes recLen with mp to SendCourseTiems.SenCourseJl, releases the
 * player and deletes the cached file. The activity is also the MediaPlayerControl that
 * mMediaController calls back into.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.kxyaoshi.adapter.mMediaController;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.FileUtil;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.MD5Util;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.SendCourseTiems;
import com.example.kxyaoshi.util.XmlUtil;
import com.tencent.stat.StatService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 观看视频
 *
 */
public class  VideoNewActivity extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, mMediaController.MediaPlayerControl {
    
	private SurfaceView videoSurface = null;//视频容器
	
    private MediaPlayer player = null;//播放器player 
    
    private mMediaController controller = null;//主题播放器
    
    /**
     * Whether this contains "http" decides everywhere whether the source is streamed from the
     * network or read from the local cache file.
     */
    private String video_url;//视频地址
    
    private String video_name;//视频名称
    
    private String video_duration;//视频播放时间
    
    private String course_id;//课程id
    
    private ProgressDialog progressdialog;//加载文件
    
    /**
     * Starts empty and is replaced only when the launching Intent carries a "downUrl" extra.
     */
    private String downUrl = "";//下载地址
    
    /**
     * Stays null until the first onPrepared; a non-null timer is also what tells
     * releaseMediaPlayer that playback time should be reported.
     */
    private Timer timer;//定时器
    
    /**
     * Filled only by GetCourseDetail through XmlUtil.parseCDN; its "defaul" entry picks the URL
     * source in getVideoInfo, and it is passed with recLen when the activity is released.
     */
    private Map<String, String> mp;//课程解析

    
    /**
     * Counts timer ticks taken while the player was playing, so it holds played seconds; reset
     * only by creating a new activity.
     */
    private int recLen = 0;//记录播放器播放时间
    
    
/**
 * 
 * 当前页面启动时
 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display on for the whole playback instead of letting it dim.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requesting a window feature must happen before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_new1);
        
        StatService.trackCustomEvent(this, "onCreate", "");
        
        videoSurface = (SurfaceView) findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        
        // Must run before Player() and before the surface callback is registered, because both
        // Player and surfaceCreated read video_url.
        getVideoInfoKaiXinYaoShi();
        videoHolder.addCallback(this);
        
        // The player has to exist before Player() sets its data source and before surfaceCreated
        // attaches the display.
        player = new MediaPlayer();
        controller = new mMediaController(this, this);
        videoSurface.setOnClickListener(new onclick());
        // Only sets the data source and listener here; preparing waits until surfaceCreated so the
        // video has a surface to draw on.
        Player();//播放本地和网络视频
    }
    

/**
 * 
 * 启动课程播放获取视频信息
 */
    private void GetCourseDetail() {
       
        String result = "";
    	try {
    	
    		
        	// If the request throws, result stays the empty string and that is still handed to
        	// parseCDN below.
        	result = HttpUtil.doGet("http://app.example/kxys_app.jsp?ac=kxysVideos&ssoToken=YOUR_SSO_TOKEN&courseId=" +  "1");
        	
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// mp is overwritten with whatever the parser returns for this response, so later lookups
    	// of "defaul" depend on it.
    	mp = XmlUtil.parseCDN(result);
    	
    	System.out.println("coded=" + mp.get("coded") + "/////defaul=" + mp.get("defaul") + "/////url=" + mp.get("url"));
		
    	
    }
    
    
    
    
    /**
     * 获取唯一的Id号
     * @return
     */
    public static String getVideoRadom()
    {
    	// Builds the id as the current milliseconds followed by three random digits; for example
    	// 12345 with digits 4, 0 and 7 gives "12345407".
    	long time = System.currentTimeMillis();
    	Random r = new Random();
    	String s = "";
    	for(int i = 0 ;i<3;i++)
    	{
    		s +=r.nextInt(10);
    	}
    	return time + s;
    }
    
    
/**
 * 
 *  当前页面重新开始
 */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // A new loading dialog is shown on every resume; it is dismissed by onPrepared, by
        // isPlaying or by the handler, and its button closes the screen.
        onCreateDialog();
        System.out.println("1");
    }
    
    private void onCreateDialog() {
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("正在加载...");//对话框显示内容
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//对话框表现形式
        progressdialog.setCancelable(false);
        progressdialog.setButton("返回",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling both timer and task stops the one-second ticks so no further
                        // messages reach handler1 after the screen closes.
                        finish();
                        if(timer != null)
                	    {
                		  timer.cancel();
                	    }
                	    if(task != null)
                	    {
                		   task.cancel();
                	    }
                    }
                });
        progressdialog.show();
    }

/**
 * 当前页面暂停时
 */  
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        System.out.println("2");
        // Only a playing player is stopped; a stopped MediaPlayer must be prepared again before it
        // can start.
        if (player.isPlaying())
            player.stop();
    }

/**
 * 
 * 
 * 播放本地和网络默认时的播放
 */
    private void Player() {
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Uri mUri;
            // A plain substring test: any address containing "http" is streamed, everything else
            // is treated as the local cached copy.
            if (video_url.contains("http")) {
                mUri = Uri.parse(video_url);
            } else {

                // The local path is always external storage plus Contant.DEFAULT_PATH plus
                // Contant.CATCH_FILE_NAME, whatever the local video_url holds.
                String path1 = Environment.getExternalStorageDirectory()
                        + "/" + Contant.DEFAULT_PATH + "/"
                        + Contant.CATCH_FILE_NAME;
                
                System.out.println("已经开始复制了+++++++====");
                mUri = Uri.parse(path1);
            }
            player.setDataSource(this, mUri);
            // onPrepared fires only after the prepareAsync call made in surfaceCreated completes.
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

    
/**
 * 统计时间
 */
    private void GetSecond() {
    	
    	//  初始化对象
        Calendar mCalendar= Calendar.getInstance();
         
        // 用于获取当前时间
        long time = System.currentTimeMillis();
        
        // 将Calendar的时间设置为当前时间
        mCalendar.setTimeInMillis(time);
        // 获取秒数
        int mSECOND = mCalendar.get(Calendar.SECOND); 
        // Prints only the seconds field of the current time, so at 12:30:45 it prints 45.
        System.out.println("当前的时间为：========="+mSECOND+"==========");
    }
    
    
/**
     * 启动课程、考试、比赛等获取相关的跳转的id
     */
    private void getVideoInfoKaiXinYaoShi(){
    	// Each extra is copied only when its key is present, so missing extras leave the field at
    	// its previous value.
    	Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
            	if (bundle.containsKey("downUrl")) {
                    downUrl = bundle.getString("downUrl");
                }
                if (bundle.containsKey("id")) {
                    course_id = bundle.getString("id");
                }
                if (bundle.containsKey("url")) {
                	if (bundle.getString("url").contains("http")) {
						video_url = bundle.getString("url");
					} else {
						
						// For a local file, every occurrence of "mp4" in the address is replaced
						// by Contant.CATCH_FILE to point at the cached file name.
						video_url = bundle.getString("url").replace("mp4",
								Contant.CATCH_FILE);

					}
                }
                if (bundle.containsKey("name")) {
                    video_name = bundle.getString("name");
                }
                if (bundle.containsKey("duration")) {
                    video_duration = bundle.getString("duration");
                }
                
                System.out.println(video_url + "======121213232424242");
            }
            
        }

    }
    
  /**
   * 启动课程获取相关的跳转的id 
   */
    private void getVideoInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
            	// Read without a containsKey check, so downUrl becomes whatever getString returns
            	// for an absent key.
            	downUrl = bundle.getString("downUrl");
                if (bundle.containsKey("id")) {
                    course_id = bundle.getString("id");
                }
                
                // Has to run before the "url" handling below, because that branch reads
                // mp.get("defaul").
                GetCourseDetail();
                
                if (bundle.containsKey("url")) {
                	String path = bundle.getString("url");
                	System.out.println("地址为：============"+path+"===========");
                	if (path.contains("http")) {
                		
                		// An empty "defaul" value means the address is resolved with
                		// MD5Util.GetAvailableUrl; any other value routes it through MD5Util.CND
                		// with the parsed CDN map.
                		if(mp.get("defaul").equals(""))
                		{               	
                       		 video_url = MD5Util.GetAvailableUrl(path);   	  		
                		}
                		else
                		{
                			
                           video_url = MD5Util.CND(path, this.mp);   //请求CDN地址               		
                		}

                	} else {
                		 video_url = bundle.getString("url").replace("mp4",
                				Contant.CATCH_FILE);

					}
                    
                }
                if (bundle.containsKey("name")) {
                    video_name = bundle.getString("name");
                }
                if (bundle.containsKey("duration")) {
                    video_duration = bundle.getString("duration");
                }
                
                video_url = "http://vod.example/sample_video.f0.mp4";
        		
                System.out.println(video_url + "======121213232424242");
            }
        }
    }

    /**
     * Any touch on the activity shows the controller; returning false leaves the event unconsumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        controller.show();
        System.out.println("4");
        return false;
    }
    

  /**
   * 
   * 当前视频播放器关闭
   */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("5");
        releaseMediaPlayer();

    }
    
   /**
    *  关闭播放器资源 
    */
    private void releaseMediaPlayer(){
    	// The null check and the player = null below make the release run once, even if called
    	// again.
    	if (player != null) {
    		System.out.println("我释放资源了1111111111111111111--------");
    	
    		// The timer exists only after onPrepared started playback, so the watched time is sent
    		// only for videos that actually played.
    		if(timer != null){
    			timer.cancel();
    			
    			 if(task != null)
    			 {
    				 task.cancel();
    			 }
    		 SendCourseTiems.SenCourseJl(mp, recLen);
    		}
    		
            // stop, reset and release in this order free the native player; afterwards the getters
            // below see null and return 0 or false.
            player.stop();
            player.reset();
            player.release();
            player = null;
            
            // Removes the cached file used for local playback once the player no longer reads it.
            FileUtil.DeleteFile();

            finish();
            
            
        }
    	if (videoSurface != null) {
    		videoSurface = null;
    	}
    	
    	

    }

/**
 * 
 * mediaplayer 状态
 */
    public void start() {
        System.out.println("6");
        // Called by the controller; there is no null guard, so it relies on the player not having
        // been released yet.
        player.start();
    }

    public void pause() {
        System.out.println("7");
        player.pause();
    }

    public int getDuration() {
        System.out.println("8");
        if (player != null)
        {
           return player.getDuration();
        }
        else
        {
        	return 0;
        }
       
    }

    public int getCurrentPosition() {
       if (player != null)
        {
    	 	   
           return player.getCurrentPosition();
        }
        else
        {
        	return 0;
        }
    }

    public void seekTo(int pos) {
        System.out.println("10");
        player.seekTo(pos);
    }

    public boolean isPlaying() {
        System.out.println("11");
        if (player != null)
        {
        	// The controller polls this, so the loading dialog is also dismissed as a side effect
        	// whenever playback state is queried.
        	if (progressdialog != null) {

                progressdialog.dismiss();
            }
        	return player.isPlaying();
        }
        else
        {
        	return false;

        }
        

    }

    public int getBufferPercentage() {
        System.out.println("12");
        // Always reports 0, so the controller shows no buffering progress.
        return 0;
    }

    public boolean canPause() {
        System.out.println("13");
        return true;
    }

    public boolean canSeekBackward() {
        System.out.println("14");
        return true;
    }

    public boolean canSeekForward() {
        System.out.println("15");
        return true;
    }

    public boolean isFullScreen() {
        System.out.println("16");
        return false;
    }

    public void toggleFullScreen() {
    }

    
    
/**
 * 播放器准备完成
 */
    public void onPrepared(MediaPlayer mp) {
        System.out.println("17");
        // Playback starts only when LoginHelper.OutUser does not return "-1"; otherwise the player
        // stays prepared but idle and only the dialog is closed.
        if (!LoginHelper.OutUser(VideoNewActivity.this).equals(
                "-1")) {
            controller.setMediaPlayer(this);
            // The controller is anchored to the container around the surface so its bar overlays
            // the video.
            controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
            
            player.start();
            
            // A TimerTask can be scheduled only once, so the null check keeps a second onPrepared
            // from scheduling task again and throwing.
            if (timer == null) {
            // The true argument makes the timer thread a daemon, so it does not keep the process
            // alive.
            timer = new Timer(true);//得到用户播放视频时的记录和视频播放时间
		    timer.schedule(task, 1000, 1000); 
            }
            
        }
        if (progressdialog != null) {

            progressdialog.dismiss();
        }

    }
    
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The "value" string is read and discarded; the only effect of a message here is
            // closing the loading dialog.
            msg.getData().getString("value");

            if (progressdialog != null) {
                // 使progressDialog消失
                progressdialog.dismiss();
            }
        }
    };
    
    Runnable runnable = new Runnable() {
        public void run() {
            // 定义一个Message对象，Message对象有两个重要的属性，what和obj
            Message msg = Message.obtain();
            // 定义一个Bundle对象，用来装载要传递的信息
            Bundle b = new Bundle();
            // Sends an empty Bundle, so the handler receives a message whose "value" lookup finds
            // nothing.
            msg.setData(b);
            // 使用handler来发送信息
            handler.sendMessage(msg);
        }
    };

 
   
/**
 * 视频播放容器开始
 */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        System.out.println("18-==="+holder+"==width-"+width+"===height-"+height);
    }

    public void surfaceCreated(SurfaceHolder holder) {
    	// The display must be attached before prepareAsync so the decoded video has a surface to
    	// render to.
    	player.setDisplay(holder);
        System.out.println("19");
        if (video_url.contains("http")) {
            // When NetworkAvailable reports the gps state the user must confirm first: confirming
            // prepares the stream, cancelling closes the activity.
            if (NetworkAvailable.NetState.gps == NetworkAvailable
                    .checkNetState(this)) {

                new AlertDialog.Builder(this)
                        .setTitle("下载提示框")
                        .setMessage("当前不在WiFi网络，会产生流量费用，是否下载？")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {
                                        try {
                                            player.prepareAsync();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                })
                        .setNegativeButton(
                                "取消",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog,
                                            int whichButton) {

                                        finish();

                                    }
                                }).show();

            } else {
                
                try {
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
        
        else {
           
            try {
                // Local files are prepared at once without any network prompt.
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    public static String GetExamCompetition(String baseUrl) {
		
		URL url;
		InputStream in;
		String result = "";
		try {
		
		// Takes the SSO token from the stored user found under "loginName"; when it is null no
		// request is made and the empty result is returned.
		Users u = DbHelper.GetInstance().Selectdb("loginName");
		String ssoToken = u.getboUserJson();
	    if(ssoToken!=null){
	    	
		AESHelper aes = new AESHelper();
		url = new URL(baseUrl);

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The cookie pairs a fixed JSESSIONID with the AES-encrypted token as EZMSSO.
		String sessionId = "JSESSIONID=" + "111111"
				+ ";EZMSSO=" + aes.encrypt(ssoToken);

		conn.setRequestProperty("cookie", sessionId);

		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		conn.setDoInput(true);

		conn.setDoOutput(true);

		conn.setUseCaches(false);

		conn.setRequestMethod("POST");

		// Connect gives up after 3 seconds and reading after 4; a timeout surfaces as an
		// IOException and yields "error".
		conn.setConnectTimeout(3000);

		conn.setReadTimeout(4000);

		conn.setInstanceFollowRedirects(true);

		try {
		in = conn.getInputStream();
		
		InputStreamReader inStream = new InputStreamReader(in);
		BufferedReader buffer = new BufferedReader(inStream);
		try {
		String strLine = "";
		// Lines are concatenated without separators, so newlines from the response are lost.
		while((strLine = buffer.readLine())!=null){
			result += strLine;
		}
		} finally {
			buffer.close();
		}
		System.out.println("我的返回值为：====" + result);
		return result;
		} finally {
			// The connection is closed even when the method returns from inside the try.
			conn.disconnect();
		}
	}
	} catch (IOException e) {
		// Any IOException, including connection or timeout failures, is reported as the literal
		// string "error".
		result = "error";
	}
	return result;
	}

    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("20");
    }

    /**
     * Tapping the surface toggles the controller between shown and hidden.
     */
    public final class onclick implements View.OnClickListener {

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
    
    
    
    final Handler handler1 = new Handler(){  
    	  
       @Override  
       public void handleMessage(Message msg) {  
           // Only what == 1, sent by task, is handled; other codes fall through to the default
           // handling.
           switch (msg.what) {  

           case 1:  
            	// One tick per second of the timer, counted only while the player is playing, so
            	// recLen is roughly seconds of playback; for example, 90 ticks means about 90 s.
            	if (player != null && player.isPlaying())
            	recLen++;
                System.out.println(recLen);
               break;  
                         } 
          
           super.handleMessage(msg);  
          }  
       };  
    
       /**
        * Runs on the timer's background thread and only posts what = 1, so the recLen update and
        * player check happen on the main thread through handler1.
        */
       TimerTask task = new TimerTask() {  
	        public void run() {  
	            Message message = new Message();  
	            message.what = 1;  
	            handler1.sendMessage(message);  
	       	 } 
       };
    
    
    
}
