/*
 * Cancel-button handler of showCustomDialog: closes DialogHelper.currentDialog, then reports
 * cancel() to the callback when one was given.
 */
package com.huawei.digital.payment.dialog;

import android.view.View;

final class CancelButtonClickListener implements View.OnClickListener {
    final DialogCallback callback;

    CancelButtonClickListener(DialogCallback callback) {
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
