/*
 * Receives the Yodo1SDKResponse once a server request completes.
 */
package com.drateno.android.ops.net;

public interface Yodo1RequestListener {

    void onYodo1RequestComplete(Yodo1SDKResponse responseObject);
}
