/*
 * Partner API callback for the egame SDK teardown call that logs the api type, provider id and raw
 * JSON result and changes no PaymentImpl state.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;

class EgameDestroyCallback implements PartnerApiCallback {

    final PaymentImpl payment;

    EgameDestroyCallback(PaymentImpl paymentImpl) {
        this.payment = paymentImpl;
    }

    @Override
    public void onResult(int apiTye, String providerId, String jsonParams) {
        Logger.i("PaymentImpl", "exitEgamePaysdk destory facade invokeapi result:apiTye=" + apiTye +
                ",providerId:" + providerId + ",jsonParams:" + jsonParams);

    }
}
