/* Stand-in backend for the tests and the start command: chapter practice, random practice, practice records and the
 * older question screens: the chapter tree with the user's counts (fT 6), the questions of a practice (fT 4, which
 * also takes the error reports <errorcorrection>), the practice dashboard (fT 14), the chapter question sets
 * (fT 17), the practice records (fT 10), the mock-exam list (examapp.jsp?ac=myMnkc) and its ranks and scores
 * (fT 46). The chapter tree is the seed file practice.xml beside questions.xml; every figure is computed from the
 * answer cards the users handed in (server.answers). */
package server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import server.SeedData.Item;
import server.SeedData.Paper;
import server.StandInServer.Reply;
import server.StandInServer.Request;

public class Practice {

	private static final String[] OPTION_KEYS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
	/** Questions of a practice when the request names no count (the older screens' answer sheet has 10 cards). */
	private static final int DEFAULT_COUNT = 10;

	/** A chapter of an exam: a group of the tree, with its sections. */
	static class Chapter {
		String id;
		String name;
		final List<Section> sections = new ArrayList<Section>();
	}

	/** A section (sub-chapter): the question set a chapter practice draws from. */
	static class Section {
		String id;
		String name;
		final List<String> questions = new ArrayList<String>();
	}

	private final StandInServer server;
	/** exam id -> its chapters, in file order. */
	private final Map<String, List<Chapter>> chapters = new LinkedHashMap<String, List<Chapter>>();
	private final Map<String, Section> sections = new LinkedHashMap<String, Section>();
	/** The exam id of each section. */
	private final Map<String, String> sectionExam = new LinkedHashMap<String, String>();
	private final Map<String, Item> questions = new LinkedHashMap<String, Item>();
	/** The ids handed out for random practices (a chapter practice's id is its section's). */
	private final Set<String> randomSets = ConcurrentHashMap.newKeySet();
	private final AtomicInteger randomCount = new AtomicInteger();
	/** The error reports sent as <errorcorrection> (they name no question): each text, in the order they came. */
	final List<String> corrections = new CopyOnWriteArrayList<String>();

	Practice(StandInServer server) {
		this.server = server;
		for (Paper paper : server.seed.papers.values()) {
			for (Item q : paper.questions) {
				questions.put(q.id, q);
			}
		}
		try {
			loadChapters(new File(System.getProperty("standin.data", "stubs/server/data"), "practice.xml"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.getData("6", (pageXml, whereXml) -> chapterTree(whereXml));
		server.getData("4", this::questionsOrCorrection);
		server.getData("14", (pageXml, whereXml) -> dashboard(whereXml));
		server.getData("17", this::questionSets);
		server.getData("10", this::records);
		server.getData("46", (pageXml, whereXml) -> paperResults(whereXml));
		server.url("/examapp.jsp", "ac", "myMnkc", this::mockList);
	}

	private void loadChapters(File file) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		NodeList exams = root.getElementsByTagName("exam");
		for (int i = 0; i < exams.getLength(); i++) {
			Element exam = (Element) exams.item(i);
			List<Chapter> list = new ArrayList<Chapter>();
			NodeList cs = exam.getElementsByTagName("chapter");
			for (int j = 0; j < cs.getLength(); j++) {
				Element c = (Element) cs.item(j);
				Chapter chapter = new Chapter();
				chapter.id = c.getAttribute("id");
				chapter.name = c.getAttribute("name");
				NodeList ss = c.getElementsByTagName("section");
				for (int k = 0; k < ss.getLength(); k++) {
					Element s = (Element) ss.item(k);
					Section section = new Section();
					section.id = s.getAttribute("id");
					section.name = s.getAttribute("name");
					for (String id : s.getAttribute("questions").trim().split("\\s+")) {
						if (!id.isEmpty()) {
							section.questions.add(id);
						}
					}
					chapter.sections.add(section);
					sections.put(section.id, section);
					sectionExam.put(section.id, exam.getAttribute("id"));
				}
				list.add(chapter);
			}
			chapters.put(exam.getAttribute("id"), list);
		}
	}

	/** Answers given and answered right: {answered, correct}. */
	private static class Tally {
		int answered;
		int correct;

		void add(Tally t) {
			answered += t.answered;
			correct += t.correct;
		}
	}

	/** The user's answers (every card handed in, blank answers left out) to the questions of the set. */
	private Tally tally(String userId, Set<String> questionIds) {
		Tally t = new Tally();
		for (Answers.Card card : server.answers.cards(userId)) {
			add(t, card, questionIds);
		}
		return t;
	}

	private void add(Tally t, Answers.Card card, Set<String> questionIds) {
		for (Map.Entry<String, String> e : card.answers.entrySet()) {
			if (!e.getValue().isEmpty() && (questionIds == null || questionIds.contains(e.getKey()))) {
				t.answered++;
				t.correct += right(e.getKey(), e.getValue()) ? 1 : 0;
			}
		}
	}

	private boolean right(String questionId, String answer) {
		Item q = questions.get(questionId);
		return q != null && q.answer.equals(answer);
	}

	/**
	 * fT 6: the chapter tree of the exam (whereXml <userId/><type/><ExamContentsID/>) for CasualexamActivity:
	 * the groups, "&", the sections, each a document of <ds> rows: questionsSortId, depth (a section's depth is its
	 * group's depth, the group's id and ","), questionsName, questionNum (questions in it), totalNum (the user's
	 * answers to them) and CorrectNum (of which right); a group sums its sections.
	 */
	private String chapterTree(String whereXml) {
		String userId = XmlText.field(whereXml, "userId");
		List<Chapter> list = chapters.get(XmlText.field(whereXml, "ExamContentsID"));
		if (list == null) {
			list = Collections.emptyList();
		}
		StringBuilder groups = new StringBuilder("<NewDataSet>");
		StringBuilder children = new StringBuilder("<NewDataSet>");
		for (Chapter chapter : list) {
			Tally sum = new Tally();
			int questionNum = 0;
			for (Section section : chapter.sections) {
				Tally t = tally(userId, new HashSet<String>(section.questions));
				sum.add(t);
				questionNum += section.questions.size();
				treeRow(children, section.id, "0," + chapter.id + ",", section.name, section.questions.size(), t);
			}
			treeRow(groups, chapter.id, "0,", chapter.name, questionNum, sum);
		}
		return groups.append("</NewDataSet>&").append(children).append("</NewDataSet>").toString();
	}

	private static void treeRow(StringBuilder sb, String id, String depth, String name, int questionNum, Tally t) {
		sb.append("<ds>");
		XmlText.put(sb, "questionsSortId", id);
		XmlText.put(sb, "depth", depth);
		XmlText.put(sb, "questionsName", name);
		XmlText.put(sb, "questionNum", String.valueOf(questionNum));
		XmlText.put(sb, "totalNum", String.valueOf(t.answered));
		XmlText.put(sb, "CorrectNum", String.valueOf(t.correct));
		sb.append("</ds>");
	}

	/**
	 * fT 4: an error report (<errorcorrection><table><content/>) is kept ("1"); otherwise the questions of a
	 * practice (<data><questionsSortId/><UserId/><questionstype/>[<ExamContentsID/>]): the first questions of the
	 * section questionsSortId names (chapter practice; the practice's id is the section's), or else questions
	 * drawn at random from the exams ExamContentsID lists (all exams of the user's major when it lists none; the
	 * practice gets a new id). As many as pageXml's pageSize, or DEFAULT_COUNT when pageXml is no page. Answer:
	 * the questions, "\u3315", the practice's id. ExamActivity (pageXml a page) reads the rows with parseTest: only
	 * the options there are, parent fields only for a scenario; the older screens (pageXml "1") read them with
	 * parse: all ten options, "." for none, and "." for no scenario.
	 */
	private String questionsOrCorrection(String pageXml, String whereXml) {
		if (whereXml.contains("<errorcorrection>")) {
			corrections.add(XmlText.field(whereXml, "content"));
			return "1";
		}
		boolean page = pageXml.trim().startsWith("<");
		int count = page ? number(XmlText.field(pageXml, "pageSize")) : DEFAULT_COUNT;
		Section section = sections.get(XmlText.field(whereXml, "questionsSortId"));
		List<String> pool;
		String examId;
		if (section != null) {
			pool = section.questions;
			examId = section.id;
		} else {
			pool = new ArrayList<String>();
			// each listed exam once: the app lists an exam once per product the user bought of it
			for (String id : new HashSet<String>(Arrays.asList(XmlText.field(whereXml, "ExamContentsID").split(",")))) {
				Paper paper = server.seed.papers.get(id.trim());
				if (paper != null) {
					for (Item q : paper.questions) {
						pool.add(q.id);
					}
				}
			}
			if (pool.isEmpty()) {
				String medicineType = medicineType(XmlText.field(whereXml, "questionstype"));
				for (Paper paper : server.seed.papers.values()) {
					if (medicineType == null || medicineType.equals(paper.medicineType)) {
						for (Item q : paper.questions) {
							pool.add(q.id);
						}
					}
				}
			}
			Collections.shuffle(pool);
			examId = "SJ" + randomCount.incrementAndGet();
			randomSets.add(examId);
		}
		StringBuilder sb = new StringBuilder("<NewDataSet>");
		for (int i = 0; i < Math.min(count, pool.size()); i++) {
			Item q = questions.get(pool.get(i));
			sb.append("<ds>");
			practiceRow(sb, q, i + 1, page);
			sb.append("</ds>");
		}
		return sb.append("</NewDataSet>\u3315").append(examId).toString();
	}

	private void practiceRow(StringBuilder sb, Item q, int order, boolean parseTest) {
		boolean scene = q.scene != null;
		XmlText.put(sb, "Orderss", String.valueOf(order));
		XmlText.put(sb, "questionsId", q.id);
		XmlText.put(sb, "questionsSortType", q.sort);
		XmlText.put(sb, "questionsSortName", q.sort);
		XmlText.put(sb, "baseType", q.base);
		if (scene || !parseTest) {
			XmlText.put(sb, "parentType", scene ? q.sceneType : ".");
		}
		XmlText.put(sb, "episteme", q.knowledge);
		XmlText.put(sb, "difficulty", q.difficulty);
		XmlText.put(sb, "point", q.point);
		XmlText.put(sb, "questionsContent", q.content);
		if (scene || !parseTest) {
			XmlText.put(sb, "parentContent", scene ? q.scene : ".");
		}
		for (int i = 0; i < (parseTest ? q.options.size() : OPTION_KEYS.length); i++) {
			XmlText.put(sb, "selectKey" + OPTION_KEYS[i], i < q.options.size() ? q.options.get(i) : ".");
		}
		XmlText.put(sb, "correctKey", q.answer);
		XmlText.put(sb, "analyes", q.analysis);
		if (parseTest) {
			XmlText.put(sb, "zsPoint", q.score);
			XmlText.put(sb, "examInfoType", scene ? "情景类" : "普通类");
			XmlText.put(sb, "examtype", q.sort);
		}
	}

	/** The medicinetype of the papers of a major (the app's yaoType: 0 西药, 1 中药); null for none chosen. */
	private static String medicineType(String yaoType) {
		return "0".equals(yaoType) ? "1" : "1".equals(yaoType) ? "2" : null;
	}

	/** The ids of the questions of the exams (comma-joined ids; every paper when it names none). */
	private Set<String> examQuestions(String examIds) {
		Set<String> ids = new HashSet<String>();
		for (String id : examIds.split(",")) {
			Paper paper = server.seed.papers.get(id.trim());
			if (paper != null) {
				for (Item q : paper.questions) {
					ids.add(q.id);
				}
			}
		}
		return ids.isEmpty() ? new HashSet<String>(questions.keySet()) : ids;
	}

	/**
	 * fT 14: the practice dashboard (whereXml <UserId/><questionstype/><ExamContentsID/>, the user's exams) as one
	 * <Table>: PracticeDays (days on which the user handed in answers), Total (answers given to the exams'
	 * questions), Complete and Correct (of which right), TotalQuestions (questions of the exams) and Ranking (the
	 * user's place among everyone who answered, by right answers).
	 */
	private String dashboard(String whereXml) {
		String userId = XmlText.field(whereXml, "UserId");
		Set<String> bank = examQuestions(XmlText.field(whereXml, "ExamContentsID"));
		Tally mine = tally(userId, bank);
		Set<String> days = new HashSet<String>();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (Answers.Card card : server.answers.cards(userId)) {
			days.add(day.format(new Date(card.handedIn)));
		}
		int rank = 1;
		for (String other : server.answers.users()) {
			if (!other.equals(userId) && tally(other, bank).correct > mine.correct) {
				rank++;
			}
		}
		StringBuilder sb = new StringBuilder("<NewDataSet><Table>");
		XmlText.put(sb, "PracticeDays", String.valueOf(days.size()));
		XmlText.put(sb, "Ranking", String.valueOf(rank));
		XmlText.put(sb, "Correct", String.valueOf(mine.correct));
		XmlText.put(sb, "Complete", String.valueOf(mine.correct));
		XmlText.put(sb, "Total", String.valueOf(mine.answered));
		XmlText.put(sb, "TotalQuestions", String.valueOf(bank.size()));
		return sb.append("</Table></NewDataSet>").toString();
	}

	/**
	 * fT 17: the chapter question sets of the user's major (whereXml <userId/><type/>), a page of them (pageXml
	 * pageIndex from 0, pageSize), each a <ds>: chapterdetailedId (the section, whose practices these are),
	 * questionsName, correctNum (the user's right answers in it), peoplenum (practices of it handed in),
	 * peopleCount (people who handed them in) and avgnum (their average accuracy, in %).
	 */
	private String questionSets(String pageXml, String whereXml) {
		String userId = XmlText.field(whereXml, "userId");
		String medicineType = medicineType(XmlText.field(whereXml, "type"));
		List<Section> list = new ArrayList<Section>();
		for (Map.Entry<String, Section> e : sections.entrySet()) {
			Paper paper = server.seed.papers.get(sectionExam.get(e.getKey()));
			if (medicineType == null || paper != null && medicineType.equals(paper.medicineType)) {
				list.add(e.getValue());
			}
		}
		StringBuilder sb = new StringBuilder("<NewDataSet>");
		for (Section section : page(list, pageXml)) {
			Set<String> ids = new HashSet<String>(section.questions);
			Set<String> people = new HashSet<String>();
			Tally all = new Tally();
			int practices = 0;
			for (String user : server.answers.users()) {
				for (Answers.Card card : server.answers.cards(user)) {
					if (card.examId.equals(section.id)) {
						practices++;
						people.add(user);
						add(all, card, ids);
					}
				}
			}
			sb.append("<ds>");
			XmlText.put(sb, "chapterdetailedId", section.id);
			XmlText.put(sb, "questionsName", section.name);
			XmlText.put(sb, "correctNum", String.valueOf(tally(userId, ids).correct));
			XmlText.put(sb, "peoplenum", String.valueOf(practices));
			XmlText.put(sb, "peopleCount", String.valueOf(people.size()));
			XmlText.put(sb, "avgnum", String.valueOf(all.answered == 0 ? 0 : all.correct * 100 / all.answered));
			sb.append("</ds>");
		}
		return sb.append("</NewDataSet>").toString();
	}

	/**
	 * fT 10: the user's practice records, newest first (whereXml <data><QuestionsType/><CreateTime/><UserId/>: 0
	 * chapter practice, 1 random practice; CreateTime a day "y.M.d", anything else for every day), a page of them
	 * (pageXml pageIndex from 0, pageSize), each a <ds>: RowNum, Total (questions), Correct, Percentage, examId.
	 */
	private String records(String pageXml, String whereXml) {
		String userId = XmlText.field(whereXml, "UserId");
		boolean chapter = "0".equals(XmlText.field(whereXml, "QuestionsType"));
		Calendar day = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("y.M.d");
			format.setLenient(false);
			day = Calendar.getInstance();
			day.setTime(format.parse(XmlText.field(whereXml, "CreateTime")));
		} catch (Exception e) {
			day = null;
		}
		List<Answers.Card> list = new ArrayList<Answers.Card>();
		for (Answers.Card card : server.answers.cards(userId)) {
			if (chapter ? sections.containsKey(card.examId) : randomSets.contains(card.examId)) {
				Calendar at = Calendar.getInstance();
				at.setTimeInMillis(card.handedIn);
				if (day == null || at.get(Calendar.YEAR) == day.get(Calendar.YEAR)
						&& at.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
					list.add(0, card);
				}
			}
		}
		int row = number(XmlText.field(pageXml, "pageIndex")) * number(XmlText.field(pageXml, "pageSize"));
		StringBuilder sb = new StringBuilder("<NewDataSet>");
		for (Answers.Card card : page(list, pageXml)) {
			Tally t = new Tally();
			add(t, card, null);
			int total = card.answers.size();
			sb.append("<ds>");
			XmlText.put(sb, "RowNum", String.valueOf(++row));
			XmlText.put(sb, "Total", String.valueOf(total));
			XmlText.put(sb, "Correct", String.valueOf(t.correct));
			XmlText.put(sb, "Percentage", (total == 0 ? 0 : t.correct * 100 / total) + "%");
			XmlText.put(sb, "examId", card.examId);
			sb.append("</ds>");
		}
		return sb.append("</NewDataSet>").toString();
	}

	/** The page pageXml names (pageIndex from 0, pageSize) of the list. */
	private static <T> List<T> page(List<T> list, String pageXml) {
		int size = number(XmlText.field(pageXml, "pageSize"));
		int from = number(XmlText.field(pageXml, "pageIndex")) * size;
		return from >= list.size() || size <= 0 ? Collections.<T>emptyList()
				: list.subList(from, Math.min(list.size(), from + size));
	}

	/**
	 * examapp.jsp?ac=myMnkc&ssoToken=: the mock exams of the user's major (every paper before a major is chosen),
	 * a <course> per kind with its <endTime> and an <asset> per paper (title, director = the paper's id), for
	 * PullPraserService.parse11; empty without a valid session.
	 */
	private Reply mockList(Request request) {
		Accounts.User user = server.accounts.bySealedToken(request.param("ssoToken"));
		if (user == null) {
			return Reply.xml("");
		}
		String medicineType = medicineType(user.yaoType);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuilder sb = new StringBuilder("<data><courses>");
		String[][] kinds = { { "1", "西药模拟考场", "180" }, { "2", "中药模拟考场", "365" } };
		for (String[] kind : kinds) {
			if (medicineType != null && !medicineType.equals(kind[0])) {
				continue;
			}
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DAY_OF_YEAR, Integer.parseInt(kind[2]));
			sb.append("<course>");
			XmlText.put(sb, "title", kind[1]);
			XmlText.put(sb, "endTime", format.format(end.getTime()));
			sb.append("<Assets>");
			for (Paper paper : server.seed.papers.values()) {
				if (kind[0].equals(paper.medicineType)) {
					sb.append("<asset>");
					XmlText.put(sb, "title", paper.name);
					XmlText.put(sb, "director", paper.id);
					sb.append("</asset>");
				}
			}
			sb.append("</Assets></course>");
		}
		return Reply.xml(sb.append("</courses></data>").toString());
	}

	/**
	 * fT 46: per paper (whereXml <examId>id1,id2</examId><userId/>) a <ds>: examId, point (the user's score on
	 * the last card handed in: the points of the questions answered right), peopleCount (people who handed it in)
	 * and Ranking (the user's place among them by score; 0 when the user has not handed it in).
	 */
	private String paperResults(String whereXml) {
		String userId = XmlText.field(whereXml, "userId");
		StringBuilder sb = new StringBuilder("<NewDataSet>");
		for (String examId : XmlText.field(whereXml, "examId").split(",")) {
			if (!server.seed.papers.containsKey(examId)) {
				continue;
			}
			List<Answers.Card> last = server.answers.lastCards(examId);
			Answers.Card mine = server.answers.lastCard(userId, examId);
			double point = mine == null ? 0 : score(mine);
			int rank = mine == null ? 0 : 1;
			for (Answers.Card card : last) {
				if (mine != null && !card.userId.equals(userId) && score(card) > point) {
					rank++;
				}
			}
			sb.append("<ds>");
			XmlText.put(sb, "examId", examId);
			XmlText.put(sb, "Ranking", String.valueOf(rank));
			XmlText.put(sb, "peopleCount", String.valueOf(last.size()));
			XmlText.put(sb, "point", String.valueOf(point));
			sb.append("</ds>");
		}
		return sb.append("</NewDataSet>").toString();
	}

	private double score(Answers.Card card) {
		double sum = 0;
		for (Map.Entry<String, String> e : card.answers.entrySet()) {
			if (right(e.getKey(), e.getValue())) {
				sum += Double.parseDouble(questions.get(e.getKey()).score);
			}
		}
		return sum;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
