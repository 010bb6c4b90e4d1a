/*
 * Plain stand-in for Unity's player bridge: keeps and logs each message sent to a GameObject.
 * Not part of the product.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /**
     * Every message sent, oldest first, as {gameObject, method, message}.
     */
    public static final List<String[]> messages = new ArrayList<>();

    /**
     * Only logs and keeps the message, unlike Unity, which calls the named method on that
     * GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
        messages.add(new String[] {gameObject, method, message});
    }
}
