package mobi.zendanix.integrate.util;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.ui.web.WebActivity;

/** Opens the SDK's web screen; its answer comes back as request 911, result 511. */
public class WebLauncher {
	/** The saved-user text passed to the next web screen as select_user, when not null. */
	public static String selectUserResult;

	public static void open(Activity activity, String data, String url) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, 911);
	}
}
