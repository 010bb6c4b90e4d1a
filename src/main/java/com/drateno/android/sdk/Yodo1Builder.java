package com.drateno.android.sdk;

import android.app.Activity;
import android.app.Application;

import com.drateno.sdk.adapter.constants.YgAdapterConst;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The game's SDK setup: app key, the channel codes and SDK facts of the manifest and properties,
 * and the activity in front.
 */
public class Yodo1Builder {
    /**
     * Created on first use, under the class lock of getInstance.
     */
    private static Yodo1Builder instance;
    private Application application;
    private Activity activity;
    private String gameAppkey;
    private String publishChannelCode;
    private String sdkVersion;
    private String sdkType;
    /**
     * Orders whose state stayed unknown.
     */
    private final Queue<String> localMissOrders = new ConcurrentLinkedQueue<>();

    private Yodo1Builder() {
    }

    public static synchronized Yodo1Builder getInstance() {
        if (instance == null) {
            instance = new Yodo1Builder();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Reads the publish channel and SDK facts from the manifest's meta-data.
     */
    public void create(Application application) {
        // Until create runs, the publish channel, SDK version and SDK type are null. create does
        // not keep application; only setApplication sets what getApplication returns.
        publishChannelCode = Yodo1CommonUtils.getMetedataStr(application, "Yodo1ChannelCode");
        sdkVersion = Yodo1CommonUtils.getMetedataStr(application, "Yodo1SDKVersion");
        sdkType = Yodo1CommonUtils.getMetedataStr(application, "Yodo1SDKType");
        YLog.d("Yodo1Builder, create, channel = " + getChannelCode() + ", publish channel = " + publishChannelCode
                + ", sdk version = " + sdkVersion + ", sdk type = " + sdkType);
    }

    public String getGameAppkey() {
        return gameAppkey;
    }

    public void setGameAppkey(String gameAppkey) {
        YLog.d("Yodo1Builder, game app key = " + gameAppkey);
        this.gameAppkey = gameAppkey;
    }

    /**
     * The channel whose SDK this build bundles (CHANNEL_CODE of the properties).
     */
    public String getChannelCode() {
        // Read from the properties on every call, not cached in a field.
        return Yodo1PropertiesUtils.getInstance().getBasicConfigValue(YgAdapterConst.CHANNEL_CODE);
    }

    /**
     * The channel the game is published through (Yodo1ChannelCode of the manifest).
     */
    public String getPublishChannelCode() {
        return publishChannelCode;
    }

    public String getSDKVersion() {
        return sdkVersion;
    }

    public String getSDKTyoe() {
        return sdkType;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public Queue<String> getLocalMissOrders() {
        return localMissOrders;
    }

    public void onCreateActivity(Activity activity) {
        // Both create and resume make the activity the current one, so the last one resumed wins.
        this.activity = activity;
    }

    public void onResumeActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Forgets the activity when it is the one in front.
     */
    public void onDestroyActivity(Activity activity) {
        // Identity check: destroying an older activity after a newer one resumed leaves the newer
        // one in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
