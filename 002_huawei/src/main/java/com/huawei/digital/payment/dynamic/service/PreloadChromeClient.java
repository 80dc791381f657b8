/*
 * Stops the preload's host service once the WebView reports the page fully loaded.
 */
package com.huawei.digital.payment.dynamic.service;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.huawei.ambp.ability.log.Logger;

class PreloadChromeClient extends WebChromeClient {
    final WebViewLoadService service;

    PreloadChromeClient(WebViewLoadService service) {
        this.service = service;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100, and only the final 100 ends the preload. Earlier values are
        // ignored, and this can stop the host before or alongside onPageFinished.
        if (newProgress == 100) {
            Logger.d("WebViewLoadService", "onProgressChanged newProgress = " + newProgress);
            service.hostService.stopSelf();
        }
    }
}
