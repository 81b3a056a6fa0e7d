/*
 * Shows a course catalogue in an expandable list, loading its XML on a worker thread and rendering
 * it on the UI thread. onCreateView inflates the layout, opens a progress dialog and starts a
 * CourseInfoCommanders runnable. The runnable chooses between the network and the cached file
 * examid_data.xml, then posts the XML text to the handler field. UIHandlers parses that text with
 * XmlUtil.logueNew, sets a MyAdapter on listView and closes the dialog, so listView and
 * progressdialog must be assigned before the thread starts.
 */
package com.example.kxyaoshi.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.example.kxyaoshi.R;
import com.example.kxyaoshi.adapter.MyAdapter;
import com.example.kxyaoshi.app.AppManagers;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.Assets;
import com.example.kxyaoshi.entity.Content;
import com.example.kxyaoshi.entity.CourseBean;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceAjaxUnits;
import com.example.kxyaoshi.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends Fragment {
	
	//获得课程内部内容
		ArrayList<Assets> ass;
		private List<List<String>> child;
		private List<String> group;
		
		//获得课程目录
		ArrayList<Content> list;
		
		private ExpandableListView listView;
		private MyAdapter adapter;
		/**
		 * Set in onCreateView and closed by the handler; it is null until the load starts, which
		 * is why every dismiss is guarded.
		 */
		private ProgressDialog progressdialog;
		/**
		 * When true, an online load downloads fresh XML without asking the cache first; the
		 * runnable sets it back to false after any online load.
		 */
		private Boolean updateData = false;
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View courseView=inflater.inflate(R.layout.activity_courses, container, false);
			listView =(ExpandableListView)courseView.findViewById(R.id.expandableListView);
			initData();
			if (!"111".equals("-1")) {
				try {
					CourseInfoCommanders as = new CourseInfoCommanders();
					// The dialog is shown before the thread starts, so the handler finds it set
					// when it comes to dismiss it.
					progressdialog = ProgressDialog.show(getActivity(), "请等待...",
							"数据正在加载中...");
					new Thread(as).start();
				} catch (Exception e) {
					if (progressdialog != null) {
						progressdialog.dismiss();
					}
					e.printStackTrace();
				}
				AppManagers.getAppManagers().addActivity(this.getActivity());
			} 
			return courseView;
		}

			private final class CourseInfoCommanders implements Runnable
			{
				public CourseInfoCommanders() throws Exception{
				}

				public void run() {
					try {
						// One message carries the outcome: what is 1 when the network was
						// available and 0 when the cached file was read offline, and obj is the
						// XML text, which may be null or empty.
						Message msg= new Message();
						Bundle bundle = new Bundle();
						Users phonename=DbHelper.GetInstance().Selectdb("loginName");
						FileHelper file = new FileHelper(getActivity());
						String xmldata;
						String fname = "examid_data.xml";
						AESHelper aes=new AESHelper();
						String zz="http://app-server.example/kxys_app.jsp?ac=kxysVideos&ssoToken=SSO_TOKEN_PLACEHOLDER&courseId=1";
						// Online case: decides whether to download or reuse the cached copy, and
						// writes any non-empty download back to examid_data.xml.
						if (NetworkAvailable.isNetworkAvailable(CourseFragment.this.getActivity())) {
							msg.what = 1;
							if (updateData) {
								xmldata = WebServiceAjaxUnits.GetData(zz);
								if (xmldata == null || xmldata.equals("")) {
									msg.obj = null;
								} else {
									file.saveFristData(fname, xmldata);
							}
							} else if (file.UpdateCatche(fname)) {
							xmldata = WebServiceAjaxUnits.GetData(zz);
							if (xmldata == null || xmldata.equals("")) {
								msg.obj = null;
							} else {
								file.saveFristData(fname, xmldata);
							}
							} else {
							xmldata = file.readFristData(fname);
							if (xmldata == null || xmldata.equals("")) {
								xmldata = WebServiceAjaxUnits.GetData(zz);
								if (xmldata == null || xmldata.equals("")) {
									msg.obj = null;
								} else {
									file.saveFristData(fname, xmldata); 
								}
							}
							}
							updateData = false;
						} else {
							xmldata = file.readFristData(fname);
							msg.what = 0;
						}
						// Whatever xmldata holds after the branches becomes msg.obj, so a null or
						// empty result reaches the handler as its error case.
						msg.obj = xmldata;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						// A failure sends what 0 with a null obj, which the handler shows as the
						// error toast while still closing the dialog.
						handler.sendEmptyMessage(0);
					}
				}
		
		}
		
			/**
			 * Made with the no-argument Handler constructor, so it is bound to the Looper of the
			 * thread that constructs the fragment, and messages from the worker thread are handled
			 * there.
			 */
			Handler handler = new UIHandlers();

			private final class UIHandlers extends Handler {
				/**
				 * Null or empty XML shows the error toast and sets no adapter. The dialog is
				 * dismissed on every path while the fragment is attached.
				 */
				@Override
				public void handleMessage(Message msg) {
					// The worker can finish after the fragment is detached; getActivity() would
					// then be null for the toasts and the adapter.
					if (getActivity() == null) {
						return;
					}
					if (msg.obj != null) {
						System.out.println("我是打印的"+msg.obj);
						if (!String.valueOf(msg.obj).equals("")) {
							ArrayList<CourseBean> courseCatalogue = XmlUtil.logueNew(msg.obj.toString(), getActivity());
							// Each pass overwrites list, so afterwards it holds the Content of the
							// last CourseBean only, or is unchanged when the catalogue is empty.
							for(int i = 0;i<courseCatalogue.size();i++){
								list = (ArrayList<Content>) courseCatalogue.get(i).getContent();
							}
							adapter = new MyAdapter(getActivity(), courseCatalogue);
							listView.setAdapter(adapter);
							// Cached data read while offline is still shown, with an extra
							// ToastCode.getNetwork() notice.
							if (msg.what == 0) {
								Toast.makeText(getActivity(),ToastCode.getNetwork(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(),ToastCode.getErrorbuycourse(),
							Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(),ToastCode.getErrorbuycourse(),
						Toast.LENGTH_SHORT).show();
					}
					if (progressdialog != null) {
						progressdialog.dismiss();
					}
				}
			}
		
			private void initData()
			{
						
			}
			@Override
			public void onActivityCreated(Bundle savedInstanceState) {
				super.onActivityCreated(savedInstanceState);
			
			}
	
}
