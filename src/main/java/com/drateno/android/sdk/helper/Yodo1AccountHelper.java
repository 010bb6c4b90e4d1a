package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

/**
 * Logs the player in through a channel's account adapter and keeps the logged-in user, saved so
 * that it is there again after a restart.
 */
public class Yodo1AccountHelper {

    /**
     * Preference key of the saved user (User.toJson).
     */
    private static final String KEY_USER = "drateno_account_user";

    private static Yodo1AccountHelper instance;

    /**
     * Starts as an empty User and is only ever replaced by a non-null one, so getUser never
     * returns null.
     */
    private User user = new User();

    private Yodo1AccountHelper() {
    }

    public static Yodo1AccountHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1AccountHelper();
        }
        return instance;
    }

    public void onCreateApplication(Application application) {
    }

    /**
     * Reads back the user saved by an earlier run.
     */
    public void onCreate(Activity activity) {
        // When the saved text cannot be read back (getEntry gives null), the empty user stays.
        String saved = Yodo1SharedPreferences.getString(activity, KEY_USER);
        if (!TextUtils.isEmpty(saved)) {
            User savedUser = User.getEntry(saved);
            if (savedUser != null) {
                user = savedUser;
            }
        }
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Nothing in this SDK logs a guest in.
     */
    public boolean isGuest() {
        return false;
    }

    /**
     * The logged-in user, or an empty user when nobody logged in.
     */
    public User getUser() {
        return user;
    }

    /**
     * Logs in (or, with isChange, switches account) through the account adapter of the given
     * channel. Success answers the user as User.toJson; failure and cancel answer Failed.
     */
    public void loginByPayChannel(Activity activity, boolean isChange, final String payChannelCode, String extra, final Yodo1OpsCallback callback) {
        YLog.i("Yodo1AccountHelper, loginByPayChannel call, channel = " + payChannelCode + ", isChange = " + isChange);
        AccountAdapterBase accountAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(payChannelCode).getAccountAdapter();
        accountAdapter.login(activity, isChange, extra, new ChannelSDKLoginCallback() {
            @Override
            public void onLogin(String uid, String playerId, String token) {
                YLog.i("Yodo1AccountHelper, login success, playerId = " + playerId);
                User loginUser = new User();
                loginUser.setPlayerId(playerId);
                loginUser.setThirdpartyUid(uid);
                loginUser.setThirdpartyToken(token);
                // Records the channel that logged the user in.
                loginUser.setFrom(payChannelCode);
                loginUser.setIsLogin(true);
                // Login does not store the user. The caller must pass this JSON to
                // saveUserInfoForOps to make the user current and saved.
                callback.onResult(Yodo1OpsCallback.ResultCode.Success, loginUser.toJson());
            }

            @Override
            public void onFailed(int code, String msg) {
                YLog.e("Yodo1AccountHelper, login failed, code = " + code + ", msg = " + msg);
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, msg);
            }
        });
    }

    /**
     * Makes the user given as User.toJson the current one and saves it. Text that is not a user
     * (a failed login's message) changes nothing.
     */
    public void saveUserInfoForOps(Activity activity, LoginType loginType, String userJson) {
        // An empty string never reaches User.getEntry.
        User loginUser = TextUtils.isEmpty(userJson) ? null : User.getEntry(userJson);
        if (loginUser == null) {
            YLog.d("Yodo1AccountHelper, saveUserInfoForOps, no user to save (" + loginType + ")");
            return;
        }
        user = loginUser;
        // Saves the parsed user's own toJson, not the given text, so the preference always has the
        // form onCreate reads back.
        Yodo1SharedPreferences.put(activity, KEY_USER, loginUser.toJson());
        YLog.d("Yodo1AccountHelper, saveUserInfoForOps, saved user " + loginUser.getPlayerId() + " (" + loginType + ")");
    }
}
