/*
 * One shared factory maps share codes to adapters. initShareAdapters must run before
 * getShareAdapter, which returns null for a code that was not registered. Registration puts the
 * Drateno adapter and then the AndroidSystem adapter, each under its own getShareCode. Calling
 * init again replaces both with new instances.
 */
package com.drateno.share;

import android.app.Application;

import com.drateno.sdk.share.ShareAdapterAndroidSystem;
import com.drateno.sdk.share.ShareAdapterDrateno;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the share adapters, keyed by their share code.
 */
public class Yodo1ShareAdapterFactory {

    private static Yodo1ShareAdapterFactory instance = null;

    private final Map<String, ShareAdapterBase> shareAdapters = new HashMap<String, ShareAdapterBase>();

    private Yodo1ShareAdapterFactory() {
    }

    public static Yodo1ShareAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareAdapterFactory();
        }
        return instance;
    }

    public void initShareAdapters(Application application) {
        ShareAdapterBase[] adapters = {new ShareAdapterDrateno(), new ShareAdapterAndroidSystem()};
        for (ShareAdapterBase adapter : adapters) {
            shareAdapters.put(adapter.getShareCode(), adapter);
        }
    }

    public Map<String, ShareAdapterBase> getAllShareAdapter() {
        // The live map is returned, not a copy, so callers see exactly the adapters registered at
        // the time.
        return shareAdapters;
    }

    public ShareAdapterBase getShareAdapter(String shareCode) {
        return shareAdapters.get(shareCode);
    }
}
