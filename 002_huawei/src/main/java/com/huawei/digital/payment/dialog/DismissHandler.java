/*
 * Handler whose every message, whatever its what value, closes DialogHelper's result dialog.
 */
package com.huawei.digital.payment.dialog;

import android.os.Handler;
import android.os.Message;

final class DismissHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        DialogHelper.dismissResultDialog();
    }
}
