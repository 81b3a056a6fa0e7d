/*
 * Lists course chapters held in the CourseCache singleton and reads the cache on every count, item
 * lookup and bind, so the list reflects whatever the cache holds when the view asks. Rows use a
 * CourseChapterViewHolder that is built once per inflated view and stored as its tag. The play,
 * download and favourite buttons all report to the listener passed to the constructor, and the
 * play and download buttons carry a tag naming the file.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.adapter.holdermodule.CourseChapterViewHolder;
import com.example.kxyaoshi.cache.CourseCache;
import com.example.kxyaoshi.module.CourseChapterModule;

public class CourseChapterAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private View.OnClickListener clickListener;

	public CourseChapterAdapter(Context context, View.OnClickListener cliListener) {
		this.context = context;
		this.clickListener = cliListener;
	}

	@Override
	public int getCount() {
		return CourseCache.getInstance().getCourseChapter().size();
	}

	@Override
	public Object getItem(int position) {
		return CourseCache.getInstance().getCourseChapter().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		CourseChapterViewHolder viewholder;
		if ( convertView == null ) {
			rowView = LayoutInflater.from(context).inflate(R.layout.subview_course_chapter_item, null);
			viewholder = new CourseChapterViewHolder();
			viewholder.course_index = (TextView) rowView.findViewById(R.id.course_index);
			viewholder.course_name = (TextView) rowView.findViewById(R.id.course_name);
			viewholder.course_time = (TextView) rowView.findViewById(R.id.course_duration);
			viewholder.layout = (LinearLayout)rowView.findViewById(R.id.operations);
			viewholder.indicaor = (ImageView)rowView.findViewById(R.id.indicator);
			viewholder.line = (ImageView)rowView.findViewById(R.id.imageLine);
			viewholder.btn_play = (Button)rowView.findViewById(R.id.btn_play);
			viewholder.btn_download = (Button)rowView.findViewById(R.id.btn_download);
			viewholder.btn_practice = (Button)rowView.findViewById(R.id.btn_practice);
			viewholder.btn_favourite = (Button)rowView.findViewById(R.id.btn_favourite);
			rowView.setTag(viewholder);
		}
		else {
			viewholder = (CourseChapterViewHolder)rowView.getTag();
		}
		// Cache entries are cast to CourseChapterModule, so any other type in the cache throws
		// here.
		CourseChapterModule item = (CourseChapterModule) CourseCache.getInstance().getCourseChapter().get(position);
		// Shows a two-digit number counted from 1: position 0 gives "01", 9 gives "10", and 99
		// gives "100", since %02d only pads and never truncates.
		viewholder.course_index.setText(String.format("%02d", position+1));
		viewholder.course_name.setText(item.getFileName());
		viewholder.course_time.setText(item.getFileTime());
		viewholder.btn_play.setOnClickListener(clickListener);
		viewholder.btn_download.setOnClickListener(clickListener);
		viewholder.btn_favourite.setOnClickListener(clickListener);
		// The tag joins URL and file name with a tilde, e.g. URL "a/b.mp4" and name "Intro" give
		// "a/b.mp4~Intro", which lets the shared listener tell which file the tapped button
		// belongs to.
		String tag = String.format("%s~%s", item.getFileURL(), item.getFileName());
		viewholder.btn_play.setTag(tag);
		viewholder.btn_download.setTag(tag);
		return rowView;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break;
		}
	}
}
