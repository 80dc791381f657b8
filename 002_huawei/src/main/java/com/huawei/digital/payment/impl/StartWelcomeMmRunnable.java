package com.huawei.digital.payment.impl;

import android.content.Intent;

import com.sdk.payment.ProxyActivity;

class StartWelcomeMmRunnable implements Runnable {

    final MmIsExistCallback parent;

    StartWelcomeMmRunnable(MmIsExistCallback paymentImpl) {
        this.parent = paymentImpl;
    }

    @Override
    public void run() {
        Intent localIntent = new Intent();
        // PaymentImpl.appContext must be set before this runs; ProxyActivity receives the welcome
        // activity's class name as an extra.
        localIntent.setClass(PaymentImpl.appContext, ProxyActivity.class);
        localIntent.putExtra("extra.class", PaymentImpl.WELCOME_ACTIVITY_CLASS);
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PaymentImpl.appContext.startActivity(localIntent);
    }
}
