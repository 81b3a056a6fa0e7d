package com.example.kxyaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kxyaoshi.constant.Constant;
import com.example.kxyaoshi.module.ExamRaceModule;
import com.example.kxyaoshi.pullpraser.PullPraserService;
import com.example.kxyaoshi.util.AESHelper;
import com.example.kxyaoshi.util.HttpUtil;
import com.example.kxyaoshi.util.LoginHelper;

@RunWith(RobolectricTestRunner.class)
public class RaceJobsTest {

	/** The host, waiting for what the race screens show. */
	static class RaceHost extends AppHost {
		/** Settles until the app shows what is waited for (the task queue may sleep 2 s between tasks). */
		@Override
		public Activity until(BooleanSupplier shown) {
			long end = System.currentTimeMillis() + 30000;
			while (!shown.getAsBoolean() && System.currentTimeMillis() < end) {
				settle();
			}
			assertTrue(shown.getAsBoolean());
			return top();
		}
	}

	private RaceHost host;
	private String token;

	private void logIn(String phone) {
		host = new RaceHost();
		token = host.loginAs(phone, "0").token;
	}

	/** Opens the race screen and signs up for the races on its sign-up page, as its links do in the web view. */
	private Activity signUp(String... raceIds) throws Exception {
		Activity races = host.launch(FragmentLineRaceActivity.class);
		String page = shadowOf((WebView) races.findViewById(R.id.race_apply_webview)).getLastLoadedUrl();
		assertEquals("http://test.exam-portal.example/wActivity.jsp?androidykl=1&cookie=" + new AESHelper().encrypt(token), page);
		for (String raceId : raceIds) {
			HttpURLConnection c = (HttpURLConnection) new URL(page + "&bm=" + raceId).openConnection();
			try (InputStream in = c.getInputStream()) {
				assertTrue(new String(in.readAllBytes(), "UTF-8").contains("已报名，准考证号 " + raceId + "-"));
			}
		}
		return races;
	}

	private static List<String> row(ListView list, int position) {
		return AppHost.texts(list.getChildAt(position));
	}

	/** Seconds of a countdown text "HH:mm:ss". */
	private static long seconds(String text) {
		String[] hms = text.split(":");
		return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
	}

	/** Starts the first race of the list to take, after its confirm dialog, and waits for its questions. */
	private ViewPager startRace(ListView list) {
		host.click(list.getChildAt(0).findViewById(R.id.btn_canexam));
		assertEquals("确认答题吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		return waitForQuestions();
	}

	private ViewPager waitForQuestions() {
		Activity exam = host.until(() -> host.top() instanceof LineAthleticsActivity
				&& ((ViewPager) host.top().findViewById(R.id.viewPager)).getAdapter() != null);
		return (ViewPager) exam.findViewById(R.id.viewPager);
	}

	/** The question page of that number (each page's id). */
	private static View page(ViewPager pager, int number) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getId() == number) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + number);
	}

	/** Goes to the page and clicks the options of those tags (letters; 1 正确 / 0 错误). */
	private void answer(ViewPager pager, int number, String... options) {
		pager.setCurrentItem(number);
		host.settle();
		for (String option : options) {
			host.click(page(pager, number).findViewWithTag(option));
		}
	}

	/** Drawable ids of the numbered cells of an answer card screen, in the order shown. */
	private static List<Integer> cells(Activity screen) {
		List<Integer> out = new ArrayList<Integer>();
		collectCells(screen.findViewById(R.id.answer_card_ll_1), out);
		return out;
	}

	private static void collectCells(View v, List<Integer> out) {
		if (v.getId() == R.id.card1) {
			out.add(shadowOf(v.getBackground()).getCreatedFromResId());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectCells(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The time used that a report shows ("m:ss"), in seconds. */
	private static long used(Activity report) {
		String[] ms = ((TextView) report.findViewById(R.id.tiems)).getText().toString().split(":");
		return Long.parseLong(ms[0]) * 60 + Long.parseLong(ms[1]);
	}

	private static final int GRAY = R.drawable.circle_gray;
	private static final int BLUE = R.drawable.circle_blue;
	private static final int RED = R.drawable.circle_red;

	@Test
	public void theRacesToTakeCountDownToTheirStartFromTheServerTime() throws Exception {
		logIn("13900000901");
		Activity races = signUp();
		host.click(R.id.contacts_layout);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

		signUp("JS01", "JS02");
		races = host.top();
		host.click(R.id.contacts_layout);
		assertEquals(1, ((ViewGroup) races.findViewById(R.id.content)).getChildCount());
		ListView list = (ListView) races.findViewById(R.id.wcjrace_listview);
		assertEquals(2, list.getChildCount());
		// the race under way can be started (the one over takes no sign-up)
		List<String> running = row(list, 0);
		assertEquals(Arrays.asList("执业药师在线竞赛·西药专场", "250分钟", "已开考"), Arrays.asList(running.get(0), running.get(3), running.get(4)));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.btn_canexam).getVisibility());
		String serverTime = races.getSharedPreferences("exmsevicetime", Context.MODE_PRIVATE).getString("Stime", "");
		long skew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverTime).getTime() - System.currentTimeMillis();
		assertTrue(Math.abs(skew) < 60000);

		// the next race counts down to its start, a second a second, and can be started at zero
		TextView countdown = (TextView) list.getChildAt(1).findViewById(R.id.line_daojishi);
		String shown = countdown.getText().toString();
		while (shown.equals(countdown.getText().toString())) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		long left = seconds(countdown.getText().toString());
		assertTrue(left > 0 && left <= 60 * 60);
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.btn_canexam).getVisibility());
		// (each tick waits for the list's new frame: a second is some 1015 ms)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertEquals(left - 5, seconds(countdown.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((left - 5) * 1100));
		assertEquals("已开考", ((TextView) list.getChildAt(1).findViewById(R.id.line_daojishi)).getText().toString());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.btn_canexam).getVisibility());

		host.click(R.id.race_button2);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRaceIsStartedAnsweredHandedInAndReportedWithTheComputedScoreAndRank() throws Exception {
		logIn("13900000902");
		Activity races = signUp("JS01");
		host.click(R.id.contacts_layout);
		ViewPager pager = startRace((ListView) races.findViewById(R.id.wcjrace_listview));
		assertTrue(host.screen().containsAll(Arrays.asList("竞技考试", "5", "普通片剂的崩解时限要求是(1.0分)", "15分钟内全部崩解")));

		answer(pager, 0, "B");
		assertEquals(1, pager.getCurrentItem());
		answer(pager, 0, "C");
		answer(pager, 1, "A");
		answer(pager, 2, "A", "C", "D");
		answer(pager, 3, "1");
		host.wait(Duration.ofSeconds(62));
		// the first question is collected on the server, and the countdown runs on
		pager.setCurrentItem(0);
		host.settle();
		long left = seconds(AppHost.text(host.top(), R.id.remaintimeid));
		host.click(R.id.skip);
		host.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.server.answers.collected(host.server.accounts.byToken(token).id).containsKey("100101"));
		assertTrue(seconds(AppHost.text(host.top(), R.id.remaintimeid)) <= left);
		Activity sheet = host.click(R.id.tijiao);
		assertTrue(sheet instanceof RaceAnswerSheet);
		assertEquals(Arrays.asList(BLUE, BLUE, BLUE, BLUE, GRAY), cells(sheet));

		host.click(R.id.card_button);
		Activity report = host.until(() -> host.top() instanceof RaceAnswerReport);
		assertEquals("4.0", ((TextView) report.findViewById(R.id.resultroundProgressBar1)).getText().toString());
		assertTrue(used(report) >= 62 && used(report) < 120);
		assertEquals(Arrays.asList(RED, BLUE, BLUE, BLUE, GRAY), cells(report));

		host.back();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		host.click(R.id.race_button2);
		List<String> taken = row((ListView) races.findViewById(R.id.race_already_list), 0);
		assertEquals(Arrays.asList("执业药师在线竞赛·西药专场", "4", "1"), Arrays.asList(taken.get(0), taken.get(4), taken.get(5)));
	}

	@Test
	public void aRaceLeftAndResumedGetsItsAnswersAndTimeSavedOnTheServer() throws Exception {
		logIn("13900000903");
		Activity races = signUp("JS01");
		host.click(R.id.contacts_layout);
		ViewPager pager = startRace((ListView) races.findViewById(R.id.wcjrace_listview));
		answer(pager, 0, "B");
		answer(pager, 3, "1");
		host.wait(Duration.ofSeconds(40));
		// the autosave the screen's timer runs every 120 s of real time
		((LineAthleticsActivity) host.top()).task.run();
		host.back();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "kxyaoshi/frist_data/test_question/userdatarace1001.xml").delete());

		host.click(R.id.race_button2);
		ListView taken = (ListView) races.findViewById(R.id.race_already_list);
		assertEquals(R.drawable.jxks, shadowOf(((android.widget.ImageView) taken.getChildAt(0).findViewById(R.id.btn_seejx)).getDrawable()).getCreatedFromResId());
		host.click(taken.getChildAt(0).findViewById(R.id.btn_seejx));
		pager = waitForQuestions();
		assertTrue(((CompoundButton) page(pager, 0).findViewWithTag("B")).isChecked());
		pager.setCurrentItem(3);
		host.settle();
		assertTrue(((CompoundButton) page(pager, 3).findViewWithTag("1")).isChecked());

		host.click(R.id.tijiao);
		host.click(R.id.card_button);
		Activity report = host.until(() -> host.top() instanceof RaceAnswerReport);
		assertEquals("2.0", ((TextView) report.findViewById(R.id.resultroundProgressBar1)).getText().toString());
		assertTrue(used(report) >= 40 && used(report) < 90);
	}

	/** Signs up for the race under way, answers two of its questions, leaves it saved, and gives what reopens it with its time over. */
	private Intent leftRace(String phone) throws Exception {
		logIn(phone);
		// the texts of the version XML, as the start screen sets them
		PullPraserService.parseMessageCode(HttpUtil.doGet(Constant.YINYONGBAO));
		Activity races = signUp("JS01");
		ExamRaceModule race = PullPraserService.parseLineExamList(LoginHelper.GetExamCompetition("mdcj")).get(0);
		host.click(R.id.contacts_layout);
		ViewPager pager = startRace((ListView) races.findViewById(R.id.wcjrace_listview));
		answer(pager, 0, "B");
		answer(pager, 3, "1");
		((LineAthleticsActivity) host.top()).task.run();
		host.back();
		return new Intent(host.app, LineAthleticsActivity.class).putExtra("examid", race.getExamId())
				.putExtra("questiontype", "3").putExtra("remaintime", "0").putExtra("ticket_num", race.getTicket_num());
	}

	/** Opens the race with its time over while the server is out of reach, and waits for the failure it tells. */
	private void handInOffline(Intent over) {
		host.outOfReach(() -> {
			ShadowToast.reset();
			host.launch(over);
			host.until(() -> ShadowToast.getTextOfLatestToast() != null);
		});
	}

	@Test
	public void aRaceReopenedAfterItsTimeIsHandedInAgainUntilTheServerTakesIt() throws Exception {
		Intent over = leftRace("13900000905");
		// with the time over the screen hands the saved answers in; offline it keeps them, and its dialog closes
		handInOffline(over);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		handInOffline(over);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		host.launch(over);
		Activity report = host.until(() -> host.top() instanceof RaceAnswerReport);
		assertEquals("2.0", ((TextView) report.findViewById(R.id.resultroundProgressBar1)).getText().toString());
	}

	@Test
	public void aRaceHandedInAgainWithoutItsAnswersOnTheDeviceStillEndsInItsReport() throws Exception {
		Intent over = leftRace("13900000906");
		handInOffline(over);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "kxyaoshi/frist_data/test_question/userdatarace1001.xml").delete());
		// the answers are asked of the server, which has none left once the race is handed in
		host.launch(over);
		host.until(() -> host.top() instanceof RaceAnswerReport);
	}

	@Test
	public void theCountdownHandsTheRaceInAtZero() throws Exception {
		logIn("13900000904");
		signUp("JS01");
		ExamRaceModule race = PullPraserService.parseLineExamList(LoginHelper.GetExamCompetition("mdcj")).get(0);
		host.launch(new Intent(host.app, LineAthleticsActivity.class).putExtra("examid", race.getExamId())
				.putExtra("questiontype", "3").putExtra("remaintime", "4000").putExtra("ticket_num", race.getTicket_num()));
		waitForQuestions();
		host.wait(Duration.ofSeconds(5));
		Activity report = host.until(() -> host.top() instanceof RaceAnswerReport);
		assertEquals("0.0", ((TextView) report.findViewById(R.id.resultroundProgressBar1)).getText().toString());
		assertEquals(Arrays.asList(GRAY, GRAY, GRAY, GRAY, GRAY), cells(report));
		String taken = LoginHelper.GetExamCompetition("mycj");
		assertTrue(taken, taken.contains("status=\"1\" score=\"0\""));
		assertFalse(LoginHelper.GetExamCompetition("mdcj").contains("<Exam "));
	}

}
