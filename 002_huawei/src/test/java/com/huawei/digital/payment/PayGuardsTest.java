/*
 * Checks that a pay call made while a payment page is open starts nothing and reports nothing, and
 * that paying works again once the page is closed.
 */
package com.huawei.digital.payment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

/** The pay calls' guard against a page already open. */
public class PayGuardsTest extends SdkTestBase {
    private static final String ORDER = "{\"tradeNo\":\"order-g\",\"amount\":\"6.00\"}";

    @Test
    public void aSecondCallIsIgnoredOnlyWhileAPageIsOpen() throws Exception {
        initSdk();
        payment.uniPay(host, ORDER, results::add);
        openPage();
        // Cleared so that the check below sees only what the second call starts.
        shadowOf(host.getApplication()).clearNextStartedActivities();
        payment.uniPayExt1(host, ORDER, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
        assertTrue(results.isEmpty());

        closePage();
        payment.uniPay(host, ORDER, results::add);
        openPage();
        // The new page loads initPay, so the guard was lifted together with the page.
        assertTrue(pageUrl.endsWith("initPay/v1"));
    }
}
