package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** The YSDK channel's platform addresses and the values that each of its requests carries. */
public class YSDKConstants {
	/** The channel's service on the platform server (SM_SERVICE_NAME in the config). */
	public static String serviceName = "";
	public static String LOGIN_VERIFY = "";
	public static String PAY_ORDER_URL = "";
	public static String ACTIVE_URL = "";
	public static String CHECK_PACKAGE = "";
	public static final String IS_FIRST_LAUNCH_KEY = "is_first_lunch";

	/** Builds the addresses from serviceName. */
	public static void applyConfig() {
		String base = "http://www.game-platform.example/api/" + serviceName + "/";
		LOGIN_VERIFY = base + "login_verify";
		PAY_ORDER_URL = base + "pay_order";
		ACTIVE_URL = base + "active";
		CHECK_PACKAGE = base + "check_package";
	}

	public static JSONObject buildCommonParams(Context context) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("game_id", Constants.ZENDANIX_GAME_ID);
		params.put("package_id", Constants.ZENDANIX_PACKET_ID);
		params.put("package_name", context.getPackageName());
		params.put("device_id", Constants.DEVICE_ID);
		params.put("app_version", Constants.APP_VERSION_NAME);
		params.put("sdk_version", Constants.CHANNEL_SDK_VERSION);
		params.put("platform", "1");
		return params;
	}
}
