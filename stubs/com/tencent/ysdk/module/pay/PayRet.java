// Stand-in for the game-channel SDK's billing result: plain data, no real billing here.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public int payChannel;
    public int provideState;
    public int realSaveNum;
    public String msg = "";
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", payChannel=" + payChannel
                + ", provideState=" + provideState + ", realSaveNum=" + realSaveNum + ", msg=" + msg
                + ", extendInfo=" + extendInfo + "}";
    }
}
