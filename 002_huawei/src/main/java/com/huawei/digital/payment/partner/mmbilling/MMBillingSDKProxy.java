/*
 * Adapts the mm.purchasesdk Purchase billing SDK to the PartnerPayment contract, with this object
 * also serving as the SDK's OnPurchaseListener. init checks three app credentials from the input
 * map, registers them with setAppInfo and starts the SDK's init. When that init completes, the SDK
 * calls onInitFinish, which forwards the SDK's code through the stored init callback. directPay
 * parses a JSON parameter string and places an order, and onBillingFinish maps the SDK's billing
 * code to a result for the stored pay callback. The callback and Activity of each phase live in
 * separate fields, so init and pay results go back to their own callers, and every stage posts a
 * statistics event with elapsed-time tags.
 */
package com.huawei.digital.payment.partner.mmbilling;

import android.app.Activity;

import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.partner.PartnerPayment;
import com.huawei.digital.payment.partner.callback.PayCallback;
import com.huawei.digital.payment.stats.StatEventReport;
import com.huawei.edata.api.log.Logger;
import com.sdk.payment.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class MMBillingSDKProxy implements PartnerPayment, OnPurchaseListener {
    
    private static final String TAG = "MMBillingSDKProxy";
    
    /**
     * Set by directPay and read by onBillingFinish, so a billing result can only be delivered once
     * a directPay has stored it.
     */
    private PayCallback payCallback;
    
    /**
     * Kept apart from payCallback so the asynchronous onInitFinish reaches the caller of init even
     * if directPay has since replaced payCallback.
     */
    private PayCallback initCallback;
    
    /**
     * Start of init; both the init_return event and onInitFinish measure C2 from it, the latter
     * covering the whole time until the SDK reports back.
     */
    private long initBeginTime;
    
    private Activity payActivity;
    
    /**
     * Activity passed to init, reused by onInitFinish for its uuid and user summary tags.
     */
    private Activity initActivity;
    
    /**
     * SDK初始化
     */
    @Override
    public void init(Map<String, Object> map, PayCallback callback) {
        Logger.d(TAG, "MMBillingSDKProxy.INIT");
        System.out.println("MMBillingSDKProxy.INIT");
        // Stored first because every path below, including the later onInitFinish, answers through
        // this field.
        initCallback = callback;
        initBeginTime = System.currentTimeMillis();
        Map<String, Object> result = new HashMap<String, Object>(1);
        String appId = null;
        // Each value goes through toString, so non-String entries are accepted; an absent key
        // leaves the value null.
        if (map.get("south_app_id") != null) {
            appId = map.get("south_app_id").toString();
        }
        String appKey = null;
        if (map.get("south_app_secret") != null) {
            appKey = map.get("south_app_secret").toString();
        }
        String programId = null;
        if (map.get("south_provider_id") != null) {
            programId = map.get("south_provider_id").toString();
        }
        
        // Any credential that StringUtil.isEmpty rejects ends init here with 000100, before the
        // SDK is touched.
        if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(appKey) || StringUtil.isEmpty(programId)) {
            Logger.e(TAG, "appid or appkey or programid is null");
            result.put("result_code_key", "000100");
            initCallback.onResult(result);
        } else {
            Purchase purchase = Purchase.getInstance();
            try {
                // 设置计费信息，在调用初始化方法之前调用此方法
                purchase.setAppInfo(programId, appId, appKey);
            } catch (Exception e) {
                // A setAppInfo failure returns early so purchase.init is never called without the
                // app info set.
                Logger.w(TAG, "MMBillingSDKProxy.setAppInfo Exception = " + e);
                result.put("result_code_key", "000100");
                initCallback.onResult(result);
                return;
            }
            
            // 计费SDK初始化
            // 初始化结果会在onInitFinish(String code)做出回调
            Activity activity = (Activity) map.get("epay_activity");
            initActivity = activity;
            try {
                // 初始化配置
                purchase.init(activity, this);
                
                // No result is sent on this path: the init callback fires later from onInitFinish.
                // The C2 here only covers the synchronous return of purchase.init.
                Map<String, String> tags = new HashMap<String, String>();
                tags.put("D1", PaymentTools.mapChannelCode("6", "ydmm"));
                tags.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
                tags.put("D3", PaymentTools.getUserInfoSummary(activity));
                tags.put("C3", null);
                tags.put("C2", String.valueOf(System.currentTimeMillis() - initBeginTime));
                StatEventReport.reportEvent("3rdsdk_init_return", null, tags);
            } catch (Exception e) {
                // Exceptions from purchase.init or from building the tags both end in 000100
                // through the init callback.
                Logger.w(TAG, "MMBillingSDKProxy.init Exception! ", e);
                result.put("result_code_key", "000100");
                initCallback.onResult(result);
            }
        }
    }
    
    // 初始化结果
    @Override
    public void onInitFinish(String code) {
        // Code 1010000 only decides which statistics event is posted, and failures also put the
        // code into C4. The callback then receives the SDK's own code untranslated as
        // result_code_key; for example 1010000 is passed through as "1010000", not as 000000.
        Logger.d(TAG, "Init finish, status code = " + code);
        if ("1010000".equals(code)) {
            Map<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("D1", PaymentTools.mapChannelCode("6", "ydmm"));
            resultMap.put("C5", PaymentTools.getOrCreateUuid(initActivity, "pay"));
            resultMap.put("D3", PaymentTools.getUserInfoSummary(initActivity));
            resultMap.put("C2", String.valueOf(System.currentTimeMillis() - initBeginTime));
            StatEventReport.reportEvent("3rdsdk_init_ok", null, resultMap);
        } else {
            HashMap<String, String> resultMap = new HashMap<String, String>();
            resultMap.put("D1", PaymentTools.mapChannelCode("6", "ydmm"));
            resultMap.put("C5", PaymentTools.getOrCreateUuid(initActivity, "pay"));
            resultMap.put("D3", PaymentTools.getUserInfoSummary(initActivity));
            resultMap.put("C4", code + ",init mm error");
            resultMap.put("C2", String.valueOf(System.currentTimeMillis() - initBeginTime));
            StatEventReport.reportEvent("3rdsdk_init_fail", null, resultMap);
        }
        Map<String, Object> result = new HashMap<String, Object>(1);
        result.put("result_code_key", String.valueOf(code));
        initCallback.onResult(result);
    }
    
    // 计费结果
    @Override
    public void onBillingFinish(String code, HashMap extra) {
        // Maps 1030000 to 000000, 1030008 to 000302 and any other non-empty code to 000311, with
        // the raw code as result_msg_key; for example 1030008 yields result_code_key 000302 and
        // result_msg_key 1030008.
        Logger.d(TAG, "billing finish, status code = " + code);
        // A code that StringUtil.isEmpty rejects produces no event and no callback at all.
        if (!StringUtil.isEmpty(code)) {
            String retCode;
            // 根据不同状态码判断业务逻辑
            if ("1030000".equals(code)) {
                retCode = "000000";
                Map<String, String> resultMap = new HashMap<String, String>();
                resultMap.put("D1", PaymentTools.mapChannelCode("6", "ydmm"));
                resultMap.put("C5", PaymentTools.getOrCreateUuid(payActivity, "pay"));
                resultMap.put("D3", PaymentTools.getUserInfoSummary(payActivity));
                resultMap.put("C2", String.valueOf(System.currentTimeMillis() -
                        StatEventReport.eventTimes.get("3rdsdk_ordr")));
                StatEventReport.reportEvent("3rdsdk_ordr_ok", null, resultMap);
            } else if ("1030008".equals(code)) {
                retCode = "000302";
                Map<String, String> tags = new HashMap<String, String>();
                tags.put("D1", PaymentTools.mapChannelCode("6", "ydmm"));
                tags.put("C5", PaymentTools.getOrCreateUuid(payActivity, "pay"));
                tags.put("D3", PaymentTools.getUserInfoSummary(payActivity));
                tags.put("C2", String.valueOf(System.currentTimeMillis() -
                        StatEventReport.eventTimes.get("3rdsdk_ordr")));
                // Only the cancel branch adds C3, measured from the 3rdsdk_ordr_return entry of
                // eventTimes instead of from the order start.
                tags.put("C3", String.valueOf(System.currentTimeMillis()
                        - StatEventReport.eventTimes.get("3rdsdk_ordr_return")));
                StatEventReport.reportEvent("3rdsdk_ordr_cancl", null, tags);
            } else {
                retCode = "000311";
                Map<String, String> tags = new HashMap<String, String>();
                tags.put("D1", PaymentTools.mapChannelCode("6", "ydmm"));
                tags.put("C5", PaymentTools.getOrCreateUuid(payActivity, "pay"));
                tags.put("D3", PaymentTools.getUserInfoSummary(payActivity));
                tags.put("C2", String.valueOf(System.currentTimeMillis() -
                        StatEventReport.eventTimes.get("3rdsdk_ordr")));
                StatEventReport.reportEvent("3rdsdk_ordr_fail", null, tags);
            }
            
            Map<String, Object> result = new HashMap<String, Object>(1);
            result.put("result_code_key", retCode);
            result.put("result_msg_key", code);
            payCallback.onResult(result);
        }
    }
    
    /**
     * The query, unsubscribe and apply/download hooks belong to OnPurchaseListener but do nothing
     * here; only init and billing results are forwarded.
     */
    @Override
    public void onQueryFinish(String code, HashMap extra) {
    }
    
    // 退订结果
    @Override
    public void onUnsubscribeFinish(String code) {
    }
    
    @Override
    public void onBeforeApply() {
    }
    
    @Override
    public void onAfterApply() {
    }
    
    @Override
    public void onBeforeDownload() {
    }
    
    @Override
    public void onAfterDownload() {
    }
    
    // 支付
    @Override
    public void directPay(Map<String, Object> map, PayCallback callback) {
        Logger.d(TAG, "MMBillingSDKProxy.directPay");
        // Saved for onBillingFinish, which receives the order outcome after this method returns.
        payCallback = callback;
        Map<String, Object> result = new HashMap<String, Object>(1);
        Activity activity = (Activity) map.get("epay_activity");
        payActivity = activity;
        String directParams = (String) map.get("direct_pay_params");
        JSONObject params = null;
        try {
            params = new JSONObject(directParams);
        } catch (JSONException e) {
            result.put("result_code_key", "000100");
            callback.onResult(result);
            Logger.e(TAG, "directPay JSONException!", e);
            return;
        }
        // After a successful parse params is a new object, so the branch that matters is the else.
        if (params == null) {
            result.put("result_code_key", "000100");
            callback.onResult(result);
        } else {
            try {
                // Orders a quantity of 1 for priceCode with southOrderId attached, and the outcome
                // arrives in onBillingFinish. Missing JSON keys make getString throw, which lands
                // in the catch and reports 000311 with message 000103.
                Purchase.getInstance().order(activity, params.getString("priceCode"), 1,
                    params.getString("southOrderId"), false, this);
                Map<String, String> resultMap = new HashMap<String, String>();
                resultMap.put("D1", PaymentTools.mapChannelCode("6", "ydmm"));
                resultMap.put("C5", PaymentTools.getOrCreateUuid(activity, "pay"));
                resultMap.put("D3", PaymentTools.getUserInfoSummary(activity));
                // C2 is timed from the "3rdsdk_ordr" entry of eventTimes, C3 from the start of the
                // pay call (uniPay or uniPayExt1).
                resultMap.put("C2", String.valueOf(System.currentTimeMillis() -
                        StatEventReport.eventTimes.get("3rdsdk_ordr")));
                resultMap.put("C3", String.valueOf(System.currentTimeMillis() -
                        PaymentImpl.getInstance().getPayStartTime()));

                // onBillingFinish's cancel branch later reads the 3rdsdk_ordr_return entry of
                // eventTimes for its C3.
                StatEventReport.reportEvent("3rdsdk_ordr_return", null, resultMap);
            } catch (Exception e) {
                Logger.w(TAG, "MMBillingSDKProxy.directPay Exception! ", e);
                result.put("result_code_key", "000311");
                result.put("result_msg_key", "000103");
                callback.onResult(result);
            }
        }
    }
    
    // 退出
    @Override
    public void destory(Map<String, Object> map, PayCallback callback) {
    }
    
    // 是否有这个类
    @Override
    public boolean isFound() {
        try {
            // Returns false when the SDK's Purchase class cannot be loaded, and true otherwise.
            Class.forName("mm.purchasesdk.Purchase");
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "isFound ClassNotFoundException " + e);
            return false;
        }
        return true;
    }
}
