/*
 * Routes each payment through a server check before paying. pay sends game, package, account,
 * channel and SDK version to CHECK_PACKAGE through ModeRequester. Mode 1 falls through to the
 * parent's pay; any other mode opens a payment page at the URL from the JudgeResult, passing a
 * query string built from PayInfo, device data and the pay ways from the JudgeResult, and then
 * sends a report. Results with request 910 and result 512 come back through onActivityResult to
 * payCallback on the UI thread.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.manager.SdkManager;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.UrlParamBuilder;
import mobi.zendanix.pay.launch.ModeRequester;
import mobi.zendanix.pay.launch.PackageCheckCallback;
import mobi.zendanix.pay.launch.PayLauncher;
import mobi.zendanix.pay.launch.model.JudgeResult;

public class PayGameMethod extends BaseGameMethod {
	public final static String CHECK_PACKAGE = "http://www.game-platform.example/api/csdk/check_package";
	private final boolean checkPassed = false;
	private String sdkVersion = "1.0.0";

	protected PayGameMethod(Context context) {
		super(context);
	}

	@Override
	public void pay(final Activity activity, final PayInfo payInfo) {
		ModeRequester.requestModeConfig(activity, CHECK_PACKAGE, Constants.ZENDANIX_GAME_ID, Constants.ZENDANIX_PACKET_ID,
				this.getLoginAccount(), this.getInnerChannelLabel(), this.getZendanixVersion(), new PackageCheckCallback() {

					@Override
					public void onResult(JudgeResult result) {
						// Only mode 1 skips the check; any other mode takes the page path, using
						// that result's pay ways and pay URL.
						if (result.getMode() == 1) {
							// 允许直接通过
							payDirectly(activity, payInfo);
						} else {
							payAfterCheck(activity, payInfo, result);
						}

					}
				});
	}

	protected void payDirectly(Activity activity, PayInfo payInfo) {
		// Hands the payment to the parent's pay unchanged.
		super.pay(activity, payInfo);
	}

	protected void payAfterCheck(Activity activity, PayInfo payInfo, JudgeResult judgeResult) {
		String coinName = payInfo.getCoinName();
		int totalFee = payInfo.getTotalFee();
		String cpOrderId = payInfo.getCpOrderId();
		int ratio = payInfo.getRatio();
		int gameServerId = payInfo.getGameServerId();

		String params = "";
		params += UrlParamBuilder.buildParam("device_id", Constants.DEVICE_ID);
		// packet_id and package_id both carry ZENDANIX_PACKET_ID.
		params += UrlParamBuilder.buildParam("packet_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));
		params += UrlParamBuilder.buildParam("package_id", String.valueOf(Constants.ZENDANIX_PACKET_ID));

		params += UrlParamBuilder.buildParam("payway", judgeResult.getPayWays());
		params += UrlParamBuilder.buildParam("game_id", String.valueOf(Constants.ZENDANIX_GAME_ID));
		params += UrlParamBuilder.buildParam("game_server_id", String.valueOf(gameServerId));
		params += UrlParamBuilder.buildParam("cp_order_id", cpOrderId);
		// user_id and login_account both carry the current login account.
		params += UrlParamBuilder.buildParam("user_id", this.getLoginAccount());
		params += UrlParamBuilder.buildParam("login_account", this.getLoginAccount());
		params += UrlParamBuilder.buildParam("total_fee", String.valueOf(totalFee));
		params += UrlParamBuilder.buildParam("ratio", String.valueOf(ratio));
		params += UrlParamBuilder.buildParam("coin_name", coinName);
		params += UrlParamBuilder.buildParam("sdk_version", getZendanixVersion());
		params += UrlParamBuilder.buildParam("app_version", Constants.APP_VERSION_NAME);
		params += UrlParamBuilder.buildParam("channel_version", Constants.CHANNEL_SDK_VERSION);
		params += UrlParamBuilder.buildParam("channel_label", getInnerChannelLabel());
		params += UrlParamBuilder.buildParam("platform", "1");
		DeviceInfo deviceInfo = getDeviceInfo(activity);
		// Sends an empty imei when device info is unavailable.
		String deviceId = deviceInfo == null ? "" : deviceInfo.getImei();
		params += UrlParamBuilder.buildParam("imei", deviceId);

		// Cuts the final character from the joined parameter string before launch.
		params = params.substring(0, params.length() - 1);

		// The page is launched before the report, and report failures are caught and printed, so
		// they do not stop the payment page.
		PayLauncher.launchPayActivity(activity, params, judgeResult.getPayUrl());
		try {
			SdkManager.getInstance().getReportInfo().setLoginAccount(getLoginAccount());
			SdkManager.getInstance().getReportInfo().setRoleInfo(payInfo.getRoleInfo());
			// Marks the report with the pay type "csdk_golden" for this page path.
			SdkManager.getInstance().getReportInfo().setPayType("csdk_golden");
			SdkManager.getInstance().report(activity, SdkManager.getInstance().getReportInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
		// A 910/512 result with null data is dropped and is not passed to the parent.
		if (requestCode == 910 && resultCode == 512) {
			if (data != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PayLauncher.dispatchPayResult(payCallback, requestCode, resultCode, data);
					}
				});
			}
		} else {
			super.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

}
