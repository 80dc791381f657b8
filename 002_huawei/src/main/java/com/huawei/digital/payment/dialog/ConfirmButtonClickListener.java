/*
 * Confirm-button handler of showCustomDialog: closes DialogHelper.currentDialog, then reports
 * confirm() to the callback when one was given.
 */
package com.huawei.digital.payment.dialog;

import android.view.View;

final class ConfirmButtonClickListener implements View.OnClickListener {
    final DialogCallback callback;

    ConfirmButtonClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.currentDialog.dismiss();

        if (callback != null) {
            callback.confirm();
        }
    }
}
