/*
 * Runs on the looper of the thread that built it, so the PaymentImpl init calls happen there.
 * Provider id and api type come from activity fields read at handling time, not from the message,
 * so they must be set before sending.
 */
package com.huawei.digital.payment.ui;

import android.os.Handler;
import android.os.Message;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.impl.ResultJson;

/**
 * Handles invokeThirdSdk of the page: message 1 initializes the provider's SDK, whose result
 * reaches the page through WebviewActivity.onInitThirdSdkResult; message 0, or a provider without
 * an init here, answers the page at once with a failure.
 */
class MainHandlerCallback extends Handler {

    final WebviewActivity activity;

    MainHandlerCallback(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String providerId = activity.thirdSdkProviderId;
        Logger.d("WebviewActivity", "handleMessage what = " + msg.what + ", providerId = " + providerId);
        // Only msg.what is read; arg and obj are ignored. A what of 1 with migu falls to the
        // failure branch.
        if (msg.what == 1 && "ydmm".equals(providerId)) {
            PaymentImpl.getInstance().initMmSdk();
        } else if (msg.what == 1 && "xwkj".equals(providerId)) {
            PaymentImpl.getInstance().initXiaowoSdk(activity.that);
        } else if (msg.what == 1 && "egame".equals(providerId)) {
            PaymentImpl.getInstance().initEgameSdk();
        } else {
            activity.notifyThirdSdkResult(activity.thirdSdkApiType, providerId,
                    activity.packThirdSdkResult(ResultJson.RESULT_CODE_FAILED));
        }
    }
}
