/*
 * Opens the close-confirmation dialog on the UI thread, using the activity's dynamic context and
 * the activity itself. CloseConfirmCallback gets back to the activity through this task's bridge.
 */
package com.huawei.digital.payment.ui;

import com.huawei.digital.payment.dialog.DialogHelper;

/**
 * Used to internal class WebviewJsBridge Task when the PayView need be closed.
 *
 */
class ShowCloseDialogTask implements Runnable
{

    final WebviewJsBridge bridge;

    ShowCloseDialogTask(WebviewJsBridge bridge)
    {
        this.bridge = bridge;
    }

    public void run()
    {
        DialogHelper.showConfirmDialog(bridge.activity.dynamicContext, bridge.activity.that, new CloseConfirmCallback(this));
    }
}
