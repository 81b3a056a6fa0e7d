/*
 * Hosts three tabs in one FrameLayout: a news list and two WebViews, stacked and switched by
 * visibility. Each radio button starts a background runnable that posts code 34, 35 or 36 to
 * imagehandler, which runs on the main thread and shows and fills the matching child. The news tab
 * fetches XML, caches it in zixun.xml and lists it; the web tabs set an encrypted token cookie
 * before loading. The second web tab moves fullscreen video into the parent's fl_video and forces
 * landscape, which onHideCustomView and onStop undo.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.ListViewNewsAdapter;
import com.example.kxyaoshi.app.AppManagers;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.BroadcastingUtil;
import com.example.kxyaoshi.util.Data;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Map;

/**
 * 找找界面的三个界面全部放在这里面
 * 
 */
@SuppressLint("CutPasteId")
public class FindActivity extends Activity implements View.OnClickListener {
	private RadioButton find_button1, find_button2, find_button3;
	private ArrayList<Map<String, Object>> lvNewsDatasArrayList;
	/**
	 * All three are added to views in onCreate and stay attached; each handler case makes exactly
	 * one of them visible.
	 */
	private View list_view, web_view1, web_view2;
	private FrameLayout views, fl_video;
	private LinearLayout linear;
	private WebView myWebView, myWebView2;
	CookieManager cookieManager;
	private ProgressDialog progressdialog;
	/**
	 * True after a change to portrait and false after landscape; only onConfigurationChanged sets
	 * it.
	 */
	private boolean islandport;
	/* 当全屏显示视频时，显示这个View，平时不显示 */
	private View xCustomView;
	/**
	 * Saved when fullscreen starts so onHideCustomView can tell the WebView its custom view is
	 * gone.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		views = (FrameLayout) findViewById(R.id.views);
		list_view = getLayoutInflater().inflate(R.layout.activity_list, null);
		views.addView(list_view);
		web_view1 = getLayoutInflater().inflate(R.layout.activity_webview, null);
		views.addView(web_view1);
		web_view2 = getLayoutInflater().inflate(R.layout.activity_webview1, null);
		views.addView(web_view2);

		// fl_video and linear come from the parent activity's layout, so this activity must run
		// inside a parent; without one getParent() returns null and these lookups throw.
		fl_video = (FrameLayout) getParent().findViewById(R.id.fl_video);
		linear = (LinearLayout) getParent().findViewById(R.id.linear);
		// 用户自定义事件统计
		StatService.trackCustomEvent(this, "onCreate", "");
		// Built before any list is shown; listView hands it to the adapter together with the
		// shared imageLoader.
		options = new DisplayImageOptions.Builder()
				// 设置下载过程界面
				.showImageOnLoading(R.drawable.image_ing)
				// 设置地址为空时的界面
				.showImageForEmptyUri(R.drawable.ic_error)
				// 下载失败时界面
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.build();
		buttonView();// 初始化按钮
		buttonClick();// 按钮监听
		find_button1.setTextColor(getResources().getColor(R.color.qianlan));
		// The first tab loads at once only when a network is reported; otherwise a toast appears
		// and the list stays empty until a tab is tapped.
		if (NetworkAvailable.isNetworkAvailable(this.getApplication())) {
			progressdialog = ProgressDialog.show(FindActivity.this, "请等待...", "数据正在加载中...");
			new Thread(runnable).start();
		} else {
			Toast.makeText(FindActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
		}
		AppManagers.getAppManagers().addActivity(FindActivity.this);
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private View customView = null;
	private boolean isfirst = true;
	private WebView selectWebView = null;

	/**
	 * Created by a field initializer while the activity is constructed on the main thread, so
	 * messages from the worker runnables are handled on the UI thread.
	 */
	private Handler imagehandler = new Handler() {
		public void handleMessage(Message msg) {
			AESHelper aes = new AESHelper();
			String ssoToken = null;
			Users user = DbHelper.GetInstance().Selectdb("loginName");
			// The token is the stored user's boUserJson when a loginName row exists, else
			// Data.getData(); it is encrypted for every message, including 34, which does not use
			// it.
			ssoToken = user != null ? user.getboUserJson() : Data.getData();// 获取token
			String data = aes.encrypt(ssoToken);
			switch (msg.what) {
			case 34:
				// runnable sends an empty 34 after an exception, so a null obj means the load
				// failed.
				if (msg.obj == null) {
					Toast.makeText(FindActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
					return;
				}
				String xmldata = String.valueOf(msg.obj);
				try {
					list_view.setVisibility(View.VISIBLE);
					web_view1.setVisibility(View.GONE);
					web_view2.setVisibility(View.GONE);
					// A parse exception leaves the list visible but unfilled and shows the XML
					// error toast.
					lvNewsDatasArrayList = BroadcastingUtil.parseNewsImage(xmldata);
					String name = "最新动态";
					listView(lvNewsDatasArrayList, name, list_view);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(FindActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
				}
				break;
			case 35:
				cookieManager.setAcceptCookie(true);// 是否接受cookie
				// EZMSSO carries the encrypted token; sync() flushes the cookie before loadUrl so
				// the first request can send it.
				cookieManager.setCookie(Contant.YAOSHI_YUMING_URL, "EZMSSO=" + data);
				CookieSyncManager.getInstance().sync();

				web_view1.setVisibility(View.VISIBLE);
				list_view.setVisibility(View.GONE);
				web_view2.setVisibility(View.GONE);
				// Looked up and configured again on every tap of the second button, with caching
				// off so each load goes to the network.
				myWebView = (WebView) views.findViewById(R.id.find_webview);
				selectWebView = myWebView;
				myWebView.setWebViewClient(new MyWebViewClient());
				myWebView.setWebChromeClient(new WebChromeClient());

				WebSettings ws = myWebView.getSettings();
				ws.setTextSize(WebSettings.TextSize.NORMAL);
				ws.setJavaScriptEnabled(true);
				ws.setDefaultTextEncodingName("utf-8");
				ws.setAppCacheEnabled(false);
				ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
				ws.setSupportZoom(true);
				ws.setBuiltInZoomControls(true);
				ws.setPluginState(WebSettings.PluginState.ON);
				ws.setLoadWithOverviewMode(true);// 适应屏幕
				myWebView.loadUrl(Contant.YAOSHI_WEBVIEW_YUMING_URL + "http://www.sample.example/wsc/index.shtml&androidykl=1");

				break;
			case 36:
				cookieManager.setAcceptCookie(true);// 是否接受cookie
				cookieManager.setCookie(Contant.YAOSHI_YUMING_URL, "EZMSSO=" + data);
				CookieSyncManager.getInstance().sync();

				web_view2.setVisibility(View.VISIBLE);
				list_view.setVisibility(View.GONE);
				web_view1.setVisibility(View.GONE);
				myWebView2 = (WebView) views.findViewById(R.id.find_webview1);
				selectWebView = myWebView2;
				WebSettings wss = myWebView2.getSettings();
				wss.setTextSize(WebSettings.TextSize.NORMAL);
				wss.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
				wss.setLoadWithOverviewMode(true);
				wss.setUseWideViewPort(true);
				wss.setJavaScriptEnabled(true);
				wss.setDefaultTextEncodingName("utf-8");
				wss.setAppCacheEnabled(false);
				wss.setCacheMode(WebSettings.LOAD_NO_CACHE);
				wss.setSupportZoom(true);
				wss.setBuiltInZoomControls(true);
				wss.setPluginState(WebSettings.PluginState.ON);
				wss.setLoadWithOverviewMode(true);// 适应屏幕

				myWebView2.setWebViewClient(new MyWebViewClient());
				// Unlike the first web tab, this client handles fullscreen video.
				myWebView2.setWebChromeClient(new WebChromeClient() {
					private Bitmap xdefaltvideo;

					private WebChromeClient.CustomViewCallback customViewCallback;
					private int mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

					@Override
					public void onProgressChanged(WebView view, int newProgress) {
					}

					// 播放网络视频时全屏会被调用的方法
					public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
						// Delegates to the three-argument form with the last saved orientation,
						// then lets the superclass run.
						onShowCustomView(view, mOriginalOrientation, callback);
						super.onShowCustomView(view, callback);
					}

					// 进入全屏视频：把视频View放到fl_video中并强制横屏
					public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
						linear.setVisibility(View.GONE);
						// Only one fullscreen view at a time: if one is already shown, the new one
						// is declined at once through its callback.
						if (xCustomView != null) {
							callback.onCustomViewHidden();
						} else {
							xCustomView = view;
							fl_video.addView(xCustomView);
							// Records the requested orientation before switching to landscape;
							// onHideCustomView sets portrait on exit.
							mOriginalOrientation = getRequestedOrientation();// 获取横竖屏状态
							xCustomViewCallback = callback;
							// 设置View可见
							fl_video.setVisibility(View.VISIBLE);
							fl_video.bringToFront();

							// 强制性全屏
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							// Fullscreen is set on the parent's window; onHideCustomView and
							// onStop clear the flag there again.
							getParent().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						}
					}

					/**
					 * 视频播放退出全屏会被调用的
					 */
					@Override
					public void onHideCustomView() {
						if (xCustomView != null) {
							try {

								// Exceptions from the callback are swallowed so the cleanup below
								// still runs.
								xCustomViewCallback.onCustomViewHidden();
							} catch (Exception e) {
							}

							/** 当视频全屏播放的时候，按返回键可以退出全屏 **/
							xCustomView.setVisibility(View.GONE);
							fl_video.removeView(xCustomView);
							xCustomView = null;
							fl_video.setVisibility(View.GONE);
							linear.setVisibility(View.VISIBLE);
							/** 设置竖屏 **/
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							/** 退出全屏，去掉0x400 **/
							WindowManager.LayoutParams attrs = getWindow().getAttributes();
							// Clears only the fullscreen bit on this activity's window and keeps
							// its other flags.
							attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
							getWindow().setAttributes(attrs);
							getParent().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
						}
					}
				});

				myWebView2.loadUrl(Contant.YAOSHI_WEBVIEW_YUMING_URL + "http://www.sample.example/wgkk/index.shtml&androidykl=1");

				break;

			// Any code other than 34, 35 or 36 shows the XML error toast.
			default:
				Toast.makeText(FindActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	public void buttonView() {
		find_button1 = (RadioButton) findViewById(R.id.find_button1);
		find_button2 = (RadioButton) findViewById(R.id.find_button2);
		find_button3 = (RadioButton) findViewById(R.id.find_button3);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);
		// 检测屏幕的方向：纵向或横向
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("webview", "   现在是横屏1");
			islandport = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("webview", "   现在是竖屏1");
			islandport = true;
		}
	}

	public void buttonClick() {
		find_button1.setOnClickListener(this);
		find_button2.setOnClickListener(this);
		find_button3.setOnClickListener(this);
	}

	/**
	 * Builds the adapter for the given rows and makes an item click open ZiXunDetailActivity with
	 * that item's fields and the section name.
	 */
	public void listView(ArrayList<Map<String, Object>> lvNewsData, String name, View view) {
		ListView listView = (ListView) view.findViewById(R.id.frame_listview_news);
		ListViewNewsAdapter lvNewsAdapter = new ListViewNewsAdapter(this, lvNewsData, R.layout.activity_news_listitem, imageLoader, options);
		listView.setAdapter(lvNewsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Map<String, Object> newsTitle = null;
				// The click may land on a TextView itself or on a row holding new_list_title;
				// either way the row data is that view's tag.
				if (view instanceof TextView) {
					newsTitle = (Map<String, Object>) view.getTag();
				} else {
					TextView tv = (TextView) view.findViewById(R.id.new_list_title);
					newsTitle = (Map<String, Object>) tv.getTag();
				}
				if (null != newsTitle) {
					Intent intent = new Intent(FindActivity.this, ZiXunDetailActivity.class);
					intent.putExtra("name", name);
					// Each map must hold all six keys with non-null values, since every value is
					// converted with toString.
					intent.putExtra("id", newsTitle.get("id").toString());
					intent.putExtra("title", newsTitle.get("title").toString());
					intent.putExtra("pubDate", newsTitle.get("pubDate").toString());// 发表时间
					intent.putExtra("praise", newsTitle.get("praise").toString());
					intent.putExtra("titleImg", newsTitle.get("titleImg").toString());
					intent.putExtra("contentHtmlUrl", newsTitle.get("contentHtmlUrl").toString());
					startActivity(intent);
				}
			}
		});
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
	protected void onStop() {
		// selectWebView is set only once a web tab has been shown, so leaving after only the news
		// list skips the block below; otherwise fullscreen state is torn down without calling the
		// saved callback, portrait is set and the WebView is paused.
		super.onStop();
		/** 离开界面时退出全屏视频并暂停当前WebView **/
		if (selectWebView != null) {
			linear.setVisibility(View.VISIBLE);
			fl_video.removeView(xCustomView);
			fl_video.setVisibility(View.GONE);
			xCustomView = null;
			/** 退出全屏，去掉0x400 **/
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getParent().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			/** 设置竖屏 **/
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			selectWebView.onPause();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		/** 恢复当前WebView **/
		if(selectWebView != null){
			// Resumes whichever WebView was shown last, pairing with the onPause in onStop.
			selectWebView.onResume();
		}
	}

	@Override
	public void onClick(View v) {
		// Each button highlights itself with qianlan, sets the other two to qianhui and reloads
		// its tab on every tap, even when already selected.
		switch (v.getId()) {
		case R.id.find_button1:
			find_button1.setTextColor(getResources().getColor(R.color.qianlan));
			find_button2.setTextColor(getResources().getColor(R.color.qianhui));
			find_button3.setTextColor(getResources().getColor(R.color.qianhui));
			if (NetworkAvailable.isNetworkAvailable(this.getApplication())) {
				progressdialog = ProgressDialog.show(FindActivity.this, "请等待...", "数据正在加载中...");
				new Thread(runnable).start();
			} else {
				Toast.makeText(FindActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.find_button2:
			find_button1.setTextColor(getResources().getColor(R.color.qianhui));
			find_button2.setTextColor(getResources().getColor(R.color.qianlan));
			find_button3.setTextColor(getResources().getColor(R.color.qianhui));
			if (NetworkAvailable.isNetworkAvailable(this.getApplication())) {
				progressdialog = ProgressDialog.show(FindActivity.this, "请等待...", "数据正在加载中...");
				new Thread(runnable2).start();
			} else {
				Toast.makeText(FindActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.find_button3:
			find_button1.setTextColor(getResources().getColor(R.color.qianhui));
			find_button2.setTextColor(getResources().getColor(R.color.qianhui));
			find_button3.setTextColor(getResources().getColor(R.color.qianlan));
			if (NetworkAvailable.isNetworkAvailable(this.getApplication())) {
				progressdialog = ProgressDialog.show(FindActivity.this, "请等待...", "数据正在加载中...");
				new Thread(runnable3).start();
			} else {
				Toast.makeText(FindActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	/**
	 * Offline it reads the cached zixun.xml; online it fetches from the server, falls back to the
	 * cache on a null or empty reply and overwrites the cache with any non-empty reply.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			Bundle tempdata = new Bundle();
			FileHelper fileHelper = new FileHelper(FindActivity.this);
			try {
				Users sb = DbHelper.GetInstance().Selectdb("loginName");
				if (sb != null) {
					sb.getUserId();
					sb.getYaoType();
				}
				String data = null;
				if (!NetworkAvailable.isNetworkAvailable(FindActivity.this.getApplication())) {
					data = fileHelper.readFristData("zixun.xml");
				} else {
					data = HttpUtil.doGet("http://api.sample.example/getContent.jspx?channelId=1484");
					if (data == null || data.equals("")) {
						data = fileHelper.readFristData("zixun.xml");
					} else {
						fileHelper.saveFristData("zixun.xml", data);
					}
				}
				msg.what = 34;
				msg.obj = data;
				imagehandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Sends 34 with no obj, which the handler reports as an XML error.
				imagehandler.sendEmptyMessage(34);
			}
			// Runs on both paths, after the message is queued.
			progressdialog.dismiss();
		}
	};
	/**
	 * Does no network work; it only posts 35 so the handler configures and loads the first WebView
	 * on the UI thread.
	 */
	Runnable runnable2 = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			Bundle tempdata = new Bundle();
			msg.what = 35;
			imagehandler.sendMessage(msg);
			progressdialog.dismiss();
		}
	};
	/**
	 * Same as runnable2, but posts 36 for the second WebView.
	 */
	Runnable runnable3 = new Runnable() {

		@Override
		public void run() {
			Message msg = new Message();
			Bundle tempdata = new Bundle();
			msg.what = 36;
			imagehandler.sendMessage(msg);
			progressdialog.dismiss();
		}
	};

}
