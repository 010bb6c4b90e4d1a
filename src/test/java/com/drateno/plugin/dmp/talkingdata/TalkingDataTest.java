/*
 * Runs Yodo1AnalyticsForTalkingData through one fixed sequence of reports and compares the calls
 * recorded in TalkingDataGA.received with an expected list. With the app id and channel available,
 * the reports are forwarded in order. Negative amounts are sent as zero, a null event map as an
 * empty one, and a level set before any account is left out. With the loaded properties cleared,
 * nothing is recorded.
 */
package com.drateno.plugin.dmp.talkingdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.steppypants.GameTestBase;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The TalkingData plug-in, loaded after the start as the README's example does.
 */
public class TalkingDataTest extends GameTestBase {

    @Before
    public void clearReceived() {
        // received is static, so it is cleared before each test.
        TalkingDataGA.received.clear();
    }

    /** Every report a game makes, with values the plug-in clamps or leaves out. */
    private void report(AdapterAnalyzeBase analytics) {
        analytics.onCreate(activity);
        analytics.onResume(activity);
        analytics.onEvent(activity, "stage_clear", null);
        analytics.missionBegin("m1");
        analytics.missionCompleted("m1");
        analytics.missionFailed("m2", "timeout");
        // No account exists yet, so level 3 is not in the expected calls; the
        // withAppIdAndChannelEveryReportReachesTheSdk test checks the SDK log line for it instead.
        analytics.setPlayerLevel(3);
        Yodo1DMPAccount account = new Yodo1DMPAccount();
        account.setAccountId("u1");
        account.setAccountName("Pip");
        account.setGender(Yodo1DMPAccount.Gender.FEMALE);
        account.setGameServer("s1");
        // Setting the account gives setAccount, an ANONYMOUS account type, then name, gender and
        // server. Level 7 afterwards sets the account again before setLevel.
        analytics.setAccount(account);
        analytics.setPlayerLevel(7);
        Yodo1DMPPay pay = new Yodo1DMPPay();
        pay.setOrderId("o1");
        pay.setProductName("gems");
        // The price -5, reward -1 and purchase count -2 are all expected as 0. Pay channel 3 is
        // expected as a text name, and onUse's price is not passed on.
        pay.setProductPrice(-5);
        pay.setCurrencyType("CNY");
        pay.setCoin(60);
        pay.setPayChannel(3);
        analytics.onChargeRequest(pay);
        analytics.onChargeSuccess(pay);
        analytics.onReward(-1, 0, "daily");
        analytics.onPurchanse("potion", -2, 1.5);
        analytics.onUse("potion", 2, 1.5);
        analytics.onPause(activity);
    }

    @Test
    public void withAppIdAndChannelEveryReportReachesTheSdk() {
        startGame();
        report(new Yodo1AnalyticsForTalkingData());
        assertEquals(Arrays.asList(
                "TalkingDataGA.init(STEPPYPANTS_TDGA_APPID, BDOFF)",
                "TalkingDataGA.onResume()",
                "TalkingDataGA.onEvent(stage_clear, {})",
                "TDGAMission.onBegin(m1)",
                "TDGAMission.onCompleted(m1)",
                "TDGAMission.onFailed(m2, timeout)",
                "TDGAAccount.setAccount(u1)",
                "TDGAAccount(u1).setAccountType(ANONYMOUS)",
                "TDGAAccount(u1).setAccountName(Pip)",
                "TDGAAccount(u1).setGender(FEMALE)",
                "TDGAAccount(u1).setGameServer(s1)",
                "TDGAAccount.setAccount(u1)",
                "TDGAAccount(u1).setLevel(7)",
                "TDGAVirtualCurrency.onChargeRequest(o1, gems, 0.0, CNY, 60.0, 渠道)",
                "TDGAVirtualCurrency.onChargeSuccess(o1)",
                "TDGAVirtualCurrency.onReward(0.0, daily)",
                "TDGAItem.onPurchase(potion, 0, 1.5)",
                "TDGAItem.onUse(potion, 2)",
                "TalkingDataGA.onPause()"), TalkingDataGA.received);
        assertTrue(logged("accountId为空"));
    }

    @Test
    public void withoutThemEveryCallIsNoOp() throws Exception {
        startGame();
        // a properties file without the app id and channel: the loaded one is dropped
        for (Field field : Yodo1PropertiesUtils.class.getDeclaredFields()) {
            // Only static fields whose type is the class itself are nulled, the same rule
            // GameTestBase applies between tests.
            if (field.getType() == Yodo1PropertiesUtils.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        report(new Yodo1AnalyticsForTalkingData());
        assertTrue(TalkingDataGA.received.isEmpty());
    }
}
