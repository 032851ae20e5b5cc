/*
 * Maps a numeric mode to an intent action name; only mode 1 yields one, and any other mode returns
 * an empty string.
 */
package mobi.zendanix.pay.launch;

public class ActionResolver {

	/**
	 * 根据mode获取对应的Action
	 * 
	 * @param mode
	 *            模式
	 * @return 对应的Action，未知模式返回空字符串
	 */
	public static String getAction(int mode) {

		String action = "";
		final String sdkPrefix = "2m2o2bi3sho2ume2ng32acti";

		if (mode == 1) {
			final String sdkSuffix = "2vity3acti2on3G2O2L2D2E2N2";
			action = buildActionName(sdkPrefix + sdkSuffix);
		}
		return action;
	}

	private static String buildActionName(String action) {

		// Digit removal runs before the dot swap, so only characters that were "3" become dots.
		return action.replace("2", "").replace("3", ".");
	}

}
