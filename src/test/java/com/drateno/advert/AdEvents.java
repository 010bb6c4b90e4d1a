/*
 * A test double for all five ad callback interfaces. Each callback appends one entry to list,
 * using the same word for the same event whatever the ad type ("shown", "clicked", "closed"). A
 * failure adds "failed " plus the error code, so a test can check the whole sequence with one
 * assertEquals.
 */
package com.drateno.advert;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's ad listener for every ad type: notes each call in order.
 */
class AdEvents implements InterstitialCallback, VideoCallback, SplashCallback, BannerCallback, NativeCallback {

    /**
     * Entries are kept in call order; one listener shared by several ad types gives one merged
     * sequence.
     */
    final List<String> list = new ArrayList<>();

    public void onInterstitialClosed() { list.add("closed"); }
    public void onInterstitialShowSucceeded() { list.add("shown"); }
    /**
     * The code's string form is appended, e.g. "failed ADVERT_ERROR_NO_ADLIST".
     */
    public void onInterstitialShowFailed(AdErrorCode code) { list.add("failed " + code); }
    public void onInterstitialClicked() { list.add("clicked"); }

    /**
     * The flag is appended as text, e.g. onVideoClosed(true) adds "closed true".
     */
    public void onVideoClosed(boolean complete) { list.add("closed " + complete); }
    public void onVideoShow() { list.add("shown"); }
    public void onVideoShowFailed(AdErrorCode code) { list.add("failed " + code); }
    public void onVideoClicked() { list.add("clicked"); }

    public void onSplashClosed() { list.add("closed"); }
    public void onSplashShow() { list.add("shown"); }
    public void onSplashShowFailed(AdErrorCode code) { list.add("failed " + code); }
    public void onSplashClicked() { list.add("clicked"); }

    public void onBannerClosed() { list.add("closed"); }
    public void onBannerShow() { list.add("shown"); }
    public void onBannerShowFailed(AdErrorCode code) { list.add("failed " + code); }
    public void onBannerClicked() { list.add("clicked"); }

    public void onNativeClosed() { list.add("closed"); }
    public void onNativeShow() { list.add("shown"); }
    public void onNativeShowFailed(AdErrorCode code) { list.add("failed " + code); }
    public void onNativeClicked() { list.add("clicked"); }
}
