package com.drateno.android.ops.other;

import com.drateno.android.ops.utils.Yodo1OpsCallback;

/**
 * Whether the carrier's net access was granted before a payment request goes out.
 */
public interface Yodo1ZCSXCallback {

    /**
     * Gets the answer as a Yodo1OpsCallback.ResultCode rather than a plain yes or no.
     */
    void onResultForNetPermission(Yodo1OpsCallback.ResultCode resultCode);
}
