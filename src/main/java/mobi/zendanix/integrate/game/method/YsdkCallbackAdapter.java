/*
 * Binds one method object and one Activity, so each YSDK callback can reach them.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

/** Hands YSDK's sign-in, wake-up and crash-report calls to the method object. */
public class YsdkCallbackAdapter implements UserListener, BuglyListener {
	private final BaseGameMethod method;
	private final Activity activity;

	public YsdkCallbackAdapter(BaseGameMethod method, Activity activity) {
		this.method = method;
		this.activity = activity;
	}

	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		if (ret.flag == 0) {
			// Login data is stored first and then verified. Any other flag is passed on as a
			// failure, with YSDK's flag and message.
			method.setLoginData(ret);
			method.loginVerify(activity);
		} else {
			method.onLoginFailed(activity, ret.flag, ret.msg);
		}
	}

	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		// Other wake-up flags are ignored; only a different account leads to showDiffLogin.
		if (ret.flag == WakeupRet.DIFF_ACCOUNT) {
			method.showDiffLogin(activity);
		}
	}

	@Override
	public String OnCrashExtMessageNotify() {
		// String concatenation turns a null account into the text login_account=null.
		return "login_account=" + method.getLoginAccount();
	}
}
