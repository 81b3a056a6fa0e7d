/*
 * Shows the membership purchase page in a WebView, first storing the logged-in user's encrypted
 * token as an EZMSSO cookie for the site domain.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.util.AESHelper;

/**
 * 会员购买
 */
public class MemberPurcharse extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memberpurchasewebview);
		// A back button appears only when the caller sets the fromfirstpage extra; otherwise it is
		// hidden.
		if(getIntent().getBooleanExtra("fromfirstpage", false) == true)
		{
			findViewById(R.id.turntoback).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}
		else
			findViewById(R.id.turntoback).setVisibility(View.GONE);

		// 拼接url地址
		AESHelper aes = new AESHelper();
		// Reads the user row stored under "loginName"; getboUserJson is called on it with no null
		// check.
		Users user = DbHelper.GetInstance().Selectdb("loginName");
		String ssoToken = user.getboUserJson();
		String data = aes.encrypt(ssoToken);
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Set and synced before loadUrl so the first page request already carries the cookie.
		cookieManager.setCookie(Contant.YAOSHI_YUMING_URL, "EZMSSO="+data);
		CookieSyncManager.getInstance().sync();
		
		WebView myWebView = (WebView) findViewById(R.id.find_webview2);// 拿到他的实例
		WebSettings ws = myWebView.getSettings();
		ws.setTextSize(WebSettings.TextSize.NORMAL);// 字体设置，正常
		ws.setJavaScriptEnabled(true);// 书否支持js
		ws.setDefaultTextEncodingName("utf-8");// 设置网页编码格式
		ws.setAppCacheEnabled(false);// 是否保存数据到内存或sd卡
		// Caching is off, so each visit loads the page fresh from the network.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(true);

		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.loadUrl(Contant.YAOSHI_WEBVIEW_YUMING_URL + "http://www.vendor.example/m/index.html?androidykl=1&isApp=1");
	}
}
