/*
 * Reads and writes string states through PrefsStore under the caller's keys.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.util.PrefsStore;

/** Kept states of the SDK's reports, "0" until set. */
public class StateStore {

	public static String get(Context context, String key) {
		// An unset key reads as "0" rather than null, so callers can compare values without a null
		// check.
		return PrefsStore.getInstance(context).getString(key, "0");
	}

	public static void put(Context context, String key, String value) {
		PrefsStore.getInstance(context).putString(key, value);
	}
}
