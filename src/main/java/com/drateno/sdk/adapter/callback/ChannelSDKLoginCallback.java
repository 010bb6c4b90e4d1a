package com.drateno.sdk.adapter.callback;

/**
 * Result of a channel login.
 */
public interface ChannelSDKLoginCallback {

    /**
     * The channel's user id, the id the player goes by, and the login token.
     */
    void onLogin(String uid, String playerId, String token);

    /**
     * code 0 failure, 1 cancel.
     */
    void onFailed(int code, String msg);
}
