/*
 * Every read and write reopens the same private preferences file by name, so any Context of the
 * app sees the same values. Writes use apply, which updates the in-memory values at once and saves
 * to disk in the background.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's one preferences file; a missing string reads as "", a missing flag as false and a
 * missing number as 0.
 */
public class Yodo1SharedPreferences {
    private static final String NAME = "drateno_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    /**
     * Read a key back with the getter for the type it was put with; calling getString on a key
     * that holds a boolean throws ClassCastException.
     */
    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
