/*
 * Static entry point for the game that forwards each call to the Yodo1AdvertHelper singleton,
 * mostly after writing a tagged debug log line. It owns one Yodo1Privacy object: the consent and
 * age setters change it and then hand the same object to the helper, so both flags travel
 * together. The capitalised banner methods are deprecated aliases that reach the same helper
 * methods as their lower-case forms.
 */
package com.drateno.advert.open;

import android.app.Activity;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.helper.Yodo1AdvertHelper;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;

@SuppressWarnings("unused")
public class Yodo1Advert {

    private static final String TAG = "[Yodo1Advert] ";
    /**
     * Shared by both privacy setters and handed out as-is by getPrivacy, so changes made through
     * the returned object affect this same instance.
     */
    private static Yodo1Privacy privacy = new Yodo1Privacy();

    /**
     * Fetched once when the class loads; every delegate below uses this one reference.
     */
    private static Yodo1AdvertHelper helper = Yodo1AdvertHelper.getInstance();

    /**
     * Defaults to true and within this class is changed only by setLoadAdForMobile; being public,
     * other code can read it directly. The log line below describes it as whether ads load without
     * wifi.
     */
    public static boolean loadAdForTypeMobile = true;

    public static Yodo1Privacy getPrivacy() {
        return privacy;
    }

    /**
     * SDK初始化方法
     *
     * @param activity 传入当前Activity实例
     * @param gameAppKey 在 Drateno 平台中创建的游戏的 appKey
     */
    public static void initSDK(Activity activity, String gameAppKey) {
        helper.init(activity,gameAppKey);
    }

    /**
     * 开启Log
     *
     * @param on 是否开启
     */
    public static void setOnLog(boolean on) {
        // With false the method returns without calling YLog.setOnLog, so the current log state
        // stays as it was.
        if(on) {
            YLog.d(TAG+"The Log has been enabled.");
            YLog.setOnLog(on);
        }
    }

    public static void setUserConsent(boolean isConsent) {
        privacy.setHasUserConsent(isConsent);
        // The whole privacy object is resent after each change, so the helper gets the latest
        // value of both flags, not only the one just set.
        helper.setPrivacy(privacy);
    }


    public static void setTagForUnderAgeOfConsent(boolean tag) {
        privacy.setAgeRestrictedUser(tag);
        helper.setPrivacy(privacy);
    }

    public static void setLoadAdForMobile(boolean value) {
        loadAdForTypeMobile = value;

        YLog.i(TAG+"The ad is loaded in the non-wifi state: " + loadAdForTypeMobile);
    }

    /**
     * 请求展示插屏广告
     *
     * @param activity 传入当前Activity
     * @param callback 插屏广告回调监听器
     * @return  插屏广告是否准备就绪，若尚未准备就绪，则尝试去拉取新的广告
     */
    public static boolean showInterstitial(Activity activity, InterstitialCallback callback) {
        YLog.d(TAG+"The showInterstitialAd method is called ...");
        // The returned flag comes straight from the helper; this class adds no check of its own.
        return helper.showInterstitialAd(activity, callback);
    }

    /**
     * 当前插屏广告是否准备就绪
     *
     * @param activity 传入当前Activity
     * @return 插屏广告是否准备就绪
     */
    public static boolean interstitialIsReady(Activity activity) {
        YLog.d(TAG+"The interstitialIsReady method is called ...");
        return helper.interstitialAdIsLoaded(activity);
    }

    /**
     * 请求展示视频广告
     *
     * @param activity 传入当前Activity
     * @param callback 视频广告回调监听器
     * @return 视频广告是否准备就绪，若尚未准备就绪，则尝试去拉取新的广告
     */
    public static boolean showVideo(Activity activity, VideoCallback callback) {
        YLog.d(TAG+"The showVideo method is called ...");
        return helper.showVideoAd(activity, callback);
    }

    /**
     * 当前视频广告是否准备就绪
     *
     * @param activity 传入当前Activity
     * @return 视频广告是否准备就绪
     */
    public static boolean videoIsReady(Activity activity) {
        YLog.d(TAG+"The videoIsReady method is called ...");
        return helper.videoAdIsLoaded(activity);
    }

    /**
     * @param activity 传入当前Activity
     * @param px       左边界的百分比
     * @param py       上边界的百分比
     * @param pw       宽度的百分比
     * @param ph       高度的百分比
     * @param callback 原生代码广告回调监听器
     * @return 原生广告是否准备就绪，若尚未准备就绪，不会去拉取新的广告
     */
    public static boolean showNative(Activity activity, final float px, final float py, final float pw, final float ph, final NativeCallback callback) {
        YLog.d(TAG+"The showNative method is called ...");
       // The four percentages are passed unchanged to helper.showNativeAd with no range check
       // here.
       return helper.showNativeAd(activity, px, py, pw, ph, callback);
    }

    /**
     * 当前原生广告是否准备就绪
     * @param activity 传入当前Activity
     * @return 原生广告是否准备就绪，若尚未准备就绪，不会去拉取新的广告
     */
    public static boolean nativeIsReady(Activity activity) {
        // Unlike the other readiness checks this one writes no log line before delegating.
        return helper.nativeAdIsLoaded(activity);
    }

    /**
     * 移除当前原生广告
     * @param activity 传入当前Activity
     */
    public static void removeNative(Activity activity) {
        helper.removeNativeAd(activity);
    }

    /**
     * 请求展示开屏广告
     *
     * @param activity 传入当前Activity
     * @param callback  开屏广告回调监听器
     * @return  开屏广告是否准备就绪，若尚未准备就绪，则尝试去拉取新的广告
     */
    public static boolean showSplash(Activity activity, SplashCallback callback) {
        YLog.d(TAG+"The showSplash method is called ...");
        return helper.showSplashAd(activity, callback);
    }


    /**
     * 调整Banner聚合广告展示位置
     *
     * @param activity 传入当前的Activity
     * @param gravity  展示位置的组合参数, 比如 Yodo1BannerAlign.BannerAlignBottom
     */
    @Deprecated
    public static void SetBannerAlign(Activity activity, int gravity) {
        YLog.d(TAG+"The SetBannerAlign method is called ...");
        helper.SetBannerAlign(activity, gravity);
    }

    /**
     * Non-deprecated form of SetBannerAlign; both call helper.SetBannerAlign with the same bitmask
     * of Yodo1BannerAlign flags.
     */
    public static void setBannerAlign(Activity activity, int gravity) {
        YLog.d(TAG+"The setBannerAlign method is called ...");
        helper.SetBannerAlign(activity, gravity);

    }

    /**
     * 请求展示Banner聚合广告
     * @param activity 传入当前的Activity
     * @param bannerCallback banner广告回调监听器
     */
    @Deprecated
    public static void ShowBanner(Activity activity, BannerCallback bannerCallback) {
        YLog.d(TAG+"The ShowBanner method is called ...");
        helper.ShowBanner(activity, bannerCallback);
    }

    /**
     * Same helper call as the deprecated ShowBanner, so switching between the two changes nothing
     * at runtime.
     */
    public static void showBanner(Activity activity, BannerCallback bannerCallback) {
        YLog.d(TAG+"The showBanner method is called ...");
        helper.ShowBanner(activity, bannerCallback);
    }

    /**
     * 隐藏Banner聚合广告
     * @param activity 传入当前的Activity
     */
    @Deprecated
    public static void HideBanner(Activity activity) {
        YLog.d(TAG+"The HideBanner method is called ...");
        helper.HideBanner1(activity);
    }

    /**
     * Like HideBanner, forwards to helper.HideBanner1.
     */
    public static void hideBanner(Activity activity) {
        YLog.d(TAG+"The hideBanner method is called ...");
        helper.HideBanner1(activity);
    }

    /**
     * 移除Baner聚合广告
     * @param activity 传入当前的Activity
     */
    @Deprecated
    public static void RemoveBanner(Activity activity) {
        YLog.d(TAG+"The RemoveBanner method is called ...");
        helper.RemoveBanner1(activity);
    }

    /**
     * Like RemoveBanner, forwards to helper.RemoveBanner1; whether hide and remove differ depends
     * on those helper methods.
     */
    public static void removeBanner(Activity activity) {
        YLog.d(TAG+"The removeBanner method is called ...");
        helper.RemoveBanner1(activity);
    }


}
