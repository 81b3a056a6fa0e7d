/*
 * Shows news pages in a WebView behind three tab buttons. onCreate configures the WebView,
 * highlights the first tab and loads its page. Each tab listener recolours all three buttons so
 * only the pressed one is highlighted, then loads its own page. Links stay inside the WebView, and
 * the back key steps back through its history before leaving the activity.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.example.kxyaoshi.app.AppActivity;
import com.tencent.stat.StatService;

@SuppressLint("SetJavaScriptEnabled")
public class ZiXunActivity extends AppActivity {
	private Button kaoshengzhijis;
	private Button baokaoxuzhis;
	private Button zuixindongtais;
	private WebView mWebView;
	private Handler mHandler = new Handler();
	/**
	 * Passed as a key code by ZiXunObject.showOnclick; 1 is not KEYCODE_BACK.
	 */
	int fontSize = 1;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun);
		StatService.trackCustomEvent(this, "onCreate", "");
		kaoshengzhijis = (Button) findViewById(R.id.kaoshengzhiji);
		baokaoxuzhis = (Button) findViewById(R.id.baokaoxuzhi);
		zuixindongtais = (Button) findViewById(R.id.zuixindongtai);
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		// The WebView stores neither passwords nor form data.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// 缩放
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// Zoom is off while pages are laid out at overview width, and the text size is raised one
		// step.
		webSettings.setSupportZoom(false);
		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		mWebView.setWebViewClient(new webViewClient());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The bridge object is exposed to page scripts under the name zixunobject, and only on
			// API 17 and above.
			mWebView.addJavascriptInterface(new ZiXunObject(this), "zixunobject");
		}
		kaoshengzhijis.setOnClickListener(listener1);
		baokaoxuzhis.setOnClickListener(listener2);
		zuixindongtais.setOnClickListener(listener3);
		// The starting colours match the first page loaded below: first tab highlighted, the other
		// two grey.
		kaoshengzhijis.setTextColor(getResources().getColor(R.color.qianlan));
		baokaoxuzhis.setTextColor(getResources().getColor(R.color.qianhui));
		zuixindongtais.setTextColor(getResources().getColor(R.color.qianhui));
		mWebView.loadUrl("http://www.news-portal.example/zixun/kszj.shtml");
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

	View.OnClickListener listener1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			kaoshengzhijis.setTextColor(getResources().getColor(
					R.color.qianlan));
			baokaoxuzhis
					.setTextColor(getResources().getColor(R.color.qianhui));
			zuixindongtais
					.setTextColor(getResources().getColor(R.color.qianhui));
			mWebView.loadUrl("http://www.news-portal.example/zixun/kszj.shtml");
		}
	};

	View.OnClickListener listener2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			baokaoxuzhis
					.setTextColor(getResources().getColor(R.color.qianlan));
			kaoshengzhijis.setTextColor(getResources()
					.getColor(R.color.qianhui));
			zuixindongtais
					.setTextColor(getResources().getColor(R.color.qianhui));
			mWebView.loadUrl("http://www.news-portal.example/zixun/bkxz.shtml");
		}
	};
	View.OnClickListener listener3 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			zuixindongtais
					.setTextColor(getResources().getColor(R.color.qianlan));
			kaoshengzhijis.setTextColor(getResources()
					.getColor(R.color.qianhui));
			baokaoxuzhis
					.setTextColor(getResources().getColor(R.color.qianhui));
			mWebView.loadUrl("http://www.news-portal.example/zixun/zxdt.shtml");
		}
	};

	/**
	 * Returning true after loading the URL in the same view keeps link navigation inside the
	 * WebView instead of handing it to another app.
	 */
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	class ZiXunObject {
		Context mcontext;

		ZiXunObject(Context context) {
			mcontext = context;
		}

		/**
		 * Forwards to onKeyDown with fontSize as the key code and no event; that code is not
		 * KEYCODE_BACK, so it goes to the superclass handler.
		 */
		public void showOnclick() {
			onKeyDown(fontSize, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes to the previous page while the WebView has history; on the first page it falls
		// through, so the default back handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}
}
