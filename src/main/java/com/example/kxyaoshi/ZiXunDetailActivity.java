/*
 * Shows one news article in a WebView and lets the user share it. onCreate reads the article
 * fields from the launching intent and puts the name in the title bar. When a network is
 * available, it shows a progress dialog and calls myWebViews, which loads the content path under a
 * fixed host and closes the dialog once loading reaches 100. Without a network only a toast
 * appears and nothing is loaded. The share button builds a one-key share whose links all point to
 * that same article address and attaches the window's view.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.tencent.stat.StatService;

public class ZiXunDetailActivity extends AppActivity implements View.OnClickListener {
	private TextView top_nameTextView;
	private ImageButton backButton;
	private String newsid;
	private String newpraise;
	private String newdate;
	private String newtitle;
	private String newsName;
	private String imageUrl;
	private ProgressDialog progressdialog;
	private ImageButton zixun_fenxiang;
	/**
	 * Path appended to the fixed host for the loaded page and for every shared link.
	 */
	private String contenthtmlurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixundetail);

		StatService.trackCustomEvent(this, "onCreate", "");
		top_nameTextView = (TextView) findViewById(R.id.zixundatil_top);
		backButton = (ImageButton) findViewById(R.id.backzixundetail);
		backButton.setOnClickListener(this);
		newsName = this.getIntent().getStringExtra("name");
		newsid = this.getIntent().getStringExtra("id");
		contenthtmlurl = this.getIntent().getStringExtra("contentHtmlUrl");
		newtitle = this.getIntent().getStringExtra("title");
		newdate = this.getIntent().getStringExtra("pubDate");
		newpraise = this.getIntent().getStringExtra("praise");
		imageUrl = this.getIntent().getStringExtra("titleImg");
		zixun_fenxiang = (ImageButton) findViewById(R.id.zixun_fenxiang);
		zixun_fenxiang.setOnClickListener(this);
		top_nameTextView.setText(newsName);
		if (NetworkAvailable.isNetworkAvailable(getApplication())) {
			// Shown before the load starts; the chrome client set in myWebViews dismisses it when
			// progress reaches 100.
			progressdialog = ProgressDialog.show(this, "请等待...",
					"数据正在加载中...");
			myWebViews();
		} else {
			Toast.makeText(this, ToastCode.getNetwork(),
					android.widget.Toast.LENGTH_LONG).show();
		}
	}

	public void myWebViews() {

		WebView myWebView = (WebView) findViewById(R.id.webView);
		WebSettings ws = myWebView.getSettings();
		ws.setTextSize(WebSettings.TextSize.NORMAL);
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		// The app cache together with LOAD_DEFAULT lets cached copies be used while they are still
		// valid, falling back to the network otherwise.
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setSupportZoom(true);
		myWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress is reported in steps up to 100; only the final report closes the
				// dialog.
				if (newProgress == 100 && progressdialog != null) {
					progressdialog.dismiss();
				}
			}
		});
		myWebView.loadUrl("http://content.example" + contenthtmlurl);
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
	public void init() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backzixundetail:
			this.finish();
			break;
		case R.id.zixun_fenxiang:
			onClickShare();
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh(Object... param) {

	}

	private void onClickShare() {
		// The SDK is initialised on every share tap, just before the share panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// With silent mode off, the user sees the share editor and confirms it instead of the post
		// going out directly.
		oks.setSilent(false);
		oks.setDialogMode();
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		oks.setTitle(getString(R.string.share));
		// Title link, body link and site link all use the same article address built the same way
		// as the loaded page.
		oks.setTitleUrl("http://content.example" + contenthtmlurl);
		oks.setText(getString(R.string.app_name));
		oks.setUrl("http://content.example" + contenthtmlurl);
		oks.setComment(getString(R.string.app_name));
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://content.example" + contenthtmlurl);
		// The whole decor view is passed as the view to share, so the current screen goes with the
		// post.
		View windowView = getWindow().getDecorView();
		oks.setViewToShare(windowView);
		oks.show(this);
	}
}
