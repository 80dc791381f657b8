package com.huawei.digital.payment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.MiguPartnersdkVersion;
import cn.egame.terminal.paysdk.EgamePartnersdkVersion;
import cn.egame.terminal.paysdk.EgamePay;

import com.huawei.digital.payment.SdkTestBase;
import com.sdk.payment.ProxyActivity;
import com.unicom.dcLoader.Utils;
import com.unicom.dcLoader.WoPartnersdkVersion;

import java.time.Duration;

import mm.purchasesdk.MMPartnersdkVersion;
import mm.purchasesdk.Purchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stubs.epay.PaymentServer;

/** The carrier SDKs init sets going: version probe, MM, Wo, Migu and egame init, the MM welcome page. */
public class CarrierInitTest extends SdkTestBase {
    private PaymentImpl impl;

    @Before
    public void serverNamesTheMmApp() throws Exception {
        Purchase.resetForTest();
        GameInterface.resetForTest();
        Utils.resetForTest();
        EgamePay.resetForTest();
        // no southAppVersion: MM is set up with the south provider id
        PaymentServer.thirdSdkParams = new JSONArray().put(new JSONObject().put("providerId", "ydmm")
                .put("southProviderId", "mm").put("southAppId", "300008").put("southAppSecret", "mmKey"));
    }

    private void init() throws Exception {
        setStatic(PaymentImpl.class, "instance", impl = new PaymentImpl());
        assertEquals("000000", code(initSdk()));
    }

    @Test
    public void releaseAppRecordsVersionsInitsEveryCarrierAndWelcomesMm() throws Exception {
        init();
        assertEquals(MMPartnersdkVersion.getVersion(), impl.getMmSdkVersion());
        assertEquals(WoPartnersdkVersion.getVersion(), impl.getWoSdkVersion());
        assertEquals(MiguPartnersdkVersion.getVersion(), impl.getMiguSdkVersion());
        assertEquals(EgamePartnersdkVersion.getVersion(), impl.getEgameSdkVersion());
        ProxyActivity welcome = openStartedPage("com.huawei.digital.payment.ui.WelcomeMMActivity");
        await(() -> impl.mmInited && impl.woInited && impl.egameInited);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void debuggableAppInitsTheCarrierOfItsChannel() throws Exception {
        host.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        for (String channel : new String[] {"15601", "15602", "15603"}) {
            PaymentServer.channelId = channel;
            init();
            await(() -> impl.woInited || impl.egameInited || impl.mmInited);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(channel.equals("15601"), impl.woInited);
            assertEquals(channel.equals("15602"), impl.egameInited);
            assertEquals(channel.equals("15603"), impl.mmInited);
        }
    }
}
