/*
 * Drives the app's wrong-question book, favourites and home-page sync end to end under
 * Robolectric, against the server held by AppHost. Each test makes a new AppHost and resets the
 * app through login(). It seeds the server's answers store directly or through collectOnServer(),
 * then launches screens, clicks, and waits with until() while the app's background tasks finish.
 * Assertions read three places that must agree: the screen texts, the local DbHelper tables, and
 * the server's wrong, collected and report lists. The private helpers at the end find the pager of
 * the top screen and pick options by tag, reaching adapter fields through reflection.
 */
package com.example.kxyaoshi;

import static com.example.kxyaoshi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.dbmodule.Collect;
import com.example.kxyaoshi.dbmodule.WrongQuestion;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.MainService;
import com.example.kxyaoshi.util.WebServiceUtils;

import server.Accounts;
import server.Accounts.User;
import server.Answers;

@RunWith(RobolectricTestRunner.class)
public class WrongCollectJobsTest {

	@Test
	public void theHomePageSyncsCoursesWrongAndCollectedQuestionsAndShowsTheFigures() throws Exception {
		AppHost host = new AppHost();
		User user = login(host, "13800000801");
		// The seed is one wrong question of paper 1001, one question collected elsewhere, a card
		// for paper 1001 with two answers, and a listening time. The home launch below must pull
		// all of it into the local tables.
		host.server.answers.addWrong(user.id, "100103", "1001");
		collectOnServer(user, "100104");
		Answers.Card card = new Answers.Card("1001", user.id, 90);
		card.answers.put("100101", "B");
		card.answers.put("100103", "A");
		host.server.answers.handIn(card);
		host.server.answers.listened(user.id, 1500);

		// login() set HomeActivity's first-start flags, so this launch runs the sync that the
		// following asserts check.
		Activity home = host.launch(HomeActivity.class);
		DbHelper db = DbHelper.GetInstance();
		assertEquals(3, db.selectAllExamid().size());
		assertEquals("1001", db.selecExamid("C1").getExamId());
		List<WrongQuestion> wrong = db.selectAllWrongQuestion();
		assertEquals(1, wrong.size());
		assertEquals("100103", wrong.get(0).getQuestionsId());
		// The four options come from the question's seed, so the synced row carries the whole
		// question, not only its id.
		assertEquals(Arrays.asList("舌下给药", "口服给药", "直肠给药", "静脉注射"), wrong.get(0).getSelectKeys());
		Collect collect = db.selectAllCollect().get(0);
		assertEquals("100104", collect.getQuestionsId());
		// This is the time written by collectOnServer.
		assertEquals("2025-05-01", collect.getTime());
		assertEquals(String.valueOf(Accounts.examDays()), text(home, R.id.distance_day));
		assertEquals("1", text(home, R.id.exercise_day));
		assertEquals("1", text(home, R.id.addup_day));
		assertEquals("25", text(home, R.id.course_process));
		assertEquals("25", text(home, R.id.manytimes));
		assertEquals("2", text(home, R.id.exercise_process));
		assertEquals("5", text(home, R.id.exercise_total));
		assertEquals("2", text(home, R.id.manyquestions));
		// The round bar must mirror the 2 of 5 shown in the texts above.
		RoundProgressBarNew exercises = (RoundProgressBarNew) home.findViewById(R.id.roundProgressBar2);
		assertEquals(5, exercises.getMax());
		assertEquals(2, exercises.getProgress());

		// the refresh button syncs again: a question taken off the book elsewhere goes here too
		host.server.answers.removeWrong(user.id, "100103");
		host.click(R.id.home_shuaxin);
		// An empty book reads as null from selectAllWrongQuestion, while selectAllCollect gives a
		// list. The favourite, untouched on the server, stays.
		assertNull(db.selectAllWrongQuestion());
		assertEquals(1, db.selectAllCollect().size());

		// the server out of reach: the refresh ends with the server notice
		host.outOfReach(() -> {
			host.click(R.id.home_shuaxin);
			host.until(() -> "服务器异常，请您重新登录".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		});
		// The refresh's progress dialog, read from the private field shuaxinprogressdialog, must
		// be closed after the failure too.
		assertFalse(((Dialog) ReflectionHelpers.getField(home, "shuaxinprogressdialog")).isShowing());
	}

	@Test
	public void aQuestionAnsweredWrongInAPaperReachesTheBookIsPractisedAndRemoved() throws Exception {
		AppHost host = new AppHost();
		User user = login(host, "13800000802");
		// Paper 1003 has three questions, and only the first is answered, with A. The paper is
		// handed in through tijiao and the card button, and the wait below requires all three to
		// reach the server's wrong list.
		host.launch(new Intent(host.app, TestPaperActivity.class).putExtra("questiontype", "2").putExtra("examid", "1003"));
		ViewPager paper = until(host, () -> pages(host.top()) == 3);
		choose(host, paper, 0, "A");
		host.click(R.id.tijiao);
		host.click(R.id.card_button);
		until(host, () -> host.server.answers.wrong(user.id).size() == 3);

		// The home page is launched first so that its sync copies the three wrong questions into
		// the local table the book lists.
		host.launch(HomeActivity.class);
		Activity book = host.launch(new Intent(host.app, RepeatWrongQuestion.class).putExtra("from_activity", "1"));
		assertEquals("3", text(book, R.id.tv_collection_count));
		assertTrue(host.screen().containsAll(Arrays.asList("栓剂的常用基质中属于水溶性基质的是", "最佳选择题")));

		// btn_see opens a dialog whose positive button starts the redo of the book, again three
		// pages.
		host.click(R.id.btn_see);
		host.click(dialogButton(R.id.dialog_positive));
		ViewPager redo = until(host, () -> pages(host.top()) == 3);
		assertEquals("错题重做", text(host.top(), R.id.texttype));
		choose(host, redo, 0, "C");
		// The skip button acts on the current page, so the pager is set back to page 0 first. The
		// collect must reach both the local table and the server.
		redo.setCurrentItem(0);
		host.click(R.id.skip);
		until(host, () -> DbHelper.queryCollectById("100301") != null);
		assertTrue(host.server.answers.collected(user.id).containsKey("100301"));
		host.click(R.id.tijiao);
		Activity report = host.click(R.id.card_button);
		assertTrue(report instanceof MockWrongReportActivityNew2);
		// The redo's one answer, C, is not right, so none of the three counts and the score reads
		// 0.0.
		assertEquals("0.0", text(report, R.id.resultroundProgressBar1));
		assertTrue(host.click(R.id.falseprase) instanceof QuestionAnalysisActivityNew2);
		assertTrue(host.screen().contains("聚乙二醇为水溶性基质；可可豆脂和半合成脂肪酸甘油酯为油脂性基质。"));
		host.back();
		// the other report of a redo, which nothing opens, reads the same extras
		host.launch(new Intent(report.getIntent()).setClass(host.app, PracticeReportActivityNew2.class));
		assertTrue(host.screen().containsAll(Arrays.asList("一、单选题", "二、 多选题", "0.0")));
		host.back();
		assertTrue(host.back() instanceof RepeatWrongQuestion);

		// listRow skips the header, so row 0 is the first question, 100301. Its button deletes it
		// locally and on the server, leaving the other two in their order.
		host.click(listRow(book, 0).findViewById(R.id.collect_cancel_btn));
		until(host, () -> "2".equals(text(book, R.id.tv_collection_count)));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertNull(DbHelper.GetInstance().selectWrongQuestion("100301"));
		assertEquals(Arrays.asList("100302", "100303"), new ArrayList<String>(host.server.answers.wrong(user.id).keySet()));
	}

	@Test
	public void aCollectedQuestionIsListedTestedReviewedAndCancelled() throws Exception {
		AppHost host = new AppHost();
		User user = login(host, "13800000804");
		// Three questions of paper 1001 are collected elsewhere. The home launch syncs them before
		// the favourites list is opened from course C1's screen.
		collectOnServer(user, "100101");
		collectOnServer(user, "100103");
		collectOnServer(user, "100105");
		host.launch(HomeActivity.class);
		host.launch(new Intent(host.app, SelectedQuestionActivity.class).putExtra("courseId", "C1"));
		Activity favourites = host.click(R.id.collectpractice);
		assertTrue(favourites instanceof CollectPreviewActivity);
		assertEquals("3", text(favourites, R.id.tv_collection_count));
		assertTrue(host.screen().containsAll(Arrays.asList("普通片剂的崩解时限要求是", "最佳选择题", "2025-05-01")));

		host.click(R.id.begin_Answer_btn);
		((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.sb_dialog_seekbar)).setProgress(3);
		host.click(dialogButton(R.id.rb_sequerialtial));
		host.click(dialogButton(R.id.dialog_positive));
		ViewPager test = until(host, () -> pages(host.top()) == 3);
		assertEquals("收藏练习", text(host.top(), R.id.text_type_tv));
		// The answers are B, A and B. The analysis below shows page 1 wants A, C and D, so two of
		// three are right, and 200 / 3 = 66.67 shows as "66", the fraction cut off rather than
		// rounded.
		choose(host, test, 0, "B");
		choose(host, test, 1, "A");
		choose(host, test, 2, "B");
		host.click(R.id.submit_rb);
		assertTrue(host.screen().containsAll(Arrays.asList("一、单选题", "二、多选题", "三、综合分析选择题")));
		Activity report = host.click(R.id.assignment_btn);
		assertTrue(report instanceof CollectReportActivity);
		assertEquals("66", text(report, R.id.tv_percentage_progress));

		// Error parsing shows only the one wrongly answered question, and all parsing shows all
		// three.
		host.click(R.id.ll_error_parsing);
		assertEquals(1, pages(host.top()));
		assertTrue(host.screen().containsAll(Arrays.asList("(A,C,D)", "(A)", "舌下、直肠（部分）及静脉给药的药物不经门静脉进入肝脏，可避免首过效应；口服给药不能避免。")));
		host.back();
		host.click(R.id.ll_all_prase);
		assertEquals(3, pages(host.top()));
		host.back();
		// the analysis screen, which nothing opens, shows the same from the report's extras
		host.launch(new Intent(report.getIntent()).setClass(host.app, CollectAnalysisActivity.class).putExtra("all_or_false", "0"));
		assertEquals(3, pages(host.top()));
		assertTrue(host.screen().containsAll(Arrays.asList("(B)", "普通片剂应在15分钟内全部崩解；薄膜衣片为30分钟，糖衣片为60分钟。")));
		host.back();
		assertTrue(host.back() instanceof CollectPreviewActivity);

		// Row 0 is 100101, since the header is skipped. Cancelling it leaves 100103 and 100105 on
		// the server.
		host.click(listRow(favourites, 0).findViewById(R.id.collect_cancel_btn));
		until(host, () -> "2".equals(text(favourites, R.id.tv_collection_count)));
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertNull(DbHelper.queryCollectById("100101"));
		assertEquals(Arrays.asList("100103", "100105"), new ArrayList<String>(host.server.answers.collected(user.id).keySet()));
	}

	@Test
	public void theTaskServiceHandsEachResultToTheScreenThatAsksForIt() throws Exception {
		AppHost host = new AppHost();
		User user = login(host, "13800000805");
		host.server.answers.addWrong(user.id, "100104", "1001");
		collectOnServer(user, "100102");
		host.launch(HomeActivity.class);
		Activity book = host.launch(new Intent(host.app, RepeatWrongQuestion.class).putExtra("from_activity", "1"));
		// The book's launch leaves MainService running, and that service carries the tasks below.
		assertTrue(MainService.isrun);
		Activity favourites = host.launch(CollectPreviewActivity.class);
		// the book's delete (task 20) and the favourites' cancel (task 19) run in turn, each result to its own screen
		listRow(book, 0).findViewById(R.id.collect_cancel_btn).performClick();
		listRow(favourites, 0).findViewById(R.id.collect_cancel_btn).performClick();
		until(host, () -> "0".equals(text(book, R.id.tv_collection_count)) && "0".equals(text(favourites, R.id.tv_collection_count)));
		assertTrue(host.server.answers.wrong(user.id).isEmpty());
		assertTrue(host.server.answers.collected(user.id).isEmpty());
	}

	@Test
	public void theWrongTopicScreenPractisesTheBookAndItsCardReturnsTheNumberTapped() throws Exception {
		AppHost host = new AppHost();
		User user = login(host, "13800000806");
		host.server.answers.addWrong(user.id, "100101", "1001");
		host.server.answers.addWrong(user.id, "100103", "1001");
		host.launch(HomeActivity.class);
		ListView exams = (ListView) host.launch(WrongTopicActivity.class).findViewById(R.id.testlist_listview);
		List<String> rows = new ArrayList<String>();
		// Each row is built through the adapter and its texts are collected, so the check sees the
		// exam names and the date the rows show.
		for (int i = 0; i < exams.getAdapter().getCount(); i++) {
			rows.addAll(AppHost.texts(exams.getAdapter().getView(i, null, exams)));
		}
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("药学专业知识（一）模拟试卷一", "中药学专业知识（一）模拟试卷一",
				"药物剂型与制剂 课后练习", "2030-12-31 23:59:59")));
		// Random practice, confirmed in its dialog, redoes the two wrong questions of the book.
		host.click(R.id.randompractice_button);
		host.click(dialogButton(R.id.dialog_positive));
		Activity redo = host.top();
		until(host, () -> pages(redo) == 2);

		// The card screen takes the redo's private hashmap and lvData as its extras, read here by
		// reflection as the redo would pass them.
		Intent card = new Intent(host.app, CardWrongQuestionActivity.class)
				.putExtra("keyguard", (HashMap<String, List<String>>) ReflectionHelpers.getField(redo, "hashmap"))
				.putExtra("wrongquestions", (ArrayList<WrongQuestion>) ReflectionHelpers.getField(redo, "lvData"));
		Activity sheet = host.launch(card);
		assertTrue(host.screen().containsAll(Arrays.asList("一、 单选题", "二、 多选题")));
		GridView multiple = (GridView) sheet.findViewById(R.id.gridview2);
		String number = ((TextView) multiple.getAdapter().getView(0, null, multiple).findViewById(R.id.ItemText)).getText().toString();
		// Tapping the first cell of the multiple-choice grid ends the card with RESULT_OK and puts
		// the number shown in that cell under the extra "activity".
		multiple.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
		assertEquals(Integer.parseInt(number), shadowOf(sheet).getResultIntent().getIntExtra("activity", 0));

		exams = (ListView) host.launch(WrongTopicActivity.class).findViewById(R.id.testlist_listview);
		// Row 2 of the exam list, once confirmed, opens the exam. It must show one page for each
		// question the server's seed holds for paper 1003.
		exams.performItemClick(exams.getAdapter().getView(2, null, exams), 2, 0);
		host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		Activity exam = host.until(() -> host.top() instanceof LineAthleticsActivity && pages(host.top()) > 0);
		assertEquals(host.server.seed.papers.get("1003").questions.size(), pages(exam));
	}

	@Test
	public void withNothingOnTheServerTheBooksAreEmptyAndOfflineTheRedoCloses() throws Exception {
		AppHost host = new AppHost();
		login(host, "13800000807");
		host.launch(HomeActivity.class);
		// With nothing synced, the book reads null and the favourites an empty list.
		assertNull(DbHelper.GetInstance().selectAllWrongQuestion());
		assertTrue(DbHelper.GetInstance().selectAllCollect().isEmpty());
		host.launch(new Intent(host.app, SelectedQuestionActivity.class).putExtra("courseId", "C1"));
		host.click(R.id.errorpratice);
		assertEquals("本地没有错题", ShadowToast.getTextOfLatestToast());
		host.click(R.id.collectpractice);
		assertEquals("0", text(host.top(), R.id.tv_collection_count));
		host.click(R.id.begin_Answer_btn);
		assertEquals("暂无收藏的试题", ShadowToast.getTextOfLatestToast());

		// A redo of paper 1001 with no wrong questions closes itself with a toast.
		Intent redo = new Intent(host.app, WrongQuestionInTest.class).putExtra("examid", "1001");
		host.launch(redo);
		until(host, () -> !(host.top() instanceof WrongQuestionInTest));
		assertEquals("当前没有错题", ShadowToast.getTextOfLatestToast());
		// With no active network the redo closes at once, so launch returns the favourites screen
		// still below it. The toast uses the network text loaded from the version document.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(host.launch(redo) instanceof CollectPreviewActivity);
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneExamsWrongQuestionsAreAnsweredAgainCollectedReportedAndScored() throws Exception {
		AppHost host = new AppHost();
		User user = login(host, "13800000803");
		// Two of the three wrong questions belong to paper 1001, so its redo has two pages, and
		// 100301 of paper 1003 is left out.
		host.server.answers.addWrong(user.id, "100101", "1001");
		host.server.answers.addWrong(user.id, "100301", "1003");
		host.server.answers.addWrong(user.id, "100103", "1001");

		host.launch(new Intent(host.app, WrongQuestionInTest.class).putExtra("examid", "1001"));
		ViewPager pager = until(host, () -> pages(host.top()) == 2);
		// The question text carries its score, "(1分)".
		assertTrue(host.screen().contains("普通片剂的崩解时限要求是(1分)"));
		choose(host, pager, 0, "B");
		// skip collects the question on the current page, so the pager goes back to page 0 first.
		pager.setCurrentItem(0);
		host.click(R.id.skip);
		until(host, () -> DbHelper.queryCollectById("100101") != null);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.answers.collected(user.id).containsKey("100101"));
		Collect collect = DbHelper.queryCollectById("100101");
		assertEquals("15分钟内全部崩解", collect.getSelectKeyB());
		// A second skip on the same question collects nothing more and only shows the
		// already-collected toast.
		host.click(R.id.skip);
		assertEquals("该题已收藏", ShadowToast.getTextOfLatestToast());

		choose(host, pager, 1, "A");
		// jiucuo opens a report dialog, and the typed text must reach the server as the second
		// field of the user's first report.
		host.click(R.id.jiucuo);
		AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) report.findViewById(R.id.editText)).setText("选项有误");
		host.click(report.getButton(AlertDialog.BUTTON_POSITIVE));
		until(host, () -> "纠错提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("选项有误", host.server.answers.reports(user.id).get(0)[1]);

		host.click(R.id.tijiao);
		Activity result = host.click(R.id.card_button);
		assertTrue(result instanceof MockWrongReportActivityNew2);
		// B is right for 100101, and A alone is not right for 100103, which wants A, C and D. So
		// one of two counts, giving 50.0.
		assertEquals("50.0", text(result, R.id.resultroundProgressBar1));
	}

	/** The app's texts from the version document, as SplashActivity loads them at the start. */
	private static void loadTexts() throws Exception {
		// parseMessageCode sets the app's texts and its services type from this document. Toasts
		// checked above, such as the network one, have their text only after this call.
		PullPraserService.parseMessageCode(HttpUtil.doGet("http://203.0.113.10:82/app/apk_YingYongbao.xml"));
	}

	/**
	 * A new start of the app with the user (major 西药) logged in: a fresh database (the app keeps its helper in a
	 * static field), the first-start flags of the home page, the texts of the version document, the login as
	 * LoginActivity leaves it, the first-use guides seen.
	 */
	private static User login(AppHost host, String phone) throws Exception {
		// The helper's static field is cleared before InitDb so that each test starts on a new
		// database.
		ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
		DbHelper.InitDb(host.app);
		for (String flag : new String[] { "loadStatus", "firstlogin", "switchlogin", "fristquestiondata", "fristcuoti" }) {
			ReflectionHelpers.setStaticField(HomeActivity.class, flag, true);
		}
		loadTexts();
		User user = host.loginAs(phone, "0");
		DbHelper.GetInstance().Updatedb("update Users set fristlogin='1'");
		return user;
	}

	/** A question the user collected elsewhere (another device), through the app's transport. */
	private static void collectOnServer(User user, String questionId) {
		// The call must answer "1". The time in the data is the one the synced Collect rows and
		// the favourites list show later.
		assertEquals("1", WebServiceUtils.getService("GetData", "", "<NewDataSet><Table><examId>1</examId><questionId>"
				+ questionId + "</questionId><type>0</type><userId>" + user.id + "</userId><time>2025-05-01</time></Table></NewDataSet>",
				"1", "40", "1"));
	}

	/** Lets the app run until the condition holds (MainService takes up a task within 2 s); the pager on top. */
	private static ViewPager until(AppHost host, BooleanSupplier condition) {
		// The returned pager belongs to the screen on top once the condition holds, or is null
		// when that screen has none. Callers that only wait ignore it.
		return pager(host.until(condition));
	}

	private static ViewPager pager(Activity a) {
		View pager = a.findViewById(R.id.viewPager);
		// The redo and paper screens use viewPager, and the favourites test uses collect_vp. The
		// result is null when neither is there.
		return (ViewPager) (pager != null ? pager : a.findViewById(R.id.collect_vp));
	}

	private static int pages(Activity a) {
		ViewPager pager = pager(a);
		// It returns -1 while there is no pager or its adapter is not set yet, so a wait for a
		// page count stays false until the pages are loaded.
		return pager == null || pager.getAdapter() == null ? -1 : pager.getAdapter().getCount();
	}

	/** A button of the CustomDialog on the screen. */
	private static View dialogButton(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Row i of the list of a book or favourites screen (the list has a header). */
	private static View listRow(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.lv_topic);
		// The header takes position 0, so row i is at position i + 1.
		return list.getAdapter().getView(i + 1, null, list);
	}

	/** Turns the pager to the page and picks the option with the tag (letter, or 1/0). */
	private static void choose(AppHost host, ViewPager pager, int page, String... tags) {
		// The adapter's private views list holds the page views. Each tag is looked up in its
		// page's own view after the pager is turned to that page without animation.
		List<View> pages = ReflectionHelpers.getField(pager.getAdapter(), "views");
		for (String tag : tags) {
			pager.setCurrentItem(page, false);
			host.click(pages.get(page).findViewWithTag(tag));
		}
	}
}
