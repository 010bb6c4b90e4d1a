/*
 * Each test starts the game, waits until Yodo1OnlineConfig has data, initialises the ads with the
 * app key and lets the main looper run. It then drives Yodo1Advert and compares the AdEvents log.
 * The ad SDK's screens are driven by finding their buttons by text in the activity's window, and
 * the privacy test reads private fields by reflection to check which object is held.
 */
package com.drateno.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drateno.advert.banner.Yodo1BannerAlign;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.steppypants.GameTestBase;
import com.drateno.steppypants.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The game's ad calls (Yodo1Advert) on the ids of the served online config.
 */
public class AdvertTest extends GameTestBase {

    /**
     * Each test gets its own AdEvents, since JUnit creates a new instance for every test method.
     */
    private final AdEvents events = new AdEvents();

    private void startAds() {
        startGame();
        // initSDK is called only once the config is there, so the ads get their ids from it
        // instead of failing as they do in AdvertMissingIdTest.
        waitFor("the online config", () -> Yodo1OnlineConfig.getInstance().hasData());
        Yodo1Advert.initSDK(activity, activity.getString(R.string.app_id));
        idle();
    }

    /** Clicks the ad SDK's button with this text. */
    private void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; when no view shows the text, get(0) throws
        // IndexOutOfBoundsException and the test fails.
        views.get(0).performClick();
        idle();
    }

    @Test
    public void interstitialIsShownAndReportsClickAndClose() {
        startAds();
        assertTrue(Yodo1Advert.interstitialIsReady(activity));
        assertTrue(Yodo1Advert.showInterstitial(activity, events));
        idle();
        click("Ad");
        click("Close");
        assertEquals(Arrays.asList("shown", "clicked", "closed"), events.list);
    }

    @Test
    public void videoIsReadyAfterTheCacheAndFailsWhenNoneIsCached() {
        startAds();
        // One second gives the video cache time to load after init before readiness is checked.
        idleFor(Duration.ofSeconds(1));
        assertTrue(Yodo1Advert.videoIsReady(activity));
        // off wifi, no further video is loaded
        Yodo1Advert.setLoadAdForMobile(false);
        try {
            // The first show uses the cached video; nothing replaces it, so the second show fails
            // and the callback receives ADVERT_ERROR_LOADED_FAILED.
            assertTrue(Yodo1Advert.showVideo(activity, events));
            idle();
            assertFalse(Yodo1Advert.showVideo(activity, events));
            idleFor(Duration.ofSeconds(2));
            assertFalse(Yodo1Advert.videoIsReady(activity));
            assertTrue(logged("Not on wifi"));
        } finally {
            // Restored in finally so the static setting does not carry over into other tests.
            Yodo1Advert.setLoadAdForMobile(true);
        }
        assertEquals(Arrays.asList("closed true", "failed ADVERT_ERROR_LOADED_FAILED"), events.list);
    }

    @Test
    public void splashIsShownIntoTheContentView() {
        startAds();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        assertTrue(Yodo1Advert.showSplash(activity, events));
        idle();
        // The splash adds exactly one child to android.R.id.content and removes it again on close.
        assertEquals(before + 1, content.getChildCount());
        click("Close");
        assertEquals(before, content.getChildCount());
        assertEquals(Arrays.asList("shown", "closed"), events.list);
    }

    @Test
    public void bannerAndNativeAreNotSupportedAndTheAlignLaysOutAView() {
        startAds();
        // The align bits are combined with |; the log shows 34 for HorizontalCenter | Bottom, the
        // same value passed to setYodo1BannerLayout below.
        Yodo1Advert.setBannerAlign(activity, Yodo1BannerAlign.BannerAlignHorizontalCenter | Yodo1BannerAlign.BannerAlignBottom);
        assertTrue(logged("The banner align is 34"));
        Yodo1Advert.showBanner(activity, events);
        assertFalse(Yodo1Advert.showNative(activity, 0, 80, 100, 20, events));
        assertFalse(Yodo1Advert.nativeIsReady(activity));
        // showBanner and showNative each report NO_SUPPORT once; nativeIsReady adds nothing to the
        // log.
        assertEquals(Collections.nCopies(2, "failed ADVERT_ERROR_NO_SUPPORT"), events.list);

        View banner = new View(activity);
        Yodo1BannerAlign.setYodo1BannerLayout(activity, banner, 34);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        // getRules holds TRUE for each rule that was added and 0 for the others, so a 0 for left
        // alignment shows that only centre and bottom were set.
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
    }

    @Test
    public void consentAndAgeFlagsStayInTheOnePrivacyObjectTheHelperHolds() throws Exception {
        startAds();
        Yodo1Advert.setUserConsent(true);
        Yodo1Advert.setTagForUnderAgeOfConsent(true);
        // helper is a static field of Yodo1Advert, hence the null owner; privacy is then looked up
        // on the helper's own runtime class.
        Object held = field(field(null, Yodo1Advert.class, "helper"), null, "privacy");
        assertSame(Yodo1Advert.getPrivacy(), held);
        assertEquals(true, field(held, null, "hasUserConsent"));
        assertEquals(true, field(held, null, "ageRestrictedUser"));
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // When a type is given, the field is looked up on that type, as for the static helper;
        // otherwise it is looked up on the owner's runtime class. getDeclaredField finds only
        // fields declared on that exact class, not inherited ones.
        Field field = (type != null ? type : owner.getClass()).getDeclaredField(name);
        // Needed because the fields read here are private.
        field.setAccessible(true);
        return field.get(owner);
    }
}
