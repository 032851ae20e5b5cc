// Stand-in for the analytics SDK: nothing is sent, each call is only logged.
package com.jedigames.jedidata;

import android.util.Log;

public final class JediData {
    private static final String TAG = "JediData";

    public static void JediDataCreateRole(String loginId, String serverId, String roleId, String level) {
        log("JediDataCreateRole", loginId, serverId, roleId, level);
    }

    public static void JediDataUpdateLevel(String loginId, String serverId, String roleId, String level) {
        log("JediDataUpdateLevel", loginId, serverId, roleId, level);
    }

    public static void JediDataEnterGame(String loginId, String serverId, String roleId, String level, String vip,
            String name) {
        log("JediDataEnterGame", loginId, serverId, roleId, level, vip, name);
    }

    public static void JediDataPlatformLogin(String account) {
        log("JediDataPlatformLogin", account);
    }

    private static void log(String method, String... args) {
        StringBuilder sb = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.i(TAG, sb.append(')').toString());
    }
}
