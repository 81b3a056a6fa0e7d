/*
 * Replaces only the height spec; width is measured as usual.
 */
package com.kxyaoshi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部内容的高度测量，放在ScrollView里时整块显示，由外层滚动。
 */
public class StationaryGridview extends GridView {

	public StationaryGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度给到最大，GridView便把所有行都量进去
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The size MAX_VALUE >> 2 fits the 30 bits MeasureSpec leaves beside its two mode bits;
		// AT_MOST lets the grid report its full content height.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
