/*
 * Holds one product's catalogue data plus the purchase details that the pay flow fills in: order
 * id, pay time, expiry, renewal and the channel's extras. Instances come from Yodo1ProductFactory
 * through build, which rejects ids missing from the catalogue. The product id is fixed at
 * construction and most other fields are set afterwards. Because the object travels in an Intent
 * as a Serializable, any field added here must be serializable too.
 */
package com.drateno.android.sdk.helper;

import java.io.Serializable;

/**
 * One product of the pay catalogue as the game sees it, with the order it was bought in. It
 * travels to the pay screen in an Intent.
 */
public class ProductData implements Serializable {

    /**
     * This id never changes after construction. The factory uses it to find this product's
     * catalogue element, both for reading and for writing back.
     */
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The factory parses this from the catalogue attribute with Double.parseDouble. It writes it
     * back with String.valueOf, so a price of 6 is stored as "6.0".
     */
    private double productPrice;
    private int coin;
    private String currency;
    private String priceDisplay;
    private String channelFid;
    /**
     * The factory reads this with Boolean.parseBoolean, so any attribute text other than "true"
     * (in any letter case) gives false.
     */
    private boolean isRepeated;
    /**
     * Discount rate of the order; 0 means none.
     */
    private double discount;
    private String orderId;
    private long paytime;
    private long expiresTime;
    private boolean autoRenewing;
    private String extras;

    public ProductData(String productId) {
        this.productId = productId;
    }

    /**
     * The catalogue's data of this product; throws when the catalogue has no such product.
     */
    public static ProductData build(String productId) {
        // The factory builds a new object on every call. Changes made to it stay out of the
        // catalogue until updataProductData writes them back.
        ProductData productData = Yodo1ProductFactory.getInstance().getProductData(productId);
        if (productData == null) {
            // An unknown id fails here at once, while getProductData would return null and let
            // that null reach the pay flow.
            throw new IllegalArgumentException("no product " + productId + " in the pay catalogue");
        }
        return productData;
    }

    public String getProductId() {
        return productId;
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

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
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

    public void setIsRepeated(boolean isRepeated) {
        this.isRepeated = isRepeated;
    }

    public double getDiscount() {
        return discount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public void setexpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    /**
     * The channel's answer to the purchase, when it was JSON.
     */
    public void setExtras(String extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        // Only some fields are printed; discount, expiresTime, autoRenewing, extras, priceDisplay
        // and productDesc are left out.
        return "ProductData{productId=" + productId + ", productName=" + productName + ", productPrice=" + productPrice
                + ", coin=" + coin + ", currency=" + currency + ", channelFid=" + channelFid + ", isRepeated=" + isRepeated
                + ", orderId=" + orderId + ", paytime=" + paytime + "}";
    }
}
