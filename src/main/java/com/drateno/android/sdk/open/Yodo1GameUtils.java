package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.Yodo1DeviceUtils;

/**
 * Facts about the game and device that the game and the SDK's helpers ask for.
 */
public class Yodo1GameUtils {

    public static String getDeviceId(Activity activity) {
        return Yodo1DeviceUtils.getDeviceId(activity);
    }

    /**
     * The game's versionName, or "" before the application has started the SDK.
     */
    public static String getVersionName() {
        // Only setApplication sets the application. Before that there is no context to read the
        // version from, so "" is returned.
        if (Yodo1Builder.getInstance().getApplication() == null) {
            return "";
        }
        return SysUtils.getVersionName(Yodo1Builder.getInstance().getApplication());
    }

    public static String getChannelCode() {
        return Yodo1Builder.getInstance().getChannelCode();
    }
}
