/*
 * Receives the user's answer to the dialog that WebviewJsBridge.showConfirmDlgOnResume builds from
 * the page's confirm info. Confirm and cancel take the same path. When the web-layout toggle is
 * on, they show the hidden web layout again on the UI thread. They report a statistics event whose
 * C2 value is the milliseconds since the recorded b_mo_send event. They then run the page's
 * matching JavaScript callback, taken from confirmDialogInfo. Cancel also sends a result JSON to
 * the shared result callback, and a dismissal finishes the activity.
 */
package com.huawei.digital.payment.ui;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.dialog.DialogCallback;
import com.huawei.digital.payment.encoding.EncodeLog;
import com.huawei.digital.payment.encoding.EncodeType;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.stats.StatEventReport;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles the result of the confirm dialog shown on resume.
 *
 */
class ConfirmDialogCallback implements DialogCallback
{

    /**
     * Bridge whose activity holds the dialog info, the web layout and the context used for
     * reporting.
     */
    final WebviewJsBridge bridge;

    ConfirmDialogCallback(WebviewJsBridge bridge)
    {
        this.bridge = bridge;
    }

    @Override
    public void confirm()
    {
        if (PaymentTools.isWebLayoutToggleEnabled())
            bridge.activity.runOnUiThread(new ShowLoadingTask(this));
        HashMap map = new HashMap();
        map.put("D1",PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(), PaymentImpl
                .getInstance().getProviderId()));
        map.put("C5", PaymentTools.getOrCreateUuid(bridge.activity.that, "pay"));
        map.put("D3", PaymentTools.getUserInfoSummary(bridge.activity.that));
        // Example: b_mo_send recorded at 1000 ms and the answer given at 4500 ms gives C2 "3500".
        map.put("C2", String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes
                .get("b_mo_send")));
        StatEventReport.reportEvent("b_mo_fgsend_ok", null, map);
        // The page must define the function named by the confirm callback; it runs by loading a
        // javascript: URL into the shared WebView.
        WebviewActivity.webView.loadUrl("javascript:" + bridge.activity.confirmDialogInfo.getConfirmCallback());
    }

    @Override
    public void cancel()
    {
        if (PaymentTools.isWebLayoutToggleEnabled())
            bridge.activity.runOnUiThread(new ShowLoadingOnFailTask(this));
        HashMap map = new HashMap();
        map.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(), PaymentImpl
                .getInstance().getProviderId()));
        map.put("C5", PaymentTools.getOrCreateUuid(bridge.activity.that, "pay"));
        map.put("D3", PaymentTools.getUserInfoSummary(bridge.activity.that));
        map.put("C2", String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes
                .get("b_mo_send")));
        StatEventReport.reportEvent("b_mo_fgsend_fail", null, map);
        WebviewActivity.webView.loadUrl("javascript:" + bridge.activity.confirmDialogInfo.getCancelCallback());
        // The result goes out only when a listener is registered; it carries resultCode 000302 and
        // the localized close-dialog text as resultMessage.
        if (WebviewActivity.ndCommCallback != null)
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("resultCode", "000302");
                jsonObject.put("resultMessage", PaymentImpl.getInstance().getI18nModel().getClosePayDialogContent());
            }
            catch (Exception e)
            {
                // A failure while filling the JSON is only logged; the object, possibly
                // incomplete, is still sent below.
                Logger.e("WebviewActivity", "packInitRequestJson Exception!", e);
            }
            EncodeLog.log("WebviewActivity", "showConfirmDlgOnResume cancelCallBack jsonObject = " + jsonObject, EncodeType.JSON);
            WebviewActivity.ndCommCallback.operationSuccess(jsonObject.toString());
        }
    }

    @Override
    public void dismiss()
    {
        // Closes the pay view whenever the dialog reports a dismissal.
        bridge.activity.that.finish();
    }
}
