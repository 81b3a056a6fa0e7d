/* Stand-in backend for the tests and the start command: the wrong-question book and the favourites (collect, cancel, list) and the home figures. */
package server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import server.Accounts.User;
import server.SeedData.Item;
import server.SeedData.Paper;
import server.StandInServer.Reply;
import server.StandInServer.Request;

/**
 * The user's wrong questions (added by the cards handed in, removed by fT 42) and collected questions (added by
 * fT 40, removed by fT 42), kept in server.answers, and the figures of the home page computed from the cards.
 * A question goes out as the records of the wrong-question book and the favourites read it: questionsSortType is
 * the kind the answer cards of the favourites sort by (单选题, 多选题, 判断题; a 情景类 question keeps its 题型),
 * questionsSortName the 题型 the lists show, examInfoType 情景类 or the base type, examtype the 题型, point the
 * score (the redo screen adds it up), Orderss the place in the list.
 */
public class WrongCollect {

	private static final String[] OPTION_KEYS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
	/** An empty half of the fT 41 answer: the app splits the answer and parses both halves. */
	private static final String EMPTY = "<NewDataSet></NewDataSet>";

	private final StandInServer server;
	/** user id + "/" + question id -> the day the question was collected, as the app sent it. */
	private final Map<String, String> collectedOn = new ConcurrentHashMap<String, String>();

	WrongCollect(StandInServer server) {
		this.server = server;
		server.getData("40", (pageXml, whereXml) -> collect(whereXml));
		server.getData("41", (pageXml, whereXml) -> lists(XmlText.field(whereXml, "UserId")));
		server.getData("42", (pageXml, whereXml) -> remove(whereXml));
		server.getData("43", (pageXml, whereXml) -> wrongOfPaper(whereXml));
		server.getData("11", (pageXml, whereXml) -> home(whereXml));
		server.url("/app_getVideoData.jspx", null, null, this::listening);
	}

	/** fT 40: collect a question (<questionId/><userId/><time/>); "1" done, "0" for an unknown user or question. */
	private String collect(String whereXml) {
		String userId = XmlText.field(whereXml, "userId");
		String questionId = XmlText.field(whereXml, "questionId");
		Paper paper = paperOf(questionId);
		if (server.accounts.byId(userId) == null || paper == null) {
			return "0";
		}
		server.answers.collect(userId, questionId, paper.id);
		String time = XmlText.field(whereXml, "time");
		collectedOn.put(userId + "/" + questionId, time.isEmpty() ? LocalDate.now().toString() : time);
		return "1";
	}

	/** fT 41: the wrong questions (<ds> rows), "\u3315", the collected questions (<Table1> rows with <time>). */
	private String lists(String userId) {
		StringBuilder wrong = new StringBuilder("<NewDataSet>");
		int order = 1;
		for (String questionId : server.answers.wrong(userId).keySet()) {
			Item q = item(questionId);
			if (q != null) {
				wrong.append("<ds>");
				fields(wrong, q, order++);
				wrong.append("</ds>");
			}
		}
		StringBuilder collected = new StringBuilder("<NewDataSet>");
		order = 1;
		for (String questionId : server.answers.collected(userId).keySet()) {
			Item q = item(questionId);
			if (q != null) {
				collected.append("<Table1>");
				fields(collected, q, order++);
				XmlText.put(collected, "time", collectedOn.get(userId + "/" + questionId));
				collected.append("</Table1>");
			}
		}
		return wrong.append("</NewDataSet>") + "\u3315" + collected.append("</NewDataSet>");
	}

	/**
	 * fT 42: takes a question off the wrong-question book (the request carries a <time> element) or off the
	 * favourites (it has none); "1" done, "0" for an unknown user or no question.
	 */
	private String remove(String whereXml) {
		String userId = XmlText.field(whereXml, "userId");
		String questionId = XmlText.field(whereXml, "questionId");
		if (server.accounts.byId(userId) == null || questionId.isEmpty()) {
			return "0";
		}
		if (whereXml.contains("<time>") || whereXml.contains("<time/>")) {
			server.answers.removeWrong(userId, questionId);
		} else {
			server.answers.removeCollected(userId, questionId);
			collectedOn.remove(userId + "/" + questionId);
		}
		return "1";
	}

	/**
	 * fT 43: the user's wrong questions of one paper (<examId/><userId/>; an empty examId: all of them) as <ds>
	 * rows for PullPraserService.parseWrongQuestion (every field it gets non-empty, the options before
	 * correctKey); "" when there are none.
	 */
	private String wrongOfPaper(String whereXml) {
		String examId = XmlText.field(whereXml, "examId");
		StringBuilder sb = new StringBuilder("<NewDataSet>");
		int order = 1;
		for (Map.Entry<String, String> wrong : server.answers.wrong(XmlText.field(whereXml, "userId")).entrySet()) {
			Item q = item(wrong.getKey());
			if (q != null && (examId.isEmpty() || examId.equals(wrong.getValue()))) {
				sb.append("<ds>");
				fields(sb, q, order++);
				sb.append("</ds>");
			}
		}
		return order == 1 ? "" : sb.append("</NewDataSet>").toString();
	}

	/**
	 * fT 11: the home figures of the user (<UserId/><ExamContentsID/>) as one <HomePage> for
	 * PullPraserService.parsedata: days to the exam; days in a row up to today and days in all with a card
	 * handed in; the place among all users by questions answered right; of the questions of the papers the
	 * user bought, how many were answered (Exam), and today's share of the rest with the questions answered
	 * today (TodayTaskExam). "" for an unknown user.
	 */
	private String home(String whereXml) {
		User user = server.accounts.byId(XmlText.field(whereXml, "UserId"));
		if (user == null) {
			return "";
		}
		long examDays = Accounts.examDays();
		LocalDate today = LocalDate.now();
		Set<LocalDate> days = new HashSet<LocalDate>();
		Set<String> bought = new HashSet<String>();
		for (String examId : XmlText.field(whereXml, "ExamContentsID").split(",")) {
			Paper paper = server.seed.papers.get(examId.trim());
			if (paper != null) {
				for (Item q : paper.questions) {
					bought.add(q.id);
				}
			}
		}
		Set<String> answered = new HashSet<String>();
		Set<String> answeredToday = new HashSet<String>();
		for (Answers.Card card : server.answers.cards(user.id)) {
			LocalDate day = day(card.handedIn);
			days.add(day);
			for (Map.Entry<String, String> answer : card.answers.entrySet()) {
				if (bought.contains(answer.getKey()) && !answer.getValue().isEmpty()) {
					answered.add(answer.getKey());
					if (day.equals(today)) {
						answeredToday.add(answer.getKey());
					}
				}
			}
		}
		int inARow = 0;
		while (days.contains(today.minusDays(inARow))) {
			inARow++;
		}
		int rank = 1;
		int right = rightAnswers(user.id);
		for (String other : server.answers.users()) {
			if (!other.equals(user.id) && rightAnswers(other) > right) {
				rank++;
			}
		}
		Set<String> before = new HashSet<String>(answered);
		before.removeAll(answeredToday);
		long rest = bought.size() - before.size();
		StringBuilder sb = new StringBuilder("<NewDataSet><HomePage>");
		XmlText.put(sb, "Ranking", String.valueOf(rank));
		XmlText.put(sb, "ExamDays", String.valueOf(examDays));
		XmlText.put(sb, "ContinuousLearning", String.valueOf(inARow));
		XmlText.put(sb, "TotalLearning", String.valueOf(days.size()));
		sb.append("<Exam>");
		XmlText.put(sb, "Complete", String.valueOf(answered.size()));
		XmlText.put(sb, "Total", String.valueOf(bought.size()));
		sb.append("</Exam><TodayTaskExam>");
		XmlText.put(sb, "Complete", String.valueOf(answeredToday.size()));
		XmlText.put(sb, "Total", String.valueOf((rest + examDays - 1) / examDays));
		return sb.append("</TodayTaskExam></HomePage></NewDataSet>").toString();
	}

	/**
	 * app_getVideoData.jspx?ssoToken=: the seconds the user listened in all and today, as
	 * {"historyLisTime":"..","todayLisTime":".."}; an empty answer without a valid session.
	 */
	private Reply listening(Request request) {
		User user = server.accounts.bySealedToken(request.param("ssoToken"));
		if (user == null) {
			return Reply.text("");
		}
		long startOfToday = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return new Reply(200, "application/json; charset=utf-8", "{\"historyLisTime\":\""
				+ server.answers.listenedSince(user.id, 0) + "\",\"todayLisTime\":\""
				+ server.answers.listenedSince(user.id, startOfToday) + "\"}");
	}

	/** The distinct questions the user answered right in any card. */
	private int rightAnswers(String userId) {
		Set<String> right = new TreeSet<String>();
		for (Answers.Card card : server.answers.cards(userId)) {
			for (Map.Entry<String, String> answer : card.answers.entrySet()) {
				Item q = item(answer.getKey());
				if (q != null && q.answer.equals(answer.getValue())) {
					right.add(q.id);
				}
			}
		}
		return right.size();
	}

	/** The fields of one record of the wrong-question book or the favourites (see the class comment). */
	private static void fields(StringBuilder sb, Item q, int order) {
		boolean scene = q.scene != null;
		XmlText.put(sb, "Orderss", String.valueOf(order));
		XmlText.put(sb, "questionsId", q.id);
		XmlText.put(sb, "questionsSortType", scene ? q.sort : q.base.replace('类', '题'));
		XmlText.put(sb, "questionsSortName", q.sort);
		XmlText.put(sb, "baseType", q.base);
		if (scene) {
			XmlText.put(sb, "parentType", q.sceneType);
		}
		XmlText.put(sb, "episteme", q.knowledge);
		XmlText.put(sb, "difficulty", q.difficulty);
		XmlText.put(sb, "point", q.score);
		XmlText.put(sb, "questionsContent", q.content);
		if (scene) {
			XmlText.put(sb, "parentContent", q.scene);
		}
		for (int i = 0; i < q.options.size(); i++) {
			XmlText.put(sb, "selectKey" + OPTION_KEYS[i], q.options.get(i));
		}
		XmlText.put(sb, "correctKey", q.answer);
		XmlText.put(sb, "analyes", q.analysis);
		XmlText.put(sb, "examInfoType", scene ? "情景类" : q.base);
		XmlText.put(sb, "examtype", q.sort);
		XmlText.put(sb, "zsPoint", q.score);
	}

	private static LocalDate day(long millis) {
		return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private Item item(String questionId) {
		Paper paper = paperOf(questionId);
		if (paper != null) {
			for (Item q : paper.questions) {
				if (q.id.equals(questionId)) {
					return q;
				}
			}
		}
		return null;
	}

	private Paper paperOf(String questionId) {
		for (Paper paper : server.seed.papers.values()) {
			for (Item q : paper.questions) {
				if (q.id.equals(questionId)) {
					return paper;
				}
			}
		}
		return null;
	}
}
