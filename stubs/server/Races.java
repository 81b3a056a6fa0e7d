/* Stand-in backend for the tests and the start command: online races: the sign-up page, the lists of races to
 * take and taken (with the server time), start, end, and the scores and ranks computed from the hand-ins. */
package server;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import server.Accounts.User;
import server.SeedData.Item;
import server.SeedData.Paper;
import server.StandInServer.Reply;
import server.StandInServer.Request;

public class Races {

	/** A race of races.xml, its times fixed when the stand-in starts. */
	static class Race {
		String id;
		String name;
		Paper paper;
		long start;
		long end;
	}

	/** A user's ticket for a race: given at sign-up, started by op mksks, ended by op mjsks with the score. */
	static class Ticket {
		final String number;
		final Race race;
		final String userId;
		long started;
		boolean ended;
		BigDecimal score;
		long seconds;

		Ticket(String number, Race race, String userId) {
			this.number = number;
			this.race = race;
			this.userId = userId;
		}
	}

	private final StandInServer server;
	private final Map<String, Race> races = new LinkedHashMap<String, Race>();
	private final Map<String, Ticket> tickets = new LinkedHashMap<String, Ticket>();

	Races(StandInServer server) {
		this.server = server;
		long now = System.currentTimeMillis();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
					new File(System.getProperty("standin.data", "stubs/server/data"), "races.xml")).getDocumentElement();
			NodeList list = root.getElementsByTagName("race");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				Race race = new Race();
				race.id = e.getAttribute("id");
				race.name = e.getAttribute("name");
				race.paper = server.seed.papers.get(e.getAttribute("paper"));
				race.start = now + Long.parseLong(e.getAttribute("start")) * 60000L;
				race.end = now + Long.parseLong(e.getAttribute("end")) * 60000L;
				races.put(race.id, race);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		server.url("/ebExam.do", "op", "mdcj", request -> list(request, false));
		server.url("/ebExam.do", "op", "mycj", request -> list(request, true));
		server.url("/ebExam.do", "op", "mksks", this::start);
		server.url("/ebExam.do", "op", "mjsks", this::end);
		server.url("/wActivity.jsp", null, null, this::signUpPage);
		server.url("/jszbk/index.shtml", null, null, this::livePage);
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/**
	 * op mdcj (taken false): the user's tickets of races not yet started by the user and not over; op mycj (taken
	 * true): the races the user started, status 1 once handed in or over, with the score and rank once handed in.
	 * As <Data><Exam .../>...<ServerTime/></Data> for PullPraserService.parseLineExamList.
	 */
	private synchronized Reply list(Request request, boolean taken) {
		User user = server.accounts.bySealedToken(request.param("cookie"));
		long now = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder("<Data>");
		for (Ticket t : tickets.values()) {
			if (user == null || !t.userId.equals(user.id) || taken != (t.started > 0 || t.ended)
					|| !taken && now >= t.race.end) {
				continue;
			}
			sb.append("<Exam");
			attribute(sb, "ExamId", t.race.paper.id);
			attribute(sb, "ExamName", t.race.name);
			attribute(sb, "StartTime", time(t.race.start));
			attribute(sb, "EndTime", time(t.race.end));
			attribute(sb, "Times", (t.race.end - t.race.start) / 60000 + "分钟");
			attribute(sb, "ticket_num", t.number);
			if (taken) {
				attribute(sb, "status", t.ended || now >= t.race.end ? "1" : "0");
				if (t.ended) {
					attribute(sb, "score", t.score.toPlainString());
					attribute(sb, "rank", String.valueOf(rank(t)));
				}
			}
			sb.append("/>");
		}
		sb.append("<ServerTime>").append(time(now)).append("</ServerTime></Data>");
		return Reply.xml(sb.toString());
	}

	private static void attribute(StringBuilder sb, String name, String value) {
		sb.append(' ').append(name).append("=\"").append(XmlText.escape(value)).append('"');
	}

	/** 1 + the handed-in tickets of the race with a higher score, or the same score in less time. */
	private int rank(Ticket ticket) {
		int rank = 1;
		for (Ticket t : tickets.values()) {
			if (t != ticket && t.ended && t.race == ticket.race) {
				int c = t.score.compareTo(ticket.score);
				if (c > 0 || c == 0 && t.seconds < ticket.seconds) {
					rank++;
				}
			}
		}
		return rank;
	}

	/** The user's ticket of that number, or null. */
	private Ticket ticket(Request request) {
		User user = server.accounts.bySealedToken(request.param("cookie"));
		Ticket t = tickets.get(request.param("ticket_num"));
		return user == null || t == null || !t.userId.equals(user.id) ? null : t;
	}

	private static Reply res(boolean ok) {
		return new Reply(200, "application/json; charset=utf-8", "{\"res\":\"" + (ok ? "1" : "0") + "\"}");
	}

	/** op mksks: the user starts the race of the ticket, between its start and its end. */
	private synchronized Reply start(Request request) {
		Ticket t = ticket(request);
		long now = System.currentTimeMillis();
		if (t == null || t.ended || now < t.race.start || now >= t.race.end) {
			return res(false);
		}
		if (t.started == 0) {
			t.started = now;
		}
		return res(true);
	}

	/**
	 * op mjsks: the user ends the race of the ticket (its start is past): the score is that of the user's last card
	 * of the race's paper handed in since the race started (fT 22), computed from the paper's answers.
	 */
	private synchronized Reply end(Request request) {
		Ticket t = ticket(request);
		if (t == null || t.ended || System.currentTimeMillis() < t.race.start) {
			return res(false);
		}
		Answers.Card card = server.answers.lastCard(t.userId, t.race.paper.id);
		if (card == null || card.handedIn < t.race.start) {
			return res(false);
		}
		BigDecimal score = BigDecimal.ZERO;
		for (Item q : t.race.paper.questions) {
			if (q.answer.equals(card.answers.get(q.id))) {
				score = score.add(new BigDecimal(q.score));
			}
		}
		t.score = score.stripTrailingZeros();
		t.seconds = card.seconds;
		t.ended = true;
		if (t.started == 0) {
			t.started = card.handedIn;
		}
		return res(true);
	}

	/**
	 * The sign-up page (RaceApplyActivity's web view, cookie = the sealed session): the races not over, each with
	 * the user's ticket or a link that signs up (bm = the race id) and gives a ticket.
	 */
	private synchronized Reply signUpPage(Request request) {
		String cookie = request.param("cookie");
		User user = server.accounts.bySealedToken(cookie);
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>竞赛报名</title></head><body><h3>竞赛报名</h3>");
		if (user == null) {
			return html(sb.append("<p>请先登录</p></body></html>"));
		}
		Race signUp = races.get(request.param("bm"));
		if (signUp != null && System.currentTimeMillis() < signUp.end && own(user, signUp) == null) {
			String number = signUp.id + "-" + String.format("%04d", tickets.size() + 1);
			tickets.put(number, new Ticket(number, signUp, user.id));
		}
		for (Race race : races.values()) {
			if (System.currentTimeMillis() >= race.end) {
				continue;
			}
			Ticket t = own(user, race);
			sb.append("<p>").append(XmlText.escape(race.name)).append("<br>").append(time(race.start)).append(" 至 ")
					.append(time(race.end)).append("<br>");
			if (t != null) {
				sb.append("已报名，准考证号 ").append(t.number);
			} else {
				sb.append("<a href=\"wActivity.jsp?androidykl=1&amp;cookie=").append(cookie).append("&amp;bm=")
						.append(race.id).append("\">报名</a>");
			}
			sb.append("</p>");
		}
		return html(sb.append("</body></html>"));
	}

	private Ticket own(User user, Race race) {
		for (Ticket t : tickets.values()) {
			if (t.race == race && t.userId.equals(user.id)) {
				return t;
			}
		}
		return null;
	}

	/** The live lessons page (RaceDirectActivity): the timetable of the races not over. */
	private synchronized Reply livePage(Request request) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>竞赛直播课</title></head><body><h3>竞赛直播课</h3>");
		for (Race race : races.values()) {
			if (System.currentTimeMillis() < race.end) {
				sb.append("<p>").append(XmlText.escape(race.name)).append(" ").append(time(race.start)).append("</p>");
			}
		}
		return html(sb.append("</body></html>"));
	}

	private static Reply html(StringBuilder sb) {
		return new Reply(200, "text/html; charset=utf-8", sb.toString());
	}
}
