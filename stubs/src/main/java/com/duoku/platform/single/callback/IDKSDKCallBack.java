/*
 * Plain stand-in of the channel SDK's callback (not part of the product).
 */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {

    void onResponse(String response);
}
