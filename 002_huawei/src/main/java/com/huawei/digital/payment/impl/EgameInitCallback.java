/*
 * Partner API callback for egame SDK initialisation that logs the result and then sets
 * PaymentImpl.egameInited.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;

class EgameInitCallback implements PartnerApiCallback {

    final PaymentImpl payment;

    EgameInitCallback(PaymentImpl paymentImpl) {
        this.payment = paymentImpl;
    }

    @Override
    public void onResult(int apiTye, String providerId, String jsonParams) {
        Logger.i("PaymentImpl", "EGAMEPAY init facade invokeapi result:apiTye=" + apiTye + ",providerId:" + providerId);
        // Set on every result, whatever apiTye or jsonParams say, so any answer counts as
        // initialised.
        payment.egameInited = true;
    }
}
