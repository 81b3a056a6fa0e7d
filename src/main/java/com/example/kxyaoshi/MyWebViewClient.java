/*
 * Loads every link the page opens in this same WebView; returning true stops the system from
 * handling the URL.
 */
package com.example.kxyaoshi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页里点的链接仍在本WebView里打开，不跳到外部浏览器。
 */
public class MyWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
