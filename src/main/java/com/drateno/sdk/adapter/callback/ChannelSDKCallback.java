package com.drateno.sdk.adapter.callback;

/**
 * Result of a channel SDK call: status (1 success, 2 cancel, 0 failure), the channel's error
 * code and its extra text.
 */
public interface ChannelSDKCallback {

    /**
     * Status values match Yodo1ResultCallback.ResultCode: 0 failure, 1 success, 2 cancel.
     */
    void onResult(int status, int errorCode, String params);
}
