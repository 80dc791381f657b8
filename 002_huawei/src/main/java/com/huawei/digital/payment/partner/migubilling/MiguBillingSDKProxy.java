/*
 * Adapts the GameInterface billing SDK to the PartnerPayment contract, with this object also
 * acting as the SDK's pay callback. init initialises the SDK with the caller's Activity and
 * reports success as soon as that call returns. directPay parses a JSON parameter string and
 * starts billing, keeping the callback and Activity in fields. The later onResult uses those
 * fields to turn the SDK's integer status into a result map and hand it back. Each step also posts
 * a statistics event whose tags carry elapsed times read from StatEventReport.eventTimes and
 * PaymentImpl's pay start time, and directPay must run before onResult because onResult reads what
 * directPay stored.
 */
package com.huawei.digital.payment.partner.migubilling;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.partner.PartnerPayment;
import com.huawei.digital.payment.partner.callback.PayCallback;
import com.huawei.digital.payment.stats.StatEventReport;
import com.huawei.edata.api.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MiguBillingSDKProxy implements PartnerPayment, GameInterface.IPayCallback {

    private static final String TAG = "MiguBillingSDKProxy";

    /**
     * Callback of the most recent directPay; onResult delivers the billing outcome through it, so
     * a second directPay before the first result arrives changes who receives that result.
     */
    private PayCallback payCallback;

    /**
     * Set at the start of init so the init event's C2 is the milliseconds spent in initializeApp
     * plus building the first tags.
     */
    private long initBeginTime;
    
    /**
     * Kept from directPay because onResult has no Activity of its own but needs one for the uuid
     * and user summary tags.
     */
    private Activity payActivity;


    /**
     * SDK初始化
     */
    @Override
    public void init(Map<String, Object> map, PayCallback callback) {
        // Success is reported as soon as initializeApp returns without throwing; an exception from
        // the SDK or from any tag helper yields 000100 instead.
        Logger.d(TAG, "MiguBillingSDKProxy.INIT");
        initBeginTime = System.currentTimeMillis();
        Activity activity = (Activity) map.get("epay_activity");
        Map<String, Object> result = new HashMap<String, Object>(1);
        try {
            GameInterface.initializeApp(activity);
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("D1", PaymentTools.mapChannelCode("6", "migu"));
            tags.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
            tags.put("D3", PaymentTools.getUserInfoSummary(activity));
            // C3 is explicitly null in the init event; in the pay events it carries a second
            // elapsed time.
            tags.put("C3", null);
            tags.put("C2", String.valueOf(System.currentTimeMillis() - initBeginTime));
            StatEventReport.reportEvent("3rdsdk_init_return", null, tags);
            result.put("result_code_key", "000000");
            callback.onResult(result);
        } catch (Exception e) {
            result.put("result_code_key", "000100");
            callback.onResult(result);
            Logger.w(TAG, "Catch MiguBillingSDKProxy.INIT Exception! ", e);
            e.printStackTrace();
        }
    }

    @Override
    public void directPay(Map<String, Object> map, PayCallback payCallback) {
        Logger.d(TAG, "MiguBillingSDKProxy.directPay");
        // Stored before parsing so the asynchronous onResult can reach the caller; the early error
        // paths below answer through the parameter directly.
        this.payCallback = payCallback;
        Map<String, Object> result = new HashMap<String, Object>(1);
        Activity activity = (Activity) map.get("epay_activity");
        payActivity = activity;
        String directParams = (String) map.get("direct_pay_params");
        JSONObject params = null;
        try {
            // A malformed direct_pay_params string ends the call here with 000100 before any
            // billing starts.
            params = new JSONObject(directParams);
        } catch (JSONException e) {
            result.put("result_code_key", "000100");
            payCallback.onResult(result);
            Logger.w(TAG, "Catch MiguBillingSDKProxy.directPay JSONException = ", e);
            return;
        }
        if (params == null) {
            result.put("result_code_key", "000100");
            payCallback.onResult(result);
        } else {
            try {
                // priceCode and southOrderId must both be present in the JSON, since getString
                // throws otherwise and the catch below reports 000311 with message 000103. Passing
                // this makes the outcome arrive in onResult.
                GameInterface.doBilling(activity, true, true, params.getString("priceCode"),
                            params.getString("southOrderId"), this);
                Map<String, String> tags = new HashMap<String, String>();
                tags.put("D1", PaymentTools.mapChannelCode("6", "migu"));
                tags.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
                tags.put("D3", PaymentTools.getUserInfoSummary(activity));
                // C2 is timed from the "3rdsdk_ordr" entry of eventTimes, C3 from the start of the
                // pay call (uniPay or uniPayExt1).
                tags.put("C2", String.valueOf(System.currentTimeMillis() -
                        StatEventReport.eventTimes.get("3rdsdk_ordr")));
                tags.put("C3", String.valueOf(System.currentTimeMillis() -
                        PaymentImpl.getInstance().getPayStartTime()));

                // onResult's cancel branch later measures its C3 against the 3rdsdk_ordr_return
                // entry of eventTimes.
                StatEventReport.reportEvent("3rdsdk_ordr_return", null, tags);

            } catch (Exception e) {
                result.put("result_code_key", "000311");
                result.put("result_msg_key", "000103");
                payCallback.onResult(result);
                Logger.w(TAG, "Catch MiguBillingSDKProxy.directPay Exception! ", e);
            }
        }
    }

    @Override
    public void destory(Map<String, Object> map, PayCallback callback) {

    }

    @Override
    public boolean isFound() {
        // Returns false when the SDK's GameInterface class cannot be loaded, and true otherwise.
        try {
            Class.forName("cn.cmgame.billing.api.GameInterface");
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "isFound ClassNotFoundException ", e);
            return  false;
        }
        return true;
    }

    @Override
    public void onResult(int resultCode, String billingIndex, Object extra) {
        // Status 1 maps to 000000, 3 to 000302 and anything else to 000311, and the raw status is
        // sent as result_msg_key; for example status 3 gives result_code_key 000302 with
        // result_msg_key "3", while status 2 gives 000311 with "2".
        Logger.d(TAG, "onResult finish, status code=" + resultCode + ",billingIndex=" + billingIndex);
        String retCode;
        // 1: 成功, 3: 取消, 其他: 失败
        if (1 == resultCode) {
            retCode = "000000";
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("D1", PaymentTools.mapChannelCode("6", "migu"));
            tags.put("C5", PaymentTools.getOrCreateUuid(payActivity, "pay"));
            tags.put("D3", PaymentTools.getUserInfoSummary(payActivity));
            tags.put("C2", String.valueOf(System.currentTimeMillis() -
                    StatEventReport.eventTimes.get("3rdsdk_ordr")));

            StatEventReport.reportEvent("3rdsdk_ordr_ok", null, tags);

        } else if (3 == resultCode) {
            retCode = "000302";
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("D1", PaymentTools.mapChannelCode("6", "migu"));
            tags.put("C5", PaymentTools.getOrCreateUuid(payActivity, "pay"));
            tags.put("D3", PaymentTools.getUserInfoSummary(payActivity));
            tags.put("C2", String.valueOf(System.currentTimeMillis() -
                    StatEventReport.eventTimes.get("3rdsdk_ordr")));
            // Only the cancel event carries C3, timed from the 3rdsdk_ordr_return entry rather
            // than from the order start.
            tags.put("C3", String.valueOf(System.currentTimeMillis() -
                    StatEventReport.eventTimes.get("3rdsdk_ordr_return")));

            StatEventReport.reportEvent("3rdsdk_ordr_cancl", null, tags);

        } else {
            retCode = "000311";
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("D1", PaymentTools.mapChannelCode("6", "migu"));
            tags.put("C5", PaymentTools.getOrCreateUuid(payActivity, "pay"));
            tags.put("D3", PaymentTools.getUserInfoSummary(payActivity));
            tags.put("C2", String.valueOf(System.currentTimeMillis() -
                    StatEventReport.eventTimes.get("3rdsdk_ordr")));

            StatEventReport.reportEvent("3rdsdk_ordr_fail", null, tags);

        }
        
        Map<String, Object> result = new HashMap<String, Object>(1);
        result.put("result_code_key", retCode);
        result.put("result_msg_key", String.valueOf(resultCode));
        payCallback.onResult(result);
    }
}
