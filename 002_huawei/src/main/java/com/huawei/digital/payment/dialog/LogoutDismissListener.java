/*
 * Dismiss listener of showConfirmDialog; clearing currentDialog lets the next show call build a
 * new dialog.
 */
package com.huawei.digital.payment.dialog;

import android.content.DialogInterface;

final class LogoutDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogHelper.currentDialog = null;
    }
}
