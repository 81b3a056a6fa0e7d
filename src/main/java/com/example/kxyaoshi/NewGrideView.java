/*
 * A subclass that adds nothing to StationaryGridview; it only provides the two-argument
 * constructor used when the view is inflated from XML.
 */
package com.example.kxyaoshi;

import android.content.Context;
import android.util.AttributeSet;

import com.kxyaoshi.widget.StationaryGridview;

/**
 * 答题卡用的不滚动GridView，与StationaryGridview相同（全高测量）。
 */
public class NewGrideView extends StationaryGridview {

	public NewGrideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
