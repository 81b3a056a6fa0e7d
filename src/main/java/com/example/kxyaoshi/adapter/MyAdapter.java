/*
 * Feeds a two-level list from a list of CourseBean. Each bean's className is a group row, and each
 * Content in its content list is a child row showing that content's title. Rows use the platform's
 * simple list layouts and reuse convertView. Ids are plain positions, and children cannot be
 * selected.
 */
package com.example.kxyaoshi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.kxyaoshi.entity.Content;
import com.example.kxyaoshi.entity.CourseBean;

import java.util.List;

/**
 * 课程目录：一组是一个班级类型（CourseBean），组内每行是它的一个课程内容（Content）的标题。
 */
public class MyAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CourseBean> courses;

	public MyAdapter(Context context, List<CourseBean> courses) {
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getGroupCount() {
		return courses.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A bean whose content list is null counts as having no children.
		List<Content> contents = courses.get(groupPosition).getContent();
		return contents == null ? 0 : contents.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return courses.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return courses.get(groupPosition).getContent().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions rather than values tied to the data, so they are declared unstable and
		// cannot follow an item after the list changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled one; the text is set on every call
		// because a reused row still shows an earlier group's name.
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_expandable_list_item_1, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(courses.get(groupPosition).getClassName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		Content content = courses.get(groupPosition).getContent().get(childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(content.getTitle());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows report themselves as not selectable, so the list does not treat child taps as
		// selections.
		return false;
	}
}
