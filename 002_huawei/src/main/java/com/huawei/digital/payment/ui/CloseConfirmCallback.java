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

    final ShowCloseDialogTask parentTask;

    CloseConfirmCallback(ShowCloseDialogTask parentTask)
    {
        this.parentTask = parentTask;
    }

    @Override
    public void onPositive()
    {
        PaymentImpl.getInstance().cancelPay();
        HashMap reportParam = new HashMap();
        reportParam.put("C5", PaymentTools.getVersionInfo(parentTask.bridge.activity.that, "pay"));
        reportParam.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getChannelId(), PaymentImpl
                .getInstance().getSubChannelId()));
        reportParam.put("D3", PaymentTools.getNetworkType(parentTask.bridge.activity.that));
        StatEventReport.reportEvent("e_cancl", null, reportParam);
        parentTask.bridge.activity.releaseResources();
        parentTask.bridge.activity.that.finish();
        WebviewActivity.ndCommCallback.onResult(parentTask.bridge.activity.getCancelResult());
    }

    @Override
    public void onNegative()
    {

    }

    @Override
    public void onClose()
    {

    }

}
