/*
 * Each application callback first runs the platform's own handling through super, then passes this
 * Application, along with any argument, to the Yodo1CoreHelper singleton.
 */
package com.drateno.steppypants;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.drateno.android.sdk.helper.Yodo1CoreHelper;

/**
 * The game's application: hands the application callbacks to the SDK.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This is the earliest application callback and runs before onCreate, so the helper
        // receives base before its onCreateApplication call.
        Yodo1CoreHelper.getInstance().attachBaseContextApplication(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Yodo1CoreHelper.getInstance().onCreateApplication(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Yodo1CoreHelper.getInstance().onLowMemoryApplication(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Yodo1CoreHelper.getInstance().onTrimMemoryApplication(this, level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Yodo1CoreHelper.getInstance().onConfigurationChanged(this, newConfig);
    }
}
