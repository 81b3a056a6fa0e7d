/*
 * Fills a course list from PersonalCourse objects and sends taps on each row to other screens.
 * getView inflates R.layout.couresitem and caches its child views in a ViewHolder. It then fills
 * the text and image and tags each clickable view with its row position under R.id.tag_first, with
 * this adapter as the listener for all of them. onClick reads that tag back. Only after the login
 * and network checks pass does it pick a target by view id and start that activity with the course
 * id and name as extras.
 */
package com.example.kxyaoshi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.CourseListAndDetail;
import com.example.kxyaoshi.MoreInformationActivity;
import com.example.kxyaoshi.R;
import com.example.kxyaoshi.SelectedQuestionActivity;
import com.example.kxyaoshi.util.ImageUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.PersonalCourse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Read by both getView and onClick, always indexed by row position.
	 */
	public List<PersonalCourse> personalcourses;
	/**
	 * An Activity rather than a plain Context, because it inflates rows, starts activities and
	 * shows toasts.
	 */
	public Activity context;
    public MyCourseAdapter(Activity context,List<PersonalCourse> course)
    {
    	this.context=context;
    	this.personalcourses=course;
    }
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked to bind one.
		return personalcourses==null?0:personalcourses.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Views are inflated and looked up only for a new row; a recycled row brings its
		// ViewHolder back through getTag.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.couresitem, null);
			viewholder = new ViewHolder();
			 viewholder.linearcontent=(LinearLayout) convertView.findViewById(R.id.linearcontent);//考试科目
			 viewholder.toptitle=(TextView) convertView.findViewById(R.id.toptitle);
			 viewholder.zhibodegree=(TextView) convertView.findViewById(R.id.zhibodegree);
			 viewholder.lubodegree=(TextView) convertView.findViewById(R.id.lubodegree);
			 viewholder.teachpic=(ImageView) convertView.findViewById(R.id.teachpic);
			 viewholder.bottomlistenclass=(ImageView) convertView.findViewById(R.id.buttonlistenclass);
			 viewholder.bottonmockitem=(ImageView) convertView.findViewById(R.id.bottonmockitem);
			 viewholder.bottonmoreitem=(ImageView) convertView.findViewById(R.id.bottonmoreitem);
			 viewholder.bottonpracticeitem=(ImageView) convertView.findViewById(R.id.buttonpracticeitem);
			 viewholder.mainteacher=(TextView) convertView.findViewById(R.id.mainteacher);
			 viewholder.userfultime=(TextView) convertView.findViewById(R.id.userfultime);
			 convertView.setTag(viewholder);
		}else{
			 viewholder =(ViewHolder) convertView.getTag();
		}
		//显示图片
		ImageLoader.getInstance().displayImage(personalcourses.get(position).getCourseImg(), viewholder.teachpic, ImageUtil.getPetLoading());
		viewholder. toptitle.setText(personalcourses.get(position).getFullname());
		viewholder.userfultime.setText(personalcourses.get(position).getEndTime());
		viewholder.mainteacher.setText(personalcourses.get(position).getTeacher());
		viewholder.zhibodegree.setText(personalcourses.get(position).getZhiboDesc());
		viewholder.lubodegree.setText(personalcourses.get(position).getLuboDesc());
		// Listeners and position tags are set on every bind, because a recycled row still carries
		// the position of the row it showed before.
		viewholder.bottomlistenclass.setOnClickListener(this);
		viewholder.bottomlistenclass.setTag(R.id.tag_first,position);
		viewholder.linearcontent.setTag(R.id.tag_first,position);//该布局
		viewholder.linearcontent.setOnClickListener(this);
		viewholder.bottonmockitem.setOnClickListener(this);
		viewholder.bottonmockitem.setTag(R.id.tag_first,position);
		viewholder.bottonmoreitem.setOnClickListener(this);
		viewholder.bottonmoreitem.setTag(R.id.tag_first,position);
		viewholder.bottonpracticeitem.setOnClickListener(this);
		viewholder.bottonpracticeitem.setTag(R.id.tag_first,position);
		
		return convertView;
	}
	/**
	 * Caches one row's child views so findViewById runs only once for each inflated row.
	 */
	static class ViewHolder{
		/**
		 * 更多信息布局，考试科目
		 * （包括正课，辅导，模考，大讲座）
		 * */
		LinearLayout linearcontent;
		/**
		 * 课程标题
		 * 
		 * */
		TextView toptitle;
		/**
		 * 直播课时数量
		 * 
		 * */
		TextView zhibodegree;
		/**
		 * 录播课时数量
		 * 
		 * */
		TextView lubodegree;
		/**
		 * 教授该课讲师的图片
		 * 
		 * */
		ImageView teachpic;
		
		/**
		 * 听课按钮的图片
		 * 
		 * */
		ImageView bottomlistenclass;
		//模考
		ImageView bottonmockitem;
		//点击更多信息
		ImageView bottonmoreitem;
		//配套试题
		ImageView bottonpracticeitem;
		/**
		 * 该课程的讲师数
		 * 
		 * */
		TextView teachdegree;
		/**
		 * 讲师信息
		 * 
		 * */
		TextView mainteacher;
		/**
		 * 有效期
		 * 
		 * */
		TextView userfultime;
	
	}
	@Override
	public void onClick(View v) {
		// When LoginHelper.OutUser returns "-1", the tap is dropped with no message.
		if(LoginHelper.OutUser(context).equals("-1"))//判断用户是否登录
	    	{
			return;
	    	}
		if(NetworkAvailable.isNetworkAvailable(context)){
		   // This is the position stored in getView; the branches that open a screen use it to
		   // index personalcourses.
		   Integer position=(Integer) v.getTag(R.id.tag_first);//在getView中设置的列表位置
		   switch (v.getId()) {
		   // A tap on the row body and a tap on the more button open the same
		   // MoreInformationActivity.
		   case R.id.linearcontent:
		   case R.id.bottonmoreitem://点击更多信息
			   Intent moreintent=new Intent(context,MoreInformationActivity.class);
			   moreintent.putExtra("courseId", personalcourses.get(position).getCourseId());
			   moreintent.putExtra("courseName", personalcourses.get(position).getCourseName());
			   context.startActivity(moreintent);
			   break;
		   case R.id.buttonlistenclass://点击听课直接进入课程列表
			   Intent listenclass=new Intent(context,CourseListAndDetail.class);
			   // For CourseListAndDetail the id goes under the key "couseId", not the "courseId"
			   // key the other intents use, so the receiver has to read this exact key.
			   listenclass.putExtra("couseId", personalcourses.get(position).getCourseId());
			   listenclass.putExtra("courseName", personalcourses.get(position).getCourseName());
			   context.startActivity(listenclass);
			   break;
		   case R.id.buttonpracticeitem://点击配套试题，传入该课程id
			   Intent practice=new Intent(context,SelectedQuestionActivity.class);
				practice.putExtra("courseId", personalcourses.get(position).getCourseId());
				context.startActivity(practice);
			   break;
		   case R.id.bottonmockitem:
			   // The mock button only shows a toast and opens nothing.
			   Toast.makeText(context, "暂时还没有开放", Toast.LENGTH_SHORT).show();
			   break;
		   default:
			   break;
		   }
	   }else{
			// With no network, every tap, including the mock button, shows this long toast
			// instead.
			Toast.makeText(context, "请先连接上网络再试", Toast.LENGTH_LONG).show();
		   }
	}

}
