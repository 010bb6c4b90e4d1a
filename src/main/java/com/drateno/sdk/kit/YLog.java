package com.drateno.sdk.kit;

import android.util.Log;

/**
 * The SDK's log: every line goes through android.util.Log under the tag "drateno". Logging is on
 * until setOnLog(false) turns it off.
 */
public class YLog {
    private static final String TAG = "drateno";
    /**
     * Static, so one switch covers every YLog call in the process.
     */
    private static boolean onLog = true;

    public static void setOnLog(boolean on) {
        onLog = on;
    }

    /**
     * The check skips the Log call, but the caller has already built msg before calling.
     */
    public static void v(String msg) {
        if (onLog) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (onLog) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (onLog) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (onLog) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (onLog) {
            Log.e(TAG, msg);
        }
    }
}
