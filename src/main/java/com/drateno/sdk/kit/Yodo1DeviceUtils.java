package com.drateno.sdk.kit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device facts sent with config, analytics and pay requests.
 */
public class Yodo1DeviceUtils {
    private static final String KEY_DEVICE_UUID = "drateno_device_uuid";

    /**
     * The IMEI when READ_PHONE_STATE is granted and the phone gives one, else the ANDROID_ID,
     * else a random id kept in the preferences, so one device keeps one id.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = null;
        if (Yodo1PermissonUtils.hasPermission(context, Yodo1PermissonUtils.READ_PHONE_STATE)) {
            id = Yodo1OperatorUtils.getIMEI(context);
        }
        // TextUtils.isEmpty covers both null and "", so an empty answer from one source falls
        // through to the next.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            // The stored id is read before a new one is made, so the random id is created once and
            // then read back on later calls.
            id = Yodo1SharedPreferences.getString(context, KEY_DEVICE_UUID);
            if (TextUtils.isEmpty(id)) {
                // A 36-character UUID without its 4 hyphens leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                Yodo1SharedPreferences.put(context, KEY_DEVICE_UUID, id);
            }
        }
        return id;
    }

    /**
     * The advertising id comes from Google Play services, which this build does not bundle, so it
     * is always empty and callers fall back to getDeviceId.
     */
    public static String getGoogleAdId(Context context) {
        return "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneVersion() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }
}
