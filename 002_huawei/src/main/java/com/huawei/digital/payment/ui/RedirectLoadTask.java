/*
 * Loads a redirect target into the shared WebView on the UI thread. The map built by
 * WebviewJsBridge.redirectInitPay, holding the page's JSON fields and the url's query parameters,
 * goes to loadUrl as additional HTTP headers.
 */
package com.huawei.digital.payment.ui;

import java.util.Map;

/**
 * Used to internal class WebviewJsBridge Callback before redirect load PayView.
 *
 */
class RedirectLoadTask implements Runnable
{

    final WebviewJsBridge bridge;

    final String url;

    final Map params;

    RedirectLoadTask(WebviewJsBridge bridge, String url, Map params)
    {
        this.bridge = bridge;
        this.url = url;
        this.params = params;
    }

    public void run()
    {
        // Load the url without its query part; a url without query is loaded as it is
        int queryStart = url.indexOf("?");
        WebviewActivity.webView.loadUrl(queryStart >= 0 ? url.substring(0, queryStart) : url, params);
    }
}
