/*
 * Partner API callback for UNIPAY initialisation that logs the result.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;

class UnipayInitCallback implements PartnerApiCallback {

    final PaymentImpl payment;

    UnipayInitCallback(PaymentImpl paymentImpl) {
        this.payment = paymentImpl;
    }

    @Override
    public void onResult(int apiTye, String providerId, String jsonParams) {
        Logger.i("PaymentImpl", "UNIPAY init facade invokeapi result:apiTye=" + apiTye
                + ",providerId:" + providerId);
        // Set on any result, so the WO SDK counts as initialised whatever jsonParams says.
        payment.woInited = true;
    }
}
