/*
 * Gates network access for one publish channel. When the configured publish channel code equals
 * CHANNEL_CODE, a POST to URL_NET_PERMISSION must succeed before a Success result is reported. Any
 * other channel gets Success at once. The single shared instance keeps the time of the last
 * successful grant, and calls within DELAY of it report Success without sending a new request.
 */
package com.drateno.android.ops.other;

import android.content.Context;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

/**
 * 针对该渠道打渠道包的处理，需要联网获取运营商权限。
 *
 */
public class Yodo1ZCSXUtils {
    
    public final static String CHANNEL_CODE = "ZCSX";
    public static final int REQUEST_CODE_GET_NET_PERMISSION = 201112; // 获取运营商网络权限
    /**
     * Reuse window in milliseconds: 50 * 1000 = 50000, that is 50 seconds after a granted request.
     */
    private final int DELAY = 50 * 1000;

    public static final String URL_NET_PERMISSION = "http://netaccess.example:8888/rw/service/accesswan.html";

    private static Yodo1ZCSXUtils instance;

    /**
     * Time of the last successful grant. It starts at 0, so the first matching call finds the
     * window long expired and sends the request.
     */
    private long getPermissionTime = 0;

    private Yodo1ZCSXUtils() {
    }

    public static Yodo1ZCSXUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1ZCSXUtils();
        }
        return instance;
    }

    public void getNetPermissionForZCSX(Context context, Yodo1ZCSXCallback callback) {
        if (CHANNEL_CODE.equals(Yodo1OPSBuilder.getInstance().getGamePublishChannelCode())) {
            // Example: after a grant at time t, a call at t + 30 s is under 50 s and reports
            // Success with no request, while a call at t + 60 s sends a new one.
            if (System.currentTimeMillis() - getPermissionTime < DELAY) {
                if (callback != null) {
                    callback.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Success);
                }
            } else {
                // The request carries two fixed form fields, pass and ip, and nothing taken from
                // the caller or the context.
                Request<String> request = NoHttp.createStringRequest(URL_NET_PERMISSION, RequestMethod.POST);
                request.add("pass", "1");
                request.add("ip", "203.0.113.12");

                Yodo1HttpManage.getInstance().connect(0, request, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // Only a success updates the timestamp. A failed request leaves it as it
                        // was, so the next call tries again.
                        getPermissionTime = System.currentTimeMillis();
                        if (callback != null) {
                            callback.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Success);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        if (callback != null) {
                            callback.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Failed);
                        }
                    }
                }, false);
            }
        } else if (callback != null) {
            callback.onResultForNetPermission(Yodo1OpsCallback.ResultCode.Success);
        }
    }
}
