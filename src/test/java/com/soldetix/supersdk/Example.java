/*
 * Runs the whole plugin once inside a Robolectric activity. It starts a local charge server,
 * creates the game activity, and initialises LYSDK with settings that point at that server and
 * with a listener that prints each report. It then logs in through the plugin's own platform
 * choice dialog. The activity forwards resume, activity results and destroy to LYSDK. The main
 * looper is drained after the tap so that posted login work finishes before the server stops.
 */
package com.soldetix.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.server.ChargeServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: a game whose SDK framework loads this plugin, run under Robolectric
 * (mvn -q test -Dtest=Example). It initialises the plugin, logs in, and the player picks QQ.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * The server is built with this key, and params hands the same key to the plugin; PayTest
     * shows that a different LY_APPKEY makes the balance query fail.
     */
    public static final String APP_KEY = "ly-app-key";

    /** The game's activity: it shows activity_main and forwards its lifecycle to the framework. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
        }

        @Override
        protected void onResume() {
            super.onResume();
            LYSDK.getInstance().onResume();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            LYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onDestroy() {
            // LYSDK is told before super.onDestroy runs, while the activity is still alive.
            LYSDK.getInstance().onDestroy();
            super.onDestroy();
        }
    }

    /** The game's settings for the plugin, the query and pay URLs pointing at the server. */
    public static SDKParams params(ChargeServer server) {
        // The values have mixed types: strings for the keys and URLs, ints for the channel, user
        // id, ratio and pay type. JobsTest shows that a non-numeric YSDK_RATIO makes init report
        // failure.
        return new SDKParams().put("LY_APPKEY", APP_KEY).put("LY_CHANNEL", 7).put("LY_USERID", 1001)
                .put("YSDK_QUERY_URL", server.url("/query")).put("YSDK_PAY_URL", server.url("/pay"))
                .put("YSDK_RATIO", 10).put("YSDK_PAY_TYPE", 2).put("MIDAS_APPKEY", "midas-app-key");
    }

    @Test
    public void run() throws Exception {
        ChargeServer server = new ChargeServer(APP_KEY);
        Activity game = Robolectric.setupActivity(GameActivity.class);
        // Init takes the activity, the settings and a Host subclass that prints each report
        // instead of storing it.
        LYSDK.getInstance().init(game, params(server), new Host() {
            @Override
            protected void received(String what) {
                System.out.println("host received: " + what);
            }
        });
        // Marks the QQ platform as installed in YSDKApi; without this, the tap ends in a toast and
        // a login fail report, as LoginTest checks.
        YSDKApi.setPlatformInstalled(ePlatform.QQ, true);
        CSSuperSDKUser user = new CSSuperSDKUser(game);
        user.login();
        // login shows the platform choice dialog, and clicking its btn_qq view picks QQ.
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(game, "btn_qq")).performClick();
        // Runs the tasks posted to the main looper, so the login result reaches the host before
        // the server is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
