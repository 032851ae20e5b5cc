/*
 * Holds the fields of a successful login verification, which the entity LoginResultParser fills
 * one by one.
 */
package mobi.zendanix.integrate.entity;

/** The platform's answer to a login verification. */
public class LoginResult {
	private String loginAccount;
	private String sessionId;
	/**
	 * The device code the platform returned; it is an empty string rather than null when the
	 * answer left it out.
	 */
	private String deviceId;
	/** 1 when this login registered a new account. */
	private int registerFlag;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getRegisterFlag() {
		return registerFlag;
	}

	public void setRegisterFlag(int registerFlag) {
		this.registerFlag = registerFlag;
	}

	@Override
	public String toString() {
		// Prints the session id along with the other fields, so logging this object, as
		// onSdkLoginSuccess does, also logs the session id.
		return "LoginResult{loginAccount='" + loginAccount + "', sessionId='" + sessionId + "', deviceId='"
				+ deviceId + "', registerFlag=" + registerFlag + "}";
	}
}
