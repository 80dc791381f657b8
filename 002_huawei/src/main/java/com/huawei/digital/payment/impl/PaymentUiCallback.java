package com.huawei.digital.payment.impl;

import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.ui.PaymentUiListener;

class PaymentUiCallback implements PaymentUiListener {

    final PaymentImpl payment;

    PaymentUiCallback(PaymentImpl paymentImpl) {
        this.payment = paymentImpl;
    }

    @Override
    public void onUpdate() {
        // initResp must be set before this prompt; it starts a download with mandatoryUpdate false
        // from initResp.sdkUpdateUrl.
        payment.downloadSdk(payment.initResp.sdkUpdateUrl, false);
    }

    @Override
    public void onNoRemind() {
        // 保存下次不再提醒接口
        SettingsStore.setRemiderState(PaymentImpl.appContext, false);
    }
}
