/*
 * Channel code and configuration keys for the Baidu channel; NETWORKING is filled at application
 * start by BasicAdapterBaidu.
 */
package com.drateno.sdk.basic;

public class SdkConfigBaidu{

    public final static String CHANNEL_CODE = "BDOFF";
    public static String CONFIG_KEY_COMMON_ORIENT = "thisProjectOrient";
    public static String NETWORKING ="";
    public static String MODLE_NETWORKING="drateno_sdk_mode";

}
