/*
 * Passes the account adapter's login and account-switch requests to the Baidu single-player
 * platform and reports the answers to the caller's login callback. login stores the newest
 * callback, runs the platform init once per adapter, then starts either an account change or a
 * normal login. One shared listener parses each JSON response and turns its function_code into
 * success, failure or cancel.
 */
package com.drateno.sdk.account;

import android.app.Activity;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.basic.BasicAdapterBaidu;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * 百度账号接口
 */
public class AccountAdapterBaidu extends AccountAdapterBase {

    /**
     * Newest callback given to login; the shared listener reports to whatever is stored here when
     * a response arrives.
     */
    private ChannelSDKLoginCallback callback;
    /**
     * Set to true after the first invokeBDInit call, so later logins on this instance skip the
     * platform init.
     */
    private boolean isLoginInit = false;
    /**
     * Shared by init, login and account change: 7000 or 7007 reports bd_uid as both ids, 7001
     * fails with code 0, 7002 fails with code 1, and any other code reports nothing.
     */
    IDKSDKCallBack bdcallBack = new IDKSDKCallBack() {

        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsonResult = new JSONObject(response);
                int functionCode = jsonResult.getInt("function_code");
                // 百度登入成功回传数据返回给游戏
                if (functionCode == 7000
                        || functionCode == 7007) {

                    YLog.i("baidu   登录成功...");

                    String uid = jsonResult.getString("bd_uid");
                    if (callback != null) {
                        callback.onLogin(uid, uid, "");
                    }

                } else if (functionCode == 7001) {

                    YLog.i("baidu   登录失败...");

                    if (callback != null) {
                        callback.onFailed(0, "");
                    }

                } else if (functionCode == 7002) {

                    YLog.i("baidu   登录取消...");

                    if (callback != null) {
                        callback.onFailed(1, "");
                    }

                }

            } catch (Exception e) {
                // A response that is not JSON, or that lacks function_code or bd_uid, ends here
                // with no callback.
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean hasSupport() {
        return true;
    }

    @Override
    public boolean login(final Activity activity, boolean isChange, String extra, ChannelSDKLoginCallback loginCallback) {
        // Stored before the init check, so a failed init still replaces the previous callback and
        // answers it as a failed login.
        this.callback = loginCallback;

        if(!BasicAdapterBaidu.isInitSuccess){
            YLog.e("baidu  init failed");
            if (callback != null) {
                callback.onFailed(0, "");
            }
        }else{
            if (!isLoginInit) {
                DKPlatform.getInstance().invokeBDInit(activity, bdcallBack);
                isLoginInit = true;
            }

            if (isChange) {
                DKPlatform.getInstance().invokeBDChangeAccount(activity, bdcallBack);
            } else {
                DKPlatform.getInstance().invokeBDLogin(activity, bdcallBack);
            }
        }

        // Returns false in every branch; the result reaches the caller only through the callback.
        return false;
    }
}
