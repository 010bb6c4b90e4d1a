/*
 * Plain stand-in of the channel SDK's platform (sign-in, billing, exit), not part of the product.
 * It answers asynchronously on the main looper, as the SDK would: init 5001; login and account
 * change 7000 with a bd_uid (setLoginAnswer changes it); exit; the pay centre answers unpaid (3015)
 * unless setPayAnswer(3010) was called, in which case it first tells the payment server that the
 * order was paid, as the channel's back end would. Every call is logged under the tag DKPlatform.
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
    public static final String TAG = "DKPlatform";
    public static final int PAID = 3010;
    public static final int UNPAID = 3015;
    private static final String URL_CHANNEL_PAID = "https://payment.example/payment/channelPaid";

    private static DKPlatform instance;
    private int loginAnswer = 7000;
    private String uid = "bd_10001";
    private int payAnswer = UNPAID;

    public static synchronized DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    /**
     * Function code the next logins and account changes answer (7000 success, 7001 failure, 7002
     * cancel) and the uid they give.
     */
    public static void setLoginAnswer(int functionCode, String bdUid) {
        getInstance().loginAnswer = functionCode;
        getInstance().uid = bdUid;
    }

    /**
     * Status the pay centre answers next (3010 paid).
     */
    public static void setPayAnswer(int functionStatusCode) {
        getInstance().payAnswer = functionStatusCode;
    }

    private static void answer(final IDKSDKCallBack callBack, final String response) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onResponse(response));
    }

    public void invokeBDInitApplication(Application application) {
        Log.i(TAG, "invokeBDInitApplication");
    }

    public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callBack) {
        Log.i(TAG, "init, landscape = " + landscape + ", mode = " + mode);
        answer(callBack, "{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "bdgameInit");
        answer(callBack, "{\"function_code\":5001}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "resumeBaiduMobileStatistic");
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        Log.i(TAG, "pauseBaiduMobileStatistic");
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "invokeBDInit");
        answer(callBack, "{\"function_code\":5001}");
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "invokeBDLogin");
        answer(callBack, "{\"function_code\":" + loginAnswer + ",\"bd_uid\":\"" + uid + "\"}");
    }

    public void invokeBDChangeAccount(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "invokeBDChangeAccount");
        answer(callBack, "{\"function_code\":" + loginAnswer + ",\"bd_uid\":\"" + uid + "\"}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
        Log.i(TAG, "bdgameExit");
        answer(callBack, "{\"function_code\":0}");
    }

    /**
     * No pay screen is shown here, unlike the real SDK; the answer is whatever setPayAnswer set
     * when this call was made.
     */
    public void invokePayCenterActivity(Activity activity, final GamePropsInfo props, Object arg3, Object arg4, final IDKSDKCallBack callBack) {
        Log.i(TAG, "invokePayCenterActivity, " + props);
        final int status = payAnswer;
        if (status != PAID) {
            answer(callBack, "{\"function_status_code\":" + status + "}");
            return;
        }
        // startRequestSync blocks its thread, so the server call runs on a new thread; the answer
        // still arrives on the main looper.
        new Thread(() -> {
            Request<String> request = NoHttp.createStringRequest(URL_CHANNEL_PAID, RequestMethod.POST);
            request.setDefineRequestBody("{\"orderId\":\"" + props.getUserData() + "\"}", "application/json");
            Log.i(TAG, "channelPaid answered " + NoHttp.startRequestSync(request).responseCode());
            answer(callBack, "{\"function_status_code\":" + PAID + "}");
        }).start();
    }
}
