/*
 * Describes the BDOFF channel to ChannelAdapterBase: its channel code from SdkConfigBaidu, the
 * platform SDK version, and the adapter classes for the account, basic, pay and UI functions.
 */
package com.drateno.sdk.channel;

import com.drateno.sdk.account.AccountAdapterBaidu;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.basic.BasicAdapterBaidu;
import com.drateno.sdk.basic.SdkConfigBaidu;
import com.drateno.sdk.pay.PayAdapterBaidu;
import com.drateno.sdk.ui.UIAdapterBaidu;

public class ChannelAdapterBDOFF extends ChannelAdapterBase {
    public  String getChannelCode() {
        return SdkConfigBaidu.CHANNEL_CODE;
    }

    public  String getSDKVersion() {
        return "3.1.3";//百度多酷单机版v3.1.3
    }

    /**
     * Each getter returns a Class object, not an instance; creating the adapter is left to the
     * caller.
     */
    public  Class<?> getAccountAdapterClass() {
        return AccountAdapterBaidu.class;
    }

    public  Class<?> getBasicAdapterClass() {
        return BasicAdapterBaidu.class;
    }

    public  Class<?> getPayAdapterClass() {
        return PayAdapterBaidu.class;
    }

    public  Class<?> getUIAdapterClass() {
        return UIAdapterBaidu.class;
    }
}
