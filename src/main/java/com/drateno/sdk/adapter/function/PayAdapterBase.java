package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Default payment adapter; a channel overrides the hooks it needs, and each boolean hook returns
 * false to mean "not handled".
 */
public class PayAdapterBase {


    public PayAdapterBase() {
    }

    /**
     * 内购处理方法
     *
     * @param activity
     * @param channelProductInfo
     * @param promoInfo
     * @param userId
     * @param user
     * @param opsChannelSDKCallback
     */
    public void pay(Activity activity, ChannelPayInfo channelProductInfo, Element promoInfo, String userId, User user, ChannelSDKCallback opsChannelSDKCallback) {
    }


    /**
     * 渠道创建订单的回调方法
     *
     * @param paymentStatusCode
     * @param orderId
     * @param activity
     * @param channelProductInfo
     * @param promoInfo
     * @param userId
     * @param user
     * @return false : 渠道不处理; true : 渠道处理;
     */
    public boolean createOrderByOpsCallback(int paymentStatusCode, String orderId, Activity activity, ChannelPayInfo channelProductInfo, Element promoInfo, String userId, User user) {
        // False tells the caller the channel does not handle the order-creation result.
        return false;
    }

    /**
     * 渠道查询订单的回调方法
     *
     * @param paymentStatusCode
     * @param verifyResult
     * @param activity
     * @param channelProductInfo
     * @param promoInfo
     * @param userId
     * @param user
     * @return false : 渠道不处理; true : 渠道处理;
     */
    public boolean queryOrderByOpsCallback(int paymentStatusCode, String verifyResult, Activity activity, ChannelPayInfo channelProductInfo, Element promoInfo, String userId, User user) {
        return false;
    }

    /**
     * 请求商品信息, 验证补单等
     *
     * @param activity              当前activity
     * @param queryProductInfos     所有的商品
     * @param opsChannelSDKCallback 请求结果的回调
     * @return false : 渠道不处理 ; true : 渠道处理
     */
    public boolean requestProductInfo(Activity activity, List<Element> queryProductInfos, ChannelSDKRequestProductCallback opsChannelSDKCallback) {
        // The callback is not invoked by the default, so a false return is the only answer the
        // caller gets.
        return false;
    }

    /**
     * 恢复订单的处理方法
     *
     * @param activity
     * @param productList
     * @param callback
     * @return false : 渠道不处理; true : 渠道处理;
     */
    public boolean restorePurchases(Activity activity, List<Element> productList, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    /**
     * 处理补单的回调方法,
     *
     * @param activity
     * @param opsChannelSDKCallback
     * @return false : 渠道不处理; true : 渠道处理;
     */
    public boolean queryMissOrder(Activity activity, ChannelSDKRequestProductCallback opsChannelSDKCallback) {
        return false;
    }

    /**
     * 查询订阅
     *
     * @param activity
     * @param productList
     * @param opsChannelSDKCallback
     * @return
     */
    public boolean querySubscriptions(Activity activity, List<Element> productList, ChannelSDKRequestProductCallback opsChannelSDKCallback) {
        return false;
    }


    /**
     * 使用后台验证
     *
     * @param activity
     * @param callback
     * @return false : 渠道不处理; true : 渠道处理;
     */
    public boolean inAppPurchasesVerify(Activity activity, List<Element> productList, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    /**
     * 内购成功后是否需要查询订单
     *
     * @param activity
     * @return default is true.
     */
    public boolean needQueryOrder(Activity activity) {
        // The only hook defaulting to true: unless overridden, an order is queried after every
        // successful purchase.
        return true;
    }


    /**
     * 内购是否需要登录, 默认不需要.
     *
     * @param activity
     * @return default is false.
     */
    public boolean needLogin(Activity activity) {
        // By default a purchase does not require login first.
        return false;
    }


    /**
     * 内购是否需要后台验证, 默认不需要.
     *
     * @param activity
     * @return default is false.
     */
    public boolean needVerifyOrder(Activity activity) {
        // By default a purchase does not require server-side verification.
        return false;
    }


    /**
     * 创建订单id
     *
     * @param activity
     * @return
     */
    public String createOrderId(Activity activity) {
        // Null means the channel supplies no order id of its own.
        return null;
    }

    /**
     * 创建订单附加信息, 需要渠道自己的标识用于后期对账
     *
     * @param channelProductInfo
     * @param user
     * @return
     */
    public String createOrderExtra(ChannelPayInfo channelProductInfo, User user) {
        // Null means there is no channel-specific extra for reconciliation.
        return null;
    }


    /**
     * 获取支付的模式
     *
     * @param activity
     * @return
     */
    public String getSdkMode(Activity activity) {
        // Empty string, not null, when the channel defines no pay mode.
        return "";
    }

    /**
     * 获取渠道版本
     *
     * @param context
     * @return
     */
    public String getChannelVersion(Activity context) {
        return "";
    }

    /**
     * 支付所需的权限信息
     *
     * @return
     */
    public String[] getPayPermissions() {
        // Null rather than an empty array when no pay permissions are required.
        return null;
    }


}
