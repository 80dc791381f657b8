/*
 * Runs the SDK's whole public call sequence once, printing results instead of asserting them, as a
 * smoke run of the archive named by epay.sdk. Each call waits on awaitResult, so the output prints
 * in call order.
 */
package com.huawei.digital.payment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;

/**
 * The SDK's start. The shell's loader is not part of the code, so this plays the host app's part
 * (see SdkTestBase: an Activity, the SDK's resources and archive handed in): it calls init and
 * prints each listener result, then getSDKVersion, validatePricePoint for the price -Dprice (CNY),
 * queryPayResult for the order -Dorder, uniPay for that order, and destroy. The payment page is
 * the server's: here it is played through its bridge, answering unpaid as a billing stand-in does.
 */
public class SdkStart extends SdkTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("init -> " + initSdk());
        // The delay is the uptime of the next scheduled main-looper task minus the current uptime,
        // which is when init's token refresh would run.
        System.out.println("token refresh scheduled in " + Duration.ofMillis(shadowOf(Looper.getMainLooper())
                .getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis()));
        for (String service : new String[] {"com.huawei.digital.payment.dynamic.service.WebViewLoadService",
                "com.huawei.digital.payment.auth.RefreshAuthTokenService"}) {
            // Robolectric only records service starts, so startRecordedService builds each proxy
            // service that init asked for and delivers its start.
            System.out.println("started " + startRecordedService(service).getClass().getSimpleName() + " -> " + service);
        }
        System.out.println("getSDKVersion -> " + payment.getSDKVersion(host));
        // The price and the order come from -Dprice and -Dorder, with "6.00" and "order-1" as
        // defaults.
        payment.validatePricePoint(host, "{\"amount\":\"" + System.getProperty("price", "6.00")
                + "\",\"currency\":\"CNY\"}", results::add);
        System.out.println("validatePricePoint -> " + awaitResult());
        payment.queryPayResult(host, "{\"tradeNo\":\"" + System.getProperty("order", "order-1") + "\"}",
                results::add);
        System.out.println("queryPayResult -> " + awaitResult());
        payment.uniPay(host, "{\"tradeNo\":\"" + System.getProperty("order", "order-1") + "\",\"amount\":\""
                + System.getProperty("price", "6.00") + "\",\"currency\":\"CNY\"}", results::add);
        openPage();
        System.out.println("uniPay page -> " + pageUrl + " " + pageHeaders);
        // Answers with "000311" as an unpaid result.
        js("notifyPayResult", "{\"resultCode\":\"000311\",\"resultMsg\":\"unpaid\"}");
        System.out.println("uniPay -> " + awaitResult());
        closePage();
        // closePage has already ended the page's lifecycle when destroy runs.
        payment.destroy();
        System.out.println("destroy: done");
    }
}
