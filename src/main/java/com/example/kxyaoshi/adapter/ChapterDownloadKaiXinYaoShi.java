/*
 * Binds download entries, each a map with string keys, into rows through SimpleAdapter and then
 * fills the download fields by hand. For each row it registers the row view and its file path with
 * the passed Application object and records the path in a static list. It then sets the row's
 * button to a play or stop state from the entry's downLoadType, and rows not yet finished get a
 * simulated tap on that button. The static selection map and path list are replaced each time an
 * adapter is constructed and are read through the static getters.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.app.Application;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.util.Public;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterDownloadKaiXinYaoShi extends SimpleAdapter {
	private static HashMap<View, Boolean> isSelected;
	private static List<String> text;
	private List<? extends Map<String, ?>> data;
	private String[] from;
	private int[] to;
	private Application batchDownload;
	
	public ChapterDownloadKaiXinYaoShi(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, Application batchDownload) {
		super(context, data, resource, from, to);
		this.data = data;
		this.from = from;
		this.to = to;
		this.batchDownload = batchDownload;
		// These statics are shared by all instances, so building a new adapter discards what an
		// earlier one gathered.
		isSelected = new HashMap<View, Boolean>();
		text = new ArrayList<String>();
		
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// SimpleAdapter inflates or reuses the row and binds the from/to columns first; the
		// lookups below act only if the layout has the btn_DownLoad_only button.
		View view = super.getView(position, convertView, parent);

		TextView tv_resouce_name = (TextView)view.findViewById(R.id.tv_resouce_name);
		TextView filePath = (TextView)view.findViewById(R.id.filePath);
		TextView location = (TextView)view.findViewById(R.id.location);
		TextView courseId = (TextView)view.findViewById(R.id.courseId);
		TextView fileMax = (TextView)view.findViewById(R.id.fileMax);
		TextView fileDownload = (TextView)view.findViewById(R.id.fileDownload);
		TextView txtdownLoadType = (TextView)view.findViewById(R.id.downLoadType);
		ImageView downloadOnly = (ImageView)view.findViewById(R.id.btn_DownLoad_only);
		TextView baifenlv = (TextView)view.findViewById(R.id.baifenlv);
		ImageView view1 = (ImageView)view.findViewById(R.id.img_down_select);
		if (downloadOnly != null) {
			downloadOnly.setImageResource(R.drawable.download_start);
			TextView fileSize = (TextView)view.findViewById(R.id.fileSize);
			// Each entry must hold non-null name, filePath, location, courseId, fileMax,
			// fileDownload, progress and downLoadType values, since each is converted with
			// toString.
			tv_resouce_name.setText(data.get(position).get("name").toString());
			filePath.setText(data.get(position).get("filePath").toString());
			location.setText(data.get(position).get("location").toString());
			courseId.setText(data.get(position).get("courseId").toString());
			fileMax.setText(data.get(position).get("fileMax").toString());
			fileDownload.setText(data.get(position).get("fileDownload").toString());
			baifenlv.setText(data.get(position).get("progress").toString());
			fileSize.setText("(" + Public.GetNumToM(data.get(position).get("fileMax").toString()) + "MB)");
			downloadOnly.setTag(Contant.DOWNLOAD_TAG_STOP);
			
			txtdownLoadType.setText(data.get(position).get("downLoadType").toString());
			String downLoadType = txtdownLoadType.getText().toString();
			
			batchDownload.SetpiLiangXiaZai(filePath.getText().toString(), view);
			batchDownload.SetDownNumber(filePath.getText().toString(), false);
			// This runs on every bind, so scrolling a row back into view adds its path to the list
			// again.
			text.add(filePath.getText().toString());
			System.out.println("=1====="+downloadOnly.getTag().toString()+"=====1=="+downLoadType);
			// A finished entry becomes play; any other type keeps the stop tag and is tapped
			// programmatically, which runs the button's click listener if one is attached.
			if (downLoadType.equals(Contant.DOWNLOAD_OK.toString())) {
				System.out.println("DOWNLOAD_OK");
				batchDownload.SetDownNumber(filePath.getText().toString(), false);
				downloadOnly.setTag(Contant.DOWNLOAD_TAG_PLAY);
				downloadOnly.setImageResource(R.drawable.download_play);
				
			} else {
				System.out.println("DOWNLOAD_TAG_STOP");
				downloadOnly.setImageResource(R.drawable.download_stop);
				downloadOnly.setTag(Contant.DOWNLOAD_TAG_STOP);
				downloadOnly.performClick();
			}
		}
		
		return view;
	}

	public static HashMap<View, Boolean> getIsSelected() {
		return isSelected;
	}
	
	public static List<String> getList() {
		return text;
	}
}
