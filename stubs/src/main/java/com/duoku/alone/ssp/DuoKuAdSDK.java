/*
 * Plain stand-in for the DuoKu ad SDK, so that the advert adapter can run. Not part of the
 * product. Init succeeds. An interstitial or splash is a view with an "Ad" button (reports a
 * click) and a "Close" button (removes the view, reports a close), and reports itself shown. A
 * video is ready one second after cacheVideo (its download), then plays to completion and
 * closes. Every answer is delivered on the main looper.
 */
package com.duoku.alone.ssp;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.duoku.alone.ssp.entity.ViewEntity;
import com.duoku.alone.ssp.listener.CallBackListener;
import com.duoku.alone.ssp.listener.InitListener;
import com.duoku.alone.ssp.listener.TimeOutListener;

public class DuoKuAdSDK {

    private static final String TAG = "DuoKuAdSDK";
    private static final long VIDEO_DOWNLOAD_MILLIS = 1000;

    private static DuoKuAdSDK instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBackListener videoListener;

    public static DuoKuAdSDK getInstance() {
        if (instance == null) {
            instance = new DuoKuAdSDK();
        }
        return instance;
    }

    /**
     * A fixed value here; the real SDK reports its own version.
     */
    public String getSDKVersion() {
        return "stand-in";
    }

    public void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application.getPackageName());
    }

    public void setOnline(boolean online, Application application) {
        Log.i(TAG, "setOnline " + online);
    }

    public void setDebug(boolean debug) {
        Log.i(TAG, "setDebug " + debug);
    }

    public void init(Activity activity, final InitListener listener) {
        handler.post(() -> listener.onBack(0, "init success"));
    }

    public void showBlockView(Activity activity, ViewEntity viewEntity, TimeOutListener listener) {
        showView(activity, viewEntity, activity.findViewById(android.R.id.content), listener);
    }

    public void showSplashScreenView(Activity activity, ViewEntity viewEntity, ViewGroup container, TimeOutListener listener) {
        showView(activity, viewEntity, container, listener);
    }

    private void showView(Activity activity, ViewEntity viewEntity, final ViewGroup container, final TimeOutListener listener) {
        Log.i(TAG, "show " + viewEntity);
        final LinearLayout view = new LinearLayout(activity);
        Button ad = new Button(activity);
        ad.setText("Ad");
        ad.setOnClickListener(v -> listener.onClick(2));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> {
            container.removeView(view);
            listener.onClick(1);
        });
        view.addView(ad);
        view.addView(close);
        container.addView(view);
        handler.post(() -> listener.onSuccess("shown"));
    }

    public void cacheVideo(Activity activity, ViewEntity viewEntity, final CallBackListener listener) {
        Log.i(TAG, "cache video " + viewEntity);
        videoListener = listener;
        handler.postDelayed(listener::onReady, VIDEO_DOWNLOAD_MILLIS);
    }

    public void showVideoImmediate(Activity activity, ViewEntity viewEntity) {
        Log.i(TAG, "play video " + viewEntity);
        final CallBackListener listener = videoListener;
        handler.post(listener::onComplete);
        handler.post(() -> listener.onClick(1));
    }

    public void onDestoryBlock() {
    }

    public void onDestoryVideo() {
        videoListener = null;
    }
}
