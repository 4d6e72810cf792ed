/* Stand-in for the framework's LYUserAdapter: the user calls a channel plugin may take. */
package com.ly.sdk;

public abstract class LYUserAdapter {
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void login() {
    }

    public void loginCustom(String customData) {
    }

    public void logout() {
    }

    public void submitExtraData(UserExtraData extraData) {
    }

    public void exit() {
    }

    public void switchLogin() {
    }

    public boolean showAccountCenter() {
        return false;
    }

    public void realNameRegister() {
    }

    public void queryRealNameInfo() {
    }

    public int supportGameLimmitType() {
        return 0;
    }
}
