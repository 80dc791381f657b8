package com.huawei.digital.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.impl.PaymentImpl;

import java.time.Duration;

import org.junit.Test;

import stubs.epay.PaymentServer;

/** The token refresher init sets going (RefreshAuthTokenService in ProxyServicePlusA). */
public class TokenRefreshTest extends SdkTestBase {
    private static final long REFRESH_MS = (PaymentServer.TOKEN_MINUTES - 1) * 60000L;

    private static long scheduledIn() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    /** Lets the refresh time come, then waits until the next refresh is scheduled; returns the new token. */
    private String refresh(String token) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(REFRESH_MS));
        await(() -> scheduledIn() > 0);
        assertEquals(REFRESH_MS, scheduledIn());
        String fresh = PaymentImpl.getInstance().getAuthToken();
        assertNotEquals(token, fresh);
        assertTrue(PaymentServer.isValidToken(fresh));
        assertEquals(fresh, SettingsStore.getDecryptedAuthToken(host, true));
        return fresh;
    }

    @Test
    public void refreshOneMinuteBeforeExpiryReplacesTheTokenAndAFailedOneReauthenticates() throws Exception {
        initSdk();
        startRecordedService("com.huawei.digital.payment.auth.RefreshAuthTokenService");
        assertEquals(REFRESH_MS, scheduledIn());
        String token = PaymentImpl.getInstance().getAuthToken();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(REFRESH_MS - 1000));
        assertFalse(PaymentServer.served.contains("refreshAuthToken/v1"));

        String fresh = refresh(token);
        assertFalse(PaymentServer.isValidToken(token));
        assertEquals("refreshAuthToken/v1", PaymentServer.served.get(PaymentServer.served.size() - 1));

        PaymentServer.failNext(500);
        refresh(fresh);
        assertEquals("initSdk/v3", PaymentServer.served.get(PaymentServer.served.size() - 1));
    }

    @Test
    public void aRefreshReplyWithNoListenerIsOnlyLogged() throws Exception {
        initSdk();
        PaymentImpl.getInstance().onRefreshAuthTokenResult(500, "");
        PaymentImpl.getInstance().onRefreshAuthTokenResult(200, "{\"resultCode\":\"000000\"}");
    }

    @Test
    public void storedTokensReadBackPlainAndEncryptedWithOrWithoutAVersion() throws Exception {
        initSdk();
        SettingsStore.setAuthTokenPlain(host, "plain-token");
        assertEquals("plain-token", SettingsStore.getAuthToken(host));
        SettingsStore.setEncryptAuthTokenVer(host, "");
        SettingsStore.setAuthToken(host, "sealed-token", true);
        assertEquals("sealed-token", SettingsStore.getDecryptedAuthToken(host, true));
    }

    @Test
    public void localeChangeRefetchesTheDialogTexts() throws Exception {
        initSdk();
        startRecordedService("com.huawei.digital.payment.auth.RefreshAuthTokenService");
        PaymentServer.served.clear();
        host.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals("000000", code(awaitResult()));
        assertEquals("getI18nRes/v1", PaymentServer.served.get(0));
    }
}
