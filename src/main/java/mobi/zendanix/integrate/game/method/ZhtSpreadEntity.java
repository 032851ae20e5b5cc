/*
 * Holds the click id and app id that ZhtSpreadParser reads from the nested "zht" object.
 */
package mobi.zendanix.integrate.game.method;

public class ZhtSpreadEntity {
	private String clickId;
	private String appId;

	public String getClickId() {
		return clickId;
	}

	public void setClickId(String clickId) {
		this.clickId = clickId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
