/*
 * Stand-in: part of the local server (see LocalServer), not part of the product. It plays the
 * payment server behind Yodo1OPSBuilder's URLs, the channel back end's "order paid" notice
 * (channelPaid) and the net-access check. It keeps the orders it was given and their states; each
 * answer is worked out from the request and those orders. Answers are JSON with an error_code:
 * 0 done, 1 bad sign, 2 order id already used, 3 order not paid, 10 no such order.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentService {

    /**
     * Order states, as the status query answers them.
     */
    public static final int STATUS_CREATED = 0;
    public static final int STATUS_PAID = 1;
    /**
     * Paid, and the game reported the goods sent.
     */
    public static final int STATUS_SENT = 3;

    private static final int OK = 0;
    private static final int BAD_SIGN = 1;
    private static final int ORDER_EXISTS = 2;
    private static final int NOT_PAID = 3;
    private static final int NO_ORDER = 10;

    private final LocalServer server;
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();

    PaymentService(LocalServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        String body = new String(LocalServer.body(exchange), StandardCharsets.UTF_8);
        JSONObject answer;
        try {
            switch (path) {
                case "/payment/createOrder":
                    answer = createOrder(new JSONObject(body));
                    break;
                case "/payment/queryOrderStatus":
                    answer = queryOrderStatus(new JSONObject(body));
                    break;
                case "/payment/validateOrder":
                    answer = validateOrder(query);
                    break;
                case "/payment/missOrder":
                    answer = missOrder(query);
                    break;
                case "/payment/submitLocalOrder":
                    answer = submitLocalOrder(query);
                    break;
                case "/payment/sendGoods":
                    answer = sendGoods(query);
                    break;
                case "/payment/channelPaid":
                    answer = result(markPaid(new JSONObject(body).optString("orderId")) ? OK : NO_ORDER);
                    break;
                case "/rw/service/accesswan.html":
                    if (!"1".equals(params(body).get("pass"))) {
                        LocalServer.answer(exchange, 403, "no net access");
                        return;
                    }
                    answer = result(OK);
                    break;
                default:
                    LocalServer.answer(exchange, 404, "no such path: " + path);
                    return;
            }
        } catch (JSONException e) {
            LocalServer.answer(exchange, 400, "not JSON: " + e.getMessage());
            return;
        }
        LocalServer.answer(exchange, 200, answer.toString());
    }

    /**
     * A copy of the stored order (orderid, item_code, order_money, uid, game_appkey, region_code,
     * channel_code, game_extra, status), or null.
     */
    public synchronized JSONObject order(String orderId) {
        JSONObject order = orders.get(orderId);
        try {
            return order == null ? null : new JSONObject(order.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Marks a stored order paid, as the channel's back end does; false when there is no such order.
     */
    public synchronized boolean markPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        try {
            if (order.getInt("status") == STATUS_CREATED) {
                order.put("status", STATUS_PAID);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    private synchronized JSONObject createOrder(JSONObject request) throws JSONException {
        JSONObject data = request.getJSONObject("data");
        String orderId = data.optString("orderid");
        if (!LocalServer.md5("payment" + orderId).equals(request.optString("sign"))) {
            return result(BAD_SIGN);
        }
        if (orders.containsKey(orderId)) {
            return result(ORDER_EXISTS);
        }
        JSONObject order = new JSONObject();
        for (String key : new String[]{"orderid", "item_code", "order_money", "uid", "game_appkey", "region_code", "channel_code", "game_extra"}) {
            order.put(key, data.optString(key));
        }
        order.put("status", STATUS_CREATED);
        orders.put(orderId, order);
        return result(OK).put("orderid", orderId);
    }

    private synchronized JSONObject queryOrderStatus(JSONObject request) throws JSONException {
        String orderId = request.getJSONObject("data").optString("orderid");
        if (!LocalServer.md5("payment" + orderId).equals(request.optString("sign"))) {
            return result(BAD_SIGN);
        }
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return result(NO_ORDER);
        }
        return result(OK).put("orderid", orderId).put("status", order.getInt("status"));
    }

    private synchronized JSONObject validateOrder(Map<String, String> query) throws JSONException {
        String orderId = query.get("orderid");
        if (!LocalServer.md5("drateno" + orderId).equals(query.get("sign"))) {
            return result(BAD_SIGN);
        }
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return result(NO_ORDER);
        }
        return result(order.getInt("status") == STATUS_CREATED ? NOT_PAID : OK).put("orderid", orderId);
    }

    /**
     * The user's paid orders of the game, region and channel whose goods were not reported sent.
     */
    private synchronized JSONObject missOrder(Map<String, String> query) throws JSONException {
        String uid = query.get("uid");
        if (!LocalServer.md5("drateno" + uid).equals(query.get("sign"))) {
            return result(BAD_SIGN);
        }
        JSONArray missed = new JSONArray();
        for (JSONObject order : orders.values()) {
            if (order.getInt("status") == STATUS_PAID && order.optString("uid").equals(uid)
                    && order.optString("game_appkey").equals(query.get("game_appkey"))
                    && order.optString("region_code").equals(query.get("region_code"))
                    && order.optString("channel_code").equals(query.get("channel_code"))) {
                missed.put(new JSONObject().put("orderid", order.getString("orderid"))
                        .put("item_code", order.getString("item_code"))
                        .put("order_money", order.getString("order_money")));
            }
        }
        return result(OK).put("data", missed);
    }

    /**
     * An offline order the client reports paid.
     */
    private synchronized JSONObject submitLocalOrder(Map<String, String> query) throws JSONException {
        String orderId = query.get("orderid");
        if (!LocalServer.md5("drateno" + orderId).equals(query.get("sign"))) {
            return result(BAD_SIGN);
        }
        return result(markPaid(orderId) ? OK : NO_ORDER).put("orderid", orderId);
    }

    /**
     * The goods of these paid orders were sent; answers the ids it marked.
     */
    private synchronized JSONObject sendGoods(Map<String, String> query) throws JSONException {
        String orderIds = query.get("orderids");
        if (!LocalServer.md5("drateno" + orderIds).equals(query.get("sign"))) {
            return result(BAD_SIGN);
        }
        JSONArray sent = new JSONArray();
        for (String orderId : orderIds.split(",")) {
            JSONObject order = orders.get(orderId);
            if (order != null && order.getInt("status") == STATUS_PAID) {
                order.put("status", STATUS_SENT);
                sent.put(orderId);
            }
        }
        return result(sent.length() > 0 ? OK : NO_ORDER).put("orderids", sent);
    }

    private static JSONObject result(int errorCode) {
        try {
            return new JSONObject().put("error_code", errorCode);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return params;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

}
