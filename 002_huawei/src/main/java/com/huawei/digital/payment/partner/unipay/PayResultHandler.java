/*
 * Turns one payment result from the UniPay SDK listener into a result map for the caller's
 * callback, and reports one statistics event for it. The switch picks the code written under
 * result_code_key and the event name. Each branch fills the same D1, C5 and D3 fields and then
 * calls callback.onResult with the map it was given. That map is the one created in
 * UniPaySDKProxy.directPay, so the handler fills the caller's map rather than building its own.
 */
package com.huawei.digital.payment.partner.unipay;

import android.app.Activity;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.partner.callback.PayCallback;
import com.huawei.digital.payment.stats.StatEventReport;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what is needed to answer one pay() call; UniPaySDKProxy.doDirectPay creates a new instance
 * for each payment.
 */
class PayResultHandler implements Utils.UnipayPayResultListener {
    final UniPaySDKProxy proxy;

    /**
     * Result map shared with directPay; every branch overwrites result_code_key and result_msg_key
     * before handing this same map to the callback.
     */
    final Map resultMap;

    /**
     * Read only by the statistics helpers that fill C5 and D3.
     */
    final Activity activity;

    final PayCallback callback;

    PayResultHandler(UniPaySDKProxy proxy,
            Map resultMap,
            Activity activity,
            PayCallback callback) {
        this.proxy = proxy;
        this.resultMap = resultMap;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Called by the UniPay SDK with its outcome; only resultCode is compared with PayResultCode,
     * while chargePointId and resultMsg are just logged.
     */
    @Override
    public void PayResult(String chargePointId, int resultCode, String resultMsg) {
        Logger.i("UniPaySDKProxy", "PayResult:chargePointId=" + chargePointId + ",resultCode=" + resultCode + ",resultMsg=" + resultMsg);
        switch (resultCode) {
            case PayResultCode.SUCCESS:
                // Success maps to 000000, and the numeric code is stored as text, so
                // result_msg_key becomes "1".
                resultMap.put("result_code_key", "000000");
                resultMap.put("result_msg_key", String.valueOf(PayResultCode.SUCCESS));

                HashMap<String, String> eventData = new HashMap<String, String>();
                eventData.put("D1", PaymentTools.mapChannelCode("6",
                        "xwkj"));
                eventData.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
                eventData.put("D3", PaymentTools.getUserInfoSummary(activity));
                // C2 is the milliseconds since the time stored under 3rdsdk_ordr; for example, a
                // stored 1000 and a current time of 4500 give "3500".
                eventData.put("C2", String.valueOf(System.currentTimeMillis()
                        - StatEventReport.eventTimes.get("3rdsdk_ordr")));
                StatEventReport.reportEvent("3rdsdk_ordr_ok", null, eventData);

                callback.onResult(resultMap);
                break;

            case PayResultCode.FAIL:
                // Failure maps to 000311, with message "2".
                resultMap.put("result_code_key", "000311");
                resultMap.put("result_msg_key", String.valueOf(PayResultCode.FAIL));

                eventData = new HashMap<String, String>();
                eventData.put("D1", PaymentTools.mapChannelCode("6",
                        "xwkj"));
                eventData.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
                eventData.put("D3", PaymentTools.getUserInfoSummary(activity));
                eventData.put("C2", String.valueOf(System.currentTimeMillis()
                        - StatEventReport.eventTimes.get("3rdsdk_ordr")));
                StatEventReport.reportEvent("3rdsdk_ordr_fail", null, eventData);

                callback.onResult(resultMap);
                break;

            case PayResultCode.CANCEL:
                // Cancel maps to 000302, with message "3"; only this branch also reports C3,
                // measured from the time stored under 3rdsdk_ordr_return.
                resultMap.put("result_code_key", "000302");
                resultMap.put("result_msg_key", String.valueOf(PayResultCode.CANCEL));

                eventData = new HashMap<String, String>();
                eventData.put("D1", PaymentTools.mapChannelCode("6",
                        "xwkj"));
                eventData.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
                eventData.put("D3", PaymentTools.getUserInfoSummary(activity));
                eventData.put("C2", String.valueOf(System.currentTimeMillis()
                        - StatEventReport.eventTimes.get("3rdsdk_ordr")));
                eventData.put("C3", String.valueOf(System.currentTimeMillis()
                        - StatEventReport.eventTimes.get("3rdsdk_ordr_return")));
                StatEventReport.reportEvent("3rdsdk_ordr_cancl", null, eventData);

                callback.onResult(resultMap);
                break;

            default:
                // Any other code, such as 0 or 4, is answered exactly like a failure (000311,
                // "2"), but its event carries no C2 timing.
                resultMap.put("result_code_key", "000311");
                resultMap.put("result_msg_key", String.valueOf(PayResultCode.FAIL));

                eventData = new HashMap<String, String>();
                eventData.put("D1", PaymentTools.mapChannelCode("6",
                        "xwkj"));
                eventData.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
                eventData.put("D3", PaymentTools.getUserInfoSummary(activity));
                StatEventReport.reportEvent("3rdsdk_ordr_fail", null, eventData);

                callback.onResult(resultMap);
                break;
        }
    }
}
