/*
 * Connects the payment flow to the Duoku single-player platform. createOrderId builds a short
 * order id from the current time. pay wraps the order's channel id, price, product name and that
 * id in a GamePropsInfo, then opens the platform's pay center, but only once BasicAdapterBaidu
 * reports a successful init. The platform later answers with a JSON string, and its
 * function_status_code becomes a result code on the caller's ChannelSDKCallback.
 */
package com.drateno.sdk.pay;

import android.app.Activity;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.basic.BasicAdapterBaidu;
import com.drateno.sdk.kit.YLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * 百度多酷渠道
 *
 */
public class PayAdapterBaidu extends PayAdapterBase {

    /**
     * Builds an 11-character id: two random capital letters, then year, month, day, hour, minute
     * and second, then the three millisecond digits. compressTime shrinks each of those six time
     * fields to one character. The 15-character yyMMddHHmmssSSS text loses 6 characters this way,
     * leaving 9, and the two letters bring it to 11.
     */
    public static String getTimestamp() {
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // A new Random is made on each call, and the two prefix letters give 26 × 26 = 676
        // combinations on top of the millisecond time.
        Random random = new Random();
        int numloopTimes = 2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS");
        Date date = new Date();
        String timestamp = sdf.format(date);

        String _year = compressTime(timestamp.substring(0, 2));
        String _month = compressTime(timestamp.substring(2, 4));
        String _day = compressTime(timestamp.substring(4, 6));
        String _hour = compressTime(timestamp.substring(6, 8));
        String _min = compressTime(timestamp.substring(8, 10));
        String _second = compressTime(timestamp.substring(10, 12));
        String _millisecond = timestamp.substring(12, 15);

        String _compress = _year + _month + _day + _hour + _min + _second + _millisecond;

        for (int i = 0; i < numloopTimes; i++) {
            char letter = letters.charAt(random.nextInt(26));
            _compress = letter + _compress;
        }

        return _compress;
    }

    /**
     * Maps a two-digit field to one table character. Null comes back as null, and any string that
     * is not exactly two characters long comes back unchanged. A value outside 0 to 60 is also
     * returned as given. A non-numeric pair makes Integer.parseInt throw NumberFormatException,
     * which is not caught here.
     */
    public static String compressTime(String timeString) {
        if (timeString == null)
            return timeString;

        if (timeString.length() != 2) {
            return timeString;
        }

        int timeNum = Integer.parseInt(timeString);
        if (timeNum < 0 || timeNum > 60) {
            return timeString;
        }

        // The table has 61 entries, indices 0 to 60, which is why the range check stops at 60. For
        // example, a minute of "07" becomes dict[7] and an hour of "12" becomes dict[12].
        String[] dict = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "q", "a", "z", "w", "s", "x", "e",
                "d", "f", "c", "r", "f", "v", "t", "g", "b", "n", "h", "y", "u", "j", "m", "i", "o", "p", "l", "k",
                "L", "K", "M", "O", "P", "Q", "A", "Z", "X", "S", "W", "E", "C", "D", "F", "R", "V", "B", "G", "T",
                "Y", "H", "N", "J"};

        timeString = dict[timeNum];

        return timeString;
    }

    @Override
    public boolean needQueryOrder(Activity activity) {
        return true;
    }

    @Override
    public String createOrderId(Activity activity) {
        // Returns a fresh getTimestamp value on each call and ignores the activity.
        return getTimestamp();
    }

    @Override
    public void pay(final Activity activity, ChannelPayInfo payInfo, Element payElement, String extraParam, User userExtension, final ChannelSDKCallback callback) {
        String marketId = payInfo.getChannelFid();
        String orderId = payInfo.getOrderId();
        // When init has not succeeded, the method returns without opening the pay center and
        // without calling callback.
        if (BasicAdapterBaidu.isInitSuccess) {
            YLog.i("baidu" + " " + "fid = " + marketId);
            // The price is passed as the text form of getProductPrice, and the order id given to
            // the platform is the one already set on payInfo.
            GamePropsInfo propsInfo = new GamePropsInfo(
                    marketId,
                    String.valueOf(payInfo.getProductPrice()),
                    payInfo.getProductName(),
                    orderId);
            propsInfo.setThirdPay("qpfangshua");
            IDKSDKCallBack rechargeCallback = new IDKSDKCallBack() {
                @Override
                public void onResponse(String paramString) {
                    YLog.e("baidu" + "   paramString " + paramString);
                    try {
                        JSONObject json = new JSONObject(paramString);
                        // A string that is not JSON, or that lacks function_status_code, throws
                        // into the catch below, which only prints the stack trace, so callback
                        // gets no result for that response.
                        int mStatusCode = json.getInt("function_status_code");
                        // 将多酷支付状态码映射为渠道回调结果码
                        if (mStatusCode == 3010)
                        {
                            // Code 3010 gives 1; 3012 and 3014 give 2; 3011, 3013, 3015 and every
                            // other code give 0. The second and third arguments are always 0 and
                            // an empty string.
                            if(callback != null)
                            {
                                callback.onResult(1, 0, "");
                            }
                        } else if (mStatusCode == 3015) {
                            if(callback != null)
                            {
                                callback.onResult(0, 0, "");
                            }
                        }
                        else if (mStatusCode == 3014) {
                            if(callback != null)
                            {
                                callback.onResult(2, 0, "");
                            }
                        }
                        else if (mStatusCode == 3011) {
                            if(callback != null)
                            {
                                callback.onResult(0, 0, "");
                            }
                        }
                        else if (mStatusCode == 3013) {
                            if(callback != null)
                            {
                                callback.onResult(0, 0, "");
                            }
                        }
                        else if(mStatusCode == 3012){
                            if(callback != null)
                            {
                                callback.onResult(2, 0, "");
                            }
                        }
                        else{
                            if(callback != null)
                            {
                                callback.onResult(0, 0, "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The result is delivered asynchronously through rechargeCallback, not by this call's
            // return.
            DKPlatform.getInstance().invokePayCenterActivity(activity, propsInfo,null,null,rechargeCallback);
        }
    }


}
