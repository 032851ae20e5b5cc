// Stand-in for the game-channel SDK's wake-up (launched by another app) result.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    /** Flag when the launching account differs from the local one. */
    public static final int DIFF_ACCOUNT = 1;

    public int flag;
    public int platform;
    public String open_id = "";
}
