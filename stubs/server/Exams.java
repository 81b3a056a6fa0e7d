/* Stand-in backend for the tests and the start command: question bank, papers, answers handed in, reports, analysis, saved progress, wrong and collected questions. */
package server;

public class Exams {

	private final StandInServer server;

	Exams(StandInServer server) {
		this.server = server;
	}
}
