/*
 * Makes the web layout visible again when run; ConfirmDialogCallback.confirm posts it to the UI
 * thread after the user accepts the resume dialog.
 */
package com.huawei.digital.payment.ui;

import android.view.View;

/**
 * Shows the web layout again after the confirm dialog was accepted.
 *
 */
class ShowLoadingTask  implements Runnable
{

    final ConfirmDialogCallback callback;

    ShowLoadingTask(ConfirmDialogCallback callback)
    {
        this.callback = callback;
    }

    public void run()
    {
        callback.bridge.activity.webAllLayout.setVisibility(View.VISIBLE);
    }
}
