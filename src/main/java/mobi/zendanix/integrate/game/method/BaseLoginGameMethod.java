package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;

/**
 * The login layer: asks once the SDK is set up which way the login goes, and goes back to the
 * ordinary login when the platform's transfer login declines.
 */
public class BaseLoginGameMethod extends DefaultPayGameMethod {
	/** Whether the platform lets the saved account sign in through the H5 login. */
	protected boolean autoLoginAvailable = false;

	protected BaseLoginGameMethod(Context context) {
		super(context);
	}

	@Override
	protected void setupSdk(Activity activity, String appId) {
		super.setupSdk(activity, appId);
		prepareLogin(activity);
	}

	/** Asks before any login which way it goes. */
	protected void prepareLogin(Activity activity) {
	}

	/**
	 * The H5 login gave back code: the ordinary login goes on, through a kept YSDK record when
	 * autoLogin is true, else through the login chooser.
	 */
	protected void handleLoginCode(Activity activity, boolean autoLogin, int code) {
		log("H5 login code " + code);
		if (autoLogin) {
			super.tryAutoLogin(activity);
		} else {
			openLogin(activity);
		}
	}
}
