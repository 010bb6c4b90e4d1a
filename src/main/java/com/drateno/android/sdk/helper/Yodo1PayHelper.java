/*
 * Runs in-app purchases for an Android game. It forwards application and activity lifecycle events
 * to every registered channel adapter, and it picks a payment route from the pay type, the SIM
 * operator and online config. It then creates a server order, passes the purchase to the chosen
 * adapter's pay method, and confirms the outcome by polling or by submitting order status on Timer
 * threads. Results reach the game only through the listener passed to init, which must run first,
 * because most purchase and query paths check the flag it sets. Orders in progress are kept in
 * shared preferences under one key so that queryMissOrder can later report purchases whose
 * confirmation never arrived.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.RequestCreateOrder;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1PaymentService;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.utils.RegexUtils;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.utils.YPermissionUtils;
import com.drateno.android.sdk.view.UIUtils;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;
import com.drateno.sdk.kit.Yodo1OperatorUtils;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Implements the purchase listener interface itself, so internal code can call purchased and the
 * other result methods directly. Each of those overrides relays the call to the game's listener
 * when one is set.
 */
public class Yodo1PayHelper implements Yodo1PurchaseListener {

    /**
     * Holds the instance that getInstance creates on its first call and returns on every later
     * call.
     */
    public static Yodo1PayHelper instance;
    /**
     * Counts failed poll results across Timer ticks. NET_ERROR counts in both loops, and an
     * unknown status counts only when querying. queryOrderByOps and submitOrderByOps share this
     * counter, and startPay is the only place that resets it to zero, just before each adapter
     * payment.
     */
    private int retryCount;
    /**
     * Time at which the create-order callback was last accepted. The private pay resets it to 0
     * before placing an order, so the first callback passes the TIMEOUT check. Any further
     * callback within one minute after that is dropped as a duplicate.
     */
    long pay_time = 0;
    /**
     * Stores the return value of the channel adapter's queryMissOrder. The delayed task in
     * queryMissOrder reads it to decide whether to report the locally confirmed orders instead.
     */
    boolean result = false;
    /**
     * Set to true only when init parses the product list without an exception. pay, startPay,
     * requestProductInfo, restorePurchase, querySubscriptions and inAppVerify check it before
     * doing any work.
     */
    private boolean isInitSuccess = false;//是否初始化
    /**
     * Static cache filled by requestALLProductInfo and read by requestProductInfo. The data comes
     * either from the channel's product callback or from the product factory's built-in list.
     */
    private static List<ProductData> productALLDatas = new ArrayList<>();//缓存所有商品数据
    /**
     * Game callback set in init. While it is null, every result sent through the overrides below
     * is discarded.
     */
    private Yodo1PurchaseListener listener;
    /**
     * Request code that onActivityResult compares against to recognise a result returned by the
     * cashier screen.
     */
    private int RESULT_FOR_ACTIVITY_PAY_VIEW = 8018;
    /**
     * Both polling loops wait this long before their first tick, so a payment is not queried the
     * instant the channel reports it.
     */
    private static final long DELAY = 2000;//第一次延时
    /**
     * Example with DELAY 2000 and this period: ticks fall at about 2 s, 4.5 s, 7 s, 9.5 s and so
     * on, until TIMEOUT is passed.
     */
    private static final long PERIOD = 2500;//每隔2.5秒查询一次
    /**
     * Both loops measure elapsed time from just before the timer is scheduled, so this one minute
     * includes the initial DELAY.
     */
    private static final long TIMEOUT = 1 * 60 * 1000;//订单轮询的有效时间 1分钟
    /**
     * queryOrderByOps compares the elapsed time with this value. From 20 s onward it skips every
     * other tick, so queries then run about every 5 s instead of every 2.5 s.
     */
    private static final long REMAINDER = 20000;//轮询超过20秒后降低查询频率
    /**
     * Compared with retryCount using a strict greater-than test, so the 51st counted failure ends
     * the loop.
     */
    private static final int STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT = 50;//状态未知重试超过50次时跳出循环

    /**
     * Creates the instance on first use. Later calls return the same object, so the listener, the
     * retry counter and the init flag are shared by all callers.
     */
    public static Yodo1PayHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1PayHelper();
        }
        return instance;
    }

    /**
     * Linear search for an exact, case-sensitive string match that stops at the first hit. An
     * empty array gives false. startPay uses it to test whether a carrier code appears in the
     * comma-separated sdk_code config value.
     */
    public static boolean useLoop(String[] arr, String targetValue) {
        boolean found = false;
        for (String s : arr) {
            if (s.equals(targetValue)) {
                found = true;
                break;
            }
        }
        return found;
    }

    //***************************系统入口********************************
    public void attachBaseContextApplication(Application application, Context context) {
        // Builds the channel adapters from the Application before forwarding, so the adapter map
        // is filled before any adapter receives its attach callback. onCreateApplication repeats
        // the same initialisation.
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);
        // Null entries in the adapter map are skipped here and in every lifecycle forwarder below,
        // so a missing adapter never stops the others from receiving the event.
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().attachBaseContextApplication(application, context);
            }
        }
    }

    /**
     * Forwards the low-memory notice unchanged to each non-null adapter's basic adapter.
     */
    public void onLowMemoryApplication(Application application) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onLowMemoryApplication(application);
            }
        }
    }

    /**
     * Passes the trim level through as received; no level is filtered here.
     */
    public void onTrimMemoryApplication(Application application, int level) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onTrimMemoryApplication(application, level);
            }
        }
    }

    public void onConfigurationChanged(Application application, Configuration configuration) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onConfigurationChanged(application, configuration);
            }
        }
    }

    public void onCreateApplication(Application application) {
        // Initialises the adapters again, as attachBaseContextApplication does, before each
        // adapter's onCreateApplication runs. The result therefore does not depend on which of the
        // two entry points the host calls first.
        ChannelAdapterFactory.getInstance().initChannelAdapters(application);
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onCreateApplication(application);
            }
        }
    }

    /**
     * Besides forwarding onCreate to each adapter, this logs each channel's SDK version, or a note
     * when an adapter reports an empty one.
     */
    public void onCreate(Activity activity) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onCreate(activity);
                String code = entry.getValue().getChannelCode();
                String sdkversion = entry.getValue().getSDKVersion();
                if (TextUtils.isEmpty(sdkversion)){
                    YLog.v("渠道SDK["+code+"]暂未设置版本号");
                }else {
                    YLog.v("渠道SDK["+code+"]版本号为: " + sdkversion);
                }
            }
        }
    }

    public void onResume(Activity activity) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onResume(activity);
            }
        }
    }

    public void onPause(Activity activity) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onPause(activity);
            }
        }
    }

    public void onDestroy(Activity activity) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onDestroy(activity);
            }
        }
    }

    /**
     * Every adapter sees the activity result first. Only afterwards is a cashier result, if there
     * is one, translated into a purchased callback.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onActivityResult(activity, requestCode, resultCode, data);
            }
        }
        // Acts only on the cashier request code and only when a listener exists. Any other result
        // is left entirely to the adapters.
        if (requestCode == RESULT_FOR_ACTIVITY_PAY_VIEW && listener != null) {
            if (data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    String orderId = b.getString("orderId");
                    // payType stays null for any value other than the alipay or wechat platform
                    // value, and it is reported as null.
                    int type = b.getInt("payType");
                    PayType payType = null;
                    if (type == Yodo1PayViewCallback.Platform.ALIPAY.val()) {
                        payType = PayType.alipay;
                    } else if (type == Yodo1PayViewCallback.Platform.WECHAT.val()) {
                        payType = PayType.wechat;
                    }
                    // Maps the activity result code to listener codes: Success becomes 1, Cancel
                    // becomes 2, and any other value stays 0. For example, a Cancel result with
                    // payType alipay is reported as code 2 with that order id.
                    int code = 0;
                    if (resultCode == Yodo1ResultCallback.ResultCode.Success.value()) {
                        code = 1;
                    } else if (resultCode == Yodo1ResultCallback.ResultCode.Cancel.value()) {
                        code = 2;
                    }
                    YLog.i("yodo1Cashier callback for onActivityResult, code = " + code + ", payType = " + payType);
                    purchased(code, orderId, null, payType);
                } else {
                    // A result with data but no extras is reported as code 2, with an empty order
                    // id and no pay type.
                    purchased(2, "", null, null);
                }
            } else {
                // The same code-2 report is used when no Intent data comes back at all.
                purchased(2, "", null, null);
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onNewIntent(activity, intent);
            }
        }
    }

    public void onBackPressed(Activity activity) {
        for(Map.Entry<String, ChannelAdapterBase> entry : ChannelAdapterFactory.getInstance().getAllChannelAdapter().entrySet()) {
            if(entry.getValue()!=null){
                entry.getValue().getBasicAdapter().onBackPressed(activity);
            }
        }
    }


    /**
     * Stores the listener and parses the bundled product list through the product factory. Every
     * other payment entry point depends on the flag set here.
     */
    public void init(Activity context, Yodo1PurchaseListener listener) {
        YLog.i("Yodo1PayHelper, init call ...");
        // The listener is stored before parsing, so later failures can still be reported to the
        // game even when parsing throws.
        this.listener = listener;
        try {
            // Parsing is the only step here that can fail. On an exception, isInitSuccess stays
            // false, the error is logged, and later payment calls report code 205 or log and
            // return.
            Yodo1ProductFactory.getInstance().init(context);
            isInitSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            YLog.e("Yodo1Payment, 错误, 解析商品列表失败. 请确认assets是否存在yodo1_payinfo.xml, 并确保格式正确");

        }
    }

    /**
     * Entry point for a purchase. It applies the discount and, if asked, prompts a guest to
     * convert the account. It then goes straight to startPay for a single pay type, or opens the
     * cashier screen so the player can choose among several.
     */
    public void pay(final Activity activity, List<PayType> payTypes, final String productId, double discount, final String extraParam, boolean isCheckAccount) {
        YLog.i("Yodo1PayHelper, startPay call ...");
        YLog.i("Yodo1PayHelper, startPay 折扣比例 ： " + discount);
        // A null list means use every pay type that has an installed adapter, as computed by
        // getPayTypeList.
        if (payTypes == null) {
            payTypes = getPayTypeList(activity);
        }
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            // Without a successful init, code 205 is reported with the channel pay type and no
            // product data.
            purchased(205, "", null, PayType.channel);
        } else {
            try {
                // Builds product data for productId. An exception here or anywhere below in this
                // try block is reported as code 0 with the channel pay type.
                final ProductData productData = ProductData.build(productId);
                // A discount of 0 keeps the catalog price. Any other value multiplies the price,
                // and the result is rounded half-up to 2 decimals. Example: price 6.0 at discount
                // 0.8 gives the double 4.800000000000001, which becomes 4.8 after rounding.
                if (discount != 0) {//折扣比例不为0，商品金额重新更改
                    double price = productData.getProductPrice();
                    // The product is converted to a String before it goes into BigDecimal, so the
                    // rounding works on the printed double value.
                    BigDecimal bg = new BigDecimal("" + price * discount).setScale(2, BigDecimal.ROUND_HALF_UP);
                    productData.setProductPrice(bg.doubleValue());
                    YLog.i("Yodo1PayHelper, pay 商品原来价格： " + price);
                    YLog.i("Yodo1PayHelper, pay 商品折扣后价格： " + bg.doubleValue());
                }
                // A non-empty pay type list is required. An empty list means no route is available
                // and is reported as code 0 in the else branch.
                if (payTypes.size() > 0) {
                    double price = productData.getProductPrice();
                    YLog.i("Yodo1PayHelper, pay 商品新的价格： " + price);
                    boolean isConvert = Yodo1SharedPreferences.getBoolean(activity, "drateno_account_guest_isconvert");
                    if (isCheckAccount) {
                        final List<PayType> _payTypes = payTypes;
                        double maxPriceForGuestConvert = YOnlineConfigUtils.maxPriceForGuestConvert();
                        // The conversion prompt appears only when all three hold: the user is a
                        // guest, the account has not been converted, and the discounted price
                        // exceeds the online-config limit. In any other case payment continues
                        // below without a dialog.
                        if (Yodo1AccountHelper.getInstance().isGuest() && !isConvert && price > maxPriceForGuestConvert) {
                            // Read once when the dialog is built. It decides what the cancel
                            // button does.
                            final boolean isForceGuestConvert = YOnlineConfigUtils.isForceTrunOnGuestConvert();
                            //弹窗提醒转正
                            View view = LayoutInflater.from(activity).inflate(RR.layout(activity, "drateno_games_layout_dialog_guest"), null, false);
                            final Dialog dialog = new Dialog(activity, RR.style(activity, "Yodo1Dialog"));
                            dialog.setContentView(view);
                            TextView titleView = view.findViewById(RR.id(activity, "drateno_dialog_guest_title"));
                            Button btn_confirm = view.findViewById(RR.id(activity, "drateno_dialog_guest_confirm"));
                            Button btn_cancel = view.findViewById(RR.id(activity, "drateno_dialog_guest_cancel"));
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm opens the account screen in guest-convert-for-pay
                                    // mode. The purchase is not resumed here, and no purchased
                                    // callback is sent on this path.
                                    dialog.dismiss();
                                    Intent intent = new Intent(activity, Yodo1AccountActivity.class);
                                    intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
                                    intent.putExtra("drateno_account_guest_convert_pay", true);
                                    activity.startActivity(intent);
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // With forced conversion, the purchase is reported as code 2
                                    // and a toast explains why. Otherwise the whole pay flow runs
                                    // again with isCheckAccount false, so the prompt cannot appear
                                    // a second time.
                                    if (isForceGuestConvert) {
                                        purchased(2, "", productData, null);
                                        Toast.makeText(activity, RR.stringTo(activity, "drateno_string_account_msg_guest_needconvert"), Toast.LENGTH_LONG).show();
                                        return;
                                    } else {
                                        pay(activity, _payTypes, productId, discount, extraParam, false);
                                    }
                                }
                            });
                            // Made non-cancelable so that the dialog closes only through one of
                            // its two buttons, each of which decides how the purchase continues.
                            dialog.setCancelable(false);
                            dialog.show();
                            // Returning here leaves the rest of the purchase to the dialog
                            // buttons, so nothing below runs for this call.
                            return;
                        }
                    }
                    //跳转到sdk内部支付界面中
                    //只有一个支付方式时 不显示SDK 内部界面的支付界面
                    if (payTypes.size() == 1) {//只有一个支付方式时 直接跳转sdk
                        // A single pay type skips the cashier screen and goes straight to startPay
                        // with that type.
                        startPay(activity, payTypes.get(0), productData, extraParam);
                    } else {
                        // Pay types are passed to the cashier screen as their int values, in list
                        // order.
                        int[] payType_arr = new int[payTypes.size()];
                        for (int i = 0; i < payTypes.size(); i++) {
                            payType_arr[i] = payTypes.get(i).val();
                            YLog.i("payType_arr[i]=="+payType_arr[i]);
                        }
                        // The cashier screen receives the product data and the current screen
                        // orientation in its bundle.
                        Intent intent = new Intent(activity, Yodo1PayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ProductData", productData);
                        bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);
                        bundle.putString("game_extra", "");
                        bundle.putIntArray("game_extra", payType_arr);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                } else {
                    // This is the empty-list case. It reports code 0 with the channel pay type and
                    // keeps the product data.
                    getInstance().purchased(0, "", productData, PayType.channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building or routing the product is reported as code 0
                // without product data.
                getInstance().purchased(0, "", null, PayType.channel);
            }

        }
    }

    //sdk内部跳转支付方法
    public void startPay(final Activity activity, PayType payType, ProductData productData, final String extraParam) {
        // Routes one pay type to a channel adapter. For non-guests it first enforces the real-name
        // price limit. It then adjusts carrier billing to the SIM and to the included channel
        // SDKs, and finally opens the built-in cashier or calls the private pay with the chosen
        // adapter.
        YLog.i("Yodo1PayHelper, startPay call ..." + payType);
        double price = productData.getProductPrice();
        if (!Yodo1AccountHelper.getInstance().isGuest()) {//不是游客
            boolean nameverified = Yodo1SharedPreferences.getBoolean(activity, "drateno_account_nameverified");
            double maxPrice = YOnlineConfigUtils.maxPriceforNameVerified();
            YLog.d("Yodo1PayHelper, 非游客登录 " + payType);
            YLog.d("Yodo1PayHelper, 非游客登录 nameverified " + nameverified);
            YLog.d("Yodo1PayHelper, 非游客登录 maxPrice " + maxPrice);
            YLog.d("Yodo1PayHelper, 非游客登录 isTrunOnRealNameVerified " + YOnlineConfigUtils.isTrunOnRealNameVerified());
            // A maxPrice of -1 makes every price count as over the limit. The check applies only
            // when the player is not yet verified and the online switch is on.
            if ((price > maxPrice || maxPrice == -1) && !nameverified && YOnlineConfigUtils.isTrunOnRealNameVerified()) {//价格超限 走实名认证流程
                long time = Yodo1SharedPreferences.getLong(activity, "drateno_account_nameverified_time");
                long time_nom = System.currentTimeMillis();
                // 86400000 ms is 24 hours. If the last verification request is older than that,
                // the account screen opens in verification mode and nothing is reported to the
                // listener. Within 24 hours the purchase fails with code 205 and a toast instead.
                // The timestamp is only read here, never written.
                if (time_nom - time > 86400000L) {//请求实名认证弹窗
                    Intent intent = new Intent(activity, Yodo1AccountActivity.class);
                    intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
                    intent.putExtra("drateno_account_nameverified", true);
                    intent.putExtra("drateno_account_nameverified_pay", true);
                    activity.startActivity(intent);
                    YLog.e("价格超额 需实名制");
                    Toast.makeText(activity, RR.stringTo(activity, "drateno_string_account_verified_price"), Toast.LENGTH_LONG).show();
                } else {//24小时内已请求过实名认证
                    purchased(205, "", productData, payType);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, RR.stringTo(activity, "drateno_string_account_verified_price_failed"), Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Both branches end this purchase attempt before any adapter is contacted.
                return;
            }
        } else {
            YLog.e("Yodo1PayHelper, 游客登录 " + payType);
        }
        // The init flag is checked again because startPay is public and can be called without
        // going through pay.
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            purchased(205, "", productData, payType);
        } else {
            YLog.i("Yodo1PayHelper, payType = " + payType + ", extra = " + extraParam + ", product = " + productData.toString());
            PayType _payType = payType;
            // For carrier billing on a CT or CU channel build, a SIM from another operator
            // switches to the app's channel payment. _payType carries the changed type, while
            // payType keeps the requested one for the checks below.
            if (payType == PayType.carriers) {
                String channelCode = Yodo1Builder.getInstance().getChannelCode();
                int operator = Yodo1OperatorUtils.getOperatorType(activity);
                if ("CT".equals(channelCode) && Yodo1OperatorUtils.CHANNEL_ID_telecom != operator) {
                    //渠道为电信但不是电信卡时 使用渠道支付
                    _payType = PayType.channel;
                } else if ("CU".equals(channelCode) && Yodo1OperatorUtils.CHANNEL_ID_unicom != operator) {
                    //渠道为联通但不是联通卡时 使用渠道支付
                    _payType = PayType.channel;
                }
            }
            ChannelAdapterBase channelAdapterBase = null;
            String payChannelCode = getPayChannelCode(activity, _payType);
            // Comma-separated list of the included channel SDK codes, read from the basic config.
            String[] codes = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code").split(",");
            // This test uses the originally requested payType. A carrier request that resolves to
            // CU or CT without that code in sdk_code is sent through the CMCC adapter instead.
            // Example: requested carriers, resolved CT, sdk_code lists only CMCC, so the CMCC
            // adapter is used.
            if (payType == PayType.carriers) {//渠道未引入联通/电信代计费时 改用中国移动代计费
                if (payChannelCode.equals("CU") && !useLoop(codes, "CU")) {
                    payChannelCode = "CMCC";
                } else if (payChannelCode.equals("CT") && !useLoop(codes, "CT")) {
                    payChannelCode = "CMCC";
                }
            }
            // The channel pay type with the built-in channel code checked here uses no adapter.
            // The built-in cashier screen takes the order instead, with the game's extra string
            // passed through.
            if (payType == PayType.channel && "Drateno".equals(payChannelCode)) { //使用Ops计费模式
                YLog.i("Yodo1PayHelper, 调用Yodo1支付界面 ...");
                Intent intent = new Intent(activity, Yodo1PayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("orientation", activity.getResources().getConfiguration().orientation);
                bundle.putSerializable("ProductData", productData);
                bundle.putString("game_extra", extraParam);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else {
                // An empty code skips the factory lookup, so the adapter stays null and the branch
                // below reports the failure.
                if (!TextUtils.isEmpty(payChannelCode)) {
                    channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(payChannelCode);
                }
                // A missing adapter ends the attempt with a toast on the UI thread and code 207,
                // reported with the adjusted pay type.
                if (channelAdapterBase == null) {//找不到支付插件连接
                    YLog.e("Yodo1PayHelper, 获取支付插件失败, 可能该渠道工程没有引入, 当前的支付渠道为 : " + payChannelCode);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "不支持当前运营商支付", Toast.LENGTH_LONG).show();
                        }
                    });
                    purchased(207, "", productData, _payType);
                } else {
                    // 创建支付前台服务
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.startForegroundService(new Intent(activity, Yodo1PaymentService.class));
                    }else{
                        activity.startService(new Intent(activity, Yodo1PaymentService.class));
                    }
                    // Reset before each adapter payment, so the polling loops started later for
                    // this order count failures from zero.
                    retryCount = 0;
                    final PayAdapterBase payAdapter = channelAdapterBase.getPayAdapter();
                    // Asks for the permissions the adapter declares. A false return ends the
                    // attempt with code 209, and pay is not called.
                    boolean granted = YPermissionUtils.requestedPermissions(activity, payAdapter.getPayPermissions());
                    //权限不足 无法支付
                    if (!granted) {
                        purchased(209, "", productData, _payType);
                    } else {
                        pay(activity, payChannelCode, payAdapter, productData, extraParam, _payType);
                    }

                }
            }

        }

    }

    /**
     * Runs the adapter payment. It logs in first when the channel requires it, then creates the
     * order on the server and calls the adapter's pay. It confirms the outcome by server polling,
     * by the adapter's own verification or by submitting the status, and reports the result
     * through purchased.
     */
    private void pay(final Activity activity, final String payChannelCode,
                     final PayAdapterBase payAdapter,
                     final ProductData productData,
                     final String extraParam,
                     final PayType payType) {
        YLog.i("Yodo1PayHelper, pay call ...");
        // Login is forced only for channel payments whose adapter needs it, and only when no user
        // is logged in. After a successful login this method calls itself with the same arguments,
        // and the login check then passes. A failed login is reported as code 205.
        if (payType == PayType.channel && payAdapter.needLogin(activity) && !Yodo1UserCenter.isLogin()) {
            YLog.i("Yodo1PayHelper, 支付之前必须先登录, 正在自动唤起登录方法");
            callLoginFunction(activity, payChannelCode, new Yodo1ResultCallback() {
                @Override
                public void onResult(Yodo1ResultCallback.ResultCode resultCode, String msg) {
                    YLog.i("Yodo1PayHelper, pay callback, resultCode = " + resultCode + ", msg = " + msg);
                    if (resultCode == Yodo1ResultCallback.ResultCode.Success) {
                        Yodo1UserCenter.getUser().setIsLogin(true);
                        pay(activity, payChannelCode, payAdapter, productData, extraParam, payType);
                    } else {
                        purchased(205, "", productData, payType);
                    }
                }
            });
        } else {
            // The order id comes from the adapter, or from a generated hash when the adapter
            // returns an empty one (see createOrderId).
            final ChannelPayInfo channelPayInfo = toChannelPayInfo(createOrderId(activity, payAdapter), productData, extraParam);
            final User channelUser = Yodo1UserCenter.getUser();
            final Element payElement = Yodo1ProductFactory.getInstance().getProductElement(productData.getProductId());
            // The channel's product id is read from an attribute named fid followed by the pay
            // channel code. Example: code CMCC reads the attribute fidCMCC of the product element.
            channelPayInfo.setChannelFid(payElement.getAttribute("fid"+payChannelCode));//商品id
            // The adapter may add channel-specific data here. A non-empty result replaces the
            // extra field of the server order in placeOrderByOps.
            String extraParams = payAdapter.createOrderExtra(channelPayInfo, channelUser);
            YLog.d("Yodo1PayHelper, pay, createOrderExtra = " + extraParams);
            // The loading dialog stays up until the create-order callback is accepted, and is
            // shown again while the order is confirmed.
            showLoading(activity);
            // Reset so that the first create-order callback passes the duplicate check below.
            pay_time = 0;
            placeOrderByOps(activity, payAdapter, payChannelCode, channelPayInfo, extraParams, payType, new Yodo1OpsCallback() {
                @Override
                public void onResult(Yodo1OpsCallback.ResultCode resultCode, final String msg) {
                    YLog.d("Yodo1PayHelper, pay createOrder callback, resultCode = " + resultCode + ", msg = " + msg);
                    // Duplicate guard. pay_time is 0 for the first callback, so the current time
                    // minus 0 exceeds one minute and the callback is accepted. It then records the
                    // time, and any repeat within TIMEOUT returns without action, leaving the
                    // loading dialog alone.
                    if (System.currentTimeMillis() - pay_time < TIMEOUT) {
                        YLog.e("Yodo1PayHelper,  " + payChannelCode + "支付回调两次 ");
                        return;
                    } else {
                        pay_time = System.currentTimeMillis();
                        hideLoading(activity);
                        // The adapter sees every create-order result. Its return value matters
                        // only on failure, where true means the adapter handles the failed order
                        // itself.
                        final boolean isHold_createOrder = payAdapter.createOrderByOpsCallback(resultCode.value(), msg, activity, channelPayInfo, payElement, extraParam, channelUser);
                        if (resultCode == Yodo1OpsCallback.ResultCode.Success) {//创建订单成功
                            // On success the server response is stored on the pay info, so the
                            // adapter's pay and the local save can both read it.
                            channelPayInfo.setResponse(msg);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final String orderId = channelPayInfo.getOrderId();
                                    productData.setOrderId(orderId);
                                    productData.setPaytime(System.currentTimeMillis());
                                    // Saved before the adapter's pay runs, so a process that dies
                                    // during payment leaves the order in shared preferences for
                                    // queryMissOrder.
                                    Yodo1PayHelper.this.saveProductDatatoLocal(activity, channelPayInfo);//存入本地
                                    payAdapter.pay(activity, channelPayInfo, payElement, extraParam, channelUser, new ChannelSDKCallback() {
                                        @Override
                                        public void onResult(int status, int errorCode, String params) {
                                            YLog.i("Yodo1PayHelper, pay channelpay callback, status = " + status + ", errorCode = " + errorCode + ", params = " + params);
                                            Yodo1ResultCallback.ResultCode code = Yodo1ResultCallback.ResultCode.Failed;
                                            // A params string that is valid JSON is kept as the
                                            // product's extras and reaches the listener with the
                                            // result.
                                            if (RegexUtils.isJson(params)) {
                                                productData.setExtras(params);
                                            }
                                            // Status 1 means the channel reports the payment as
                                            // done, and it still has to be confirmed. Status 2 is
                                            // treated as a cancel unless the code marks the
                                            // product as already owned. Any other status is
                                            // treated as an error.
                                            switch (status) {
                                                case 1:
                                                    YLog.i("Yodo1PayHelper, 正在查询订单状态");
                                                    showLoading(activity);
                                                    // needQueryOrder selects server polling. Otherwise,
                                                    // a true needVerifyOrder means the adapter's own
                                                    // check is enough and success is reported at once. A
                                                    // false needVerifyOrder means the status is
                                                    // submitted to the server.
                                                    if (payAdapter.needQueryOrder(activity)) {//查单
                                                        queryOrderByOps(activity, orderId, new Yodo1OpsCallback() {
                                                            @Override
                                                            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                                                                YLog.d("Yodo1PayHelper, pay queryOrder, resultCode = " + resultCode + ", msg = " + msg);
                                                                hideLoading(activity);
                                                                // A true return from the adapter means it takes over
                                                                // this result, so purchased is not called here.
                                                                boolean isHold_query = payAdapter.queryOrderByOpsCallback(resultCode.value(), msg, activity, channelPayInfo, payElement, extraParam, channelUser);
                                                                if (!isHold_query) {
                                                                    // Success reports code 1 and removes the local copy.
                                                                    // Payment_Omissive reports code 203 and keeps the
                                                                    // local copy for a later queryMissOrder. Any other
                                                                    // result reports code 0.
                                                                    if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                                                                        purchased(1, orderId, productData, payType);
                                                                        removeProductDatatoLocal(activity, productData);
                                                                    } else if (resultCode == Yodo1OpsCallback.ResultCode.Payment_Omissive) {
                                                                        purchased(203, orderId, productData, payType);
                                                                    } else {
                                                                        purchased(0, orderId, productData, payType);
                                                                    }

                                                                }
                                                            }
                                                        });
                                                    } else {//不需要查单验证 直接提交数据
                                                        if (payAdapter.needVerifyOrder(activity)) {//校验成功
                                                            YLog.i("Yodo1PayHelper, 订单状态校验成功");
                                                            hideLoading(activity);
                                                            purchased(1, orderId, productData, payType);
                                                            removeProductDatatoLocal(activity, productData);
                                                        } else {
                                                            YLog.i("Yodo1PayHelper, 正在提交订单状态");
                                                            submitOrderByOps(activity, orderId, payType, new Yodo1OpsCallback() {
                                                                @Override
                                                                public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                                                                    YLog.d("Yodo1PayHelper, pay submitOrder, resultCode = " + resultCode + ", msg = " + msg);
                                                                    hideLoading(activity);
                                                                    // Submit results go through the same
                                                                    // queryOrderByOpsCallback hook as query results, so
                                                                    // the adapter can hold either kind in the same way.
                                                                    boolean isHold_query = payAdapter.queryOrderByOpsCallback(resultCode.value(), msg, activity, channelPayInfo, payElement, extraParam, channelUser);
                                                                    if (!isHold_query) {
                                                                        if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                                                                            purchased(1, orderId, productData, payType);
                                                                            removeProductDatatoLocal(activity, productData);
                                                                        } else if (resultCode == Yodo1OpsCallback.ResultCode.Payment_Omissive) {
                                                                            purchased(203, orderId, productData, payType);
                                                                        } else {
                                                                            purchased(0, orderId, productData, payType);
                                                                        }

                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                    break;
                                                case 2:
                                                    // The local copy is removed before reporting,
                                                    // because neither a cancel nor an owned product
                                                    // needs a later missed-order check.
                                                    removeProductDatatoLocal(activity, productData);
                                                    // errorCode 208 on status 2 means the product is
                                                    // already owned, so it is reported as success (code
                                                    // 1).
                                                    if (errorCode == 208) {
                                                        YLog.i("Yodo1PayHelper,  这是已购买的商品，购买成功");
                                                        purchased(1, channelPayInfo.getOrderId(), productData, payType);
                                                    } else {
                                                        purchased(2, channelPayInfo.getOrderId(), productData, payType);
                                                    }
                                                    break;
                                                default:
                                                    removeProductDatatoLocal(activity, productData);
                                                    // Error code 301 restarts the purchase through
                                                    // carrier billing with the same product and extra
                                                    // string. That call reports its own result later.
                                                    if (errorCode == 301) {
                                                        startPay(activity, PayType.carriers, productData, extraParam);
                                                    } else {
                                                        // Remaps the error before reporting: 1 and 209
                                                        // become 3, 205 stays 205, and all other codes pass
                                                        // through unchanged. Example: status 0 with
                                                        // errorCode 209 is reported as code 3, while
                                                        // errorCode 208 is reported as success.
                                                        switch (errorCode) {
                                                            case 1:
                                                            case 209:
                                                                errorCode = 3;
                                                                break;
                                                            case 205:
                                                                errorCode = 205;
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                        if (errorCode == 208) {
                                                            YLog.i("Yodo1PayHelper,  这是已购买的商品，购买成功");
                                                            purchased(1, channelPayInfo.getOrderId(), productData, payType);
                                                        } else {
                                                            purchased(errorCode, channelPayInfo.getOrderId(), productData, payType);
                                                        }
                                                    }
                                                    break;
                                            }
                                        }
                                    });
                                }
                            });
                        } else {//创建订单失败
                            // When the adapter holds a failed order, it still runs its pay.
                            // Whatever errorCode that pay returns is reported directly, with no
                            // server confirmation and no local save.
                            if (isHold_createOrder) {//客户端处理操作
                                YLog.w("Yodo1PayHelper, createOder, error msg = " + msg);
                                channelPayInfo.setResponse(msg);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        payAdapter.pay(activity, channelPayInfo, payElement, extraParam, channelUser, new ChannelSDKCallback() {
                                            @Override
                                            public void onResult(int status, int errorCode, String params) {
                                                YLog.i("Yodo1PayHelper, pay channelpay callback, status = " + status + ", errorCode = " + errorCode + ", params = " + params);
                                                purchased(errorCode, channelPayInfo.getOrderId(), productData, payType);
                                            }
                                        });
                                    }
                                });
                            } else {
                                // A create-order failure that the adapter does not hold is
                                // reported as code 206.
                                purchased(206, channelPayInfo.getOrderId(), productData, payType);
                            }

                        }
                    }
                }
            });
        }
    }


    /**
     * 轮询提交订单状态
     */
    private void submitOrderByOps(final Activity activity, final String orderid, PayType payType, final Yodo1OpsCallback callback) {
        // Reports a finished payment to the server on a Timer, repeating until one of these
        // happens: the server confirms, a non-network error occurs, the retry limit is passed, or
        // TIMEOUT elapses. Carrier payments skip the server and succeed at once.
        YLog.i("Yodo1PayHelper, submitOrderByOps call ...");
        if (payType == PayType.carriers) {
            callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");//中国移动计费点通知
        } else {
            // The start time is captured before scheduling, so TIMEOUT also covers the initial
            // DELAY.
            long timeStart = System.currentTimeMillis();
            final Timer timer = new Timer();
            YLog.d("Yodo1PayHelper, 该支付方法无回调函数， 正在向汇报成功状态... orderId = " + orderid);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if ((System.currentTimeMillis() - timeStart) > TIMEOUT) {//超过轮询指定时间时 跳出
                        YLog.w("Yodo1PayHelper, submitOrder loop time out, stop loop ...");
                        timer.cancel();
                        // On timeout the order id is added to the builder's local missed-order
                        // queue so that its status can be requested again later. The caller then
                        // reports code 203 for the Payment_Omissive result.
                        Yodo1Builder.getInstance().getLocalMissOrders().offer(orderid);//超时加入本地队列 下次需重新请求失败订单状态
                        callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, "");
                    } else {
                        // Each tick sends a new submit request even if an earlier one has not
                        // answered yet, because the timer keeps firing on schedule.
                        PaymentHelper.getInstance().netSubmitLocalOrder(orderid, new SyncPayResultListener() {
                            @Override
                            public void callBack(QueryResult queryResult, final String extra) {
                                if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                    YLog.i("Yodo1PayHelper, submit order success, stop loop");
                                    timer.cancel();
                                    callback.onResult(Yodo1OpsCallback.ResultCode.Success, extra);
                                } else {
                                    // Only NET_ERROR counts toward the retry limit. Any other
                                    // unsuccessful result stops the loop and reports Failed.
                                    if (queryResult == QueryResult.NET_ERROR) {
                                        retryCount += 1;
                                        if (retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {//跳出重试
                                            timer.cancel();
                                            // Passing the retry limit queues the order in the same
                                            // local missed-order queue as a timeout, then reports
                                            // Payment_Omissive.
                                            Yodo1Builder.getInstance().getLocalMissOrders().offer(orderid);//重试超限加入本地队列 下次需重新请求失败订单状态
                                            callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, extra);
                                            YLog.d("Yodo1PayHelper, query order unknown, stop retry ");
                                        } else {//继续重试
                                            YLog.d("Yodo1PayHelper, query order unknown, retry : " + retryCount);
                                        }
                                    } else {
                                        YLog.w("Yodo1PayHelper, submit order error, stop loop");
                                        timer.cancel();
                                        callback.onResult(Yodo1OpsCallback.ResultCode.Failed, extra);
                                    }
                                }
                            }
                        });
                    }
                }
            }, DELAY, PERIOD);
        }
    }

    /**
     * Polls the server for the payment status every PERIOD after DELAY. It stops on success, on a
     * definite failure, after 51 counted unknown or network results, or at TIMEOUT. Unlike
     * submitOrderByOps it does not queue the order on timeout; the caller keeps the locally saved
     * copy instead.
     */
    private void queryOrderByOps(final Activity activity, final String orderId, final Yodo1OpsCallback callback) {
        YLog.i("Yodo1PayHelper, queryOrderByOps call ...");
        YLog.d("Yodo1PayHelper, queryOrderByOps, orderId = " + orderId);
        final long timeStart = System.currentTimeMillis();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            // Toggle used once REMAINDER is reached, so that alternate ticks are skipped.
            private boolean flag = false;

            @Override
            public void run() {
                long remainderTime = System.currentTimeMillis() - timeStart;
                if (remainderTime > TIMEOUT) {//超过轮询指定时间时 跳出
                    YLog.w("Yodo1PayHelper, opsQueryOrder loop time out, stop loop ...");
                    timer.cancel();
                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, "");
                } else {
                    // From 20 s onward, one tick sets the flag and returns, and the next clears it
                    // and queries, which halves the rate. Example: ticks at about 22 s and 27 s
                    // are skipped, while those at about 24.5 s and 29.5 s query.
                    if (remainderTime >= REMAINDER) {//超过20秒后 每隔5秒查询一次
                        if (!flag) {
                            flag = true;
                            return;
                        } else {
                            flag = false;
                        }
                    }
                    PaymentHelper.getInstance().netQueryPayResult(orderId, new SyncPayResultListener() {
                        @Override
                        public void callBack(QueryResult queryResult, String extra) {
                            YLog.i("Yodo1PayHelper, query order , queryResult = " + queryResult);
                            // Both successful results stop the loop and report Success. The
                            // synchronised variant is treated the same as the plain one.
                            if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO || queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                YLog.i("Yodo1PayHelper, query order success, stop loop");
                                timer.cancel();
                                callback.onResult(Yodo1OpsCallback.ResultCode.Success, extra);
                            } else if (queryResult == QueryResult.STOP_LOOP_FAILED) {
                                YLog.w("Yodo1PayHelper, query order failed, stop loop");
                                timer.cancel();
                                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, extra);
                            } else if (queryResult == QueryResult.STOP_LOOP_UNKNOWN || queryResult == QueryResult.NET_ERROR) {
                                retryCount += 1;
                                if (retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {//跳出重试
                                    timer.cancel();
                                    callback.onResult(Yodo1OpsCallback.ResultCode.Payment_Omissive, extra);
                                    YLog.d("Yodo1PayHelper, query order unknown, stop retry ");
                                } else {//继续重试
                                    YLog.d("Yodo1PayHelper, query order unknown, retry : " + retryCount);
                                }
                            } else {
                                YLog.d("Yodo1PayHelper, query order unknown, continue loop");
                            }
                        }
                    });
                }
            }
        };
        YLog.i("Yodo1PayHelper, queryOrderByOps, start query order loop, orderId = " + orderId);
        //不立马查询   延时2秒
        timer.schedule(task, DELAY, PERIOD);
    }

    /**
     * Returns the first non-empty value among the player id, the server user id and the device id.
     * This value becomes the uid of the server order.
     */
    protected String getUserId(Activity activity) {
        YLog.i("Yodo1PayHelper, init call ...");
        String uid = Yodo1UserCenter.getUser().getPlayerId();
        if (TextUtils.isEmpty(uid)) {
            uid = Yodo1UserCenter.getUser().getOpsUid();
        }
        if (TextUtils.isEmpty(uid)) {
            uid = Yodo1GameUtils.getDeviceId(activity);
        }
        return uid;
    }


    /**
     * 下Ops计费单
     *
     * @param activity
     * @param payAdapter 支付类
     * @param payInfo  商品参数
     * @param extraParams 渠道扩展字段
     * @param callback
     */
    private void placeOrderByOps(Activity activity, PayAdapterBase payAdapter, String payChannelCode, ChannelPayInfo payInfo, String extraParams, PayType payType, Yodo1OpsCallback callback) {
        YLog.i("Yodo1PayHelper, placeOrderByOps call ...");
        // Carrier billing creates no server order. The callback gets Success with an empty message
        // at once, so the adapter's pay runs next.
        if (payType == PayType.carriers) {//中国移动计费点通知
            callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
        } else {
            // Builds the order from the pay info and the user details. The price is sent through
            // String.valueOf, so 4.8 becomes the text 4.8.
            String uid = getUserId(activity);
            String nickName = Yodo1UserCenter.getUser().getNickName();
            RequestCreateOrder requestCreateOrder = new RequestCreateOrder(payInfo.getOrderId(),
                    payInfo.getProductId(),
                    String.valueOf(payInfo.getProductPrice()),
                    uid,
                    Yodo1OPSBuilder.getInstance().getGameAppKey(),
                    Yodo1OPSBuilder.getInstance().getGameRegionCode(),
                    payChannelCode,//渠道号 eg: QA
                    Yodo1OPSBuilder.getInstance().getGamePublishChannelCode(),
                    Yodo1GameUtils.getDeviceId(activity),
                    nickName,
                    payInfo.getExtra(),
                    Yodo1ImpubicProtectHelper.getInstance().getPlayerId(), Yodo1GameUtils.getVersionName());
            // The server user id is always sent separately, even when getUserId chose another id
            // as the uid.
            requestCreateOrder.setUcId(Yodo1UserCenter.getUser().getOpsUid());
            // The adapter's mode and channel version are set only when they are non-empty.
            // Otherwise the request keeps the values from its constructor.
            if (payAdapter != null) {
                String _sdkMode = payAdapter.getSdkMode(activity);
                if (!TextUtils.isEmpty(_sdkMode))//传入独代or联代信息
                    requestCreateOrder.setGame_type(_sdkMode);
            }
            // A non-empty adapter extra replaces the pay info extra that was passed to the
            // constructor.
            if (!TextUtils.isEmpty(extraParams)) {
                requestCreateOrder.setExtra(extraParams);
            }
            if (payAdapter != null) {
                String _channelVersion = payAdapter.getChannelVersion(activity);
                if (!TextUtils.isEmpty(_channelVersion))
                    requestCreateOrder.setChannel_version(_channelVersion);
            }
            PaymentHelper.getInstance().netCreateOrder(requestCreateOrder, callback);
        }

    }

    /**
     * Prefers the adapter's own order id, so channels that need their own id format can supply
     * one.
     */
    private String createOrderId(Activity activity, PayAdapterBase adapterBase) {
        YLog.i("Yodo1PayHelper, createOrderId call ...");
        String orderId = adapterBase.createOrderId(activity);
        if (TextUtils.isEmpty(orderId)) {
            // Fallback id: the MD5 of a dashless random UUID followed by the current time in
            // milliseconds.
            Long submitTime = System.currentTimeMillis();
            orderId = MD5EncodeUtil.MD5Encode(UUID.randomUUID().toString().replace("-", "") + submitTime.toString());
        }
        return orderId;
    }

    /**
     * Runs a quiet channel login for payment and saves the returned user info whatever the
     * outcome. It maps the result to Success or Failed for the caller.
     */
    private void callLoginFunction(final Activity activity, final String payChannelCode, final Yodo1ResultCallback callback) {
        YLog.i("Yodo1PayHelper, callLoginFunction call ...");
        YLog.i("Yodo1PayHelper, <<<提示>>>  检测到该渠道支付之前必须要登陆， 正在自动唤起登陆...");
        Yodo1AccountHelper.getInstance().loginByPayChannel(activity, false, payChannelCode, "quiet", new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode resultCode, String msg) {
                // Saved before the result code is checked, so a failed login also passes its
                // message to saveUserInfoForOps.
                Yodo1AccountHelper.getInstance().saveUserInfoForOps(activity, LoginType.Channel, msg);
                Yodo1ResultCallback.ResultCode _resultCode = Yodo1ResultCallback.ResultCode.Failed;
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    _resultCode = Yodo1ResultCallback.ResultCode.Success;
                }
                // A null callback is allowed; the login result is then only saved.
                if (callback != null) {
                    callback.onResult(_resultCode, msg);
                }
            }
        });
    }

    /**
     * Maps a pay type to the adapter code used for the factory lookup.
     */
    public String getPayChannelCode(Context context, PayType payType) {
        YLog.i("Yodo1PayHelper, getPayChannelCode call ...");
        String channelCode = "";
        // channel uses the app's configured channel code, wechat and alipay use fixed codes, and
        // carriers uses the SIM operator. Any other pay type yields an empty string, which
        // startPay treats as having no adapter.
        switch (payType) {
            case channel: //渠道支付
                channelCode = Yodo1Builder.getInstance().getChannelCode();
                break;
            case wechat:
                channelCode = "WECHAT";
                break;
            case alipay:
                channelCode = "ALIPAY";
                break;
            case carriers://移动/联通/电信代计费
                int carriersType = Yodo1OperatorUtils.getOperatorType(context);
                switch (carriersType) {
                    case Yodo1OperatorUtils.CHANNEL_ID_cmcc:
                        channelCode = "CMCC";
                        break;
                    case Yodo1OperatorUtils.CHANNEL_ID_telecom:
                        channelCode = "CT";
                        break;
                    case Yodo1OperatorUtils.CHANNEL_ID_unicom:
                        channelCode = "CU";
                        break;
                    default:
                        // An unknown operator or an invalid SIM falls back to CMCC.
                        YLog.w("Yodo1PayHelper, 获取运营商类型失败, 无效的sim卡, 尝试启用移动代付");
                        channelCode = "CMCC";
                        break;
                }
                break;
            default:
                break;
        }
        return channelCode;
    }

    /**
     * Checks the values 1 to 4 and keeps each pay type whose val() matches and whose adapter is
     * installed. The list follows the order of those values, and a type is never added twice.
     */
    public List<PayType> getPayTypeList(Context context) {
        YLog.i("Yodo1PayHelper, getPayTypeList call ...");
        List<PayType> list = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            PayType type = null;
            if (i == PayType.wechat.val()) {
                type = PayType.wechat;
            }
            if (i == PayType.alipay.val()) {
                type = PayType.alipay;
            }
            if (i == PayType.channel.val()) {
                type = PayType.channel;
            }
            if (i == PayType.carriers.val()) {
                type = PayType.carriers;
            }
            // Carrier billing is left out when the app's channel code is itself a carrier code.
            // Otherwise it is added once if any of the CMCC, CU or CT adapters exists.
            if (type == PayType.carriers) {//判断老的计费点编号
                String channelCode = Yodo1Builder.getInstance().getChannelCode();
                if(channelCode.equals("CMCC") || channelCode.equals("CU") || channelCode.equals("CT")){
                    continue;
                }
                addPayTypeToList(context, list, type, "CMCC");
                addPayTypeToList(context, list, type, "CU");
                addPayTypeToList(context, list, type, "CT");
            } else {
                String payChannelCode = getPayChannelCode(context, type);
                addPayTypeToList(context, list, type, payChannelCode);
            }
        }
        return list;
    }

    /**
     * Adds the type only when an adapter for the code exists. Null arguments, an empty code and
     * the built-in code checked here add nothing.
     */
    private void addPayTypeToList(Context context, List<PayType> list, PayType type, String payChannelCode) {
        YLog.i("Yodo1PayHelper, init call ...");
        if (context == null || list == null || type == null || payChannelCode == null || payChannelCode.equals("Drateno")) {
            return;
        }
        ChannelAdapterBase channelAdapterBase = null;
        if (!TextUtils.isEmpty(payChannelCode)) {
            channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(payChannelCode);
        }
        // The contains check stops carrier billing from being added once for each carrier code
        // whose adapter is present.
        if (channelAdapterBase != null && !list.contains(type)){
            list.add(type);
        }
    }


    /**
     * 获取商品信息
     *
     * @param activity
     */
    public void requestALLProductInfo(Activity activity) {
        // Fills the product cache. The channel adapter may load products itself and report them
        // through the callback, which rebuilds the cache. If the adapter is missing or its request
        // returns false, the factory's built-in products are used.
        YLog.i("Yodo1PayHelper, requestALLProductInfo call ...");
        boolean result = false;
        List<Element> elementList = null;
        // result is still false here, so the factory's product elements are always loaded and
        // passed to the adapter.
        if (!result) {
            elementList = Yodo1ProductFactory.getInstance().getAllProduct();
        }
        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (channelAdapterBase != null) {
            result = channelAdapterBase.getPayAdapter().requestProductInfo(activity, elementList, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> products) {
                    // Cleared on every callback, so a status other than 1 or a null product list
                    // leaves the cache empty.
                    productALLDatas.clear();
                    YLog.i("Yodo1PayHelper, requestProductInfo, status = " + status);
                    if (status == 1 && products != null) {
                        for (int i = 0; i < products.size(); i++) {
                            ChannelPayInfo payInfo = products.get(i);
                            ProductData productData = new ProductData(payInfo.getProductId());
                            productData.setProductName(payInfo.getProductName());
                            productData.setProductDesc(payInfo.getProductDesc());
                            productData.setProductPrice(payInfo.getProductPrice());
                            productData.setCoin(payInfo.getCoin());
                            productData.setCurrency(payInfo.getCurrency());
                            productData.setChannelFid(payInfo.getChannelFid());
                            productData.setPriceDisplay(payInfo.getPriceDisplay());
                            // Unlike the restore and verify paths, the repeat-purchase flag is
                            // copied here as well.
                            productData.setIsRepeated(payInfo.isRepeated());
                            productALLDatas.add(productData);
                            // Each channel product is also passed to the factory's
                            // updataProductData.
                            Yodo1ProductFactory.getInstance().updataProductData(productData);
                        }
                    }
                }
            });
        }

        // result is false when no adapter exists or the adapter's request returns false. The cache
        // then becomes the factory's product list.
        if (!result) {//使用内置的计费点
            productALLDatas.clear();
            productALLDatas = Yodo1ProductFactory.getInstance().getProducts();
        }
    }


    /**
     * 获取商品信息
     *
     * @param activity
     */
    public void requestProductInfo(final Activity activity, String queryProductId) {
        // Answers the game's product query from the cache, filling the cache first if it is empty.
        YLog.i("Yodo1PayHelper, requestProductInfo call : " + queryProductId);
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
        } else {
            // Loads the cache on first use. If the channel fills the cache asynchronously, it may
            // still be empty here, and code 0 is reported with an empty list.
            if (productALLDatas == null || (productALLDatas != null && productALLDatas.size() == 0)) {
                requestALLProductInfo(activity);
            }
            final List<ProductData> productDatas = new ArrayList<>();
            YLog.d("Yodo1PayHelper, requestALLProductInfo call : " + productALLDatas.size());
            // An empty id returns every cached product. Otherwise only products whose id matches
            // exactly are returned.
            if (TextUtils.isEmpty(queryProductId)) {
                productDatas.addAll(productALLDatas);
            } else {
                for (int i = 0; i < productALLDatas.size(); i++) {
                    ProductData productData = productALLDatas.get(i);
                    if (queryProductId.equals(productData.getProductId())) {
                        YLog.d("Yodo1PayHelper,ProductData : " + productData.toString());
                        productDatas.add(productData);
                    }
                }
            }
            // Code 1 when at least one product is found, otherwise 0 with an empty list.
            if (productDatas.size() > 0) {
                queryProductInfo(1, productDatas);
            } else {
                queryProductInfo(0, productDatas);
            }
        }
    }

    /**
     * 恢复商品信息
     *
     * @param activity
     * @return success or fail
     */
    public boolean restorePurchase(final Activity activity) {
        // Returns the adapter's own return value. It returns false when init failed or no adapter
        // exists for the channel code, and in those cases no callback is made.
        YLog.i("Yodo1PayHelper, restorePurchase call ...");
        boolean result = false;
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
        } else {
            final List<ProductData> productDatas = new ArrayList<>();
            List<Element> elementList = Yodo1ProductFactory.getInstance().getAllProduct();
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
            if (channelAdapterBase != null) {
                result = channelAdapterBase.getPayAdapter().restorePurchases(activity, elementList, new ChannelSDKRequestProductCallback() {
                    @Override
                    public void onResult(int status, List<ChannelPayInfo> products) {
                        // Status 1 with a null list still reports code 1 with an empty list. Other
                        // statuses are forwarded unchanged with the list, which is empty.
                        if (status == 1) {
                            if (products != null) {
                                for (int i = 0; i < products.size(); i++) {
                                    ChannelPayInfo payInfo = products.get(i);
                                    ProductData productData = new ProductData(payInfo.getProductId());
                                    productData.setProductName(payInfo.getProductName());
                                    productData.setProductDesc(payInfo.getProductDesc());
                                    productData.setProductPrice(payInfo.getProductPrice());
                                    productData.setCoin(payInfo.getCoin());
                                    productData.setCurrency(payInfo.getCurrency());
                                    productData.setChannelFid(payInfo.getChannelFid());
                                    productData.setPriceDisplay(payInfo.getPriceDisplay());
                                    productDatas.add(productData);
                                }
                            }
                            restorePurchased(1, productDatas);
                        } else {
                            restorePurchased(status, productDatas);
                        }
                    }
                });
            }
        }

        return result;
    }


    /**
     * 查询调用支付后未响应的计费订单
     */
    public void queryMissOrder(final Activity activity) {
        // Collects unconfirmed orders from two sources. Each locally saved order is queried on the
        // server, and the channel adapter may report its own missed orders. The local results are
        // delivered 10 seconds later, and only if the adapter's call returned false.
        YLog.i("Yodo1PayHelper, queryMissOrder call ...");
        final List<ProductData> productDatas = new ArrayList<>();
        JSONArray arrayDatas = getProductDatafromLocal(activity);
        YLog.d("Yodo1PayHelper, queryMissOrder JSONArray ： " + arrayDatas);
        if (arrayDatas != null && arrayDatas.length() > 0) {
            try {
                for (int i = 0; i < arrayDatas.length(); i++) {
                    JSONObject object = arrayDatas.getJSONObject(i);
                    final String orderId = object.optString("orderId");
                    String time = object.optString("paytime");
                    // The saved pay time is read as a string and parsed back to a Long here.
                    final Long paytime = Yodo1CommonUtils.getLongValues(time);
                    final String productId = object.optString("productId");
                    // Each query runs asynchronously. Only orders confirmed before the 10-second
                    // task runs are included in its report.
                    PaymentHelper.getInstance().netQueryPayResult(orderId, new SyncPayResultListener() {
                        @Override
                        public void callBack(QueryResult queryResult, final String extra) {
                            YLog.i("Yodo1PayHelper, query queryMissOrder , queryResult = " + queryResult + " orderId==" + orderId);
                            if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO || queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                // A confirmed order is rebuilt from the catalog entry, carrying
                                // the saved order id and pay time.
                                ProductData product = Yodo1ProductFactory.getInstance().getProductData(productId);
                                product.setOrderId(orderId);
                                product.setPaytime(paytime);
                                YLog.i("Yodo1PayHelper, query queryMissOrder success ："+product.toString());
                                productDatas.add(product);
                            } else {
                                YLog.i("Yodo1PayHelper, query queryMissOrder failed ");
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                // A malformed entry stops the remaining local entries from being queried, but the
                // adapter query and the delayed report still run.
                e.printStackTrace();
            }
        }

        ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (channelAdapterBase != null) {
            // The adapter's return value is stored in the result field for the delayed task to
            // read.
            result = channelAdapterBase.getPayAdapter().queryMissOrder(activity, new ChannelSDKRequestProductCallback() {
                @Override
                public void onResult(int status, List<ChannelPayInfo> products) {
                    List<ProductData> productsList = new ArrayList<>();
                    if (status == 1) {
                        // Each order the channel reports is removed from local storage before the
                        // list is sent with code 1.
                        if (products != null && products.size() > 0) {
                            for (int i = 0; i < products.size(); i++) {
                                ChannelPayInfo payInfo = products.get(i);
                                ProductData productData = Yodo1ProductFactory.getInstance().getProductData(payInfo.getProductId());
                                productData.setOrderId(payInfo.getOrderId());
                                productsList.add(productData);
                                removeProductDatatoLocal(activity, productData);
                            }
                            YLog.e("channel productsList.size==" + productsList.size());
                            queryMissOrder(1, productsList);
                        } else {
                            YLog.e("查询漏单，没有数据");
                            // Status 1 with no products reports a null list. A failure reports its
                            // status with an empty list.
                            queryMissOrder(status, null);
                        }
                    } else {
                        YLog.e("查询漏单返回失败");
                        queryMissOrder(status, productsList);
                    }
                }
            });
        }
        //延时10秒 渠道未处理查询漏单时返回本地查询结果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the adapter handled missed orders, result is true and the local report is
                // skipped. The confirmed local entries then stay saved.
                if (!result) {
                    if (productDatas.size() > 0) {
                        YLog.i("Yodo1PayHelper, queryMissOrder 本地有漏单数据将返回给游戏");
                        queryMissOrder(1, productDatas);
                        // The orders are removed only after the listener has been given the list,
                        // so a crash before this point leaves them saved for the next query.
                        for (int i = 0; i < productDatas.size(); i++) {
                            removeProductDatatoLocal(activity, productDatas.get(i));
                        }
                    } else {
                        YLog.i("Yodo1PayHelper, queryMissOrder 本地没有漏单数据");
                        queryMissOrder(0, productDatas);
                    }
                }
            }
        }, 10 * 1000);
    }


    /**
     * 查询包月订阅信息
     */
    public void querySubscriptions(Activity activity) {
        // Asks the channel adapter for subscription state and relays each product's fid, pay time,
        // expiry and auto-renew flag.
        YLog.i("Yodo1PayHelper, querySubscriptions call ...");
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
        } else {
            List<Element> elementList = Yodo1ProductFactory.getInstance().getAllProduct();
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
            if (channelAdapterBase != null) {
                channelAdapterBase.getPayAdapter().querySubscriptions(activity, elementList, new ChannelSDKRequestProductCallback() {
                    @Override
                    public void onResult(int status, List<ChannelPayInfo> products) {
                        // serverTime is the device clock at the moment the callback runs, not a
                        // value from a server.
                        long serverTime = System.currentTimeMillis();
                        if (status == 1) {
                            List<ProductData> productsList = new ArrayList<>();
                            if (products != null) {
                                for (int i = 0; i < products.size(); i++) {
                                    ChannelPayInfo payInfo = products.get(i);
                                    ProductData productData = new ProductData(payInfo.getProductId());
                                    productData.setChannelFid(payInfo.getChannelFid());
                                    productData.setPaytime(payInfo.getPaytime());
                                    productData.setexpiresTime(payInfo.getexpiresTime());
                                    productData.setAutoRenewing(payInfo.isAutoRenewing());
                                    productsList.add(productData);
                                }
                            }
                            querySubscriptions(1, serverTime, productsList);
                        } else {
                            // Any status other than 1 reports a null list.
                            querySubscriptions(status, serverTime, null);
                        }
                    }
                });
            }
        }
    }


    /**
     * Relays the channel's in-app purchase verification. Only status 1 reaches the listener; other
     * statuses produce no inAppVerifyPurchased call.
     */
    public void inAppVerify(final Activity activity) {
        YLog.i("Yodo1PayHelper, inAppVerify call ...");
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
        } else {
            final List<ProductData> productDatas = new ArrayList<>();
            List<Element> elementList = Yodo1ProductFactory.getInstance().getAllProduct();
            ChannelAdapterBase channelAdapterBase = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
            if (channelAdapterBase != null) {
                channelAdapterBase.getPayAdapter().inAppPurchasesVerify(activity, elementList, new ChannelSDKRequestProductCallback() {
                    @Override
                    public void onResult(int status, List<ChannelPayInfo> products) {
                        if (status == 1) {
                            if (products != null) {
                                for (int i = 0; i < products.size(); i++) {
                                    ChannelPayInfo payInfo = products.get(i);
                                    ProductData productData = new ProductData(payInfo.getProductId());
                                    productData.setProductName(payInfo.getProductName());
                                    productData.setProductDesc(payInfo.getProductDesc());
                                    productData.setProductPrice(payInfo.getProductPrice());
                                    productData.setCoin(payInfo.getCoin());
                                    productData.setCurrency(payInfo.getCurrency());
                                    productData.setChannelFid(payInfo.getChannelFid());
                                    productData.setPriceDisplay(payInfo.getPriceDisplay());
                                    productDatas.add(productData);
                                    YLog.i("Yodo1PayHelper inAppVerify  success "+productData.getChannelFid());
                                }
                            }
                            inAppVerifyPurchased(1, productDatas);
                        }
                    }
                });
            }
        }
    }

    /**
     * 将订单信息存储至本地
     */
    private void saveProductDatatoLocal(Activity activity, ChannelPayInfo payInfo) {
        // Appends one order to the JSON array stored under MissOrderProductData, unless an entry
        // with the same order id is already there.
        String data = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + data);
        List<String> list_OrderId = new ArrayList<>();
        JSONArray array;
        try {
            // An empty preference starts a new array. Existing entries are scanned only to collect
            // their order ids for duplicate detection.
            if (TextUtils.isEmpty(data)) {
                array = new JSONArray();
            } else {
                array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    String orderId = array.getJSONObject(i).optString("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        list_OrderId.add(orderId);
                    }
                }
            }
            // An order that is already saved is left as it is and not overwritten.
            if (!list_OrderId.contains(payInfo.getOrderId())) {
                JSONObject object = new JSONObject();
                object.put("orderId", payInfo.getOrderId());
                object.put("paytime", payInfo.getPaytime());
                object.put("productId", payInfo.getProductId());

                // 1. 渠道订单号 channelOrderId
                JSONObject payInfoJson = new JSONObject(payInfo.getResponse());
                // orderNumber from the response is saved as channelOrderId.
                if(payInfoJson != null && payInfoJson.has("orderNumber")) {
                    String channelOrderid = payInfoJson.optString("orderNumber");
                    YLog.i("channelOrderid=="+channelOrderid);
                    object.put("channelOrderId",channelOrderid);
                }

                // 2. 验签参数
                if(payInfoJson != null) {
                    // These response fields are copied into the saved entry only when present.
                    if (payInfoJson.has("privateKey")) {
                        String privatekey = payInfoJson.optString("privateKey");
                        YLog.i("privatekey exists");
                        object.put("privateKey",privatekey);
                    }

                    if (payInfoJson.has("publicKey")) {
                        String publicKey = payInfoJson.optString("publicKey");
                        YLog.i("publicKey=="+publicKey);
                        object.put("publicKey",publicKey);
                    }
                }

                object.put("productName", payInfo.getProductName());
                object.put("productDesc", payInfo.getProductDesc());
                object.put("productPrice", payInfo.getProductPrice());
                array.put(object);
                // The whole array is written back as a single JSON string under
                // MissOrderProductData.
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", array.toString());
            }
            YLog.d("Yodo1PayHelper 已经将订单信息存储至本地 " + array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地移除订单信息
     */
    private void removeProductDatatoLocal(Activity activity, ProductData productData) {
        // Does nothing when the builder holds no activity, and logs that the app has exited.
        if (Yodo1Builder.getInstance().getActivity() == null) {
            YLog.e("应用已退出");
            return;
        }
        String data = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + data);
        if (TextUtils.isEmpty(data)) {
            YLog.d("本地没有缓存的漏单信息");
            return;
        }
        // Rebuilds a new array that keeps every entry except the one being removed.
        JSONArray array = new JSONArray();
        try {
            JSONArray arr = new JSONArray(data);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                String orderId = object.optString("orderId");
                // Entries with an empty orderId are dropped along with the matching order when the
                // array is rebuilt.
                if (!TextUtils.isEmpty(orderId) && !orderId.equals(productData.getOrderId())) {
                    array.put(object);
                }
            }
            if (array.length() > 0) {
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", array.toString());
                YLog.d("Yodo1PayHelper 移除订单后新的本地缓存信息为 " + array.toString());
            } else {
                YLog.d("Yodo1PayHelper 移除订单后本地没有需要缓存至本地的订单信息");
                // When nothing remains, an empty string is stored, which the readers treat as no
                // saved orders.
                Yodo1SharedPreferences.put(activity, "MissOrderProductData", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null for an empty preference or unparseable JSON, so callers must check for null.
     */
    private JSONArray getProductDatafromLocal(Activity activity) {
        String data = Yodo1SharedPreferences.getString(activity, "MissOrderProductData");
        YLog.d("Yodo1PayHelper 获取本地缓存的订单信息 " + data);
        if (TextUtils.isEmpty(data)) {
            YLog.d("本地没有缓存的漏单信息");
            return null;
        }
        JSONArray array = null;
        try {
            array = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * 封装支付信息
     *
     * @param orderId
     * @param productData
     * @param extra
     * @return
     */
    private ChannelPayInfo toChannelPayInfo(String orderId, ProductData productData, String extra) {
        // Copies product fields into a new pay info for the adapter and the server order. The
        // server response is set later by the private pay.
        ChannelPayInfo channelPayInfo = new ChannelPayInfo();
        channelPayInfo.setOrderId(orderId);
        channelPayInfo.setExtra(extra);
        channelPayInfo.setIsRepeated(productData.isRepeated());
        channelPayInfo.setProductId(productData.getProductId());
        channelPayInfo.setProductName(productData.getProductName());
        channelPayInfo.setProductDesc(productData.getProductDesc());
        channelPayInfo.setProductPrice(productData.getProductPrice());
        channelPayInfo.setCurrency(productData.getCurrency());
        channelPayInfo.setCoin(productData.getCoin());
        channelPayInfo.setDiscount(productData.getDiscount());
        return channelPayInfo;
    }

    /**
     * 支付回调
     *
     * @param code
     * @param orderId
     * @param productData
     * @param payType
     */
    @Override
    public final void purchased(int code, String orderId, ProductData productData, PayType payType) {
        // Every purchase result passes through here. With no listener it is discarded.
        if (listener != null)
            listener.purchased(code, orderId, productData, payType);
    }

    /**
     * 查询回调
     *
     * @param code
     * @param products
     */
    @Override
    public final void queryProductInfo(int code, List<ProductData> products) {
        // Product query results follow the same rule and are dropped while no listener is set.
        if (listener != null)
            listener.queryProductInfo(code, products);
    }

    /**
     * 查询漏单
     *
     * @param code
     * @param products
     */
    @Override
    public final void queryMissOrder(int code, List<ProductData> products) {
        // Both the channel path and the delayed local path of queryMissOrder report through here.
        if (listener != null)
            listener.queryMissOrder(code, products);
    }

    /**
     * 恢复商品信息
     *
     * @param code
     * @param products
     */
    @Override
    public final void restorePurchased(int code, List<ProductData> products) {
        // Restore results are forwarded unchanged, including non-1 status codes.
        if (listener != null)
            listener.restorePurchased(code, products);
    }

    /**
     * 应用内购买校验回调
     *
     * @param code
     * @param products
     */
    @Override
    public void inAppVerifyPurchased(int code, List<ProductData> products) {
        // Not final, unlike the first four relays, so a subclass may override it.
        if (listener != null)
            listener.inAppVerifyPurchased(code, products);
    }

    /**
     * 查询包月信息
     *
     * @param code
     * @param serverTime
     * @param subscriptions
     */
    @Override
    public void querySubscriptions(int code, long serverTime, List<ProductData> subscriptions) {
        // Forwards the device-clock time captured in querySubscriptions as serverTime.
        if (listener != null)
            listener.querySubscriptions(code, serverTime, subscriptions);
    }

    /**
     * 显示加载对话框
     */
    private void showLoading(final Activity activity) {
        // Posts to the UI thread because callers include Timer and network callback threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.showLoadingDialog(activity);
            }
        });
    }

    /**
     * 隐藏加载对话框
     */
    private void hideLoading(final Activity activity) {
        // Also posted to the UI thread, so a hide issued from a poll callback runs after any show
        // that was queued earlier.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UIUtils.hideLoadingDialog(activity);
            }
        });
    }

}
