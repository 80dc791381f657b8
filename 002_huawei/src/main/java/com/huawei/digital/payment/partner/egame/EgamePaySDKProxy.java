/*
 * Adapts the egame pay SDK to PartnerPayment: each method passes the Activity stored under
 * epay_activity to a static EgamePay call and turns the outcome into a map from result. init
 * answers before returning; directPay and destory answer later from SDK listeners, except that bad
 * direct pay params answer at once.
 */
package com.huawei.digital.payment.partner.egame;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.PartnerPayment;
import com.huawei.digital.payment.partner.callback.PayCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the egame pay SDK: the priceCode of the direct pay params is the egame tools
 * alias. Codes: "000000" paid / exit confirmed, "000302" cancelled, "000311" failed (the SDK's
 * error code in result_msg_key), "000100" bad params.
 */
public class EgamePaySDKProxy implements PartnerPayment {

    private static final String TAG = "EgamePaySDKProxy";

    @Override
    public void init(Map<String, Object> map, PayCallback callback) {
        Logger.d(TAG, "EgamePaySDKProxy.INIT");
        // Any exception, such as a ClassCastException when epay_activity holds no Activity,
        // becomes 000100 instead of propagating.
        try {
            EgamePay.init((Activity) map.get("epay_activity"));
            callback.onResult(result("000000", null));
        } catch (Exception e) {
            Logger.w(TAG, "EgamePaySDKProxy.init Exception! ", e);
            callback.onResult(result("000100", null));
        }
    }

    @Override
    public void directPay(Map<String, Object> map, final PayCallback callback) {
        Logger.d(TAG, "EgamePaySDKProxy.directPay");
        HashMap<String, String> payParams = new HashMap<String, String>();
        // Expects a JSON string such as {"priceCode":"A1"}; a missing entry or missing priceCode
        // answers 000100 and returns before EgamePay.pay.
        try {
            payParams.put("toolsAlias",
                new JSONObject((String) map.get("direct_pay_params")).getString("priceCode"));
        } catch (JSONException | NullPointerException e) {
            Logger.e(TAG, "directPay params error!", e);
            callback.onResult(result("000100", null));
            return;
        }
        // Nothing is sent here; the listener method the SDK calls answers, e.g. payFailed with
        // errorInt 3 sends message "3".
        EgamePay.pay((Activity) map.get("epay_activity"), payParams, new EgamePayListener() {
            @Override
            public void paySuccess(Map<String, String> params) {
                callback.onResult(result("000000", null));
            }

            @Override
            public void payFailed(Map<String, String> params, int errorInt) {
                callback.onResult(result("000311", String.valueOf(errorInt)));
            }

            @Override
            public void payCancel(Map<String, String> params) {
                callback.onResult(result("000302", null));
            }
        });
    }

    @Override
    public void destory(Map<String, Object> map, final PayCallback callback) {
        // No catch here: an exception from the cast or from exit reaches the caller of destory
        // rather than the callback.
        EgamePay.exit((Activity) map.get("epay_activity"), new EgameExitListener() {
            @Override
            public void exit() {
                callback.onResult(result("000000", null));
            }

            @Override
            public void cancel() {
                callback.onResult(result("000302", null));
            }
        });
    }

    @Override
    public boolean isFound() {
        // Class.forName also runs the class's static initializer on first load; only
        // ClassNotFoundException counts as absent.
        try {
            Class.forName("cn.egame.terminal.paysdk.EgamePay");
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "isFound ClassNotFoundException ", e);
            return false;
        }
        return true;
    }

    /**
     * Always puts both keys, so a null msg still leaves result_msg_key present with a null value.
     */
    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> result = new HashMap<String, Object>(2);
        result.put("result_code_key", code);
        result.put("result_msg_key", msg);
        return result;
    }
}
