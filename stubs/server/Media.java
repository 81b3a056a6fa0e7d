/* Stand-in backend for the tests and the start command: media and image files, served whole or by Range, for playback and downloads. */
package server;

public class Media {

	private final StandInServer server;

	Media(StandInServer server) {
		this.server = server;
	}
}
