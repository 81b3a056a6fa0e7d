/* Stand-in backend for the tests and the start command: chapter practice, random practice, practice records and the older question screens. */
package server;

public class Practice {

	private final StandInServer server;

	Practice(StandInServer server) {
		this.server = server;
	}
}
