package mobi.zendanix.integrate.game.method;

public class ZhtSpreadEntity {
	private String clickId;
	private String appId;

	public String getClickId() {
		return clickId;
	}

	public void setClickId(String click_id) {
		clickId = click_id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appid) {
		appId = appid;
	}
}
