/*
 * Shared constants that the commanders implement so they can use them unqualified: message what
 * flags in the 100s, arg1 statuses in the 200s, service URLs and web-service settings.
 */
package com.example.kxyaoshi.constant;

public interface Constant {

	public static final int course_info_flag = 100;
	public static final int course_chapter_flag = 101;
	public static final int course_download_flag = 102;
	public static final int course_download_progress_flag = 103;
	/**
	 * Sent as arg1 alongside a flag in what; for example, what 102 with arg1 201 reports a
	 * finished download.
	 */
	public static final int status_synchronizing = 200;
	public static final int status_finished = 201;
	public static final int status_error = 202;
	
	//-----------------------------------------------------------------------
	//HTTPURL
	public static final String HTTP_URL_KaiXinYaoShi = "http://app.site-a.example/main_app.jsp";
	//开心药师轮播图
	public static final String HTTP_URL_KaiXinYaoShi_Headline = "http://release.site-a.example/getContent.jspx?channelId=1553";
	public static final String HTTP_URL_KaiXinYaoShi_Message = "http://auth.site-a.example/app_getMessage.jspx";
	public static final String HTTP_URL_KaiXinYaoShi_Host = "http://www.site-a.example";
	/**
	 * Ends with id=, so an id is appended directly to it.
	 */
	public static final String HTTP_URL_KaiXinYaoShi_Mp4 ="http://release.site-a.example/getYklVideoUrl.jspx?id=";
	/** url地址**/
	public static final String HTTP_URL_GUANFANGDAYI = "http://content.site-b.example/getContent.jspx?channelId=1483";
	public static final String HTTP_URL_KAODIANJIEXI = "http://content.site-b.example/getContent.jspx?channelId=1482";
	public static final String HTTP_URL_DONGTAI = "http://content.site-b.example/getContent.jspx?channelId=1484";
	public static final String HTTP_URL_APK = "http://203.0.113.10:82/app/apk.xml";
	//应用宝
	public static final String YINYONGBAO = "http://203.0.113.10:82/app/apk_YingYongbao.xml";
	//分享的地址
	public static final String HTTP_URL_SHARE = "http://share.site-a.example:81/User/Question/Questions.aspx";
	public static final String HTTP_URL_SHARE1 = "http://exam.site-b.example:81/User/Question/Questions.aspx";
	
	public static final String URL_EXT = "url";
	
	//课程轮播url
	public static final String KECHENGURL = "http://content.site-b.example/getYKLCarousel.jspx?channelId=1480";
	
	//图片地址
	public static final String HTTP_URL_IMAGE = "http://content.site-b.example";
	
	/**
	 * These values equal the names of the courseId and courseName fields of CourseCache.
	 */
	public static final String COURSE_BUNDLE_NAME_FLAG = "courseName";
	public static final String COURSE_BUNDLE_ID_FLAG = "courseId";
	
	public static final String interfaces = "IServiceInterface";
	/**
	 * trim drops leading and trailing whitespace, and because it is a method call, these fields
	 * are not compile-time constants and are set when the interface is initialized.
	 */
	public static final String http_urlsssss = "http://203.0.113.20:1304/Design_Time_Addresses/ServicesClientExam/Service1/?wsdl".trim();
    
	public static final String namespace = "http://www.ns.example".trim();
	/**
	 * Matches the GetData method name that CourseChapterCommander passes as a literal to
	 * WebServiceUtils.getService.
	 */
	public static final String methodname = "GetData".trim();
	
}
