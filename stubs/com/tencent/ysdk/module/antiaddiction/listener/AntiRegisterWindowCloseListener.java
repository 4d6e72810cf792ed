/* Stand-in for the sign-in, billing and anti-addiction service: the real-name window listener. */
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
