/*
 * Checks the plugin's jobs other than login and pay: init results and listener wiring, permission
 * requests, the exit dialog, role reports, real-name queries, anti-addiction warnings and web
 * pop-ups, the real-name window close, lifecycle forwarding, screenshot capture and the list of
 * supported methods. Each test acts on the game activity, host, user, params and controller from
 * PluginTest, and tests that need other settings edit params and call start() before acting.
 * Results are read from host.results, the YSDKApi.calls log and Robolectric's dialog, toast and
 * window shadows, after idle() drains the main looper.
 */
package com.soldetix.supersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ly.sdk.UserExtraData;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class JobsTest extends PluginTest {
    @Test
    public void initReportsSuccessAndHandsYsdkItsListeners() {
        // Init on its own leaves exactly one report: code 1 with the text init success.
        assertEquals(List.of("onResult 1 init success"), host.results);
        assertTrue(YSDKApi.userListener instanceof YSDKCallback);
        // A single YSDKCallback object serves as the user, anti-addiction and window-close
        // listener.
        assertSame(YSDKApi.userListener, YSDKApi.antiAddictListener);
        assertSame(YSDKApi.userListener, YSDKApi.windowCloseListener);
        assertTrue(YSDKApi.screenCapturer != null);
    }

    @Test
    public void initFailureReportsInitFail() {
        // Text where a number is expected makes init report code 2 with CODE_INIT_FAIL instead of
        // success.
        params.put("YSDK_RATIO", "ten");
        start();
        assertEquals(List.of("onResult 2 CODE_INIT_FAIL"), host.results);
    }

    @Test
    public void initAsksOnlyForPermissionsNotGranted() {
        // The default params ask for no permissions at all.
        assertNull(shadowOf(game).getLastRequestedPermission());
        params.put("LY_RequestPermissions", true);
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // With LY_RequestPermissions set, the phone-state and storage permissions are requested
        // together, in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        shadowOf(game.getApplication()).grantPermissions(request.requestedPermissions);
        start();
        // Once both are granted, the second start requests nothing, so the last request is still
        // the earlier one.
        assertSame(request, shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void exitConfirmsAndReportsTheChoice() {
        // Each button gets its own run, and clearing the results first means only that exit's
        // report is compared.
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            host.results.clear();
            user.exit();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("确认退出？", shadowOf(dialog).getTitle());
            dialog.getButton(button).performClick();
            idle();
            // The positive button reports onExit 36 and the neutral button reports onExit 37.
            assertEquals(List.of(button == DialogInterface.BUTTON_POSITIVE ? "onExit 36" : "onExit 37"), host.results);
        }
    }

    @Test
    public void submitExtraDataReportsTheRoleWithItsLevel() {
        YSDKApi.calls.clear();
        user.submitExtraData(new UserExtraData(3, "S3", "r9", "Hero", 1000L, "12", 2000L));
        user.submitExtraData(new UserExtraData(3, "S3", "r9", "Hero", 1000L, "max", 2000L));
        // A numeric level text is passed through as a number; the non-numeric level max is
        // reported as 0, and the other fields are unchanged.
        assertEquals(List.of("reportGameRoleInfo 3 S3 r9 Hero 1000 12 2000", "reportGameRoleInfo 3 S3 r9 Hero 1000 0 2000"),
                YSDKApi.calls);
    }

    @Test
    public void realNameCallsReportTheCertification() {
        // Real-name calls report only when queryCertification is set; the next test checks that
        // the default setting reports nothing.
        params.put("queryCertification", true);
        start();
        YSDKApi.login(ePlatform.QQ);
        idle();
        // Each case is a certify pair followed by the expected report: only the pair 1 and 2 gives
        // true,18, and every other pair gives false,-1.
        Object[][] cases = {{1, 2, "true,18"}, {1, 1, "false,-1"}, {1, 0, "false,-1"}, {0, 2, "false,-1"}};
        for (Object[] c : cases) {
            host.results.clear();
            YSDKApi.certify((Integer) c[0], (Integer) c[1]);
            user.realNameRegister();
            user.queryRealNameInfo();
            idle();
            // realNameRegister and queryRealNameInfo both produce the same line, so each case
            // expects it twice.
            assertEquals(List.of("onRealNameResult " + c[2], "onRealNameResult " + c[2]), host.results);
        }
        YSDKApi.logout();
        host.results.clear();
        // After logout the query reports nothing to the host and shows a toast instead.
        user.queryRealNameInfo();
        idle();
        assertEquals(List.of(), host.results);
        assertEquals("实名认证信息获取失败，请重新登录后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameCallsWithoutQueryCertificationReportNothing() {
        YSDKApi.login(ePlatform.QQ);
        YSDKApi.certify(1, 2);
        user.realNameRegister();
        user.queryRealNameInfo();
        idle();
        // Only the init report is present, so both calls stayed silent.
        assertEquals(List.of("onResult 1 init success"), host.results);
    }

    /**
     * Builds an anti-addiction instruction in which ret, type and modal vary per test while the
     * rule family, title, content and URL stay fixed, so the dialog texts and YSDK reports can be
     * compared against those fixed values.
     */
    private static AntiAddictRet instruction(int ret, int type, int modal) {
        AntiAddictRet instruction = new AntiAddictRet();
        instruction.ret = ret;
        instruction.type = type;
        instruction.modal = modal;
        instruction.ruleFamily = "xg_work_tip";
        instruction.title = "健康游戏提示";
        instruction.content = "您今日游戏时间已达上限";
        instruction.url = "https://notice.invalid/limit";
        return instruction;
    }

    /**
     * Reads the text of the TextView found by resource name under root; a Button also works here
     * because Button extends TextView.
     */
    private static String text(View root, String id) {
        return ((TextView) root.findViewById(ResUtil.getId(root.getContext(), id))).getText().toString();
    }

    @Test
    public void antiAddictWarningShowsOneAtATimeAndIsReported() {
        YSDKApi.calls.clear();
        Dialog before = ShadowDialog.getLatestDialog();
        // An instruction with ret 1 shows nothing, so the latest dialog is unchanged.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 1, 0));
        assertSame(before, ShadowDialog.getLatestDialog());
        // With ret 0 and type 1, a warning dialog appears showing the instruction's title, its
        // content and the fixed button text 知道了.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 1, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("健康游戏提示", text(root, "tv_warn_title"));
        assertEquals("您今日游戏时间已达上限", text(root, "tv_warn_content"));
        assertEquals("知道了", text(root, "btn_warn_ok"));
        // While that warning is showing, further type 2 and type 3 notices open nothing new and
        // are not reported; only the first notice was logged.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 2, 0));
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 3, 0));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(List.of("reportAntiAddictExecute 1 xg_work_tip"), YSDKApi.calls);

        // Clicking the button dismisses the warning, after which the next notice shows a new
        // dialog and is reported again.
        root.findViewById(ResUtil.getId(game, "btn_warn_ok")).performClick();
        idle();
        assertFalse(dialog.isShowing());
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 2, 0));
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // The index is 1 because the report from the earlier warning is still in the log.
        assertEquals("reportAntiAddictExecute 2 xg_work_tip", YSDKApi.calls.get(1));
    }

    @Test
    public void antiAddictWebPopupLoadsTheUrlAndCloses() {
        // The web pop-up is added directly to the window manager rather than shown as a dialog, so
        // it is found as the last view added there.
        ShadowWindowManagerImpl windows = Shadow.extract(game.getWindowManager());
        // modal 0 and modal 1 both load the URL and report the notice; they differ only in what
        // closing the pop-up does.
        for (int modal : new int[]{0, 1}) {
            YSDKApi.calls.clear();
            host.results.clear();
            YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 3, modal));
            View popup = windows.getViews().get(windows.getViews().size() - 1);
            WebView webView = popup.findViewById(ResUtil.getId(game, "pop_window_webview"));
            assertEquals("https://notice.invalid/limit", shadowOf(webView).getLastLoadedUrl());
            assertEquals(List.of("reportAntiAddictExecute 3 xg_work_tip"), YSDKApi.calls);
            popup.findViewById(ResUtil.getId(game, "pop_window_close")).performClick();
            idle();
            assertFalse(windows.getViews().contains(popup));
            // Closing removes the pop-up view and leaves mAntiAddictExecuteState false. With modal
            // 1 the host also receives onLogout, and with modal 0 it receives nothing.
            assertFalse(CSSuperSDKSDK.mAntiAddictExecuteState);
            assertEquals(modal == 1 ? List.of("onLogout") : List.of(), host.results);
        }
    }

    @Test
    public void realNameWindowCloseCallsTheGamePage() {
        // The window-close notice evaluates closeRealNameNotice in the game's webview and shows a
        // toast.
        YSDKApi.windowCloseListener.onWindowClose();
        idle();
        WebView webView = game.findViewById(ResUtil.getId(game, "webview"));
        assertEquals("javascript:closeRealNameNotice()", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("请重新登录游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityLifecycleReachesYsdk() {
        YSDKApi.calls.clear();
        // By default only onActivityResult is forwarded to YSDK; pausing and resuming add no
        // calls.
        game.onActivityResult(7, -1, null);
        controller.pause().resume();
        assertEquals(List.of("onActivityResult 7 -1"), YSDKApi.calls);
        // With openShowDebugIcon set, the full run from pause to destroy logs showDebugIcon and
        // then setAntiAddictGameEnd, each exactly once.
        params.put("openShowDebugIcon", true);
        start();
        YSDKApi.calls.clear();
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("showDebugIcon", "setAntiAddictGameEnd"), YSDKApi.calls);
    }

    /** Writes a screenshot of this size where the capturer looks, and checks the size it decodes. */
    private void assertCaptured(int width, int height, int sampledWidth, int sampledHeight) throws Exception {
        // The file goes in the activity's external screenshot directory and is named from the
        // thread clock.
        File file = new File(game.getExternalFilesDir("screenshot"), SystemClock.currentThreadTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // caputureImage is the capturer's own spelling; it decodes the screenshot just written.
        Bitmap image = YSDKApi.screenCapturer.caputureImage();
        // The file is deleted before the assertion, so it is removed even when the check fails.
        file.delete();
        assertEquals(List.of(sampledWidth, sampledHeight), List.of(image.getWidth(), image.getHeight()));
    }

    @Test
    public void captureDecodesTheScreenshotSampledToThePortraitLimits() throws Exception {
        // In portrait a 600x1200 image is kept whole, while a 2000x1000 image decodes to 666x333,
        // a third of each side.
        assertCaptured(600, 1200, 600, 1200);
        assertCaptured(2000, 1000, 666, 333);
    }

    @Test
    @Config(qualifiers = "land")
    public void captureInLandscapeUsesTheLandscapeLimits() throws Exception {
        // In landscape 1100x700 stays whole and 2000x1000 is halved to 1000x500, so the size
        // limits depend on orientation.
        assertCaptured(1100, 700, 1100, 700);
        assertCaptured(2000, 1000, 1000, 500);
    }

    @Test
    public void supportsTheListedMethodsOnly() {
        // These five names are supported; realNameRegister is not, even though the plugin answers
        // it when queryCertification is set.
        for (String name : new String[]{"login", "logout", "exit", "switchLogin", "queryRealNameInfo"}) {
            assertTrue(name, user.isSupportMethod(name));
        }
        assertFalse(user.isSupportMethod("realNameRegister"));
        assertFalse(user.isSupportMethod("pay"));
    }
}
