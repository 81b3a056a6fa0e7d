/* Stand-in backend for the tests and the start command: news channels and articles. getContent.jspx lists a
 * channel's articles as <item>s, newest first; each article has a small page (its contentHtmlUrl, opened on the
 * content host), all from data/news.xml. Its thumbnail (titleImg, on the media host) is one of Media's images. */
package server;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class News {

	/** An article as news.xml describes it. */
	static class Article {
		String id;
		String channelId;
		String channelName;
		String title;
		String description;
		String body;
		String author;
		String praise;
		String pubDate;

		String pagePath() {
			return "/news/" + channelId + "/" + id + ".shtml";
		}

		String imagePath() {
			return "/news/img/" + id + ".png";
		}
	}

	private final StandInServer server;

	News(StandInServer server) {
		this.server = server;
		try {
			load(new File(System.getProperty("standin.data", "stubs/server/data"), "news.xml"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void load(File file) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		for (Element c : SeedData.children(root, "channel")) {
			final List<Article> articles = new ArrayList<Article>();
			for (Element e : SeedData.children(c, "article")) {
				final Article a = new Article();
				a.id = e.getAttribute("id");
				a.channelId = c.getAttribute("id");
				a.channelName = c.getAttribute("name");
				a.pubDate = e.getAttribute("pubDate");
				a.praise = e.getAttribute("praise");
				a.author = e.getAttribute("author");
				a.title = text(e, "title");
				a.description = text(e, "description");
				a.body = text(e, "body");
				articles.add(a);
				server.url(a.pagePath(), null, null, request -> page(a));
			}
			server.url("/getContent.jspx", "channelId", c.getAttribute("id"), request -> list(articles));
		}
	}

	/** The channel's list, newest first, with every child the app's rows and detail intents read. */
	private StandInServer.Reply list(List<Article> articles) {
		List<Article> sorted = new ArrayList<Article>(articles);
		sorted.sort((x, y) -> y.pubDate.compareTo(x.pubDate));
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n");
		for (Article a : sorted) {
			sb.append("\t<item>");
			XmlText.put(sb, "id", a.id);
			XmlText.put(sb, "categoryId", a.channelId);
			XmlText.put(sb, "categoryName", a.channelName);
			XmlText.put(sb, "title", a.title);
			XmlText.put(sb, "description", a.description);
			XmlText.put(sb, "contentHtmlUrl", a.pagePath());
			XmlText.put(sb, "Author", a.author);
			XmlText.put(sb, "praise", a.praise);
			XmlText.put(sb, "titleImg", a.imagePath());
			XmlText.put(sb, "pubDate", a.pubDate);
			sb.append("</item>\n");
		}
		return StandInServer.Reply.xml(sb.append("</root>\n").toString());
	}

	private static StandInServer.Reply page(Article a) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>");
		sb.append(XmlText.escape(a.title)).append("</title></head><body>\n<h1>").append(XmlText.escape(a.title))
				.append("</h1>\n<p>").append(XmlText.escape(a.author)).append(' ').append(XmlText.escape(a.pubDate))
				.append("</p>\n");
		for (String line : a.body.split("\n")) {
			sb.append("<p>").append(XmlText.escape(line.trim())).append("</p>\n");
		}
		return new StandInServer.Reply(200, "text/html; charset=utf-8", sb.append("</body></html>\n").toString());
	}

	private static String text(Element parent, String name) {
		List<Element> found = SeedData.children(parent, name);
		return found.isEmpty() ? "" : found.get(0).getTextContent().trim();
	}
}
