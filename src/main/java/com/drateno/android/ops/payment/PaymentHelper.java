/*
 * Sends the payment server's order requests and turns each reply into a callback result: query,
 * create, validate, missed-order lookup, local-order submission and delivery-done notice. Each
 * public net method builds a parameter string and hands it to process with a TYPE_ value. Most of
 * those strings carry an MD5 signature over a fixed prefix plus an id. process waits for the
 * channel network-permission gate, picks the URL for the type, and sends GET or POST through the
 * shared HTTP manager. The callbacks then read error_code and status from the reply's JSON body.
 */
package com.drateno.android.ops.payment;

import com.drateno.android.ops.net.HttpListener;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.other.Yodo1ZCSXCallback;
import com.drateno.android.ops.other.Yodo1ZCSXUtils;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.nohttp.NoHttp;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.YLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHelper {

    public static PaymentHelper mInstance = null;

    private PaymentHelper() {
    }

    public static PaymentHelper getInstance() {
        if (mInstance == null) {
            mInstance = new PaymentHelper();
        }
        return mInstance;
    }

    private static final String TAG = "[PaymentHelper] ";

    /**
     * Operation selectors passed to process, which maps them through both getServerUrl and
     * getRequestType. A value outside 0..5 gives an empty URL and request type 0.
     */
    public static final int TYPE_QUERY_ORDER = 0;
    public static final int TYPE_CREATE_ORDER = 1;
    public static final int TYPE_VALIDATE_ORDER = 2;
    public static final int TYPE_MISS_ORDER = 3;
    public static final int TYPE_SUBMIT_ORDER = 4; // 补单
    public static final int TYPE_SEND_GOODS = 5; // 发货处理完成

    /**
     * Request-type flags for the response wrapper, one bit each: 1 << 4 = 16 for a query, up to 1
     * << 9 = 512 for the delivery-done notice.
     */
    public static final int REQUEST_TYEP_QUERY_ORDER = 1 << 4;
    public static final int REQUEST_TYEP_CREATE_ORDER = 1 << 5;
    public static final int REQUEST_TYEP_VALIDATE = 1 << 6;
    public static final int REQUEST_TYEP_MISSORDERS = 1 << 7;
    public static final int REQUEST_TYEP_SUBMIT_ORDER = 1 << 8;
    public static final int REQUEST_TYEP_SEND_GOODS = 1 << 9; // 发货处理完成

    /**
     * Asks the builder for the endpoint of a TYPE_ value on every call. An unknown type leaves the
     * empty string.
     */
    public static String getServerUrl(int type) {
        String url = "";
        switch (type) {
            case TYPE_QUERY_ORDER:
                url = Yodo1OPSBuilder.getInstance().getQueryOrderStatus();
                break;
            case TYPE_CREATE_ORDER:
                url = Yodo1OPSBuilder.getInstance().getCreateOrder();
                break;
            case TYPE_VALIDATE_ORDER:
                url = Yodo1OPSBuilder.getInstance().getValidateOrder();
                break;
            case TYPE_MISS_ORDER:
                url = Yodo1OPSBuilder.getInstance().getMissOrder();
                break;
            case TYPE_SUBMIT_ORDER:
                url = Yodo1OPSBuilder.getInstance().getSubmitLocalOrder();
                break;
            case TYPE_SEND_GOODS:
                url = Yodo1OPSBuilder.getInstance().getSendGoods();
                break;
        }
        return url;
    }

    /**
     * Maps a TYPE_ value to its REQUEST_TYEP_ flag, for example TYPE_VALIDATE_ORDER (2) to 1 << 6
     * = 64. Unmatched types give 0.
     */
    private int getRequestType(int type) {
        int reqType = 0;
        switch (type) {
            case TYPE_QUERY_ORDER:
                reqType = REQUEST_TYEP_QUERY_ORDER;
                break;
            case TYPE_CREATE_ORDER:
                reqType = REQUEST_TYEP_CREATE_ORDER;
                break;
            case TYPE_VALIDATE_ORDER:
                reqType = REQUEST_TYEP_VALIDATE;
                break;
            case TYPE_MISS_ORDER:
                reqType = REQUEST_TYEP_MISSORDERS;
                break;
            case TYPE_SUBMIT_ORDER:
                reqType = REQUEST_TYEP_SUBMIT_ORDER;
                break;
            case TYPE_SEND_GOODS:
                reqType = REQUEST_TYEP_SEND_GOODS;
                break;
        }
        return reqType;
    }

    /**
     * 公用处理方法
     */
    private void process(final int type, final int httpType, final String submitString, final Yodo1RequestListener listener) {
        // All sending happens inside the permission callback, so nothing reaches the server unless
        // the gate reports Success. httpType 0 appends submitString as a query string, and 1 sends
        // it as a plain-text UTF-8 POST body. Any other value sends the bare URL without the
        // parameters.
        Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(), new Yodo1ZCSXCallback() {

            @Override
            public void onResultForNetPermission(Yodo1OpsCallback.ResultCode resultCode) {
                // Any result other than Success from the gate skips the network and gives the
                // listener a failed response with a fixed error code.
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    String url = getServerUrl(type);
                    // Example: TYPE_VALIDATE_ORDER with httpType 0 and "orderid=42&sign=abc"
                    // requests the validate URL followed by "?orderid=42&sign=abc".
                    if (httpType == 0) {
                        url = url + "?" + submitString;
                    }
                    // The request is first built with the library's default method. For httpType 1
                    // it is replaced by a POST so that the body can be attached.
                    Request<String> request = NoHttp.createStringRequest(url);
                    if (httpType == 1) {
                        request = NoHttp.createStringRequest(url, RequestMethod.POST);
                        request.setDefineRequestBody(submitString, "text/plain;charset=UTF-8");
                    }

                    YLog.d(TAG + "Request body: " + submitString);
                    YLog.d(TAG + "Sending " + request.getRequestMethod().toString() + " request to " + request.url());

                    // type is passed as the request id, and getRequestType(type) tags the wrapped
                    // reply, so both come from the same selector.
                    Yodo1HttpManage.getInstance().connect(type, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            YLog.d(TAG + "Connect onSucceed, the response: " + response.get());
                            Yodo1SDKResponse responseObject = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(responseObject);
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {
                            YLog.d(TAG + "Connect onFailed");
                            // Failures are wrapped the same way as successes, so callers tell them
                            // apart only through isSuccess() on the wrapper.
                            Yodo1SDKResponse responseObject = Yodo1HttpManage.getInstance().getResponseObject(getRequestType(type), response);
                            if (listener != null) {
                                listener.onYodo1RequestComplete(responseObject);
                            }
                        }
                    }, true);
                } else {
                    // 未获得网络权限
                    Yodo1SDKResponse responseObject = new Yodo1SDKResponse(getRequestType(type), false, 10104);
                    if (listener != null) {
                        listener.onYodo1RequestComplete(responseObject);
                    }
                }
            }
        });
    }

    /**
     * 单机补单结束通知UC
     */
    public void netSendGoodsOver(final List<String> orders, final Yodo1OpsCallback callback) {
        // An empty list reports Failed with an empty message and sends nothing.
        if (orders.size() <= 0) {
            if (callback != null) {
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
            }
            return;
        }

        String orderids = "";//拼接字符串
        // Joins the ids with commas and no trailing separator. For example, ["a","b","c"] gives
        // "a,b,c", which is both the signed text (after the fixed prefix) and the orderids value.
        for (int i = 0; i < orders.size(); i++) {
            if (i == orders.size() - 1) {
                orderids = orderids + orders.get(i);
            } else {
                orderids = orderids + orders.get(i) + ",";
            }
        }
        String souceSign = "drateno" + orderids;
        String sign = MD5EncodeUtil.MD5Encode(souceSign);

        final String submitString = "orderids=" + orderids + "&sign=" + sign;
        // Only the transport result decides the outcome here. The body's error_code is not read,
        // and the callback always gets an empty message.
        process(PaymentHelper.TYPE_SEND_GOODS, 0, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                if (responseObject.isSuccess()) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
                    }
                } else { // 网络问题或者UC服务器出错
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, "");
                    }
                }
            }
        });
    }

    /**
     * 提交单机补单
     */
    public void netSubmitLocalOrder(final String orderid, final SyncPayResultListener listener) {
        // The signature is the MD5 of the fixed prefix plus the order id, the same scheme used by
        // the validate and delivery requests.
        String souceSign = "drateno" + orderid;
        String sign = MD5EncodeUtil.MD5Encode(souceSign);

        final String submitString = "orderid=" + orderid + "&sign=" + sign;
        process(PaymentHelper.TYPE_SUBMIT_ORDER, 0, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                if (responseObject.isSuccess()) {
                    // A reachable server with error_code 0 ends the loop as successful, and any
                    // other code ends it as failed. Only a transport failure reports NET_ERROR.
                    if (getErrorCode(resMsg) == 0) {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL, orderid);
                        }
                    } else {
                        if (listener != null) {
                            listener.callBack(QueryResult.STOP_LOOP_FAILED, orderid);
                        }
                    }
                } else { // 网络错误
                    YLog.e("queryOrder, network error");
                    if (listener != null) {
                        listener.callBack(QueryResult.NET_ERROR, orderid);
                    }
                }
            }
        });
    }

    /**
     * 获取漏单接口
     */
    public void netMissOrders(String channelCode, final String uid, final String appkey, final String regionCode, final Yodo1OpsCallback callback) {
        // The signature covers only uid. The app key, region code and channel code are sent
        // unsigned alongside it.
        String souceSign = "drateno" + uid;
        String sign = MD5EncodeUtil.MD5Encode(souceSign);
        final String submitString = "uid=" + uid + "&game_appkey=" + appkey + "&region_code=" + regionCode + "&sign=" + sign + "&channel_code=" + channelCode;
        process(PaymentHelper.TYPE_MISS_ORDER, 0, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                if (responseObject.isSuccess()) { // 访问成功，接着处理剩余数据
                    // Both outcomes hand the raw body to the callback, so the caller parses the
                    // missed-order data itself.
                    if (getErrorCode(resMsg) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, resMsg);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, resMsg);
                        }
                    }
                } else { // 网络错误
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, resMsg);
                    }
                }
            }
        });
    }

    /**
     * 游戏开始支付前去后台校验，开发自行处理订单
     */
    public void netValidateOrder(final String orderId, final Yodo1OpsCallback callback) {
        String souceSign = "drateno" + orderId;
        String sign = MD5EncodeUtil.MD5Encode(souceSign);
        final String submitString = "orderid=" + orderId + "&sign=" + sign;
        process(PaymentHelper.TYPE_VALIDATE_ORDER, 0, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                // Every branch returns orderId rather than the body, so the caller learns only
                // pass or fail for that order.
                if (responseObject.isSuccess()) {
                    if (getErrorCode(resMsg) == 0) {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Success, orderId);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(Yodo1OpsCallback.ResultCode.Failed, orderId);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, orderId);
                    }
                }
            }
        });
    }

    /**
     * 网络查询支付结果
     */
    public void netQueryPayResult(final String orderId, final SyncPayResultListener listener) {
        // The query goes as a POST (httpType 1) whose body OrderInfo builds from the order id. The
        // other lookups use GET parameters instead.
        OrderInfo orderInfo = new OrderInfo(orderId);
        String submitString = orderInfo.getSubmitString();
        process(PaymentHelper.TYPE_QUERY_ORDER, 1, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                if (responseObject.isSuccess()) { // 访问成功，接着处理剩余数据
                    int errorCode = getErrorCode(resMsg);
                    int statusCode = getStatusCode(resMsg);
                    // error_code 10 stops polling with an unknown outcome, and 0 is resolved by
                    // status below. Any other code, including -1 for an unparsable body, stops as
                    // failed.
                    if (errorCode == 10) {
                        listener.callBack(QueryResult.STOP_LOOP_UNKNOWN, orderId);
                    } else if (errorCode == 0) {
                        // Status 0 keeps polling, 1 or 6 is success, 2 is failure, 3 or 7 is
                        // success with sync, and anything else is failure. For example,
                        // {"error_code":0,"status":6} gives STOP_LOOP_SUCCESSFUL, while a body
                        // with error_code 0 but no status reads as status 0 and keeps polling.
                        switch (statusCode) {
                            case 0:
                                if (listener != null) {
                                    listener.callBack(QueryResult.CONTINUE_LOOP_UNKNOWN, orderId);
                                }
                                break;
                            case 1:
                            case 6:
                                if (listener != null) {
                                    listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL, orderId);
                                }
                                break;
                            case 2:
                                if (listener != null) {
                                    listener.callBack(QueryResult.STOP_LOOP_FAILED, orderId);
                                }
                                break;
                            case 3:
                            case 7:
                                if (listener != null) {
                                    listener.callBack(QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO, orderId);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.callBack(QueryResult.STOP_LOOP_FAILED, orderId);
                                }
                        }

                    } else {
                        listener.callBack(QueryResult.STOP_LOOP_FAILED, orderId);
                    }
                } else { // 网络错误
                    YLog.e("queryOrder, network error");
                    if (listener != null) {
                        listener.callBack(QueryResult.NET_ERROR, orderId);
                    }
                }
            }
        });
    }

    /**
     * 提交订单请求
     */
    public void netCreateOrder(final RequestCreateOrder request, final Yodo1OpsCallback callback) {
        // toString() of the request is its JSON form, which is sent as the POST body.
        final String submitString = request.toString();
        process(PaymentHelper.TYPE_CREATE_ORDER, 1, submitString, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
                String resMsg = responseObject.getResponseString();
                // Success needs both a transport success and error_code 0. Either way the raw body
                // goes to the callback, so it can be read on success and on failure.
                if (responseObject.isSuccess() && getErrorCode(resMsg) == 0) {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Success, resMsg);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, resMsg);
                    }
                }
            }
        });
    }

    /**
     * Returns -1 when the body is null or not valid JSON. Otherwise optInt yields error_code, or 0
     * when the key is missing or not numeric, so a JSON body without error_code counts as 0.
     */
    private int getErrorCode(String resMsg) {
        int code = -1;
        JSONObject jsonObj = null;
        if (resMsg != null) {
            try {
                jsonObj = new JSONObject(resMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObj != null) {
            code = jsonObj.optInt("error_code");
        }
        return code;
    }

    /**
     * Parses the status key the same way as getErrorCode: -1 for a null or unparsable body, and 0
     * when status is missing or not numeric.
     */
    private int getStatusCode(String resMsg) {
        int code = -1;
        JSONObject jsonObj = null;
        if (resMsg != null) {
            try {
                jsonObj = new JSONObject(resMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObj != null) {
            code = jsonObj.optInt("status");
        }
        return code;
    }

}
