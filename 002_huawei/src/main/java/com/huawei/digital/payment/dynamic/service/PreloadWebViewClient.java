/*
 * Turns the outcome of the preload page load into stat events. Each callback builds a fresh map
 * with the transaction id under C5, a user summary under D3, the elapsed time under C2, "1" under
 * C3 and the channel code under D1. onPageFinished adds D5 and reports b_preld_pay_ok. The two
 * error callbacks add a reason under C4 and report b_preld_pay_fail. The finish and load-error
 * paths then stop the host service.
 */
package com.huawei.digital.payment.dynamic.service;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.stats.StatEventReport;

import java.util.HashMap;

class PreloadWebViewClient extends WebViewClient {

    /**
     * The service whose hostService supplies the Context for every lookup and is stopped when a
     * load ends.
     */
    final WebViewLoadService service;

    PreloadWebViewClient(WebViewLoadService service) {
        this.service = service;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.i("WebViewLoadService", "Finished end time = " + System.currentTimeMillis());
        HashMap<String, String> eventParams = new HashMap<>();
        String appTranId = PaymentTools.getOrCreateUuid(service.hostService, "init");
        eventParams.put("C5", appTranId);
        eventParams.put("D3", PaymentTools.getUserInfoSummary(service.hostService));
        // Subtraction is done first, and the empty string then turns the difference into text: a
        // start at 1000 ms and a finish at 1350 ms give "350". The start is the time
        // StatEventReport keeps under b_preld_pay, the key that loadPreloadUrl reports just before
        // loading.
        eventParams.put("C2", System.currentTimeMillis()
                - StatEventReport.eventTimes.get("b_preld_pay") + "");
        eventParams.put("C3", "1");
        // The channel code comes from the pay method and provider id held by the PaymentImpl
        // singleton.
        eventParams.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                PaymentImpl.getInstance().getProviderId()));
        eventParams.put("D5", PaymentTools.getSdkType(service.hostService));
        StatEventReport.reportEvent("b_preld_pay_ok", null, eventParams);
        service.hostService.stopSelf();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Logger.i("WebViewLoadService", "Started start time = " + System.currentTimeMillis());
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view,
            int errorCode, String description, String failingUrl) {
        // Runs the default handling before reporting. Only the code and description are reported,
        // not failingUrl.
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.d("WebViewLoadService", "mWebviewclient onReceivedError");
        HashMap<String, String> eventParams = new HashMap<>();
        String appTranId = PaymentTools.getOrCreateUuid(service.hostService,
                "init");
        eventParams.put("C5", appTranId);
        eventParams.put("D3", PaymentTools.getUserInfoSummary(service.hostService));
        eventParams.put("C2", System.currentTimeMillis()
                - StatEventReport.eventTimes.get("b_preld_pay") + "");
        eventParams.put("C3", "1");
        eventParams.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                PaymentImpl.getInstance().getProviderId()));
        // The code and description are joined with a comma, so code -2 with description "net
        // error" gives "-2,net error".
        eventParams.put("C4", errorCode + "," + description);
        StatEventReport.reportEvent("b_preld_pay_fail", null, eventParams);
        service.hostService.stopSelf();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.d("WebViewLoadService", "mWebviewclient onReceivedSslError");
        HashMap<String, String> eventParams = new HashMap<>();
        String appTranId = PaymentTools.getOrCreateUuid(service.hostService,
                "init");
        eventParams.put("C5", appTranId);
        eventParams.put("D3", PaymentTools.getUserInfoSummary(service.hostService));
        eventParams.put("C2", System.currentTimeMillis()
                - StatEventReport.eventTimes.get("b_preld_pay") + "");
        eventParams.put("C3", "1");
        eventParams.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                PaymentImpl.getInstance().getProviderId()));
        // The code part is empty, so this value stays comma-separated like C4 from
        // onReceivedError.
        eventParams.put("C4", ",onReceivedSslError");
        StatEventReport.reportEvent("b_preld_pay_fail", null, eventParams);
        // Do not load content over a connection with an invalid certificate
        handler.cancel();
    }
}
