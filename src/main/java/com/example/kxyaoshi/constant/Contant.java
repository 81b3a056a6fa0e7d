/*
 * Static constants grouped by use: int codes for Handler messages, Integer download states, string
 * tags for download controls, storage and table names, and service URLs. The int codes run from 1
 * to 22 and from 25 to 46, with each value used once, but 1 to 9 and 16 to 22 also appear in
 * ContantUI, so a what value alone does not tell the two sets apart. The download states are 0, 1,
 * 2, 4 and 5, with no 3. Fields without final are read at run time instead of being inlined by the
 * compiler, and any code can reassign them.
 */
package com.example.kxyaoshi.constant;

/**
 * 常量 数据
 * 
 * */
public class Contant {

	/** 电话 **/
	public static final String PHONE = "";
	/** 验证码 **/
	public static final String PHONE_CODE = "";
	
	//Handler status code
	/** 获取科目种类数据成功 **/
	public static final int GETDATA_SUCCESS =1 ;
	/** 获取科目种类数据失败 **/
	public static final int GETDATA_FAIL = 2;
	/** 获取首页数据成功 **/
	public static final int HOMEGETDATA_SUCCESS = 3;
	/** 获取首页数据失败 **/
	public static final int HOMEGETDATA_FAIL = 4;
	/** 获取结果数据成功 **/
	public static final int RESULTDATA_SUCCESS = 5;
	/** 获取结果数据失败 **/
	public static final int RESULTDATA_FAIL = 6;
	/** 解析数据成功 **/
	public static final int PARSEDATA_SUCCESS = 7;
	/** 解析数据失败 **/
	public static final int PARSETDATA_FAIL = 8;
	/** 获取试题数据成功 **/
	public static final int EXAMDATA_SUCCESS = 9;
	/** 获取试题数据失败 **/
	public static final int EXAMTDATA_FAIL = 10;
	/** 获取版本数据成功 **/
	public static final int VERSIONDATA_SUCCESS = 11;
	/** 获取级别数据成功 **/
	public static final int PAGESIZEDATA_SUCCESS = 12;
	/** 获取级别数据失败 **/
	public static final int PAGESIZEDATA_FAIL = 13;
	/** 获取文本显示更新数据成功 **/
	public static final int TEXTGETDATA_SUCCESS = 14;
	/** 获取ViewPager数据成功 **/
	public static final int VIEWPAGERDATA_SUCCESS = 15;
	/** 获取题目解析数据成功 **/
	public static final int QUESTIONANALYSIS_DATA_SUCCESS = 16;
	/** 获取模拟考试数据成功 **/
	public static final int SIMULATE_TEST_SUEEESS = 17;
	/**
	 * Values 18 to 20 continue the group that starts with SIMULATE_TEST_SUEEESS at 17.
	 */
	public static final int SIMULATE_TEST_EMPTY = 18;
	/**
	 * This code and the next share the SIMULATE_TEST_ prefix with 17 and 18.
	 */
	public static final int SIMULATE_TEST_FAIL = 19;
	public static final int SIMULATE_TEST_NOINTENTER = 20;
	/** 提交成功 **/
	public static final int COMMINT_SUCCESS  = 21;
	/** 提交失败 **/
	public static final int COMMINT_FAIL = 22;
	/** 搜常错题成功 **/
	public static final int CUOTI_SOUCHANG_SUCCESSS = 40;
	/** 搜常错题刷新成功 **/
	public static final int CUOTI_SHUA_SOUCHANG_SUCCESSS = 41;
	/** 搜常错题切换成功 **/
	public static final int CUT_CUOTI_SHUA_SOUCHANG_SUCCESSS = 44;
	/** 刷新首页成功 **/
	public static final int AFTER_HOMEGETDATA_SUCCESS = 42;
	/** 刷新首页切换成功 **/
	public static final int CUT_HOMEGETDATA_SUCCESS = 45;
	/**
	 * 43 belongs to the 40 to 45 block of refresh and switch codes, although it is declared apart
	 * from them.
	 */
	public static final int RESULTDATA_SUCCESS_MONI = 43;
	/** 动态内容成 **/
	public static final int EXAMID_DONGTAI_SUCCESS = 28;
	/** 课程中图片地址加载成功 **/
	public static final int GET_KECHENG_IMAGE_SUCCESS = 31;
	/** 轮播刷新成功 **/
	public static final int SHUAXIN_DONGTAI_SUCCESS = 32;
	/** 动态更新 **/
	public static final int EXAMID_DONGTAI_SUCCESS2 = 30;
	/** 官方答疑成功 **/
	public static final int TEST_ZHIJI_SUCCESS = 25;
	/** 考点解析 成功 **/
	public static final int TEST_XUZHI_SUCCESS = 26;
	/** 动态 成功 **/
	public static final int TEST_DONGTAI_SUCCESS = 27;
	/** 动态更新 **/
	public static final int SHUAXIN_SERVIXE_DONGTAI_SUCCESS = 33;
	/** 版本更新**/
	public static final int VERSIONDATA_FAIL = 29;
	/**商城版本**/
	public static final int SHANGCHENG_SUCCESS = 35;
	/**公开课课程 **/
	public static final int GONGKAIKE_SUCCESS = 36;
	/**
	 * 34 begins the ZIXUN_LIST codes, which continue at 37, 38 and 39.
	 */
	public static final int ZIXUN_LIST_SUCCESS = 34;
	/**咨询list成功 **/
	public static final int ZIXUN_LIST_SUCCESSS_BUTTON3 = 39;
	/**咨询list成功 **/
	public static final int ZIXUN_LIST_SUCCESSS_BUTTON2 = 38;
	/**咨询list成功 **/
	public static final int ZIXUN_LIST_SUCCESSS = 37;
	/**
	 * 46 is the highest code in this class.
	 */
	public static final int YAOSHI_COURSE_SUCCESS = 46;
	
	/***专业与学员进入***/
	public static String ZY_XY = "2";
	//下载状态
	/** 未下载 **/
	public static Integer DOWNLOAD_NO = 0;
	/** 下载完成 **/
	public static Integer DOWNLOAD_OK = 1;
	/** 下载中 **/
	public static Integer DOWNLOAD_ING = 2;
	/** 暂停下载 **/
	public static Integer DOWNLOAD_STOP = 4;
	/** 开始下载 **/
	public static Integer DOWNLOAD_START = 5;
	
	
	/** 开始下载 **/
	public static String DOWNLOAD_TAG_START = "Start";
	/**
	 * Tag values are case-sensitive strings, so "Stop" differs from "stop".
	 */
	public static String DOWNLOAD_TAG_STOP = "Stop";
	/** 展示下载完成的UI **/
	public static String DOWNLOAD_TAG_PLAY = "Play";
	/**
	 * Unlike the single-word tags above, these tags are lowercase and use underscores.
	 */
	public static String DOWNLOAD_TAG_ALL_START = "download_all_start";
	public static String DOWNLOAD_TAG_ALL_STOP = "download_all_stop";
	/**
	 * These two tags share the download_calcel_ prefix and end in _all and _ok.
	 */
	public static String DOWNLOAD_TAG_CALCEL_ALL = "download_calcel_all";
	public static String DOWNLOAD_TAG_CALCEL_OK = "download_calcel_ok";
	 
	//下载完成
	public static final String DOWNLOAD_TYPE = "下载完成";
	/** 默认存储路径 **/
	public static String DEFAULT_PATH = "kxyaoshi";
	/** 课程分块封面 **/
	public static String COURSE_IMAGE = "course_image";
	/** 测试题 **/
	public static String TEST_QUESTION = "test_question";
	/** 第一次更新数据 **/
	public static String FRIST_DATA = "frist_data";
	/** json 数据存储表名 **/
	public static String DOWNLOAD_CACHE = "DownLoadCache";
	//--------------------------------------------------------------------------------------------------
	//课程url
	public static String URL_COURSE = "http://services.site-b.example/examapp.jsp";
	//登陆url
	public static String URL_LOGIN =  "http://auth.site-a.example/app_login.jspx";
	/** 错误日志存储路径名 **/
	public static String CATCH_FILE = "xml";
	/** 系统信息缓存XML文件 **/
	public static String CATCH_FILE_NAME = "SystemCourse.xml";
	/** 错误日志表名 **/
	public static String CRASH_NAME = "crash";
	/** 错误日志表名 **/
	public static String CRASH_LOG_NAME = "log";
	/** 地址 **/
	public static String HTTP_URL = "auth.site-a.example";
	/**学习记录**/
	public static String HTTP_XueXiJiLu = "http://cache1.site-b.example";
	//拱返回原应用程序地址
	public static String YAOSHI_YUMING_URL = "http://auth.site-a.example/return_app.jspx";
	
	//拱返回原应用程序地址
	public static String YAOSHI_WEBVIEW_YUMING_URL = "http://auth.site-a.example/return_app.jspx?returnUrl=";
}
