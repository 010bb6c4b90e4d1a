/*
 * Holds string names shared by the adapter layer: a key for the channel code, the preferences name
 * for missed-order product data, the field keys of one product entry, and the two run-mode values
 * of a channel SDK, offline and online.
 */
package com.drateno.sdk.adapter.constants;

public class YgAdapterConst {

    public static final String CHANNEL_CODE = "CHANNEL_CODE";

    public static final String PREFERENCES_MISSORDER_NAME = "MissOrderProductData";

    public static final String ELEMENT_PRODUCT_ID = "productId";
    public static final String ELEMENT_PRODUCT_FID = "fid";
    public static final String ELEMENT_PRODUCT_COIN = "coin";
    public static final String ELEMENT_PRODUCT_NAME = "productName";
    public static final String ELEMENT_PRODUCT_PRICE = "productPrice";
    public static final String ELEMENT_PRODUCT_CURRENCY = "currency";
    public static final String ELEMENT_PRODUCT_DESC = "productDesc";
    public static final String ELEMENT_PRODUCT_REPEATED = "isRepeated";


    /**
     * 渠道sdk运行模式 单机模式
     */
    public static final String CHANNEL_SDKMODE_OFFLINE = "offline";

    /**
     * 渠道sdk运行模式 在线模式
     */
    public static final String CHANNEL_SDKMODE_ONLINE = "online";

}
