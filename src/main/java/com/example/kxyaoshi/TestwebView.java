/*
 * Opens a web page in a WebView after setting the logged-in user's token, encrypted with
 * AESHelper, as a cookie for that same page's URL.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.db.DbHelper;

public class TestwebView extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testviw);
		AESHelper aes=new AESHelper();
		String ssoToken=DbHelper.GetInstance().Selectdb("loginName").getboUserJson();
		String data=aes.encrypt(ssoToken);
		// CookieSyncManager must be created before its getInstance is used, and sync writes the
		// cookie to storage before the page loads.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance(); 
		cookieManager.setAcceptCookie(true);
		         
		cookieManager.setCookie("http://www.partner.example/wgkk/index.shtml", "EZMSSO="+data);
		
		CookieSyncManager.getInstance().sync(); 
		
		
		WebView myWebView=(WebView) findViewById(R.id.find_webview2);
		WebSettings ws=myWebView.getSettings();
		ws.setTextSize(WebSettings.TextSize.NORMAL);
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		// With the app cache off and LOAD_NO_CACHE set, each load fetches the page from the
		// network.
		ws.setAppCacheEnabled(false);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setSupportZoom(true);
		
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.loadUrl("http://www.partner.example/wgkk/index.shtml");
		
	}

}
