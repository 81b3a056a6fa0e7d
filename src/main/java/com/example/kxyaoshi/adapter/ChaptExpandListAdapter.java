/*
 * Backs an expandable list of chapters, each group holding a list of exams: group i of the first
 * list pairs with inner list i of the second, so both lists must stay index-aligned. Group rows
 * show the chapter name and an icon that changes with expansion, and child rows show the exam name
 * and an icon that depends on position. Each child row records its group and child index as view
 * tags and uses the adapter as its click listener. onClick reads those tags back and, when a
 * network is available, opens TestPaperActivity for that exam; otherwise it shows a toast asking
 * the user to connect.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.TestPaperActivity;
import com.example.kxyaoshi.module.chaptItemFirst;
import com.example.kxyaoshi.module.chaptItemSecond;
import com.example.kxyaoshi.util.NetworkAvailable;

import java.util.ArrayList;

public class ChaptExpandListAdapter extends BaseExpandableListAdapter implements View.OnClickListener{
	public ArrayList<chaptItemFirst> chaptItemsFirst;
	public ArrayList<ArrayList<chaptItemSecond>> chaptemsecond;
	public Context context;

	public ChaptExpandListAdapter(Context context,
			ArrayList<chaptItemFirst> chaptItemsFirst,
			ArrayList<ArrayList<chaptItemSecond>> chaptemsecond) {
		this.chaptItemsFirst = chaptItemsFirst;
		this.chaptemsecond = chaptemsecond;
		this.context = context;
	}

	public int getGroupCount() {
		return chaptItemsFirst == null ? 0 : chaptItemsFirst.size();
	}

	public int getChildrenCount(int groupPosition) {
		// A null outer list or a null entry for this group counts as zero children rather than
		// failing.
		return (chaptemsecond == null || chaptemsecond.get(groupPosition) == null) ? 0
				: chaptemsecond.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		// With no chapter list this returns the boxed Integer 0 instead of a chapter object.
		return chaptItemsFirst != null ? chaptItemsFirst.get(groupPosition)
				: 0;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return chaptemsecond.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are only positions, which shift when the lists change, so they are reported as unstable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	static class MotherViewHolder {
		TextView textword;

		ImageView imageview;
	}

	static class ChildViewHolder {
		TextView textword;

		ImageView headview;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MotherViewHolder viewholder;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.chaptmotherview, null);

			viewholder = new MotherViewHolder();
			viewholder.textword = (TextView) convertView
					.findViewById(R.id.textword);

			viewholder.imageview = (ImageView) convertView
					.findViewById(R.id.pic);
			convertView.setTag(R.id.tag_first, viewholder);
		} else {
			viewholder = (MotherViewHolder) convertView
					.getTag(R.id.tag_first);
		}
		viewholder.textword.setText(chaptItemsFirst.get(groupPosition)
				.getChapterName());
		if (isExpanded) {
			viewholder.imageview.setImageResource(R.drawable.suo);
		} else {
			viewholder.imageview.setImageResource(R.drawable.zhangjielianxi);
		}

		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewholder;
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.chaptchildview, null);

			viewholder = new ChildViewHolder();
			viewholder.textword = (TextView) convertView
					.findViewById(R.id.textword);

			viewholder.headview = (ImageView) convertView
					.findViewById(R.id.pic);

			convertView.setTag(R.id.tag_third, viewholder);
		} else {
			viewholder = (ChildViewHolder) convertView
					.getTag(R.id.tag_third);
		}
		viewholder.textword.setText(chaptemsecond.get(groupPosition)
				.get(childPosition).getExamName());

		// The first child gets firstpic and the last gets secondpic, and the first test wins, so a
		// lone child shows firstpic; with three children, 0 gets firstpic, 1 gets thirdpic and 2
		// gets secondpic.
		if (childPosition == 0) {
			viewholder.headview.setImageResource(R.drawable.firstpic);
		} else if (childPosition == chaptemsecond.get(groupPosition).size() - 1) {
			viewholder.headview.setImageResource(R.drawable.secondpic);
		} else {
			viewholder.headview.setImageResource(R.drawable.thirdpic);
		}

		// The positions are re-tagged on every bind, so a recycled row clicks through to the item
		// it currently shows.
		convertView.setTag(R.id.tag_first, groupPosition);
		convertView.setTag(R.id.tag_second, childPosition);

		convertView.setOnClickListener(this);
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void onClick(View v) {
		if(NetworkAvailable.isNetworkAvailable(context)){
			// The tags come back as the boxed Integers set in getChildView and select the tapped
			// exam; questiontype is sent as the string "2" alongside that exam's id.
			int groupposition = (Integer) v.getTag(R.id.tag_first);
			int childposition = (Integer) v.getTag(R.id.tag_second);
			Intent intent1 = new Intent(context, TestPaperActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("questiontype", "2");
			bundle.putString("examid", chaptemsecond.get(groupposition).get(childposition)
					.getExamId());
			intent1.putExtras(bundle);
			context.startActivity(intent1);
			
		}else{
			Toast.makeText(context, "没有网络请先连接网络", Toast.LENGTH_SHORT).show();
		}

	}

}
