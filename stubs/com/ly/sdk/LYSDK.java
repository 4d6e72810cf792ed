/*
 * Stand-in for the game's SDK framework that loads this channel plugin. It hands the plugin the
 * game's Activity and its SDKParams, passes what the plugin reports to the game's Listener, runs
 * work on the main thread and forwards the activity's lifecycle to the plugin's callback.
 * The framework's own app key, channel and user id are read from the SDKParams
 * (LY_APPKEY, LY_CHANNEL, LY_USERID).
 */
package com.ly.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ly.sdk.verify.LRealNameInfo;

public class LYSDK {
    /** What the game receives from the plugin. */
    public interface Listener {
        void onResult(int code, String msg);
        void onLoginResult(String data);
        void onLogout();
        void onExit(int code);
        void onRealNameResult(LRealNameInfo info);
    }

    private static final LYSDK instance = new LYSDK();
    private Activity context;
    private SDKParams params;
    private Listener listener;
    private ActivityCallbackAdapter activityCallback;

    public static LYSDK getInstance() {
        return instance;
    }

    public void init(Activity context, SDKParams params, Listener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public SDKParams getSDKParams() {
        return params;
    }

    public String getAppKey() {
        return params.getString("LY_APPKEY");
    }

    public int getCurrChannel() {
        return params.getInt("LY_CHANNEL");
    }

    public UToken getUToken() {
        return new UToken(params.getInt("LY_USERID"));
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLoginResult(String data) {
        listener.onLoginResult(data);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onExit(int code) {
        listener.onExit(code);
    }

    public void onRealNameResult(LRealNameInfo info) {
        listener.onRealNameResult(info);
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    // The game's activity forwards its lifecycle here, once a plugin has registered its callback.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }
}
