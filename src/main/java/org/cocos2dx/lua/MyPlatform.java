package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the SDK's events to the Lua game: each calls the Lua global function of its own name.
 */
public class MyPlatform {

	/** Lua gets {"code":..,"account":..,"session":..}. */
	public static void onLoginCallback(int code, String account, String session) {
		JSONObject value = new JSONObject();
		try {
			value.put("code", code);
			value.put("account", account);
			value.put("session", session);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onLoginCallback", value.toString());
	}

	public static void switchAccount() {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("switchAccount", "");
	}

	public static void PlatformOnPayEnd(String result) {
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("PlatformOnPayEnd", result);
	}
}
