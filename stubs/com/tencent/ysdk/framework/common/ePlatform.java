/* Stand-in for the sign-in, billing and anti-addiction service: the platform a player signs in with. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX;

    /** 1 is QQ, 2 is WeChat, anything else None. */
    public static ePlatform getEnum(int platform) {
        return platform == 1 ? QQ : platform == 2 ? WX : None;
    }
}
