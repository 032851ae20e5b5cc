package mobi.zendanix.integrate.app.session;

/** The signed-in account: saveAccount() keeps it pending until commit(). */
public class SessionManager {
	private static final SessionManager sInstance = new SessionManager();

	private String pendingAccount;
	private String account;

	public static SessionManager getInstance() {
		return sInstance;
	}

	public void saveAccount(String account) {
		pendingAccount = account;
	}

	public void commit() {
		account = pendingAccount;
	}
}
