package com.drateno.steppypants;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start: the application and launcher activity bring up the channel and the SDK.
 */
public class StartTest extends GameTestBase {

    @Test
    public void startCreatesChannelAdapterInitsChannelSdkAndRunsInitSdk() {
        startGame();
        // The channel SDK answers init asynchronously, so the checks below only hold once that
        // answer has been logged.
        waitFor("the channel SDK's init answer", () -> logged("初始化完成"));
        assertTrue(logged("channel adapter created: BDOFF"));
        assertTrue(logged("initSDK call"));
        assertTrue(logged("App Key: " + activity.getString(R.string.app_id)));
    }
}
