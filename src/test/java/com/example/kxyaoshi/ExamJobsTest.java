/*
 * Runs the exam flows end to end. Each test signs in a new user from a static counter, because the
 * server's Answers keeps hand-ins, saved answers, wrong questions, collections and reports for
 * each user across the run. Papers open either through the course list or directly with
 * paperIntent. paper then waits, through host.until, for the private views list to reach a page
 * count, and choose taps options by their tags. Tests read private fields with ReflectionHelpers.
 */
package com.example.kxyaoshi;

import static com.example.kxyaoshi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.example.kxyaoshi.db.DbHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import server.Answers;

/** Chapter exams and the question tools, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

	/**
	 * Static so it keeps counting across test instances; %03d gives 13806060001 for the first
	 * test, and the three digits hold up to 999 users.
	 */
	private static int users;
	private AppHost host;
	private Answers answers;
	private String userId;

	@Before
	public void logIn() {
		host = new AppHost();
		answers = host.server.answers;
		// a user of its own for each test: the stand-in keeps its state while the tests run
		userId = host.loginAs(String.format("13806060%03d", ++users), "0").id;
		// Passes the splash screen so MainActivity is on top.
		host.click(host.launch(SplashActivity.class).findViewById(R.id.btn_start));
	}

	@Test
	public void fromTheCourseAPaperIsAnsweredHandedInAndTheReportAndAnalysisShowTheResult() {
		Activity courses = host.tab((MainActivity) host.top());
		ListView list = ((PullToRefreshListView) ReflectionHelpers.getField(courses, "pullRefreshlistview")).getRefreshableView();
		// Adapter row 1 opens the course used in this test.
		host.click(list.getAdapter().getView(1, null, list).findViewById(R.id.linearcontent));
		Activity select = host.click(R.id.chaptpractice);
		assertTrue(host.screen().containsAll(Arrays.asList("第一章 药物剂型与制剂", "药学专业知识（一）模拟试卷一", "药物剂型与制剂 课后练习")));
		ExpandableListView chapters = (ExpandableListView) select.findViewById(R.id.expandableListView);
		host.click(chapters.getExpandableListAdapter().getChildView(0, 0, false, null, chapters));
		TestPaperActivity paper = paper(5);
		assertEquals("精选试题", text(paper, R.id.texttype));
		choose(paper, 0, "B");
		choose(paper, 1, "C");
		choose(paper, 2, "A", "C", "D");
		choose(paper, 3, "1");
		host.click(R.id.tijiao);
		assertTrue(host.screen().containsAll(Arrays.asList("一、最佳选择题", "二、多项选择题", "三、判断题", "四、综合分析选择题")));
		host.click(R.id.card_button);
		Activity report = host.until(() -> host.top() instanceof PracticeReportActivityNew1);
		// Worked score: five questions with two wrong (the second, answered C, and the fifth, left
		// unanswered) gives 3/5, shown as 60.
		assertEquals("60", text(report, R.id.resultroundProgressBar1));
		assertTrue(text(report, R.id.tiems).startsWith("00:0"));

		host.click(R.id.falseprase);
		Activity analysis = analysis();
		assertEquals("2", text(analysis, R.id.questionNosIngparse));
		assertTrue(host.screen().containsAll(Arrays.asList("模拟考试", "A", "C", "图中为乙酰水杨酸的结构，即阿司匹林。")));
		host.back();
		host.click(R.id.allprase);
		assertEquals("5", text(analysis(), R.id.questionNosIngparse));
		// The two wrong question ids are recorded in the order shown.
		assertEquals(Arrays.asList("100102", "100105"), Arrays.asList(answers.wrong(userId).keySet().toArray()));
	}

	@Test
	public void eachQuestionTypeIsScoredByItsKeyAndTheServerReportsAnAfterClassPractice() {
		host.launch(paperIntent("6", "1003"));
		TestPaperActivity paper = paper(3);
		assertEquals("课后练习", text(paper, R.id.texttype));
		choose(paper, 0, "A", "B");
		choose(paper, 1, "D", "C", "A", "C", "B");
		choose(paper, 2, "1", "0");
		// an hour later; the host keeps windows hidden, where a Chronometer shows its time only once on screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
		// Showing and hiding the window makes the Chronometer draw the time it has counted.
		onScreen(paper, true);
		onScreen(paper, false);
		host.click(R.id.tijiao);
		host.click(R.id.card_button);
		Activity report = host.until(() -> host.top() instanceof PracticeReportActivityNew1
				&& !text(host.top(), R.id.resultroundProgressBar1).isEmpty());
		assertEquals("100", text(report, R.id.resultroundProgressBar1));
		// 61 minutes is displayed as 1:01:ss.
		assertTrue(text(report, R.id.tiems).startsWith("1:01:"));
		Answers.Card card = answers.lastCard(userId, "1003");
		// Trace: page 0 taps A then B, and the single choice keeps B. Page 1 taps D, C, A, C, B;
		// the second C unchecks C, leaving A,B,D. Page 2 taps 1 then 0, and 0 is kept.
		assertEquals("{100301=B, 100302=A,B,D, 100303=0}", card.answers.toString());
		// 61 minutes is 3660 s; the upper bound leaves 40 s for the test's own run time.
		assertTrue(card.seconds >= 3660 && card.seconds < 3700);
		assertTrue(answers.wrong(userId).isEmpty());
	}

	@Test
	public void anAutosavedPaperResumesFromItsFileAndFromTheServer() throws Exception {
		host.launch(paperIntent("2", "1001"));
		TestPaperActivity paper = paper(5);
		choose(paper, 0, "B");
		choose(paper, 2, "A", "C");
		// Runs the paper's autosave Runnable on a thread of its own and joins it, so the file
		// exists before the check.
		Thread autosave = new Thread((Runnable) ReflectionHelpers.getField(paper, "task"));
		autosave.start();
		autosave.join();
		File file = new File(Environment.getExternalStorageDirectory(), "kxyaoshi/frist_data/test_question/userdata1001.xml");
		assertTrue(file.exists());
		host.click(R.id.backshiti);
		assertResumed(host.launch(paperIntent("2", "1001")));
		host.click(R.id.backshiti);
		// With the local file gone, the second resume can only come from the answers saved on the
		// server.
		assertTrue(file.delete());
		assertResumed(host.launch(paperIntent("2", "1001")));
		host.click(R.id.tijiao);
		host.click(R.id.card_button);
		host.until(() -> host.top() instanceof PracticeReportActivityNew1);
		// A hand-in removes the local autosave and clears the server's saved answers.
		assertFalse(file.exists());
		assertEquals("", answers.saved(userId, "1001"));
	}

	@Test
	public void aFailedHandInIsKeptAndSentOnTheNextOpen() {
		host.launch(paperIntent("2", "1001"));
		choose(paper(5), 0, "B");
		host.click(R.id.tijiao);
		// The server is out of reach only inside this block, so the hand-in fails and the paper
		// screen stays on top.
		host.outOfReach(() -> {
			host.click(R.id.card_button);
			host.until(() -> "服务器返回错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		});
		assertTrue(host.top() instanceof TestPaperActivity);
		File file = new File(Environment.getExternalStorageDirectory(), "kxyaoshi/frist_data/test_question/againpost1001.xml");
		assertTrue(file.exists());
		host.click(R.id.backshiti);
		// Reopening the paper sends the kept hand-in and goes straight to the report.
		host.launch(paperIntent("2", "1001"));
		host.until(() -> host.top() instanceof PracticeReportActivityNew1);
		assertEquals("B", answers.lastCard(userId, "1001").answers.get("100101"));
		assertFalse(file.exists());
	}

	@Test
	public void aQuestionIsCollectedReportedSharedAndItsImageOpened() {
		host.launch(paperIntent("2", "1001"));
		TestPaperActivity paper = paper(5);
		// Passing no keys only moves the pager to that page.
		choose(paper, 1);
		View page = ((List<View>) ReflectionHelpers.getField(paper, "views")).get(1);
		View image = ((ViewGroup) page.findViewById(R.id.topic_ll_iv)).getChildAt(0);
		assertEquals("http://img.example/q1.png", host.click(image).getIntent().getStringExtra("url"));
		assertTrue(host.top() instanceof ImageDetailActivity);
		host.back();

		// The skip button collects the question; a second tap only warns that it is already
		// collected.
		host.click(R.id.skip);
		host.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(DbHelper.GetInstance().selectCollect("100102"));
		assertTrue(answers.collected(userId).containsKey("100102"));
		host.click(R.id.skip);
		assertEquals("该题已收藏", ShadowToast.getTextOfLatestToast());

		host.click(R.id.jiucuo);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("图片看不清");
		host.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
		host.until(() -> "纠错提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100102 图片看不清", String.join(" ", answers.reports(userId).get(0)));

		host.click(R.id.tijiao);
		host.click(R.id.card_button);
		host.until(() -> host.top() instanceof PracticeReportActivityNew1);
		host.click(R.id.allprase);
		Activity online = analysis();
		host.click(online.findViewById(R.id.analysis_share));
		assertEquals("普通片剂的崩解时限要求是", ReflectionHelpers.getField(OnekeyShare.lastShown, "title"));
		assertTrue(((String) ReflectionHelpers.getField(OnekeyShare.lastShown, "url")).endsWith("questionId=100101"));

		// the network gone as the screen opens: the analysis is the copy of the last visit; without one, there is
		// nothing to share
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		host.launch(online.getIntent());
		assertEquals(text(online, R.id.questionNosIngparse), text(analysis(), R.id.questionNosIngparse));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "kxyaoshi/frist_data/test_question/1001parse.xml").delete());
		Activity empty = host.launch(online.getIntent());
		assertEquals("0", text(analysis(), R.id.questionNosIngparse));
		host.click(empty.findViewById(R.id.analysis_share));
		// With no cached analysis, share opens nothing and the same screen stays on top.
		assertTrue(host.top() == empty);
	}

	/**
	 * Calls ViewRootImpl.dispatchAppVisibility by reflection, then idles the main looper so the
	 * visibility change is handled before returning.
	 */
	private void onScreen(Activity activity, boolean shown) {
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility",
				ReflectionHelpers.ClassParameter.from(boolean.class, shown));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The intent the chapter list and the course chapters start a paper with. */
	private Intent paperIntent(String type, String examId) {
		// The extra keys are the ones TestPaperActivity reads: questiontype and examid.
		return new Intent(host.app, TestPaperActivity.class).putExtra("questiontype", type).putExtra("examid", examId);
	}

	/**
	 * The checks go against whichever paper comes up with five pages: B on page 0, and A and C but
	 * not D on page 2.
	 */
	private void assertResumed(Activity screen) {
		TestPaperActivity paper = paper(5);
		List<View> views = ReflectionHelpers.getField(paper, "views");
		assertTrue(((CompoundButton) views.get(0).findViewWithTag("B")).isChecked());
		assertTrue(((CompoundButton) views.get(2).findViewWithTag("A")).isChecked());
		assertTrue(((CompoundButton) views.get(2).findViewWithTag("C")).isChecked());
		assertFalse(((CompoundButton) views.get(2).findViewWithTag("D")).isChecked());
	}

	/**
	 * Waits until the analysis screen is on top and its question count has been filled in.
	 */
	private Activity analysis() {
		return host.until(() -> host.top() instanceof QuestionAnalysisActivityNew
				&& !text(host.top(), R.id.questionNosIngparse).isEmpty());
	}

	/** The paper screen with its pages built, once the background tasks are done. */
	private TestPaperActivity paper(int pages) {
		// Waits until the top screen is a paper whose views list holds exactly that many pages.
		return (TestPaperActivity) host.until(() -> host.top() instanceof TestPaperActivity
				&& ((List<?>) ReflectionHelpers.getField(host.top(), "views")).size() == pages);
	}

	/** Goes to the page and taps the options with these keys (letters, or "1"/"0" for 正确/错误). */
	private void choose(TestPaperActivity paper, int page, String... keys) {
		// The pager is moved to the page before each tap, and again after the last tap, so every
		// tap lands on the page shown.
		View view = ((List<View>) ReflectionHelpers.getField(paper, "views")).get(page);
		for (String key : keys) {
			((ViewPager) paper.findViewById(R.id.viewPager)).setCurrentItem(page);
			host.click(view.findViewWithTag(key));
		}
		((ViewPager) paper.findViewById(R.id.viewPager)).setCurrentItem(page);
	}

	/** Lets the app run until the condition holds (the app's own threads post their results a while later). */}
