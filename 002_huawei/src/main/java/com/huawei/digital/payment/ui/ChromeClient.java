/*
 * Cancels the activity's refreshTimer when progress reaches exactly 100; lower values and a null
 * timer do nothing, and the field stays set, so a later onPageStarted cancels and replaces it.
 */
package com.huawei.digital.payment.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.ambp.ability.log.Logger;

/**
 * Stops the load timer of the payment page once loading reports full progress.
 */
class ChromeClient extends WebChromeClient {

    final WebviewActivity activity;

    ChromeClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100 && activity.refreshTimer != null) {
            Logger.d("WebviewActivity", "onProgressChanged newProgress = " + newProgress);
            activity.refreshTimer.cancel();
        }
    }
}
