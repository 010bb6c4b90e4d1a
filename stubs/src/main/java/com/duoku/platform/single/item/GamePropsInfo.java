/*
 * Plain stand-in of the channel SDK's item to pay for (not part of the product).
 */
package com.duoku.platform.single.item;

public class GamePropsInfo {
    private final String propsId;
    private final String price;
    private final String title;
    private final String userData;
    private String thirdPay;

    public GamePropsInfo(String propsId, String price, String title, String userData) {
        this.propsId = propsId;
        this.price = price;
        this.title = title;
        this.userData = userData;
    }

    public void setThirdPay(String thirdPay) {
        this.thirdPay = thirdPay;
    }

    /**
     * The game's order id, handed through to the channel's back end.
     */
    public String getUserData() {
        return userData;
    }

    @Override
    public String toString() {
        return "props " + propsId + ", price " + price + ", title " + title + ", order " + userData + ", thirdPay " + thirdPay;
    }
}
