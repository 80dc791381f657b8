package com.huawei.digital.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;

import stubs.epay.PaymentServer;

/** The pay calls' guards: not initialised, a mandatory update pending, a page already open. */
public class PayGuardsTest extends SdkTestBase {
    private static final String ORDER = "{\"tradeNo\":\"order-g\",\"amount\":\"6.00\"}";

    @Test
    public void refusedBeforeInitAndWhileAMandatoryUpdateIsPending() throws Exception {
        payment.uniPay(host, ORDER, results::add);
        assertEquals("000201", code(awaitResult()));

        PaymentServer.updateVersion = "9.9.9";
        PaymentServer.updateUrl = "http://127.0.0.1:9/epaysdk.apk";
        PaymentServer.updateHash = "00";
        PaymentServer.mandatoryUpdate = "1";
        initSdk();
        payment.uniPay(host, ORDER, results::add);
        assertEquals("000201", code(awaitResult()));
    }

    @Test
    public void aSecondCallIsIgnoredOnlyWhileAPageIsOpen() throws Exception {
        initSdk();
        payment.uniPay(host, ORDER, results::add);
        openPage();
        shadowOf(host.getApplication()).clearNextStartedActivities();
        payment.uniPayExt1(host, ORDER, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
        assertTrue(results.isEmpty());

        closePage();
        payment.uniPay(host, ORDER, results::add);
        openPage();
        assertTrue(pageUrl.endsWith("initPay/v1"));
    }
}
