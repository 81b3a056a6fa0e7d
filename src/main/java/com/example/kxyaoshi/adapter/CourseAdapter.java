/*
 * Shows a list of course catalogue entries; each row gives the course name, the first teacher, the
 * id, the end time and a picture loaded from a URL. Rows are reused when the list passes a
 * recycled view, and the picture is fetched through DownLoadImage and handed back in a callback.
 */
package com.example.kxyaoshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.module.CourseCatalogueModule;
import com.example.kxyaoshi.util.DownLoadImage;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {
	/**
	 * Static, so each new adapter overwrites the inflater shared by every instance.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<CourseCatalogueModule> datalist;

	public CourseAdapter(Activity activity,
			ArrayList<CourseCatalogueModule> courseCatalogue) {
		this.activity = activity;
		this.datalist = courseCatalogue;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the course module.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.subview_courses_item2, null);
		}

		final ImageView course_img = (ImageView) rowView
				.findViewById(R.id.course_img1);
		TextView course_name = (TextView) rowView
				.findViewById(R.id.course_name1);
		TextView course_teacher = (TextView) rowView
				.findViewById(R.id.course_teacher1);
		TextView course_time = (TextView) rowView
				.findViewById(R.id.course_time1);
		TextView courseId = (TextView) rowView.findViewById(R.id.courseId1);

		CourseCatalogueModule miniCourse = datalist.get(position);
		course_name.setText(miniCourse.getCourseName());
		final String teacherName = miniCourse.getTeacher();
		// Only the first teacher is kept: the name is cut at the first ASCII comma and then at the
		// first full-width comma, so "A,B，C" gives "A".
		if (teacherName != null) {
			String teaName = teacherName;
			if (teaName.contains(",")) {
				teaName = teaName.split(",")[0];
			}
			if (teaName.contains("，")) {
				teaName = teaName.split("，")[0];
			}
			course_teacher.setText(teaName);
		}
		courseId.setText(miniCourse.getCourseId());
		course_time.setText(miniCourse.getEndTime());
		final String imgUrl = miniCourse.getCourseImg();
		// The URL is tagged on the image view before loading so the callback can tell whether the
		// row was reused for another course in the meantime; when the tag no longer matches, the
		// bitmap is dropped.
		course_img.setTag(imgUrl);
		if (imgUrl != null) {
			DownLoadImage down = new DownLoadImage(imgUrl,
					activity);
			down.loadImage(new DownLoadImage.ImageCallBack() {
				@Override
				public void getDrawable(Bitmap bitmapDraw) {
					if (imgUrl.equals(course_img.getTag())) {
						course_img.setImageBitmap(bitmapDraw);
					}
				}
			});
		}
		return rowView;
	}
}
