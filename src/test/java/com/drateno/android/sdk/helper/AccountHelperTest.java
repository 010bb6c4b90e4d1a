package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.android.sdk.view.account.Yodo1AccountActivity;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.basic.BasicAdapterBaidu;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.steppypants.GameTestBase;
import com.drateno.steppypants.MainActivity;
import com.drateno.steppypants.R;
import com.duoku.platform.single.DKPlatform;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Channel login, the saved user, and the real-name screen the online config turns on.
 */
public class AccountHelperTest extends GameTestBase {

    /**
     * Shared by login() and Purchases. JUnit builds a new test instance per test, so it starts
     * empty each time.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void newProcess() {
        // the channel's init runs once a process
        BasicAdapterBaidu.isInitSuccess = false;
    }

    /**
     * Logs in as Yodo1PayHelper does: the answer is handed to saveUserInfoForOps.
     */
    private void login(boolean isChange) {
        // Cleared on every call, so answers.get(0) is this login's answer: the player id on
        // Success, otherwise the result code's name.
        answers.clear();
        Yodo1AccountHelper.getInstance().loginByPayChannel(activity, isChange, "BDOFF", "quiet", (code, msg) -> {
            // Runs for every code, failures included, so a failed login must still leave no user
            // logged in.
            Yodo1AccountHelper.getInstance().saveUserInfoForOps(activity, LoginType.Channel, msg);
            answers.add(code == Yodo1OpsCallback.ResultCode.Success ? User.getEntry(msg).getPlayerId() : code.name());
        });
        waitFor("the login answer", () -> !answers.isEmpty());
    }

    private void startAndWaitForChannelInit() {
        startGame();
        // A login made before this flag is set fails, as the last login test shows, so login tests
        // wait for it.
        waitFor("the channel's init", () -> BasicAdapterBaidu.isInitSuccess);
    }

    @Test
    public void loggedInUserSurvivesARestartAndAccountChangeReplacesIt() throws Exception {
        startAndWaitForChannelInit();
        assertFalse(Yodo1UserCenter.isLogin());
        login(false);
        // No login answer is set here, so the channel answers with this default player.
        assertEquals("bd_10001", answers.get(0));
        assertTrue(Yodo1UserCenter.isLogin());

        // 7000 leads to Success; 7001 and 7002 lead to Failed in the next test. With isChange
        // true, the channel's change-account call is logged.
        DKPlatform.setLoginAnswer(7000, "bd_20002");
        login(true);
        assertEquals("bd_20002", answers.get(0));
        assertTrue(ShadowLog.getLogsForTag(DKPlatform.TAG).stream().anyMatch(item -> item.msg.equals("invokeBDChangeAccount")));

        // restart: a new helper reads the saved user back
        controller.pause().stop().destroy();
        // The field name must match the helper's private static field. Clearing it drops the
        // singleton, so the login checked below must come from what was saved, not from memory.
        Field instance = Yodo1AccountHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        startGame();
        assertTrue(Yodo1UserCenter.isLogin());
        assertEquals("bd_20002", Yodo1UserCenter.getUser().getPlayerId());
        assertEquals("BDOFF", Yodo1UserCenter.getUser().getFrom());
    }

    @Test
    public void failedAndCancelledLoginsFailAndSaveNoUser() {
        startAndWaitForChannelInit();
        DKPlatform.setLoginAnswer(7001, "bd_10001");
        login(false);
        assertEquals("Failed", answers.get(0));
        DKPlatform.setLoginAnswer(7002, "bd_10001");
        login(false);
        assertEquals("Failed", answers.get(0));
        assertFalse(Yodo1UserCenter.isLogin());
    }

    @Test
    public void loginBeforeTheChannelInitAnsweredFails() {
        // the activity is created, but the main looper has not yet run the channel's answer to init
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        assertFalse(BasicAdapterBaidu.isInitSuccess);
        Yodo1AccountHelper.getInstance().loginByPayChannel(activity, false, "BDOFF", "", (code, msg) -> answers.add(code.name()));
        // Long enough for the queued init answer and the login's answer to run. Init ends
        // successful, yet the login made before it still fails.
        idleFor(Duration.ofSeconds(5));
        assertTrue(BasicAdapterBaidu.isInitSuccess);
        assertTrue(logged("baidu  init failed"));
        assertEquals(List.of("Failed"), answers);
    }

    @Test
    public void savedUserKeepsItsThirdPartyChannel() {
        User user = new User();
        user.setThirdpartyChannel("{\"channel\":2}");
        // The third-party channel is stored as a JSON string and must come back as the int 2 after
        // toJson and getEntry.
        assertEquals(2, User.getEntry(user.toJson()).getThirdpartyChannel());
    }

    /**
     * Only purchased is recorded; the test expects no other callback.
     */
    private class Purchases implements Yodo1PurchaseListener {
        public void purchased(int code, String orderId, ProductData productData, PayType payType) {
            answers.add("purchased " + code);
        }

        public void queryProductInfo(int code, List<ProductData> products) {
        }

        public void queryMissOrder(int code, List<ProductData> products) {
        }

        public void restorePurchased(int code, List<ProductData> products) {
        }

        public void inAppVerifyPurchased(int code, List<ProductData> products) {
        }

        public void querySubscriptions(int code, long serverTime, List<ProductData> subscriptions) {
        }
    }

    @Test
    public void configOpensTheNameCheckWhichRefusesAnEmptyFieldAndThenLetsABigPayThrough() throws Exception {
        String appKey = RuntimeEnvironment.getApplication().getString(R.string.app_id);
        // Published before startGame so the first fetch sees them. A max price of 1 puts the 6.0
        // product over the limit.
        server.config.publish(appKey, YOnlineConfigUtils.KEY_NAME_VERIFIED, "on");
        server.config.publish(appKey, YOnlineConfigUtils.KEY_REAL_NAME_VERIFIED, "on");
        server.config.publish(appKey, YOnlineConfigUtils.KEY_NAME_VERIFIED_MAX_PRICE, "1");
        try {
            startGame();
            Yodo1PayHelper.getInstance().init(activity, new Purchases());
            // peek leaves the intent queued, so the next line can still take it for the form
            // below.
            waitFor("the name check", () -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Yodo1AccountActivity.class.getName(), intent.getComponent().getClassName());

            // a 6.0 purchase over the limit of 1 asks for the name first
            Yodo1PayHelper.getInstance().startPay(activity, PayType.channel, ProductData.build("steppypants_coins_60"), "");
            // getNextStartedActivity removes the intent from the queue, so each pay's screen is
            // read once.
            Intent payIntent = shadowOf(activity).getNextStartedActivity();
            assertTrue(payIntent.getBooleanExtra("drateno_account_nameverified_pay", false));
            // left without submitting: another such pay within 24 hours is refused
            Robolectric.buildActivity(Yodo1AccountActivity.class, payIntent).setup().pause().stop().destroy();
            Yodo1PayHelper.getInstance().startPay(activity, PayType.channel, ProductData.build("steppypants_coins_60"), "");
            // The refusal arrives as purchased code 205 plus a toast, with no screen started.
            assertEquals("purchased 205", answers.get(0));
            assertEquals(RR.stringTo(activity, "drateno_string_account_verified_price_failed"), ShadowToast.getTextOfLatestToast());

            Yodo1AccountActivity check = Robolectric.buildActivity(Yodo1AccountActivity.class, intent).setup().get();
            ((EditText) check.findViewById(RR.id(check, "drateno_account_nameverified_name"))).setText("张三");
            check.findViewById(RR.id(check, "drateno_account_nameverified_confirm")).performClick();
            assertEquals(RR.stringTo(check, "drateno_string_account_verified_empty"), ShadowToast.getTextOfLatestToast());
            assertFalse(check.isFinishing());
            assertFalse(Yodo1SharedPreferences.getBoolean(check, "drateno_account_nameverified"));

            ((EditText) check.findViewById(RR.id(check, "drateno_account_nameverified_idcard"))).setText("110101199003070011");
            check.findViewById(RR.id(check, "drateno_account_nameverified_confirm")).performClick();
            assertTrue(check.isFinishing());
            assertTrue(Yodo1SharedPreferences.getBoolean(check, "drateno_account_nameverified"));

            Yodo1PayHelper.getInstance().startPay(activity, PayType.channel, ProductData.build("steppypants_coins_60"), "");
            waitFor("the channel's pay centre", () -> ShadowLog.getLogsForTag(DKPlatform.TAG).stream()
                    .anyMatch(item -> item.msg.startsWith("invokePayCenterActivity")));
        } finally {
            // Restored in finally so later tests fetch with the name checks off and no price
            // limit.
            server.config.publish(appKey, YOnlineConfigUtils.KEY_NAME_VERIFIED, "off");
            server.config.publish(appKey, YOnlineConfigUtils.KEY_REAL_NAME_VERIFIED, "off");
            server.config.publish(appKey, YOnlineConfigUtils.KEY_NAME_VERIFIED_MAX_PRICE, "-1");
        }
    }
}
