package com.huawei.digital.payment.dynamic.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.huawei.digital.payment.SdkTestBase;
import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.ui.FastWebView;
import com.sdk.payment.ProxyService;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The page preloader init starts in ProxyService. */
public class PreloadServiceTest extends SdkTestBase {
    @Test
    public void preloadsThePayPageInAWindowAndStopsWhenItFinishesFailsOrCompletes() throws Exception {
        initSdk();
        Intent intent = nextStarted("com.huawei.digital.payment.dynamic.service.WebViewLoadService", true);
        ShadowWindowManagerImpl windows = Shadow.extract(host.getSystemService(WindowManager.class));
        for (int end = 0; end < 3; end++) {
            ServiceController<ProxyService> service = Robolectric.buildService(ProxyService.class, intent)
                    .create().startCommand(0, 1);
            FastWebView webView = WebViewLoadService.webView;
            ShadowWebView page = shadowOf(webView);
            View window = webView.getRootView();
            // the loading task has shown the window
            await(() -> windows.getViews().contains(window));
            // its thread runs the window's callbacks; a second start keeps the view and its task
            CountDownLatch posted = new CountDownLatch(1);
            webView.post(posted::countDown);
            await(() -> posted.getCount() == 0);
            service.startCommand(0, 2);
            assertSame(webView, WebViewLoadService.webView);
            assertEquals(SettingsStore.getAddress(host) + "preloadRes/v2", page.getLastLoadedUrl());
            assertEquals(PaymentImpl.getInstance().getAuthToken(),
                    page.getLastAdditionalHttpHeaders().get("hw-epay-authToken"));
            if (end == 0) {
                page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
            } else if (end == 1) {
                page.getWebViewClient().onReceivedError(webView, -2, "timeout", page.getLastLoadedUrl());
            } else {
                page.getWebChromeClient().onProgressChanged(webView, 100);
            }
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
            assertFalse(windows.getViews().contains(window));
        }
    }
}
