/*
 * Opens a fixed free-resource page in a WebView with JavaScript and zoom enabled and caching
 * turned off, so each load fetches from the network. Page navigation events go to MyWebViewClient.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class FreeResourceActivity extends Activity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testviw);
		WebView myWebView = (WebView)findViewById(R.id.find_webview2);
		WebSettings ws = myWebView.getSettings();
		ws.setTextSize(WebSettings.TextSize.NORMAL);//设置WebView字体的大小
		ws.setJavaScriptEnabled(true);//设置WebView支持js
		ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(false);
		//缓存控制
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setSupportZoom(true);//WebView支持缩放
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.loadUrl("http://www.teaching-site.example/wfree/index.shtml?isApp=1");
	}

}
