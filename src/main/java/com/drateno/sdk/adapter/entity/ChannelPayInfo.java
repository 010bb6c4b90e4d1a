/*
 * Mutable holder of one order or product that a pay adapter receives or returns. It carries the
 * product's ids, texts, price and coin amount, the product's id at the channel, the game's extra
 * text and the payment server's reply. Each field starts at the Java default of null, 0 or false
 * until a setter fills it, and no value is checked.
 */
package com.drateno.sdk.adapter.entity;

/**
 * What a pay adapter gets of an order and gives back of the channel's products.
 */
public class ChannelPayInfo {

    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Stored as a double exactly as given, with no rounding, so amounts such as 0.1 are held only
     * approximately.
     */
    private double productPrice;
    private int coin;
    private String currency;
    private String priceDisplay;
    private double discount;
    /**
     * The product's id at the channel (the catalogue's fid of the channel).
     */
    private String channelFid;
    private boolean isRepeated;
    /**
     * The game's extra parameter of the purchase.
     */
    private String extra;
    /**
     * The payment server's answer to the new order (JSON).
     */
    private String response;
    private long paytime;
    private long expiresTime;
    private boolean autoRenewing;

    /**
     * A caller builds the object empty and fills it field by field through the setters.
     */
    public ChannelPayInfo() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPriceDisplay() {
        return priceDisplay;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public boolean isRepeated() {
        return isRepeated;
    }

    /**
     * The setter keeps the field's name, isRepeated, while the getter is also isRepeated, so
     * callers must use these exact names.
     */
    public void setIsRepeated(boolean isRepeated) {
        this.isRepeated = isRepeated;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public long getPaytime() {
        return paytime;
    }

    /**
     * The getter's name keeps a lower-case "e", so callers must use this exact spelling.
     */
    public long getexpiresTime() {
        return expiresTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
