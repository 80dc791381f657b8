package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;

class ProviderResultCallback implements PartnerApiCallback {

    final PaymentImpl payment;
    final String providerId;

    ProviderResultCallback(PaymentImpl paymentImpl, String providerId) {
        this.payment = paymentImpl;
        this.providerId = providerId;
    }

    @Override
    public void onResult(int apiTye, String providerId, String result) {
        Logger.d("PaymentImpl", "apiType:" + apiTye + "| providerId:" + providerId
                + "|result:" + result);
        // The raw callback values are stored first; the captured providerId, not the callback's,
        // goes to onValidatePricePointResp.
        this.payment.payState = apiTye;
        this.payment.payId = providerId;
        this.payment.payToken = result;
        this.payment.onValidatePricePointResp(this.providerId, result);
    }
}
