/*
 * Removes the whole web layout from view (GONE, so it takes no space) when run;
 * showConfirmDlgOnResume posts it to the UI thread while its dialog is open.
 */
package com.huawei.digital.payment.ui;

import android.view.View;

/**
 * Hides the web layout while the confirm dialog is shown on resume.
 *
 */
class HideLoadingTask implements Runnable
{
    final WebviewJsBridge bridge;

    HideLoadingTask(WebviewJsBridge bridge)
    {
        this.bridge = bridge;
    }

    public void run()
    {
        bridge.activity.webAllLayout.setVisibility(View.GONE);
    }
}
