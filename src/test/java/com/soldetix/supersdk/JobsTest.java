package com.soldetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;

import java.util.List;

public class JobsTest extends PluginTest {
    @Test
    public void initReportsSuccessAndHandsYsdkItsListeners() {
        assertEquals(List.of("onResult 1 init success"), host.results);
        assertTrue(YSDKApi.userListener instanceof YSDKCallback);
        assertSame(YSDKApi.userListener, YSDKApi.antiAddictListener);
        assertSame(YSDKApi.userListener, YSDKApi.windowCloseListener);
        assertTrue(YSDKApi.screenCapturer != null);
    }

    @Test
    public void initFailureReportsInitFail() {
        params.put("YSDK_RATIO", "ten");
        start();
        assertEquals(List.of("onResult 2 CODE_INIT_FAIL"), host.results);
    }
}
