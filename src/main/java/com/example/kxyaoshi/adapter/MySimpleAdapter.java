/*
 * Binds an icon and a label for each row from maps keyed "ItemImage" (a drawable resource id) and
 * "ItemText" (a string), replacing SimpleAdapter's own binding. It also picks the label colour
 * from the icon.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.kxyaoshi.R;

import java.util.HashMap;
import java.util.List;

public class MySimpleAdapter extends SimpleAdapter {
	Context mcontext;
	List<HashMap<String, Object>> data;
	int mResouce;

	public MySimpleAdapter(Context context,
			List<HashMap<String, Object>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		mcontext = context;
		this.data = data;
		this.mResouce = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = View.inflate(mcontext, mResouce, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.ItemText);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.ItemImage);
		// A missing or null "ItemImage" throws a NullPointerException here when it is unboxed.
		imageView.setBackgroundResource((Integer)data.get(position).get("ItemImage"));//设置背景
		textView.setText((String)data.get(position).get("ItemText"));//设置标题
		// The Integer is unboxed, so this compares values. The gray circle gets the qianlan colour
		// and any other icon gets opaque white (0xffffffff).
		if ((Integer)data.get(position).get("ItemImage") == R.drawable.circle_gray) {
			textView.setTextColor(mcontext.getResources().getColor(R.color.qianlan));//字体颜色
		}else{
			textView.setTextColor(0xffffffff);
		}
		return convertView;
	}
}
