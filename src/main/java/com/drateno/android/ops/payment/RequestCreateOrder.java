/*
 * Holds the fields of an order-creation request and serialises them into the JSON that the
 * create-order call posts as its body. Both constructors fill the fixed fields and compute the
 * signature once from the order id. extra, ucId, game_type and channel_version can only be set
 * later through setters. toString reads the current values each time it is called, so those
 * setters must run before it for their values to be sent.
 */
package com.drateno.android.ops.payment;

import com.drateno.sdk.kit.MD5EncodeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造的提交给服务器订单信息
 */
public class RequestCreateOrder {

    private String orderId;
    private String itemId;
    private String money;
    private String playerId;
    private String ucId;
    private String appKey;
    private String regionCode;
    private String channelCode;
    private String publishChannelCode;
    private String extra;
    private String sign;
    private String deviceid;
    private String nickname;
    private String game_type;
    private String channel_version;
    private String game_extra;
    private String yid; // 游戏角色id
    private String gameVersion; // 游戏版本号


    /**
     * 参数：
     *
     * @param orderId     游戏订单号
     * @param gameItemId  游戏商品id
     * @param money       订单金额
     * @param gamePlayerId       游戏角色id
     * @param opsAppKey   YodoOPS分配的游戏key
     * @param opsPublishChannelCode   游戏发布渠道code
     */
    public RequestCreateOrder(String orderId, String gameItemId, String money, String gamePlayerId, String opsAppKey,
                              String opsRegionCode, String opsChannelCode, String opsPublishChannelCode, String deviceid, String nickname, String game_extra) {

        this.orderId = orderId;
        this.itemId = gameItemId;
        this.money = money;
        this.playerId = gamePlayerId;
        this.appKey = opsAppKey;
        this.regionCode = opsRegionCode;
        this.channelCode = opsChannelCode;
        this.publishChannelCode = opsPublishChannelCode;
        this.deviceid = deviceid;
        this.nickname = nickname;
        this.game_extra = game_extra;

        // The signature depends on the order id alone, so later setters never change it. The
        // second constructor only adds yid and the game version, which this one leaves null.
        this.sign = getSignedString(this.orderId);
    }

    public RequestCreateOrder(String orderId, String gameItemId, String money, String gamePlayerId, String opsAppKey,
                              String opsRegionCode, String opsChannelCode, String opsPublishChannelCode, String deviceid,
                              String nickname, String game_extra, String yid, String game_version) {

        this.orderId = orderId;
        this.itemId = gameItemId;
        this.money = money;
        this.playerId = gamePlayerId;
        this.appKey = opsAppKey;
        this.regionCode = opsRegionCode;
        this.channelCode = opsChannelCode;
        this.publishChannelCode = opsPublishChannelCode;
        this.deviceid = deviceid;
        this.nickname = nickname;
        this.game_extra = game_extra;
        this.yid = yid;
        this.gameVersion = game_version;

        this.sign = getSignedString(this.orderId);
    }

    @Override
    public String toString() {

        // Builds {"data": {...fields...}, "sign": ...}. org.json's put with a null value removes
        // the key, so fields that are still null, such as ucId or yid, are left out of data rather
        // than sent as null.
        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("channel_code", channelCode);
            data.put("pr_channel_code", publishChannelCode);
            data.put("game_appkey", appKey);
            data.put("region_code", regionCode);
            data.put("orderid", orderId);
            data.put("item_code", itemId);
            data.put("uid", playerId);
            data.put("ucuid", ucId);
            data.put("extra", extra);
            data.put("order_money", money);
            data.put("deviceid", deviceid);
            data.put("nickname", nickname);
            data.put("game_type", game_type);
            data.put("channel_version", channel_version);
            data.put("game_extra", game_extra);
            data.put("yid", yid);
            data.put("game_version", gameVersion);

            params.put("data", data);
            params.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException is only printed, and params is returned with whatever was put before it.
        return params.toString();
    }

    /**
     * 签名：对订单号做MD5
     */
    private String getSignedString(String orderId) {

        // Example: order id 42 signs the text "payment42". This prefix differs from the one
        // PaymentHelper uses for its query-string requests.
        String unsigned = "payment" + orderId;
        String signed = MD5EncodeUtil.MD5Encode(unsigned);
        return signed;
    }

    /**
     * Getters return the stored values as given; no field is validated or trimmed.
     */
    public String getOrderId() {
        return orderId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMoney() {
        return money;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getPublishChannelCode() {
        return publishChannelCode;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public String getSign() {
        return sign;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getChannel_version() {
        return channel_version;
    }

    public void setChannel_version(String channel_version) {
        this.channel_version = channel_version;
    }
}
