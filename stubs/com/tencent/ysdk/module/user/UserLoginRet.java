/* Stand-in for the sign-in, billing and anti-addiction service: a login record. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public int ret = -1;
    public int platform;
    public String open_id, pf, pf_key, accessToken, payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
