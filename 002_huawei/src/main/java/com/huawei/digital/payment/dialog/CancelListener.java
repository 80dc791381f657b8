/*
 * Cancel listener of showCustomDialog, run when the dialog is cancelled, such as by back press:
 * closes currentDialog and reports dismiss() to a non-null callback.
 */
package com.huawei.digital.payment.dialog;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final DialogCallback callback;

    CancelListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogHelper.currentDialog.dismiss();
        if (callback != null) {
            callback.dismiss();
        }
    }
}
