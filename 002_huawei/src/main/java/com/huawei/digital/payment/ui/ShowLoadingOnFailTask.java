/*
 * Makes the web layout visible again when run; ConfirmDialogCallback.cancel posts it to the UI
 * thread, undoing the hiding that HideLoadingTask did when the dialog opened.
 */
package com.huawei.digital.payment.ui;

import android.view.View;

/**
 * Shows the web layout again after the confirm dialog was declined.
 *
 */
class ShowLoadingOnFailTask implements Runnable
{

    final ConfirmDialogCallback callback;

    ShowLoadingOnFailTask(ConfirmDialogCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        callback.bridge.activity.webAllLayout.setVisibility(View.VISIBLE);
    }
}
