package com.drateno.android.sdk.utils;

import android.content.Context;

import com.drateno.sdk.kit.RR;

/**
 * The terms and privacy links bundled with the game, used when the licence server gives none.
 */
public class YPrivacyUtils {

    /**
     * Both links are string resources looked up by name, so the names here must match the
     * resources exactly.
     */
    public static String getTermsLicense(Context context) {
        return RR.stringTo(context, "drateno_string_license_terms_link");
    }

    public static String getPrivacyLicense(Context context) {
        return RR.stringTo(context, "drateno_string_license_privacy_link");
    }
}
