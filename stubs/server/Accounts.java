/* Stand-in backend for the tests and the start command: the accounts (users, sessions and SMS codes),
 * kept while it runs, and the requests of the account screens. */
package server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.example.kxyaoshi.util.AESHelper;

public class Accounts {

	/** The id the app uses for a user who is not logged in. */
	public static final String ANONYMOUS = "00000000-0000-0000-0000-000000000000";

	/** A user of the stand-in. */
	public static class User {
		public final String id;
		public final String phone;
		/** 0 西药, 1 中药, 2 not chosen yet. */
		public volatile String yaoType = "2";
		public volatile String token;

		User(String id, String phone) {
			this.id = id;
			this.phone = phone;
		}
	}

	private final StandInServer server;
	private final Map<String, User> byPhone = new ConcurrentHashMap<String, User>();
	private final Map<String, User> byId = new ConcurrentHashMap<String, User>();
	private final Map<String, User> byToken = new ConcurrentHashMap<String, User>();

	Accounts(StandInServer server) {
		this.server = server;
	}

	/** The user with this phone, made on first use. */
	public User user(String phone) {
		User user = byPhone.get(phone);
		if (user == null) {
			user = new User(UUID.randomUUID().toString(), phone);
			User old = byPhone.putIfAbsent(phone, user);
			if (old != null) {
				return old;
			}
			byId.put(user.id, user);
		}
		return user;
	}

	/** Starts a new session for the user; its token is what the app keeps as Users.userJson. */
	public String newSession(User user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		if (user.token != null) {
			byToken.remove(user.token);
		}
		user.token = token;
		byToken.put(token, user);
		return token;
	}

	public void endSession(String token) {
		User user = token == null ? null : byToken.remove(token);
		if (user != null && token.equals(user.token)) {
			user.token = null;
		}
	}

	public User byId(String id) {
		return id == null ? null : byId.get(id);
	}

	public User byToken(String token) {
		return token == null ? null : byToken.get(token);
	}

	/** The user of an AES-encrypted token as the app sends it in URLs (ssoToken=, cookie=, EZMSSO=). */
	public User bySealedToken(String sealed) {
		try {
			return byToken(new AESHelper().decrypt(sealed));
		} catch (Exception e) {
			return null;
		}
	}
}
