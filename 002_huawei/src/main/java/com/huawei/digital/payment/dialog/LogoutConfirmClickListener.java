/*
 * Cancel-button handler of showConfirmDialog: closes DialogHelper.currentDialog, turns on
 * PaymentImpl's cached resources, then reports confirm() to a non-null callback.
 */
package com.huawei.digital.payment.dialog;

import android.view.View;

import com.huawei.digital.payment.impl.PaymentImpl;

final class LogoutConfirmClickListener implements View.OnClickListener {
    final DialogCallback callback;

    LogoutConfirmClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.currentDialog.dismiss();
        PaymentImpl.getInstance().setCachedResEnabled(true);
        if (callback != null) {
            callback.confirm();
        }
    }
}
