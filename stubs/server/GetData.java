/* Stand-in backend for the tests and the start command: the GetData service behind both transports,
 * one handler per funtionType, each registered by the class of its concern. */
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GetData {

	/** Answers the GetData requests of one funtionType; "" is the empty answer. */
	public interface Handler {
		String answer(String pageXml, String whereXml) throws Exception;
	}

	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();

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
}
