package com.drateno.sdk.adapter.callback;

/**
 * Callback of a channel's identity verification; no bundled channel verifies, so it has no
 * result to deliver here.
 */
public interface ChannelSDKIndentifyUserCallback {
}
