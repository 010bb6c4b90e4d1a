package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener for a splash ad, in the shape of the other ad listeners.
 */
public interface SplashCallback {

    void onSplashClosed();

    void onSplashShow();

    /**
     * Gets any adapter error from the combined load and show, mapped by toAdErrorCode.
     */
    void onSplashShowFailed(AdErrorCode adErrorCode);

    void onSplashClicked();
}
