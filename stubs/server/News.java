/* Stand-in backend for the tests and the start command: news channels and articles. */
package server;

public class News {

	private final StandInServer server;

	News(StandInServer server) {
		this.server = server;
	}
}
