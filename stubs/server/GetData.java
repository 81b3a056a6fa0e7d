/* Stand-in backend for the tests and the start command: the GetData service behind both transports,
 * one handler per funtionType, answering from the seed data and the state kept while it runs. */
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.SeedData.Item;
import server.SeedData.Paper;

public class GetData {

	private static final String[] OPTION_KEYS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };

	/** Answers the GetData requests of one funtionType; "" is the empty answer. */
	public interface Handler {
		String answer(String pageXml, String whereXml) throws Exception;
	}

	private final SeedData seed;
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

	public GetData(SeedData seed) {
		this.seed = seed;
		on("27", (pageXml, whereXml) -> paperQuestions(whereXml));
	}

	void on(String funtionType, Handler handler) {
		handlers.put(funtionType, handler);
	}

	/** The answer text; "" is the empty answer (sent as anyType{}), also for an unknown funtionType. */
	public String getData(String pageXml, String whereXml, String pageType, String funtionType, String dataType) {
		Handler handler = handlers.get(funtionType);
		if (handler == null) {
			return "";
		}
		try {
			return handler.answer(pageXml, whereXml);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * fT 27: the questions of one paper (whereXml <data><UserId/><ExamId/></data>) as <ds> rows for
	 * PullPraserService.parse and parseTest; "" for an unknown paper. The whole paper is sent whatever
	 * pageXml says: the app asks for page 1 only and shows every row it gets.
	 */
	private String paperQuestions(String whereXml) {
		Paper paper = seed.papers.get(XmlText.field(whereXml, "ExamId"));
		if (paper == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder("<NewDataSet>");
		int order = 1;
		for (Item q : paper.questions) {
			sb.append("<ds>");
			questionFields(sb, q, order++, paper);
			sb.append("</ds>");
		}
		return sb.append("</NewDataSet>").toString();
	}

	/**
	 * The fields of one question row. questionsContent and parentContent are never empty ("." stands
	 * for no scenario, as the app's screens expect), the options come before correctKey.
	 */
	private static void questionFields(StringBuilder sb, Item q, int order, Paper paper) {
		XmlText.put(sb, "Orderss", String.valueOf(order));
		XmlText.put(sb, "questionsId", q.id);
		XmlText.put(sb, "questionsSortType", q.sort);
		XmlText.put(sb, "questionsSortName", q.sort);
		XmlText.put(sb, "baseType", q.base);
		XmlText.put(sb, "parentType", q.scene == null ? "." : q.sceneType);
		XmlText.put(sb, "episteme", q.knowledge);
		XmlText.put(sb, "difficulty", q.difficulty);
		XmlText.put(sb, "point", q.point);
		XmlText.put(sb, "questionsContent", q.content);
		XmlText.put(sb, "parentContent", q.scene == null ? "." : q.scene);
		for (int i = 0; i < q.options.size(); i++) {
			XmlText.put(sb, "selectKey" + OPTION_KEYS[i], q.options.get(i));
		}
		XmlText.put(sb, "correctKey", q.answer);
		XmlText.put(sb, "analyes", q.analysis);
		XmlText.put(sb, "zsPoint", q.score);
		XmlText.put(sb, "examInfoType", q.scene == null ? "普通类" : "情景类");
		XmlText.put(sb, "examtype", paper.medicineType);
	}
}
