/*
 * Calls the page's notifyGetOtpSuccess with the code, which passes through
 * WebviewActivity.escapeJsString before it is placed inside single quotes in the javascript: URL.
 */
package com.huawei.digital.payment.ui;

import com.huawei.ambp.ability.log.Logger;

/**
 * Passes the one-time code read from the SMS to the page after the delay.
 */
class DelayNotifyOtpTask implements Runnable {

    final FastWebView webView;

    final String otp;

    DelayNotifyOtpTask(FastWebView webView, String otp) {
        this.webView = webView;
        this.otp = otp;
    }

    @Override
    public void run() {
        Logger.i("WebviewActivity", "javascript: notifyGetOtpSuccess start.");
        webView.loadUrl("javascript: notifyGetOtpSuccess('" + WebviewActivity.escapeJsString(otp) + "')");
    }
}
