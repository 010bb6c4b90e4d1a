package com.drateno.advert;

/**
 * Result of an adapter loading (caching) its next ad.
 */
public interface Yodo1ReloadCallback {

    void onReloadSuccess(String advertCode);

    /**
     * The helper only logs this. A later close or show loads again.
     */
    void onReloadFailed(int errorType, int errorCode, String errorMsg, String advertCode);
}
