/*
 * Static helpers: a landscape check from the current resource configuration, a runtime-permission
 * check through ContextCompat, and a read of CSSuperSDKSDK's LY_RequestPermissions flag, which is
 * logged on each call.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.core.content.ContextCompat;

import com.ly.sdk.log.Log;

public class Utils {
    /**
     * 判断屏幕方向
     *
     * @param mActivity 当前界面
     * @return true:横屏 false:其他方向
     */
    public static boolean isScreenLandscape(Activity mActivity) {
        // 获取屏幕方向
        Configuration mConfiguration = mActivity.getResources().getConfiguration();
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Only ORIENTATION_LANDSCAPE gives true; portrait and every other orientation value give
        // false.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    public static boolean checkPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED; a denied or unknown permission gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean requestPermissionsByConfig() {
        Log.i("LYSDK", "LY_RequestPermissions = " + CSSuperSDKSDK.getInstance().LY_RequestPermissions);
        return CSSuperSDKSDK.getInstance().LY_RequestPermissions;
    }
}
