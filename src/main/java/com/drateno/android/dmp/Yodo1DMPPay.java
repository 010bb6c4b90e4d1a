package com.drateno.android.dmp;

/**
 * One charge as the game reports it to the analytics plug-ins: the order, the product and its
 * price, the virtual coins it gives and the pay channel code (1 WeChat, 2 Alipay, 4 carrier,
 * anything else the channel's own pay).
 */
public class Yodo1DMPPay {

    private String orderId;
    private String productName;
    /**
     * No conversion is done here; currencyType names the unit of productPrice.
     */
    private double productPrice;
    private String currencyType;
    private double coin;
    /**
     * 0 until set, which is none of 1, 2 or 4, so an unset channel counts as the channel's own
     * pay.
     */
    private int payChannel;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }
}
