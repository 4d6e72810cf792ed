/* Stand-in for the sign-in, billing and anti-addiction service: the crash report listener. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
