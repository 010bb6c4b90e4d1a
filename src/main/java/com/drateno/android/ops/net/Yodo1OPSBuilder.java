/*
 * Holds the game's app key, region code and publish channel code, together with the fixed
 * payment-server endpoint URLs, in one shared instance. Call create before the getters; until
 * then, every getter except the URL ones returns null.
 */
package com.drateno.android.ops.net;

import android.app.Activity;
import android.content.Context;

/**
 * What the payment server's requests carry (app key, region, publish channel) and its URLs.
 */
public class Yodo1OPSBuilder {
    /**
     * Each endpoint below is this base followed by its action name, so changing this base moves
     * all six endpoints.
     */
    private static final String URL_PAYMENT = "https://payment.example/payment/";
    private static final String URL_CREATE_ORDER = URL_PAYMENT + "createOrder";
    private static final String URL_QUERY_ORDER_STATUS = URL_PAYMENT + "queryOrderStatus";
    private static final String URL_VALIDATE_ORDER = URL_PAYMENT + "validateOrder";
    private static final String URL_MISS_ORDER = URL_PAYMENT + "missOrder";
    private static final String URL_SUBMIT_LOCAL_ORDER = URL_PAYMENT + "submitLocalOrder";
    private static final String URL_SEND_GOODS = URL_PAYMENT + "sendGoods";

    private static Yodo1OPSBuilder instance;
    private Context applicationContext;
    private String gameAppKey;
    private String gameRegionCode;
    private String gamePublishChannelCode;

    private Yodo1OPSBuilder() {
    }

    /**
     * Because the method is synchronized, threads that call it at the same time still get a single
     * instance.
     */
    public static synchronized Yodo1OPSBuilder getInstance() {
        if (instance == null) {
            instance = new Yodo1OPSBuilder();
        }
        return instance;
    }

    /**
     * This keeps the application context, which outlives the activity, instead of the activity
     * itself. A later call overwrites all four values.
     */
    public void create(Activity activity, String appKey, String regionCode, String publishChannelCode) {
        applicationContext = activity.getApplicationContext();
        gameAppKey = appKey;
        gameRegionCode = regionCode;
        gamePublishChannelCode = publishChannelCode;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getGameAppKey() {
        return gameAppKey;
    }

    public String getGameRegionCode() {
        return gameRegionCode;
    }

    public String getGamePublishChannelCode() {
        return gamePublishChannelCode;
    }

    public String getCreateOrder() {
        return URL_CREATE_ORDER;
    }

    public String getQueryOrderStatus() {
        return URL_QUERY_ORDER_STATUS;
    }

    public String getValidateOrder() {
        return URL_VALIDATE_ORDER;
    }

    public String getMissOrder() {
        return URL_MISS_ORDER;
    }

    public String getSubmitLocalOrder() {
        return URL_SUBMIT_LOCAL_ORDER;
    }

    public String getSendGoods() {
        return URL_SEND_GOODS;
    }
}
