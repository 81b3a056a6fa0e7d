/* Stand-in backend for the tests and the start command: courses, chapters, assets, video addresses and the
 * course area's articles (the 开心头条 headline and the catalogue banner), from data/courses.xml. A user owns
 * every course of the major he chose; an expired course keeps its card but hands out no videos. */
package server;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import com.example.kxyaoshi.util.AESHelper;

import server.StandInServer.Reply;
import server.StandInServer.Request;

public class Courses {

	/** The channel of the 开心头条 headline (getContent.jspx) and of the catalogue banner (getYKLCarousel.jspx). */
	static final String HEADLINE = "1553";
	static final String BANNER = "1480";

	/** A course of the seed. */
	public static class Course {
		public String id;
		/** 0 西药, 1 中药 (a user's yaoType). */
		public String major;
		public String examId;
		/** "yyyy-MM-dd HH:mm:ss" */
		public String endTime;
		String img;
		String teacher;
		public String name;
		String fullname;
		String zhibo;
		String lubo;
		String info;
		final List<ClassType> classTypes = new ArrayList<ClassType>();

		/** Valid through the day of its endTime. */
		public boolean valid() {
			return !LocalDate.parse(endTime.substring(0, 10)).isBefore(LocalDate.now());
		}

		List<Asset> assets() {
			List<Asset> all = new ArrayList<Asset>();
			for (ClassType t : classTypes) {
				all.addAll(t.assets);
			}
			return all;
		}
	}

	static class ClassType {
		String id;
		String goodsId;
		String name;
		String start;
		final List<Asset> assets = new ArrayList<Asset>();
	}

	/** A video of a course. */
	static class Asset {
		String id;
		String title;
		/** "mm:ss" */
		String duration;
		/** The paper of its after-class practice, or "". */
		String practice;
	}

	static class Article {
		String id;
		String channel;
		String pubDate;
		String praise;
		String title;
		String body;

		String pagePath() {
			return "/kaixin/" + id + ".shtml";
		}

		String imagePath() {
			return "/kaixin/img/" + id + ".png";
		}
	}

	private final StandInServer server;
	private final List<Course> courses = new ArrayList<Course>();
	private final List<Article> articles = new ArrayList<Article>();

	Courses(StandInServer server) {
		this.server = server;
		try {
			load(new File(System.getProperty("standin.data", "stubs/server/data"), "courses.xml"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.url("/kxys_app.jsp", "ac", "kxysCourses", this::myCourses);
		server.url("/kxys_app.jsp", "ac", "kxysVideos", this::videos);
		server.url("/examapp.jsp", "ac", "myCourses2015", this::catalogue);
		server.url("/getContent.jspx", "channelId", HEADLINE, request -> headlines());
		server.url("/getYKLCarousel.jspx", "channelId", BANNER, request -> banner());
		server.url("/getYklVideoUrl.jspx", null, null, this::videoUrl);
		server.getData("3", (pageXml, whereXml) -> chapterFiles(whereXml));
		for (Article a : articles) {
			server.url(a.pagePath(), null, null, request -> page(a));
		}
	}

	/** The address of an asset's video, which Media serves (with Range). */
	public static String videoUrl(String assetId) {
		return "http://media.example/video/" + assetId + ".mp4";
	}

	/** The courses the user owns: those of the major he chose; none before he chooses one. */
	public List<Course> owned(Accounts.User user) {
		List<Course> list = new ArrayList<Course>();
		for (Course c : courses) {
			if (user != null && c.major.equals(user.yaoType)) {
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * The user of the ssoToken the app sends: the AES of its token, or (the chapter screen) of the token with
	 * ",courseId:<id>}" spliced in before its first "}".
	 */
	private Accounts.User user(String sealed) {
		String token = new AESHelper().decrypt(sealed);
		int splice = token.lastIndexOf(",courseId:");
		if (splice >= 0) {
			token = token.substring(0, splice) + "}";
		}
		return server.accounts.byToken(token);
	}

	/**
	 * kxys_app.jsp?ac=kxysCourses: days to the exam, the member flag (1 while the user holds a valid course) and
	 * the cards of his courses, for XmlUtil.parseLastDayTime and parseMyCourse; empty without a session.
	 */
	private Reply myCourses(Request request) {
		Accounts.User user = user(request.param("ssoToken"));
		if (user == null) {
			return Reply.xml("");
		}
		List<Course> owned = owned(user);
		boolean member = false;
		for (Course c : owned) {
			member |= c.valid();
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>");
		XmlText.put(sb, "lastDay", String.valueOf(Accounts.examDays()));
		XmlText.put(sb, "isHy", member ? "1" : "0");
		sb.append("<courses>\n");
		for (Course c : owned) {
			sb.append("<course>");
			XmlText.put(sb, "courseDirection", "0".equals(c.major) ? "西药" : "中药");
			XmlText.put(sb, "courseName", c.name);
			XmlText.put(sb, "courseId", c.id);
			XmlText.put(sb, "courseImg", "http://img.example" + c.img);
			XmlText.put(sb, "fullname", c.fullname);
			XmlText.put(sb, "teacher", c.teacher);
			XmlText.put(sb, "endTime", c.endTime.substring(0, 10));
			XmlText.put(sb, "videoVersion", "1");
			XmlText.put(sb, "examVersion", "1");
			XmlText.put(sb, "zhiboDesc", c.zhibo);
			XmlText.put(sb, "luboDesc", c.lubo);
			sb.append("</course>\n");
		}
		return Reply.xml(sb.append("</courses></data>\n").toString());
	}

	/**
	 * kxys_app.jsp?ac=kxysVideos&courseId=: the intro, and for an owned valid course its class types with their
	 * assets (videoType last: XmlUtil.parseAssets needs it) and the CDN list; empty without a session or for a
	 * course he does not own.
	 */
	private Reply videos(Request request) {
		Accounts.User user = user(request.param("ssoToken"));
		Course course = null;
		for (Course c : owned(user)) {
			if (c.id.equals(request.param("courseId"))) {
				course = c;
			}
		}
		if (course == null) {
			return Reply.xml("");
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<course>");
		XmlText.put(sb, "courseInfo", course.info);
		sb.append("\n<classTypes>\n");
		for (ClassType t : course.valid() ? course.classTypes : new ArrayList<ClassType>()) {
			sb.append("<classType>");
			XmlText.put(sb, "goodsId", t.goodsId);
			XmlText.put(sb, "classId", t.id);
			XmlText.put(sb, "className", t.name);
			XmlText.put(sb, "classStartTime", t.start);
			XmlText.put(sb, "endTime", course.endTime);
			for (Asset a : t.assets) {
				sb.append("\n<asset>");
				XmlText.put(sb, "id", a.id);
				XmlText.put(sb, "title", a.title);
				XmlText.put(sb, "author", course.teacher);
				XmlText.put(sb, "mediaPath", videoUrl(a.id));
				XmlText.put(sb, "director", a.practice);
				XmlText.put(sb, "cloudid", a.id);
				XmlText.put(sb, "videoType", a.duration);
				sb.append("</asset>");
			}
			sb.append("</classType>\n");
		}
		sb.append("</classTypes>\n<cdns><cdn defaul=\"1\" coded=\"0\" url=\"http://media.example/\"/></cdns>\n");
		return Reply.xml(sb.append("</course>\n").toString());
	}

	/**
	 * GetData fT 3 (the older chapter screen): whereXml is the user's token with ",courseId:<id>}" spliced in; the
	 * videos of that course, if he owns it and it is valid, as <videofile> rows; "" otherwise.
	 */
	private String chapterFiles(String whereXml) {
		Matcher m = Pattern.compile(",courseId:([^,}]*)").matcher(whereXml);
		Accounts.User user = server.accounts.byToken(whereXml);
		StringBuilder sb = new StringBuilder();
		for (Course c : owned(user)) {
			if (m.find(0) && c.id.equals(m.group(1)) && c.valid()) {
				for (Asset a : c.assets()) {
					sb.append("<videofile>");
					XmlText.put(sb, "fileId", a.id);
					XmlText.put(sb, "fileName", a.title);
					XmlText.put(sb, "fileTime", a.duration);
					XmlText.put(sb, "fileUrl", videoUrl(a.id));
					sb.append("</videofile>");
				}
			}
		}
		return sb.length() == 0 ? "" : "<videofiles>" + sb + "</videofiles>";
	}

	/**
	 * examapp.jsp?ac=myCourses2015: every course the user owns in the one shape that the catalogue, chapter,
	 * exam-id and home parsers all read (survey-8 §5.5): endTime first; in <content> the <Assets> (no text
	 * between the assets, and none for an expired course) before <id>. Empty without a session.
	 */
	private Reply catalogue(Request request) {
		Accounts.User user = user(request.param("ssoToken"));
		if (user == null) {
			return Reply.xml("");
		}
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<courses>\n");
		for (Course c : owned(user)) {
			sb.append("<course>");
			XmlText.put(sb, "endTime", c.endTime);
			sb.append("<content>");
			int seconds = 0;
			for (Asset a : c.assets()) {
				String[] mmss = a.duration.split(":");
				seconds += Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
			}
			if (c.valid()) {
				sb.append("<Assets>");
				for (Asset a : c.assets()) {
					sb.append("<asset id=\"").append(a.id).append("\">");
					XmlText.put(sb, "fileId", a.id);
					XmlText.put(sb, "title", a.title);
					XmlText.put(sb, "videoType", a.duration);
					XmlText.put(sb, "mediaPath", videoUrl(a.id));
					XmlText.put(sb, "director", a.practice);
					sb.append("</asset>");
				}
				sb.append("</Assets>");
			}
			XmlText.put(sb, "id", c.id);
			XmlText.put(sb, "examId", c.examId);
			XmlText.put(sb, "title", c.name);
			XmlText.put(sb, "time", String.valueOf(seconds));
			XmlText.put(sb, "titleImg", "http://img.example" + c.img);
			XmlText.put(sb, "description", c.info);
			XmlText.put(sb, "author", c.teacher);
			XmlText.put(sb, "shortTitle", String.valueOf(c.assets().size()));
			sb.append("</content></course>\n");
		}
		return Reply.xml(sb.append("</courses>\n").toString());
	}

	/** getContent.jspx?channelId=1553: the headlines, newest first (XmlUtil.parseFirstHeadXml reads the first). */
	private Reply headlines() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n");
		for (Article a : channel(HEADLINE)) {
			sb.append("<item>");
			XmlText.put(sb, "id", a.id);
			XmlText.put(sb, "title", a.title);
			XmlText.put(sb, "contentShtmlUrl", a.pagePath());
			XmlText.put(sb, "pubDate", a.pubDate);
			sb.append("</item>\n");
		}
		return Reply.xml(sb.append("</root>\n").toString());
	}

	/** getYKLCarousel.jspx?channelId=1480: the banner's items, newest first, with what a tap opens. */
	private Reply banner() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root>\n");
		for (Article a : channel(BANNER)) {
			sb.append("<item>");
			XmlText.put(sb, "id", a.id);
			XmlText.put(sb, "title", a.title);
			XmlText.put(sb, "contentHtmlUrl", a.pagePath());
			XmlText.put(sb, "titleImg", a.imagePath());
			XmlText.put(sb, "praise", a.praise);
			XmlText.put(sb, "pubDate", a.pubDate);
			sb.append("</item>\n");
		}
		return Reply.xml(sb.append("</root>\n").toString());
	}

	/** getYklVideoUrl.jspx?id=<cloudid>: the whole body is the asset's video address; "" for an unknown id. */
	private Reply videoUrl(Request request) {
		for (Course c : courses) {
			for (Asset a : c.assets()) {
				if (a.id.equals(request.param("id"))) {
					return Reply.text(videoUrl(a.id));
				}
			}
		}
		return Reply.text("");
	}

	private static Reply page(Article a) {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>");
		sb.append(XmlText.escape(a.title)).append("</title></head><body>\n<h1>").append(XmlText.escape(a.title))
				.append("</h1>\n<p>").append(XmlText.escape(a.pubDate)).append("</p>\n<p>")
				.append(XmlText.escape(a.body)).append("</p>\n");
		return new Reply(200, "text/html; charset=utf-8", sb.append("</body></html>\n").toString());
	}

	private List<Article> channel(String channel) {
		List<Article> list = new ArrayList<Article>();
		for (Article a : articles) {
			if (a.channel.equals(channel)) {
				list.add(a);
			}
		}
		list.sort((x, y) -> y.pubDate.compareTo(x.pubDate));
		return list;
	}

	private void load(File file) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		for (Element e : SeedData.children(root, "course")) {
			Course c = new Course();
			c.id = e.getAttribute("id");
			c.major = e.getAttribute("major");
			c.examId = e.getAttribute("examId");
			c.endTime = e.getAttribute("endTime");
			c.img = e.getAttribute("img");
			c.teacher = e.getAttribute("teacher");
			c.name = text(e, "name");
			c.fullname = text(e, "fullname");
			c.zhibo = text(e, "zhibo");
			c.lubo = text(e, "lubo");
			c.info = text(e, "info");
			for (Element t : SeedData.children(e, "classType")) {
				ClassType type = new ClassType();
				type.id = t.getAttribute("id");
				type.goodsId = t.getAttribute("goodsId");
				type.name = t.getAttribute("name");
				type.start = t.getAttribute("start");
				for (Element v : SeedData.children(t, "asset")) {
					Asset a = new Asset();
					a.id = v.getAttribute("id");
					a.duration = v.getAttribute("duration");
					a.practice = v.getAttribute("practice");
					a.title = v.getTextContent().trim();
					type.assets.add(a);
				}
				c.classTypes.add(type);
			}
			courses.add(c);
		}
		for (Element e : SeedData.children(root, "article")) {
			Article a = new Article();
			a.id = e.getAttribute("id");
			a.channel = e.getAttribute("channel");
			a.pubDate = e.getAttribute("pubDate");
			a.praise = e.getAttribute("praise");
			a.title = e.getAttribute("title");
			a.body = e.getTextContent().trim();
			articles.add(a);
		}
	}

	private static String text(Element parent, String name) {
		List<Element> list = SeedData.children(parent, name);
		return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
	}
}
