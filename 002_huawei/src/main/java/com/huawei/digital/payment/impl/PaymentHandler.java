/*
 * Android Handler that starts a partner SDK's initialisation according to the message code: 0 for
 * MM, 1 for WO, 2 for egame; any other code is ignored.
 */
package com.huawei.digital.payment.impl;

import android.os.Handler;
import android.os.Message;

import com.huawei.ambp.ability.log.Logger;

import java.util.Map;

class PaymentHandler extends Handler {

    final PaymentImpl payment;

    PaymentHandler(PaymentImpl paymentImpl) {
        this.payment = paymentImpl;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 0:
                Logger.d("PaymentImpl", "init MM SDK");
                // msg.obj must be a Map of init parameters for the ydmm provider; the cast is
                // unchecked, and an object that is not a Map throws ClassCastException.
                payment.partnerSdk.execute(1, "ydmm", (Map) msg.obj, new MmInitCallback(this));
                break;
            case 1:
                Logger.d("PaymentImpl", "init WO SDK");
                payment.initXiaowoSdk(PaymentImpl.currentActivity);
                break;
            case 2:
                Logger.d("PaymentImpl", "init egame SDK");
                payment.initEgameSdk();
                break;
            default:
                break;
        }
    }
}
