/*
 * Gives the page loaded in the activity's WebView access to native payment functions. Page script
 * calls each @JavascriptInterface method on a WebView thread, not the UI thread, so any work that
 * touches views is wrapped in a small Runnable and posted with runOnUiThread. The methods read and
 * write preferences and the shared SdkConfig.extraConfig map, and they report statistics events.
 * They drive the SMS helper and hand third-party SDK requests to the activity's uiHandler. They
 * pass results to WebviewActivity.ndCommCallback. State shared with the tasks and dialogs lives on
 * the activity, such as focusedInputType, confirmDialogInfo and the third-party SDK fields.
 */
package com.huawei.digital.payment.ui;

import android.os.Build;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.amp.ability.utils.JSONUtil;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SdkConfig;
import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.dialog.DialogHelper;
import com.huawei.digital.payment.encoding.EncodeLog;
import com.huawei.digital.payment.encoding.EncodeType;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.sms.SmsHelp;
import com.huawei.digital.payment.sms.model.MsgNode;
import com.huawei.digital.payment.stats.StatEventReport;
import com.sdk.payment.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: internal class to implement WebViewCallbackInterface.
 *
 */
class WebviewJsBridge implements WebViewCallbackInterface
{
    /**
     * Activity that owns the WebView, the layouts and the dialogs; every task created here reaches
     * them through this field.
     */
    final WebviewActivity activity;

    WebviewJsBridge(WebviewActivity activity)
    {
        this.activity = activity;
    }

    @JavascriptInterface
    @Override
    public void redirectInitPay(String url, String jsonData)
    {
        Logger.i("WebviewActivity", "javaScript redirectInitPay start.");
        Logger.d("WebviewActivity", "redirectInitPay:" + url);
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(jsonData);
            // Each JSON field becomes a string entry, then putAll adds the url parameters, so an
            // entry from parseUrlParams replaces a JSON field with the same key.
            Map postData = new HashMap();
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext();)
            {
                String key = keys.next();
                postData.put(key, jsonObject.getString(key));
            }
            Map params = WebviewActivity.parseUrlParams(url);
            postData.putAll(params);
            // The loading dialog is shown before the load is posted, so it covers the page while
            // the new url loads.
            activity.showLoadingProgressDialog(activity.that, true);
            activity.runOnUiThread(new RedirectLoadTask(this, url, postData));
        }
        catch (JSONException e)
        {
            // Malformed JSON is logged and ignored: no dialog is shown and nothing is loaded.
            Logger.d("WebviewActivity", "redirectInitPay JSONException!", e);
        }
    }

    @JavascriptInterface
    @Override
    public void saveData(String jsonData)
    {
        Logger.i("WebviewActivity", "javaScript saveData json start.");
        // Expects a JSON object with key, value and an optional cacheType; an empty argument
        // stores nothing.
        if (!StringUtil.isEmpty(jsonData))
        {
            String saveKey = null;
            String saveValue = null;
            String cacheType = null;
            try
            {
                JSONObject jsonObject = new JSONObject(jsonData);
                // A missing key or value is passed on as null.
                saveKey = jsonObject.has("key") ? jsonObject.getString("key") : null;
                saveValue = jsonObject.has("value") ? jsonObject.getString("value") : null;
                if (jsonObject.has("encryptType"))
                    jsonObject.getString("encryptType");
                if (jsonObject.has("cacheType"))
                    cacheType = jsonObject.getString("cacheType");
            }
            catch (JSONException e)
            {
                Logger.e("WebviewActivity", "parse saveData JSONException!", e);
                // A parse error returns before anything is stored.
                return;
            }
            Logger.d("WebviewActivity", "saveData key = " + saveKey);
            // cacheType "2" keeps the pair only in the in-memory SdkConfig.extraConfig map, which
            // is created on first use; any other or missing type writes it to preferences through
            // SettingsStore.
            if (!StringUtil.isEmpty(cacheType) && "2".equals(cacheType))
            {
                if (SdkConfig.extraConfig == null)
                    SdkConfig.extraConfig = new HashMap();
                SdkConfig.extraConfig.put(saveKey, saveValue);
            }
            else
            {
                SettingsStore.setPref(activity.that, saveKey, saveValue);
            }
        }
    }

    @JavascriptInterface
    @Override
    public void saveData(String saveKey, String saveValue)
    {
        Logger.i("WebviewActivity", "javaScript saveData start.");
        Logger.d("WebviewActivity", "saveData key = " + saveKey);
        // This overload always writes to preferences and has no in-memory option.
        SettingsStore.setPref(activity.that, saveKey, saveValue);
    }

    @JavascriptInterface
    @Override
    public String readData(String readKey, String defaultValue)
    {
        Logger.i("WebviewActivity", "javaScript readData start.");
        Logger.d("WebviewActivity", "saveData key = " + readKey);
        // An empty stored value counts as absent, so defaultValue is returned.
        if (!StringUtil.isEmpty(SettingsStore.getPref(activity.that, readKey)))
            return SettingsStore.getPref(activity.that, readKey);
        else
            return defaultValue;
    }

    @JavascriptInterface
    @Override
    public String readData(String readKey, String defaultValue, String cacheType)
    {
        Logger.i("WebviewActivity", "javaScript readData start.");
        Logger.d("WebviewActivity", "readData key = " + readKey);
        // Starts from defaultValue and replaces it only with a non-empty hit. cacheType "2" looks
        // only in SdkConfig.extraConfig, which may not exist yet, and every other type looks only
        // in preferences. Example: with cacheType "2" and no map, readData(k, "x", "2") returns
        // "x".
        String returnValue = defaultValue;
        if (!StringUtil.isEmpty(cacheType) && "2".equals(cacheType))
        {
            if (SdkConfig.extraConfig != null)
            {
                String value = SdkConfig.extraConfig.get(readKey);
                if (!StringUtil.isEmpty(value))
                    returnValue = value;
            }
        }
        else if (!StringUtil.isEmpty(SettingsStore.getPref(activity.that, readKey)))
        {
            returnValue = SettingsStore.getPref(activity.that, readKey);
        }
        return returnValue;
    }

    @JavascriptInterface
    @Override
    public void showOrHideLoading(String loadingType, String visibilityFlag)
    {
        Logger.i("WebviewActivity", "javascript showOrHideLoading start.");
        Logger.d("WebviewActivity", "showOrHideLoading visiblityFlag = " + visibilityFlag);
        // Flag "2" closes the loading progress dialog and "1" opens it; any other flag does
        // nothing.
        if ("2".equals(visibilityFlag))
        {
            activity.closeLoadingProgressDialog();
        }
        else if ("1".equals(visibilityFlag))
        {
            activity.showLoadingProgressDialog(activity.that, true);
        }
    }

    @JavascriptInterface
    @Override
    public void closePayView(String payCompleteFlag)
    {
        Logger.i("WebviewActivity", "javascript closePayView start.");
        Logger.d("WebviewActivity", "closePayView payCompleteFlag = " + payCompleteFlag);
        // Flag "0" means the user is leaving before the payment completes. If the init params'
        // showCloseDialog is "0", the activity finishes at once; otherwise the confirmation dialog
        // is posted to the UI thread. Flag "1" finishes through FinishActivityTask, and any other
        // flag is ignored.
        if ("0".equals(payCompleteFlag))
        {
            String closeFlag = PaymentImpl.getInstance().getInitParams().getShowCloseDialog();
            if (!StringUtil.isEmpty(closeFlag) && "0".equals(closeFlag))
            {
                Logger.d("WebviewActivity", "Don't show close dialog");
                activity.that.finish();
            }
            else
            {
                activity.that.runOnUiThread(new ShowCloseDialogTask(this));
            }
        }
        else if ("1".equals(payCompleteFlag))
        {
            activity.that.runOnUiThread(new FinishActivityTask(this));
        }
    }

    @JavascriptInterface
    @Override
    public void toast(final String text, final int duration)
    {
        // duration goes to Toast.makeText unchanged, so the page must send Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(activity.that, text, duration).show();
    }

    @JavascriptInterface
    @Override
    public String getOSType()
    {
        return "Android";
    }

    @JavascriptInterface
    @Override
    public String getOSVersion()
    {
        // The API level number as text, for example "30", not the release name.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    @JavascriptInterface
    @Override
    public int getNetTypeStat()
    {
        // 1 when connected and -1 otherwise; the network type is not told apart.
        return PaymentTools.isNetworkConnected(activity.that) ? 1 : -1;
    }

    @JavascriptInterface
    @Override
    public String getPhoneInfo(final String callSysInfo, final String reservedCalInfo)
    {
        // An empty key returns null and an unknown key returns an empty string. Each known key
        // maps to a fixed selector for PaymentTools.getPhoneInfoByType, and the selectors are not
        // in key order: SIM_OPERATOR uses 4 and NETWORK_COUNTRY uses 3.
        if (StringUtil.isEmpty(callSysInfo))
        {
            return null;
        }
        else if ("MAC_ADDR".equals(callSysInfo))
        {
            return PaymentTools.getMacAddress(activity.that);
        }
        else if ("PHONE_TYPE".equals(callSysInfo))
        {
            return PaymentTools.getPhoneInfoByType(activity.that, 1);
        }
        else if ("SIM_COUNTRY".equals(callSysInfo))
        {
            return PaymentTools.getPhoneInfoByType(activity.that, 2);
        }
        else if ("SIM_OPERATOR".equals(callSysInfo))
        {
            return PaymentTools.getPhoneInfoByType(activity.that, 4);
        }
        else if ("NETWORK_COUNTRY".equals(callSysInfo))
        {
            return PaymentTools.getPhoneInfoByType(activity.that, 3);
        }
        else if ("NETWORK_OPERATOR".equals(callSysInfo))
        {
            return PaymentTools.getPhoneInfoByType(activity.that, 5);
        }
        return "";
    }

    @JavascriptInterface
    @Override
    public void setChannelInfoToSDK(String arg0, String arg1, String arg2)
    {

    }

    @JavascriptInterface
    @Override
    public void reInit(String params)
    {
        Logger.i("WebviewActivity", "javaScript reInit start.");
        // Reports a reinit event with the same D1, C5 and D3 fields as the cancel and
        // resume-dialog events, then PaymentImpl restarts with the page's params and this
        // activity.
        HashMap reInitParams = new HashMap();
        reInitParams.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(), PaymentImpl
                .getInstance().getProviderId()));
        reInitParams.put("C5", PaymentTools.getOrCreateUuid(activity.that, "pay"));
        reInitParams.put("D3", PaymentTools.getUserInfoSummary(activity.that));
        StatEventReport.reportEvent("e_reinit", null, reInitParams);
        PaymentImpl.getInstance().reInit(activity.that, params, activity);
    }

    @JavascriptInterface
    @Override
    public String getAuthToken()
    {
        Logger.i("WebviewActivity", "javaScript getAuthToken start.");
        return PaymentImpl.getInstance().getAuthToken();
    }

    @JavascriptInterface
    @Override
    public void listenOtpSMS()
    {
        Logger.i("WebviewActivity", "javaScript listenOtpSMS start.");
        activity.registerSmsObserver();
    }

    @JavascriptInterface
    @Override
    public void listenOtpSMS(String otpSmsRule)
    {
        Logger.i("WebviewActivity", "javaScript listenOtpSMS start overload.");
        // The rules are parsed before the observer is registered, so they are in place when it
        // starts.
        activity.parseOtpRules(otpSmsRule);
        activity.registerSmsObserver();
    }

    @JavascriptInterface
    @Override
    public void printLog(String tag, String logLevel, String log)
    {
        // Everything is logged at debug level with the page tag prefixed; logLevel does not change
        // the level.
        Logger.d("WebviewActivity", tag + "|" + log);
    }

    @JavascriptInterface
    @Override
    public void setUidCache(String uid)
    {
        Logger.i("WebviewActivity", "javaScript setUidCache start.");
        PaymentImpl.getStatLogic().setParam("UID", uid);
    }

    @JavascriptInterface
    @Override
    public void inputOnFocus(final String inputId, final int inputType, String otpValue)
    {
        Logger.d("WebviewActivity", "inputOnFocus id = " + inputId);
        Logger.d("WebviewActivity", "inputOnFocus type = " + inputType);
        // Type and id are stored on the activity before posting, because InputFocusTask reads
        // focusedInputType when it runs on the UI thread.
        activity.focusedInputType = inputType;
        activity.focusedInputId = inputId;
        activity.runOnUiThread(new InputFocusTask(this, otpValue));
    }

    @JavascriptInterface
    @Override
    public void inputOnFocus(final String inputId, final int inputType, String otpValue, int rawInputType)
    {
        Logger.i("WebviewActivity", "javascript inputOnFocus start.");
        Logger.d("WebviewActivity", "inputOnFocus id = " + inputId);
        Logger.d("WebviewActivity", "inputOnFocus type = " + inputType);
        Logger.d("WebviewActivity", "inputOnFocus rawType = " + rawInputType);
        // Same order as the three-argument form; rawInputType travels in the task, not on the
        // activity.
        activity.focusedInputType = inputType;
        activity.focusedInputId = inputId;
        activity.runOnUiThread(new InputFocusRawTypeTask(this, rawInputType, otpValue));
    }

    @JavascriptInterface
    @Override
    public void showOrHidePayView(String visibilityFlag)
    {
        Logger.d("WebviewActivity", "showOrHidePayView | visiblityFlag = " + visibilityFlag);
        // ToggleLoadingTask reads the flag on the UI thread.
        activity.that.runOnUiThread(new ToggleLoadingTask(this, visibilityFlag));
    }

    @JavascriptInterface
    @Override
    public void notifyPayResult(String jsonPayResult)
    {
        Logger.i("WebviewActivity", "javaScript notifyPayResult start.");
        // Without a registered result callback the result is dropped, statistics included.
        // Otherwise the statistics are parsed from the result before it is forwarded unchanged.
        if (WebviewActivity.ndCommCallback != null)
        {
            EncodeLog.log("WebviewActivity", "notifyPayResult jsonPayResult = " + jsonPayResult, EncodeType.JSON);
            activity.statResultParse(jsonPayResult);
            WebviewActivity.ndCommCallback.operationSuccess(jsonPayResult);
        }
    }

    @JavascriptInterface
    @Override
    public void updateAreaUrl(String url)
    {
        SettingsStore.setAddress(activity.that, url);
    }

    @JavascriptInterface
    @Override
    public void onStatEvent(String eventId, String eventName, String jsonValue)
    {
        Logger.i("WebviewActivity", "javaScript onStatEvent start.");
        // Dimensions come from the page's JSON, and C2 (plus C3 for init-pay results) is added as
        // milliseconds since an earlier recorded event. Example: b_inipay recorded at 2000 and
        // b_inipay_ok arriving at 2600 gives C2 "600"; C3 is measured from the pay start time.
        Map<String, String> dimensions = JSONUtil.jsonStr2Map(jsonValue);
        // An empty eventId skips the timing fields but is still passed to reportEvent.
        if (!StringUtil.isEmpty(eventId))
        {
            if ("b_inipay_ok".equals(eventId) || "b_inipay_fail".equals(eventId))
            {
                dimensions.put("C2", String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes
                        .get("b_inipay")));
                dimensions.put("C3", String.valueOf(System.currentTimeMillis()
                        - PaymentImpl.getInstance().getPayStartTime()));
            }
            else if ("e_confirm".equals(eventId))
            {
                dimensions.put("C2", String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes
                        .get("b_inipay_ok")));
            }
            else if ("b_init_resultpg_ok".equals(eventId) || "b_init_resultpg_fail".equals(eventId))
            {
                dimensions.put("C2", String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes
                        .get("b_init_resultpg")));
            }
        }
        StatEventReport.reportEvent(eventId, eventName, dimensions);
    }

    @JavascriptInterface
    @Override
    public void sendSMS(String sendContent, String sendPhoneNumber, String smsFlag)
    {
        Logger.i("WebviewActivity", "javascript sendSMS start.");
        MsgNode smsInfo = new MsgNode();
        smsInfo.content = sendContent;
        smsInfo.receiver = sendPhoneNumber;
        // smsFlag "1" marks a fallback send, and the same flag makes SendSmsCallback pass the
        // result to the page. The message is sent in the background, so this method returns before
        // the result arrives.
        boolean isFallBack = false;
        if ("1".equals(smsFlag))
            isFallBack = true;
        SendSmsCallback statusCallback = new SendSmsCallback(this, smsFlag);
        SmsHelp.getInstance().sendMsgInBackground(smsInfo, activity.that, statusCallback, false, isFallBack);
    }


    @JavascriptInterface
    @Override
    public void invokeThirdSdk(int apiType, String providerId, String sdkInfo)
    {
        Logger.i("WebviewActivity", "javaScript invokeThirdSdk start.");
        Logger.d("WebviewActivity", "apiType = " + apiType + "; providerId = " + providerId);
        // The request is kept on the activity for the uiHandler to read. Message 1 is sent only
        // when a third-party SDK is available and apiType is 1; every other case sends 0.
        activity.thirdSdkApiType = apiType;
        activity.thirdSdkProviderId = providerId;
        activity.thirdSdkInfo = sdkInfo;
        if (PaymentTools.isThirdSdkAvailable(activity.that) && 1 == activity.thirdSdkApiType)
            activity.uiHandler.sendEmptyMessage(1);
        else
            activity.uiHandler.sendEmptyMessage(0);
    }

    @JavascriptInterface
    @Override
    public void notifyPageOnload()
    {
        Logger.i("WebviewActivity", "javaScript notifyPageOnload.");
        // Marks the page as loaded. If the activity's status is initPayResult, the third-party SDK
        // result stored in PaymentImpl is passed on now.
        activity.isLoadOver = true;
        if (!StringUtil.isEmpty(activity.payUiStatus) && "initPayResult".equals(activity.payUiStatus))
            activity.notifyThirdSdkResult(PaymentImpl.getInstance().getThirdSdkApiType(), PaymentImpl.getInstance()
                    .getThirdSdkProviderId(), PaymentImpl.getInstance().getThirdSdkResult());
    }

    @JavascriptInterface
    @Override
    public void showConfirmDlgOnResume(String info)
    {
        Logger.i("WebviewActivity", "javaScript showConfirmDlgOnResume start.");
        // The info is parsed into activity.confirmDialogInfo before the dialog opens, because
        // ConfirmDialogCallback later runs its confirm or cancel JavaScript from that object.
        activity.isInitialized = true;
        activity.parseConfirmResp(info);
        DialogHelper.showCustomDialog(activity.confirmDialogInfo, activity.dynamicContext, activity.that, new ConfirmDialogCallback(this));
        // With the toggle on, the web layout is hidden while the dialog is open;
        // ConfirmDialogCallback shows it again on either answer.
        if (PaymentTools.isWebLayoutToggleEnabled())
            activity.runOnUiThread(new HideLoadingTask(this));
    }

}
