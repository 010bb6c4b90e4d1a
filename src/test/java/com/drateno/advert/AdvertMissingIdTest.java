/*
 * With the test server's config endpoint failing, the test starts the game, waits for the game's
 * fetch and then the ads' own fetch to fall back, and checks that each ad call fails with its
 * error. It then lets the endpoint succeed and calls initSDK again, waiting until the interstitial
 * is ready.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.advert.open.Yodo1Advert;
import com.drateno.steppypants.GameTestBase;
import com.drateno.steppypants.R;

import org.junit.Test;

import java.util.Arrays;

/**
 * The ads before the online config has brought their ids (its own JVM: the ad state is fresh).
 */
public class AdvertMissingIdTest extends GameTestBase {

    /** Online-config fetches that ended on the CDN fallback. */
    private static long failedFetches() {
        // Counting log lines rather than checking a flag lets the two waits tell the fetches
        // apart: the count is 1 after startGame and 2 after Yodo1Advert.initSDK.
        return sdkLog().stream().filter(line -> line.contains("CDN onYodo1RequestComplete")).count();
    }

    @Test
    public void withoutIdsEachAdFailsAndTheInitIsRetriedWhenTheConfigArrives() {
        server.setFailing("/config", true);
        try {
            startGame();
            waitFor("the game's config fetch to fail", () -> failedFetches() == 1);
            String appKey = activity.getString(R.string.app_id);
            Yodo1Advert.initSDK(activity, appKey);
            waitFor("the ads' config fetch to fail", () -> failedFetches() == 2);

            AdEvents events = new AdEvents();
            assertFalse(Yodo1Advert.interstitialIsReady(activity));
            assertFalse(Yodo1Advert.showInterstitial(activity, events));
            assertFalse(Yodo1Advert.showVideo(activity, events));
            // The return value is not asserted; the splash reports ADVERT_ERROR_UNKNOW through the
            // callback, while the interstitial and the video report ADVERT_ERROR_NO_ADLIST.
            Yodo1Advert.showSplash(activity, events);
            idle();
            assertEquals(Arrays.asList("failed ADVERT_ERROR_NO_ADLIST", "failed ADVERT_ERROR_NO_ADLIST",
                    "failed ADVERT_ERROR_UNKNOW"), events.list);
            assertTrue(logged("splash_Id is null"));

            server.setFailing("/config", false);
            Yodo1Advert.initSDK(activity, appKey);
            waitFor("the interstitial once the config is there", () -> Yodo1Advert.interstitialIsReady(activity));
        } finally {
            // Reset in finally so that a failed assertion does not leave the endpoint failing for
            // anything that runs later.
            server.setFailing("/config", false);
        }
    }
}
