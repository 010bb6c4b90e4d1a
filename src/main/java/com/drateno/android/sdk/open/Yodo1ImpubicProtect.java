package com.drateno.android.sdk.open;

import com.drateno.android.sdk.helper.Yodo1ImpubicProtectHelper;

/**
 * The game's entry to anti-addiction protection: the play session of the player.
 */
public class Yodo1ImpubicProtect {

    /**
     * Starts timing the play session. Calling it again restarts the timing.
     */
    public static void init(String appKey) {
        Yodo1ImpubicProtectHelper.getInstance().init(appKey);
    }
}
