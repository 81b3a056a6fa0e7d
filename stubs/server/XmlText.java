/* Stand-in backend for the tests and the start command: small helpers for the XML text it reads from
 * requests and writes into replies. */
package server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XmlText {

	private XmlText() {
	}

	/** Escapes text for element content or an attribute value. */
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The text of the first <tag>...</tag> in a request's XML, unescaped and trimmed; "" when absent.
	 * Read by pattern, not by a parser, because some requests the app sends are not well-formed.
	 */
	public static String field(String xml, String tag) {
		if (xml == null) {
			return "";
		}
		Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
		if (!m.find()) {
			return "";
		}
		return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&").trim();
	}

	/** Appends <tag>escaped value</tag>; nothing for a null or empty value (the app's parsers take an
	 * empty element as null, and some of them fail on it). */
	public static void put(StringBuilder sb, String tag, String value) {
		if (value != null && value.length() > 0) {
			sb.append('<').append(tag).append('>').append(escape(value)).append("</").append(tag).append('>');
		}
	}
}
