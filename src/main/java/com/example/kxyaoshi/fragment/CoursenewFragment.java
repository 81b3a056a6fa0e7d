/*
 * Shows one course's asset tree in an expandable list built from an XML string passed to the
 * constructor. onCreateView restores the string, course id and course name from the arguments,
 * then initView starts a CourseNewAsycTask. The task's doInBackground only returns the stored XML;
 * onPostExecute parses it on the UI thread into group and child lists, sets a
 * CourseNewExpandListAdapter and expands every group.
 */
package com.example.kxyaoshi.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.adapter.CourseNewExpandListAdapter;
import com.example.kxyaoshi.dbmodule.Asset;
import com.example.kxyaoshi.dbmodule.ClassType;
import com.example.kxyaoshi.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程界面最里面的fragment界面
 *
 */
@SuppressLint("ValidFragment")
public class CoursenewFragment extends Fragment {

	private ExpandableListView listview;
	private CourseNewAsycTask coursenewAsycTask;
	private String couseId = "";

	private String xmldetail = "";
	private String courseName ="";
	
	public CoursenewFragment() {
	}

	/**
	 * The values are also kept in the fragment arguments, so that a fragment the framework
	 * re-creates after a restart gets them back.
	 */
	@SuppressLint("ValidFragment")
	public CoursenewFragment(String XMl, String couseIds, String courseNames) {
		xmldetail = XMl;
		couseId = couseIds;
		courseName = courseNames;
		Bundle args = new Bundle();
		args.putString("xml", XMl);
		args.putString("couseId", couseIds);
		args.putString("courseName", courseNames);
		setArguments(args);
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mview = inflater.inflate(R.layout.coursefragment, container, false);
		// Arguments take precedence over the fields; after a re-creation the no-argument
		// constructor leaves the fields empty, so only the arguments still carry the values.
		if (getArguments() != null) {
			xmldetail = getArguments().getString("xml");
			couseId = getArguments().getString("couseId");
			courseName = getArguments().getString("courseName");
		}
		initView(mview);
		return mview;
	}

	private void initView(View mview) {
		listview = (ExpandableListView)mview.findViewById(R.id.expandableListView);
		coursenewAsycTask = new CourseNewAsycTask();
		coursenewAsycTask.execute();
	}

	public class CourseNewAsycTask extends AsyncTask<String, String, String>{

		private CourseNewExpandListAdapter courseNewExpandlistview;


		@Override
		protected String doInBackground(String... params) {
			
			// No work is done off the UI thread; the stored string is just handed on to
			// onPostExecute.
			return xmldetail;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty string leaves the list without any adapter.
			if (!TextUtils.isEmpty(result)) {
				List<ClassType> fatherTypes = XmlUtil.parseClassTypes(result);
				// The same XML is parsed twice: parseClassTypes gives the groups and parseAssets
				// gives one child list per group.
				List<ArrayList<Asset>>  childtypes = XmlUtil.parseAssets(result);
				System.out.println(fatherTypes.size()+"父类的数据");
				System.out.println(childtypes.size()+"子类的数据");
				courseNewExpandlistview = new CourseNewExpandListAdapter(getActivity(), fatherTypes, childtypes, couseId, courseName);
				listview.setAdapter(courseNewExpandlistview);
				
				int groupCount = courseNewExpandlistview.getGroupCount();
				// Opens every group at once; with three class types, for example, groups 0, 1 and
				// 2 are expanded.
				for(int i=0; i<groupCount;i++){
					listview.expandGroup(i);
				}
			}
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the task only while it is still running; a finished or pending task is left as
		// it is.
		if (coursenewAsycTask != null && coursenewAsycTask.getStatus() == AsyncTask.Status.RUNNING) {
			coursenewAsycTask.cancel(true);
		}
	
	}

}
