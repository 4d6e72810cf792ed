/*
 * Checks login through the plugin: the platform choice dialog, immediate login when YSDK already
 * holds a record, logout, and how each login and wakeup notice from YSDK becomes host reports,
 * toasts, dialogs and YSDK calls. loginAndTap drives the choice dialog, and loginResult parses the
 * single onLoginResult report as JSON. notifyLogin and wakeup feed notices straight into the
 * listener YSDK was given, after clearing the logs; notifyLogin also sets CSSuperSDKSDK's
 * logging-in and logged-in flags first.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginTest extends PluginTest {
    /**
     * Clears earlier reports, opens the choice dialog, clicks the view with this resource name,
     * then drains the looper so the login can finish.
     */
    private Dialog loginAndTap(String view) {
        host.results.clear();
        user.login();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResUtil.getId(game, view)).performClick();
        idle();
        return dialog;
    }

    private JSONObject loginResult() throws Exception {
        // Requires exactly one report and requires it to be onLoginResult; the rest of that line
        // is the JSON payload.
        assertEquals(1, host.results.size());
        assertTrue(host.results.get(0), host.results.get(0).startsWith("onLoginResult "));
        return new JSONObject(host.results.get(0).substring("onLoginResult ".length()));
    }

    @Test
    public void loginWithoutRecordChoosesQqAndReportsTheSignIn() throws Exception {
        YSDKApi.setPlatformInstalled(ePlatform.QQ, true);
        Dialog dialog = loginAndTap("btn_qq");
        assertFalse(dialog.isShowing());
        UserLoginRet record = new UserLoginRet();
        // After the tap, getLoginRecord returns 1 and fills in the record, whose tokens and open
        // id must match the ones in the JSON.
        assertEquals(1, YSDKApi.getLoginRecord(record));
        JSONObject json = loginResult();
        // accountType is 1 for the QQ choice and 2 for the WX choice, as the next test checks view
        // by view.
        assertEquals(1, json.getInt("accountType"));
        assertEquals(record.getAccessToken(), json.getString("accessToken"));
        assertEquals(record.getPayToken(), json.getString("payToken"));
        assertEquals(record.open_id, json.getString("openid"));
        // A successful login also logs setAntiAddictGameStart in YSDK.
        assertTrue(YSDKApi.calls.contains("setAntiAddictGameStart"));
    }

    @Test
    public void everyViewOfAChoiceStartsItsPlatform() throws Exception {
        // The QR-code setting is on for this test, and every button, text and layout view
        // belonging to a choice must start that same platform.
        params.put("CHANNEL_OPEN_WECHAT_QRCODE", true);
        start();
        String[][] views = {{"btn_qq", "1"}, {"tv_qq", "1"}, {"ll_qq", "1"}, {"btn_wx", "2"}, {"tv_wx", "2"}, {"ll_wx", "2"}};
        for (String[] view : views) {
            // Logging out first makes the choice dialog appear instead of the stored record being
            // used.
            YSDKApi.logout();
            loginAndTap(view[0]);
            assertEquals(view[0], Integer.parseInt(view[1]), loginResult().getInt("accountType"));
        }
    }

    @Test
    public void appNotInstalledShowsTipAndFails() {
        // Neither platform is marked installed here, so each tap ends with a toast, a login fail
        // report and no sign-in.
        loginAndTap("tv_wx");
        assertEquals(List.of("onResult 5 login fail"), host.results);
        assertEquals("您还没有安装微信，请先安装微信", ShadowToast.getTextOfLatestToast());
        loginAndTap("ll_qq");
        assertEquals("您还没有安装QQ，请先安装QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(signedIn());
    }

    @Test
    public void cancellingTheChoiceFails() {
        host.results.clear();
        user.login();
        // Cancelling the choice dialog reports a login fail, the same as a failed choice.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(List.of("onResult 5 login fail"), host.results);
    }

    @Test
    public void loginAndSwitchWithRecordLogInAtOnce() throws Exception {
        // With a WX record already in YSDK, both login and switchLogin report immediately, before
        // the looper runs, and open no dialog.
        YSDKApi.login(ePlatform.WX);
        idle();
        for (Runnable login : new Runnable[]{user::login, user::switchLogin}) {
            Dialog before = ShadowDialog.getLatestDialog();
            host.results.clear();
            login.run();
            assertEquals(2, loginResult().getInt("accountType"));
            // Draining the looper afterwards must not add a second report.
            idle();
            assertEquals(1, host.results.size());
            assertEquals(before, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void logoutLogsOutOfYsdkAndTellsTheHost() {
        YSDKApi.login(ePlatform.QQ);
        // logout calls logout in YSDK, ends the sign-in and sends onLogout; the init report is
        // still in the log because the results were not cleared first.
        user.logout();
        assertTrue(YSDKApi.calls.contains("logout"));
        assertFalse(signedIn());
        assertEquals(List.of("onResult 1 init success", "onLogout"), host.results);
    }

    /**
     * Sets CSSuperSDKSDK's static isLoggingIn and isLoggedIn before sending the notice, because
     * the report a flag produces depends on them.
     */
    private void notifyLogin(int flag, int ret, boolean loging, boolean logined) {
        host.results.clear();
        YSDKApi.calls.clear();
        CSSuperSDKSDK.isLoggingIn = loging;
        CSSuperSDKSDK.isLoggedIn = logined;
        UserLoginRet loginRet = new UserLoginRet();
        loginRet.flag = flag;
        loginRet.ret = ret;
        YSDKApi.userListener.OnLoginNotify(loginRet);
        idle();
    }

    @Test
    public void loginNotifyFlagsReportAsWritten() {
        // Each case is a flag, its single report during a login, and the expected toast, or null
        // for none; resetting the toasts before each case makes null mean that no toast was shown.
        Object[][] cases = {
                {1001, "onResult 5 user cancel", null}, {1002, "onResult 5 QQ login fail", null},
                {1003, "onResult 5 login fail", null}, {1004, "onResult 5 login fail", "手机未安装手Q，请安装后重试"},
                {1005, "onResult 5 login fail", "手机手Q版本太低，请升级后重试"}, {2000, "onResult 5 login fail", "手机未安装微信，请安装后重试"},
                {2001, "onResult 5 login fail", "手机微信版本太低，请升级后重试"}, {2002, "onResult 5 wx login fail", null},
                {2003, "onResult 5 login fail", null}, {2004, "onResult 5 login fail", null}};
        for (Object[] c : cases) {
            ShadowToast.reset();
            notifyLogin((Integer) c[0], 0, true, false);
            assertEquals(List.of(c[1]), host.results);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // Every one of these notices ends the login that was in progress.
            assertFalse(CSSuperSDKSDK.isLoggingIn);
        }
        // Flag 0 with ret 1 fails the login, while flag 0 with ret 0 reports nothing when no login
        // is running.
        notifyLogin(0, 1, true, false);
        assertEquals(List.of("onResult 5 login fail"), host.results);
        notifyLogin(0, 0, false, false);
        assertEquals(List.of(), host.results);

        // Flag 3100 depends on state. While logging in it reports login fail; while logged in it
        // sends onLogout; with neither flag set it reports nothing. In the first and last of these
        // cases it also logs out of YSDK.
        notifyLogin(3100, 0, true, false);
        assertEquals(List.of("onResult 5 login fail"), host.results);
        assertEquals(List.of("logout"), YSDKApi.calls);
        notifyLogin(3100, 0, false, true);
        assertEquals(List.of("onLogout"), host.results);
        notifyLogin(3100, 0, false, false);
        assertEquals(List.of(), host.results);
        assertEquals(List.of("logout"), YSDKApi.calls);

        // Flags 3101 and 3103 report sdk login fail and log out of YSDK even when no login was
        // running, and they leave isLoggingIn set to true.
        for (int flag : new int[]{3101, 3103}) {
            notifyLogin(flag, 0, false, false);
            assertEquals(List.of("onResult 5 sdk login fail"), host.results);
            assertEquals(List.of("logout"), YSDKApi.calls);
            assertTrue(CSSuperSDKSDK.isLoggingIn);
        }
        // Flag 3105 sends onLogout and clears isLoggingIn; an unlisted flag such as 9999 falls
        // through to sdk login fail and leaves isLoggingIn true.
        notifyLogin(3105, 0, true, true);
        assertEquals(List.of("onLogout"), host.results);
        assertFalse(CSSuperSDKSDK.isLoggingIn);
        notifyLogin(9999, 0, true, false);
        assertEquals(List.of("onResult 5 sdk login fail"), host.results);
        assertTrue(CSSuperSDKSDK.isLoggingIn);
    }

    /**
     * Clears all logs and toasts, then hands the YSDK listener a wakeup notice with only this flag
     * set.
     */
    private void wakeup(int flag) {
        host.results.clear();
        YSDKApi.calls.clear();
        ShadowToast.reset();
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        YSDKApi.userListener.OnWakeupNotify(ret);
        idle();
    }

    @Test
    public void wakeupFlags() {
        Dialog before = ShadowDialog.getLatestDialog();
        // Flag 3302 is ignored: it produces no report, no toast and no dialog.
        wakeup(3302);
        assertEquals(List.of(), host.results);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(before, ShadowDialog.getLatestDialog());

        // Flags 3301 and 3000 both log the player out and show a toast.
        for (int flag : new int[]{3301, 3000}) {
            wakeup(flag);
            assertEquals(List.of("onLogout"), host.results);
            assertEquals("账号异常，请重新登录", ShadowToast.getTextOfLatestToast());
        }

        YSDKApi.login(ePlatform.QQ);
        // While signed in, 3303 shows a toast and a dialog. The positive button calls switchUser
        // false and the neutral button calls switchUser true, and neither reports to the host.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            wakeup(3303);
            assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
            assertEquals(List.of("switchUser " + (button == DialogInterface.BUTTON_NEUTRAL)), YSDKApi.calls);
            assertEquals(List.of(), host.results);
        }
        // When signed out, the positive button of the same dialog sends onLogout instead of
        // switching.
        YSDKApi.logout();
        wakeup(3303);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("onLogout"), host.results);
    }
}
