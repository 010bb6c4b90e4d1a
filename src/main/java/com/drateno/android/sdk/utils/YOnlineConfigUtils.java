package com.drateno.android.sdk.utils;

import com.drateno.onlineconfig.Yodo1OnlineConfig;

/**
 * Switches and price limits of the account checks, read from the online config. A switch is on
 * when its value is "on"; a price of -1 means every price.
 */
public class YOnlineConfigUtils {
    public static final String KEY_NAME_VERIFIED = "drateno_nameverified_switch";
    public static final String KEY_REAL_NAME_VERIFIED = "drateno_pay_nameverified_switch";
    public static final String KEY_NAME_VERIFIED_MAX_PRICE = "drateno_pay_nameverified_maxprice";
    public static final String KEY_GUEST_CONVERT_FORCE = "drateno_guest_convert_force";
    public static final String KEY_GUEST_CONVERT_MAX_PRICE = "drateno_guest_convert_maxprice";

    private static boolean isOn(String key) {
        // Any value other than exactly "on" counts as off, including a missing key.
        return "on".equals(Yodo1OnlineConfig.getInstance().getConfigParam(key, "off"));
    }

    private static double price(String key) {
        try {
            // A missing key reads as -1, meaning every price.
            return Double.parseDouble(Yodo1OnlineConfig.getInstance().getConfigParam(key, "-1"));
        } catch (NumberFormatException e) {
            // A value that is not a number also counts as -1, meaning every price.
            return -1;
        }
    }

    /**
     * Whether the name check opens when the online config arrives.
     */
    public static boolean isTrunOnNameVerified() {
        // Read on each call, so a config that arrives later changes the answer.
        return isOn(KEY_NAME_VERIFIED);
    }

    /**
     * Whether a purchase above maxPriceforNameVerified needs the name check.
     */
    public static boolean isTrunOnRealNameVerified() {
        return isOn(KEY_REAL_NAME_VERIFIED);
    }

    public static double maxPriceforNameVerified() {
        return price(KEY_NAME_VERIFIED_MAX_PRICE);
    }

    public static boolean isForceTrunOnGuestConvert() {
        return isOn(KEY_GUEST_CONVERT_FORCE);
    }

    public static double maxPriceForGuestConvert() {
        return price(KEY_GUEST_CONVERT_MAX_PRICE);
    }
}
