/*
 * Shows or hides the whole web layout on the UI thread when WebviewJsBridge.showOrHidePayView asks
 * it to.
 */
package com.huawei.digital.payment.ui;

import android.view.View;

/**
 * Used to internal class WebviewJsBridge Task when the PayView need be shown or hidden.
 *
 */
class ToggleLoadingTask implements Runnable
{
    final WebviewJsBridge bridge;

    /**
     * Flag "1" makes the layout visible and "2" sets it GONE; null or any other value leaves the
     * visibility unchanged.
     */
    final String visibilityFlag;

    ToggleLoadingTask(WebviewJsBridge bridge, String visibilityFlag)
    {
        this.bridge = bridge;
        this.visibilityFlag = visibilityFlag;
    }

    public void run()
    {
        if ("1".equals(visibilityFlag))
            bridge.activity.webAllLayout.setVisibility(View.VISIBLE);
        else
            if ("2".equals(visibilityFlag))
            bridge.activity.webAllLayout.setVisibility(View.GONE);
    }
}
