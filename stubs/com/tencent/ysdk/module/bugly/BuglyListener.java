// Stand-in for the game-channel SDK's crash-report callback: no crash reporting here.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();
}
