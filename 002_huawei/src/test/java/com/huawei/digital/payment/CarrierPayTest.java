/*
 * Drives the carrier-SDK payment path from end to end. The test payment server selects the
 * provider, the test flips the provider classes between paid and unpaid, and the payment page's
 * script is played through its bridge. pay hands whatever the SDK gave the page straight back to
 * it, so the listener's result comes from the provider class.
 */
package com.huawei.digital.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import com.unicom.dcLoader.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;
import org.junit.Test;

import stubs.epay.PaymentServer;

/** Paying through a carrier SDK (the server's init answer says payMethod 6 and the provider). */
public class CarrierPayTest extends SdkTestBase {
    /**
     * All four provider classes get the same flag, so the outcome holds whichever provider the
     * server picked.
     */
    private static void setPaid(boolean paid) {
        Purchase.setPaidForTest(paid);
        GameInterface.setPaidForTest(paid);
        Utils.setPaidForTest(paid);
        EgamePay.setPaidForTest(paid);
    }

    /** Pays, then plays the result page: its onload gets the provider's result, which it reports. */
    private String pay(boolean ext1) throws Exception {
        String order = "{\"tradeNo\":\"order-c\",\"amount\":\"6.00\",\"productName\":\"gold\"}";
        if (ext1) {
            payment.uniPayExt1(host, order, results::add);
        } else {
            payment.uniPay(host, order, results::add);
        }
        openPage();
        assertEquals("http://" + PaymentServer.address + "/PaymentSDKServer/initPayResult/v1", pageUrl);
        js("notifyPageOnload");
        String call = web.getLastLoadedUrl();
        String head = "javascript: onThirdSdkResult('2','" + PaymentServer.providerId + "','";
        assertTrue(call, call.startsWith(head));
        Matcher escaped = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(call.substring(head.length(), call.length() - 2));
        StringBuffer providerResult = new StringBuffer();
        while (escaped.find()) {
            escaped.appendReplacement(providerResult, String.valueOf((char) Integer.parseInt(escaped.group(1), 16)));
        }
        escaped.appendTail(providerResult);
        // Passing the decoded result back through notifyPayResult is what the page's script does.
        js("notifyPayResult", providerResult.toString());
        String result = awaitResult();
        closePage();
        return code(result);
    }

    @Test
    public void carrierPayReachesTheListenerThroughTheResultPage() throws Exception {
        Purchase.resetForTest();
        GameInterface.resetForTest();
        Utils.resetForTest();
        EgamePay.resetForTest();
        // Pay method "6" in the init answer routes uniPay to a carrier SDK.
        PaymentServer.payMethod = "6";
        String[] providers = {"ydmm", "migu", "xwkj", "egame"};
        for (String provider : providers) {
            PaymentServer.thirdSdkParams.put(new JSONObject().put("providerId", provider)
                    .put("southProviderId", "cp-" + provider).put("southAppId", "app-" + provider)
                    .put("southAppSecret", "secret-" + provider).put("southAppVersion", "300"));
        }
        for (String provider : providers) {
            PaymentServer.providerId = provider;
            initSdk();
            // awaitStartedActivity takes any started activity, so this start has to go before pay
            // opens the page.
            shadowOf(host.getApplication()).clearNextStartedActivities(); // the MM welcome page
            setPaid(false);
            // An unpaid provider gives "000311" through uniPayExt1; a paid one gives "000000"
            // through uniPay.
            assertEquals(provider, "000311", pay(true));
            setPaid(true);
            assertEquals(provider, "000000", pay(false));
        }
    }

    @Test
    public void onAChinaMobileSimTheListenerGetsTheCreatedPayment() throws Exception {
        setImsi("460001234567890");
        PaymentServer.payMethod = "6";
        PaymentServer.providerId = "ydmm";
        initSdk();
        payment.uniPay(host, "{\"tradeNo\":\"order-m\",\"amount\":\"6.00\"}", results::add);
        // No page is opened here: the listener gets the created-payment code directly.
        assertEquals(PaymentServer.SDK_PAYMENT_CREATED, code(awaitResult()));
    }
}
