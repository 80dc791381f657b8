/*
 * Handles the user's answer to the close-confirmation dialog that ShowCloseDialogTask opens on the
 * UI thread. Only confirm does anything: it cancels the payment, reports an e_cancl statistics
 * event, closes the loading dialog, finishes the activity and hands the activity's payment-back
 * response to the shared result callback. Cancel and dismiss leave the pay view as it is.
 */
package com.huawei.digital.payment.ui;

import com.huawei.digital.payment.dialog.DialogCallback;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.stats.StatEventReport;

import java.util.HashMap;

/**
 * Used to internal class WebviewJsBridge Callback when the PayView need be closed.
 *
 */
class CloseConfirmCallback implements DialogCallback
{

    /**
     * Task that opened the dialog; its bridge is the only route back to the activity, the context
     * and the back response.
     */
    final ShowCloseDialogTask parentTask;

    CloseConfirmCallback(ShowCloseDialogTask parentTask)
    {
        this.parentTask = parentTask;
    }

    @Override
    public void confirm()
    {
        PaymentImpl.getInstance().requestCancelPay();
        HashMap reportParam = new HashMap();
        reportParam.put("C5", PaymentTools.getOrCreateUuid(parentTask.bridge.activity.that, "pay"));
        reportParam.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(), PaymentImpl
                .getInstance().getProviderId()));
        reportParam.put("D3", PaymentTools.getUserInfoSummary(parentTask.bridge.activity.that));
        StatEventReport.reportEvent("e_cancl", null, reportParam);
        parentTask.bridge.activity.closeLoadingProgressDialog();
        parentTask.bridge.activity.that.finish();
        // finish() only schedules teardown, so the activity can still build its payment-back
        // response after it is called.
        WebviewActivity.ndCommCallback.operationSuccess(parentTask.bridge.activity.createPaymentBackResp());
    }

    @Override
    public void cancel()
    {

    }

    @Override
    public void dismiss()
    {

    }

}
