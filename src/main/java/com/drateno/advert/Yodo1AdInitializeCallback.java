package com.drateno.advert;

/**
 * Result of an adapter's SDK or ad-type init. On failure adTypeCode says why (for example
 * Yodo1AdConst.ADVERT_ERROR_ID_NULL when the online config holds no id) and adErrorCode carries
 * the SDK's own code.
 */
public interface Yodo1AdInitializeCallback {

    void onInitializeSuccess(String advertCode);

    /**
     * The helper only logs this. The next config broadcast or show call retries.
     */
    void onInitializeFailed(int adTypeCode, int adErrorCode, String adErrorMsg, String advertCode);
}
