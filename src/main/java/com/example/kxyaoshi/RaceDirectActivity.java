/*
 * Fragment that shows a fixed web page in a WebView with JavaScript on, plus a loading dialog that
 * onPageFinished closes. It follows the same flow as RaceApplyActivity but sends no user token and
 * sets no WebChromeClient.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("NewApi")
public class RaceDirectActivity extends Fragment {

	private View racedirectlayout;
	private ProgressDialog progressdialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		racedirectlayout = inflater.inflate(R.layout.activity_race_direct, container, false);
		return racedirectlayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are set up once the host activity exists, since the dialog needs getActivity.
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	WebView myWebView = null;

	private void initViews() {
		String url = "http://www.exam-portal.example/jszbk/index.shtml";
		myWebView = (WebView) racedirectlayout.findViewById(R.id.race_direct_webview);
		if (myWebView != null) {
			myWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					// The field is assigned in loadUrlinfo before this callback can run, because
					// loading finishes only after that method returns.
					progressdialog.dismiss();
				}
			});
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
			// With the app cache off and the default cache mode, pages follow normal HTTP caching.
			ws.setAppCacheEnabled(false);
			ws.setCacheMode(WebSettings.LOAD_DEFAULT);
			ws.setSupportZoom(true);
			myWebView.loadUrl(url);

			progressdialog = ProgressDialog.show(getActivity(), null, "页面加载中，请稍后..");

			myWebView.reload();
		}

	}
}
