package com.drateno.advert.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdConst;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.adapter.AdvertAdapterbaidu;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

/**
 * Runs the game's ad calls on the bundled advert adapter (AdvertAdapterbaidu): starts it, tries
 * its init again where the online config had no id yet, and turns its events and errors into the
 * game's callbacks. The adapter has no banner and no native ads, so those fail with
 * ADVERT_ERROR_NO_SUPPORT.
 */
public class Yodo1AdvertHelper {

    private static final String TAG = "[Yodo1AdvertHelper] ";

    /**
     * Created on the first getInstance. It then keeps the adapter, its flags and the receiver for
     * the process's life.
     */
    private static Yodo1AdvertHelper instance;

    /**
     * One adapter for every call. Its flags record how far init got across retries.
     */
    private final AdapterAdvertBase adapter = new AdvertAdapterbaidu();

    private Yodo1Privacy privacy;

    /**
     * The activity of the last init, which a retry initialises the adapter with.
     */
    private Activity activity;

    /**
     * Retries the init after each online-config fetch (Yodo1OnlineConfig.ONLINECONFIG_ACTION).
     */
    private BroadcastReceiver configReceiver;

    /**
     * The Yodo1BannerAlign flags the game asked for.
     */
    private int bannerAlign;

    /**
     * Whether the video now showing was watched to the end; told to the game when it closes.
     */
    private boolean videoFinished;

    private Yodo1AdvertHelper() {
    }

    public static Yodo1AdvertHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AdvertHelper();
        }
        return instance;
    }

    /**
     * Starts the adapter and the online-config fetch that brings the ad ids. Whenever a fetch
     * (this one or another module's) has brought the config, the parts of the init that had no id
     * are tried again.
     */
    public void init(Activity activity, String gameAppKey) {
        YLog.i(TAG + "init, appKey: " + gameAppKey);
        this.activity = activity;
        // The receiver is registered only once, so a second init does not make each broadcast run
        // initAdapter twice. It goes on the application context, so it outlives the activity.
        if (configReceiver == null) {
            configReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the field, not a captured parameter, so the activity of the latest
                    // init is used.
                    initAdapter(Yodo1AdvertHelper.this.activity);
                }
            };
            activity.getApplicationContext().registerReceiver(configReceiver, new IntentFilter(Yodo1OnlineConfig.ONLINECONFIG_ACTION));
        }
        // The receiver is registered above before this fetch starts, so the broadcast of this
        // fetch is heard.
        Yodo1OnlineConfig.getInstance().init(activity, gameAppKey);
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int code, String json) {
                YLog.i(TAG + "The online config is fetched, code: " + code);
            }
        });
        // Runs on every init call, before the adapter's SDK init.
        adapter.onCreateApplication(activity.getApplication());
        // Tried at once. Parts with no id fail now and are retried when the config broadcast
        // arrives.
        initAdapter(activity);
    }

    /**
     * Initialises the SDK, then each ad type the online config has an id for, then caches a video.
     * The adapter skips what is already initialised, so calling this again is the retry.
     */
    private void initAdapter(final Activity activity) {
        adapter.initSdk(activity, new Yodo1AdInitializeCallback() {
            @Override
            public void onInitializeSuccess(String advertCode) {
                // loadVideo does nothing until isVideoInitialized is true, so it must come after
                // initVideoAd.
                adapter.initInterstitialAd(activity, adInitializeCallback);
                adapter.initVideoAd(activity, adInitializeCallback);
                loadVideo(activity);
            }

            @Override
            public void onInitializeFailed(int adTypeCode, int adErrorCode, String adErrorMsg, String advertCode) {
                // No retry here. The next broadcast or not-ready show calls initAdapter again.
                YLog.i(TAG + advertCode + " SDK init failed, code: " + adErrorCode + ", " + adErrorMsg);
            }
        });
    }

    /**
     * Shared by both ad types. Outcomes are only logged, and the adapter's flags carry the state.
     */
    private final Yodo1AdInitializeCallback adInitializeCallback = new Yodo1AdInitializeCallback() {
        @Override
        public void onInitializeSuccess(String advertCode) {
            YLog.i(TAG + advertCode + " ad init success");
        }

        @Override
        public void onInitializeFailed(int adTypeCode, int adErrorCode, String adErrorMsg, String advertCode) {
            YLog.i(TAG + advertCode + " ad init failed, type: " + adTypeCode + ", " + adErrorMsg);
        }
    };

    /**
     * Shared by every video load. A failure only logs, and the next close or show with nothing
     * cached loads again.
     */
    private final Yodo1ReloadCallback videoReloadCallback = new Yodo1ReloadCallback() {
        @Override
        public void onReloadSuccess(String advertCode) {
            YLog.i(TAG + advertCode + " video loaded");
        }

        @Override
        public void onReloadFailed(int errorType, int errorCode, String errorMsg, String advertCode) {
            YLog.i(TAG + advertCode + " video load failed, " + errorMsg);
        }
    };

    /**
     * Caches a video unless one is cached or the video has no id. Off wifi only when
     * Yodo1Advert.loadAdForTypeMobile allows it.
     */
    private void loadVideo(Activity activity) {
        if (!adapter.isVideoInitialized() || adapter.videoAdvertIsLoaded(activity)) {
            return;
        }
        // Read on every call, so a change to loadAdForTypeMobile applies to the next load.
        if (!Yodo1Advert.loadAdForTypeMobile && !isWifi(activity)) {
            YLog.i(TAG + "Not on wifi, the video is not loaded");
            return;
        }
        adapter.reloadVideoAdvert(activity, videoReloadCallback);
    }

    private boolean isWifi(Context context) {
        // getActiveNetworkInfo returns null when there is no connection, which counts as not wifi.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void setPrivacy(Yodo1Privacy privacy) {
        this.privacy = privacy;
        YLog.i(TAG + "The privacy settings are updated");
    }

    /**
     * Not ready (no id yet): fails with ADVERT_ERROR_NO_ADLIST and tries the init again for the
     * next call.
     */
    public boolean showInterstitialAd(Activity activity, final InterstitialCallback callback) {
        // callback must not be null, because this path calls it directly. The retry is started
        // before the failure is reported.
        if (!interstitialAdIsLoaded(activity)) {
            initAdapter(activity);
            callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        adapter.showIntersititalAdvert(activity, new Yodo1AdCallback() {
            @Override
            public void onEvent(int eventCode, String advertCode) {
                // Other codes, FINISH included, are ignored for interstitials.
                if (eventCode == Yodo1AdConst.ADVERT_EVENT_DISPLAY) {
                    callback.onInterstitialShowSucceeded();
                } else if (eventCode == Yodo1AdConst.ADVERT_EVENT_CLOSE) {
                    callback.onInterstitialClosed();
                } else if (eventCode == Yodo1AdConst.ADVERT_EVENT_CLICK) {
                    callback.onInterstitialClicked();
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, String advertCode) {
                // Codes that toAdErrorCode does not list become ADVERT_ERROR_UNKNOW.
                callback.onInterstitialShowFailed(toAdErrorCode(errorCode));
            }
        });
        return true;
    }

    public boolean interstitialAdIsLoaded(Activity activity) {
        return adapter.isInterInitialized() && adapter.interstitialAdvertIsLoaded(activity);
    }

    /**
     * Without an id the show fails with ADVERT_ERROR_NO_ADLIST and the init is tried again; with
     * no video cached the adapter reports the failure and a new video is loaded.
     */
    public boolean showVideoAd(final Activity activity, final VideoCallback callback) {
        if (!adapter.isVideoInitialized()) {
            initAdapter(activity);
            callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_NO_ADLIST);
            return false;
        }
        // Read before the show, because a show can use up the cached video and change this answer.
        boolean loaded = adapter.videoAdvertIsLoaded(activity);
        // Reset for each show so a finish from the previous video is not counted.
        videoFinished = false;
        adapter.showVideoAdvert(activity, new Yodo1AdCallback() {
            @Override
            public void onEvent(int eventCode, String advertCode) {
                if (eventCode == Yodo1AdConst.ADVERT_EVENT_FINISH) {
                    videoFinished = true;
                } else if (eventCode == Yodo1AdConst.ADVERT_EVENT_CLOSE) {
                    // Reports first, then loads the next video so a later show can find one
                    // cached.
                    callback.onVideoClosed(videoFinished);
                    loadVideo(activity);
                } else if (eventCode == Yodo1AdConst.ADVERT_EVENT_CLICK) {
                    callback.onVideoClicked();
                } else if (eventCode == Yodo1AdConst.ADVERT_EVENT_DISPLAY) {
                    callback.onVideoShow();
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, String advertCode) {
                callback.onVideoShowFailed(toAdErrorCode(errorCode));
            }
        });
        // Runs after the adapter has reported the failure. loadVideo skips if a video got cached
        // meanwhile.
        if (!loaded) {
            loadVideo(activity);
        }
        // Says whether a video was cached before the show, not whether it displayed.
        return loaded;
    }

    public boolean videoAdIsLoaded(Activity activity) {
        return adapter.videoAdvertIsLoaded(activity);
    }

    /**
     * The adapter loads and shows the splash in one go, so the request is always made.
     */
    public boolean showSplashAd(Activity activity, final SplashCallback callback) {
        // No init check: the request goes out even before the SDK init has succeeded.
        adapter.showSplashAdvert(activity, new Yodo1AdCallback() {
            @Override
            public void onEvent(int eventCode, String advertCode) {
                if (eventCode == Yodo1AdConst.ADVERT_EVENT_DISPLAY) {
                    callback.onSplashShow();
                } else if (eventCode == Yodo1AdConst.ADVERT_EVENT_CLOSE) {
                    callback.onSplashClosed();
                } else if (eventCode == Yodo1AdConst.ADVERT_EVENT_CLICK) {
                    callback.onSplashClicked();
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, String advertCode) {
                YLog.i(TAG + advertCode + " splash failed, " + errorMsg);
                callback.onSplashShowFailed(toAdErrorCode(errorCode));
            }
        });
        // true only means the request was made. The outcome comes through callback.
        return true;
    }

    public void SetBannerAlign(Activity activity, int align) {
        bannerAlign = align;
        YLog.i(TAG + "The banner align is " + bannerAlign);
    }

    public void ShowBanner(Activity activity, BannerCallback callback) {
        YLog.i(TAG + adapter.getAdvertCode() + " has no banner ad");
        callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
    }

    public void HideBanner1(Activity activity) {
        YLog.i(TAG + "No banner to hide");
    }

    public void RemoveBanner1(Activity activity) {
        YLog.i(TAG + "No banner to remove");
    }

    public boolean showNativeAd(Activity activity, float px, float py, float pw, float ph, NativeCallback callback) {
        YLog.i(TAG + adapter.getAdvertCode() + " has no native ad");
        callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_NO_SUPPORT);
        return false;
    }

    public boolean nativeAdIsLoaded(Activity activity) {
        return false;
    }

    public void removeNativeAd(Activity activity) {
        YLog.i(TAG + "No native ad to remove");
    }

    /**
     * Maps adapter codes to the game's. NO_AD becomes NO_ADLIST, the same code a show gets before
     * init.
     */
    private static AdErrorCode toAdErrorCode(int errorCode) {
        switch (errorCode) {
            case Yodo1AdConst.ADVERT_ERROR_NO_SUPPORT:
                return AdErrorCode.ADVERT_ERROR_NO_SUPPORT;
            case Yodo1AdConst.ADVERT_ERROR_LOADED_FAILED:
                return AdErrorCode.ADVERT_ERROR_LOADED_FAILED;
            case Yodo1AdConst.ADVERT_ERROR_NO_AD:
                return AdErrorCode.ADVERT_ERROR_NO_ADLIST;
            default:
                return AdErrorCode.ADVERT_ERROR_UNKNOW;
        }
    }
}
