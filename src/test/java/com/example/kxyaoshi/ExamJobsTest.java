package com.example.kxyaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.kxyaoshi.db.DbHelper;
import com.example.kxyaoshi.util.LoginHelper;

import server.Accounts;
import server.Answers;

/** D1 chapter exams and D4 the question tools, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

	private AppHost host;
	private Answers answers;
	private String userId;

	@Before
	public void logIn() {
		host = new AppHost();
		Accounts accounts = ReflectionHelpers.getField(host.server, "accounts");
		answers = ReflectionHelpers.getField(host.server, "answers");
		Accounts.User user = accounts.user("1380000" + (int) (1000 + Math.random() * 9000));
		userId = user.id;
		DbHelper.GetInstance().Deletedb("");
		DbHelper.GetInstance().Insertdb(user.phone, "0", user.id, accounts.newSession(user), "100", "", "1");
		LoginHelper.setLoginValue(host.app, true);
	}

	@Test
	public void aChapterPaperIsAnsweredHandedInAndTheReportAndAnalysisShowTheResult() {
		Activity select = host.launch(new Intent(host.app, SelectedQuestionActivity.class).putExtra("courseId", "C1"));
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
		Activity report = until(() -> host.top() instanceof PracticeReportActivityNew1);
		assertEquals("60", text(report, R.id.resultroundProgressBar1));
		assertEquals(text(report, R.id.tiems), "00:0", text(report, R.id.tiems).substring(0, 4));

		host.click(R.id.falseprase);
		Activity analysis = until(() -> host.top() instanceof QuestionAnalysisActivityNew && !text(host.top(), R.id.questionNosIngparse).isEmpty());
		assertEquals("2", text(analysis, R.id.questionNosIngparse));
		assertTrue(host.screen().containsAll(Arrays.asList("模拟考试", "A", "C", "图中为乙酰水杨酸的结构，即阿司匹林。")));
		host.back();
		host.click(R.id.allprase);
		analysis = until(() -> host.top() instanceof QuestionAnalysisActivityNew && !text(host.top(), R.id.questionNosIngparse).isEmpty());
		assertEquals("5", text(analysis, R.id.questionNosIngparse));
		assertEquals(Arrays.asList("100102", "100105"), Arrays.asList(answers.wrong(userId).keySet().toArray()));
	}

	/** The paper screen with its pages built, once the background tasks are done. */
	private TestPaperActivity paper(int pages) {
		return (TestPaperActivity) until(() -> host.top() instanceof TestPaperActivity
				&& ((List<?>) ReflectionHelpers.getField(host.top(), "views")).size() == pages);
	}

	/** Goes to the page and taps the options with these keys (letters, or "1"/"0" for 正确/错误). */
	private void choose(TestPaperActivity paper, int page, String... keys) {
		((ViewPager) paper.findViewById(R.id.viewPager)).setCurrentItem(page);
		View view = ((List<View>) ReflectionHelpers.getField(paper, "views")).get(page);
		for (String key : keys) {
			host.click(view.findViewWithTag(key));
		}
	}

	/** Lets the app run until the condition holds (MainService takes up a task within two seconds). */
	private Activity until(BooleanSupplier condition) {
		for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
			host.settle();
		}
		assertTrue(condition.getAsBoolean());
		return host.top();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
