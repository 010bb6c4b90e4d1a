package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener for a native ad.
 */
public interface NativeCallback {

    void onNativeClosed();

    void onNativeShow();

    /**
     * The helper only ever calls this, always with ADVERT_ERROR_NO_SUPPORT.
     */
    void onNativeShowFailed(AdErrorCode adErrorCode);

    void onNativeClicked();
}
