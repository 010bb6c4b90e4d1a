package com.drateno.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

/**
 * Base of the share adapters. Yodo1ShareHelper forwards the lifecycle to every adapter and asks
 * one for its share screen; the sending itself is done by the AndroidSystem adapter.
 */
public abstract class ShareAdapterBase {

    /**
     * The key the factory stores this adapter under; two adapters with the same code replace each
     * other.
     */
    public abstract String getShareCode();

    /**
     * Whether this adapter has its own share screen, used instead of Drateno's.
     */
    public boolean hasShowShare() {
        return false;
    }

    /**
     * This default does nothing and never calls the callback.
     */
    public void showShare(Activity activity, ChannelShareInfo info, Yodo1ShareCallback callback) {
    }

    /**
     * Hands the share to the AndroidSystem adapter, which sends it to the platform's app.
     */
    public void shareTo(Activity activity, Yodo1SNSType type, ChannelShareInfo info, Yodo1ShareCallback callback) {
        // Before initShareAdapters the lookup gives null and this throws NullPointerException. An
        // adapter registered as "AndroidSystem" must override shareTo, or this call hands the
        // share back to itself without end.
        Yodo1ShareAdapterFactory.getInstance().getShareAdapter("AndroidSystem").shareTo(activity, type, info, callback);
    }

    public void onCreateApplication(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }
}
