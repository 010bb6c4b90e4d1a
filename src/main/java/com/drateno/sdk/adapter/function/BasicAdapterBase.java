/*
 * Empty hook methods, one for each application or activity callback, each taking the Application
 * or Activity it came from plus that callback's own arguments. None of them reads or keeps state,
 * so a subclass can override any one hook without affecting the others.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * A channel SDK's share of the application and activity lifecycle; by default each step does
 * nothing, so a channel overrides only the steps its SDK needs.
 */
public class BasicAdapterBase {

    public void attachBaseContextApplication(Application application, Context base) {
    }

    public void onCreateApplication(Application application) {
    }

    public void onLowMemoryApplication(Application application) {
    }

    /**
     * level is the platform's trim-memory level, passed on unchanged.
     */
    public void onTrimMemoryApplication(Application application, int level) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * grantResults matches permissions index by index, as in the platform callback.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed(Activity activity) {
    }
}
