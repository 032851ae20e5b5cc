/*
 * A RequestHook that shows a ProgressDialog with a wait message over the activity from onStart
 * until onFinish. Its prepare step leaves the connection untouched.
 */
package mobi.zendanix.integrate.ui.progress;

import android.app.Activity;
import android.app.ProgressDialog;

import java.net.HttpURLConnection;

import mobi.zendanix.integrate.http.RequestHook;

/** Shows a wait dialog over the activity while a request runs. */
public class ProgressHandler implements RequestHook {
	private final Activity activity;
	private ProgressDialog dialog;

	public ProgressHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// No dialog is made for an activity that is finishing, so dialog stays null and onFinish
		// does nothing.
		if (activity.isFinishing()) {
			return;
		}
		dialog = new ProgressDialog(activity);
		dialog.setMessage("请稍候...");
		dialog.show();
	}

	@Override
	public void prepare(HttpURLConnection connection) {
	}

	@Override
	public void onFinish() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so a second onFinish does not dismiss the same dialog again.
			dialog = null;
		}
	}
}
