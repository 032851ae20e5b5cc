// Stand-in for the game-channel SDK's platform enum; the ordinal is the platform int (QQ 1, WX 2).
package com.tencent.ysdk.framework.common;

public enum ePlatform { None, QQ, WX }
