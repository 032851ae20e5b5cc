// Stand-in for the ad-tracking SDK: nothing is tracked, each call is only logged.
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

public final class GDTTracker {
    private static final String TAG = "GDTTracker";

    public static void init(Context context, String appChannel) {
        Log.i(TAG, "init(" + appChannel + ")");
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp()");
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "logEvent(" + event + ")");
    }

    public static void onSessionStart(Context context) {
        Log.i(TAG, "onSessionStart()");
    }

    public static void onSessionEnd(Context context) {
        Log.i(TAG, "onSessionEnd()");
    }
}
