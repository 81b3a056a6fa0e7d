/*
 * Shows one image that fills the screen; the URL comes from the launching intent's "url" extra and
 * is loaded by the shared ImageLoader, which Application initializes at startup.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 大图查看：整屏显示extra "url"给的图片。
 */
public class ImageDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_detail);
		ImageView imageView = (ImageView) findViewById(R.id.image_detail_iv);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView);
	}
}
