/* Stand-in backend for the tests and the start command: the accounts (users, sessions and SMS codes),
 * kept while it runs, and the requests of the account screens. */
package server;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.example.kxyaoshi.util.AESHelper;

public class Accounts {

	/** The id the app uses for a user who is not logged in. */
	public static final String ANONYMOUS = "00000000-0000-0000-0000-000000000000";

	/** The phone numbers the app's login screen accepts. */
	private static final String PHONE = "^1[34578][0-9]{9}$";

	/** The web pages the account screens open, with their titles (all answered by page()). */
	private static final String[][] PAGES = {
		{ "/return_app.jspx", "统一登录" },
		{ "/m/index.html", "会员购买" },
		{ "/kwaccount.jspx", "账户设置" },
		{ "/wques/index.shtml", "帮助与反馈" },
		{ "/appcontact/index.shtml", "联系我们" },
		{ "/wkxys_myorder.jsp", "我的订单" },
		{ "/mobilpassword.jspx", "修改密码" },
		{ "/mobilecenter.jspx", "药师在线" },
		{ "/wsy/index.shtml", "药师在线" },
		{ "/ebWActive.jsp", "我的优惠券" },
		{ "/mcjwt/index.html", "常见问题" },
		{ "/wfree/index.shtml", "免费资源" },
		{ "/wgkk/index.shtml", "公开课" },
		{ "/kcb.shtml", "课程表" },
		{ "/zbhelp/zbbz.shtml", "上课记录" },
		{ "/wkxys_myGkkPwd.jsp", "直播密码" },
	};

	/** A user of the stand-in. */
	public static class User {
		public final String id;
		public final String phone;
		/** 0 西药, 1 中药, 2 not chosen yet. */
		public volatile String yaoType = "2";
		public volatile String token;
		/** Set by registration; the app logs in with SMS codes. */
		public volatile String password;

		User(String id, String phone) {
			this.id = id;
			this.phone = phone;
		}
	}

	private final StandInServer server;
	private final Map<String, User> byPhone = new ConcurrentHashMap<String, User>();
	private final Map<String, User> byId = new ConcurrentHashMap<String, User>();
	private static final Pattern SESSION = Pattern.compile("\"sessionId\":\"([0-9a-f]+)\"");
	private final Map<String, User> byToken = new ConcurrentHashMap<String, User>();
	/** The SMS code last sent to each phone; a login with it uses it up. */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	/** The feedback texts sent, oldest first. */
	public final List<String> feedback = new CopyOnWriteArrayList<String>();

	Accounts(StandInServer server) {
		this.server = server;
		server.getData("200", (pageXml, whereXml) -> sendCode(XmlText.field(whereXml, "PhoneNum")));
		server.getData("201", (pageXml, whereXml) -> login(XmlText.field(whereXml, "LoginName"),
				XmlText.field(whereXml, "Password")));
		server.getData("1", (pageXml, whereXml) -> register(XmlText.field(whereXml, "LoginName"),
				XmlText.field(whereXml, "Password")));
		server.getData("31", (pageXml, whereXml) -> chooseMajor(XmlText.field(whereXml, "LoginName"),
				XmlText.field(whereXml, "yaoType"), XmlText.field(whereXml, "ssoToken")));
		server.getData("25", (pageXml, whereXml) -> logOut(whereXml));
		server.url("/feedback.jspx", null, null, this::feedback);
		for (String[] page : PAGES) {
			server.url(page[0], null, null, request -> page(request, page[1]));
		}
	}

	/** The user with this phone, made on first use. */
	public User user(String phone) {
		User user = byPhone.get(phone);
		if (user == null) {
			user = new User(UUID.randomUUID().toString(), phone);
			User old = byPhone.putIfAbsent(phone, user);
			if (old != null) {
				return old;
			}
			byId.put(user.id, user);
		}
		return user;
	}

	/**
	 * Starts a new session for the user; its token is what the app keeps as Users.userJson: the user as JSON (the
	 * app adds fields to it, e.g. ",courseId:N" before its closing brace), without '=' (the login reply is split on
	 * it). Sessions are known by their sessionId.
	 */
	public String newSession(User user) {
		String session = UUID.randomUUID().toString().replace("-", "");
		if (user.token != null) {
			byToken.remove(sessionId(user.token));
		}
		user.token = "{\"appId\":\"0\",\"loginType\":\"http\",\"sessionId\":\"" + session + "\",\"userId\":\"" + user.id
				+ "\",\"username\":\"" + user.phone + "\"}";
		byToken.put(session, user);
		return user.token;
	}

	public void endSession(String token) {
		User user = token == null ? null : byToken.remove(sessionId(token));
		if (user != null) {
			user.token = null;
		}
	}

	public User byId(String id) {
		return id == null ? null : byId.get(id);
	}

	/** The user of a session token as the app sends it, also with the fields the app added to it. */
	public User byToken(String token) {
		return token == null ? null : byToken.get(sessionId(token));
	}

	private static String sessionId(String token) {
		Matcher m = SESSION.matcher(token);
		return m.find() ? m.group(1) : token;
	}

	/** The user of an AES-encrypted token as the app sends it in URLs (ssoToken=, cookie=, EZMSSO=). */
	public User bySealedToken(String sealed) {
		try {
			return byToken(new AESHelper().decrypt(sealed));
		} catch (Exception e) {
			return null;
		}
	}

	/** Days from today to the next exam (held on 19 October), at least 1. */
	public static long examDays() {
		LocalDate today = LocalDate.now();
		LocalDate exam = LocalDate.of(today.getYear(), 10, 19);
		if (!exam.isAfter(today)) {
			exam = exam.plusYears(1);
		}
		return ChronoUnit.DAYS.between(today, exam);
	}

	/** fT 200: "<code>,<smsCode>" (1 sent, 0 no phone, -1 bad format); both parts always present. */
	private String sendCode(String phone) {
		if (phone.isEmpty()) {
			return "0,0";
		}
		if (!phone.matches(PHONE)) {
			return "-1,0";
		}
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone, code);
		return "1," + code;
	}

	/**
	 * fT 201: logs the phone in with the SMS code last sent to it, making the account on its first login
	 * (no major chosen yet): "登录成功=<userId>=<yaoType>=<examDays>=<ssoToken>", else "<message>=0=2=0=0".
	 */
	private String login(String phone, String code) {
		if (phone.isEmpty() || code.isEmpty()) {
			return "手机号和验证码不能为空=0=2=0=0";
		}
		if (!codes.remove(phone, code)) {
			return "验证码错误=0=2=0=0";
		}
		User user = user(phone);
		String token = newSession(user);
		return "登录成功=" + user.id + "=" + user.yaoType + "=" + examDays() + "=" + token;
	}

	/** fT 1: "1=注册成功=<userId>" for a new name, else "0=<message>=0" (always three fields). */
	private String register(String loginName, String password) {
		if (loginName.isEmpty() || password.isEmpty()) {
			return "0=用户名和密码不能为空=0";
		}
		if (byPhone.containsKey(loginName)) {
			return "0=该手机号已注册=0";
		}
		User user = user(loginName);
		user.password = password;
		return "1=注册成功=" + user.id;
	}

	/** fT 31: keeps the major (0 西药, 1 中药) of the session's user; "1" when done, else "0". */
	private String chooseMajor(String loginName, String yaoType, String token) {
		User user = byToken(token);
		if (user == null || !user.phone.equals(loginName) || !(yaoType.equals("0") || yaoType.equals("1"))) {
			return "0";
		}
		user.yaoType = yaoType;
		return "1";
	}

	/** fT 25: ends the session of the raw token the app sends. */
	private String logOut(String token) {
		if (byToken(token.trim()) == null) {
			return "账号未登录";
		}
		endSession(token.trim());
		return "退出成功";
	}

	/** feedback.jspx: keeps the text; {"success":"true"} when there was one. */
	private StandInServer.Reply feedback(StandInServer.Request request) {
		String content = request.param("content").trim();
		if (content.isEmpty()) {
			return new StandInServer.Reply(200, "application/json; charset=utf-8", "{\"success\":\"false\"}");
		}
		feedback.add(content);
		return new StandInServer.Reply(200, "application/json; charset=utf-8", "{\"success\":\"true\"}");
	}

	/**
	 * The account web pages: a small page with its title and the account the EZMSSO cookie (or the cookie
	 * parameter) names; the sign-on page links on to its returnUrl.
	 */
	private StandInServer.Reply page(StandInServer.Request request, String title) {
		String sealed = request.param("cookie");
		String cookies = request.header("Cookie");
		if (cookies != null) {
			for (String c : cookies.split(";")) {
				if (c.trim().startsWith("EZMSSO=")) {
					sealed = c.trim().substring("EZMSSO=".length());
				}
			}
		}
		User user = bySealedToken(sealed);
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		sb.append(XmlText.escape(title)).append("</title></head><body><h1>").append(XmlText.escape(title))
				.append("</h1><p>").append(user == null ? "未登录" : "当前账户：" + XmlText.escape(user.phone))
				.append("</p>");
		String returnUrl = request.param("returnUrl");
		if (!returnUrl.isEmpty()) {
			sb.append("<p><a href=\"").append(XmlText.escape(returnUrl)).append("\">进入</a></p>");
		}
		return new StandInServer.Reply(200, "text/html; charset=utf-8", sb.append("</body></html>").toString());
	}
}
