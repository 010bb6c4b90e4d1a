/*
 * Connects the DuoKuAdSDK singleton to AdapterAdvertBase for interstitial, video and splash ads.
 * initSdk initialises the SDK. The per-type init methods read seat ids from online config; the
 * show methods parse those ids as integers into ViewEntity requests. Interstitial and splash ads
 * are fetched and shown in a single SDK call. Video is cached first by reloadVideoAdvert, and its
 * readiness is tracked through the base class's video-loaded flag. Two listener fields turn SDK
 * callbacks into events on the callbacks stored in the base class; click type 1 is reported as
 * close and type 2 as click.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.duoku.alone.ssp.DuoKuAdSDK;
import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;
import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.Yodo1AdCallback;
import com.drateno.advert.Yodo1AdConst;
import com.drateno.advert.Yodo1AdInitializeCallback;
import com.drateno.advert.Yodo1ReloadCallback;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;

public class AdvertAdapterbaidu extends AdapterAdvertBase {

    private static final String TAG = "[AdvertAdapterbaidu] ";
    /**
     * Returned as the advert code in every callback, and used as the channel key for every
     * online-config lookup.
     */
    private static final String CHANNEL_CODE = "Baidu";

    /**
     * The video request, built once by initVideoAd and then reused by every reloadVideoAdvert and
     * showVideoAdvert call. It stays null until initVideoAd gets a non-empty id.
     */
    private ViewEntity viewEntity;

    /**
     * Seat ids kept as strings from online config. They are filled by initInterstitialAd,
     * initVideoAd and showSplashAdvert respectively.
     */
    private String interstitial_Id;
    private String video_Id;
    private String splash_Id;

    /**
     * Config keys looked up under this adapter's channel code for each ad type's seat id.
     */
    private static final String KEY_INTERSTITIAL_ID = "ad_interstitial_bd_id";
    private static final String KEY_VIDEO_ID = "ad_video_bd_id";
    private static final String KEY_SPLASH_ID = "ad_splash_bd_id";

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public String getSDKVesion() {
        return DuoKuAdSDK.getInstance().getSDKVersion();
    }

    @Override
    public void onCreateApplication(Application application) {
        DuoKuAdSDK.getInstance().initApplication(application);
        DuoKuAdSDK.getInstance().setOnline(true, application);
        DuoKuAdSDK.getInstance().setDebug(false);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the SDK's block view, which showBlockView uses for interstitials, and its video
        // resources.
        DuoKuAdSDK.getInstance().onDestoryBlock();
        DuoKuAdSDK.getInstance().onDestoryVideo();
    }

    @Override
    public void initSdk(Activity activity, final Yodo1AdInitializeCallback initializeCallback) {
        if (initializeCallback != null) {
            if (isInitialized()) {
                initializeCallback.onInitializeSuccess(getAdvertCode());
                return;
            }

            DuoKuAdSDK.getInstance().init(activity, new InitListener() {
                @Override
                public void onBack(int code, String s) {
                    YLog.i(TAG + "init s: " + s + " code: " + code);
                    if (code == 0) {//初始化成功
                        YLog.i(TAG + "init Success");
                        // The flag is set before the callback runs, so any later initSdk call,
                        // including the one inside showSplashAdvert, returns early.
                        setInitialized(true);
                        initializeCallback.onInitializeSuccess(getAdvertCode());
                    } else {//初始化失败
                        YLog.i(TAG + "init fail");
                        initializeCallback.onInitializeFailed(Yodo1AdConst.ADVERT_ERROR_COMMON, code, s, getAdvertCode());
                    }
                }
            });
        }
    }

    @Override
    public void initInterstitialAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Runs only while not yet initialised and only with a callback, and makes no SDK call. A
        // missing or empty id fails with ADVERT_ERROR_ID_NULL and leaves the flag false, so a
        // later call reads the config again.
        if (!isInterInitialized() && initializeCallback != null) {
            interstitial_Id = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_INTERSTITIAL_ID);
            if (TextUtils.isEmpty(interstitial_Id)) {
                initializeCallback.onInitializeFailed(Yodo1AdConst.ADVERT_ERROR_ID_NULL, 0, "interstitial_Id is null", getAdvertCode());
                return;
            }
            setInterInitialized(true);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    @Override
    public void showIntersititalAdvert(final Activity activity, Yodo1AdCallback callback) {
        // The callback is stored first because interstitialListener reads it back from the base
        // class. The request uses type 1, direction 1 in portrait and 2 otherwise, and the seat id
        // from initInterstitialAd.
        setIntersititalCallback(callback);
        ViewEntity viewEntity = new ViewEntity();
        viewEntity.setType(1);
        if (isScreenOriatationPortrait(activity)) {
            viewEntity.setDirection(1);
        } else {
            viewEntity.setDirection(2);
        }
        viewEntity.setSeatId(Integer.parseInt(interstitial_Id));
        DuoKuAdSDK.getInstance().showBlockView(activity, viewEntity, interstitialListener);
    }

    /**
     * A single listener shared by every interstitial show. Because fetching happens inside
     * showBlockView, one SDK result answers both the pending reload callback and the display
     * callback.
     */
    private TimeOutListener interstitialListener = new TimeOutListener() {
        @Override
        public void onSuccess(String s) {
            YLog.i(TAG + "IntersititalAd onSuccess, " + s);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadSuccess(getAdvertCode());
            }

            if (getIntersititalCallback() != null) {
                getIntersititalCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_DISPLAY, getAdvertCode());
            }
        }

        @Override
        public void onFailed(int error_code) {
            YLog.i(TAG + "IntersititalAd onFailed, " + error_code);
            if (getReloadInterCallback() != null) {
                getReloadInterCallback().onReloadFailed(Yodo1AdConst.ADVERT_ERROR_UNITE_EXCEPTION, error_code, "error : " + error_code, getAdvertCode());
            }

            if (getIntersititalCallback() != null) {
                // A failed show reports only the error; no DISPLAY event follows.
                getIntersititalCallback().onAdError(Yodo1AdConst.ADVERT_ERROR_LOADED_FAILED, "onInterstitialAdShowFailed", getAdvertCode());
            }
        }

        @Override
        public void onClick(int type) {
            // Type 1 becomes a close event and type 2 a click event. Any other type is only
            // dropped.
            if (type == 1) {
                getIntersititalCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_CLOSE, getAdvertCode());
                YLog.i(TAG + "IntersititalAd, 关闭广告");
            } else if (type == 2) {
                getIntersititalCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_CLICK, getAdvertCode());
                YLog.i(TAG + "IntersititalAd, 点击广告");
            }
        }
    };

    @Override
    public void reloadInterstitialAdvert(Activity activity, Yodo1ReloadCallback reloadCallback) {
        // Only records the callback. The reload result arrives when the next show triggers
        // interstitialListener.
        setReloadInterCallback(reloadCallback);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        // Interstitial readiness is not tracked here; fetching happens inside showBlockView.
        return true;
    }

    @Override
    public void initVideoAd(Activity activity, Yodo1AdInitializeCallback initializeCallback) {
        // Builds the shared video request once, with type 4. Orientation is read only here; for
        // example, portrait at init gives direction 1 for every later cache and show. An empty id
        // fails with ADVERT_ERROR_ID_NULL and allows a retry.
        if (!isVideoInitialized() && initializeCallback != null) {
            video_Id = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_VIDEO_ID);
            if (TextUtils.isEmpty(video_Id)) {
                initializeCallback.onInitializeFailed(Yodo1AdConst.ADVERT_ERROR_ID_NULL, 0, "video_Id", getAdvertCode());
                return;
            }
            viewEntity = new ViewEntity();
            viewEntity.setType(4);
            if (isScreenOriatationPortrait(activity)) {
                viewEntity.setDirection(1);
            } else {
                viewEntity.setDirection(2);
            }

            viewEntity.setSeatId(Integer.parseInt(video_Id));
            setVideoInitialized(true);
            initializeCallback.onInitializeSuccess(getAdvertCode());
        }
    }

    @Override
    public void showVideoAdvert(final Activity activity, Yodo1AdCallback callback) {
        // Plays only after videoListener.onReady has set the loaded flag. Otherwise the error goes
        // straight to the passed callback.
        setVideoCallback(callback);
        if (videoAdvertIsLoaded(activity)) {
            DuoKuAdSDK.getInstance().showVideoImmediate(activity, viewEntity);

        } else {
            callback.onAdError(Yodo1AdConst.ADVERT_ERROR_LOADED_FAILED, "未成功预加载视频广告", getAdvertCode());
        }
    }

    @Override
    public void reloadVideoAdvert(final Activity activity, Yodo1ReloadCallback reloadCallback) {
        setReloadVideoCallback(reloadCallback);
        // Caches with the shared viewEntity from initVideoAd. The outcome reaches the reload
        // callback through videoListener's onReady or onFailMsg.
        DuoKuAdSDK.getInstance().cacheVideo(activity, viewEntity, videoListener);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return isVideoLoaded();
    }

    /**
     * Controls the loaded flag. onReady sets it; completion, close, click and failure each clear
     * it, so every cached video can be shown once before another reload is needed.
     */
    private CallBackListener videoListener = new CallBackListener() {
        @Override
        public void onReady() {
            YLog.i(TAG + "VideoAd onReady - 视频广告缓存成功");
            setVideoLoaded(true);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void onComplete() {
            YLog.i(TAG + "VideoAd onComplete - 视频播放完成,可以获取奖励");
            // FINISH is the only event sent on full playback. The flag is cleared before the event
            // is sent, so the next show needs a new reload.
            setVideoLoaded(false);
            if (getVideoCallback() != null) {
                getVideoCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_FINISH, getAdvertCode());
            }
        }

        @Override
        public void onClick(int type) {
            YLog.i(TAG + "VideoAd onClick, " + (type == 1 ? "关闭视频广告" : "点击视频广告"));
            if (type == 1) {
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_CLOSE, getAdvertCode());
                }
            } else {
                if (getVideoCallback() != null) {
                    getVideoCallback().onEvent(Yodo1AdConst.ADVERT_EVENT_CLICK, getAdvertCode());
                }
            }
            // Cleared for both close and click, so an interrupted video also needs a new reload.
            setVideoLoaded(false);
        }

        @Override
        public void onFailMsg(String msg) {
            YLog.i(TAG + "VideoAd onFailMsg, 视频广告onFailMsg: " + msg);
            setVideoLoaded(false);
            if (getReloadVideoCallback() != null) {
                getReloadVideoCallback().onReloadFailed(Yodo1AdConst.ADVERT_ERROR_UNITE_EXCEPTION, 0, msg, getAdvertCode());
            }
        }
    };

    private boolean isScreenOriatationPortrait(Context context) {
        // Anything other than portrait, including landscape or an undefined orientation, makes
        // callers use direction 2.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    @Override
    public void showSplashAdvert(Activity activity, final Yodo1AdCallback callback) {
        if (callback != null) {
            initSdk(activity, new Yodo1AdInitializeCallback() {
                @Override
                public void onInitializeSuccess(String advertCode) {
                    splash_Id = Yodo1OnlineConfigAgent.getKeyConfigParam(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_SPLASH_ID);
                    if (TextUtils.isEmpty(splash_Id)) {
                        callback.onAdError(Yodo1AdConst.ADVERT_ERROR_COMMON, "splash_Id is null", getAdvertCode());
                        return;
                    }
                    final ViewGroup adContainer = activity.findViewById(android.R.id.content);
                    ViewEntity viewEntity = new ViewEntity();
                    viewEntity.setType(2);
                    if (isScreenOriatationPortrait(activity)) {
                        viewEntity.setDirection(1);
                    } else {
                        viewEntity.setDirection(2);
                    }

                    viewEntity.setSeatId(Integer.parseInt(splash_Id));
                    YLog.i("drateno-games-sdkshowSplashAdvert...");
                    DuoKuAdSDK.getInstance().showSplashScreenView(activity, viewEntity, adContainer, new TimeOutListener() {
                        @Override
                        public void onSuccess(String s) {
                            YLog.i(TAG + "SplashAd onSuccess, " + s);
                            callback.onEvent(Yodo1AdConst.ADVERT_EVENT_DISPLAY, getAdvertCode());
                        }

                        @Override
                        public void onFailed(int ErrorCode) {
                            YLog.i(TAG + "SplashAd onFailed, error code: " + ErrorCode);
                            // The numeric SDK code becomes the message text; for example, code 5
                            // is sent as "5" under ADVERT_ERROR_NO_AD.
                            callback.onAdError(Yodo1AdConst.ADVERT_ERROR_NO_AD, ErrorCode + "", getAdvertCode());
                        }

                        @Override
                        public void onClick(int type) {
                            YLog.i(TAG + "SplashAd onClick, type: " + type);
                            if (type == 1) {
                                callback.onEvent(Yodo1AdConst.ADVERT_EVENT_CLOSE, getAdvertCode());
                            } else if (type == 2) {
                                callback.onEvent(Yodo1AdConst.ADVERT_EVENT_CLICK, getAdvertCode());
                            }
                        }
                    });
                }

                @Override
                public void onInitializeFailed(int adTypeCode, int adErrorCode, String adErrorMsg, String advertCode) {
                    // The SDK's own category and error code are dropped; only its message is
                    // passed on.
                    callback.onAdError(Yodo1AdConst.ADVERT_ERROR_COMMON, adErrorMsg, getAdvertCode());
                }
            });

        }
    }
}
