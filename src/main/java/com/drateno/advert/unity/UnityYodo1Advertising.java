/*
 * Bridges Unity script calls to the ad SDK and reports ad events back to Unity as small JSON
 * messages. initSDK stores the activity in a static field that every other call checks: until then
 * show calls send an immediate failure message, readiness checks return false, and banner
 * alignment, hide, remove and native removal do nothing. Show calls and banner align, hide and
 * remove post their work to the UI thread with runOnUiThread, and each ad callback becomes a
 * message to the named GameObject and method through the static listener, which forwards to
 * UnityPlayer.UnitySendMessage.
 */
package com.drateno.advert.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.helper.Yodo1AdvertHelper;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Advertising {

    private static final String TAG = "[UnityYodo1Advertising] ";

    /**
     * Set only by initSDK and read by every other method; null means the SDK was not initialised
     * through this bridge.
     */
    private static Activity activity = null;

    /**
     * All messages to Unity pass through this listener, which calls UnityPlayer.UnitySendMessage
     * with the same three arguments.
     */
    private static UnityYodo1MessageListener listener = new UnityYodo1MessageListener() {
        @Override
        public void unitySendMessage(String gameObjectName, String methodName, String message) {
            UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
        }
    };

    public static void initSDK(final Activity activity, final String gameAppKey) {
        UnityYodo1Advertising.activity = activity;
        Yodo1Advert.initSDK(activity,gameAppKey);
    }


    public static void setLogEnable(boolean on) {
        Yodo1Advert.setOnLog(on);
    }

    public static void setUserConsent(boolean isConsent) {
        Yodo1Advert.setUserConsent(isConsent);
    }


    public static void setTagForUnderAgeOfConsent(boolean tag) {
        Yodo1Advert.setTagForUnderAgeOfConsent(tag);
    }

    /**
     * Logs the target and payload, then delivers through the listener; both ad callbacks and the
     * not-initialised failures go through here.
     */
    public static void unitySendMessage(String objectName, String methodName, String message) {
        YLog.d(TAG+"GameObject's name is " + objectName + ", Method's name is " + methodName);
        YLog.i(TAG+"Android message will send to unity, " + message);
        if (listener != null) {
            listener.unitySendMessage(objectName, methodName, message);
        }
    }

    public static void showVideo(final String gameObject, final String callbackName) {
        YLog.d(TAG+"Unity calls the android showVideo method ...");
        if(activity==null) {
            // Without an activity the failure message is sent at once on the caller's thread, with
            // type 1003 and code -1, the same code an ad show failure produces.
            unitySendMessage(gameObject, callbackName, convertToJsonString(1003,-1,""));
        } else {
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it, so this method can return before the ad show starts.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1Advert.showVideo(activity, new VideoCallback() {
                        @Override
                        public void onVideoClosed(boolean complete) {
                            // Splits the close into code 1 when the video finished and code 0 when
                            // it did not, so Unity can tell the two apart.
                            if (complete) {
                                unitySendMessage(gameObject, callbackName, convertToJsonString(1003,1,""));
                            } else {
                                unitySendMessage(gameObject, callbackName, convertToJsonString(1003,0,""));
                            }
                        }

                        @Override
                        public void onVideoShow() {
                            // Code 4 marks the video starting to show; a click sends code 2.
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1003,4,""));
                        }

                        @Override
                        public void onVideoShowFailed(AdErrorCode adErrorCode) {
                            // The AdErrorCode is dropped; every failure reason reaches Unity as
                            // code -1.
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1003,-1,""));
                        }

                        @Override
                        public void onVideoClicked() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1003,2,""));
                        }
                    });
                }
            });
        }
    }

    public static boolean videoIsReady() {
        YLog.d(TAG+"Unity calls the android videoIsReady method ...");
        // Returns false before initSDK instead of calling into the SDK with a null activity.
        return activity==null?false:Yodo1Advert.videoIsReady(activity);
    }

    /**
     * Interstitial messages use type 1002 with codes 0 closed, 2 clicked, 4 shown and -1 failed or
     * not initialised.
     */
    public static void showInterstitial(final String gameObject, final String callbackName) {
        YLog.d(TAG+"Unity calls the android showInterstitial method ...");
        if(activity==null) {
            unitySendMessage(gameObject, callbackName, convertToJsonString(1002,-1,""));
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1Advert.showInterstitial(activity, new InterstitialCallback() {
                        @Override
                        public void onInterstitialClosed() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1002,0,""));
                        }

                        @Override
                        public void onInterstitialShowSucceeded() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1002,4,""));
                        }

                        @Override
                        public void onInterstitialShowFailed(AdErrorCode adErrorCode) {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1002,-1,""));
                        }

                        @Override
                        public void onInterstitialClicked() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1002,2,""));
                        }
                    });
                }
            });
        }
    }

    public static boolean interstitialIsReady() {
        YLog.d(TAG+"Unity calls the android interstitialIsReady method ...");
        return activity==null?false:Yodo1Advert.interstitialIsReady(activity);
    }

    /**
     * Native messages use type 1005 and the same codes as interstitials; px, py, pw and ph are
     * percentages passed unchanged to the helper.
     */
    public static void showNativeAd(final String gameObject, final float px, final float py, final float pw, final float ph, final String callbackName) {
        YLog.d(TAG+"Unity calls the android showNativeAd method ...");
        if(activity==null) {
            unitySendMessage(gameObject, callbackName, convertToJsonString(1005,-1,""));
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls the helper directly instead of Yodo1Advert.showNative, which would
                    // only add a log line before the same helper call.
                    Yodo1AdvertHelper.getInstance().showNativeAd(activity,px,py,pw,ph, new NativeCallback() {
                        @Override
                        public void onNativeClosed() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1005,0,""));
                        }

                        @Override
                        public void onNativeShow() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1005,4,""));
                        }

                        @Override
                        public void onNativeShowFailed(AdErrorCode adErrorCode) {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1005,-1,""));
                        }

                        @Override
                        public void onNativeClicked() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1005,2,""));
                        }
                    });
                }
            });
        }
    }

    public static void removeNativeAd() {
        YLog.d(TAG+"Unity calls the android removeNativeAd method ...");
        if(activity!=null) {
            // Runs on the calling thread, unlike the banner calls below, which go through
            // runOnUiThread.
            Yodo1AdvertHelper.getInstance().removeNativeAd(activity);
        }
    }


    public static boolean nativeIsReady() {
        return activity==null?false:Yodo1AdvertHelper.getInstance().nativeAdIsLoaded(activity);
    }


    /**
     * Banner messages use type 1001 with the same codes: 0 closed, 2 clicked, 4 shown, -1 failed
     * or not initialised.
     */
    public static void ShowBanner(final String gameObject, final String callbackName)
    {
        YLog.d(TAG+"Unity calls the android ShowBanner method ...");
        if(activity==null) {
            unitySendMessage(gameObject, callbackName, convertToJsonString(1001,-1,""));
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1Advert.showBanner(activity, new BannerCallback() {
                        @Override
                        public void onBannerClosed() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1001,0,""));
                        }

                        @Override
                        public void onBannerShow() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1001,4,""));
                        }

                        @Override
                        public void onBannerShowFailed(AdErrorCode adErrorCode) {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1001,-1,""));
                        }

                        @Override
                        public void onBannerClicked() {
                            unitySendMessage(gameObject, callbackName, convertToJsonString(1001,2,""));
                        }
                    });
                }
            });
        }
    }

    public static void SetBannerAlign(final int align)
    {
        YLog.d(TAG+"Unity calls the android SetBannerAlign method ...");
        // Returns without notifying Unity, since alignment, hide and remove take no callback
        // target.
        if(activity==null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // align is a bitmask of Yodo1BannerAlign flags, e.g.
                    // BannerAlignHorizontalCenter | BannerAlignBottom = 34 for bottom center.
                    Yodo1Advert.setBannerAlign(activity, align);
                }
            });
    }

    public static void HideBanner()
    {
        YLog.d(TAG+"Unity calls the android hideBanner method ...");
        if(activity==null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1Advert.hideBanner(activity);
                }
            });
    }

    public static void RemoveBanner()
    {
        YLog.d(TAG+"Unity calls the android removeBanner method ...");
        if(activity==null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Yodo1Advert.removeBanner(activity);
                }
            });
    }


    /**
     * Builds the payload every Unity callback receives, e.g. convertToJsonString(1003, 1, "")
     * gives {"resulType":1003,"code":1}; the key is spelled resulType, so changing it changes what
     * Unity receives.
     */
    private static String convertToJsonString(int type, int code, String data) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("resulType", type);
            jsonObj.put("code", code);
        } catch (JSONException e) {

        }
        return jsonObj.toString();
    }
}
