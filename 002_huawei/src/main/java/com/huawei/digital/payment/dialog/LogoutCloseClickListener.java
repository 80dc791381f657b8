/*
 * Close-icon handler of showConfirmDialog: closes DialogHelper.currentDialog, then reports
 * cancel() to the callback when one was given.
 */
package com.huawei.digital.payment.dialog;

import android.view.View;

final class LogoutCloseClickListener implements View.OnClickListener {
    final DialogCallback callback;

    LogoutCloseClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.currentDialog.dismiss();

        if (callback != null) {
            callback.cancel();
        }
    }
}
