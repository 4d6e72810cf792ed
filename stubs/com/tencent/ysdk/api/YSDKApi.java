/*
 * Stand-in for the sign-in, billing and anti-addiction service's API. It keeps the listeners and
 * the capturer it is given, signs a player in at once on login (no app is opened), keeps that
 * login record until logout, and answers through the listeners on the main looper, as the
 * service does. Calls that only report or show something are kept in calls, with their values.
 * Only a test's own calls set what is installed and whether the player is real-named.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.module.pay.PayApi;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class YSDKApi {
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener windowCloseListener;
    public static IScreenImageCapturer screenCapturer;
    public static final List<String> calls = new ArrayList<>();
    private static final Set<ePlatform> installed = EnumSet.noneOf(ePlatform.class);
    private static UserLoginRet record;
    private static CertificationRect certification;

    /**
     * This does nothing in this stub, whereas the service's init sets up its SDK.
     */
    public static void init() {
    }

    public static void setMainActivity(String activityName) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode + " " + resultCode);
    }

    public static void showDebugIcon(Activity activity) {
        calls.add("showDebugIcon");
    }

    /**
     * This is only recorded here, whereas the service starts counting play time and may later call
     * the AntiAddictListener. Nothing in this stub ever calls that listener.
     */
    public static void setAntiAddictGameStart() {
        calls.add("setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        calls.add("setAntiAddictGameEnd");
    }

    /** Copies the login record into ret (flag -1 when nobody is signed in) and returns its platform. */
    public static int getLoginRecord(UserLoginRet ret) {
        ret.flag = -1;
        if (record != null) {
            ret.flag = record.flag;
            ret.ret = record.ret;
            ret.platform = record.platform;
            ret.open_id = record.open_id;
            ret.pf = record.pf;
            ret.pf_key = record.pf_key;
            ret.accessToken = record.accessToken;
            ret.payToken = record.payToken;
        }
        return ret.platform;
    }

    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.ret = 0;
        ret.platform = platform == ePlatform.QQ ? 1 : 2;
        ret.open_id = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString();
        record = ret;
        certification = new CertificationRect(0, 0, 0);
        autoLogin();
    }

    public static void autoLogin() {
        final UserLoginRet ret = record;
        if (ret != null) {
            post(() -> userListener.OnLoginNotify(ret));
        }
    }

    public static void logout() {
        calls.add("logout");
        record = null;
    }

    public static boolean switchUser(boolean useLaunchUser) {
        calls.add("switchUser " + useLaunchUser);
        return record != null;
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        return installed.contains(platform);
    }

    public static void setPlatformInstalled(ePlatform platform, boolean isInstalled) {
        if (isInstalled) {
            installed.add(platform);
        } else {
            installed.remove(platform);
        }
    }

    /** Sets the signed-in player's certification: real-named (1 or 0) and adult type (0 unknown, 1 minor, 2 adult). */
    public static void certify(int realName, int adultType) {
        certification = new CertificationRect(0, realName, adultType);
    }

    public static void queryCertification(QueryCertificationCallback callback) {
        final CertificationRect rect = record == null ? new CertificationRect(1, 0, 0) : certification;
        post(() -> callback.onQueryCertification(rect));
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        calls.add("reportAntiAddictExecute " + ret.type + " " + ret.ruleFamily);
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long createTime, long level, long levelUpTime, HashMap<String, String> ext) {
        calls.add("reportGameRoleInfo " + zoneId + " " + zoneName + " " + roleId + " " + roleName + " "
                + createTime + " " + level + " " + levelUpTime);
    }

    /**
     * This answers at once with PayApi's set answer, whereas the service shows its payment screen
     * and answers only after the player leaves it.
     */
    public static void recharge(String zoneId, String value, boolean isCanChange, byte[] resData, String ysdkExt, PayListener listener) {
        calls.add("recharge " + zoneId + " " + value + " " + ysdkExt);
        PayApi.getInstance().answer(listener);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
