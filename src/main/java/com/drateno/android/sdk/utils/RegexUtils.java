package com.drateno.android.sdk.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks on the form of strings.
 */
public class RegexUtils {

    /**
     * Whether the text is a JSON object.
     */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // Only an object passes. A JSON array or a bare number throws here and gives false.
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
