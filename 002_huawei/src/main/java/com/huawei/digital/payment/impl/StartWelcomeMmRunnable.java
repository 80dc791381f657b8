/*
 * Runnable posted by MmIsExistCallback that opens ProxyActivity from the application context,
 * passing PaymentImpl.WELCOME_ACTIVITY_CLASS under extra.class and asking for no transition
 * animation.
 */
package com.huawei.digital.payment.impl;

import android.content.Intent;

import com.sdk.payment.ProxyActivity;

class StartWelcomeMmRunnable implements Runnable {

    final MmIsExistCallback parent;

    StartWelcomeMmRunnable(MmIsExistCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(PaymentImpl.appContext, ProxyActivity.class);
        intent.putExtra("extra.class", PaymentImpl.WELCOME_ACTIVITY_CLASS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        PaymentImpl.appContext.startActivity(intent);
    }
}
