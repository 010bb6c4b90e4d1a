/*
 * Reads carrier, device and network details from the Android telephony and connectivity services.
 * Carrier type comes from the subscriber ID's prefix and is skipped on tablets. Network type is
 * first worked out as a string (wifi, 2g, 3g, wap or an invalid marker), and getNetworkType then
 * maps that string to an int. Each method that uses the static telephonyManager field reassigns it
 * from the context before use, so no call depends on another having run first.
 */
package com.drateno.sdk.kit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

@SuppressLint("MissingPermission")
public class Yodo1OperatorUtils {
    private static final String TAG = "Yodo1OperatorUtils";
    /**
     * Holds the last subscriber ID read by getProvidersName; getOperatorType uses its own local of
     * the same name instead.
     */
    private static String IMSI = "";

    private static TelephonyManager telephonyManager;

    public Yodo1OperatorUtils() {
    }

    /**
     * Carrier codes returned by getOperatorType. CHANNEL_ID_default (0) covers tablets, a missing
     * SIM and unmatched prefixes.
     */
    public static final int CHANNEL_ID_default = 0;
    public static final int CHANNEL_ID_cmcc = 1;
    public static final int CHANNEL_ID_telecom = 2;
    public static final int CHANNEL_ID_unicom = 4;

    /**
     * Returns the first five IMSI digits, or null when there is no IMSI or the SIM is absent.
     */
    public static String getProvidersName(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        IMSI = telephonyManager.getSubscriberId();
        Log.i(TAG, "IMSI == " + IMSI);
        if (IMSI == null || IMSI.length() < 1 ||telephonyManager.getSimState()==TelephonyManager.SIM_STATE_ABSENT) {
            return null;
        }
        return IMSI.substring(0, 5);
    }


    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. Large and xlarge both compare >=
        // SCREENLAYOUT_SIZE_LARGE, so both count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 检查国内运营商 如果不是平板的话 系统有卡就会返回
     */
    public static int getOperatorType(Context context) {
        int operatorType = CHANNEL_ID_default;
        // On tablets the SIM is never read and the result stays CHANNEL_ID_default.
        if (!isTablet(context)) {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // 返回唯一的用户ID;就是这张卡的编号神马的
            String IMSI = telManager.getSubscriberId();
            if (IMSI == null || IMSI.length() < 1 ||telManager.getSimState()== TelephonyManager.SIM_STATE_ABSENT)
                return operatorType;

            // Each prefix group maps to one carrier code; for example, an ID starting with "46001"
            // returns CHANNEL_ID_unicom (4).
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
                    || IMSI.startsWith("46007") || IMSI.startsWith("46020")) {
                // 中国移动
                operatorType = CHANNEL_ID_cmcc;
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                // 中国联通
                operatorType = CHANNEL_ID_unicom;
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
                    || IMSI.startsWith("46011")) {
                // 中国电信
                operatorType = CHANNEL_ID_telecom;
            } else {
                operatorType = CHANNEL_ID_default;
            }
        }

        return operatorType;
    }

    /**
     * 判断网络类型
     */
    public static String getNetWorkType(Context context) {
        String networkType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo (no active network) and one that is not connected both yield
        // "NETWORKTYPE_INVALID".
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();

            // Connected types other than WIFI and MOBILE, such as Ethernet, leave networkType as
            // an empty string.
            if (type.equalsIgnoreCase("WIFI")) {
                networkType = "wifi";
            } else if (type.equalsIgnoreCase("MOBILE")) {
                String proxyHost = Proxy.getDefaultHost();
                // A mobile link with a default proxy host is reported as "wap"; without one,
                // isFastMobileNetwork decides between "3g" and "2g".
                if (TextUtils.isEmpty(proxyHost)) {
                    networkType = (isFastMobileNetwork(context) ? "3g" : "2g");
                } else {
                    networkType = "wap";
                }
            }
        } else {
            networkType = "NETWORKTYPE_INVALID";
        }

        return networkType;
    }

    public static int getNetworkType(Context context) {
        String net = getNetWorkType(context);
        int networkType;
        // Strings without a case here, namely "wap", "" and "NETWORKTYPE_INVALID", map to 0. For
        // example, Wi-Fi gives 100, and a mobile link on LTE with no proxy gives "3g" and then 3.
        switch (net) {
            case "wifi":
                networkType = 100;
                break;
            case "3g":
                networkType = 3;
                break;
            case "2g":
                networkType = 2;
                break;
            case "4g":
                networkType = 4;
                break;
            case "5g":
                networkType = 5;
                break;
            default:
                networkType = 0;
        }
        return networkType;
    }

    @SuppressLint("NewApi")
    private static boolean isFastMobileNetwork(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false; // ~ 14-64 kbps
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false; // ~ 50-100 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true; // ~ 400-1000 kbps
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true; // ~ 600-1400 kbps
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false; // ~ 100 kbps
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true; // ~ 2-14 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true; // ~ 700-1700 kbps
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true; // ~ 1-23 Mbps
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true; // ~ 400-7000 kbps
            /*
             * Above API level 7, make sure to set android:targetSdkVersion to
             * appropriate level to use these
             */
            case TelephonyManager.NETWORK_TYPE_EHRPD: // API level 11
                return true; // ~ 1-2 Mbps
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // API level 9
                return true; // ~ 5 Mbps
            case TelephonyManager.NETWORK_TYPE_HSPAP: // API level 13
                return true; // ~ 10-20 Mbps
            case TelephonyManager.NETWORK_TYPE_IDEN: // API level 8
                return false; // ~25 kbps
            case TelephonyManager.NETWORK_TYPE_LTE: // API level 11
                return true; // ~ 10+ Mbps
            // Unknown
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return false;
        }
    }

    /**
     * 判断 IMEI
     */
    public static String getIMEI(Context context) {
        // Returns null only when no TelephonyManager is available. An empty ID, either placeholder
        // ID listed in the check, or a SecurityException from the read all give an empty string.
        String deviceID = null;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                deviceID = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(deviceID) || "0".equals(deviceID)
                        || "000000000000000".equals(deviceID)) {
                    deviceID = "";
                }
                // Logged after every read that doesn't throw, even when an ID was found.
                YLog.d("Android Q 适配无法获取IMEI");
            } catch (SecurityException e) {
                deviceID = "";
            }
        }
        return deviceID;
    }

    /**
     * 判断 IMEI
     */
    public static String getIMSI(Context context) {
        // Reads the subscriber id, with the same empty-string rules as getIMEI.
        String subscriberId = null;
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                subscriberId = telephonyManager.getSubscriberId();
                if (TextUtils.isEmpty(subscriberId) || "0".equals(subscriberId)
                        || "000000000000000".equals(subscriberId)) {
                    subscriberId = "";
                }
                // As in getIMEI, this is logged whenever getSubscriberId returns without throwing.
                YLog.d("Android Q 适配无法获取IMSI");
            } catch (SecurityException e) {
                subscriberId = "";
            }
        }
        return subscriberId;
    }


    /****
     * 获取某网卡的IP地址
     */
    public static String getHostIp() {
        // Walks every interface and its addresses in enumeration order and returns the first
        // non-loopback address. That address may be IPv4 or IPv6, since no address family is
        // filtered. Null means no such address was found or the enumeration threw.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {

        } catch (Exception e) {
        }
        return null;
    }

}
