/*
 * Partner API callback for MGBILLING initialisation that only logs the api type and provider id;
 * unlike the MM, WO and egame init callbacks, it sets no initialised flag on PaymentImpl.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;

class MgBillingInitCallback implements PartnerApiCallback {

    final PaymentImpl payment;

    MgBillingInitCallback(PaymentImpl paymentImpl) {
        this.payment = paymentImpl;
    }

    @Override
    public void onResult(int apiTye, String providerId, String jsonParams) {
        Logger.i("PaymentImpl", "MGBILLING init facade invokeapi result:apiTye=" + apiTye
                + ",providerId:" + providerId);
    }
}
