/*
 * Runs the game under Robolectric and checks the SDK's start-up and lifecycle through three
 * sources: what the channel platform stub logs, what Yodo1CoreHelper and the shared preferences
 * report, and what the config server answers. Play time builds up in shared preferences while the
 * game is in the foreground and must grow across pause and restart. The online config is fetched
 * at start and kept when the server answers code 10. It comes from the CDN file when the config
 * endpoint fails, and it can start the account activity when name verification is on.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.basic.BasicAdapterBaidu;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.steppypants.GameTestBase;
import com.drateno.steppypants.R;
import com.duoku.platform.single.DKPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The lifecycle path from the start, initSDK with the online config, the channel's exit.
 */
public class CoreHelperTest extends GameTestBase {
    /**
     * The online config key whose value every successful fetch here is expected to yield as 7102.
     */
    private static final String AD_KEY = "ad_video_bd_id";

    @Before
    public void newProcess() {
        // the channel's init runs once a process
        BasicAdapterBaidu.isInitSuccess = false;
    }

    private static boolean channelCalled(String call) {
        // Matches by prefix, so a call is found whatever arguments are logged after its name.
        return ShadowLog.getLogsForTag(DKPlatform.TAG).stream().anyMatch(item -> item.msg.startsWith(call));
    }

    private void restartGame() {
        // Taking the current activity all the way to destroy and clearing the log means later
        // waits see only the second start's log lines and channel calls.
        controller.pause().stop().destroy();
        idle();
        ShadowLog.clear();
        startGame();
    }

    @Test
    public void appStartDrivesChannelLifecycleForegroundAndPlaySession() throws Exception {
        startGame();
        waitFor("bdgameInit after 5001", () -> channelCalled("bdgameInit"));
        assertEquals("BDOFF", Yodo1PropertiesUtils.getInstance().getBasicConfigValue("CHANNEL_CODE"));
        assertTrue(channelCalled("invokeBDInitApplication"));
        assertTrue(BasicAdapterBaidu.isInitSuccess);
        assertTrue(channelCalled("resumeBaiduMobileStatistic"));
        assertTrue(Yodo1CoreHelper.getInstance().isForeground());

        // Five seconds of idle time pass before the stop, so the play time stored on stop is above
        // zero.
        idleFor(Duration.ofSeconds(5));
        controller.pause().stop();
        idle();
        assertTrue(channelCalled("pauseBaiduMobileStatistic"));
        assertFalse(Yodo1CoreHelper.getInstance().isForeground());
        long played = Long.parseLong(Yodo1SharedPreferences.getString(activity, Yodo1ImpubicProtectHelper.KEY_PLAY_TIME));
        assertTrue("play time " + played, played > 0);

        // back in the foreground, timing runs again (on the real clock)
        controller.restart();
        // This is a real sleep, so the second session adds some milliseconds to the stored total.
        Thread.sleep(50);
        controller.stop();
        long total = Long.parseLong(Yodo1SharedPreferences.getString(activity, Yodo1ImpubicProtectHelper.KEY_PLAY_TIME));
        assertTrue("play time " + total, total > played);
        controller.destroy();
        controller = null;
    }

    private long playTime() {
        return Yodo1CommonUtils.getLongValues(Yodo1SharedPreferences.getString(activity, Yodo1ImpubicProtectHelper.KEY_PLAY_TIME));
    }

    @Test
    public void secondaryScreenFinishingKeepsThePlaySession() throws Exception {
        startGame();
        // A second activity stands in for another screen opened over the game. The calls below
        // mimic that screen finishing: it pauses, the game restarts and resumes, and only then
        // does the screen stop and get destroyed.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        // the screen finishes and the game comes back
        screen.pause();
        controller.restart().resume();
        screen.stop().destroy();
        idle();
        // The value is read after the other screen is destroyed, so growth over the 50 ms sleep
        // shows the session was still being timed.
        long played = playTime();
        Thread.sleep(50);
        controller.pause().stop();
        assertTrue("play time " + playTime(), playTime() > played);
        controller.destroy();
        controller = null;
    }

    @Test
    public void initSdkFetchesConfigAndItsBroadcastReachesTheReceiver() throws Exception {
        startGame();
        // The log line with code 0 marks a completed fetch; the asserts below read values that
        // fetch filled in.
        waitFor("the online config", () -> logged("online config fetched, code = 0"));
        assertEquals(activity.getString(R.string.app_id), Yodo1OPSBuilder.getInstance().getGameAppKey());
        assertEquals("CN", Yodo1OPSBuilder.getInstance().getGameRegionCode());
        assertEquals("BDOFF", Yodo1OPSBuilder.getInstance().getGamePublishChannelCode());
        assertEquals("7102", Yodo1OnlineConfig.getInstance().getConfigParam(AD_KEY, ""));
        assertFalse(YOnlineConfigUtils.isTrunOnNameVerified());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        String appKey = activity.getString(R.string.app_id);
        // Publishing the flag changes what the next start fetches. The finally block turns it off
        // again so later tests see the default.
        server.config.publish(appKey, YOnlineConfigUtils.KEY_NAME_VERIFIED, "on");
        try {
            restartGame();
            waitFor("the second config", () -> logged("online config fetched, code = 0"));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Yodo1AccountActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getBooleanExtra("drateno_account_nameverified_init", false));
        } finally {
            server.config.publish(appKey, YOnlineConfigUtils.KEY_NAME_VERIFIED, "off");
        }
    }

    @Test
    public void currentCacheIsKeptOnCode10() {
        startGame();
        waitFor("the online config", () -> logged("online config fetched, code = 0"));
        // The second start gets code 10 from the server, and the ad id is still readable
        // afterwards, so the cached config was not cleared.
        restartGame();
        waitFor("the answer 10", () -> logged("online config fetched, code = 10"));
        assertEquals("7102", Yodo1OnlineConfig.getInstance().getConfigParam(AD_KEY, ""));
    }

    @Test
    public void failingConfigServerFallsBackToTheCdnFile() {
        // Making the getDataV2 endpoint fail forces the CDN path, whose log line and values are
        // checked instead.
        server.setFailing("/config/getDataV2", true);
        try {
            startGame();
            waitFor("the CDN config", () -> logged("online config fetched, code = 0"));
            assertTrue(logged("CDN onYodo1RequestComplete data_identifer"));
            assertEquals("7102", Yodo1OnlineConfig.getInstance().getConfigParam(AD_KEY, ""));
        } finally {
            server.setFailing("/config/getDataV2", false);
        }
    }

    @Test
    public void cdnFileWithoutDataIdentifierIsAnsweredAsAnError() throws Exception {
        // Removing data_identifer from the stored app entry makes the CDN answer lack it, and the
        // fetch then logs code -1. The finally block puts the entry back.
        JSONObject app = server.data("onlineconfig").getJSONObject("dc0b8e3f4e2a4a58");
        Object identifier = app.remove("data_identifer");
        server.setFailing("/config/getDataV2", true);
        try {
            startGame();
            waitFor("the CDN answer", () -> logged("online config fetched, code = -1"));
        } finally {
            app.put("data_identifer", identifier);
            server.setFailing("/config/getDataV2", false);
        }
    }

    @Test
    public void exitIsConfirmedByTheChannelAndUiDefaultsAnswer() {
        startGame();
        List<Integer> results = new ArrayList<>();
        // The callback collects only the status. The channel stub confirms the exit, and the
        // helper reports status 1.
        Yodo1UIHelper.getInstance().exit(activity, (status, errorCode, params) -> results.add(status));
        waitFor("the exit answer", () -> !results.isEmpty());
        assertTrue(channelCalled("bdgameExit"));
        assertEquals(List.of(1), results);

        assertFalse(Yodo1UIHelper.getInstance().hasMoreGame());
        assertFalse(Yodo1UIHelper.getInstance().hasCommunity());
        // With no community available, openCommunity answers status 0 after one idle.
        Yodo1UIHelper.getInstance().openCommunity(activity, (status, errorCode, params) -> results.add(status));
        idle();
        assertEquals(List.of(1, 0), results);
    }
}
