/* Stand-in backend for the tests and the start command: the seed data it answers from, read at start
 * from the folder named by the system property standin.data (default stubs/server/data). */
package server;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SeedData {

	/** An exam paper. */
	public static class Paper {
		public String id;
		public String name;
		/** 1 西药, 2 中药. */
		public String medicineType;
		public final List<Item> questions = new ArrayList<Item>();
	}

	/** A question as questions.xml describes it. */
	public static class Item {
		public String id;
		public String sort;
		public String base;
		public String score;
		public String knowledge;
		public String point;
		public String difficulty;
		public String content;
		/** Label and text of the scenario of a 情景类 question; null otherwise. */
		public String sceneType;
		public String scene;
		public final List<String> options = new ArrayList<String>();
		public String answer;
		public String analysis;
	}

	/** Papers by exam id, in file order. */
	public final Map<String, Paper> papers = new LinkedHashMap<String, Paper>();

	public static SeedData load(File dir) throws Exception {
		SeedData seed = new SeedData();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(dir, "questions.xml")).getDocumentElement();
		for (Element e : children(root, "exam")) {
			Paper paper = new Paper();
			paper.id = e.getAttribute("id");
			paper.name = e.getAttribute("name");
			paper.medicineType = e.getAttribute("medicinetype");
			for (Element q : children(e, "question")) {
				Item item = new Item();
				item.id = q.getAttribute("id");
				item.sort = q.getAttribute("sort");
				item.base = q.getAttribute("base");
				item.score = q.getAttribute("score");
				item.knowledge = q.getAttribute("knowledge");
				item.point = q.getAttribute("point");
				item.difficulty = q.getAttribute("difficulty");
				item.content = text(q, "content");
				item.scene = text(q, "scene");
				if (item.scene != null) {
					item.sceneType = children(q, "scene").get(0).getAttribute("type");
				}
				for (Element o : children(q, "option")) {
					item.options.add(o.getTextContent().trim());
				}
				item.answer = text(q, "answer");
				item.analysis = text(q, "analysis");
				paper.questions.add(item);
			}
			seed.papers.put(paper.id, paper);
		}
		return seed;
	}

	/** The child elements of parent named name. */
	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static String text(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0).getTextContent().trim();
	}
}
