/* Stand-in backend for the tests and the start command: courses, chapters, assets, video addresses and media files. */
package server;

public class Courses {

	private final StandInServer server;

	Courses(StandInServer server) {
		this.server = server;
	}
}
