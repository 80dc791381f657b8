/*
 * Finishes the bridge's activity when run; WebviewJsBridge.closePayView posts it to the UI thread
 * once the page reports the payment complete.
 */
package com.huawei.digital.payment.ui;

/**
 * Used to internal class WebviewJsBridge Task when the PayView need be finished.
 *
 */
class FinishActivityTask implements Runnable
{

    final WebviewJsBridge bridge;

    FinishActivityTask(WebviewJsBridge bridge)
    {
        this.bridge = bridge;
    }

    public void run()
    {
        bridge.activity.that.finish();
    }
}
