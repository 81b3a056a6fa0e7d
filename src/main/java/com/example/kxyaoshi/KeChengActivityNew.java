/*
 * Shows the user's course grid under an auto-scrolling image carousel. onCreate builds the
 * carousel from BroadcastingUtil's image list and starts a CourseInfoCommanders worker thread
 * behind a progress dialog. That worker picks either the cached XML file or a server response and
 * posts it to UIHandlers, which parses it and calls setListView. A pull-down refresh sets
 * updateData so the next worker run fetches from the server and overwrites the cache. onStart
 * schedules ScrollTask every three seconds; it advances the shared currentItem and posts to
 * imagehandler so the pager moves on the main thread, and onStop shuts that executor down.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.CourseAdapter;
import com.example.kxyaoshi.constant.Contant;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.module.CourseCatalogueModule;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.BroadcastingUtil;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.example.kxyaoshi.util.WebServiceAjaxUnits;
import com.example.kxyaoshi.util.XmlUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/***************************************************************************************
 * 课程列表新的代码
 **************************************************************************************/
public class KeChengActivityNew extends Activity {

	/**
	 * Assigned only in setListView, so it stays null until the first data message reaches
	 * UIHandlers.
	 */
	private PullToRefreshGridView courseListview = null;
	private TextView tv_title;
	private ProgressDialog progressdialog;
	private ImageButton etImageButton;
	private CourseAdapter courseAdapter = null;
	/**
	 * Set true by GetDataTask and read, then reset to false, by CourseInfoCommanders; true forces
	 * a server fetch instead of reading the cache.
	 */
	private Boolean updateData = false;

	private ViewPager viewPager;// 显示视图面板
	private List<ImageView> imageViews;// 存放显示的视图面板列表
	/**
	 * The three indicator views from the carousel layout; list index matches pager position in
	 * MyPageChangeListener.
	 */
	private List<View> dots;// 小圆点列表
	// 轮播显示图片
	private ScheduledExecutorService scheduledExecutorService;
	private ArrayList<Map<String, Object>> newsImageArrayList = null;// 图片集合
	/**
	 * Shared by ScrollTask on the executor thread and by the page listener on the main thread, so
	 * a manual swipe makes auto-scroll continue from the visible page.
	 */
	private int currentItem = 0; // 当前页面位置
	protected ImageLoader imageLoader = ImageLoader.getInstance(); // 图片缓存
	private ImageView imageView;
	private LinearLayout Brocatinglayout;
	private View lvNews_top_image;
	// 图片滚动循环层图片选项
	DisplayImageOptions options;
	/**
	 * Carousel titles in the same order as imageViews, so a pager position maps straight to its
	 * title.
	 */
	private List listText = new ArrayList();

	/**
	 * 图片更新 UI 主线程更新轮播图片，需要使用Handler机制更新UI
	 */
	private Handler imagehandler = new Handler() {
		// Runs on the main thread, where the Handler was created; ScrollTask only changes
		// currentItem and posts here because it may not touch the ViewPager from its executor
		// thread.
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);// 更新图片
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		StatService.trackCustomEvent(this, "onCreate", "");
		setTheme(R.style.Theme_Example);
		// One options object is shared by every carousel image, caching downloads in memory and on
		// disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_ing)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_error)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_error)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
		// 广播布局控件
		setBroadcastingView();

		// The dialog is shown before the worker starts; UIHandlers dismisses it once the result
		// message arrives.
		try {
			// 课程信息获取线程
			CourseInfoCommanders commander = new CourseInfoCommanders();
			// 查询课程专业和科目时弹出的对话框
			progressdialog = ProgressDialog.show(KeChengActivityNew.this,
					"请等待...", "数据正在加载中...");
			new Thread(commander).start();
		} catch (Exception e) {
			if (progressdialog != null) {
				progressdialog.dismiss();
			}
			e.printStackTrace();
		}
	}

	/***
	 * 下拉刷新 设置操作
	 **/
	private void initIndicator() {
		// The (true, false) arguments target only the pull-from-start header, matching that only a
		// pull-down triggers a reload.
		ILoadingLayout startLabels = this.courseListview.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel(getResources().getString(
				R.string.drop_down_refresh));// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel(getResources().getString(
				R.string.refresh_to_complete));// 刷新时
		startLabels.setReleaseLabel(getResources().getString(
				R.string.release_refresh_immediately)); // 下来达到一定距离时，显示的提示
	}

	/** 统计 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/** 统计 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	//广播布局控件
	public void setBroadcastingView() {
		//获取布局inflater对象
		lvNews_top_image = getLayoutInflater().inflate(R.layout.activity_image_broadcasting, null);
		// The carousel layout is inflated on its own and attached to the imageViewlayout container
		// below, which exists only because setContentView already ran.
		tv_title = (TextView) lvNews_top_image.findViewById(R.id.tv_title);//标题内容
		
		viewPager = (ViewPager) lvNews_top_image.findViewById(R.id.vp);//自定义VIEW
		imageViews = new ArrayList<ImageView>();
		dots = new ArrayList<View>();//小圆点
		dots.add(lvNews_top_image.findViewById(R.id.v_dot0));//小圆点列表
		dots.add(lvNews_top_image.findViewById(R.id.v_dot1));
		dots.add(lvNews_top_image.findViewById(R.id.v_dot2));
		
		Brocatinglayout = (LinearLayout) findViewById(R.id.imageViewlayout);
		
		Brocatinglayout.addView(lvNews_top_image);//把广播的VIEW添加进去
		
		initViewPager();
	}
	
	/**
	 * 绑定数据 加载图片
	 */
	private void initViewPager() {
		try {
			// Every map must hold id, contentHtmlUrl, title, pubDate and titleImg; a missing key
			// throws on toString, the catch ends the loop, and images built before it stay in the
			// pager.
			newsImageArrayList = BroadcastingUtil.getNewsImageList(this);
			for (int i = 0; i < newsImageArrayList.size(); i++) {
				Map<String, Object> map = newsImageArrayList.get(i);
				listText.add(map.get("title").toString());

				imageView = new ImageView(this);
				//图片详情设置，用传递数据的方式
				Map imageDetailMap = new HashMap();
				imageDetailMap.put("id", map.get("id").toString());
				imageDetailMap.put("contentHtmlUrl", map.get("contentHtmlUrl").toString());
				imageDetailMap.put("title", map.get("title").toString());
				imageDetailMap.put("pubDate", map.get("pubDate").toString());
				// praise is optional and defaults to "0", so the click handler can always call
				// toString on it.
				if(map.get("praise")!=null){
					imageDetailMap.put("praise", map.get("praise").toString());
				}else{
					imageDetailMap.put("praise", "0");
				}
				imageDetailMap.put("titleImg", map.get("titleImg").toString());
				
				// The tag carries this item's fields to onListener, so a click needs no index
				// lookup.
				imageView.setTag(imageDetailMap);
				imageLoader.displayImage("http://img.example"+map.get("titleImg").toString(), imageView, options);// 异步加载图片
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);//居中裁剪 不变形
				imageViews.add(imageView);
				// 为图片添加点击监听
				imageView.setOnClickListener(onListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The adapter is set even if the loop above stopped early, so the pager shows whatever
		// images were built.
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	// 自定义View滚动
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		/**
		 * Restores the previous dot and highlights the new one; moving from page 0 to 1 sets dot0
		 * to page and dot1 to page_now, then remembers 1.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			tv_title.setText(listText.get(position).toString());
			((View) dots.get(oldPosition)).setBackgroundResource(R.drawable.page);
			((View) dots.get(position)).setBackgroundResource(R.drawable.page_now);
			oldPosition = position;
		}

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	private final View.OnClickListener onListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the map built in initViewPager; each field is passed to the detail screen
			// as a string extra.
			Map tag = (Map) view.getTag();
			Intent localIntent = new Intent();
			localIntent.setClass(KeChengActivityNew.this,ZiXunDetailActivity.class);
			//传送数据
			localIntent.putExtra("name", "轮播推荐");
			localIntent.putExtra("id", tag.get("id").toString());
			localIntent.putExtra("contentHtmlUrl", tag.get("contentHtmlUrl").toString());
			localIntent.putExtra("title", tag.get("title").toString());
			localIntent.putExtra("pubDate",tag.get("pubDate").toString());
			localIntent.putExtra("praise",tag.get("praise").toString());
			localIntent.putExtra("titleImg", tag.get("titleImg").toString());
			KeChengActivityNew.this.startActivity(localIntent);
		}
	};

	/**
	 * 填充ViewPager页面的适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		public int getCount() {
			// The page count equals the image count; wrapping from the last page back to the first
			// is done by ScrollTask's modulo.
			return imageViews.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the ImageView objects themselves, so identity comparison is enough.
			return arg0 == arg1;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView((View) imageViews.get(arg1));
			return (View) imageViews.get(arg1);
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		public Parcelable saveState() {
			// No pager state is saved or restored.
			return null;
		}

		public void startUpdate(View arg0) {
		}

		public void finishUpdate(View arg0) {
		}
	}

	// 执行图片切换任务
	private class ScrollTask implements Runnable {
		
		public void run() {
			synchronized (viewPager) {
				// Wraps around by modulo: with three images, 2 becomes (2 + 1) % 3 = 0.
				currentItem = (currentItem + 1) % imageViews.size();
				// The message carries no data; imagehandler reads currentItem when it runs.
				imagehandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}
	@Override
	protected void onStart() {
		// 当Activity显示出来后，每三秒钟切换一次图片显示
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First switch after one second, then every three seconds; a new executor is made on each
		// onStart because onStop shuts the previous one down.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3, TimeUnit.SECONDS);
		super.onStart();
	}
	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	
	/**
	 * Created at field initialization on the main thread, so messages from the worker thread are
	 * handled on the UI thread.
	 */
	Handler handler = new UIHandlers();

	private final class UIHandlers extends Handler {
		public void handleMessage(Message paramMessage) {
			// obj is null when the worker's catch sent an empty message, or when the fetched or
			// cached data was null; both show the error toast.
			if (paramMessage.obj != null) {
				// An empty string also counts as no data and builds no list.
				if (String.valueOf(paramMessage.obj).equals("")) {
					Toast.makeText(KeChengActivityNew.this,
							ToastCode.getErrorbuycourse(), Toast.LENGTH_SHORT)
							.show();
				} else {
					// 显示课程列表
					ArrayList<CourseCatalogueModule> courseCatalogue = XmlUtil
							.ParseCurseCatalogueNew(
									paramMessage.obj.toString(),
									KeChengActivityNew.this);
					setListView(courseCatalogue);
					// 网络未连接时提示，显示的是本地缓存的数据
					if (paramMessage.what == 0) {
						Toast.makeText(KeChengActivityNew.this,
								ToastCode.getNetwork(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				Toast.makeText(KeChengActivityNew.this,
						ToastCode.getErrorbuycourse(), Toast.LENGTH_SHORT)
						.show();
			}
			// Dismissed on every path; on a pull refresh this still refers to the dialog shown in
			// onCreate.
			if (progressdialog != null) {
				progressdialog.dismiss();
			}
		}
	}

	public void setListView(ArrayList<CourseCatalogueModule> courseCatalogueModule) {
		// Runs on every data message, replacing the adapter and listeners with ones built on the
		// newly parsed list.
		courseListview = (PullToRefreshGridView) this.findViewById(R.id.course_list);
		initIndicator();
		courseAdapter = new CourseAdapter(this, courseCatalogueModule);
		courseListview.setAdapter(courseAdapter);
		courseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Course id and name are read from the clicked cell's text views, not from the
				// adapter's data.
				TextView courseId = (TextView) arg1.findViewById(R.id.courseId1);
				TextView courseName = (TextView) arg1.findViewById(R.id.course_name1);
				Intent intent = new Intent(KeChengActivityNew.this,
						CourseChapterNewActivity.class);
				intent.putExtra("courseId", courseId.getText().toString());
				intent.putExtra("courseName", courseName.getText().toString());
				startActivity(intent);
			}
		});
		// 设置PullToRefresh监听事件
		courseListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新获取时间的标签
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// doInBackground only starts another worker thread, so onPostExecute runs right
				// away and the reloaded list arrives later through handler and setListView.
				new GetDataTask().execute();
			}

			// 当上拉加载时执行的操作
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
			}
		});

	}
	
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		// 后台耗时线程
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Set before the worker starts so its run sees the forced-refresh flag.
				updateData = true;
				// 课程信息获取线程
				CourseInfoCommanders commander = new CourseInfoCommanders();
				new Thread(commander).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		// 当耗时线程结束时的操作
		@Override
		protected void onPostExecute(Void result) {
			// 更新adapter，内部会自动刷新页面
			courseAdapter.notifyDataSetChanged();
			// 调用刷新完毕的方法
			courseListview.onRefreshComplete();
		}
	}

	/***
	 *条目被点击
	 **/
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the chapter screen with the course id and name taken from the clicked view's text,
		// the same as the grid listener in setListView.
		TextView courseId = (TextView) view.findViewById(R.id.courseId1);
		TextView courseName = (TextView) view.findViewById(R.id.course_name1);
		Intent intent = new Intent(KeChengActivityNew.this,
				CourseChapterNewActivity.class);
		intent.putExtra("courseId", courseId.getText().toString());
		intent.putExtra("courseName", courseName.getText().toString());
		startActivity(intent);
	}

	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getMenuInflater().inflate(R.menu.main, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	/*************************************************************************************
	 * 课程数据加载：有网络时读取本地缓存的XML文件或请求服务器，无网络时读取本地缓存
	 *************************************************************************************/
	private final class CourseInfoCommanders implements Runnable {
		/**
		 * The empty constructor declares Exception, which is why callers wrap construction in try.
		 */
		public CourseInfoCommanders() throws Exception {
		}

		@Override
		public void run() {
			try {
				String readCurseCatalogueForData = "";
				Message msg = new Message();
				Bundle datas = new Bundle();
				// 获取本地数据登陆账户的课程目录信息
				Users user = DbHelper.GetInstance().Selectdb("loginName");

				FileHelper file = new FileHelper(KeChengActivityNew.this);
				// One cache file per user: user id 42 reads and writes mycourseImageInfo42.xml.
				String fileName = "mycourseImageInfo" + user.getUserId()
						+ ".xml";
				AESHelper aes = new AESHelper();
				// 准备代请求的URL
				String cmdURL = Contant.URL_COURSE + "?ac=myCourses2015"
						+ "&ssoToken=" + aes.encrypt(user.getboUserJson());
				if (NetworkAvailable
						.isNetworkAvailable(KeChengActivityNew.this
								.getApplication())) {
					// 网络联通
					msg.what = 1;

					// Online with refresh: always fetch and overwrite the cache. Online otherwise:
					// use the cache and fetch only when it is null or empty. Offline: cache only,
					// with what 0.
					if (updateData) {
						readCurseCatalogueForData = WebServiceAjaxUnits
								.GetData(cmdURL);
						if (readCurseCatalogueForData != null) {
							file.saveFristData(fileName,
									readCurseCatalogueForData);
						}
					} else {
						readCurseCatalogueForData = file
								.readFristData(fileName);
						if (readCurseCatalogueForData == null
								|| readCurseCatalogueForData.equals("")) {
							readCurseCatalogueForData = WebServiceAjaxUnits
									.GetData(cmdURL);
							if (readCurseCatalogueForData != null) {
								file.saveFristData(fileName,
										readCurseCatalogueForData);
							}
						}
					}
					// Cleared so later loads go back to the cache first.
					updateData = false;
				} else {
					// 网络未连接
					readCurseCatalogueForData = file.readFristData(fileName);
					msg.what = 0;
				}
				// May be null when the fetch returned null; UIHandlers then shows the error toast.
				msg.obj = readCurseCatalogueForData;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	}
}
