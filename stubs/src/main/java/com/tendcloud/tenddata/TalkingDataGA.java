/*
 * Stand-in for the analytics SDK's entry point; not part of the product. It keeps and logs every
 * call of this package's stand-ins, one line each, in received.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TalkingDataGA {

    /**
     * Every call the stand-ins were given, e.g. "TDGAItem.onUse(potion, 2)", oldest first.
     */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    static void keep(String call) {
        Log.i("TalkingData", call);
        received.add(call);
    }

    public static void init(Activity activity, String appId, String channelId) {
        keep("TalkingDataGA.init(" + appId + ", " + channelId + ")");
    }

    public static void onResume(Activity activity) {
        keep("TalkingDataGA.onResume()");
    }

    public static void onPause(Activity activity) {
        keep("TalkingDataGA.onPause()");
    }

    public static void onEvent(String eventId, HashMap<String, Object> data) {
        keep("TalkingDataGA.onEvent(" + eventId + ", " + data + ")");
    }
}
