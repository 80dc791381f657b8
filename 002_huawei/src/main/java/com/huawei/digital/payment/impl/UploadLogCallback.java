/*
 * Result handler for the doCheckUpldLog call that only writes a debug log and ignores the code and
 * result it receives.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.callback.PayResultHandler;

class UploadLogCallback extends PayResultHandler {

    final PaymentImpl paymentImpl;

    UploadLogCallback(PaymentImpl paymentImpl) {
        this.paymentImpl = paymentImpl;
    }

    @Override
    public void handle(String code, String result) {
        Logger.d("PaymentImpl", "doCheckUpldLog onResult");
    }
}
