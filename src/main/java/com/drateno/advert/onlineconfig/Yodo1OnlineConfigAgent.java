package com.drateno.advert.onlineconfig;

import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.YLog;

/**
 * The advert adapters' settings from the online config. Each setting has a key of its own that
 * already names the adapter and the ad type (e.g. "ad_video_bd_id").
 */
public class Yodo1OnlineConfigAgent {

    private static final String TAG = "[Yodo1OnlineConfigAgent] ";

    public enum AdvertType {
        Platform_InterstitialAd,
        Platform_VideoAd,
        Platform_SplashAd
    }

    /**
     * The value of the key in the online config, or "" when the config has none (yet).
     */
    public static String getKeyConfigParam(AdvertType advertType, String advertCode, String key) {
        // An empty result means the key is not there yet. Adapters report ADVERT_ERROR_ID_NULL for
        // it, and the helper retries after the next fetch.
        String value = Yodo1OnlineConfig.getInstance().getConfigParam(key, "");
        YLog.d(TAG + advertCode + ", " + advertType.name() + ": " + key + " = " + value);
        return value;
    }
}
