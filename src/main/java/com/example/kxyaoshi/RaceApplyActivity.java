/*
 * Fragment that opens a web page in a WebView and passes the logged-in user's token, encrypted
 * with AESHelper, as a query parameter. initViews builds the address and installs a client that
 * closes the loading dialog once a page finishes. loadUrlinfo sets up the WebView, starts loading
 * and shows the dialog.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.util.AESHelper;

@SuppressLint("NewApi")
public class RaceApplyActivity extends Fragment {
	private View raceapplylayout;
	private ProgressDialog progressdialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		raceapplylayout = inflater.inflate(R.layout.activity_race_apply, container, false);
		return raceapplylayout;
	}
	
	/**
	 * activity加载完毕执行方法
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		// Runs after the host activity exists, which ProgressDialog.show needs through
		// getActivity.
		super.onActivityCreated(savedInstanceState);
	    initViews();
	}
	WebView myWebView = null;
	private void initViews() {
		// Requires a stored user row named loginName, whose token is what the page receives.
		Users user = DbHelper.GetInstance().Selectdb("loginName");  //查询数据库返回用户实体
		AESHelper aes = new AESHelper();
		String ssoToken = user.getboUserJson();
		String url = "http://test.exam-portal.example/wActivity.jsp?androidykl=1&cookie="+aes.encrypt(ssoToken);
		myWebView = (WebView) raceapplylayout.findViewById(R.id.race_apply_webview);
		if (myWebView != null) {
			myWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// progressdialog is set in loadUrlinfo right after loadUrl; this callback
					// arrives later on the UI thread, so the field is assigned by then.
					progressdialog.dismiss();
				}
			});
			myWebView.setWebChromeClient(new WebChromeClient());
			loadUrlinfo(url);
		}

	}

	/**
	 * 加载url
	 */
	public void loadUrlinfo(String url) {
		if (myWebView != null) {
			WebSettings ws = myWebView.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setDefaultTextEncodingName("utf-8");
			ws.setAppCacheEnabled(false);
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
			ws.setSupportZoom(true);
			myWebView.loadUrl(url);

			// The dialog is shown after loading starts and is closed by onPageFinished.
			progressdialog = ProgressDialog.show(getActivity(), null,
					"页面加载中，请稍后..");

			myWebView.reload();
		}

	}
	
}
