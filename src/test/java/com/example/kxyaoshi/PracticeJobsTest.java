/*
 * Robolectric tests of chapter practice, the practice dashboard, mock lists, question sets,
 * practice records and the older question screens. A fresh `AppHost` and a logged-in user are made
 * before each test, with two exams stored locally. Answer cards are handed straight to the
 * server's `Answers` store so the figures on the screens can be predicted. Screens are launched
 * through the host, and asynchronous loads are awaited with `host.until` on a condition over the
 * top activity. Private fields such as `views`, `hashmap`, `pw` and `pageIndex` are read by
 * reflection. The helpers turn rows into text lists and tap options by their view tags.
 */
package com.example.kxyaoshi;

import static com.example.kxyaoshi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.LineAthleticsUtil;
import com.example.kxyaoshi.util.WebServiceUtils;

import server.Accounts;
import server.Answers;

/** Chapter practice, the practice dashboard, random practice and the older question screens. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {

	private AppHost host;
	private Accounts accounts;
	private Answers answers;
	private String userId;

	/** A user of the stand-in (major 西药), logged in, who bought the two exams of the seed (as the home screen stores them). */
	@Before
	public void logIn() {
		host = new AppHost();
		accounts = host.server.accounts;
		answers = host.server.answers;
		userId = host.loginAs(phone(), "0").id;
		// Stored exams replace any left by an earlier test; screens that list the bought exams
		// read these rows.
		DbHelper.GetInstance().deleteExamid();
		DbHelper.GetInstance().insertExamid("1001", "P1", "药学专业知识（一）模拟试卷一", "3600");
		DbHelper.GetInstance().insertExamid("1002", "P2", "中药学专业知识（一）模拟试卷一", "3600");
	}

	/** A phone number no other test uses. */
	private static String phone() {
		// Adds `10000000` to a value from 0 to `89999998`, giving 8 digits from `10000000` to
		// `99999998`, so the result is always an 11-digit number starting with `139`.
		return "139" + (10000000 + (int) (Math.random() * 89999999));
	}

	@Test
	public void chapterPracticeFromTheTreeThroughHandInToTheReportAndAnalysis() {
		Activity tree = host.launch(CasualexamActivity.class);
		assertEquals("药学专业知识（一）模拟试卷一", text(tree, R.id.et_name));
		assertTrue(host.screen().containsAll(Arrays.asList("第一章 药剂学", "第二章 药理学与临床用药")));
		ExpandableListView list = (ExpandableListView) tree.findViewById(R.id.expandableListView);
		list.expandGroup(0);
		host.settle();
		// Tapping the first section opens the count dialog; a seekbar progress of 2 asks for two
		// questions, which `pages` then waits for.
		tap(list, 0, 0);
		Dialog count = ShadowDialog.getLatestDialog();
		((SeekBar) count.findViewById(R.id.dialog_seekbar)).setProgress(2);
		host.click(count.findViewById(R.id.dialog_positive));

		ExamActivity exam = (ExamActivity) host.until(() -> host.top() instanceof ExamActivity && pages(host.top()) == 2);
		assertEquals("章节练习", text(exam, R.id.texttype));
		// Option keys are view tags: a letter for a choice, `1` or `0` for a true-or-false
		// question.
		choose(exam, 0, "C");
		choose(exam, 1, "1");
		host.click(R.id.tijiao);
		assertTrue(host.top() instanceof AnswerSheetActivityNew);
		host.click(R.id.card_button);
		// 50 is one correct answer out of two, matching the counts 1 of 2 below. Only the wrong
		// answer (`100101`, answered `C`) is stored as a wrong question.
		Activity report = host.until(() -> host.top() instanceof PracticeReportActivityNew
				&& "50".equals(text(host.top(), R.id.resultroundProgressBar1)));
		assertEquals("章节练习", text(report, R.id.reporttype));
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(text(report, R.id.counts), text(report, R.id.total)));
		assertEquals("C", DbHelper.GetInstance().selectWrongQuestion("100101").getUseranswer());
		assertNull(DbHelper.GetInstance().selectWrongQuestion("100104"));

		// The wrong-answer analysis starts at question number 1.
		host.click(R.id.falseprase);
		Activity analysis = host.until(() -> host.top() instanceof QuestionAnalysisActivity
				&& !text(host.top(), R.id.questionNosIngparse).isEmpty());
		assertEquals("1", text(analysis, R.id.questionNosIngparse));
		assertTrue(host.screen().toString(), host.screen().containsAll(Arrays.asList("章节练习", "普通片剂的崩解时限要求是(1.0分)")));
	}

	@Test
	public void theChapterTreeCountsTheUsersAnswersCapsTheAnsweredCountAndReloadsForThePickedExam() {
		// Cards for the whole exam and for section `J11` by this user; the third card is by a new
		// user, and the figures asserted below are this user's alone.
		handIn(userId, "1001", "100101", "B", "100104", "1", "100102", "C", "100103", "A,C,D", "100105", "");
		handIn(userId, "J11", "100101", "A", "100104", "1");
		handIn(accounts.user(phone()).id, "J11", "100101", "B", "100104", "1");
		Activity tree = host.launch(CasualexamActivity.class);
		ExpandableListView list = (ExpandableListView) tree.findViewById(R.id.expandableListView);
		ExpandableListAdapter tree1001 = list.getExpandableListAdapter();
		assertEquals(Arrays.asList("第一章 药剂学", "3", "3", "60%"), AppHost.texts(tree1001.getGroupView(0, false, null, list)));
		assertEquals(Arrays.asList("J11", "2", "第一节 药物剂型与制剂", "75%", "2"), AppHost.texts(tree1001.getChildView(0, 0, false, null, list)));
		assertEquals(Arrays.asList("J12", "1", "第二节 药物化学结构", "0%", "1"), AppHost.texts(tree1001.getChildView(0, 1, false, null, list)));
		assertEquals(Arrays.asList("第二章 药理学与临床用药", "1", "2", "100%"), AppHost.texts(tree1001.getGroupView(1, false, null, list)));
		assertEquals(Arrays.asList("J22", "1", "第二节 临床用药", "0", "0"), AppHost.texts(tree1001.getChildView(1, 1, false, null, list)));

		// The exam picker lists the exams stored in `@Before`. Row 1 is exam 1002, whose id is
		// then kept in the `tkid` preferences and whose tree replaces the old one.
		host.click(R.id.btn_zjxz);
		ListView exams = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		exams.performItemClick(exams.getAdapter().getView(1, null, exams), 1, 1);
		host.settle();
		assertEquals("中药学专业知识（一）模拟试卷一", text(tree, R.id.et_name));
		assertEquals("1002", tree.getSharedPreferences("tkid", 0).getString("id", ""));
		assertEquals(Arrays.asList("第一章 中药学基础", "0", "3", "0%"),
				AppHost.texts(list.getExpandableListAdapter().getGroupView(0, false, null, list)));
	}

	@Test
	public void offlineTheTreeIsTheCopyOfTheLastVisitAndWithoutOneAMessage() throws Exception {
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo online = ((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// The version XML is fetched and parsed while still online, before the network is cut.
		PullPraserService.parseMessageCode(HttpUtil.doGet("http://203.0.113.10:82/app/apk_YingYongbao.xml"));
		network.setActiveNetworkInfo(null);
		Activity tree = host.launch(CasualexamActivity.class);
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		// With no saved copy, the offline tree has no groups.
		assertEquals(0, ((ExpandableListView) tree.findViewById(R.id.expandableListView)).getCount());
		host.back();
		network.setActiveNetworkInfo(online);
		// One online visit saves the tree, so the next offline visit shows its two chapters.
		host.launch(CasualexamActivity.class);
		host.back();
		network.setActiveNetworkInfo(null);
		tree = host.launch(CasualexamActivity.class);
		assertEquals(2, ((ExpandableListView) tree.findViewById(R.id.expandableListView)).getCount());
	}

	@Test
	public void theDashboardShowsTheUsersFiguresAndRandomPracticeDrawsFromTheBoughtExams() {
		handIn(userId, "1001", "100101", "B", "100104", "0", "100102", "A", "100103", "A,C");
		// The rank is read before another user's card is handed in, so the change it causes can be
		// asserted relative to this value.
		int rank = Integer.parseInt(text(host.launch(PracticeActivity.class), R.id.txt_Ranking));
		handIn(accounts.user(phone()).id, "1002", "100201", "C", "100202", "A,B,C", "100203", "1");
		host.back();
		Activity dashboard = host.launch(PracticeActivity.class);
		// Expected: one practice day, a rank one place down, 2 of the 4 answers right, 4 answered,
		// and 8 questions in total.
		assertEquals(Arrays.asList("1", String.valueOf(rank + 1), "50%", "4", "8"), Arrays.asList(text(dashboard, R.id.txt_PracticeDays),
				text(dashboard, R.id.txt_Ranking), text(dashboard, R.id.txt_zql), text(dashboard, R.id.txtzdts),
				text(dashboard, R.id.txtexamzs)));

		// a second product of the first exam: the app lists that exam twice; asked for 10, it gets the 8 questions once each
		DbHelper.GetInstance().insertExamid("1001", "P3", "药学专业知识（一）模拟试卷一", "3600");
		host.click(R.id.lianlian);
		Dialog count = ShadowDialog.getLatestDialog();
		((SeekBar) count.findViewById(R.id.dialog_seekbar)).setProgress(10);
		host.click(count.findViewById(R.id.dialog_positive));
		ExamActivity exam = (ExamActivity) host.until(() -> host.top() instanceof ExamActivity && pages(host.top()) > 0);
		assertEquals("随便练练", text(exam, R.id.texttype));
		Map<String, List<String>> card = ReflectionHelpers.getField(exam, "hashmap");
		Set<String> drawn = new HashSet<String>();
		// Each drawn id must start with a bought exam's id and appear once. The cards in this file
		// use five ids of 1001 and three of 1002, and 5 + 3 = 8.
		for (List<String> question : card.values()) {
			assertTrue(question.get(0), question.get(0).startsWith("1001") || question.get(0).startsWith("1002"));
			assertTrue(question.get(0), drawn.add(question.get(0)));
		}
		assertEquals(8, drawn.size());
	}

	@Test
	public void theBadgesLightByAccuracyOnceMoreThanAHundredAnswersAreGiven() {
		// 21 cards of 5 answers each give 105 answers, above the hundred that turns the badges on;
		// identical answers on every card keep the accuracy at 100%.
		for (int i = 0; i < 21; i++) {
			handIn(userId, "1001", "100101", "B", "100102", "A", "100103", "A,C,D", "100104", "1", "100105", "B");
		}
		Activity dashboard = host.launch(PracticeActivity.class);
		assertEquals(Arrays.asList("100%", "105"), Arrays.asList(text(dashboard, R.id.txt_zql), text(dashboard, R.id.txtzdts)));
		assertEquals(R.drawable.shitikaoruo, image(dashboard, R.id.kaoruoid));
		assertEquals(R.drawable.kaobaliang, image(dashboard, R.id.kaobaid));
		assertEquals(R.drawable.kaoshenliang, image(dashboard, R.id.kaoshenid));
	}

	@Test
	public void theMockListShowsEachPapersEndTimeScoreRankAndPeopleAndStartsThePaper() {
		// Logs in anew with major `2` for the mock papers of this test.
		userId = host.loginAs(phone(), "2").id;
		handIn(userId, "1001", "100101", "B", "100102", "C", "100103", "A,C,D");
		Activity mocks = host.launch(TestListActivity.class);
		ListView list = (ListView) mocks.findViewById(R.id.testlist_listview);
		host.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar end = Calendar.getInstance();
		// The first paper ends 180 days from today and the second 365 (180 + 185).
		end.add(Calendar.DAY_OF_YEAR, 180);
		List<String> before = mockRow(list, "药学专业知识（一）模拟试卷一");
		assertEquals(Arrays.asList(day.format(end.getTime()), "3.0"), before.subList(0, 2));
		end.add(Calendar.DAY_OF_YEAR, 185);
		assertEquals(Arrays.asList(day.format(end.getTime()), "0.0", "0"), mockRow(list, "中药学专业知识（一）模拟试卷一").subList(0, 3));

		// A second user gives the same answers, so after refreshing the score stays 3.0 while the
		// people count and the rank each rise by one.
		handIn(accounts.user(phone()).id, "1001", "100101", "B", "100102", "A", "100103", "A,C,D");
		host.click(R.id.testlist_shuaxin);
		host.until(() -> !mockRow(list, "药学专业知识（一）模拟试卷一").equals(before));
		assertEquals(Arrays.asList("3.0", String.valueOf(Integer.parseInt(before.get(2)) + 1), String.valueOf(Integer.parseInt(before.get(3)) + 1)),
				mockRow(list, "药学专业知识（一）模拟试卷一").subList(1, 4));

		// Starting the first paper opens the paper screen with question type 2.
		host.click(list.getAdapter().getView(0, null, list).findViewById(R.id.exam_start));
		assertTrue(host.top() instanceof TestPaperActivity);
		assertEquals("2", host.top().getIntent().getStringExtra("questiontype"));
	}

	@Test
	public void theQuestionSetsShowThePractiseFiguresOfTheUsersMajorAndOpenTheAnalysis() {
		handIn(userId, "J12", "100102", "A");
		handIn(accounts.user(phone()).id, "J12", "100102", "C");
		Activity sets = host.launch(ActivityQuestionzbp.class);
		ListView list = (ListView) sets.findViewById(R.id.lv);
		assertEquals(4, list.getAdapter().getCount());
		// Columns of a set row: id, name, then the figures; `J12` holds the two cards handed in
		// above.
		assertEquals(Arrays.asList("J12", "第二节 药物化学结构", "50", "2", "2"), AppHost.texts(list.getAdapter().getView(1, null, list)));
		assertEquals(Arrays.asList("J22", "第二节 临床用药", "0", "0", "0"), AppHost.texts(list.getAdapter().getView(3, null, list)));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity analysis = host.until(() -> host.top() instanceof QuestionAnalysisActivity
				&& !text(host.top(), R.id.questionNosIngparse).isEmpty());
		assertEquals(Arrays.asList("章节练习", "1"), Arrays.asList(text(analysis, R.id.lianstype), text(analysis, R.id.questionNosIngparse)));

		// offline the screen shows the copy of the last visit
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView offline = (ListView) host.launch(ActivityQuestionzbp.class).findViewById(R.id.lv);
		host.until(() -> offline.getAdapter() != null && offline.getAdapter().getCount() == 4);
		assertEquals("J12", AppHost.texts(offline.getAdapter().getView(1, null, offline)).get(0));
	}

	@Test
	public void theRecordsComePageByPageAndAnotherTypeStartsAgainFromTheFirstPage() {
		for (int i = 0; i < 8; i++) {
			// Each practice gets its own id from the server; the first four answer `100101` with
			// `B`, the other four with `A`.
			String practice = practiceId("<questionsSortId>1</questionsSortId><ExamContentsID>1001</ExamContentsID>");
			handIn(userId, practice, "100101", i < 4 ? "B" : "A", "100104", "1");
		}
		handIn(userId, "J21", "100103", "A,C,D");
		QuestionsRecordActivity records = (QuestionsRecordActivity) host.launch(QuestionsRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lianyilianListView);
		host.until(() -> list.getAdapter().getCount() >= 6);
		// A scroll whose last visible row is the last row asks for the next page, taking the list
		// from at least 6 rows to all 8.
		records.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
		host.until(() -> rows(list) == 8);
		assertEquals(Arrays.asList("SJ", "1", "2", "1", "50%"), row(list, 0));
		// The first row is numbered 1 with one of two right (50%); the eighth has both right
		// (100%).
		assertEquals(Arrays.asList("SJ", "8", "2", "2", "100%"), row(list, 7));

		Spinner type = (Spinner) records.findViewById(R.id.lianyilian);
		// Picking type 1 reloads from the first page, so `pageIndex` is back to 1 and only the
		// `J21` record is listed.
		type.getOnItemSelectedListener().onItemSelected(type, null, 1, 1);
		host.until(() -> rows(list) == 1 && row(list, 0).get(0).equals("J21"));
		assertEquals(1, (int) ReflectionHelpers.getField(records, "pageIndex"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity analysis = host.until(() -> host.top() instanceof QuestionAnalysisActivity
				&& !text(host.top(), R.id.questionNosIngparse).isEmpty());
		assertEquals("1", text(analysis, R.id.questionNosIngparse));
	}

	@Test
	public void aPaperOnTheOlderScreenIsAnsweredHandedInAndReported() {
		Activity test = host.launch(new Intent(host.app, TestActivity.class).putExtra("examidIds", "1001")
				.putExtra("questiontype", "3").putExtra("questionssortid", ""));
		// The paper has five pages; two right answers out of five give the 40 awaited below.
		host.until(() -> pages(host.top()) == 5);
		assertEquals("模拟考试", text(test, R.id.texttype));
		choose(test, 0, "B");
		choose(test, 1, "A");
		host.click(R.id.tijiao);
		assertTrue(host.top() instanceof AnswerSheetActivity);
		host.click(R.id.card_button);
		Activity report = host.until(() -> host.top() instanceof PracticeReportActivity
				&& "40".equals(text(host.top(), R.id.resultroundProgressBar1)));
		assertEquals(Arrays.asList("2", "5"), Arrays.asList(text(report, R.id.counts), text(report, R.id.total)));
		host.click(R.id.allprase);
		host.until(() -> host.top() instanceof QuestionAnalysisActivity && "5".equals(text(host.top(), R.id.questionNosIngparse)));
	}

	@Test
	public void aChapterSetOnTheOlderQuestionScreenIsHandedInAndReported() {
		Activity questions = host.launch(new Intent(host.app, TestQuestionActivity.class).putExtra("questionssortid", "J11")
				.putExtra("questiontype", "0").putExtra("questionscount", "2").putExtra("ExamContentsID", "1001"));
		host.until(() -> "2".equals(text(host.top(), R.id.questionNosIng)));
		assertEquals("章节练习", text(questions, R.id.texttype));
		choose(questions, 0, "B");
		host.click(R.id.submit);
		host.click(R.id.card_button);
		// One answer given out of two questions; 50 is the expected result.
		Activity report = host.until(() -> host.top() instanceof PracticeReportActivity
				&& "50".equals(text(host.top(), R.id.resultroundProgressBar1)));
		assertEquals("章节练习", text(report, R.id.reporttype));
		// The keys are compared in iteration order, so the card must list both of the set's
		// questions in the order shown.
		assertEquals(Arrays.asList("100101", "100104"), Arrays.asList(answers.lastCard(userId, "J11").answers.keySet().toArray()));
	}

	@Test
	public void randomQuestionsOnTheOldestScreenComeFromTheUsersMajorWithEveryOption() {
		Activity questions = host.launch(new Intent(host.app, TestQuestionsActivity.class).putExtra("questionssortid", "1")
				.putExtra("questiontype", "1"));
		host.until(() -> "8".equals(text(host.top(), R.id.questionNosIng)));
		assertEquals("随便练练", text(questions, R.id.texttype));
		// Handing in with nothing answered gives 0 out of the 8 questions drawn.
		host.click(R.id.tijiao);
		host.click(R.id.card_button);
		Activity report = host.until(() -> host.top() instanceof PracticeReportActivity
				&& "0".equals(text(host.top(), R.id.resultroundProgressBar1)));
		assertEquals("8", text(report, R.id.total));
	}

	/** The scratch screen's query finds nothing on the server, so it shows the race paper kept from the last race, under its
	 * mask; the question screens' parent opens as a screen of its own. */
	@Test
	public void theScratchScreenMasksItselfOverTheRacePaperKeptFromTheLastRace() {
		// Stores a race paper for this user and exam 1001, which the scratch screen then shows.
		LineAthleticsUtil.LineAthleticsList(host.app, "1", "<data><UserId>" + userId + "</UserId><ExamId>1001</ExamId></data>");
		Activity scratch = host.launch(new Intent(host.app, com.example.kxyaoshi.Test.class));
		// The popup is created asynchronously, so the test waits for the field to be set before
		// checking that it shows.
		host.until(() -> ((PopupWindow) ReflectionHelpers.getField(scratch, "pw")) != null);
		assertTrue(((PopupWindow) ReflectionHelpers.getField(scratch, "pw")).isShowing());
		assertEquals(5, ((List<?>) ReflectionHelpers.getField(scratch, "lvData")).size());
		assertTrue(host.launch(TestBaseActivity.class) instanceof TestBaseActivity);
	}

	/** A card handed in to the stand-in: the question ids and the answers given, in pairs. */
	private void handIn(String user, String examId, String... answered) {
		Answers.Card card = new Answers.Card(examId, user, 90);
		for (int i = 0; i < answered.length; i += 2) {
			card.answers.put(answered[i], answered[i + 1]);
		}
		answers.handIn(card);
	}

	/** The id the stand-in gives a practice (fT 4) whose request carries these fields. */
	private String practiceId(String fields) {
		String reply = WebServiceUtils.getService("GetData", "1",
				"<data>" + fields + "<UserId>" + userId + "</UserId><questionstype>0</questionstype></data>", "1", "4", "1");
		// Returns the second field of the reply, split on the separator character.
		return reply.split("\u3315")[1];
	}

	/** The texts of the mock list's row of the paper after its name: end date, score, people, rank. */
	private static List<String> mockRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> row = AppHost.texts(list.getAdapter().getView(i, null, list));
			if (row.get(0).equals(name)) {
				return row.subList(1, row.size());
			}
		}
		return null;
	}

	private static int rows(ListView list) {
		// The footer row is left out of the count.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The texts of a record row: its exam id (shortened to its kind for a random practice), then the figures. */
	private static List<String> row(ListView list, int position) {
		List<String> texts = AppHost.texts(list.getAdapter().getView(position, null, list));
		// Practice ids differ from run to run, so rows that start with `SJ` are compared by that
		// prefix alone.
		if (texts.get(0).startsWith("SJ")) {
			texts.set(0, "SJ");
		}
		return texts;
	}

	private static int image(Activity activity, int id) {
		// Compares the resource id the drawable was created from, which is how the badge images
		// are told apart.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable())
				.getCreatedFromResId();
	}

	/** Taps the row of a section of the (expanded) chapter tree. */
	private void tap(ExpandableListView list, int group, int child) {
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		// `ExpandableListView` positions also count group rows, so the child is clicked at its
		// flat position; the id passed is 0.
		list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		host.settle();
	}

	private static int pages(Activity screen) {
		// The size of the screen's private `views` list, which holds one view per loaded question.
		return ((List<?>) ReflectionHelpers.getField(screen, "views")).size();
	}

	/** Goes to the page and taps the options with these keys (letters, or "1"/"0" for 正确/错误). */
	private void choose(Activity screen, int page, String... keys) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		pager.setCurrentItem(page);
		View view = null;
		if (screen instanceof TestQuestionActivity) {
			// its pages are in no field: the pager holds the page shown (each page's id is its number)
			host.settle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				// Keeps the last child whose id equals the page number; if none matches, `view`
				// stays `null`.
				view = pager.getChildAt(i).getId() == page ? pager.getChildAt(i) : view;
			}
		} else {
			view = ((List<View>) ReflectionHelpers.getField(screen, "views")).get(page);
		}
		for (String key : keys) {
			host.click(view.findViewWithTag(key));
		}
	}

	/** Lets the app run until the condition holds (MainService takes up a task within two seconds). */}
