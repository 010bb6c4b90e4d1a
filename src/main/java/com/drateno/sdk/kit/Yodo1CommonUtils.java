/*
 * Static helpers that share no state: they parse a stored number with a 0 fallback, read the wall
 * clock, gzip a string's UTF-8 bytes and read one manifest meta-data entry as text.
 */
package com.drateno.sdk.kit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class Yodo1CommonUtils {

    /**
     * A stored number read back; empty or non-numeric text gives 0.
     */
    public static long getLongValues(String value) {
        try {
            // A null value also throws NumberFormatException, so null gives 0 as well; "12x" gives
            // 0 and "-7" gives -7.
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Milliseconds since the epoch (UTC).
     */
    public static long getUTCTime() {
        return System.currentTimeMillis();
    }

    public static byte[] gzipCompress(String str) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The gzip stream is closed before toByteArray so its trailer is written into out; reading
        // out inside the block would give incomplete gzip data.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /**
     * A meta-data value of the manifest's application element as text, or "" when absent.
     */
    public static String getMetedataStr(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // Non-string values become text, e.g. an integer meta-data value of 5 gives "5".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            YLog.e("Yodo1CommonUtils, cannot read meta-data " + key);
        }
        return "";
    }
}
