/*
 * Builds the JSON body of an order status query from a single order id and adds an MD5 signature
 * over "payment" followed by that id.
 */
package com.drateno.android.ops.payment;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询订单状态时提交给服务器的订单信息
 */
public class OrderInfo {

    private String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    /**
     * The body of a status query: {"data":{"orderid":...},"sign":...}, signed like a new order.
     */
    public String getSubmitString() {
        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("orderid", orderId);
            params.put("data", data);
            params.put("sign", MD5EncodeUtil.MD5Encode("payment" + orderId));
        } catch (JSONException e) {
            // If a JSONException occurs, it is printed and whatever object was built so far is
            // still returned.
            e.printStackTrace();
        }
        return params.toString();
    }
}
