package com.soldetix.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.server.ChargeServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.module.pay.PayApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The host as the example sets it up: the game's activity, its params, the server, and the plugin built. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTest {
    protected ChargeServer server;
    protected ActivityController<Example.GameActivity> controller;
    protected Example.GameActivity game;
    protected SDKParams params;
    protected Host host;
    protected CSSuperSDKUser user;

    @Before
    public void setUp() throws Exception {
        // logout also appends "logout" to calls, so calls must be cleared after it, or every test
        // would start with that entry.
        YSDKApi.logout();
        YSDKApi.userListener = null;
        YSDKApi.antiAddictListener = null;
        YSDKApi.windowCloseListener = null;
        YSDKApi.screenCapturer = null;
        YSDKApi.setPlatformInstalled(ePlatform.QQ, false);
        YSDKApi.setPlatformInstalled(ePlatform.WX, false);
        YSDKApi.calls.clear();
        // PayApi is a singleton that keeps whatever answer an earlier test set, so this puts back
        // the default: ret 0 and payState 1, which is unpaid.
        PayApi.getInstance().setAnswer(0, 1, 0);
        CSSuperSDKSDK.mAntiAddictExecuteState = false;
        CSSuperSDKSDK.isLoggingIn = false;
        CSSuperSDKSDK.isLoggedIn = false;
        // The server is created before params because params are built from it.
        server = new ChargeServer(Example.APP_KEY);
        controller = Robolectric.buildActivity(Example.GameActivity.class).setup();
        game = controller.get();
        params = Example.params(server);
        start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Builds the plugin as the host does, with the params as they are now. */
    protected void start() {
        host = new Host();
        // init replaces the context, params and listener held by the LYSDK singleton, so the
        // plugin's reports from now on reach this test's Host and not a previous one.
        LYSDK.getInstance().init(game, params, host);
        user = new CSSuperSDKUser(game);
    }

    /** The service's login record, as the plugin reads it. */
    protected static UserLoginRet record() {
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        return record;
    }

    protected static boolean signedIn() {
        // getLoginRecord leaves flag at -1 when no record is held, and login sets it to 0, so 0
        // means a player is signed in.
        return record().flag == 0;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
