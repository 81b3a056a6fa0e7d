/*
 * Full-screen page viewer whose title and page path come from the launching intent. onCreate
 * removes the window title, configures the WebView and starts loading the page, then fills the
 * custom title bar. A WebViewClient hides the loading overlay and shows the WebView once a page
 * finishes loading.
 */
package com.example.kxyaoshi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kxyaoshi.constant.Contant;

public class PharmacistActivity extends Activity {
	private WebView wv_pharmacist;
	private WebSettings webSettings;
	private FrameLayout loading_view;
	private ImageView imgbck;
	private TextView title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pharmacist);
		initView();
		initTitleBar();
	}

	private void initTitleBar() {
		imgbck = (ImageView) findViewById(R.id.imgbck);
		imgbck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PharmacistActivity.this.finish();
			}
		});
		title_tv = (TextView) findViewById(R.id.title_tv);
		// The title comes from the "title" extra. A launch without it passes null to setText,
		// which leaves the title empty.
		String title = getIntent().getStringExtra("title");
		title_tv.setText(title);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "SdCardPath" })
	private void initView() {
		wv_pharmacist = (WebView) findViewById(R.id.wv_pharmacist);
		// JavaScript, zoom controls, a wide viewport and overview mode together let wide pages fit
		// the screen and run their scripts.
		WebSettings webSettings = wv_pharmacist.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true); // 设置支持缩放
		webSettings.setUseWideViewPort(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);

		// 启用地理定位
		webSettings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		webSettings
				.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

		wv_pharmacist.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		loading_view = (FrameLayout) findViewById(R.id.loading_view);
		// The "url" extra is placed between the base constant and the fixed androidykl=1
		// parameter. Because that suffix starts with '&', the combined address is expected to
		// already carry a query part.
		String url = getIntent().getStringExtra("url");
		wv_pharmacist.loadUrl(Contant.YAOSHI_WEBVIEW_YUMING_URL + url
				+ "&androidykl=1");
		// The client is attached after loadUrl is called. onPageFinished swaps the loading overlay
		// for the WebView, and it fires again for each later page loaded in this view.
		wv_pharmacist.setWebViewClient(new WebViewClient() {
			// 页面完成时调用
			@Override
			public void onPageFinished(WebView view, String url) {
				loading_view.setVisibility(View.GONE);
				wv_pharmacist.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}
		});
	}
}
