/* Stand-in backend for the tests and the start command: online races: lists, start, hand-in, end and ranks. */
package server;

public class Races {

	private final StandInServer server;

	Races(StandInServer server) {
		this.server = server;
	}
}
