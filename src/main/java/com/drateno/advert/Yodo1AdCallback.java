package com.drateno.advert;

/**
 * What an advert adapter reports while an ad shows: events (Yodo1AdConst.ADVERT_EVENT_*) and
 * errors (Yodo1AdConst.ADVERT_ERROR_*), each with the adapter's advert code.
 */
public interface Yodo1AdCallback {

    /**
     * The helper handles DISPLAY, CLOSE, CLICK and FINISH and ignores other event codes.
     */
    void onEvent(int eventCode, String advertCode);

    void onAdError(int errorCode, String errorMsg, String advertCode);
}
