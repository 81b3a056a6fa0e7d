/*
 * Feeds a list of string-keyed maps into a list widget, one row per map, showing each map's "name"
 * entry in the R.id.txt_qname text view of a row layout chosen by the caller. getView inflates a
 * row only when no recycled view is passed in. It keeps the text view in a holder stored as the
 * row's tag, and on reuse reads that holder back instead of searching the layout again.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kxyaoshi.R;

import java.util.List;
import java.util.Map;

public class AlertdialogListExamAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private List<Map<String, Object>> list = null;
	private ListItemView listItemView = null;
	private final int itemViewResource;
	
	    LinearLayout linearLayout = null;
	
	
	public AlertdialogListExamAdapter(Context context, List<Map<String, Object>> rowList, int itemViewResource) {
		mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		list = rowList;
		this.itemViewResource = itemViewResource;
	}
	
	@Override
	public int getCount() {
				return list.size();
	}
	@Override
	public Object getItem(int arg0) {
				return list.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
				return arg0;
	}
	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		listItemView = null;
		if (convertView == null) {
			convertView = inflater.inflate(this.itemViewResource, parent,false);
			listItemView = new ListItemView();
			listItemView.name = (TextView) convertView.findViewById(R.id.txt_qname);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Every map must hold a non-null "name" value, or toString throws; the whole map is also
		// set as the text view's tag so a click handler on it can recover the row's data.
		Map<String, Object> map =  list.get(position);
		listItemView.name.setText(map.get("name").toString());
		listItemView.name.setTag(map);
		return convertView;
	}

	static class ListItemView {
		public TextView name;
	}
}
