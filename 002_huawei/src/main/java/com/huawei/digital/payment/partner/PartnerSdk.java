/*
 * Routes each request to the carrier adapter for its provider id and turns the adapter's result
 * map into a JSON string for the caller. Adapters are built lazily and cached for the object's
 * lifetime, and execute is the only entry point.
 */
package com.huawei.digital.payment.partner;

import android.app.Activity;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;
import com.huawei.digital.payment.partner.callback.PayCallback;
import com.huawei.digital.payment.partner.egame.EgamePaySDKProxy;
import com.huawei.digital.payment.partner.migubilling.MiguBillingSDKProxy;
import com.huawei.digital.payment.partner.mmbilling.MMBillingSDKProxy;
import com.huawei.digital.payment.partner.unipay.UniPaySDKProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a carrier SDK call by provider id: apiType 1 init, 2 directPay, 3 whether the SDK is
 * there ("100003" found, "100004" not), 4 destory. Each provider keeps one proxy, since the
 * proxies keep the callbacks of their pending calls.
 */
public class PartnerSdk {

    private static final String TAG = "PartnerSdk";

    private final Activity activity;

    /**
     * Keyed by provider id; unknown ids are never stored, so they return null on every call.
     */
    private final Map<String, PartnerPayment> proxies = new HashMap<String, PartnerPayment>();

    public PartnerSdk(Activity activity) {
        this.activity = activity;
    }

    public void execute(final int apiType, final String providerId, Map<String, Object> params,
            final PartnerApiCallback callback) {
        Logger.d(TAG, "execute apiType=" + apiType + ",providerId=" + providerId);
        PartnerPayment proxy = getProxy(providerId);
        // getProxy runs before the range test, so a known provider's adapter is built and cached
        // even when apiType is rejected; e.g. apiType 5 for egame caches the adapter and answers
        // 000100.
        if (proxy == null || apiType < 1 || apiType > 4) {
            callback.onResult(apiType, providerId, toJson("000100", "unknown providerId or apiType"));
            return;
        }
        if (apiType == 3) {
            // Only isFound runs; no SDK method is called and resultMsg is absent from the JSON.
            callback.onResult(apiType, providerId, toJson(proxy.isFound() ? "100003" : "100004", null));
            return;
        }
        // The activity given at create stands in where the caller's params name none.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("epay_activity", activity);
        if (params != null) {
            map.putAll(params);
        }
        // Reports each adapter reply with this call's apiType and providerId.
        PayCallback payCallback = new PayCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                callback.onResult(apiType, providerId,
                    toJson(result.get("result_code_key"), result.get("result_msg_key")));
            }
        };
        // apiType is 1, 2 or 4 here, so the else branch means destory.
        if (apiType == 1) {
            proxy.init(map, payCallback);
        } else if (apiType == 2) {
            proxy.directPay(map, payCallback);
        } else {
            proxy.destory(map, payCallback);
        }
    }

    /**
     * synchronized so concurrent first calls for one id cannot build and store two adapters.
     */
    private synchronized PartnerPayment getProxy(String providerId) {
        PartnerPayment proxy = proxies.get(providerId);
        if (proxy == null) {
            if ("ydmm".equals(providerId)) {
                proxy = new MMBillingSDKProxy();
            } else if ("migu".equals(providerId)) {
                proxy = new MiguBillingSDKProxy();
            } else if ("xwkj".equals(providerId)) {
                proxy = new UniPaySDKProxy();
            } else if ("egame".equals(providerId)) {
                proxy = new EgamePaySDKProxy();
            } else {
                return null;
            }
            proxies.put(providerId, proxy);
        }
        return proxy;
    }

    /**
     * A null code or message drops that key, as JSONObject.put removes a mapping for null; a
     * JSONException is logged and the JSON built so far is still returned.
     */
    private static String toJson(Object resultCode, Object resultMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
            json.put("resultMsg", resultMsg);
        } catch (JSONException e) {
            Logger.e(TAG, "toJson JSONException!", e);
        }
        return json.toString();
    }
}
