/*
 * Holds integer codes that label the app's data-loading and submission tasks. Every constant here
 * has a distinct value, so any two can sit side by side as case labels in one switch. The values
 * are not declared in numeric order and are grouped by range: 1–16, 18–35, 70–92 and 100–108.
 * Check the whole class before picking a number for a new code.
 */
package com.example.kxyaoshi.util;

public class TaskType {
	// 登录加载text数据加载
	public final static int LINEATHLETICS_DATA_GET = 1;
	/**
	 * 2 directly follows 1. The same one-apart pattern appears with 7/8 and 25/26.
	 */
	public final static int LINEATHLETICS_DATA_POST = 2;
	//登录回显2个text同时有数据
	public final static int LINEATHLETICS_DATA_GET_LIST = 3;
	//按topic逐个加载topic数据
	public final static int LWRONGTOPIC_DATA_GET_LIST = 4;
	//收藏试题获取数据
	public final static int COLLECT_DATA_GET_LIST = 5;
	//收藏试题存取数据
	public final static int COLLECT_DATA_POST = 6;
	//模拟测试
	public final static int MOCK_EXAM_DATA_GET = 7;
	/**
	 * The run from 1 to 16 has no gaps. After that, 17 is not used anywhere and 18 is declared
	 * much further down.
	 */
	public final static int MOCK_EXAM_DATA_POST = 8;
	//章节练习获取首页数据
	public final static int CHAPTER_EXAM_DATA_GET = 9;
	//专项训练获取首页数据
	public final static int RANDOM_EXAM_DATA_GET = 10;
	//错题强化获取首页数据
	public final static int WRONG_EXAM_DATA_GET = 11;
	//收藏试题获取数据
	public final static int COLLET_EXAM_DATA_GET = 12;
	//是次练习获取首页数据
	public final static int AFTERCLASS_EXAM_DATA_GET = 13;
	//参加考试获取列表数据
	public final static int EXAM_DATA_POST = 14;
	//参加考试获取主页数据
	public final static int TIKU_DATA_GET = 15;
	//初始化获取主页数据
	public final static int HOME_DATA_GET = 16;
	//删除修改数据
	public final static int DELETE_DATA_POST = 19;
	//删除修改错题试题
	public final static int DELET_ITEM_WRONGQUESTION = 20;
	//列表试题收藏试题读取
	public final static int LOAD_COLLECTION_ACTION_GET = 21;
	//再次模拟测试
	public final static int AGAIN_MOCK_EXAM_DATA_POST = 22;
	//只做一次模拟测试
	public final static int TEST_PAPER_COLLECT_DATA_POST = 23;
	/**
	 * Has no comment of its own; 23 and 24 are consecutive.
	 */
	public final static int TEST_PAPER_ERROR_DATA_POST = 24;
	//答题室自动获取试题
	public final static int ANSWER_EXAM_DATA_GET = 25;
	/**
	 * 26 follows 25 from the line above.
	 */
	public final static int ANSWER_EXAM_DATA_POST = 26;
	//自动编辑试卷
	public final static int AFTERCLASS_DATA_POST = 27;
	//查看试卷
	public final static int EXAM_LISTDATA_GET = 28;
	//查看试卷主页
	public final static int EXAM_LISTDATA_HOME_GET = 29;
	//晒试卷查看试卷
	public final static int SHAIXIN_EXAM_LISTDATA_GET = 30;
	//晒试卷查看试卷主页
	public final static int SHAIXIN_EXAM_LISTDATA_HOME_GET = 31;
	//再次测试获取首页数据
	public final static int AGAIN_MOCK_EXAM_DATA_GET = 32;
	//再来一发获取首页数据
	public final static int AGAIN_AFTERCLASS_EXAM_DATA_GET = 33;
	//再来一次章节错误强化
	public final static int SECTION_ERROR_DATA_POST = 34;
	//再来一次错误强化
	public final static int SIMULATE_ERROR_DATA_POST = 35;
	//进入答题室强化
	public final static int ERROR_DATA_POST = 18;
	//答题室收藏试題POST
	public final static int COLLECT_WONG_DATA_POST = 72;
	//答题室错题集POST
	public final static int ERROR_COLLECT_ACTION_POST = 71;
	//开始考试POST接口
	public final static int START_EXAM_DATA_POST = 100;
	//结束考试POST接口
	public final static int END_EXAM_DATA_POST = 101;
	//查看是否能参加考试GET接口
	public final static int RACE_EXAM_CHECK_DATA_GET = 102;
	//收藏试题获取数据
	public final static int LINEATHLETICS_DATA_POST1 = 103;
	//在线考试获取数据
	public final static int NO_END_EXAM_DATA_POST = 104;
	//竞赛系统收藏试題POST
	public final static int COLLECT_DATA_RACE_POST = 80;
	//竞赛系统错题集POST
	public final static int ANSWER_EXAM_RACE_DATA_POST = 78;
	//竞赛系统错题答题室获取数据
	public final static int ANSWER_EXAM_RACE_DATA_GET = 75;
	/**
	 * 105 belongs to the 100–108 block, while the constant declared just above it is 75.
	 */
	public final static int ANSWER_EXAM_RACE_DATA_GET1 = 105;
	// 再次提交错误强化
	public final static int AGAIN_RACE_EXAM_DATA_POST = 70;
	// 答题室错题集查询收藏的错题获取
	public final static int COLLECT_WONG_DATA_POST_MOCK = 91;
	// 模拟测试再来一次
	public final static int MOCK_ITEM_WRONGQUESTION = 92;
	// 全部做对再来一次
	public final static int SELL_ALL_WRONGQUESTIONS = 90;
	//竞赛系统再来一次章节错误强化
	public final static int WRONGQUESTION_SECTION_ERROR_DATA_POST = 108;
	// 答题室错题再来一次错题
	public final static int TESTQUESTION2_SECTION_ERROR_DATA_POST = 107;
	// 竞赛系统准备数据测试完成提交
	public final static int RACE_SECTION_ERROR_DATA_POST = 106;
}
