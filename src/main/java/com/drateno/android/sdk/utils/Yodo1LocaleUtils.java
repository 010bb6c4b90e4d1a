/*
 * Reads the locale of the app's current resource configuration, using whichever call the running
 * Android version supports.
 */
package com.drateno.android.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class Yodo1LocaleUtils {

    /**
     * The locale the app's resources are shown in.
     */
    public static Locale getCurrentLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // From Android N the configuration holds a priority list of locales; its first entry is
        // the primary one that resources are shown in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
