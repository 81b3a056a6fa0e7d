/*
 * Shows a help page in a WebView, with a progress dialog while it loads, and closes when the back
 * button is pressed. onCreate builds the address and hands it to loadUrl. loadUrl configures the
 * WebView, starts the load, opens the dialog and reloads, and the WebViewClient dismisses the
 * dialog when a page finishes.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.constant.Contant;

public class FAQActivity extends AppActivity {
	private ImageButton backperson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_faq);
		initViews();
		
		backperson = (ImageButton) findViewById(R.id.backperson);
		backperson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FAQActivity.this.finish();
			}
		});
	}

	private ProgressDialog progressdialog;

	private void initViews() {
		// 地址
		String url = Contant.YAOSHI_WEBVIEW_YUMING_URL + "http://faq.example/mcjwt/index.html?androidykl=1";

		myWebView = (WebView) findViewById(R.id.news_detail_webview);
		// A layout without the WebView stops here, so nothing loads and no dialog is shown.
		if (null == myWebView)
			return;

		myWebView.setWebViewClient(new WebViewClient() {
			// progressdialog is assigned in loadUrl right after the load starts on the main
			// thread, before this callback is delivered.
			@Override
			public void onPageFinished(WebView view, String url) {
				progressdialog.dismiss();
			}
		});

		loadUrl(url);
	}

	WebView myWebView = null;

	/**
	 * Does nothing without a WebView. Otherwise it enables JavaScript, UTF-8 default text, the app
	 * cache and zoom, then loads the page and reloads it once.
	 */
	public void loadUrl(String url) {
		if (myWebView == null)
			return;

		WebSettings ws = myWebView.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		ws.setSupportZoom(true);

		myWebView.loadUrl(url);
		progressdialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
		myWebView.reload();

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
