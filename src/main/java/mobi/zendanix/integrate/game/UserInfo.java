/*
 * Carries the signed-in user to the game. It is Serializable, so it can be put in an Intent or
 * Bundle as an extra.
 */
package mobi.zendanix.integrate.game;

import java.io.Serializable;

/** The signed-in user that the SDK hands to the game. */
public class UserInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable as long as the fields remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String loginAccount;
	private String channelLabel;
	private String sessionId;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public String toString() {
		// Includes the session id, so logging this object logs the session id too.
		return "UserInfo{loginAccount='" + loginAccount + "', channelLabel='" + channelLabel + "', sessionId='"
				+ sessionId + "'}";
	}
}
