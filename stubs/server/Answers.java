/* Stand-in backend for the tests and the start command: what each user has done, kept while it runs:
 * the answer cards handed in, the progress saved during a paper, and the wrong and collected questions.
 * The handlers of the exam, practice, wrong-question and race requests share it. */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Answers {

	/** One answer card handed in: the paper, the time it took, and per question the answer given. */
	public static class Card {
		public final String examId;
		public final String userId;
		public final long seconds;
		public final long handedIn = System.currentTimeMillis();
		/** question id -> the user's answer ("" when not answered), in the paper's order. */
		public final Map<String, String> answers = new LinkedHashMap<String, String>();

		public Card(String examId, String userId, long seconds) {
			this.examId = examId;
			this.userId = userId;
			this.seconds = seconds;
		}
	}

	/** Per user: the cards handed in, oldest first. */
	private final Map<String, List<Card>> cards = new ConcurrentHashMap<String, List<Card>>();
	/** Per user and paper: the saved progress, as the app sent it. */
	private final Map<String, String> saved = new ConcurrentHashMap<String, String>();
	/** Per user: wrong and collected question ids (with the paper each came from), in the order they came. */
	private final Map<String, Map<String, String>> wrong = new ConcurrentHashMap<String, Map<String, String>>();
	private final Map<String, Map<String, String>> collected = new ConcurrentHashMap<String, Map<String, String>>();

	public synchronized void handIn(Card card) {
		list(cards, card.userId).add(card);
	}

	/** The user's cards, oldest first (a copy). */
	public synchronized List<Card> cards(String userId) {
		return new ArrayList<Card>(list(cards, userId));
	}

	/** The user's last card for the paper, or null. */
	public synchronized Card lastCard(String userId, String examId) {
		List<Card> list = list(cards, userId);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).examId.equals(examId)) {
				return list.get(i);
			}
		}
		return null;
	}

	public void save(String userId, String examId, String progress) {
		saved.put(userId + "/" + examId, progress);
	}

	/** The saved progress, or "" when none. */
	public String saved(String userId, String examId) {
		String s = saved.get(userId + "/" + examId);
		return s == null ? "" : s;
	}

	public void clearSaved(String userId, String examId) {
		saved.remove(userId + "/" + examId);
	}

	public synchronized void addWrong(String userId, String questionId, String examId) {
		map(wrong, userId).put(questionId, examId);
	}

	public synchronized void removeWrong(String userId, String questionId) {
		map(wrong, userId).remove(questionId);
	}

	/** question id -> paper id of the user's wrong questions, in the order they came (a copy). */
	public synchronized Map<String, String> wrong(String userId) {
		return new LinkedHashMap<String, String>(map(wrong, userId));
	}

	public synchronized void collect(String userId, String questionId, String examId) {
		map(collected, userId).put(questionId, examId);
	}

	public synchronized void removeCollected(String userId, String questionId) {
		map(collected, userId).remove(questionId);
	}

	/** question id -> paper id of the user's collected questions, in the order they came (a copy). */
	public synchronized Map<String, String> collected(String userId) {
		return new LinkedHashMap<String, String>(map(collected, userId));
	}

	private static <T> List<T> list(Map<String, List<T>> all, String userId) {
		List<T> l = all.get(userId);
		if (l == null) {
			l = new ArrayList<T>();
			all.put(userId, l);
		}
		return l;
	}

	private static Map<String, String> map(Map<String, Map<String, String>> all, String userId) {
		Map<String, String> m = all.get(userId);
		if (m == null) {
			m = new LinkedHashMap<String, String>();
			all.put(userId, m);
		}
		return m;
	}

	/** Per user: the error reports sent on questions, each {question id, text}, in the order they came. */
	private final Map<String, List<String[]>> reports = new ConcurrentHashMap<String, List<String[]>>();

	/** Each user's last card for the paper (a copy). */
	public synchronized List<Card> lastCards(String examId) {
		List<Card> last = new ArrayList<Card>();
		for (String userId : cards.keySet()) {
			Card card = lastCard(userId, examId);
			if (card != null) {
				last.add(card);
			}
		}
		return last;
	}

	public synchronized void report(String userId, String questionId, String text) {
		list(reports, userId).add(new String[] { questionId, text });
	}

	/** The user's error reports, each {question id, text}, oldest first (a copy). */
	public synchronized List<String[]> reports(String userId) {
		return new ArrayList<String[]>(list(reports, userId));
	}

	/** Per user: the listening records of the course videos, each {when (ms), seconds}, in the order they came. */
	private final Map<String, List<long[]>> listening = new ConcurrentHashMap<String, List<long[]>>();

	/** The users who handed in a card. */
	public synchronized List<String> users() {
		return new ArrayList<String>(cards.keySet());
	}

	public synchronized void listened(String userId, long seconds) {
		list(listening, userId).add(new long[] { System.currentTimeMillis(), seconds });
	}

	/** The seconds the user listened from the time given (ms) on. */
	public synchronized long listenedSince(String userId, long since) {
		long seconds = 0;
		for (long[] record : list(listening, userId)) {
			seconds += record[0] >= since ? record[1] : 0;
		}
		return seconds;
	}
}
