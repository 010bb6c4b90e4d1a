package com.drateno.android.sdk.helper;

import android.content.Context;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

/**
 * Keeps the player's play session for anti-addiction: timing starts at init and again when the
 * game comes back to the foreground, and the time played is added to a stored total when the game
 * pauses (no activity visible) or stops.
 */
public class Yodo1ImpubicProtectHelper {
    private static final String TAG = "[drateno-impubic-protect-system] ";
    /**
     * Preference holding the total play time in milliseconds.
     */
    public static final String KEY_PLAY_TIME = "drateno_impubic_play_time";
    private static Yodo1ImpubicProtectHelper instance;
    /**
     * Start of the running session, 0 while none runs.
     */
    private long sessionStart = 0;
    private boolean isInit = false;

    private Yodo1ImpubicProtectHelper() {
    }

    public static synchronized Yodo1ImpubicProtectHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1ImpubicProtectHelper();
        }
        return instance;
    }

    public void init(String appKey) {
        // Calling init again restarts the timing. Time since the earlier start is not added to the
        // total.
        sessionStart = System.currentTimeMillis();
        isInit = true;
        YLog.d(TAG + "init, appKey = " + appKey + ", session started");
    }

    public void restartGame() {
        if (!isInit || sessionStart != 0) {
            return;
        }
        sessionStart = System.currentTimeMillis();
        YLog.d(TAG + "restartGame, session started");
    }

    public void pauseGame() {
        endSession("pauseGame");
    }

    public void stopGame() {
        endSession("stopGame");
    }

    private void endSession(String step) {
        Context context = Yodo1Builder.getInstance().getApplication();
        // Before an application is set, the session keeps running and is counted at a later pause
        // or stop.
        if (sessionStart == 0 || context == null) {
            return;
        }
        // Example: a stored 60000, with a start at 1000 and now at 31000, gives 60000 + 30000 =
        // 90000 ms.
        long total = Yodo1CommonUtils.getLongValues(Yodo1SharedPreferences.getString(context, KEY_PLAY_TIME))
                + System.currentTimeMillis() - sessionStart;
        // Cleared right after the total is taken, so a pause followed by a stop counts the time
        // once.
        sessionStart = 0;
        Yodo1SharedPreferences.put(context, KEY_PLAY_TIME, String.valueOf(total));
        YLog.d(TAG + step + ", total play time = " + total + " ms");
    }

    /**
     * The logged-in player's id; empty when nobody is logged in.
     */
    public String getPlayerId() {
        return Yodo1UserCenter.getUser().getPlayerId();
    }
}
