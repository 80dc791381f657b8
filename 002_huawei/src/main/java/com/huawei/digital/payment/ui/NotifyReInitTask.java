/*
 * Calls the page's notifyReInitResult with the result passed through escapeJsString, using the web
 * view that getFastWebView returns when run.
 */
package com.huawei.digital.payment.ui;

/**
 * Passes the result of the reinitialization to the page.
 */
class NotifyReInitTask implements Runnable {

    final WebviewActivity activity;

    final String result;

    NotifyReInitTask(WebviewActivity activity, String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.getFastWebView().loadUrl(
                "javascript: notifyReInitResult('" + WebviewActivity.escapeJsString(result) + "')");
    }
}
