/* Stand-in backend for the tests and the start command: the chapter exams: the chapter-exam tree of a course,
 * a paper's questions, the progress saved during a paper, the answer cards handed in, the report and the analysis
 * computed from them, and the error reports sent on a question. */
package server;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import server.SeedData.Item;
import server.SeedData.Paper;
import server.StandInServer.Reply;
import server.StandInServer.Request;

public class Exams {

	private static final String[] OPTION_KEYS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
	private static final Pattern ROW = Pattern.compile("<Table>(.*?)</Table>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	private final StandInServer server;

	Exams(StandInServer server) {
		this.server = server;
		server.url("/kxys_app.jsp", "ac", "kxysExams", this::chapters);
		server.getData("27", (pageXml, whereXml) -> paperQuestions(whereXml));
		server.getData("100", (pageXml, whereXml) -> save(whereXml));
		server.getData("101", (pageXml, whereXml) -> saved(whereXml));
		server.getData("22", (pageXml, whereXml) -> handIn(whereXml));
		server.getData("18", (pageXml, whereXml) -> report(whereXml));
		server.getData("19", (pageXml, whereXml) -> analysis(whereXml));
		server.getData("48", (pageXml, whereXml) -> errorReport(whereXml));
	}

	/**
	 * kxys_app.jsp?ac=kxysExams&ssoToken=&courseId=: the chapters of the course, each with its exams, for
	 * XmlUtil.parseChaptXml and parseChaptSecond; empty without a valid session.
	 */
	private Reply chapters(Request request) throws Exception {
		if (server.accounts.bySealedToken(request.param("ssoToken")) == null) {
			return Reply.xml("");
		}
		StringBuilder sb = new StringBuilder("<Chapters>");
		for (Element chapter : chapters(request.param("courseId"))) {
			sb.append("<Chapter>");
			XmlText.put(sb, "ChapterName", chapter.getAttribute("name"));
			XmlText.put(sb, "chapterExamId", chapter.getAttribute("id"));
			NodeList exams = chapter.getElementsByTagName("exam");
			for (int i = 0; i < exams.getLength(); i++) {
				Paper paper = server.seed.papers.get(((Element) exams.item(i)).getAttribute("id"));
				sb.append("<examList>");
				XmlText.put(sb, "examName", paper.name);
				XmlText.put(sb, "examId", paper.id);
				sb.append("</examList>");
			}
			sb.append("</Chapter>");
		}
		return Reply.xml(sb.append("</Chapters>").toString());
	}

	/** The <chapter> elements of the course in chapters.xml (its seed file beside questions.xml). */
	private List<Element> chapters(String courseId) throws Exception {
		List<Element> list = new ArrayList<Element>();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(System.getProperty("standin.data", "stubs/server/data"), "chapters.xml")).getDocumentElement();
		NodeList courses = root.getElementsByTagName("course");
		for (int i = 0; i < courses.getLength(); i++) {
			Element course = (Element) courses.item(i);
			if (course.getAttribute("id").equals(courseId)) {
				NodeList chapters = course.getElementsByTagName("chapter");
				for (int j = 0; j < chapters.getLength(); j++) {
					list.add((Element) chapters.item(j));
				}
			}
		}
		return list;
	}

	/**
	 * fT 27: the questions of one paper (whereXml <data><UserId/><ExamId/></data>) as <ds> rows for
	 * PullPraserService.parse and parseTest; "" for an unknown paper. The whole paper is sent whatever
	 * pageXml says: the app asks for page 1 only and shows every row it gets.
	 */
	private String paperQuestions(String whereXml) {
		Paper paper = server.seed.papers.get(XmlText.field(whereXml, "ExamId"));
		if (paper == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder("<NewDataSet>");
		int order = 1;
		for (Item q : paper.questions) {
			sb.append("<ds>");
			questionFields(sb, q, order++, false);
			sb.append("</ds>");
		}
		return sb.append("</NewDataSet>").toString();
	}

	/**
	 * The fields of one question row. For a paper (parseTest) questionsContent and parentContent are never
	 * empty ("." stands for no scenario); for the analysis (Localhostquestionparse) a question without a
	 * scenario has no parent fields, except a 判断类 one, whose parentType is "."; the options come before
	 * correctKey. examtype is the question's 题型, by which the answer cards group the 情景类 questions.
	 */
	private static void questionFields(StringBuilder sb, Item q, int order, boolean analysis) {
		XmlText.put(sb, "Orderss", String.valueOf(order));
		XmlText.put(sb, "questionsId", q.id);
		XmlText.put(sb, "questionsSortType", q.sort);
		XmlText.put(sb, "questionsSortName", q.sort);
		XmlText.put(sb, "baseType", q.base);
		if (q.scene != null) {
			XmlText.put(sb, "parentType", q.sceneType);
		} else if (!analysis || "判断类".equals(q.base)) {
			XmlText.put(sb, "parentType", ".");
		}
		XmlText.put(sb, "episteme", q.knowledge);
		XmlText.put(sb, "difficulty", q.difficulty);
		XmlText.put(sb, "point", q.point);
		XmlText.put(sb, "questionsContent", q.content);
		if (q.scene != null || !analysis) {
			XmlText.put(sb, "parentContent", q.scene == null ? "." : q.scene);
		}
		for (int i = 0; i < q.options.size(); i++) {
			XmlText.put(sb, "selectKey" + OPTION_KEYS[i], q.options.get(i));
		}
		XmlText.put(sb, "correctKey", q.answer);
		XmlText.put(sb, "analyes", q.analysis);
		XmlText.put(sb, "zsPoint", q.score);
		XmlText.put(sb, "examInfoType", q.scene == null ? "普通类" : "情景类");
		XmlText.put(sb, "examtype", q.sort);
	}

	/** fT 100: the progress of a paper (the answer card as the app saves it), kept per user and paper. */
	private String save(String whereXml) {
		String head = whereXml.split("\u3315")[0];
		server.answers.save(XmlText.field(head, "userid"), XmlText.field(head, "examid"), whereXml);
		return "1";
	}

	/** fT 101: the saved progress of the user's paper, "" when none. */
	private String saved(String whereXml) {
		String examId = XmlText.field(whereXml, "examId");
		return server.answers.saved(XmlText.field(whereXml, "userId"), examId);
	}

	/**
	 * fT 22: an answer card handed in: the header (examid, questionstype, times, userid...) and "\u3315" and a
	 * <Table> per question (questionsid, useranswer, Orderss), or a single document whose rows carry the header
	 * fields too. Kept as the user's card in the paper's order; each question answered wrong or not at all goes
	 * to the user's wrong questions; the saved progress of the paper is done with.
	 */
	private String handIn(String whereXml) {
		String[] parts = whereXml.split("\u3315");
		List<String> rows = new ArrayList<String>();
		Matcher m = ROW.matcher(parts[parts.length - 1]);
		while (m.find()) {
			rows.add(m.group(1));
		}
		if (rows.isEmpty()) {
			return "0";
		}
		String head = parts.length > 1 ? parts[0] : rows.get(0);
		String userId = XmlText.field(head, "userid");
		String examId = XmlText.field(head, "examid");
		Collections.sort(rows, Comparator.comparingInt(row -> number(XmlText.field(row, "Orderss"))));
		Answers.Card card = new Answers.Card(examId, userId, number(XmlText.field(head, "times")));
		for (String row : rows) {
			String questionId = XmlText.field(row, "questionsid");
			String answer = XmlText.field(row, "useranswer");
			card.answers.put(questionId, answer);
			if (!answer.equals(correctAnswer(questionId, XmlText.field(row, "correctKey")))) {
				server.answers.addWrong(userId, questionId, examId);
			}
		}
		server.answers.handIn(card);
		server.answers.clearSaved(userId, examId);
		return "1";
	}

	/**
	 * fT 18: the result of the user's last card of a paper (whereXml "examid,userId,type", or the exam id
	 * alone: then the last card anyone handed in), as one <ds> row for PullPraserService.testresultdata:
	 * correct and question counts, answered count, seconds taken, the average correct count and the user's
	 * rank among everyone's last cards of the paper. "" when there is no card.
	 */
	private String report(String whereXml) {
		String[] args = whereXml.split(",");
		List<Answers.Card> all = server.answers.lastCards(args[0]);
		Answers.Card card = null;
		for (Answers.Card c : all) {
			if (args.length < 2 ? card == null || c.handedIn >= card.handedIn : c.userId.equals(args[1])) {
				card = c;
			}
		}
		if (card == null) {
			return "";
		}
		int correct = correctCount(card);
		int answered = 0;
		for (String answer : card.answers.values()) {
			answered += answer.isEmpty() ? 0 : 1;
		}
		int rank = 1;
		double sum = 0;
		for (Answers.Card c : all) {
			int n = correctCount(c);
			sum += n;
			if (n > correct || n == correct && c.seconds < card.seconds) {
				rank++;
			}
		}
		StringBuilder sb = new StringBuilder("<NewDataSet><ds>");
		XmlText.put(sb, "chapterdetailedId", card.examId);
		XmlText.put(sb, "correctNum", String.valueOf(correct));
		XmlText.put(sb, "tiems", String.valueOf(card.seconds));
		XmlText.put(sb, "avgnum", String.format(Locale.ROOT, "%.1f", sum / all.size()));
		XmlText.put(sb, "questionnum", String.valueOf(answered));
		XmlText.put(sb, "quetsioncount", String.valueOf(card.answers.size()));
		XmlText.put(sb, "peoplenum", String.valueOf(rank));
		return sb.append("</ds></NewDataSet>").toString();
	}

	/**
	 * fT 19: the questions of the user's last card of a paper (whereXml "examid,userId,type") with the answer
	 * given ("." when none) and the right one, as <ds> rows for PullPraserService.Localhostquestionparse; the
	 * app itself leaves out the right ones when it shows the wrong ones only. "" when there is no card.
	 */
	private String analysis(String whereXml) {
		String[] args = whereXml.split(",", -1);
		if (args.length < 3) {
			return "";
		}
		Answers.Card card = server.answers.lastCard(args[1], args[0]);
		if (card == null) {
			return "";
		}
		Paper paper = server.seed.papers.get(card.examId);
		StringBuilder sb = new StringBuilder("<NewDataSet>");
		int order = 1;
		for (String questionId : card.answers.keySet()) {
			Item q = item(questionId);
			if (q == null) {
				continue;
			}
			String answer = card.answers.get(questionId);
			sb.append("<ds>");
			questionFields(sb, q, order, true);
			XmlText.put(sb, "examIdkey", card.examId);
			XmlText.put(sb, "questionstypekey", args[2]);
			XmlText.put(sb, "Ordersskey", String.valueOf(order++));
			XmlText.put(sb, "medicinetypekey", paper == null ? null : paper.medicineType);
			XmlText.put(sb, "correctKeykey", q.answer);
			XmlText.put(sb, "useranswerkey", answer.isEmpty() ? "." : answer);
			XmlText.put(sb, "trueandfalsekey", answer.equals(q.answer) ? "1" : "0");
			XmlText.put(sb, "tiemskey", String.valueOf(card.seconds));
			sb.append("</ds>");
		}
		return sb.append("</NewDataSet>").toString();
	}

	/** fT 48: an error report on a question (<questionId/><userId/><content/>), kept. */
	private String errorReport(String whereXml) {
		String questionId = XmlText.field(whereXml, "questionId");
		if (questionId.isEmpty()) {
			return "0";
		}
		server.answers.report(XmlText.field(whereXml, "userId"), questionId, XmlText.field(whereXml, "content"));
		return "1";
	}

	private int correctCount(Answers.Card card) {
		int n = 0;
		for (String questionId : card.answers.keySet()) {
			Item q = item(questionId);
			n += q != null && q.answer.equals(card.answers.get(questionId)) ? 1 : 0;
		}
		return n;
	}

	/** The right answer of a question of the bank; for a question the bank lacks, the key the app sent. */
	private String correctAnswer(String questionId, String sentKey) {
		Item q = item(questionId);
		return q == null ? sentKey : q.answer;
	}

	private Item item(String questionId) {
		for (Paper paper : server.seed.papers.values()) {
			for (Item q : paper.questions) {
				if (q.id.equals(questionId)) {
					return q;
				}
			}
		}
		return null;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
