package com.huawei.digital.payment.impl;

import com.huawei.digital.payment.model2.CreatePayModel;

class ProviderInitRunnable implements Runnable {

    final PaymentImpl payment;
    final String providerName;
    final CreatePayModel request;

    ProviderInitRunnable(PaymentImpl paymentImpl, String paramString, CreatePayModel createPayRequest) {
        this.payment = paymentImpl;
        this.providerName = paramString;
        this.request = createPayRequest;
    }

    @Override
    public void run() {
        // The providerId and consumeStreamId are read from the request when this runs, not when it
        // is created.
        payment.doPayForThirdSdk(this.providerName, this.request.providerId, this.request.consumeStreamId);
    }
}
