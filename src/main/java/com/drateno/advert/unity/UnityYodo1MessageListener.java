package com.drateno.advert.unity;

/**
 * Sends a message to a method of a Unity GameObject; UnityYodo1Advertising sends every ad result
 * through one.
 */
public interface UnityYodo1MessageListener {

    /**
     * gameObjectName and methodName choose where Unity delivers message.
     */
    void unitySendMessage(String gameObjectName, String methodName, String message);
}
