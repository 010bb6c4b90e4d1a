/*
 * Callbacks a component implements to follow the application's start and each activity's
 * lifecycle, along with activity results, new intents and permission answers.
 */
package com.drateno.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The application and activity callbacks the SDK is driven by.
 */
public interface ILifecycle {

    /**
     * Receives the base context given to Application.attachBaseContext, which runs before
     * onCreateApplication.
     */
    void attachBaseContextApplication(Application application, Context base);

    void onCreateApplication(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Receives the answers to requests such as YPermissionUtils' request code 10087.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
