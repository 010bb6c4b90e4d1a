package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener for an interstitial ad.
 */
public interface InterstitialCallback {

    void onInterstitialClosed();

    void onInterstitialShowSucceeded();

    /**
     * Also called with ADVERT_ERROR_NO_ADLIST, before any SDK call, when the ad is not ready.
     */
    void onInterstitialShowFailed(AdErrorCode adErrorCode);

    void onInterstitialClicked();
}
