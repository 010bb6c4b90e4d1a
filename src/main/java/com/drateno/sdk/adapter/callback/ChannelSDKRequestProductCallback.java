package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

/**
 * Products or orders a channel answers with: a result code and the list.
 */
public interface ChannelSDKRequestProductCallback {

    /**
     * code is the result of the whole request; the list holds each product or order.
     */
    void onResult(int code, List<ChannelPayInfo> payInfos);
}
