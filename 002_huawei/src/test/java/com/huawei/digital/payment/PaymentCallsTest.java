/*
 * Exercises validatePricePoint, queryPayResult and destroy against the test payment server. Each
 * call goes through results::add and awaitResult, and the test compares the resultCode or
 * payStatus the listener gets.
 */
package com.huawei.digital.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.digital.payment.impl.PaymentImpl;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

import stubs.epay.PaymentServer;

/** validatePricePoint, queryPayResult and destroy, as an app calls them after init. */
public class PaymentCallsTest extends SdkTestBase {
    private String validate(String amount) throws Exception {
        payment.validatePricePoint(host, "{\"amount\":\"" + amount + "\",\"currency\":\"CNY\"}", results::add);
        return code(awaitResult());
    }

    private JSONObject query(String tradeNo) throws Exception {
        payment.queryPayResult(host, "{\"tradeNo\":\"" + tradeNo + "\"}", results::add);
        return new JSONObject(awaitResult());
    }

    @Test
    public void validatePricePoint() throws Exception {
        // Before init the answer is "000201"; after init the server's price check decides; with no
        // SIM the answer is "000307".
        assertEquals("000201", validate("6.00"));
        initSdk();
        assertEquals("000000", validate("6.00"));
        assertEquals(PaymentServer.BAD_PRICE, validate("7.00"));
        setImsi(null);
        assertEquals("000307", validate("6.00"));
    }

    @Test
    public void queryPayResult() throws Exception {
        initSdk();
        assertEquals("0", query("order-1").getString("payStatus"));
        PaymentServer.markPaid("order-1");
        assertEquals("1", query("order-1").getString("payStatus"));
        // A 500 from the server becomes "000001" in the listener result.
        PaymentServer.failNext(500);
        assertEquals("000001", query("order-1").getString("resultCode"));
    }

    @Test
    public void destroyRevokesTheTokenAndEndsPaying() throws Exception {
        initSdk();
        String token = PaymentImpl.getInstance().getAuthToken();
        payment.destroy();
        // Revocation runs in the background, so the token is polled up to 100 times at 10 ms,
        // about one second.
        for (int i = 0; i < 100 && PaymentServer.isValidToken(token); i++) {
            Thread.sleep(10);
        }
        assertFalse(PaymentServer.isValidToken(token));
        int asked = PaymentServer.served.size();
        // Advancing the looper by one token lifetime would run any pending refresh, so the request
        // count must stay the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(PaymentServer.TOKEN_MINUTES));
        Thread.sleep(200);
        assertEquals("no refresh after destroy", asked, PaymentServer.served.size());
        payment.uniPay(host, "{\"tradeNo\":\"order-2\",\"amount\":\"6.00\"}", results::add);
        // After destroy, pay answers the same way as before init.
        assertEquals("000201", code(awaitResult()));
    }
}
