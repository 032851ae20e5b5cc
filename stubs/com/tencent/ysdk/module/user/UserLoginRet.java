// Stand-in for the game-channel SDK's login record: plain data, no real sign-in here.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String token = "";
    public String pf = "";
    public String pf_key = "";
    /** Tokens behind the getters; public so the stand-in API (another package) can fill them. */
    public String accessToken = "";
    public String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", msg=" + msg + ", platform=" + platform + ", open_id=" + open_id
                + ", token=" + token + ", pf=" + pf + ", pf_key=" + pf_key + ", accessToken=" + accessToken
                + ", payToken=" + payToken + "}";
    }
}
