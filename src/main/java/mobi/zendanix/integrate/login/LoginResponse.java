package mobi.zendanix.integrate.login;

/** The auto-login answer: mode 0 allows auto login. */
public class LoginResponse {
	private int mode;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
