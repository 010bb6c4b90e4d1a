package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;

import java.util.List;

/**
 * The game's pay callbacks. A code of 1 is success; purchased also gives 0 (failed), 2 (cancelled)
 * and the SDK's error codes (203 order state unknown, 205, 206, 207, 209).
 */
public interface Yodo1PurchaseListener {

    /**
     * productData carries the order id and, when the channel's answer was JSON, that answer in its
     * extras.
     */
    void purchased(int code, String orderId, ProductData productData, PayType payType);

    void queryProductInfo(int code, List<ProductData> products);

    void queryMissOrder(int code, List<ProductData> products);

    void restorePurchased(int code, List<ProductData> products);

    void inAppVerifyPurchased(int code, List<ProductData> products);

    void querySubscriptions(int code, long serverTime, List<ProductData> subscriptions);
}
