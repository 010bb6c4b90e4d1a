/*
 * Exercises Yodo1PayHelper end to end. Pay goes through the channel platform stub and the test
 * payment server, and the outcome reaches the game through Answers, which records each callback's
 * name plus the latest code, order id, product, pay type and product list. The tests cover unpaid
 * and paid channel answers, paying before init or for an unknown product, product lookups from the
 * catalogue, missed orders recovered from shared preferences, callbacks the channel never makes,
 * and the pay-type picker. init must run before pay, and each test first resets the channel's init
 * flag.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.sdk.adapter.constants.YgAdapterConst;
import com.drateno.sdk.basic.BasicAdapterBaidu;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.steppypants.GameTestBase;
import com.duoku.platform.single.DKPlatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.PaymentService;

/**
 * Pay through the channel and the payment server, product info, missed orders.
 */
public class PayHelperTest extends GameTestBase {
    private static final String COINS = "steppypants_coins_60";

    /**
     * One listener per test instance. Its fields hold only the latest answer, so tests clear calls
     * between purchases.
     */
    private final Answers answers = new Answers();

    /**
     * What the game is told.
     */
    private static class Answers implements Yodo1PurchaseListener {
        final List<String> calls = new ArrayList<>();
        /**
         * Stays at -1 until purchased, queryProductInfo or queryMissOrder runs; the other three
         * callbacks leave it untouched.
         */
        int code = -1;
        String orderId;
        ProductData product;
        PayType payType;
        List<ProductData> products;

        public void purchased(int code, String orderId, ProductData product, PayType payType) {
            calls.add("purchased");
            this.code = code;
            this.orderId = orderId;
            this.product = product;
            this.payType = payType;
        }

        public void queryProductInfo(int code, List<ProductData> products) {
            calls.add("queryProductInfo");
            this.code = code;
            this.products = products;
        }

        public void queryMissOrder(int code, List<ProductData> products) {
            calls.add("queryMissOrder");
            this.code = code;
            this.products = products;
        }

        public void restorePurchased(int code, List<ProductData> products) {
            calls.add("restorePurchased");
        }

        public void inAppVerifyPurchased(int code, List<ProductData> products) {
            calls.add("inAppVerifyPurchased");
        }

        public void querySubscriptions(int code, long serverTime, List<ProductData> subscriptions) {
            calls.add("querySubscriptions");
        }
    }

    @Before
    public void newProcess() {
        // Reset so the channel's once-per-process init runs again in this test.
        BasicAdapterBaidu.isInitSuccess = false;
    }

    private Yodo1PayHelper startAndInit() {
        startGame();
        Yodo1PayHelper.getInstance().init(activity, answers);
        return Yodo1PayHelper.getInstance();
    }

    private void waitForPurchase() {
        waitFor("the purchase answer", () -> answers.calls.contains("purchased"));
    }

    private String localOrders() {
        return Yodo1SharedPreferences.getString(activity, YgAdapterConst.PREFERENCES_MISSORDER_NAME);
    }

    private static boolean channelGot(String part) {
        return ShadowLog.getLogsForTag(DKPlatform.TAG).stream().anyMatch(item -> item.msg.contains(part));
    }

    @Test
    public void unpaidChannelEndsInZeroWithTheOrderOnTheServer() throws Exception {
        // COINS costs 6.0 in the catalogue. With 0.5 passed, the server order and the channel
        // request both carry 3.0, and because no paid answer is set on the platform stub, the game
        // hears code 0 while the order stays in the created status.
        startAndInit().pay(activity, null, COINS, 0.5, "level-3", true);
        waitForPurchase();
        assertEquals(0, answers.code);
        assertEquals(PayType.channel, answers.payType);
        assertTrue(answers.orderId.matches("[A-Z]{2}\\w{6}\\d{3}"));
        JSONObject order = server.payment.order(answers.orderId);
        assertEquals(COINS, order.getString("item_code"));
        assertEquals("3.0", order.getString("order_money"));
        assertEquals("level-3", order.getString("game_extra"));
        assertEquals(PaymentService.STATUS_CREATED, order.getInt("status"));
        assertTrue(channelGot("props bd_coins_60, price 3.0"));
        // The missed-order store in preferences is empty once the purchase has been answered.
        assertEquals("", localOrders());
    }

    @Test
    public void paidChannelEndsInOneAfterTheStatusQuery() throws Exception {
        // With the stub answering PAID, the helper's status query is logged as a success, the
        // server order reads paid, and the game gets code 1 with the full catalogue price of 6.0
        // when 0 is passed.
        DKPlatform.setPayAnswer(DKPlatform.PAID);
        startAndInit().pay(activity, null, COINS, 0, "", true);
        waitForPurchase();
        assertEquals(1, answers.code);
        assertEquals(answers.orderId, answers.product.getOrderId());
        assertEquals(6.0, answers.product.getProductPrice(), 0);
        assertTrue(logged("query order success"));
        assertEquals(PaymentService.STATUS_PAID, server.payment.order(answers.orderId).getInt("status"));
        assertEquals("", localOrders());
    }

    @Test
    public void payBeforeInitStopsAndAnUnknownProductFails() {
        startGame();
        Yodo1PayHelper.getInstance().pay(activity, null, COINS, 0, "", true);
        idle();
        // A pay before init only logs the init-required message and never reaches the channel.
        assertTrue(logged("使用支付相关接口前必须先调用init进行初始化"));
        assertFalse(channelGot("invokePayCenterActivity"));

        Yodo1PayHelper.getInstance().init(activity, answers);
        // The unknown id is answered once with code 0 and no product, still without invoking the
        // channel.
        Yodo1PayHelper.getInstance().pay(activity, null, "no_such_product", 0, "", true);
        idle();
        assertEquals(Arrays.asList("purchased"), answers.calls);
        assertEquals(0, answers.code);
        assertNull(answers.product);
        assertFalse(channelGot("invokePayCenterActivity"));
    }

    @Test
    public void productInfoComesFromTheCatalogue() {
        Yodo1PayHelper pay = startAndInit();
        // These answers arrive synchronously, with no idle between the call and the asserts.
        pay.requestProductInfo(activity, COINS);
        assertEquals(1, answers.code);
        assertEquals(1, answers.products.size());
        assertEquals(6.0, answers.products.get(0).getProductPrice(), 0);
        assertEquals("60金币", answers.products.get(0).getProductName());

        // An empty id returns the whole catalogue, three products here. An unknown id returns code
        // 0 and an empty list.
        pay.requestProductInfo(activity, "");
        assertEquals(1, answers.code);
        assertEquals(3, answers.products.size());

        pay.requestProductInfo(activity, "no_such_product");
        assertEquals(0, answers.code);
        assertTrue(answers.products.isEmpty());
    }

    @Test
    public void missedOrdersPaidOnTheServerComeBack() throws Exception {
        Yodo1PayHelper pay = startAndInit();
        pay.pay(activity, null, COINS, 0, "", true);
        waitForPurchase();
        String paid = answers.orderId;
        answers.calls.clear();
        pay.pay(activity, null, "steppypants_noads", 0, "", true);
        waitForPurchase();
        String unpaid = answers.orderId;
        answers.calls.clear();
        // the game stopped before it heard of the first order, which the channel's back end paid
        server.payment.markPaid(paid);
        // The missed-order store is written by hand with both orders. Only the first is paid on
        // the server, so one status query fails and the other succeeds.
        Yodo1SharedPreferences.put(activity, YgAdapterConst.PREFERENCES_MISSORDER_NAME,
                "[{\"orderId\":\"" + paid + "\",\"paytime\":1,\"productId\":\"" + COINS + "\"},"
                        + "{\"orderId\":\"" + unpaid + "\",\"paytime\":2,\"productId\":\"steppypants_noads\"}]");

        pay.queryMissOrder(activity);
        waitFor("both status answers", () -> logged("queryMissOrder failed") && logged("queryMissOrder success"));
        // Ten more seconds of idling show that no further callback follows. The game hears one
        // queryMissOrder carrying only the paid order, and only that order is dropped from the
        // store.
        idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("queryMissOrder"), answers.calls);
        assertEquals(1, answers.code);
        assertEquals(1, answers.products.size());
        assertEquals(paid, answers.products.get(0).getOrderId());
        assertEquals(COINS, answers.products.get(0).getProductId());
        assertFalse(localOrders().contains(paid));
        assertTrue(localOrders().contains(unpaid));
    }

    @Test
    public void channelHandlesNoRestoreSubscriptionsOrVerify() {
        Yodo1PayHelper pay = startAndInit();
        // restorePurchase returns false, and none of the three calls reaches the listener, even
        // after idling.
        assertFalse(pay.restorePurchase(activity));
        pay.querySubscriptions(activity);
        pay.inAppVerify(activity);
        idle();
        assertTrue(answers.calls.isEmpty());
    }

    private void choose(Intent intent, PayType payType) {
        // Builds the picker from the intent the helper started and clicks the button tagged with
        // the pay type. The picker must finish itself afterwards.
        Yodo1PayActivity choice = Robolectric.buildActivity(Yodo1PayActivity.class, intent).setup().get();
        View button = choice.getWindow().getDecorView().findViewWithTag(payType);
        button.performClick();
        assertTrue(choice.isFinishing());
    }

    @Test
    public void severalPayTypesOpenTheChoice() {
        // Two pay types make pay start Yodo1PayActivity instead of going straight to the channel.
        startAndInit().pay(activity, Arrays.asList(PayType.channel, PayType.wechat), COINS, 0, "", true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Yodo1PayActivity.class.getName(), intent.getComponent().getClassName());

        choose(intent, PayType.wechat);
        idle();
        // Choosing PayType.wechat answers code 207 without invoking the channel. The same intent
        // is then reused to choose channel, which asks the channel for 6.0 with 0 passed.
        assertEquals(207, answers.code);
        assertEquals(PayType.wechat, answers.payType);
        assertFalse(channelGot("invokePayCenterActivity"));

        answers.calls.clear();
        choose(intent, PayType.channel);
        waitForPurchase();
        assertEquals(0, answers.code);
        assertEquals(PayType.channel, answers.payType);
        assertTrue(channelGot("props bd_coins_60, price 6.0"));
    }
}
