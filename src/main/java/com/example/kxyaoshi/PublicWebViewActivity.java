package com.example.kxyaoshi;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.util.AESHelper;

/**
 * Shows a page under the web base URL, optionally setting a login cookie before loading.
 */
public class PublicWebViewActivity extends StaticCountActivity implements View.OnClickListener {

	private ImageView turnBack;
	private String showUrl;
	//默认需要做session
		Boolean tag = true;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.testviewnew);
			showUrl = getIntent().getStringExtra("showUrl");
			//是否需要做session
			tag = getIntent().getBooleanExtra("iscook", true);
			turnBack = (ImageView) findViewById(R.id.turntoback);
			turnBack.setOnClickListener(this);
			
			// The cookie has to exist before loadUrl so the first request carries it. This branch
			// runs only when a "loginName" user is stored, because a null user throws on getboUserJson.
			if(tag && DbHelper.GetInstance().Selectdb("loginName") != null){
				//先调用cookie，再加载url
				AESHelper aes = new AESHelper();
				 Users user=DbHelper.GetInstance().Selectdb("loginName");
				String ssoToken = user.getboUserJson();
				String data = aes.encrypt(ssoToken);	
				
				// createInstance must run before CookieSyncManager.getInstance() below, which
				// throws otherwise.
				CookieSyncManager.createInstance(this); //Create a singleton CookieSyncManager within a context
				CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
				cookieManager.setAcceptCookie(true); // Let the rootCookieManager to accept cookies
				cookieManager.setCookie(Contant.YAOSHI_YUMING_URL, "EZMSSO="+data);//Set a cookie
				
				CookieSyncManager.getInstance().sync(); // sync the cookie cache between RAM and Flash
			}
			
			WebView myWebView = (WebView) findViewById(R.id.find_webview2);
			WebSettings ws = myWebView.getSettings();
			
			ws.setTextSize(WebSettings.TextSize.NORMAL);
			ws.setJavaScriptEnabled(true); // Enable js from webview/html
			ws.setDefaultTextEncodingName("utf-8"); // Default encoding set
			ws.setAppCacheEnabled(false); //设置是否允许Cache使用
			// Every load goes to the network and never uses a cached copy.
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

			ws.setSupportZoom(true); // Support zoom
				
			myWebView.setWebViewClient(new MyWebViewClient());
			// showUrl is appended as-is and should already hold a query string for "&androidykl=1"
			// to be a parameter. A missing extra concatenates as the text "null".
			myWebView.loadUrl(Contant.YAOSHI_WEBVIEW_YUMING_URL+showUrl+"&androidykl=1");
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.turntoback:
				PublicWebViewActivity.this.finish();
				break;
	
			default:
				break;
			}
		}
		
	
}
