/*
 * Shows one of three news channels as a clickable list. onCreate, or a tap on one of three radio
 * buttons, shows a progress dialog and starts a new thread running one of three runnables. Each
 * runnable fetches XML over HTTP when the network is up, or reads a cached file when it is not,
 * and posts the text to imagehandler with code 25, 26 or 27. The handler parses the XML on the
 * main thread, and listView replaces the adapter. The fields progressdialog and
 * lvNewsDatasArrayList are shared between the click path, the worker threads and the handler.
 */
package com.example.kxyaoshi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kxyaoshi.adapter.ListViewNewsAdapter;
import com.example.kxyaoshi.app.AppManagers;
import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Users;
import com.example.kxyaoshi.entity.ToastCode;
import com.example.kxyaoshi.util.BroadcastingUtil;
import com.example.kxyaoshi.util.FileHelper;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.NetworkAvailable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Map;

public class ZiXunListActivity extends Activity implements View.OnClickListener{
	/**
	 * Holds the most recently parsed channel. Each successful handler message replaces it rather
	 * than merging into it.
	 */
	private ArrayList<Map<String, Object>> lvNewsDatasArrayList = null; 
	private ListViewNewsAdapter lvNewsAdapter = null;
	private RadioButton zuixindongtais;
	private RadioButton kaodianjiexis;
	private RadioButton guanfangdayis;
	private ListView listView;
	/**
	 * Reassigned every time a load starts. A worker thread dismisses whatever dialog this field
	 * refers to when that thread ends.
	 */
	private ProgressDialog progressdialog; 
	
	
	
	/**
	 * Created during construction, so it is bound to the main looper, and handleMessage may touch
	 * the list views.
	 */
	private Handler imagehandler = new Handler()
	{
		public void handleMessage(Message msg){
			// Each code matches one runnable: 25 comes from runnable, 26 from runnable2 and 27
			// from runnable3. The case chooses the heading that item clicks pass to the detail
			// screen. Any other code only shows the XML error toast.
			switch (msg.what)
			{
			case 25:
			{
				if(msg.obj == null){
					Toast.makeText(ZiXunListActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
					}
					else{
				String xmldata = String.valueOf(msg.obj);
				try {
					// If parsing throws, this assignment never happens, so the previous list stays
					// on screen and only the toast appears.
					lvNewsDatasArrayList = BroadcastingUtil.parseNewsImage(xmldata);
					String name = "最新动态";
					listView(lvNewsDatasArrayList,name);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ZiXunListActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
				}
					}
				break;
			}
			case 26:
			{
				if(msg.obj == null){
					Toast.makeText(ZiXunListActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
					}
					else{
				String xmldata = String.valueOf(msg.obj);
				try {
					lvNewsDatasArrayList = BroadcastingUtil.parseNewsImage(xmldata);
					String name = "考点解析";
					listView(lvNewsDatasArrayList,name);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ZiXunListActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
				}
					}
				break;
			}
			case 27:
			{
				if(msg.obj == null){
					Toast.makeText(ZiXunListActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
					}
					else{
				String xmldata = String.valueOf(msg.obj);
				try {
					lvNewsDatasArrayList = BroadcastingUtil.parseNewsImage(xmldata);
					String name = "官方答疑";
					listView(lvNewsDatasArrayList,name);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ZiXunListActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
				}
					}
				break;
			}
			default :
			{
				Toast.makeText(ZiXunListActivity.this, ToastCode.getXmlerror(), Toast.LENGTH_LONG).show();
				break;
			}
			}
		}
	};
	
	/**
	 * Runs on a background thread started by onCreate or onClick, and handles the channel whose
	 * cache file is zuixindongtai.xml.
	 */
	Runnable runnable = new Runnable(){
		public void run(){
			Message msg = new Message();
			Bundle bundle = new Bundle();
			FileHelper fileHelper = new FileHelper(ZiXunListActivity.this);
			try {
				Users usersDB = DbHelper.GetInstance().Selectdb("loginName");
				if(usersDB!=null){
					usersDB.getUserId();
					usersDB.getYaoType();
				}
				String url = "";
				String data1 = "";
				// Checked again here because the network may drop between the click and this
				// thread starting. When offline, the cached copy is used instead.
				if (!NetworkAvailable.isNetworkAvailable(getApplication())){
					data1 = fileHelper.readFristData("zuixindongtai.xml");
				}else{
					url = "http://news.example/getContent.jspx?channelId=1484";
					data1 =  HttpUtil.doGet(url);
					// An empty response falls back to the cached file. A non-empty response
					// overwrites the cache, so the file keeps the last non-empty download.
					if(data1.equals("")||data1==null){
						data1 = fileHelper.readFristData("zuixindongtai.xml");
					}else{
						fileHelper.saveFristData("zuixindongtai.xml", data1);
					}
				}
				// msg.obj may be null if the cache read yields nothing. The handler turns a null
				// obj into the error toast.
				msg.what = 25;
				msg.obj = data1;
				imagehandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the catch, so the dialog is dismissed whether the fetch succeeded or
			// threw.
			progressdialog.dismiss();  
		}
	};
	/**
	 * Same flow as runnable, but uses the kaodianjiexi.xml cache, its own channel URL and code 26.
	 */
	Runnable runnable2 = new Runnable(){
		public void run(){
			Message msg = new Message();
			Bundle bundle = new Bundle();
			FileHelper fileHelper = new FileHelper(ZiXunListActivity.this);
			try {
				Users usersDB = DbHelper.GetInstance().Selectdb("loginName");
				if(usersDB!=null){
					usersDB.getUserId();
					usersDB.getYaoType();
				}
				String url = "";
				String data1 = "";
				if (!NetworkAvailable.isNetworkAvailable(getApplication())){
					data1 = fileHelper.readFristData("kaodianjiexi.xml");
				}else{
					url = "http://news.example/getContent.jspx?channelId=1482";
					data1 =  HttpUtil.doGet(url);
					if(data1.equals("")||data1==null){
						data1 = fileHelper.readFristData("kaodianjiexi.xml");
					}else{
						fileHelper.saveFristData("kaodianjiexi.xml", data1);
					}
				}
				msg.what = 26;
				msg.obj = data1;
				imagehandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressdialog.dismiss();  
		}
	};
	/**
	 * Same flow as runnable, but uses the guanfangdayi.xml cache, its own channel URL and code 27.
	 */
	Runnable runnable3 = new Runnable(){
		public void run(){
			Message msg = new Message();
			Bundle bundle = new Bundle();
			FileHelper fileHelper = new FileHelper(ZiXunListActivity.this);
			try {
				Users usersDB = DbHelper.GetInstance().Selectdb("loginName");
				if(usersDB!=null){
					usersDB.getUserId();
					usersDB.getYaoType();
				}
				String url = "";
				String data1 = "";
				if (!NetworkAvailable.isNetworkAvailable(getApplication())){
					data1 = fileHelper.readFristData("guanfangdayi.xml");
				}else{
					url = "http://news.example/getContent.jspx?channelId=1483";
					data1 =  HttpUtil.doGet(url);
					if(data1.equals("")||data1==null){
						data1 = fileHelper.readFristData("guanfangdayi.xml");
					}else{
						fileHelper.saveFristData("guanfangdayi.xml", data1);
					}
				}
				msg.what = 27;
				msg.obj = data1;
				imagehandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressdialog.dismiss();  
		}
	};
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate before any load starts. listView runs only from the handler after a thread
	 * posts, so options is already set when the adapter receives it.
	 */
	DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixunlist);
		StatService.trackCustomEvent(this, "onCreate", "");
		// Shows a loading drawable while an image fetches and ic_error for an empty URI or a
		// failed load. Images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()  
        .showImageOnLoading(R.drawable.image_ing)
        .showImageForEmptyUri(R.drawable.ic_error)
        .showImageOnFail(R.drawable.ic_error)  
        .cacheInMemory(true)  
        .cacheOnDisc(true)  
        .considerExifParams(true)  
        .build(); 
		// The views must be found before listeners are attached and before colours are set.
		buttonView();
		buttonClick();
		// Highlights the first button to match the runnable started just below.
		zuixindongtais.setTextColor(getResources().getColor(R.color.qianlan));
		// If the device starts offline, nothing is loaded, not even the cache. The list stays
		// empty until a button is tapped.
		if (NetworkAvailable.isNetworkAvailable(getApplication())){
			progressdialog = ProgressDialog.show(ZiXunListActivity.this,  "请等待...", "数据正在加载中...");
			new Thread(runnable).start();
		}else{
			Toast.makeText(ZiXunListActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
		}
		
		 AppManagers.getAppManagers().addActivity(this);
	}
	public void buttonView(){
		zuixindongtais = (RadioButton)findViewById(R.id.zuixindongtai);
		kaodianjiexis = (RadioButton)findViewById(R.id.kaodianjiexi);
		guanfangdayis = (RadioButton)findViewById(R.id.gunfangdayi);
	}
	public void buttonClick(){
		zuixindongtais.setOnClickListener(this);
		kaodianjiexis.setOnClickListener(this);
		guanfangdayis.setOnClickListener(this);
	}
	
	/**
	 * Looks up the ListView again on every call and sets a new adapter over lvNewsData. name is
	 * captured by the click listener, so opened items carry the heading of the channel that filled
	 * this list.
	 */
	public void listView(final ArrayList<Map<String, Object>> lvNewsData, final String name){

		listView = (ListView)findViewById(R.id.frame_listview_news);
		lvNewsAdapter = new ListViewNewsAdapter(ZiXunListActivity.this, lvNewsData, R.layout.activity_news_listitem, imageLoader, options);
		listView.setAdapter(lvNewsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Map newsTitle = null;
				// The row's data map is stored as a view tag: either on the clicked view itself,
				// or on the new_list_title TextView inside the row.
				if(view instanceof TextView){
					newsTitle = (Map) view.getTag();
				}else{
					TextView tv = (TextView)view.findViewById(R.id.new_list_title);
					newsTitle = (Map) tv.getTag();
				}
				// A missing tag means no navigation. For a non-null map, each of the six keys must
				// be present, because toString on a missing value throws.
				if(newsTitle != null){
					
					Intent intent = new Intent(ZiXunListActivity.this, ZiXunDetailActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("id", newsTitle.get("id").toString());
					intent.putExtra("title", newsTitle.get("title").toString());
					intent.putExtra("pubDate", newsTitle.get("pubDate").toString());
					intent.putExtra("praise", newsTitle.get("praise").toString());
					intent.putExtra("titleImg", newsTitle.get("titleImg").toString());
					intent.putExtra("contentHtmlUrl", newsTitle.get("contentHtmlUrl").toString());
					
					ZiXunListActivity.this.startActivity(intent);
				}
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	public void onClick(View arg0) {
		// Each case colours the chosen button qianlan and the other two qianhui, then starts the
		// matching runnable. For example, tapping kaodianjiexi starts runnable2, which posts code
		// 26, and the handler then labels items "考点解析".
		switch (arg0.getId()){
		case R.id.zuixindongtai:
			zuixindongtais.setTextColor(getResources().getColor(R.color.qianlan));
			kaodianjiexis.setTextColor(getResources().getColor(R.color.qianhui));
			guanfangdayis.setTextColor(getResources().getColor(R.color.qianhui));
			if (NetworkAvailable.isNetworkAvailable(getApplication())){
				progressdialog = ProgressDialog.show(ZiXunListActivity.this,  "请等待...", "数据正在加载中...");
				new Thread(runnable).start();
			}else{
				Toast.makeText(ZiXunListActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.kaodianjiexi:
			zuixindongtais.setTextColor(getResources().getColor(R.color.qianhui));
			kaodianjiexis.setTextColor(getResources().getColor(R.color.qianlan));
			guanfangdayis.setTextColor(getResources().getColor(R.color.qianhui));
			if (NetworkAvailable.isNetworkAvailable(getApplication())){
				progressdialog = ProgressDialog.show(ZiXunListActivity.this,  "请等待...", "数据正在加载中...");
				new Thread(runnable2).start();
			}else{
				Toast.makeText(ZiXunListActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.gunfangdayi:
			zuixindongtais.setTextColor(getResources().getColor(R.color.qianhui));
			kaodianjiexis.setTextColor(getResources().getColor(R.color.qianhui));
			guanfangdayis.setTextColor(getResources().getColor(R.color.qianlan));
			if (NetworkAvailable.isNetworkAvailable(getApplication())){
				progressdialog = ProgressDialog.show(ZiXunListActivity.this,  "请等待...", "数据正在加载中...");
				new Thread(runnable3).start();
			}else{
				Toast.makeText(ZiXunListActivity.this, ToastCode.getNetwork(), Toast.LENGTH_LONG).show();
			}
			break;
	}
}
	
}
