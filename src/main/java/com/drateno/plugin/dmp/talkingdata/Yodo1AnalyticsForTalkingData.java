/*
 * Forwards the host's analytics calls for lifecycle, custom events, missions, account, payments,
 * rewards and items to TalkingData Game Analytics. onCreate reads the app id and the channel code
 * from the basic config, and it initializes the SDK only when both are non-empty. Every forwarding
 * method first checks result_init and otherwise does nothing, so calls made before onCreate, or
 * after a missing config key, are silently dropped. setAccount stores the account id that
 * setPlayerLevel later needs, so it must be called first. Negative amounts and counts are clamped
 * to zero before they are sent.
 */
package com.drateno.plugin.dmp.talkingdata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.HashMap;

public class Yodo1AnalyticsForTalkingData extends AdapterAnalyzeBase {

    private final String CONFIG_KEY_DMP_TDGA_APPID = "dmp_key_talkingdata_appid";
    private final String CONFIG_KEY_CHANNEL_CODE_DMP = "CHANNEL_CODE_DMP";
    /**
     * Set by setAccount and reused by setPlayerLevel to look up the same TalkingData account.
     */
    private String accountId;
    /**
     * Becomes true only in onCreate after a successful init, and nothing sets it back to false.
     */
    private boolean result_init = false;

    private static final String TAG = "[Yodo1AnalyticsForTalkingData] ";

    @Override
    public String getSDKVesion() {
        return "4.0.29";
    }

    @Override
    public void onCreateApplication(Application app) {

    }

    @Override
    public void onCreate(Activity act) {
        String appid = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(CONFIG_KEY_DMP_TDGA_APPID);
        String source_id = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(CONFIG_KEY_CHANNEL_CODE_DMP);
        // If either key is missing or empty, init is skipped without a log line and every later
        // call is a no-op.
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(source_id)) {
            TalkingDataGA.init(act, appid, source_id);
            result_init = true;
            YLog.d(TAG + "初始化成功");
        }
    }

    @Override
    public void onStart(Activity act) {

    }

    @Override
    public void onResume(Activity act) {
        // Session resume and pause are forwarded only once the SDK is initialized.
        if (result_init) {
            TalkingDataGA.onResume(act);
        }
    }

    @Override
    public void onPause(Activity act) {
        if (result_init) {
            TalkingDataGA.onPause(act);
        }
    }

    @Override
    public void onRestart(Activity act) {

    }

    @Override
    public void onStop(Activity act) {

    }

    @Override
    public void onDestroy(Activity act) {

    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity act, Intent intent) {

    }

    @Override
    public void onEvent(Context ctx, String eventName, HashMap<String, Object> data) {
        if (result_init) {
            // A null map is replaced by an empty one, so TalkingDataGA.onEvent always receives a
            // map.
            if (null == data) {
                data = new HashMap<>();
            }
            TalkingDataGA.onEvent(eventName, data);
        }
    }

    @Override
    public String getAnalyzeCode() {
        return "TalkingData";
    }

    @Override
    public void missionBegin(String missionid) {
        if (result_init) {
            TDGAMission.onBegin(missionid);
        }
    }

    @Override
    public void missionCompleted(String missionid) {
        if (result_init) {
            TDGAMission.onCompleted(missionid);
        }
    }

    @Override
    public void missionFailed(String missionid, String reason) {
        if (result_init) {
            TDGAMission.onFailed(missionid, reason);
        }
    }

    @Override
    public void setAccount(Yodo1DMPAccount account) {
        if (result_init) {
            // account must be non-null and getGender() must return non-null, because its
            // getValue() is called without a check.
            accountId = account.getAccountId();
            String user_name = account.getAccountName();
            int level = account.getLevel();
            int user_gender = account.getGender().getValue();
            int age = account.getAge();
            String gameServer = account.getGameServer();
            TDGAAccount theAccount = TDGAAccount.setAccount(accountId);
            int accountType = 0;
            TDGAAccount.AccountType _accountType = TDGAAccount.AccountType.ANONYMOUS;

            switch (accountType) {
                case 1:
                    _accountType = TDGAAccount.AccountType.REGISTERED;
                    break;
                case 2:
                    _accountType = TDGAAccount.AccountType.SINA_WEIBO;
                    break;
                case 3:
                    _accountType = TDGAAccount.AccountType.QQ;
                    break;
                case 4:
                    _accountType = TDGAAccount.AccountType.QQ_WEIBO;
                    break;
                case 5:
                    _accountType = TDGAAccount.AccountType.ND91;

                    break;
                case 6:
                    _accountType = TDGAAccount.AccountType.TYPE1;
                    break;

                case 7:
                    _accountType = TDGAAccount.AccountType.TYPE2;
                    break;

                case 8:
                    _accountType = TDGAAccount.AccountType.TYPE3;
                    break;

                case 9:
                    _accountType = TDGAAccount.AccountType.TYPE4;
                    break;
                case 10:
                    _accountType = TDGAAccount.AccountType.TYPE5;
                    break;
                case 11:
                    _accountType = TDGAAccount.AccountType.TYPE6;
                    break;
                case 12:
                    _accountType = TDGAAccount.AccountType.TYPE7;
                    break;
                case 13:
                    _accountType = TDGAAccount.AccountType.TYPE8;
                    break;
                case 14:
                    _accountType = TDGAAccount.AccountType.TYPE9;
                    break;
                case 15:
                    _accountType = TDGAAccount.AccountType.TYPE10;
                    break;

            }
            theAccount.setAccountType(_accountType);
            if (!TextUtils.isEmpty(user_name)) {
                theAccount.setAccountName(user_name);
            }
            // A level of -100 is not sent; any other value, including 0 or a negative one, is
            // passed on. age follows the same rule below.
            if (-100 != level) {
                theAccount.setLevel(level);
            }
            TDGAAccount.Gender gender = TDGAAccount.Gender.UNKNOW;
            // Gender value 1 gives MALE and 2 gives FEMALE; any other value, e.g. 0, gives UNKNOW.
            switch (user_gender) {
                case 1:
                    gender = TDGAAccount.Gender.MALE;
                    break;
                case 2:
                    gender = TDGAAccount.Gender.FEMALE;
                    break;
            }
            theAccount.setGender(gender);
            if (-100 != age) {
                theAccount.setAge(age);
            }
            // An empty or null name or game server is not sent, so TalkingData receives no blank
            // value for it.
            if (!TextUtils.isEmpty(gameServer)) {
                theAccount.setGameServer(gameServer);
            }
        }
    }

    @Override
    public void setPlayerLevel(int level) {
        if (result_init) {
            // Without an earlier setAccount that stored a non-empty id, the level is dropped and
            // an error is logged.
            if (!TextUtils.isEmpty(accountId)) {
                TDGAAccount theAccount = TDGAAccount.setAccount(accountId);
                theAccount.setLevel(level);
            } else {
                YLog.e(TAG + "Call setPlayerLevel failed, accountId为空, 请先设置accountId");
            }
        }
    }

    @Override
    public void onChargeRequest(Yodo1DMPPay payinfo) {
        if (result_init) {
            String orderId = payinfo.getOrderId();
            String iapId = payinfo.getProductName();
            double currencyAmount = payinfo.getProductPrice();
            String currencyType = payinfo.getCurrencyType();
            double virtualCurrencyAmount = payinfo.getCoin();
            String paymentType;
            // Pay channels 1, 2 and 4 get their own fixed Chinese labels; 3 and every other code
            // fall to the default label.
            switch (payinfo.getPayChannel()) {
                case 1:
                    paymentType = "微信";
                    break;
                case 2:
                    paymentType = "支付宝";
                    break;
                case 4:
                    paymentType = "运营商";
                    break;
                default:
                    paymentType = "渠道";
                    break;
            }
            // A negative price or coin amount becomes 0, e.g. -1.5 is sent as 0.0; zero and
            // positive values pass unchanged.
            if (currencyAmount < 0) {
                currencyAmount = 0;
            }
            if (virtualCurrencyAmount < 0) {
                virtualCurrencyAmount = 0;
            }
            TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
        }
    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay payinfo) {
        if (result_init) {
            YLog.d(TAG + "onChargeSuccess, orderId: " + payinfo.getOrderId());
            // Only the order id is sent here, so it is the value that links this success to the
            // earlier onChargeRequest.
            TDGAVirtualCurrency.onChargeSuccess(payinfo.getOrderId());
        }
    }

    @Override
    public void onReward(double coin, int trigger, String reason) {
        if (result_init) {
            // A negative reward is sent as 0, and reason is passed through as given.
            if (coin < 0) {
                coin = 0;
            }
            TDGAVirtualCurrency.onReward(coin, reason);
        }
    }


    @Override
    public void onPurchanse(String iteName, int num, double price) {
        if (result_init) {
            // A negative count or price is sent as 0, e.g. num -2 becomes 0.
            if (num < 0) {
                num = 0;
            }

            if (price < 0) {
                price = 0;
            }
            TDGAItem.onPurchase(iteName, num, price);
        }
    }

    @Override
    public void onUse(String itemid, int num, double price) {
        if (result_init) {
            // A negative count is sent as 0, and only the item id and the count reach
            // TDGAItem.onUse.
            if (num < 0) {
                num = 0;
            }
            TDGAItem.onUse(itemid, num);
        }
    }

}
