/*
 * Shows one row for each exam map and lets each row open either the exam paper or that exam's
 * wrong questions. getView reuses a cached ListItemView and fills it from the row's map. It then
 * attaches fresh button listeners that capture that map, so a tap always sends the examId of the
 * row now shown. addNewData appends more maps and asks the list to redraw.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.TestPaperActivity;
import com.example.kxyaoshi.WrongQuestionInTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TestListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private Context context;
	/**
	 * This is the list passed to the constructor itself, and addNewData appends into it.
	 */
	private List<Map<String, Object>> listItems;
	private int itemViewResource;

	/**
	 * Holds the holder of the row last bound. getView sets it on each call before using it, so it
	 * carries nothing from one row to the next.
	 */
	private ListItemView listItemView = null;

	public TestListAdapter(Context context, List<Map<String, Object>> data,
			int resource) {

		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;

	}

	/**
	 * Appends after the current items and calls notifyDataSetChanged so the list view rebinds. A
	 * null argument throws from addAll.
	 */
	public void addNewData(ArrayList<Map<String, Object>> m) {
		this.listItems.addAll(m);
		notifyDataSetChanged();
	}

	static class ListItemView { // 自定义控件集合
		public TextView examId;
		public TextView examName;
		public TextView startTime;
		public TextView endTime;
		public TextView examPoint;
		public TextView examCount;
		public TextView examOrder;
		public ImageButton exam_start;
		public ImageButton exam_error;
	}

	@Override
	public int getCount() {

		return listItems.size();
	}

	@Override
	public Object getItem(int arg0) {

		// Returns the position itself, not the row's map.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer.inflate(itemViewResource, null);
			listItemView = new ListItemView();
			listItemView.examId = (TextView) convertView
					.findViewById(R.id.testlist_id);
			listItemView.examName = (TextView) convertView
					.findViewById(R.id.testlist_names);
			listItemView.endTime = (TextView) convertView
					.findViewById(R.id.testlist_end_time);
			listItemView.examPoint = (TextView) convertView
					.findViewById(R.id.testlist_scores);
			listItemView.examCount = (TextView) convertView
					.findViewById(R.id.testlist_counts);
			listItemView.examOrder = (TextView) convertView
					.findViewById(R.id.testlist_orders);
			listItemView.exam_start = (ImageButton) convertView
					.findViewById(R.id.exam_start);
			listItemView.exam_error = (ImageButton) convertView
					.findViewById(R.id.exam_error);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The map must hold examName, endTime, examPoint, examCount, examOrder and examId, because
		// calling toString on a missing value throws a NullPointerException.
		final Map<String, Object> map = listItems.get(position);
		// The row's whole map is stored as the tag of the examId view; that view's text is not
		// set.
		listItemView.examId.setTag(map);
		listItemView.examName.setText(map.get("examName").toString());
		// Keeps only the first ten characters of endTime; a shorter string throws
		// StringIndexOutOfBoundsException.
		listItemView.endTime.setText(map.get("endTime").toString().substring(0, 10));
		listItemView.examPoint.setText(map.get("examPoint").toString());
		listItemView.examCount.setText(map.get("examCount").toString());
		listItemView.examOrder.setText(map.get("examOrder").toString());

		// These new listeners replace the ones from the row's previous binding, so a recycled row
		// never opens the earlier exam.
		listItemView.exam_start.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								TestPaperActivity.class);
						Bundle bundle = new Bundle();
						// TestPaperActivity receives questiontype "2" together with this row's
						// examid.
						bundle.putString("questiontype", "2");
						bundle.putString("examid", map.get("examId").toString());
						intent.putExtras(bundle);
						context.startActivity(intent);

					}
				});
		listItemView.exam_error.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								WrongQuestionInTest.class);
						Bundle bundle = new Bundle();
						// The wrong-question screen gets only the exam id.
						bundle.putString("examid", map.get("examId").toString());
						intent.putExtras(bundle);
						context.startActivity(intent);

					}
				});
		return convertView;
	}

}
