package mobi.zendanix.integrate.util;

import android.util.Log;

/** The SDK's log, tag "zendanix"; debug() writes only when isDebug is set. */
public class DebugLog {
	private static final String TAG = "zendanix";

	public static boolean isDebug = true;

	public static void print(String msg) {
		Log.i(TAG, msg);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void debug(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
}
