/*
 * Dialog callback where only confirm acts: it asks PaymentImpl to cancel the pay request, records
 * a cancel statistic, finishes the activity and reports the back response as a success through the
 * static callback.
 */
package com.huawei.digital.payment.ui;

import com.huawei.digital.payment.dialog.DialogCallback;
import com.huawei.digital.payment.impl.PaymentImpl;

class PaymentCallback implements DialogCallback {

    final WebviewActivity activity;

    PaymentCallback(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void confirm() {
        PaymentImpl.getInstance().requestCancelPay();
        activity.statCancelEvent();
        // finish only schedules the close, so the call after it can still build the response from
        // the activity.
        activity.that.finish();
        WebviewActivity.ndCommCallback.operationSuccess(activity.createPaymentBackResp());
    }

    @Override
    public void cancel() {
        //nothing to do
    }

    @Override
    public void dismiss() {
        // nothing to do
    }
}
