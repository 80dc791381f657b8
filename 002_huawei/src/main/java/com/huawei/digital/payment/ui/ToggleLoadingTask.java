package com.huawei.digital.payment.ui;

/**
 * Used to internal class WebviewJsBridge Task when the PayView need be shown or hidden.
 *
 */
class ToggleLoadingTask implements Runnable
{
    final WebviewJsBridge bridge;

    final String visibilityFlag;

    ToggleLoadingTask(WebviewJsBridge bridge, String visibilityFlag)
    {
        this.bridge = bridge;
        this.visibilityFlag = visibilityFlag;
    }

    public void run()
    {
        if ("1".equals(visibilityFlag))
            bridge.activity.webAllLayout.setVisibility(0);
        else
            if ("2".equals(visibilityFlag))
            bridge.activity.webAllLayout.setVisibility(8);
    }
}
