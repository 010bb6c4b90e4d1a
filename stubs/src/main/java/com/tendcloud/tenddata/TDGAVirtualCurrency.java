/*
 * Stand-in for the analytics SDK's charge and reward reports; not part of the product. It logs
 * and keeps each call through TalkingDataGA.
 */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {

    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
                                       double virtualCurrencyAmount, String paymentType) {
        TalkingDataGA.keep("TDGAVirtualCurrency.onChargeRequest(" + orderId + ", " + iapId + ", " + currencyAmount
                + ", " + currencyType + ", " + virtualCurrencyAmount + ", " + paymentType + ")");
    }

    public static void onChargeSuccess(String orderId) {
        TalkingDataGA.keep("TDGAVirtualCurrency.onChargeSuccess(" + orderId + ")");
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        TalkingDataGA.keep("TDGAVirtualCurrency.onReward(" + virtualCurrencyAmount + ", " + reason + ")");
    }
}
