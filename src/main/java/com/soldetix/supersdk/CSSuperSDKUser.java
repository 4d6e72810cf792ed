/*
 * Adapts the LY user-adapter calls to the CSSuperSDKSDK singleton. The constructor initialises
 * that SDK with LYSDK's params, and each later call logs a line and forwards to the singleton.
 * Both login and switchLogin go to the same login(), and both realNameRegister and
 * queryRealNameInfo go to getRealNameinfo(). exit is the one forwarded call that passes the
 * Activity stored at construction.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.LYSDK;
import com.ly.sdk.LYUserAdapter;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.utils.Arrays;

public class CSSuperSDKUser  extends LYUserAdapter {
    private Activity context;
    /**
     * Names for which isSupportMethod answers; realNameRegister is implemented below but is not in
     * this list.
     */
    private String[] supportedMethods = new String[]{"login", "logout", "exit", "switchLogin", "queryRealNameInfo"};

    public CSSuperSDKUser(Activity context){
        this.context = context;
        // Initialisation happens here, so the SDK is set up with LYSDK's current params before any
        // forwarded login, logout or exit on this adapter.
        CSSuperSDKSDK.getInstance().initSDK(LYSDK.getInstance().getSDKParams());
    }

    /**
     * 如果SDK需要支持ext中的method，则需要实现该方法
     * @param methodName 方法名字
     * @return true:支持该方法 false：不支持该方法
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    /**
     * 登录接口
     */
    @Override
    public void login() {
        Log.d("LYSDK", "start login>>>");
        CSSuperSDKSDK.getInstance().login();
    }

    /**
     * 登录接口(带有自定义的数据)，此渠道不做处理
     * @param customData 自定义数据
     */
    @Override
    public void loginCustom(String customData) {

    }

    /**
     * 退出接口
     */
    @Override
    public void logout() {
        Log.d("LYSDK", "start logout>>>");
        CSSuperSDKSDK.getInstance().logout();
    }

    /**
     * 提交公共数据
     * @param extraData 角色数据
     */
    @Override
    public void submitExtraData(UserExtraData extraData) {
        Log.d("LYSDK", "start submitExtraData>>>");
        CSSuperSDKSDK.getInstance().submitExtraData(extraData);
    }

    /**
     * 退出游戏接口调用平台的退出游戏组件
     */
    @Override
    public void exit() {
        Log.d("LYSDK", "start exit>>>");
        // Uses the Activity captured in the constructor, so exit acts on the screen that created
        // this adapter, not on whichever is current.
        CSSuperSDKSDK.getInstance().exit(context);
    }

    /**
     * 切换账号接口,本质上可以与login一样。
     */
    @Override
    public void switchLogin() {
        Log.d("LYSDK", "start switchLogin>>>");
        // Switching account reuses the plain login entry with no logout first; any teardown of the
        // previous session is left to the SDK's login.
        CSSuperSDKSDK.getInstance().login();
    }

    /**
     * 显示平台账号中心，此渠道没有账号中心
     * @return 始终为false
     */

    @Override
    public boolean showAccountCenter() {
        // No account centre exists for this channel, so callers always get false and nothing is
        // shown.
        return false;
    }

    /**
     * 实名认证接口
     */
    @Override
    public void realNameRegister() {
        Log.d("LYSDK", "start realNameRegister>>>");
        CSSuperSDKSDK.getInstance().getRealNameinfo();
    }

    /**
     * 查询实名认证信息
     */
    @Override
    public void queryRealNameInfo() {
        Log.d("LYSDK", "start queryRealNameInfo>>>");
        CSSuperSDKSDK.getInstance().getRealNameinfo();
    }

    @Override
    public int supportGameLimmitType() {
        return 0;
    }
}
