/*
 * Receives the result of a third-party SDK payment, records the api type, provider id and result
 * string on PaymentImpl, and then reports the result with the stream id captured when the callback
 * was created.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;

class ProviderResultCallback implements PartnerApiCallback {

    final PaymentImpl payment;
    final String consumeStreamId;

    /**
     * consumeStreamId is fixed at construction, so each payment needs its own callback instance.
     */
    ProviderResultCallback(PaymentImpl paymentImpl, String consumeStreamId) {
        this.payment = paymentImpl;
        this.consumeStreamId = consumeStreamId;
    }

    @Override
    public void onResult(int apiTye, String providerId, String result) {
        Logger.d("PaymentImpl", "apiType:" + apiTye + "| providerId:" + providerId
                + "|result:" + result);
        // The raw callback values are stored first; the captured consumeStreamId goes to
        // onThirdSdkPayResult.
        this.payment.thirdSdkApiType = apiTye;
        this.payment.thirdSdkProviderId = providerId;
        this.payment.thirdSdkResult = result;
        this.payment.onThirdSdkPayResult(this.consumeStreamId, result);
    }
}
