// Stand-in for the game engine's Java-to-Lua bridge: there is no Lua VM here, calls are only logged.
package org.cocos2dx.lib;

import android.util.Log;

public final class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("Cocos2dxLuaJavaBridge", luaFunctionName + "(" + value + ")");
        return 0;
    }
}
