/*
 * Login notifications act on success only while isLoggingIn is set. They then build a JSON payload
 * of the account type, tokens and openid for LYSDK.onLoginResult and start anti-addiction timing,
 * while each failure flag reports code 5. Pay notifications map payState or the error flag to LY
 * result codes, and when type is 2 they hand success to chargeWhenPaySuccess. Wakeup,
 * anti-addiction and window-close events are turned into tips, logouts, showDiffLogin or
 * executeInstruction calls on the CSSuperSDKSDK singleton. The Activity is held in a static field,
 * so the most recent constructor call sets it for every instance.
 */
package com.soldetix.supersdk;

import android.app.Activity;

import com.ly.sdk.LYSDK;
import com.ly.sdk.log.Log;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;

/**
 * One listener for YSDK user, pay, crash-report and anti-addiction events. It turns them into
 * LYSDK results and updates the static isLoggingIn and isLoggedIn flags on CSSuperSDKSDK.
 */
public class YSDKCallback implements UserListener,
        BuglyListener, PayListener, AntiAddictListener,
        AntiRegisterWindowCloseListener {
    /**
     * Static but assigned through the constructor, so every new YSDKCallback replaces the Activity
     * that all instances pass to executeInstruction.
     */
    public static Activity activity;

    public YSDKCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.i("LYSDK", "UserLoginRet flag = " + ret.flag);

        switch (ret.flag) {
            case 0://登录成功
                // A success notification that arrives while isLoggingIn is false is ignored
                // entirely, so LYSDK gets no second login result.
                if (CSSuperSDKSDK.isLoggingIn) {
                    try {
                        // getLoginRecord fills a throwaway object and only its returned account
                        // type is used. The tokens and openid are read from ret itself.
                        UserLoginRet user = new UserLoginRet();
                        int accountType = YSDKApi.getLoginRecord(user);
                        // flag 0 is not enough on its own: ret.ret must also be 0, or the login is
                        // reported as failed with code 5.
                        if (ret.ret == 0) {
                            String accessToken = ret.getAccessToken();
                            String payToken = ret.getPayToken();
                            String openid = ret.open_id;
                            Log.i("LYSDK", "accountType = " + accountType);
                            Log.i("LYSDK", "openid = " + openid);
                            JSONObject json = new JSONObject();
                            json.put("accountType", accountType);
                            json.put("accessToken", accessToken);
                            json.put("payToken", payToken);
                            json.put("openid", openid);
                            // isLoggedIn is set before onLoginResult, so anything that result
                            // triggers already sees the user as logged in.
                            CSSuperSDKSDK.isLoggedIn = true;
                            LYSDK.getInstance().onLoginResult(json.toString());
                            YSDKApi.setAntiAddictGameStart();
                        } else {
                            LYSDK.getInstance().onResult(5, "login fail");
                        }
                    } catch (Exception e) {
                        LYSDK.getInstance().onResult(5, "login failed");
                    }
                    // Cleared on every path inside the guard (success, non-zero ret, exception),
                    // so the next flag-0 notification is ignored until a new login sets the flag.
                    CSSuperSDKSDK.isLoggingIn = false;
                }
                break;
            // Each failure flag below clears isLoggingIn and reports a failure. Some also show a tip.
            case 1001:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "user cancel");
                break;
            case 1002:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "QQ login fail");
                break;
            case 1003:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "login fail");
                break;
            case 1004:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "login fail");
                CSSuperSDKSDK.getInstance().showTip("手机未安装手Q，请安装后重试");
                break;
            case 1005:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "login fail");
                CSSuperSDKSDK.getInstance().showTip("手机手Q版本太低，请升级后重试");
                break;
            case 2000:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "login fail");
                CSSuperSDKSDK.getInstance().showTip("手机未安装微信，请安装后重试");
                break;
            case 2001:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "login fail");
                CSSuperSDKSDK.getInstance().showTip("手机微信版本太低，请升级后重试");
                break;
            case 2002:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "wx login fail");
                break;
            case 2003:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "login fail");
                break;
            case 2004:
                CSSuperSDKSDK.isLoggingIn = false;
                LYSDK.getInstance().onResult(5, "login fail");
                break;
            case 3100:
                // 登录中失效则登录失败，已登录则走游戏的登出流程，否则只清理YSDK的登录态
                if (CSSuperSDKSDK.isLoggingIn) {
                    CSSuperSDKSDK.isLoggingIn = false;
                    YSDKApi.logout();
                    LYSDK.getInstance().onResult(5, "login fail");
                    break;
                }
                if (CSSuperSDKSDK.isLoggedIn) {
                    CSSuperSDKSDK.getInstance().logout();
                    break;
                }
                YSDKApi.logout();
                break;
            case 3101:
            case 3103:
                // These set isLoggingIn to true after logging out of YSDK, so a later flag-0 notify
                // would still be processed as a login.
                CSSuperSDKSDK.isLoggingIn = true;
                LYSDK.getInstance().onResult(5, "sdk login fail");
                YSDKApi.logout();
                break;
            case 3105:
                // Clears isLoggingIn and then runs the game's logout, without reporting a login
                // result.
                CSSuperSDKSDK.isLoggingIn = false;
                CSSuperSDKSDK.getInstance().logout();
                break;
            // Unknown flags report a failure but leave isLoggingIn as it was.
            default:
                LYSDK.getInstance().onResult(5, "sdk login fail");
                break;
        }
    }

    /**
     * Logs the account type from YSDK's stored record and the openid from ret; it changes no
     * state.
     */
    private void printRet(UserLoginRet ret) {
        UserLoginRet user = new UserLoginRet();
        int accountType = YSDKApi.getLoginRecord(user);
        String openid = ret.open_id;
        Log.i("LYSDK", "accountType = " + accountType);
        Log.i("LYSDK", "openid = " + openid);
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        // When ret.ret is 0, payState decides the result; for example, payState 1 reports code 33
        // (cancelled). A non-zero ret falls through to the flag switch below.
        if (ret.ret == 0) {
            switch (ret.payState) {
                case 0:
                    // When type is 2, success is passed to chargeWhenPaySuccess instead of
                    // reporting code 10 directly.
                    if (CSSuperSDKSDK.type == 2) {
                        CSSuperSDKSDK.getInstance().chargeWhenPaySuccess();
                    } else {
                        LYSDK.getInstance().onResult(10, "sdk pay success");
                    }
                    return;
                case -1:
                    LYSDK.getInstance().onResult(34, "sdk pay unknown,用户支付结果未知，建议查询余额");
                    return;
                case 2:
                    LYSDK.getInstance().onResult(11, "sdk pay failed,支付异常");
                    return;
                case 1:
                    LYSDK.getInstance().onResult(33, "sdk pay canceled,用户取消支付");
                    return;
                // An unlisted payState returns without reporting any pay result to LYSDK.
                default:
                    return;
            }
        }

        // Reached only when ret.ret is non-zero; any flag other than 3100, 4001 or 4002 reports
        // code 11.
        switch (ret.flag) {
            case 3100:  //登录过期
                LYSDK.getInstance().onResult(11, "sdk pay failed,登录过期，请重新登录");
                // isLoggedIn is cleared before logout, so the logout path sees the user as already
                // logged out.
                CSSuperSDKSDK.isLoggedIn = false;
                CSSuperSDKSDK.getInstance().showTip("登录过期，请重新登录");
                CSSuperSDKSDK.getInstance().logout();
                break;
            case 4002:
                LYSDK.getInstance().onResult(11, "sdk pay failed,参数错误");
                break;
            case 4001:
                LYSDK.getInstance().onResult(33, "sdk pay canceled,用户取消支付");
                break;
            default:
                LYSDK.getInstance().onResult(11, "sdk pay failed,支付异常");
                break;

        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        // 3302 is ignored, and 3303 shows a tip and then showDiffLogin. 3301 and any other flag
        // both show the account tip and log out.
        if (3302 == ret.flag) {
            // 不做处理
        } else if (ret.flag == 3303) {
            CSSuperSDKSDK.getInstance().showTip("登录过期，请重新登录");
            CSSuperSDKSDK.getInstance().showDiffLogin();
        } else if (ret.flag == 3301) {
            CSSuperSDKSDK.getInstance().showTip("账号异常，请重新登录");
            CSSuperSDKSDK.getInstance().logout();
        } else {
            CSSuperSDKSDK.getInstance().showTip("账号异常，请重新登录");
            CSSuperSDKSDK.getInstance().logout();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {

    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // Both crash hooks return null, so they add no extra bytes or message to a crash report.
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) {
            // No ruleFamily case takes any action. Every notice with ret 0, known family or not,
            // goes to executeInstruction with the static activity, and notices with a non-zero ret
            // are ignored.
            switch (ret.ruleFamily) {
                case "xg_alltime_noplaytime" : //全时段的不运营游戏提示
                    break;
                case "xg_holiday_noplay" : //节假日的不运营游戏提示
                    break;
                case "xg_holiday_tip" : //节假日游戏发送提示
                    break;
                case "xg_work_noplay" : //工作日的不运营游戏提示
                    break;
                case "xg_work_tip" : //工作日游戏发送提示
                    break;
                case "xg_guset" : //游客累计疲劳时长已到
                    break;
            }
            CSSuperSDKSDK.getInstance().executeInstruction(activity, ret);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) {
            // Handled exactly like onTimeLimitNotify: the family is not acted on and every notice
            // with ret 0 is passed to executeInstruction.
            switch (ret.ruleFamily) {
                case "xg_alltime_noplaytime" : //全时段的不运营游戏提示
                    break;
                case "xg_holiday_noplay" : //节假日的不运营游戏提示
                    break;
                case "xg_holiday_tip" : //节假日游戏发送提示
                    break;
                case "xg_work_noplay" : //工作日的不运营游戏提示
                    break;
                case "xg_work_tip" : //工作日游戏发送提示
                    break;
                case "xg_guset" : //游客累计疲劳时长已到
                    break;
            }
            CSSuperSDKSDK.getInstance().executeInstruction(activity, ret);
        }
    }

    @Override
    public void onWindowClose() {
        // Closing the register window closes the real-name page through callJSCloseRealNamePage
        // and tells the player to log in again; it does not log out here.
        CSSuperSDKSDK.getInstance().callJSCloseRealNamePage();
        CSSuperSDKSDK.getInstance().showTip("请重新登录游戏");
    }
}
