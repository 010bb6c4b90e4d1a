/*
 * Acts as the lifecycle hub of the SDK. Application callbacks load properties, create the builder
 * and start the account, pay and share helpers, and activity callbacks pass create, resume, pause,
 * destroy, result and intent events on to those helpers. In the main process it also counts
 * started activities to set a foreground flag and to tell the protect helper to restart, pause or
 * stop the game. initSDK stores the app key, starts online config and sets up the statistics and
 * protect components. It also registers a receiver that may open the name-verification screen when
 * the config broadcast arrives; onDestroy unregisters that receiver. queryUserAgreementHasUpdate
 * compares the agreement versions saved on the device with the online ones to decide whether the
 * agreement page must be shown.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.open.Yodo1ImpubicProtect;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.sdk.adapter.ILifecycle;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1Privacy;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

public class Yodo1CoreHelper implements ILifecycle {
    private static Yodo1CoreHelper instance = null;
    /**
     * Set when initSDK registers myReceiver and cleared in onDestroy, so each registration is
     * unregistered at most once.
     */
    private boolean hasRegistered = false;
    /**
     * Number of activities between onActivityStarted and onActivityStopped, counted only in the
     * main process. For example, the game starts (1), a second screen starts (2) and the game
     * stops (1), so the app stays in the foreground.
     */
    private int activityCount = 0;
    /**
     * Stays false until the first activity starts. In secondary processes no callbacks are
     * registered, so it stays false there.
     */
    private boolean isForeground = false;

    private Yodo1CoreHelper() {
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Created lazily on first use; every helper call in this class goes through such a shared
     * instance.
     */
    public static Yodo1CoreHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1CoreHelper();
        }

        return instance;
    }

    @Override
    public void attachBaseContextApplication(Application application, Context base) {
        Yodo1PropertiesUtils.getInstance().initProperties(application);
        Yodo1PayHelper.getInstance().attachBaseContextApplication(application, base);
    }

    /**
     * Memory and configuration events, here and in the next two methods, go only to the pay
     * helper. The account and share helpers are not told.
     */
    public void onLowMemoryApplication(Application application) {

        Yodo1PayHelper.getInstance().onLowMemoryApplication(application);
    }

    public void onTrimMemoryApplication(Application application, int level) {
        Yodo1PayHelper.getInstance().onTrimMemoryApplication(application, level);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Yodo1PayHelper.getInstance().onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onCreateApplication(final Application application) {
        // The name of the running process is looked up from its pid. A secondary process has a
        // name that differs from the package name, so it skips all setup, including the activity
        // callbacks below.
        String currentProcessName = SysUtils.getProcessName(application, android.os.Process.myPid());
        YLog.d("Yodo1CoreHelper, onCreateApplication start, the time is " + System.currentTimeMillis());
        // only initialize in the main process
        if (application.getPackageName().equals(currentProcessName)) {
            long beginTime = System.currentTimeMillis();
            // The builder gets the application before properties load and before create runs. The
            // helpers then start in the order account, pay, share.
            Yodo1Builder.getInstance().setApplication(application);
            Yodo1PropertiesUtils.getInstance().initProperties(application);
            Yodo1Builder.getInstance().create(application);

            Yodo1AccountHelper.getInstance().onCreateApplication(application);
            Yodo1PayHelper.getInstance().onCreateApplication(application);
            Yodo1ShareHelper.getInstance().onCreateApplication(application);
            long consumedTime = System.currentTimeMillis() - beginTime;
            YLog.d("Yodo1CoreHelper, onCreateApplication end, the time is " + consumedTime);
            // Registered only after the helpers are set up. These callbacks see every activity of
            // the app, not only the ones that forward events to this class.
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // restartGame runs on every start, not only when the app returns from the
                    // background. For example, going from 0 to 1 calls it, and a second screen
                    // going from 1 to 2 calls it again.
                    activityCount++;
                    YLog.d("[drateno-impubic-protect-system]application, onActivityStarted, restartGame, activityCount = " + activityCount);
                    if (activityCount > 0)
                    {
                        isForeground = true;
                        Yodo1ImpubicProtectHelper.getInstance().restartGame();
                    }

                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // pauseGame runs only when the count falls to 0 or below, so stopping one of
                    // two visible screens does not pause the game.
                    activityCount--;
                    YLog.d("[drateno-impubic-protect-system]application, onActivityStopped, pauseGame, activityCount = " + activityCount);
                    // no visible activity left: the app went to the background
                    if (activityCount <= 0) {
                        isForeground = false;

                        Yodo1ImpubicProtectHelper.getInstance().pauseGame();

                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    YLog.d("[drateno-impubic-protect-system]application,  onActivityDestroyed");
                    // Stops the session only when no activity of the app is visible, so a
                    // secondary screen finishing over the game does not end it.
                    if (activityCount <= 0) {
                        Yodo1ImpubicProtectHelper.getInstance().stopGame();
                    }
                }
            });
        }
    }

    /**
     * Fetches the online consent for the stored game app key. The callback gets true (show the
     * page) when the switch is on and either no versions are saved locally or either saved version
     * differs from the online one. It gets false when the switch is off or both versions match.
     * For example, saved terms "1" and privacy "1" against online terms "2" gives true.
     */
    public void queryUserAgreementHasUpdate(final Activity activity,final Yodo1QueryUserAgreementCallback callback){

        String appkey = Yodo1Builder.getInstance().getGameAppkey();
        Yodo1UIHelper.getInstance().getOnlineUserConsent(appkey, activity, new Yodo1UserContentCallback() {
            @Override
            public void onResult(final boolean open_switch, final int age, final int limitAge,
                                 final String term, final String term_version,
                                 final String privacy, final String privacy_version) {


                // The saved versions are read inside the callback, so they reflect what is stored
                // when the online result arrives.
                String local_terms_version = Yodo1SharedPreferences.getString(activity,Yodo1UIHelper.TERMSAGREEMENT);
                String local_privacy_version = Yodo1SharedPreferences.getString(activity,Yodo1UIHelper.PLOICYAGREEMENT);

                YLog.d("Yodo1Core queryOnlineUserConsent open_switch: " + open_switch);
                YLog.d("Yodo1Core queryOnlineUserConsent age: " + age);
                YLog.d("Yodo1Core queryOnlineUserConsent limitAge: " + limitAge);
                YLog.d("Yodo1Core queryOnlineUserConsent license_info_term: " + term);
                YLog.d("Yodo1Core queryOnlineUserConsent license_info_privacy: " + privacy);
                YLog.d("Yodo1Core queryOnlineUserConsent license_term_version: " + term_version);
                YLog.d("Yodo1Core queryOnlineUserConsent license_privacy_version: " + privacy_version);

                if (open_switch) {
                    // If either saved version is empty, the case counts as a first run and the
                    // page is shown without comparing versions.
                    if (!TextUtils.isEmpty(local_terms_version) && !TextUtils.isEmpty(local_privacy_version)){
                        if (!local_terms_version.equals(term_version) || !local_privacy_version.equals(privacy_version)) {
                            // do show page
                            if (callback != null) {
                                // The new versions and links are saved only after a non-null
                                // callback has been told to show the page. A null callback leaves
                                // the stored state unchanged, so the next query reports the same
                                // update again.
                                callback.onResult(true, limitAge, term, privacy);

                                Yodo1SharedPreferences.put(activity,Yodo1UIHelper.TERMSAGREEMENT,term_version);
                                Yodo1SharedPreferences.put(activity,Yodo1UIHelper.TERMSAGREEMENT_LINK,term);
                                Yodo1SharedPreferences.put(activity,Yodo1UIHelper.PLOICYAGREEMENT, privacy_version);
                                Yodo1SharedPreferences.put(activity,Yodo1UIHelper.PLOICYAGREEMENT_LINK,privacy);
                            }
                        } else {
                            if (callback != null)
                                callback.onResult(false, limitAge, term, privacy);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(true, limitAge, term, privacy);

                            Yodo1SharedPreferences.put(activity,Yodo1UIHelper.TERMSAGREEMENT,term_version);
                            Yodo1SharedPreferences.put(activity,Yodo1UIHelper.TERMSAGREEMENT_LINK,term);
                            Yodo1SharedPreferences.put(activity,Yodo1UIHelper.PLOICYAGREEMENT, privacy_version);
                            Yodo1SharedPreferences.put(activity,Yodo1UIHelper.PLOICYAGREEMENT_LINK,privacy);
                        }
                    }
                } else {
                    if (callback != null)
                        callback.onResult(false, limitAge,  term, privacy);
                }
            }
        });
    }

    /**
     * The app key is stored in the builder before online config starts and before the statistics
     * builder reads the channel code from it. The receiver is registered on this activity, so
     * onDestroy of the same activity is where it is released.
     */
    public void initSDK(Activity activity, String appKey, String regionCode) {
        YLog.d("Yodo1CoreHelper, initSDK call ...");
        Yodo1Builder.getInstance().setGameAppkey(appKey);
        Yodo1OnlineConfig.getInstance().init(activity, appKey);
        // Each broadcast with the online-config action runs nameverified.
        activity.registerReceiver(myReceiver, new IntentFilter(Yodo1OnlineConfig.ONLINECONFIG_ACTION));
        hasRegistered = true;
        // The fetch result is only logged here; the name-verification decision comes from the
        // broadcast receiver.
        Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int code, String json) {
                YLog.d("Yodo1CoreHelper, online config fetched, code = " + code);
            }
        });

        // 初始化统计组件
        Yodo1OPSBuilder.getInstance().create(activity,appKey,regionCode,Yodo1Builder.getInstance().getPublishChannelCode());

        // 初始化防沉迷组件
        Yodo1ImpubicProtect.init(appKey);
    }

    public void setPrivacy(Yodo1Privacy yodo1Privacy) {
    }

    /**
     * Reads the name-verification switch from online config. When it is on, the account activity
     * is started from the builder's current activity, not from the receiver's context, with the
     * current orientation and two name-verification flags as extras.
     */
    private void nameverified(Context context) {

        boolean trunOn = YOnlineConfigUtils.isTrunOnNameVerified();
        YLog.d("NameVerified  实名制开启： " + trunOn );
        if (trunOn) {
            Intent startIntent = new Intent(Yodo1Builder.getInstance().getActivity(), Yodo1AccountActivity.class);
            int orientation = Yodo1Builder.getInstance().getActivity().getResources().getConfiguration().orientation;
            startIntent.putExtra("orientation", orientation);
            startIntent.putExtra("drateno_account_nameverified", true);
            startIntent.putExtra("drateno_account_nameverified_init", true);
            Yodo1Builder.getInstance().getActivity().startActivity(startIntent);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        YLog.d("Yodo1CoreHelper, Activity's onCreate start, the time is " + System.currentTimeMillis());
        // HTTP is set up before the builder and the helpers handle the new activity.
        Yodo1HttpManage.getInstance().initHttp(activity);
        Yodo1Builder.getInstance().onCreateActivity(activity);
        Yodo1AccountHelper.getInstance().onCreate(activity);
        Yodo1PayHelper.getInstance().onCreate(activity);
        Yodo1ShareHelper.getInstance().onCreate(activity);

        YLog.d("Yodo1CoreHelper, Activity's onCreate end, the time is " + System.currentTimeMillis());
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        YLog.d("Yodo1CoreHelper, Activity's onResume call ...");

        // The builder sees the resumed activity before the account, pay and share helpers do.
        Yodo1Builder.getInstance().onResumeActivity(activity);

        Yodo1AccountHelper.getInstance().onResume(activity);
        Yodo1PayHelper.getInstance().onResume(activity);
        Yodo1ShareHelper.getInstance().onResume(activity);


    }

    @Override
    public void onPause(Activity activity) {
        YLog.d("Yodo1CoreHelper, Activity's onPause call ...");
        Yodo1AccountHelper.getInstance().onPause(activity);
        Yodo1PayHelper.getInstance().onPause(activity);
        Yodo1ShareHelper.getInstance().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        YLog.d("Yodo1CoreHelper, Activity's onDestroy call ...");
        // HTTP and online config are shut down before the builder and the helpers handle the
        // destroyed activity.
        Yodo1HttpManage.getInstance().onDestroy();
        Yodo1OnlineConfig.getInstance().onDestroy();
        Yodo1Builder.getInstance().onDestroyActivity(activity);
        Yodo1AccountHelper.getInstance().onDestroy(activity);
        Yodo1PayHelper.getInstance().onDestroy(activity);
        Yodo1ShareHelper.getInstance().onDestroy(activity);

        // The flag is cleared before unregistering. Any exception is swallowed, for example the
        // IllegalArgumentException Android throws when the receiver was registered on a different
        // activity.
        if(hasRegistered){
            hasRegistered = false;
            try{
                activity.unregisterReceiver(myReceiver);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YLog.d("Yodo1CoreHelper, Activity's onActivityResult call ...");
        // Results go to pay, then account, then share. This order differs from the other
        // forwarders, which start with account.
        Yodo1PayHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1AccountHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1ShareHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        YLog.d("Yodo1CoreHelper, Activity's onNewIntent call ...");
        Yodo1AccountHelper.getInstance().onNewIntent(activity, intent);
        Yodo1PayHelper.getInstance().onNewIntent(activity, intent);
        Yodo1ShareHelper.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YLog.d("Yodo1CoreHelper, Activity's onRequestPermissionsResult call ...");
    }

    /**
     * Back presses go only to the pay helper.
     */
    public void onBackPressed(Activity activity) {
        Yodo1PayHelper.getInstance().onBackPressed(activity);
    }


    /**
     * Created together with the singleton, so the receiver exists before initSDK registers it.
     * Every broadcast it receives runs the name-verification check.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
           nameverified(context);
        }
    };



}
