package com.huawei.digital.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.huawei.digital.payment.config.SettingsStore;

import java.util.Arrays;

import org.junit.Test;

import stubs.epay.PaymentServer;

public class InitTest extends SdkTestBase {
    @Test
    public void freshInstallAsksTheAddressFirstThenUsesTheStoredOne() throws Exception {
        assertEquals("000000", code(initSdk()));
        assertEquals(Arrays.asList("queryAreaServerUrl/v1", "initSdk/v3"), PaymentServer.served);
        assertEquals("http://127.0.0.1:18080/PaymentSDKServer/", SettingsStore.getAddress(host));

        PaymentServer.served.clear();
        assertEquals("000000", code(initSdk()));
        assertEquals(Arrays.asList("initSdk/v3"), PaymentServer.served);
    }

    @Test
    public void serverRefusalReachesTheListener() throws Exception {
        payment.init(host, initParams("demoApp", "wrongSecret"), results::add);
        assertEquals(PaymentServer.AUTH_FAILED, code(awaitResult()));
    }

    @Test
    public void initChecksItsListenerParamAndNetwork() throws Exception {
        payment.init(host, initParams("demoApp", "demoSecret"), null);
        payment.init(host, "", results::add);
        assertEquals("000100", code(awaitResult()));

        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        payment.init(host, initParams("demoApp", "demoSecret"), results::add);
        assertEquals("000001", code(awaitResult()));
        Thread.sleep(100);
        assertTrue(results.isEmpty());
        assertTrue(PaymentServer.served.isEmpty());
    }

    @Test
    public void versionComesFromTheConfigOfTheMode() throws Exception {
        assertEquals("2.2.3", payment.getSDKVersion(host));
        payment.setDebugMode(host, true);
        initSdk();
        assertEquals("2.2.3-debug", payment.getSDKVersion(host));
    }
}
