/*
 * Checks how init deals with the test payment server. It covers where the server address comes
 * from and how it is stored, which config file can redirect it, and how bad parameters, a refused
 * secret or a missing network reach the listener.
 */
package com.huawei.digital.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Environment;

import com.huawei.digital.payment.config.SettingsStore;
import com.sdk.payment.framework.aes.AES;
import com.sdk.payment.framework.aes.AESKEY;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

import stubs.epay.PaymentServer;

public class InitTest extends SdkTestBase {
    @Test
    public void freshInstallAsksTheAddressFirstThenUsesTheStoredOne() throws Exception {
        assertEquals("000000", code(initSdk()));
        // A fresh install asks for the area server first; the second init finds a stored address
        // and asks only for initSdk.
        assertEquals(Arrays.asList("queryAreaServerUrl/v1", "initSdk/v3"), PaymentServer.served);
        assertEquals("http://127.0.0.1:18080/PaymentSDKServer/", SettingsStore.getAddress(host));

        PaymentServer.served.clear();
        assertEquals("000000", code(initSdk()));
        assertEquals(Arrays.asList("initSdk/v3"), PaymentServer.served);
    }

    @Test
    public void onlyTheAppsOwnConfigFileRedirectsTheServer() throws Exception {
        // The packed config format: properties text, encrypted with AES-ECB under key2 and stored
        // as hex.
        byte[] redirect = AES.bytesToHex(AES.aes128encrypt("PortalONEAddr=127.0.0.2\nPortalONEPort=9\nIsHttps=0",
                AESKEY.getKey2())).getBytes();
        File shared = new File(Environment.getExternalStorageDirectory(), "epaySDK/conf/config.properties");
        shared.getParentFile().mkdirs();
        Files.write(shared.toPath(), redirect);
        // The file under shared storage changes nothing, so init still succeeds against the usual
        // server.
        assertEquals("000000", code(initSdk()));

        File own = new File(host.getFilesDir(), "epaySDK/conf/config.properties");
        own.getParentFile().mkdirs();
        Files.write(own.toPath(), redirect);
        // Clearing the stored address forces the area query again, which now goes where the app's
        // own config points.
        SettingsStore.setAddress(host, "");
        initSdk();
        // Index 2 is the first request after the two made by the first init.
        assertEquals("http://127.0.0.2:9/PaymentSDKServer/queryAreaServerUrl/v1", PaymentServer.served.get(2));
    }

    @Test
    public void serverRefusalReachesTheListener() throws Exception {
        payment.init(host, initParams("demoApp", "wrongSecret"), results::add);
        assertEquals(PaymentServer.AUTH_FAILED, code(awaitResult()));
    }

    @Test
    public void initChecksItsListenerParamAndNetwork() throws Exception {
        // With no listener there is nothing to report to; the empty params that follow give
        // "000100".
        payment.init(host, initParams("demoApp", "demoSecret"), null);
        payment.init(host, "", results::add);
        assertEquals("000100", code(awaitResult()));

        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        payment.init(host, initParams("demoApp", "demoSecret"), results::add);
        assertEquals("000001", code(awaitResult()));
        // The pause leaves time for a late answer from the null-listener call to show up before
        // the queue and the request log are checked.
        Thread.sleep(100);
        assertTrue(results.isEmpty());
        assertTrue(PaymentServer.served.isEmpty());
    }

    @Test
    public void versionComesFromTheConfigOfTheMode() throws Exception {
        // Before init the release config supplies the version; after switching to debug mode and
        // running init, the debug config's version is read.
        assertEquals("2.2.3", payment.getSDKVersion(host));
        payment.setDebugMode(host, true);
        initSdk();
        assertEquals("2.2.3-debug", payment.getSDKVersion(host));
    }
}
