/*
 * Binds download entries into rows through SimpleAdapter, then fills the download fields by hand
 * from each entry map. For each row it registers the row view and file path with the passed
 * Application object and collects the paths in a static list. The row button shows play for
 * entries whose downLoadType equals DOWNLOAD_OK and stop otherwise. An unfinished row is tapped
 * programmatically only while the active network is Wi-Fi, so on mobile data or offline it stays
 * stopped until the user acts. The static map and list are reset whenever an adapter is
 * constructed.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

public class CourseChapterDownloadAdapter extends SimpleAdapter {
	private static HashMap<View, Boolean> isSelected;
	private static List<String> text;
	private List<? extends Map<String, ?>> data;
	private String[] from;
	private int[] to;
	private Application batchDownload;
	private Context context;
	
	public CourseChapterDownloadAdapter(Context contexts,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, Application batchDownload) {
		super(contexts, data, resource, from, to);
		this.data = data;
		this.from = from;
		this.to = to;
		this.batchDownload = batchDownload;
		// These are shared across instances, so a new adapter replaces what any earlier one
		// gathered and what getIsSelected and getList return.
		isSelected = new HashMap<View, Boolean>();
		text = new ArrayList<String>();
		context = contexts;
		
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
		// Only rows whose layout has the btn_DownLoad_only button are filled in; other layouts
		// keep the plain SimpleAdapter binding.
		if (downloadOnly != null) {
			downloadOnly.setImageResource(R.drawable.download_start);
			TextView fileSize = (TextView)view.findViewById(R.id.fileSize);
			tv_resouce_name.setText(data.get(position).get("name").toString());
			filePath.setText(data.get(position).get("filePath").toString());
			location.setText(data.get(position).get("location").toString());
			courseId.setText(data.get(position).get("courseId").toString());
			fileMax.setText(data.get(position).get("fileMax").toString());
			fileDownload.setText(data.get(position).get("fileDownload").toString());
			baifenlv.setText(data.get(position).get("progress").toString());
			// The size label wraps Public.GetNumToM's result for fileMax as "(<value>MB)".
			fileSize.setText("(" + Public.GetNumToM(data.get(position).get("fileMax").toString()) + "MB)");
			downloadOnly.setTag(Contant.DOWNLOAD_TAG_STOP);
			
			txtdownLoadType.setText(data.get(position).get("downLoadType").toString());
			String downLoadType = txtdownLoadType.getText().toString();
			
			// Called on every bind, so the Application object is handed the current view for this
			// path, and the path is appended to the static list again each time the row is
			// rebound.
			batchDownload.SetpiLiangXiaZai(filePath.getText().toString(), view);
			batchDownload.SetDownNumber(filePath.getText().toString(), false);
			text.add(filePath.getText().toString());
			System.out.println("=1====="+downloadOnly.getTag().toString()+"=====1=="+downLoadType);
			if (downLoadType.equals(Contant.DOWNLOAD_OK.toString())) {
				System.out.println("DOWNLOAD_OK");
				batchDownload.SetDownNumber(filePath.getText().toString(), false);
				downloadOnly.setTag(Contant.DOWNLOAD_TAG_PLAY);
				downloadOnly.setImageResource(R.drawable.download_play);
				
			} else {
				System.out.println("DOWNLOAD_TAG_STOP");
				downloadOnly.setImageResource(R.drawable.download_stop);
				downloadOnly.setTag(Contant.DOWNLOAD_TAG_STOP);
				// Auto-start is limited to Wi-Fi; the tap fires the button's click listener if one
				// is attached.
				if ( this.isWifi(context) ) {
					downloadOnly.performClick();
				}
			}
		}
		
		return view;
	}

	/**
	 * True only when there is an active network and its type is TYPE_WIFI; no active network
	 * counts as not Wi-Fi.
	 */
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
	
	public static HashMap<View, Boolean> getIsSelected() {
		return isSelected;
	}
	
	public static List<String> getList() {
		return text;
	}
}
