/* Stand-in backend for the tests and the start command: the wrong-question book and the favourites (collect, cancel, list) and the home figures. */
package server;

public class WrongCollect {

	private final StandInServer server;

	WrongCollect(StandInServer server) {
		this.server = server;
	}
}
