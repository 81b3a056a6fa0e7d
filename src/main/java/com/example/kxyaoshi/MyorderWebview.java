/*
 * Displays the user's order page in a WebView after signing it in with a cookie. initViews
 * installs a client that dismisses the progress dialog once a page finishes, then calls
 * loadUrlinfo. loadUrlinfo reads the stored user record for "loginName", AES-encrypts its JSON and
 * sets it as the EZMSSO cookie for the URL. It then enables JavaScript and loads the page; because
 * the cookie is written before loadUrl, the first request carries it.
 */
package com.example.kxyaoshi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.util.AESHelper;

public class MyorderWebview extends AppActivity {
	private ImageButton backperson;
	private ProgressDialog progressdialog;
	WebView myWebView = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		initViews();
		backperson = (ImageButton) this.findViewById(R.id.backperson);
		backperson.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyorderWebview.this.finish();					
			}
		});				
	}

	private void initViews() {		
		String url = "http://gt.school.example/wkxys_myorder.jsp?type=myorder&orderType=0";
		myWebView = (WebView) findViewById(R.id.news_detail_webview);
		if (myWebView!=null) {
	    	myWebView.setWebViewClient(new WebViewClient() {       		
				//加载完成跳转
				public void onPageFinished(WebView view, String url) {
					// progressdialog is assigned in loadUrlinfo right after loadUrl, and this
					// callback is delivered later on the main thread, so it is set by then.
					progressdialog.dismiss();
				}  
			});
            loadUrlinfo(url);		
		   }
	    }   
	/*----------调用端口与后台做同步登录开始------------*/
	/**
	 * 写入加密后的登录信息cookie并加载页面
	 * @param url
	 */
	public void loadUrlinfo(String url ){
		 if(myWebView!=null)
		 {
		    AESHelper aes=new AESHelper();
			// Assumes a stored user exists; a null record fails at getboUserJson.
			Users user =DbHelper.GetInstance().Selectdb("loginName");//数据库查询		     
			String ssoToken = user.getboUserJson();
		    String data=aes.encrypt(ssoToken);
		    CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.setCookie(url, "EZMSSO=" + data);
			CookieSyncManager.getInstance().sync();
			WebSettings ws = myWebView.getSettings(); 
			ws.setJavaScriptEnabled(true);
			ws.setDefaultTextEncodingName("utf-8");
			ws.setAppCacheEnabled(false);   //禁用缓存
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式			
			ws.setSupportZoom(true);
			myWebView.loadUrl(url);//链接地址
			progressdialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
			// Requests the same page again immediately after loadUrl.
			myWebView.reload();		
		 }
	}

	/*----------调用端口与后台做同步登录结束------------*/


	public void init() {
		
	}

	public void refresh(Object... param) {
		
	}


}
