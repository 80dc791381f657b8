package com.huawei.digital.payment.impl;

import com.huawei.digital.payment.model2.CreatePayModel;

class ProviderInitRunnable implements Runnable {

    final PaymentImpl payment;
    final String directPayParams;
    final CreatePayModel createPayResp;

    ProviderInitRunnable(PaymentImpl paymentImpl, String directPayParams, CreatePayModel createPayResp) {
        this.payment = paymentImpl;
        this.directPayParams = directPayParams;
        this.createPayResp = createPayResp;
    }

    @Override
    public void run() {
        // The providerId and consumeStreamId are read from the createSdkPayment answer when this
        // runs, not when it is created.
        payment.doPayForThirdSdk(this.directPayParams, this.createPayResp.providerId,
            this.createPayResp.consumeStreamId);
    }
}
