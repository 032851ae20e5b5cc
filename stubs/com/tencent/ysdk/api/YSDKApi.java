// Stand-in for the game-channel SDK's static API: no real sign-in or billing here, a stand-in user signs in
// at once and billing answers "unpaid" unless a test sets the next answer.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.UUID;

public final class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static UserLoginRet record;
    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static UserLoginRet pendingWakeup;
    private static PayRet nextRecharge;

    public static int getLoginRecord(UserLoginRet ret) {
        log("getLoginRecord", ret);
        if (record == null) {
            ret.flag = -1;
            ret.msg = "no login record";
            return 0;
        }
        copy(record, ret);
        return record.platform;
    }

    /** The stand-in user signs in on that platform at once; the same platform always gives the same open_id. */
    public static void login(ePlatform platform) {
        log("login", platform);
        record = account(platform.ordinal(),
                UUID.nameUUIDFromBytes(("open_id:" + platform.name()).getBytes()).toString().replace("-", "")
                        .toUpperCase());
        if (userListener != null) {
            userListener.OnLoginNotify(copy(record, new UserLoginRet()));
        }
    }

    public static void logout() {
        log("logout");
        record = null;
        pendingWakeup = null;
    }

    /** Extras "openid" and "platform" naming another account than the local one make a pending wake-up. */
    public static void handleIntent(Intent intent) {
        log("handleIntent", intent);
        String openId = intent == null ? null : intent.getStringExtra("openid");
        if (openId == null || openId.isEmpty() || record == null || openId.equals(record.open_id)) {
            return;
        }
        pendingWakeup = account(intent.getIntExtra("platform", 1), openId);
        notifyWakeup();
    }

    /** Resolves a pending wake-up: with useLaunched the launched account becomes the record. */
    public static boolean switchUser(boolean useLaunched) {
        log("switchUser", useLaunched);
        if (pendingWakeup == null) {
            return false;
        }
        UserLoginRet launched = pendingWakeup;
        pendingWakeup = null;
        if (useLaunched) {
            record = launched;
            if (userListener != null) {
                userListener.OnLoginNotify(copy(record, new UserLoginRet()));
            }
        }
        return true;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
            String ysdkExt, PayListener listener) {
        log("recharge", zoneId, saveValue, isCanChange,
                appResData == null ? null : appResData.length + " bytes", ysdkExt);
        PayRet ret = nextRecharge;
        nextRecharge = null;
        if (ret == null) {
            ret = new PayRet();
            ret.ret = 0;
            ret.payState = 1;
            ret.msg = "unpaid: the stand-in takes no payment";
        }
        try {
            ret.realSaveNum = Integer.parseInt(saveValue.trim());
        } catch (RuntimeException e) {
            ret.realSaveNum = 0;
        }
        listener.OnPayNotify(ret);
    }

    /** For tests: the answer of the next recharge only. */
    public static void answerNextRecharge(PayRet ret) {
        log("answerNextRecharge", ret);
        nextRecharge = ret;
    }

    /**
     * The lifecycle hooks only log here, whereas in the real SDK onCreate does its start-up.
     */
    public static void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public static void onResume(Activity activity) {
        log("onResume", activity);
    }

    public static void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public static void onPause(Activity activity) {
        log("onPause", activity);
    }

    public static void onStop(Activity activity) {
        log("onStop", activity);
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }

    /** A wake-up that came before any listener is told to the listener now. */
    public static void setUserListener(UserListener listener) {
        log("setUserListener", listener);
        userListener = listener;
        notifyWakeup();
    }

    /**
     * The listener is kept but never called here; the real SDK asks it for extra text when it
     * reports a crash.
     */
    public static void setBuglyListener(BuglyListener listener) {
        log("setBuglyListener", listener);
        buglyListener = listener;
    }

    private static void notifyWakeup() {
        UserListener listener = userListener;
        UserLoginRet pending = pendingWakeup;
        if (listener == null || pending == null) {
            return;
        }
        WakeupRet ret = new WakeupRet();
        ret.flag = WakeupRet.DIFF_ACCOUNT;
        ret.platform = pending.platform;
        ret.open_id = pending.open_id;
        listener.OnWakeupNotify(ret);
    }

    private static UserLoginRet account(int platform, String openId) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform;
        ret.open_id = openId;
        ret.accessToken = random();
        ret.payToken = random();
        ret.token = ret.accessToken;
        ret.pf = "stand_in-" + platform;
        ret.pf_key = random();
        return ret;
    }

    private static UserLoginRet copy(UserLoginRet from, UserLoginRet to) {
        to.flag = from.flag;
        to.msg = from.msg;
        to.platform = from.platform;
        to.open_id = from.open_id;
        to.token = from.token;
        to.pf = from.pf;
        to.pf_key = from.pf_key;
        to.accessToken = from.accessToken;
        to.payToken = from.payToken;
        return to;
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void log(String method, Object... args) {
        StringBuilder sb = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.i(TAG, sb.append(')').toString());
    }
}
