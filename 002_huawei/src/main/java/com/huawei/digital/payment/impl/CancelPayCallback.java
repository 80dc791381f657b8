/*
 * Cancel-pay result handler that only writes a debug log; it ignores the code and result and never
 * touches the PaymentImpl it holds.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.callback.PayCallbackHandler;

class CancelPayCallback extends PayCallbackHandler {

    final PaymentImpl paymentImpl;

    CancelPayCallback(PaymentImpl paymentImpl) {
        this.paymentImpl = paymentImpl;
    }

    @Override
    public void handle(String code, String result) {
        Logger.d("PaymentImpl", "doCancelPay onResult");
    }
}
