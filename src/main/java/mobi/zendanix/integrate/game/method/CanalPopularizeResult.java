/*
 * Holds the four values that CanalPopularizeParser reads from the data object of a code-0 reply.
 */
package mobi.zendanix.integrate.game.method;

/** The ad-tracking ids and keys of this game. */
public class CanalPopularizeResult {
	private String appId;
	private String advertiserId;
	private String signKey;
	private String encryptKey;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAdvertiserId() {
		return advertiserId;
	}

	public void setAdvertiserId(String advertiserId) {
		this.advertiserId = advertiserId;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getEncryptKey() {
		return encryptKey;
	}

	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}

	@Override
	public String toString() {
		// Prints only appId and advertiserId; signKey and encryptKey stay out of any log of this
		// object.
		return "CanalPopularizeResult{appId='" + appId + "', advertiserId='" + advertiserId + "'}";
	}
}
