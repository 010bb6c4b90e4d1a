/*
 * Integer codes for the ad layer. Event codes go to onEvent. Error-category codes are the first
 * argument of onAdError, onInitializeFailed and onReloadFailed.
 */
package com.drateno.advert;

public interface Yodo1AdConst {

    int ADVERT_EVENT_CLOSE = 0;
    int ADVERT_EVENT_CLICK = 2;
    int ADVERT_EVENT_LOADED = 3;
    int ADVERT_EVENT_DISPLAY = 4;
    int ADVERT_EVENT_FINISH = 5;
    int ADVERT_EVENT_DISPLAYSUCCESS = 6;

    int ADVERT_ERROR_COMMON = 0;
    int ADVERT_ERROR_NO_SUPPORT = 1;
    int ADVERT_ERROR_LOADED_FAILED = 2;
    int ADVERT_ERROR_NO_AD = 3;
    int ADVERT_ERROR_DISPLAY_FAILED = 4;
    int ADVERT_ERROR_ID_NULL = 5;
    int ADVERT_ERROR_UNITE_EXCEPTION = 6;
}
