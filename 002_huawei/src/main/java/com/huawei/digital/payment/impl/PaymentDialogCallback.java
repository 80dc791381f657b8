/*
 * Dialog listener whose confirm action stores a force-upgrade flag of true in SettingsStore, using
 * the static PaymentImpl.appContext rather than the held PaymentImpl.
 */
package com.huawei.digital.payment.impl;

import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.ui.DialogListener;

class PaymentDialogCallback implements DialogListener {

    final PaymentImpl payment;

    PaymentDialogCallback(PaymentImpl paymentImpl) {
        this.payment = paymentImpl;
    }

    @Override
    public void onConfirm() {
        // 存储初始化时是否强制升级
        SettingsStore.setForceUpgrade(PaymentImpl.appContext,
                true);

    }

}
