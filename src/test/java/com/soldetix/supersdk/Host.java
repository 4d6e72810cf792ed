/*
 * Records every listener call from the plugin as one text line, the call name followed by its
 * arguments, so tests can compare the whole sequence against a list. All five callbacks go through
 * received, which a subclass can override to print instead of storing.
 */
package com.soldetix.supersdk;

import com.ly.sdk.LYSDK;
import com.ly.sdk.verify.LRealNameInfo;

import java.util.ArrayList;
import java.util.List;

/** The game's listener: keeps what the plugin reports to the host, one line each. */
public class Host implements LYSDK.Listener {
    public final List<String> results = new ArrayList<>();

    protected void received(String what) {
        results.add(what);
    }

    @Override
    public void onResult(int code, String msg) {
        received("onResult " + code + " " + msg);
    }

    @Override
    public void onLoginResult(String data) {
        received("onLoginResult " + data);
    }

    @Override
    public void onLogout() {
        received("onLogout");
    }

    @Override
    public void onExit(int code) {
        received("onExit " + code);
    }

    @Override
    public void onRealNameResult(LRealNameInfo info) {
        received("onRealNameResult " + info);
    }
}
