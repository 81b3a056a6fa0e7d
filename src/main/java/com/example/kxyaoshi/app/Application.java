/*
 * Process-wide application object. On start it stores itself in a static field, initializes
 * DbHelper and the shared ImageLoader with default settings, and from then on holds download
 * state. That state is kept in maps keyed by URL or file path, plus a list of threads. The getters
 * return the live collections, not copies, so callers change the shared state directly.
 */
package com.example.kxyaoshi.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.download.DownloadService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用入口：初始化数据库和图片加载器，保存下载的运行状态
 */
public class Application extends android.app.Application {
	private static Application instance;
	// 下载地址 -> 是否正在下载
	private HashMap<String, Boolean> downNumber = new HashMap<String, Boolean>();
	// 下载地址 -> 下载任务
	private Map<String, DownloadService> downloadServices = new HashMap<String, DownloadService>();
	// 文件路径 -> 批量下载列表的行
	private HashMap<String, View> piLiangXiaZai = new HashMap<String, View>();
	// 下载线程
	private List<Thread> threadPool = new CopyOnWriteArrayList<Thread>();

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set before the other setup so that getInstance and SaveExamServietime
		// already work during it; before onCreate it is null.
		instance = this;
		DbHelper.InitDb(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Application getInstance() {
		return instance;
	}

	/**
	 * 保存竞赛服务器时间
	 */
	public static void SaveExamServietime(String serverTime) {
		SharedPreferences sp = instance.getSharedPreferences("exmsevicetime", Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread and returns only after the write.
		sp.edit().putString("Stime", serverTime).commit();
	}

	public HashMap<String, Boolean> GetDownNumber() {
		return downNumber;
	}

	public void SetDownNumber(String url, boolean isDownLoad) {
		// A URL given again overwrites its earlier entry; the same holds for the other setters'
		// keys.
		downNumber.put(url, isDownLoad);
	}

	public Map<String, DownloadService> GetDownloadServices() {
		return downloadServices;
	}

	public void SetDownloadServices(String url, DownloadService service) {
		downloadServices.put(url, service);
	}

	public HashMap<String, View> GetpiLiangXiaZai() {
		return piLiangXiaZai;
	}

	public void SetpiLiangXiaZai(String path, View view) {
		piLiangXiaZai.put(path, view);
	}

	public List<Thread> GetThreadPool() {
		return threadPool;
	}

	public void SetThreadPool(Thread thread) {
		// The list is copy-on-write, so each add copies it and an iteration in progress keeps
		// seeing the old contents.
		threadPool.add(thread);
	}
}
