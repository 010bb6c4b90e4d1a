/*
 * Checks that a video show requested before the ad SDK is initialised is answered to Unity with a
 * failure message, and that once the online config has arrived and initSDK has run, a shown video
 * sends its result. The messages recorded in UnityPlayer.messages are flattened to "object.method
 * payload" strings and compared in order.
 */
package com.drateno.advert.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.steppypants.GameTestBase;
import com.drateno.steppypants.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

public class UnityYodo1AdvertisingTest extends GameTestBase {

    @Test
    public void aShowBeforeInitFailsAndAfterItTheVideoEventsReachUnity() {
        // Messages left over from earlier tests would otherwise come before the two expected ones.
        UnityPlayer.messages.clear();
        startGame();
        UnityYodo1Advertising.showVideo("Ads", "OnAdResult");

        waitFor("the online config", () -> Yodo1OnlineConfig.getInstance().hasData());
        UnityYodo1Advertising.initSDK(activity, activity.getString(R.string.app_id));
        idleFor(Duration.ofSeconds(1));
        assertTrue(UnityYodo1Advertising.videoIsReady());
        UnityYodo1Advertising.showVideo("Ads", "OnAdResult");
        idle();

        assertEquals(Arrays.asList("Ads.OnAdResult {\"resulType\":1003,\"code\":-1}",
                        "Ads.OnAdResult {\"resulType\":1003,\"code\":1}"),
                UnityPlayer.messages.stream().map(m -> m[0] + "." + m[1] + " " + m[2]).collect(Collectors.toList()));
    }
}
