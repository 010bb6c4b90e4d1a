/*
 * Drives PaymentHelper's network calls against the test payment server and checks that each answer
 * follows the order state the server has stored. A created order neither validates nor shows up as
 * missed. Once it is marked paid, it validates and appears among the missed orders. Reporting its
 * goods as sent moves it to the sent status and takes it off the missed list. The call helper
 * turns each callback-style request into a blocking one.
 */
package com.drateno.android.ops.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.steppypants.GameTestBase;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

import stubs.server.PaymentService;

/**
 * Validate, missed orders and goods sent, answered from the payment server's orders.
 */
public class PaymentHelperTest extends GameTestBase {

    /**
     * Runs one PaymentHelper call and gives back its result code and message.
     */
    private static Object[] call(Consumer<Yodo1OpsCallback> request) {
        // The two-slot array lets the lambda hand the code and message back. Slot 0 stays null
        // until the callback runs, and that is what the wait checks.
        Object[] result = new Object[2];
        request.accept((code, msg) -> {
            result[0] = code;
            result[1] = msg;
        });
        waitFor("the payment server's answer", () -> result[0] != null);
        return result;
    }

    private static Object[] missOrders() {
        Yodo1OPSBuilder ops = Yodo1OPSBuilder.getInstance();
        // Uses the same channel and player id as the order created below, so the order id
        // appearing in the returned message string is the signal.
        return call(cb -> PaymentHelper.getInstance().netMissOrders("BDOFF", "player-1", ops.getGameAppKey(), ops.getGameRegionCode(), cb));
    }

    @Test
    public void answersComeFromTheStoredOrders() throws Exception {
        startGame();
        Yodo1OPSBuilder ops = Yodo1OPSBuilder.getInstance();
        RequestCreateOrder order = new RequestCreateOrder("AB0123456", "steppypants_coins_60", "6.0", "player-1",
                ops.getGameAppKey(), ops.getGameRegionCode(), "BDOFF", ops.getGamePublishChannelCode(), "device-1", "", "");
        assertEquals(Yodo1OpsCallback.ResultCode.Success, call(cb -> PaymentHelper.getInstance().netCreateOrder(order, cb))[0]);
        assertEquals(Yodo1OpsCallback.ResultCode.Failed, call(cb -> PaymentHelper.getInstance().netValidateOrder("AB0123456", cb))[0]);
        assertFalse(((String) missOrders()[1]).contains("AB0123456"));

        server.payment.markPaid("AB0123456");
        assertEquals(Yodo1OpsCallback.ResultCode.Success, call(cb -> PaymentHelper.getInstance().netValidateOrder("AB0123456", cb))[0]);
        assertEquals(Yodo1OpsCallback.ResultCode.Failed, call(cb -> PaymentHelper.getInstance().netValidateOrder("ZZ0000000", cb))[0]);
        Object[] missed = missOrders();
        assertEquals(Yodo1OpsCallback.ResultCode.Success, missed[0]);
        assertTrue(((String) missed[1]).contains("AB0123456"));

        // An empty id list is answered as Failed, so only the next call changes the order.
        assertEquals(Yodo1OpsCallback.ResultCode.Failed, call(cb -> PaymentHelper.getInstance().netSendGoodsOver(Collections.emptyList(), cb))[0]);
        assertEquals(Yodo1OpsCallback.ResultCode.Success, call(cb -> PaymentHelper.getInstance().netSendGoodsOver(Arrays.asList("AB0123456"), cb))[0]);
        assertEquals(PaymentService.STATUS_SENT, server.payment.order("AB0123456").getInt("status"));
        assertFalse(((String) missOrders()[1]).contains("AB0123456"));
    }
}
