package com.drateno.share.callback;

import com.drateno.share.constants.Yodo1SNSType;

/**
 * Result of a share: 1 success, 2 failure, 0 cancelled, with a message and the platform
 * (Yodo1SNSTypeNone when the picker was closed, null when no platform was asked for).
 */
public interface Yodo1ShareCallback {

    /**
     * Here 2, not 0, means failure; 0 is a cancel.
     */
    void onResult(int resultCode, String msg, Yodo1SNSType type);
}
