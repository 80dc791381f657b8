/*
 * Forwards a payment SDK's public calls to the PaymentImpl singleton after checking their inputs.
 * Each of init, queryPayResult, uniPay, uniPayExt1 and validatePricePoint returns without a result
 * if its listener is null. It reports code "000100" through the listener if the context (or
 * activity) or param is missing, reports a fail result if there is no network, and otherwise hands
 * the same arguments to PaymentImpl. Every call except init also sends a statistics event through
 * StatEventReport. Error texts come through the static sdkResources, which only setResource fills,
 * so setResource has to run before any call reaches an error branch.
 */
package com.huawei.digital.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SdkConfig;
import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.encoding.EncodeLog;
import com.huawei.digital.payment.encoding.EncodeType;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.impl.ResultJson;
import com.huawei.digital.payment.model2.OrderModel;
import com.huawei.digital.payment.stats.StatEventReport;
import com.sdk.payment.PaymentInterface;
import com.sdk.payment.framework.util.SdkResources;
import com.sdk.payment.framework.util.StringUtil;
import com.sdk.payment.listener.OnCheckPricePointListener;
import com.sdk.payment.listener.OnInitListener;
import com.sdk.payment.listener.OnPayListener;
import com.sdk.payment.listener.OnQueryPayListener;

import java.util.HashMap;

public class Payment implements PaymentInterface {
    /**
     * Method parameters named context shadow this field, and each method below uses its parameter,
     * not this field.
     */
    public static Context context;
    private static final String TAG = "Payment";
    /**
     * Static, so one value serves every caller; it stays null until setResource runs, and every
     * error branch below dereferences it.
     */
    private static SdkResources sdkResources = null;
    /**
     * Created eagerly when the class loads, so getInstance returns this same object on every call.
     */
    private static Payment instance = new Payment();
    /**
     * Null until setDexPath runs; getDexPath only logs in that case and still returns null.
     */
    private String dexPath = null;

    public static Payment getInstance() {
        return instance;
    }

    public void destroy() {
        PaymentImpl.getInstance().destroy();
    }

    @Override
    public String getDexPath() {
        // Only a debug log; the null is returned unchanged to the caller.
        if (null == dexPath) {
            Logger.d(TAG, "getDexPath mDexPath == null");
        }
        return dexPath;
    }

    @Override
    public String getSDKVersion(Context context) {
        return PaymentImpl.getInstance().getSdkVersion(context);
    }


    @Override
    public SdkResources getSdkResources() {
        if (null == sdkResources) {
            Logger.d(TAG, "getSdkResources mSdkResource == null");
        }
        return sdkResources;
    }

    /**
     * Logging is set up before any check, so even an init that fails early writes its log lines to
     * the new directory.
     */
    @Override
    public void init(Activity activity, String param, OnInitListener onInitListener) {
        String appPackageName = PaymentTools.getAppPackageName(activity);
        // For package name com.example.app this gives the external storage root followed by
        // /epaySDK/log/com.example.app; an empty package name leaves the path at /epaySDK/log.
        String logDir = Environment.getExternalStorageDirectory() + "/epaySDK/log";
        if (!StringUtil.isEmpty(appPackageName)) {
            logDir = logDir + "/" + appPackageName;
        }
        Logger.setLogCommonDir(logDir);
        // These four settings are applied on every init call, whatever was passed earlier to
        // setDebugMode.
        Logger.setLogLevel(Log.DEBUG);
        Logger.setLogable(true);
        Logger.setLogCatable(true);

        Logger.d(TAG, "init");

        // With no listener there is nowhere to report a result, so the call ends here, after
        // logging has already been configured.
        if (onInitListener == null) {
            Logger.d(TAG, "init onInitListener == null");
            return;
        }

        // The missing-parameter check comes before the network check, so a caller with an empty
        // param gets "000100" even while offline.
        if (activity == null || StringUtil.isEmpty(param)) {
            // The method name "init" is passed as the argument to String.format, which fills it
            // into the localized message.
            onInitListener.onResult(ResultJson.buildResult(
                    "000100",
                    String.format(sdkResources.getResources().getString(R.string.errormessage_required_param_empty),
                            "init")));
            return;
        }
        if (!PaymentTools.isNetworkConnected(activity)) {
            Logger.d(TAG, "init network error");
            onInitListener.onResult(ResultJson.buildFailResult(
                    String.format(sdkResources.getResources().getString(R.string.errormessage_interface_failed_by_network_error),
                            "init")));
            return;
        }

        // Only reached when the activity, param and network checks all pass.
        PaymentImpl.getInstance().init(activity, param, onInitListener);
    }

    @Override
    public void onAppCreate(Context context, String deviceId) {
        // Logs only; deviceId and context are not used.
        Log.d(TAG, "onAppCreate");

    }

    @Override
    public void queryPayResult(Context context, String param, OnQueryPayListener onQueryPayListener) {
        Logger.d(TAG, "uniPay");
        if (onQueryPayListener == null) {
            Logger.d(TAG, "queryPayResult onQueryPayListener == null");
            return;
        }

        if (context == null || StringUtil.isEmpty(param)) {
            onQueryPayListener.onResult(ResultJson.buildResult(
                    "000100",
                    String.format(sdkResources.getResources().getString(R.string.errormessage_required_param_empty),
                            "queryPayResult")));
            return;
        }

        if (!PaymentTools.isNetworkConnected(context)) {
            Logger.d(TAG, "uniPay network error");
            onQueryPayListener.onResult(ResultJson.buildFailResult(
                    String.format(sdkResources.getResources().getString(R.string.errormessage_interface_failed_by_network_error),
                            "queryPayResult")));
            return;
        }

        // The event is sent only after validation and the network check pass, so failed queries
        // are not counted.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("D3", PaymentTools.getUserInfoSummary(context));
        StatEventReport.reportEvent("a_querypay", null, map);
        PaymentImpl.getInstance().queryPayResult(context, param, onQueryPayListener);
    }

    @Override
    public void setDebugMode(Context context, boolean openDebug) {
        // Only sets the SdkConfig flag; context is not used, and the Logger level chosen in init
        // is not changed here.
        SdkConfig.setDebugMode(openDebug);
    }


    @Override
    public void setDexPath(String dexPath) {
        this.dexPath = dexPath;
    }

    @Override
    public void setResource(SdkResources sdkResource) {
        // Writes the shared static field, so the value set here serves the error messages of all
        // later calls.
        sdkResources = sdkResource;
    }

    @Override
    public void uniPay(Context context, String param, OnPayListener onPayListener) {
        Logger.d(TAG, "uniPay");
        if (onPayListener == null) {
            Logger.d(TAG, "uniPay onPayListener == null");
            return;
        }

        if (context == null || StringUtil.isEmpty(param)) {
            onPayListener.onResult(ResultJson.buildResult(
                    "000100",
                    String.format(sdkResources.getResources().getString(R.string.errormessage_required_param_empty),
                            "uniPay")));
            return;
        }

        // clear the stored "init" setting before paying
        SettingsStore.setPref(context, "init", null);

        // uniPay also parses with the Ext1 parser; the model only feeds the log line and the
        // statistics map, while PaymentImpl.uniPay receives the raw param.
        OrderModel model = PaymentImpl.getInstance().parseUnipayExt1Request(param);
        EncodeLog.log(TAG, "uniPayExt1 model params:" + model, EncodeType.STRING);

        HashMap<String, String> map = new HashMap<String, String>();
        // C2 and C3 copy amount and currency from the parsed order.
        map.put("C2", model.getAmount());
        map.put("C3", model.getCurrency());
        // The UUID is requested under the name "pay", the same name uniPayExt1 uses, so both
        // payment calls use the same name to look it up.
        map.put("C5", PaymentTools.getOrCreateUuid(context, "pay"));
        map.put("D3", PaymentTools.getUserInfoSummary(context));
        StatEventReport.reportEvent("a_unipay", null, map);

        // This check runs after the "init" setting was cleared and the event was sent, so both
        // still happen when there is no network.
        if (!PaymentTools.isNetworkConnected(context)) {
            Logger.d(TAG, "uniPay network error");
            onPayListener.onResult(ResultJson.buildFailResult(
                    String.format(sdkResources.getResources().getString(R.string.errormessage_interface_failed_by_network_error),
                            "uniPay")));
            return;
        }

        PaymentImpl.getInstance().uniPay(context, param, onPayListener);
    }

    @Override
    public void uniPayExt1(Context context, String param, OnPayListener onPayListener) {
        Logger.d(TAG, "uniPayExt1");
        if (onPayListener == null) {
            Logger.d(TAG, "uniPayExt1 onPayListener == null");
            return;
        }

        if (context == null || StringUtil.isEmpty(param)) {
            onPayListener.onResult(ResultJson.buildResult(
                    "000100",
                    String.format(sdkResources.getResources().getString(R.string.errormessage_required_param_empty),
                            "uniPayExt1")));
            return;
        }

        OrderModel model = PaymentImpl.getInstance().parseUnipayExt1Request(param);
        EncodeLog.log(TAG, "uniPayExt1 model params:" + model, EncodeType.STRING);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("C2", model.getAmount());
        map.put("C3", model.getCurrency());
        map.put("C5", PaymentTools.getOrCreateUuid(context, "pay"));
        map.put("D3", PaymentTools.getUserInfoSummary(context));
        // The event name is the only field that differs from the map uniPay sends.
        StatEventReport.reportEvent("a_unipayext1", null, map);

        if (!PaymentTools.isNetworkConnected(context)) {
            Logger.d(TAG, "uniPayExt1 network error");
            onPayListener.onResult(ResultJson.buildFailResult(
                    String.format(sdkResources.getResources().getString(R.string.errormessage_interface_failed_by_network_error),
                            "uniPayExt1")));
            return;
        }

        PaymentImpl.getInstance().uniPayExt1(context, param, onPayListener);
    }

    @Override
    public void validatePricePoint(Context context, String param, OnCheckPricePointListener onCheckPricePointListener) {
        Logger.d(TAG, "validatePricePoint");
        if (onCheckPricePointListener == null) {
            Logger.d(TAG, "validatePricePoint onCheckPricePointListener == null");
            return;
        }
        if (context == null || StringUtil.isEmpty(param)) {
            onCheckPricePointListener.onResult(ResultJson.buildResult(
                    "000100",
                    String.format(sdkResources.getResources().getString(R.string.errormessage_required_param_empty),
                            "validatePricePoint")));
            return;
        }
        if (!PaymentTools.isNetworkConnected(context)) {
            Logger.d(TAG, "validatePricePoint network error");
            onCheckPricePointListener.onResult(ResultJson.buildFailResult(
                    String.format(sdkResources.getResources().getString(R.string.errormessage_interface_failed_by_network_error),
                            "validatePricePoint")));
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("D3", PaymentTools.getUserInfoSummary(context));
        // The map carries only D3, the user summary; no order fields are added for price checks.
        StatEventReport.reportEvent("a_vldtprice", null, map);
        PaymentImpl.getInstance().validatePricePoint(context, param, onCheckPricePointListener);
    }
}
