/*
 * Opens one of two web pages chosen by the "typeid" extra: "0" selects the account password page,
 * and any other value selects the online chat page. Each choice sets its own title. Only the
 * account page gets the EZMSSO cookie, built from the stored user's JSON, before loading. A
 * progress dialog covers loading until the installed client's onPageFinished dismisses it.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kxyaoshi.app.AppActivity;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.db.DbHelper;

public class MyuppsdWebview extends AppActivity {
	private ImageButton backperson;
	private ProgressDialog progressdialog;
	TextView texttype;
	WebView myWebView = null;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uppsd);
		initViews();
		backperson = (ImageButton) this.findViewById(R.id.backperson);		
		backperson.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View arg0) {	 	
	        	MyuppsdWebview.this.finish();	
	          }
         });	
    }

	private void initViews() {			
		texttype = (TextView) this.findViewById(R.id.texttype);
		String url = "";
		// The extras and "typeid" must both be present, or this line throws a null pointer.
		boolean accountPage = this.getIntent().getExtras().getString("typeid").equals("0");
		if (accountPage) { 
			url = "http://auth.account.example/mobilpassword.jspx";
			texttype.setText(getString(R.string.page_my_uppsd));
		} else { 
			texttype.setText(getString(R.string.page_online_say));
			url = "http://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&androidykl=1";
		}

		myWebView = (WebView) findViewById(R.id.news_detail_webview);
		if (myWebView!=null) { 
	    	myWebView.setWebViewClient(new MyWebViewClient()	{       		
				//加载完成跳转
				public void onPageFinished(WebView view, String url) {
					progressdialog.dismiss();							
				}               					
			});
            loadPage(url, accountPage);		
		   }
	    }   
	/*----------调用端口与后台做同步登录开始------------*/
	/**
	 * 写入加密后的登录信息cookie并加载页面
	 * @param url
	 */
	public void loadUrlinfo(String url ){
		// Always sends the login cookie, whatever URL is given.
		loadPage(url, true);
	}

	@SuppressLint("SetJavaScriptEnabled") 
	private void loadPage(String url, boolean withLoginCookie) {
		 if(myWebView!=null)
		 {
			// The cookie is written before loadUrl so the first request for the account page
			// carries it; the chat page loads without it.
			if (withLoginCookie) {
			    AESHelper aes=new AESHelper();
				
				String ssoToken = DbHelper.GetInstance().Selectdb("loginName").getboUserJson();
			    String data=aes.encrypt(ssoToken);
				CookieSyncManager.createInstance(this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				cookieManager.setCookie(url, "EZMSSO=" + data);
				CookieSyncManager.getInstance().sync();
			}
			WebSettings ws = myWebView.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setDefaultTextEncodingName("utf-8");
			ws.setAppCacheEnabled(false);   //禁用缓存
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存模式			
			ws.setSupportZoom(true);
			myWebView.loadUrl(url);//链接地址
			// Shown after loading starts; the onPageFinished override in initViews dismisses it.
			progressdialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
		 }
	}

	/*----------调用端口与后台做同步登录结束------------*/


	public void init() {
		
	}

	public void refresh(Object... param) {
		
	}


}
