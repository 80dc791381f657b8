/*
 * Partner API callback that PaymentHandler passes when it starts MM SDK initialisation.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;

class MmInitCallback implements PartnerApiCallback {

    final PaymentHandler handler;

    MmInitCallback(PaymentHandler paymentHandler) {
        this.handler = paymentHandler;
    }

    @Override
    public void onResult(int apiTye, String providerId, String jsonParams) {
        Logger.i("PaymentImpl", "MMBILLING init facade invokeapi result:apiTye="
                + apiTye + ",providerId:" + providerId);
        // Reaches PaymentImpl through the handler and marks MM as initialised on any result,
        // without checking jsonParams.
        handler.payment.mmInited = true;
    }
}
