/* Stand-in for the sign-in, billing and anti-addiction service: a wake-up by another app. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
