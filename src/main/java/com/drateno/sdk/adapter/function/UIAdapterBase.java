package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;

/**
 * A channel's exit, more-games and community screens. By default the channel has none: exit and
 * community report at once, so callers waiting on the callback are not left hanging.
 */
public class UIAdapterBase {

    public void exit(Activity activity, ChannelSDKCallback callback) {
        if (callback != null) {
            // 1 here reports the exit as a success, since the channel has no exit step of its own.
            callback.onResult(1, 0, "渠道没有实现退出方法, 默认成功");
        }
    }

    public void moreGame(Activity activity) {
    }

    public boolean hasMoreGame() {
        return false;
    }

    public void openCommunity(Activity activity, ChannelSDKCallback callback) {
        if (callback != null) {
            // 0 here, unlike exit's 1, tells the caller no community was opened.
            callback.onResult(0, 0, "渠道没有社区");
        }
    }

    public boolean hasCommunity() {
        return false;
    }
}
