/*
 * Declares the lifecycle, init, load and show calls that a concrete advert adapter implements, and
 * keeps that adapter's flags and callbacks between those calls. Yodo1AdvertHelper calls initSdk
 * first, and only from its success callback does it call initInterstitialAd, initVideoAd and then
 * reloadVideoAdvert. The helper reads isInterInitialized and isVideoInitialized before it asks
 * whether an ad is loaded or tries to show one, so these flags decide whether a show is attempted.
 * Nothing in the base sets the flags or callbacks itself; they change only through the public
 * setters.
 */
package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

/**
 * Base of the advert adapters: the ad calls each adapter implements, and the state it keeps
 * between them (initialized and loaded flags, and the callbacks its SDK listeners report to).
 */
public abstract class AdapterAdvertBase {

    /**
     * All four flags start false, and each stays false until its setter is called.
     */
    private boolean initialized = false;
    private boolean interInitialized = false;
    private boolean videoInitialized = false;
    private boolean videoLoaded = false;

    /**
     * Each of the four callbacks is null until its setter stores one, so a getter called before
     * that returns null.
     */
    private Yodo1AdCallback intersititalCallback;
    private Yodo1AdCallback videoCallback;
    private Yodo1ReloadCallback reloadInterCallback;
    private Yodo1ReloadCallback reloadVideoCallback;

    public abstract String getAdvertCode();

    public abstract String getSDKVesion();

    public abstract void onCreateApplication(Application application);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * The outcome arrives through initializeCallback, and the helper starts the per-type inits
     * only from onInitializeSuccess, so a failure here leaves both ad types uninitialised.
     */
    public abstract void initSdk(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    public abstract void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    public abstract void showIntersititalAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback);

    /**
     * Yodo1AdvertHelper calls this only after isInterInitialized has returned true.
     */
    public abstract boolean interstitialAdvertIsLoaded(Activity activity);

    /**
     * The helper calls this again on every retry, including after the video has already been
     * initialised.
     */
    public abstract void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback);

    public abstract void showVideoAdvert(Activity activity, Yodo1AdCallback callback);

    public abstract void reloadVideoAdvert(Activity activity, Yodo1ReloadCallback reloadCallback);

    /**
     * This can be called before the video init has run, because the helper's videoAdIsLoaded
     * checks no flag first.
     */
    public abstract boolean videoAdvertIsLoaded(Activity activity);

    /**
     * The helper calls this without checking any flag, so it runs even when initSdk has not
     * succeeded.
     */
    public abstract void showSplashAdvert(Activity activity, Yodo1AdCallback callback);

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInterInitialized() {
        return interInitialized;
    }

    public void setInterInitialized(boolean interInitialized) {
        this.interInitialized = interInitialized;
    }

    public boolean isVideoInitialized() {
        return videoInitialized;
    }

    public void setVideoInitialized(boolean videoInitialized) {
        this.videoInitialized = videoInitialized;
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public void setVideoLoaded(boolean videoLoaded) {
        this.videoLoaded = videoLoaded;
    }

    public Yodo1AdCallback getIntersititalCallback() {
        return intersititalCallback;
    }

    public void setIntersititalCallback(Yodo1AdCallback intersititalCallback) {
        this.intersititalCallback = intersititalCallback;
    }

    public Yodo1AdCallback getVideoCallback() {
        return videoCallback;
    }

    public void setVideoCallback(Yodo1AdCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public Yodo1ReloadCallback getReloadInterCallback() {
        return reloadInterCallback;
    }

    public void setReloadInterCallback(Yodo1ReloadCallback reloadInterCallback) {
        this.reloadInterCallback = reloadInterCallback;
    }

    public Yodo1ReloadCallback getReloadVideoCallback() {
        return reloadVideoCallback;
    }

    public void setReloadVideoCallback(Yodo1ReloadCallback reloadVideoCallback) {
        this.reloadVideoCallback = reloadVideoCallback;
    }
}
