/*
 * A thin wrapper over the SDK's private SharedPreferences file. getInstance builds a new wrapper
 * on every call, and each put uses apply(). With apply(), the change is visible to reads at once
 * and written to disk later.
 */
package mobi.zendanix.integrate.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's shared preferences, "zendanix_sdk". */
public class PrefsStore {
	private static final String NAME = "zendanix_sdk";

	private final SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static PrefsStore getInstance(Context context) {
		return new PrefsStore(context);
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
