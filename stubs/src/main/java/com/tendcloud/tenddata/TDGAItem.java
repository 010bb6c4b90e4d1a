/*
 * Stand-in for the analytics SDK's item reports; not part of the product. It logs and keeps each
 * call through TalkingDataGA.
 */
package com.tendcloud.tenddata;

public class TDGAItem {

    public static void onPurchase(String item, int number, double price) {
        TalkingDataGA.keep("TDGAItem.onPurchase(" + item + ", " + number + ", " + price + ")");
    }

    public static void onUse(String item, int number) {
        TalkingDataGA.keep("TDGAItem.onUse(" + item + ", " + number + ")");
    }
}
