/*
 * Every callback calls super first and then passes this activity and the callback's arguments to
 * the Yodo1CoreHelper singleton, so the helper always sees the activity after the platform has
 * handled the step.
 */
package com.drateno.steppypants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drateno.android.sdk.helper.Yodo1CoreHelper;

/**
 * The game's launcher activity: hands its lifecycle to the SDK and starts it with the app key.
 */
public class MainActivity extends Activity {

    /**
     * Region code the game passes to initSDK.
     */
    public static final String REGION_CODE = "CN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper's onCreate runs before initSDK, so the helper knows about this activity
        // before the SDK starts.
        Yodo1CoreHelper.getInstance().onCreate(this);
        // The app key is read from the string resource app_id.
        Yodo1CoreHelper.getInstance().initSDK(this, getString(R.string.app_id), REGION_CODE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Yodo1CoreHelper.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop and just before onStart, so when the activity comes
        // back the helper hears onRestart and then onStart.
        Yodo1CoreHelper.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Yodo1CoreHelper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Yodo1CoreHelper.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Yodo1CoreHelper.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Yodo1CoreHelper.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode lets the helper tell apart the results of activities it started itself.
        Yodo1CoreHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent arrives when a running instance is launched again; getIntent keeps returning
        // the old intent unless setIntent is called.
        Yodo1CoreHelper.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Yodo1CoreHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Yodo1CoreHelper.getInstance().onBackPressed(this);
    }
}
