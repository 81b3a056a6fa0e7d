/*
 * Shows a study screen whose content depends on whether the user is logged in. When logged in, a
 * pull-to-refresh list carrying a header view is filled by PersonalCenterAsycTask, which fetches
 * course data with the stored token encrypted and then shows days to the exam, a member icon and
 * the course list. When logged out, a static view is shown instead. Both paths start headRunnable
 * on a worker thread, and it posts the headline feed to the main-thread handler, which fills both
 * header views. Returning from any started screen rebuilds the content from the current login
 * state.
 */
package com.example.kxyaoshi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kxyaoshi.adapter.MyCourseAdapter;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.EnterInfor;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.module.firstPutMessage;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.LoginHelper;
import com.example.kxyaoshi.util.PersonalCourse;
import com.example.kxyaoshi.util.XmlUtil;
import com.example.kxyaoshi.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TestStudyActivity extends StaticCountActivity implements OnClickListener {
	private Button          registerorlogin;//登录
	private Button          tosee;          //未登录时候的去看看
	/**
	 * Inflated once in initView and reused, then moved in and out of loginContent as the login
	 * state changes.
	 */
	private View            loginview;      //登陆成功时候的list的headview
	private PersonalCenterAsycTask personalAsycTask;
	private PullToRefreshListView pullRefreshlistview;
	private TextView        testdistance;    //考试距离
	private TextView        textdistance;
	public  MyCourseAdapter myCouseAdapter;
	private TextView        loginhead;
	private TextView        noLoginhead;
	private View            nologinview;
	private LinearLayout    nologinheadlinear;
	private LinearLayout    headlinear;
	private TextView        accountName;
	private Button          loginsee;
	private FrameLayout     loginContent;
	private ImageView       manstate;
	private ImageView       manstate2;
	private ImageView       openDownLoadActivity;
	private CircleImageView seller_service_img;
	private LinearLayout    bottomlinear;
	private RelativeLayout  bottomrelative;
	private LinearLayout    topnologilinear;
	/**
	 * Request code for the register button; TOLOOK is used for the see buttons, but
	 * onActivityResult never checks which code came back.
	 */
	private static final int LOGINHAPPEN = 0;
	private              PullToRefreshListView mycourse;
	private              boolean style = false;
	/**
	 * Holds no fields, so this one instance is shared by every worker thread started for the
	 * headline fetch.
	 */
	final                headRunnable headrunnable =new headRunnable();
	protected static final int TOLOOK=100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenternew);
		initView();
	}

	/**
	 * 进行控件初始化
	 */
	private void initView() {
		loginContent = (FrameLayout) findViewById(R.id.logincontent);
		// Both layouts are inflated without a parent so they can later be attached either as a
		// list header or directly into loginContent.
		nologinview = View.inflate(this, R.layout.activity_home_nologin, null);
		noLoginhead = (TextView) nologinview.findViewById(R.id.nologinhead);
		nologinheadlinear = (LinearLayout) nologinview.findViewById(R.id.headlinear);
		registerorlogin = (Button) nologinview.findViewById(R.id.register);
		registerorlogin.setOnClickListener(this);
		tosee = (Button) nologinview.findViewById(R.id.bottomview);
		tosee.setOnClickListener(this);
		loginview = View.inflate(this, R.layout.loginheadview, null);
		loginhead = (TextView) loginview.findViewById(R.id.headtext);
		headlinear = (LinearLayout) loginview.findViewById(R.id.linearlogin);
		accountName = (TextView) loginview.findViewById(R.id.islogintext);
		bottomrelative = (RelativeLayout) loginview.findViewById(R.id.bottomrelative);
		loginsee = (Button) loginview.findViewById(R.id.loginsee);
		loginsee.setOnClickListener(this);
		testdistance = (TextView) loginview.findViewById(R.id.distance);
		manstate = (ImageView) loginview.findViewById(R.id.manstate);
		manstate.setImageResource(R.drawable.huiyuanlog);
		seller_service_img = (CircleImageView) loginview
				.findViewById(R.id.seller_service_img);
		// In the logged-in branch the list is not yet put on screen; onPostExecute adds it once
		// the first response arrives.
		if (LoginHelper.isLogin(this)) {
			pullRefreshlistview = new PullToRefreshListView(this);
			pullRefreshlistview.getRefreshableView().addHeaderView(loginview);
			pullRefreshlistview.getRefreshableView().setDivider(null);
			pullRefreshlistview.getRefreshableView().setSmoothScrollbarEnabled(false);
			personalAsycTask = new PersonalCenterAsycTask();
			personalAsycTask.execute();
			pullRefreshlistview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// The label shows the current date and time in abbreviated form, for
							// example a short month name and the hour and minute.
							String label = DateUtils.formatDateTime(
									getApplicationContext(), System
											.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							// A new task is made for each refresh because an AsyncTask instance
							// can be executed only once.
							personalAsycTask = new PersonalCenterAsycTask();
							personalAsycTask.execute();
						}
					});
		} else {
			loginContent.removeAllViews();
			loginContent.addView(nologinview);
			// Replaces the activity as this button's listener, so the bottomview case in onClick
			// no longer runs for it.
			tosee.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginHelper.isLogin(TestStudyActivity.this)) {
						Intent intent = new Intent(TestStudyActivity.this, MemberPurcharse.class);
						intent.putExtra("fromfirstpage", true);
						startActivity(intent);
					} else {
						Intent loginintent = new Intent(TestStudyActivity.this, LoginActivity.class);
						loginintent.putExtra("onlyclose",true);
						startActivityForResult(loginintent, TOLOOK);
					}
				}
			});
			registerorlogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent loginintent = new Intent(TestStudyActivity.this,LoginActivity.class);
					startActivityForResult(loginintent, LOGINHAPPEN);
				}
			});
			//这里面请求网络
			new Thread(headrunnable).start();
		}
	}
   /**
    * Created as a field while the activity is constructed on the main thread, so handleMessage
    * runs on the UI thread and may touch views; msg.obj is the raw headline response string.
    */
   public Handler handler=new Handler(){
	   // Kept as a field so both click listeners read the URL from the most recent message at
	   // click time.
	   private String sendurl;

	@Override
	   public void handleMessage(Message msg) {
		if(msg.obj!=null){
			String result=msg.obj.toString();
			if(!TextUtils.isEmpty(result)){
				ArrayList<firstPutMessage>firstheads=XmlUtil.parseFirstHeadXml(result);
				System.out.println(firstheads.size()+"开心头条的条目数");
				if(firstheads!=null&&firstheads.size()>0){
					// Each double slash becomes a single one, so a path such as "/a//b.shtml"
					// becomes "/a/b.shtml", and the click listeners later prefix a host and append
					// "?isApp=1".
					sendurl=firstheads.get(0).getContentShtmlUrl().replaceAll("//", "/");
					System.out.println("替换之后的字符串"+sendurl);
					// Only the first parsed item is used, and it is written into both the
					// logged-in and logged-out headers so whichever is on screen matches.
					loginhead.setText("开心头条"+firstheads.get(0).getTitle());
					headlinear.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent headIntent=new Intent(TestStudyActivity.this,PublicWebViewActivity.class);
							headIntent.putExtra("showUrl","http://www.portal.example"+ sendurl+"?isApp=1");
							headIntent.putExtra("iscook", false);
							startActivity(headIntent);
						}
					});
					noLoginhead.setText("开心头条"+firstheads.get(0).getTitle());
					nologinheadlinear.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent headIntent=new Intent(TestStudyActivity.this,PublicWebViewActivity.class);
							System.out.println("http://www.portal.example"+ sendurl+"?isApp=1"+"穿进去的url");
							headIntent.putExtra("showUrl","http://www.portal.example"+ sendurl+"?isApp=1");
							headIntent.putExtra("iscook", false);
							startActivity(headIntent);
						}
					});
				}
			}
		}
	}
   };
	/**
	 * If the request throws, doInBackground returns the empty string, and onPostExecute then
	 * leaves loginContent as it was.
	 */
	public class PersonalCenterAsycTask extends AsyncTask<String, String, String> {
		private MyCourseAdapter courseAdapter;

		@Override
		protected String doInBackground(String... params) {
			Users user = DbHelper.GetInstance().Selectdb("loginName");
			String ssoToken = user.getboUserJson();
			AESHelper aes = new AESHelper();
			String result="";
			try {
				result = HttpUtil.doGet("http://app.portal.example/kxys_app.jsp?ac=kxysCourses&ssoToken="+ aes.encrypt(ssoToken));
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("================="+result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Called before the empty check so the refresh spinner stops even when nothing came
			// back.
			pullRefreshlistview.onRefreshComplete();
			if (!TextUtils.isEmpty(result)) {
				// The list is added again below, and adding a view that already has a parent
				// throws IllegalStateException, so the previous one is removed first.
				loginContent.removeAllViews();// 要清楚到上次已经绘制好的view
				EnterInfor infor = XmlUtil.parseLastDayTime(result);
				if (infor != null) {
					testdistance.setText("距离考试" + infor.getLastDay() + "天");
                   // Only the exact string "1" selects the member icon; any other value, including
                   // null, selects the other one.
                   if("1".equals(infor.getIsHy())){
                	   manstate.setImageResource(R.drawable.huyuan);
                   }else{
                	   manstate.setImageResource(R.drawable.nohuyuan);
                   }
				}
				List<PersonalCourse> courses = XmlUtil.parseMyCourse(result);
				// With no courses the list gets an empty adapter and the bottomrelative overlay is
				// made visible rather than hidden.
				if (courses != null && courses.size() > 0) {
					courseAdapter = new MyCourseAdapter(TestStudyActivity.this,
							courses);
					pullRefreshlistview.setAdapter(courseAdapter);
					bottomrelative.setVisibility(View.GONE);// 把浮层隐藏
					loginContent.addView(pullRefreshlistview);
				} else {
					pullRefreshlistview.setAdapter(new MyCourseAdapter(TestStudyActivity.this,
							new ArrayList<PersonalCourse>()));
					bottomrelative.setVisibility(View.VISIBLE);
					loginContent.addView(pullRefreshlistview);
				}
			}
			// Runs after every load, even one with an empty result, so the account label still
			// reflects the stored user.
			Users user = DbHelper.GetInstance().Selectdb("loginName");
			if (user != null && accountName != null) {
				accountName.setText("账户:" + user.getloginName());
			}
			// Chaining the headline fetch here means each pull-to-refresh also refreshes the
			// headline.
			new Thread(headrunnable).start();
		}

	}
	public class headRunnable implements Runnable{
		@Override
		public void run() {
			String result="";
			try {
				// Any failure leaves result empty, and the message is still sent; handleMessage
				// ignores empty text.
				result = HttpUtil.doGet("http://release.portal.example/getContent.jspx?channelId=1553");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Takes a message from the global pool rather than allocating a new one.
			Message msg=Message.obtain();
			msg.obj=result;
			handler.sendMessage(msg);
			System.out.println("开心头条:========"+result);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(true) interrupts the background thread, and a cancelled task skips onPostExecute,
		// so views are not touched after destruction.
		if (personalAsycTask != null
				&& personalAsycTask.getStatus() == AsyncTask.Status.RUNNING) {
			personalAsycTask.cancel(true);
		}

	};

	@Override
	public void onClick(View v) {
		// register opens the login screen; bottomview and loginsee open the purchase screen when
		// logged in, otherwise the login screen with the onlyclose extra.
		switch (v.getId()) {
		case R.id.register:
			Intent loginintent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginintent, LOGINHAPPEN);
			break;
		case R.id.bottomview:
		case R.id.loginsee:
			if (LoginHelper.isLogin(this)) {
				Intent intent = new Intent(TestStudyActivity.this, MemberPurcharse.class);
				intent.putExtra("fromfirstpage", true);
				startActivity(intent);
			} else {
				Intent intent1 = new Intent(TestStudyActivity.this, LoginActivity.class);
				intent1.putExtra("onlyclose",true);
				startActivityForResult(intent1, TOLOOK);
			}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode);
		// Any request or result code lands here, so the branch depends only on the login state at
		// this moment.
		if (LoginHelper.isLogin(this)) {
			// The purchase screen is opened first, and the list is rebuilt behind it so it is
			// ready when the user comes back.
			Intent memberpurchase = new Intent(TestStudyActivity.this, MemberPurcharse.class);
			memberpurchase.putExtra("fromfirstpage", true);
			startActivity(memberpurchase);
			loginContent.removeAllViews();
			pullRefreshlistview = new PullToRefreshListView(this);
			pullRefreshlistview.getRefreshableView().addHeaderView(loginview);
			pullRefreshlistview.getRefreshableView().setDivider(null);
			personalAsycTask = new PersonalCenterAsycTask();
			personalAsycTask.execute();
			// Unlike initView, the list is put on screen at once; onPostExecute later removes and
			// re-adds it with data.
			loginContent.addView(pullRefreshlistview);
			pullRefreshlistview
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							String label = DateUtils.formatDateTime(getApplicationContext(), System
											.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
							personalAsycTask = new PersonalCenterAsycTask();
							personalAsycTask.execute();
						}
					});
		} else {
			loginContent.removeAllViews();
			loginContent.addView(nologinview);
			// This logged-out listener passes no extras to either screen, unlike the one set in
			// initView.
			tosee.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (LoginHelper.isLogin(TestStudyActivity.this)) {
						Intent intent = new Intent(TestStudyActivity.this, MemberPurcharse.class);
						startActivity(intent);
					} else {
						style = true;
						Intent intent1 = new Intent(TestStudyActivity.this, LoginActivity.class);
						startActivityForResult(intent1, TOLOOK);
					}
				}
			});
			registerorlogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent loginintent = new Intent(TestStudyActivity.this,LoginActivity.class);
					startActivityForResult(loginintent, LOGINHAPPEN);
				}
			});

		}
	}
}
