/*
 * Adapts the UniPay SDK (com.unicom.dcLoader.Utils) to the PartnerPayment interface. isFound
 * checks that the SDK is on the classpath. init starts the SDK and always reports success.
 * directPay parses the JSON order parameters and passes them to Utils.pay, together with a new
 * PayResultHandler that completes the callback later. Bad or missing parameters are answered at
 * once with code 000100, and init and each started payment also report a statistics event.
 */
package com.huawei.digital.payment.partner.unipay;

import android.app.Activity;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.partner.PartnerPayment;
import com.huawei.digital.payment.partner.callback.PayCallback;
import com.huawei.digital.payment.stats.StatEventReport;
import com.sdk.payment.framework.util.StringUtil;
import com.unicom.dcLoader.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Partner proxy for the UniPay SDK
 *
 */

public class UniPaySDKProxy implements PartnerPayment {

    private static final String TAG = "UniPaySDKProxy";

    /**
     * Set at the start of init; the init event's C2 is measured from it.
     */
    private long initBeginTime;

    /**
     * Produces a 12-character timestamp: two digits each for year, month, day, hour, minute and
     * second.
     */
    Format format = new SimpleDateFormat("yyMMddHHmmss");

    @Override
    public boolean isFound() {
        boolean found = false;

        // Looks the SDK up by class name, so its absence is reported as false instead of failing
        // later when Utils is first touched.
        try {
            Class.forName("com.unicom.dcLoader.Utils");
            found = true;
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "ClassNotFoundException!", e);
        }

        return found;
    }


    @Override
    public void init(Map<String, Object> params, PayCallback callback) {

        Logger.i(TAG, "PartnerSDK init");

        initBeginTime = System.currentTimeMillis();

        // The caller must supply the Activity under epay_activity; it goes to initSDK and to the
        // statistics helpers.
        Activity activity = (Activity) params.get("epay_activity");

        Utils.getInstances().initSDK(activity, 0);

        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("D1",
                PaymentTools.mapChannelCode("6", "xwkj"));
        eventData.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
        eventData.put("D3", PaymentTools.getUserInfoSummary(activity));
        eventData.put("C3", null);
        // Measured from initBeginTime, so it covers the initSDK call above.
        eventData.put("C2", String.valueOf(System.currentTimeMillis() - initBeginTime));
        StatEventReport.reportEvent("3rdsdk_init_return", null, eventData);

        // report the init result to the callback
        Map<String, Object> returnResult = new HashMap<String, Object>(1);
        // Init always answers 000000; no SDK status is checked.
        returnResult.put("result_code_key", "000000");
        callback.onResult(returnResult);
    }

    @Override
    public void directPay(Map<String, Object> params, PayCallback payCallback) {

        Logger.i(TAG, "PartnerSDK directPay");

        // Sized for one entry: on an error only result_code_key is written here, otherwise
        // PayResultHandler fills this map later.
        Map<String, Object> returnResult = new HashMap<String, Object>(1);

        Activity activity = (Activity) params.get("epay_activity");

        Date currentDate = new Date();
        String orderDate = format.format(currentDate);
        StringBuffer sb = new StringBuffer(orderDate);
        // Pads the timestamp with zeros to 36 characters, so a 12-character date gets 24 '0's.
        for (int i = 0; i < 36 - orderDate.length(); i++) {
            sb.append('0');
        }

        // direct_pay_params must be a JSON object string; if parsing fails, jsonObject stays null.
        String paramsString = (String) params.get("direct_pay_params");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(paramsString);
        } catch (JSONException e) {
            Logger.e(TAG, "directPay JSONException!" + e);
        }

        // Unparseable parameters are answered at once with 000100, and no payment is started.
        if (jsonObject == null) {
            returnResult.put("result_code_key", "000100");
            payCallback.onResult(returnResult);
        } else {
            try {
                doDirectPay(activity, jsonObject, sb.toString(), returnResult, payCallback);
            } catch (JSONException e) {
                Logger.e(TAG, "PartnerSDK doDirectPay Exception!", e);
                returnResult.put("result_code_key", "000100");
                payCallback.onResult(returnResult);
            }
        }
    }

    /**
     * Reads the order fields by their camel-case keys and calls Utils.pay. The payment outcome
     * arrives later through PayResultHandler, which completes payCallback with returnResult.
     */
    private void doDirectPay(final Activity activity, final JSONObject jsonObject, final String paddedOrderDate,
            final Map<String, Object> returnResult, final PayCallback payCallback) throws JSONException {
        String appName;
        // appName must be present but may be empty; an empty value falls back to the host app's
        // name.
        if (StringUtil.isEmpty(jsonObject.getString("appName"))) {
            appName = PaymentTools.getAppName(activity);
        } else {
            appName = jsonObject.getString("appName");
        }

        Utils.getInstances().pay(activity, jsonObject.getString("virtualAppID"), jsonObject.getString("cpid"),
                jsonObject.getString("channelID"), appName, jsonObject.getString("priceCode"),
                jsonObject.getString("productName"), jsonObject.getString("amount"), jsonObject.getString("southOrderId"),
                  new PayResultHandler(this, returnResult, activity, payCallback));

        // Reported right after pay() returns, before the payment result arrives. C2 and C3 are
        // milliseconds since the time stored under "3rdsdk_ordr" and since the pay call started.
        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("D1", PaymentTools.mapChannelCode("6", "xwkj"));
        eventData.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
        eventData.put("D3", PaymentTools.getUserInfoSummary(activity));
        eventData.put("C2",
                String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes.get("3rdsdk_ordr")));
        eventData.put("C3", String.valueOf(System.currentTimeMillis() - PaymentImpl.getInstance().getPayStartTime()));
        StatEventReport.reportEvent("3rdsdk_ordr_return", null, eventData);
    }

    @Override
    public void destory(Map<String, Object> params, PayCallback payCallback) {

    }
}
