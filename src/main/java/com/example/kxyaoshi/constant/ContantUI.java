/*
 * Integer action codes for UI requests; each value here is distinct, but 1 to 9 and 16 to 22 also
 * appear in Contant's message codes.
 */
package com.example.kxyaoshi.constant;

public class ContantUI {
	
	/*****活跃用户ACTION*******/
	public static final int ATHLETICS_ACTION_GET = 1;
	public static final int ATHLETICS_ACTION_POST =2;
	/****收藏的后去本地******/
	public static final int COLLECT_ACTION_POST = 3;
	/****本地获取模块练习数据******/
	public static final int EXAM_ACTION_GET = 4;
	/****考点模块练习提交数据******/
	public static final int EXAM_ACTION_POST = 5;
	/****模拟考试数据************/
	public static final int MOCKEXAM_ACTION_GET = 6;
	
	public static final int MOCKEXAM_ACTION_POST = 7;
	
	public static final int CHAPTER_EXAM_ACTION_GET = 8;
	/************必胜****************/
	public static final int RANDOM_EXAM_ACTION_GET = 9;
	/**
	 * Codes jump from 9 to 16 through 24 here, and 10 to 15 are not used.
	 */
	public static final int AFTERCLASS_EXAM_ACTION_GET = 18;
	public static final int FRIST_DATA_ACTION_GET = 19;
	public static final int SECOND_DATA_ACTION_GET = 20;
	public static final int FRIST_DATA_ACTION_POST = 21;
	
	public static final int ERROR_DATA_ACTION_POST = 22;
	
	
	/**
	 * 0x722 is 1826 in decimal, one above AFTERCLASS_EXAM_ACTION_POST.
	 */
	public static final int JISHIQI = 0x722;
	
	
	public static final int ERROR_COLLECT_ACTION_POST = 150;
	
	public static final int COLLET_EXAM_ACTION_GET = 17;
	
	public static final int WRONG_EXAM_ACTION_GET = 16;
	public static final int LOAD_COLLECTION_ACTION_GET = 118;
	
	public static final int DOWNLOAD_ALL_WRONGQUESTION = 23;
	/**
	 * 0X719 is 1817 in decimal; the upper-case X is also valid hex syntax.
	 */
	public static final int AGAIN_ACTION_POST = 0X719;
	/**
	 * 1824 and 1825 sit just below JISHIQI at 1826.
	 */
	public static final int MOCK_ITEM_WRONGQUESTION = 1824;
	
	public static final int AFTERCLASS_EXAM_ACTION_POST = 1825;
	public static final int GETWRONGQUESTIONFROMSERVER = 24;
	
	
}
