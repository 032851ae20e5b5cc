/*
 * Launches a payment activity inside the caller's own package, using ActionResolver's mode 1
 * action with data and url extras, under request code 910. It then maps the returned intent onto
 * listener callbacks. dispatchPayResult is meant to receive onActivityResult arguments and ignores
 * everything except request 910 with result code 512.
 */
package mobi.zendanix.pay.launch;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.method.BaseGameMethod;

public class PayLauncher {

	/**
	 * 启动支付页面
	 * 
	 * @param parent
	 * @param data
	 * @param sdkUri
	 */
	public static void launchPayActivity(Activity parent, String data,
			String sdkUri) {

		Intent intent = new Intent();
		intent.setAction(ActionResolver.getAction(1));
		// Limiting the intent to the app's own package keeps the action from resolving to another
		// app's activity.
		intent.setPackage(parent.getPackageName());

		intent.putExtra("data", data);
		intent.putExtra("url", sdkUri);

		parent.startActivityForResult(intent, 910);
	}

	/**
	 * 处理支付结果
	 * 
	 * @param listener
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void dispatchPayResult(GameSDKPaymentListener listener,
			int requestCode, int resultCode, Intent data) {

		if (requestCode == 910) {
			if (resultCode == 512) {
				// A 910/512 result without an intent produces no listener call at all.
				if (data == null) {
					return;
				}
				// Missing extras fall back to -1, so a result without a code is reported through
				// onPayFailed with error code -1.
				int code = data.getIntExtra("code", -1);
				int errorCode = data.getIntExtra("error_code", -1);
				String errorMsg = data.getStringExtra("error_msg");

				switch (code) {
				case -1:
					listener.onPayFailed(errorCode, errorMsg);
					break;
				case 0:
					listener.onPaySuccess();
					break;
				case 1:
					listener.onPayCancel();
					break;
				default:
					// Any code other than -1, 0 or 1 reports onPayFinished(3, ...), unless the
					// version string is exactly "1.3.7", in which case the listener hears nothing.
					if(!BaseGameMethod.getInstance().getZendanixVersion().equals("1.3.7")){
						listener.onPayFinished(3, "操作完成");
					}
					break;
				}

				logDebug("code "+code+" errorCode "+errorCode+" errorMsg "+errorMsg);
				
			}
		}
	}

	private static void logDebug(String msg) {
		Log.v("zendanix_debug", msg);
	}

}
