/*
 * Hosts a payment web page in a WebView for an activity driven through a proxy: lifecycle calls
 * come from the host activity held in `that`, and layouts are inflated through dynamicContext.
 * onCreate inflates the layout for the current orientation, binds views and listeners, then loads
 * the page, moving the URL query into hw-epay- request headers. The page calls native code through
 * two JavaScript interfaces, and native code answers with javascript: URLs whose arguments pass
 * through escapeJsString. Incoming SMS can be watched, matched against OTP rules and pushed to the
 * page after a delay, while payment outcomes are timed and reported as statistics events.
 */
package com.huawei.digital.payment.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.R;
import com.huawei.digital.payment.callback.ResultCallback;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.dialog.CustomProgressDialog;
import com.huawei.digital.payment.dialog.DialogHelper;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.model2.PayConfigModel;
import com.huawei.digital.payment.model2.ResultInfo;
import com.huawei.digital.payment.stats.StatEventReport;
import com.huawei.digital.payment.xmladapter.HostConfig;
import com.sdk.payment.TestHelper;
import com.sdk.payment.framework.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the page host and a ResultCallback whose onResult reaches the page through
 * notifyReInitResult. Several members are static, so one instance's webView, isActive flag and
 * ndCommCallback are visible to static helpers and to later instances.
 */
public class WebviewActivity extends BaseWebViewActivity implements ResultCallback {
    /**
     * Preference key holding the smsDate and otp of the last notified code, joined by SEPARATOR;
     * it outlives this activity, so the same SMS is not pushed twice.
     */
    private static final String LAST_OTP_VALUE_KEY = "last_get_top_value";

    /**
     * Milliseconds delayNotifyGetOtpSuccess waits before handing an OTP to the page; a newer OTP
     * inside this window replaces the pending one.
     */
    private static final int delayMillis = 3000;

    private static final String SEPARATOR = "|";

    protected static final String TAG = "WebviewActivity";

    /**
     * Set in onCreate and cleared in onDestroy; onInitThirdSdkResult checks it before touching the
     * static webView.
     */
    private static boolean isActive = false;

    /**
     * Created in onCreate on the UI thread, so delayed OTP tasks run there; a call to
     * delayNotifyGetOtpSuccess before onCreate would find it null.
     */
    private Handler delayHandler;

    /**
     * The one pending OTP notification, kept so a newer OTP can cancel it before it runs.
     */
    private DelayNotifyOtpTask delayedNotifyTask;

    private WebSettings webSettings;

    /**
     * Static, so a callback given to setNdCommCallback outlives any single activity; finish calls
     * operationCancel on it and onDestroy then calls operationUnLock.
     */
    static NdCommCallback ndCommCallback;

    EditText otpInput;

    private ImageView closeButton;

    protected CustomProgressDialog loadingDialog;

    /**
     * Replaced on each parseOtpRules call that gets valid JSON; holds the sender read from the
     * rules.
     */
    private ResultInfo otpRules = null;

    String payUiStatus;

    RelativeLayout webAllLayout;

    RelativeLayout errorLayout;

    private String tempPayUrl;

    PayConfigModel confirmDialogInfo;

    /**
     * Regex rules for extractOtp, kept URL-encoded; parseOtpRules only appends, so entries from
     * earlier calls remain.
     */
    List<String> otpRuleList = new ArrayList<>();

    protected Timer refreshTimer;

    String thirdSdkInfo;

    int status;

    String thirdSdkProviderId;

    protected String resultString;

    protected boolean isError = false;

    protected boolean isBack = false;

    protected boolean isInitialized = false;

    /**
     * Read by onKeyDown: while false, a back press closes the screen instead of going to the page.
     */
    public boolean isLoadOver = false;

    private ContentObserver smsObserver = null;

    /**
     * Exposed to page scripts as window.PaymentInterface by loadWebView; the bridge below is
     * exposed as TestHelperInterface.
     */
    private WebViewCallbackInterface paymentInterface = new WebviewJsBridge(this);

    TestHelperInterface testHelperInterface = new JsCallbackBridge(this);

    Handler uiHandler = new MainHandlerCallback(this);

    protected int thirdSdkApiType;

    /**
     * Static so static methods such as onInitThirdSdkResult can reach it; initView reassigns it
     * each time a layout is inflated, so it points at the newest view.
     */
    protected static FastWebView webView;

    static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Tries each rule in order and returns the trimmed first group of the first rule matching the
     * whole content, or "" when the list is null, empty or nothing matches. matches() anchors both
     * ends, so a rule must cover the entire SMS: a rule decoding to .*code (\d+).* yields 123456
     * from "Your code 123456 expires", while (\d+) alone yields nothing.
     */
    String extractOtp(final String content, List<String> ruleList) {
        String retOtp = "";

        if (null == ruleList || 0 == ruleList.size()) {
            return retOtp;
        }

        //获取匹配的码
        for (int i = 0; i < ruleList.size(); i++) {
            try {
                // Rules are decoded before compiling. A bad pattern, a rule without group 1, or a
                // group that did not take part (null, so trim throws) is caught below and the loop
                // moves on to the next rule.
                Pattern p = Pattern.compile(URLDecoder.decode(ruleList.get(i)));
                Matcher m = p.matcher(content);
                if (m.matches()) {
                    retOtp = m.group(1).trim();
                    break;
                }
            } catch (Exception e) {
                Logger.e(TAG, "Pattern.compile([0-9]+) Exception! ", e);
            }
        }
        return retOtp;
    }

    /**
     * 延时通知
     */
    final void delayNotifyGetOtpSuccess(String smsDate, String otp) {
        // Pushes an OTP to the page after delayMillis unless the same smsDate|otp pair was already
        // recorded. The pair is written to preferences before the task is posted, and onDestroy
        // removes pending tasks, so an OTP whose delay is cut short by onDestroy still counts as
        // sent.
        String lastOtpValue = SettingsStore.getPref(that, LAST_OTP_VALUE_KEY);
        String currentOtpValue = smsDate + SEPARATOR + otp;
        // A second call for one SMS, such as the observer firing again for the same message,
        // builds the same key and is dropped here.
        if (!TextUtils.isEmpty(lastOtpValue) && lastOtpValue.equals(currentOtpValue)) {
            Logger.w(TAG, "delayNotifyGetOtpSuccess otp repeat");
        } else {
            SettingsStore.setPref(that, LAST_OTP_VALUE_KEY, smsDate + SEPARATOR + otp);

            // Only the newest OTP is delivered: a task still waiting is removed before the new one
            // is queued.
            if (delayedNotifyTask != null) {
                delayHandler.removeCallbacks(delayedNotifyTask);
            }

            delayedNotifyTask = new DelayNotifyOtpTask(webView, otp);
            delayHandler.postDelayed(delayedNotifyTask, delayMillis);
        }
    }

    /**
     * 组织响应结果
     *
     * @param resultCodeReceived 返回码
     * @return 返回JSON字符串
     */
    String packThirdSdkResult(String resultCodeReceived) {
        // Builds {"resultCode": value, "extraInfo": ""}; org.json drops a key put with a null
        // value, so a null code yields only {"extraInfo":""}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("resultCode", resultCodeReceived);
            obj.put("extraInfo", "");
        } catch (JSONException e) {
            Logger.e(TAG, "packThirdSdkResult  JSONException", e);
        }
        return obj.toString();
    }

    /**
     * null leaves everything unchanged; an empty string falls back to the rules last cached in
     * SettingsStore, and any other text replaces that cache before parsing, so a later "" reuses
     * the newest copy. The JSON carries an optional sender, saved with setSmsSender, and
     * rules.rule, whose entries are appended to otpRuleList.
     */
    final void parseOtpRules(String result) {
        if (null == result) {
            return;
        }
        if ("".equals(result)) {
            result = SettingsStore.getOtpRules(that);
        } else {
            SettingsStore.setOtpRules(that, result);
        }

        try {
            JSONObject respV = new JSONObject(result);
            otpRules = new ResultInfo();
            if (respV.has("sender")) {
                otpRules.sender = respV.getString("sender");
                SettingsStore.setSmsSender(that, otpRules.sender);
            }

            if (respV.has("rules")) {
                // getString followed by a fresh parse accepts rules and rule both as nested JSON
                // values and as JSON text inside a string, since getString turns a nested value
                // back into its text.
                JSONObject rules = new JSONObject(respV.getString("rules"));
                if (rules.has("rule")) {
                    JSONArray ruleJsonArray = new JSONArray(rules.getString("rule"));
                    for (int i = 0; i < ruleJsonArray.length(); i++) {
                        otpRuleList.add(ruleJsonArray.getString(i));
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "parseOtpRules JSONException!", e);
        }
    }

    /**
     * Reports the outcome returned by the page as a statistics event, with C2 the milliseconds
     * since the first positive start time, checked in the order e_confirm, 3rdsdk_confirm,
     * b_inipay_ok, 3rdsdk_show. For example, with e_confirm at 0 and 3rdsdk_confirm set, C2 is
     * measured from 3rdsdk_confirm; with none set, bst stays 0 and C2 is the raw current time.
     */
    final void statResultParse(String result) {
        try {
            Logger.d(TAG, "statResultParse start|result=" + result);
            if (null == result) {
                return;
            }
            JSONObject feRespParams = new JSONObject(result);
            long bst = 0;
            if (StatEventReport.eventTimes.containsKey("e_confirm")
                    && StatEventReport.eventTimes.get("e_confirm") > 0) {
                bst = StatEventReport.eventTimes.get("e_confirm");
            } else if (StatEventReport.eventTimes.containsKey("3rdsdk_confirm")
                    && StatEventReport.eventTimes.get("3rdsdk_confirm") > 0) {
                bst = StatEventReport.eventTimes.get("3rdsdk_confirm");
            } else if (StatEventReport.eventTimes.containsKey("b_inipay_ok")
                    && StatEventReport.eventTimes.get("b_inipay_ok") > 0) {
                bst = StatEventReport.eventTimes.get("b_inipay_ok");
            } else if (StatEventReport.eventTimes.containsKey("3rdsdk_show")
                    && StatEventReport.eventTimes.get("3rdsdk_show") > 0) {
                bst = StatEventReport.eventTimes.get("3rdsdk_show");
            }

            // A result with no resultCode reports nothing. 000000 goes to a_unipay_ok, 000302 (the
            // code createPaymentBackResp builds) to a_unipay_cancel, and every other code to
            // a_unipay_fail with C4 set to code,message.
            if (feRespParams.has("resultCode")) {
                if ("000000".equals(feRespParams.getString("resultCode"))) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("D1",
                            PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                                    PaymentImpl.getInstance().getProviderId()));
                    params.put("C5",
                            PaymentTools.getOrCreateUuid(that, "pay"));
                    params.put("C2",
                            String.valueOf(System.currentTimeMillis() - bst));
                    params.put("D3",
                            PaymentTools.getUserInfoSummary(that));
                    StatEventReport.reportEvent("a_unipay_ok", null, params);
                } else if ("000302".equals(feRespParams.getString("resultCode"))) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("D1",
                            PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                                    PaymentImpl.getInstance().getProviderId()));
                    params.put("C2",
                            String.valueOf(System.currentTimeMillis() - bst));
                    params.put("C5",
                            PaymentTools.getOrCreateUuid(that, "pay"));
                    params.put("D3",
                            PaymentTools.getUserInfoSummary(that));
                    StatEventReport.reportEvent("a_unipay_cancel", null, params);
                } else if (!"000300".equals(feRespParams.getString("resultCode"))) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("D1",
                            PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                                    PaymentImpl.getInstance().getProviderId()));
                    params.put("C2",
                            String.valueOf(System.currentTimeMillis() - bst));
                    params.put("C5",
                            PaymentTools.getOrCreateUuid(that, "pay"));
                    params.put("C4",
                            feRespParams.getString("resultCode") + ","
                                    + feRespParams.getString("resultMsg"));
                    params.put("D3",
                            PaymentTools.getUserInfoSummary(that));
                    StatEventReport.reportEvent("a_unipay_fail", null, params);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("D1",
                            PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                                    PaymentImpl.getInstance().getProviderId()));
                    params.put("C2",
                            String.valueOf(System.currentTimeMillis() - bst));
                    params.put("C5",
                            PaymentTools.getOrCreateUuid(that, "pay"));
                    params.put("C4",
                            feRespParams.getString("resultCode") + ","
                                    + feRespParams.getString("resultMsg"));
                    params.put("D3",
                            PaymentTools.getUserInfoSummary(that));
                    StatEventReport.reportEvent("a_unipay_fail", null, params);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "statResultParse Exception!", e);
        }
    }

    /**
     * Rebuilds confirmDialogInfo from the page's JSON, copying only keys that are present; names
     * such as cfmCallbck are read exactly as spelled. If result is not valid JSON the constructor
     * throws before the assignment, so the previous confirmDialogInfo stays.
     */
    final void parseConfirmResp(String result) {
        Logger.d(TAG, "parseConfirmResp result = " + result);
        if (null == result) {
            return;
        }
        try {
            JSONObject respV = new JSONObject(result);
            confirmDialogInfo = new PayConfigModel();
            if (respV.has("title")) {
                confirmDialogInfo.setTitle(respV.getString("title"));
            }
            if (respV.has("content")) {
                confirmDialogInfo.setContent(respV.getString("content"));
            }
            if (respV.has("cfmCallbck")) {
                confirmDialogInfo.setConfirmCallback(respV.getString("cfmCallbck"));
            }
            if (respV.has("cfmBtn")) {
                confirmDialogInfo.setConfirmButtonText(respV.getString("cfmBtn"));
            }
            if (respV.has("cnclCallback")) {
                confirmDialogInfo.setCancelCallback(respV.getString("cnclCallback"));
            }
            if (respV.has("cnclBtn")) {
                confirmDialogInfo.setCancelButtonText(respV.getString("cnclBtn"));
            }
        } catch (JSONException e) {
            Logger.e(TAG, "parseConfirmResp JSONException!", e);
        }
    }

    static Map<String, String> parseUrlParams(String url) {
        Map<String, String> paramMap = new HashMap<>();
        if (!StringUtil.isEmpty(url)) {
            try {
                URL urlRaw = new URL(url);
                String query = urlRaw.getQuery();
                String[] paramArray = query == null ? null : query.split("&");
                if ((null == paramArray) || (0 == paramArray.length)) {
                    return paramMap;
                }

                for (int i = 0; i < paramArray.length; i++) {
                    String param = paramArray[i];
                    int indexOfEq = param.indexOf("=");
                    if (indexOfEq > 0) {
                        String paramName = param.substring(0, param.indexOf("="));
                        String paramValue = param.substring(param.indexOf("=") + 1);
                        if (!StringUtil.isEmpty(paramName)) {
                            String userDefineParName = "hw-epay-" + paramName;
                            paramMap.put(userDefineParName, paramValue);
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Logger.e(TAG, "new URL MalformedURLException!", e);
            }
        }
        return paramMap;
    }

    /**
     * Called from onDestroy; hides the keyboard only on API levels above 18.
     */
    private void forceHideKeyboard() {
        Logger.d(TAG, "forceHideKeyboard");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logger.d(TAG, "forceHideKeyboard | VERSION > 18");
            hideSoftInput();
        }
    }

    /**
     * Uses the proxy's content resolver, the same one registerSmsObserver registered with.
     */
    private void unregisterSmsObserver() {
        if (smsObserver != null) {
            Logger.d(TAG, "unregisterContentObserver");
            that.getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    /**
     * Builds {"resultCode":"000302"}, the code statResultParse reports as a_unipay_cancel.
     */
    final String createPaymentBackResp() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("resultCode", "000302");
        } catch (JSONException e) {
            Logger.e(TAG, "createPaymentBackResp JSONException!", e);
        }

        return jsonObj.toString();
    }

    final void registerSmsObserver() {
        if (smsObserver == null) {
            Logger.d(TAG, "null == observer ");
            smsObserver = new SmsObserver(this, new Handler());
            that.getContentResolver()
                    .registerContentObserver(Uri.parse("content://sms/"), true,
                            smsObserver);
        }
    }

    /**
     * Reports a_unipay_cancel without a page result, using the same start-time order as
     * statResultParse for C2 and leaving out C4.
     */
    final void statCancelEvent() {
        Logger.d(TAG, "statCancelEvent start");
        long bst = 0;

        if (StatEventReport.eventTimes.containsKey("e_confirm")
                && StatEventReport.eventTimes.get("e_confirm") > 0) {
            bst = StatEventReport.eventTimes.get("e_confirm");
        } else if (StatEventReport.eventTimes.containsKey("3rdsdk_confirm")
                && StatEventReport.eventTimes.get("3rdsdk_confirm") > 0) {
            bst = StatEventReport.eventTimes.get("3rdsdk_confirm");
        } else if (StatEventReport.eventTimes.containsKey("b_inipay_ok")
                && StatEventReport.eventTimes.get("b_inipay_ok") > 0) {
            bst = StatEventReport.eventTimes.get("b_inipay_ok");
        } else if (StatEventReport.eventTimes.containsKey("3rdsdk_show")
                && StatEventReport.eventTimes.get("3rdsdk_show") > 0) {
            bst = StatEventReport.eventTimes.get("3rdsdk_show");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("D1",
                PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                        PaymentImpl.getInstance().getProviderId()));
        params.put("C2", String.valueOf(System.currentTimeMillis() - bst));
        params.put("C5", PaymentTools.getOrCreateUuid(that, "pay"));
        params.put("D3", PaymentTools.getUserInfoSummary(that));
        StatEventReport.reportEvent("a_unipay_cancel", null, params);
        Logger.d(TAG, "statCancelEvent end");
    }

    /**
     * Static entry that passes a third-party SDK init result to the page as onThirdSdkResult with
     * api type '1'. It does nothing unless an instance is between onCreate and onDestroy, since
     * the static webView stays set after destruction.
     */
    public static void onInitThirdSdkResult(String providerId, String resultJson) {
        Logger.i(TAG, "javascript: onInitThirdSdkResult start.");
        if (isActive) {
            webView.loadUrl("javascript: onThirdSdkResult('1','"
                    + escapeJsString(providerId) + "','" + escapeJsString(resultJson) + "')");
        }
    }

    /**
     * Stored statically and shared with every later instance until replaced.
     */
    public static void setNdCommCallback(NdCommCallback callback) {
        ndCommCallback = callback;
    }

    /**
     * apiType is an int and goes in unescaped; providerId and resultJson pass through
     * escapeJsString.
     */
    protected void notifyThirdSdkResult(int apiType, String providerId, String resultJson) {
        Logger.i(TAG, "javascript: onThirdSdkResult start.");
        webView.loadUrl("javascript: onThirdSdkResult('" + apiType + "','"
                + escapeJsString(providerId) + "','" + escapeJsString(resultJson) + "')");
    }

    /**
     * Creates and shows a new dialog only when none is showing, so repeated calls during one load
     * leave a single dialog. The view is inflated with dynamicContext while the window belongs to
     * the activity argument; cancelling runs CancelFinishListener, and closeLoadingProgressDialog
     * is the matching close.
     */
    protected synchronized void showLoadingProgressDialog(Activity activity,
                                                          boolean isMustLoadUrl) {
        if (null == loadingDialog || !loadingDialog.isShowing()) {
            LayoutInflater inflater = LayoutInflater.from(dynamicContext);
            View v = inflater.inflate(R.layout.loading_progress_dialog, null);

            loadingDialog = new CustomProgressDialog(activity, true, v);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new CancelFinishListener(this, activity));
            loadingDialog.show();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    protected void loadWebView(String url) {
        Logger.d(TAG, "loadWebView url=" + url);
        webSettings = webView.getSettings();

        webView.requestFocus(View.FOCUS_DOWN);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        // Stops the WebView from offering to store form passwords.
        webSettings.setSavePassword(false);
        Logger.d(TAG, "getUseWideViewPort = " + webSettings.getUseWideViewPort());
        Logger.d(TAG, "getLoadWithOverviewMode = " + webSettings.getLoadWithOverviewMode());

        int screenDensity = that.getResources().getDisplayMetrics().densityDpi;
        Logger.d(TAG, "screenDensity = " + screenDensity);
        ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = ZoomDensity.FAR;
                    break;
            case DisplayMetrics.DENSITY_XHIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
            default:
                break;
        }
        // the density-based value is computed but the default zoom stays MEDIUM
        webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
        Logger.d(TAG, "webSettings.getDefaultZoom = " + webSettings.getDefaultZoom());

        webSettings.setJavaScriptEnabled(true);
        // Render priority only has an effect up to API 17; later levels ignore it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setRenderPriority(RenderPriority.HIGH);
        }

        Logger.d(TAG, "webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)");
        Logger.d(TAG, "webSettings.setAppCacheEnabled(true)");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setNeedInitialFocus(false);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.addJavascriptInterface(paymentInterface, "PaymentInterface");
        webView.addJavascriptInterface(testHelperInterface, "TestHelperInterface");

        Map<String, String> header = parseUrlParams(url);

        Logger.d(TAG, "mWebView.loadUrl url=" + url);
        int queryStart = url.indexOf("?");
        // queryStart is negative when there is no ?, and the url is loaded unchanged.
        webView.loadUrl(queryStart < 0 ? url : url.substring(0, queryStart), header);
        Logger.d(TAG, "mWebView.loadUrl url2=" + url);
    }

    /**
     * Tells the page an input lost focus; viewId and value are escaped, and inputType is an int
     * placed in quotes.
     */
    protected void notifyInputOnBlur(String viewId, int inputType, String value) {
        webView.loadUrl("javascript: inputOnBlur('" + escapeJsString(viewId) + "', '" + inputType
                + "', '" + escapeJsString(value) + "')");
    }

    protected void notifySendSmsResult(String dynamicCode, String sentFlag) {
        Logger.i(TAG, "javascript: notifySendSmsResult start.");
        webView.loadUrl(
                "javascript: notifySendSmsResult('" + escapeJsString(dynamicCode) + "', '"
                        + escapeJsString(sentFlag) + "')");
    }

    /**
     * Uses the token of the proxy window's decor view, so it works whichever view holds focus.
     */
    protected void hideSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(that.getWindow().getDecorView().getWindowToken(), 0);
    }

    protected void notifyGetOtpSuccess(String otp) {
        Logger.i(TAG, "javascript: notifyGetOtpSuccess start.");
        // The otp is escaped, so any characters taken from an SMS stay inside the JavaScript
        // literal.
        webView.loadUrl("javascript: notifyGetOtpSuccess('" + escapeJsString(otp) + "')");
    }

    /**
     * Asks for the keyboard on otpInput, which initView must already have bound.
     */
    protected void showSoftInput() {
        InputMethodManager imm =
                (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(otpInput, 0);
    }

    void showInputLayout() {
        otpInput.setVisibility(View.VISIBLE);
    }

    /**
     * runOnUiThread runs the task at once on the UI thread and posts it otherwise, so onResult can
     * be called from any thread.
     */
    protected void notifyReInitResult(String result) {
        Logger.i(TAG, "javascript: notifyReInitResult start.");
        runOnUiThread(new NotifyReInitTask(this, result));
    }

    /**
     * Relies on initView having set closeButton and webView; both callers run initView first. Each
     * call installs new listeners and clients, replacing those from an earlier layout.
     */
    protected void setListeners() {
        closeButton.setOnClickListener(new CloseClickListener(this));
        webView.setOnLongClickListener(new LongClickListener(this));
        webView.setWebChromeClient(new ChromeClient(this));
        webView.setWebViewClient(new ViewClient(this));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Binds the views of the layout last set by init or onConfigurationChanged, so a content view
     * must exist first. It marks the payment open and disables cached resources, both undone in
     * onDestroy, and shows the loading dialog that stays until closeLoadingProgressDialog.
     */
    protected void initView() {
        Logger.i(TAG, "initView start.");
        PaymentImpl.getInstance().setUnipayOpen(true);
        PaymentImpl.getInstance().setCachedResEnabled(false);

        webView = (FastWebView) findViewById(R.id.loginwebview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webAllLayout = (RelativeLayout) findViewById(R.id.web_all);
        // The page area starts hidden while the loading dialog is shown.
        webAllLayout.setVisibility(View.INVISIBLE);

        errorLayout = (RelativeLayout) findViewById(R.id.rl_error);

        closeButton = (ImageView) findViewById(R.id.iv_close);

        otpInput = (EditText) findViewById(R.id.input);
        otpInput.addTextChangedListener(new InputTextWatcher(this));
        showLoadingProgressDialog(that, true);
    }

    /**
     * Synchronized with showLoadingProgressDialog so a show and a close cannot interleave on the
     * same field. Clearing the field after dismissing lets the next show create a fresh dialog.
     */
    protected synchronized void closeLoadingProgressDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            Logger.d(TAG, "closeLoadingProgressDialog");
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                Logger.e(TAG, "closeLoadingProgressDialog Exception! ", e);
            }
        }
    }

    /**
     * Runs on the Timer's thread: it hands RefreshRunnable to the UI thread, then cancels
     * refreshTimer so no later run follows, and purge drops the cancelled tasks from the timer's
     * queue.
     */
    protected class CancelTimerTask extends TimerTask {
        final WebviewActivity activity = WebviewActivity.this;

        @Override
        public void run() {
            runOnUiThread(new RefreshRunnable(this));
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
            }
        }
    }

    /**
     * Clears tempPayUrl, blanks the page with about:blank, then tells ndCommCallback the operation
     * was cancelled. onDestroy calls it before operationUnLock, so each destroy also signals a
     * cancel when a callback is set.
     */
    @Override
    public void finish() {
        Logger.d(TAG, "finish");
        this.tempPayUrl = "";
        try {
            if (null != webView) {
                webView.loadUrl("about:blank");
            }
        } catch (Exception e) {
            Logger.e(TAG, "unregisterReceiver exception", e);
        }

        if (null != ndCommCallback) {
            ndCommCallback.operationCancel();
        }
    }

    /**
     * Goes through runOnUiThread so it can be called from any thread.
     */
    protected void backToSdk() {
        Logger.d(TAG, "backToSdk");
        runOnUiThread(new FinishRunnable(this));
    }

    @Override
    public FastWebView getFastWebView() {
        return webView;
    }

    /**
     * Sets the content view for the proxy's current orientation, choosing the hw_wallet layout
     * when PaymentTools.isHwWallet() is true. An orientation that is neither landscape nor
     * portrait sets no view.
     */
    public void init() {
        Logger.d(TAG, "init");
        if (that.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            if (PaymentTools.isHwWallet()) {
                super.setContentView(
                        LayoutInflater.from(dynamicContext).inflate(R.layout.pay_webview_hw_wallet_land,
                                null));
            } else {
                super.setContentView(
                        LayoutInflater.from(dynamicContext).inflate(R.layout.pay_webview_land, null));
            }
        } else if (that.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            if (PaymentTools.isHwWallet()) {
                super.setContentView(
                        LayoutInflater.from(dynamicContext).inflate(R.layout.pay_webview_hw_wallet, null));
            } else {
                super.setContentView(
                        LayoutInflater.from(dynamicContext).inflate(R.layout.pay_webview, null));
            }
        }
    }

    /**
     * Rebuilds the screen only when the orientation really changed and the activity is in front,
     * since onPause and onStop set isBack. The rebuild inflates the new layout, binds views and
     * listeners again, shows the loading dialog and reloads the page from the start; mOrientation
     * is updated last, so a repeat event with the same orientation does nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d(TAG, "newConfig orientation = " + newConfig.orientation);
        Logger.d(TAG, "isBack = " + isBack);
        if (!isBack) {
            Logger.d(TAG, "mOrientation = " + mOrientation);
            if (mOrientation != newConfig.orientation) {

                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    super.setContentView(
                            LayoutInflater
                                    .from(dynamicContext)
                                    .inflate(PaymentTools.isHwWallet() ? R.layout.pay_webview_hw_wallet_land
                                            : R.layout.pay_webview_land, null)
                    );
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    super.setContentView(
                            LayoutInflater
                                    .from(dynamicContext)
                                    .inflate(PaymentTools.isHwWallet() ? R.layout.pay_webview_hw_wallet
                                            : R.layout.pay_webview, null)
                    );
                }

                initView();
                setListeners();
                // tempPayUrl, when set, takes precedence over pageUrl.
                if (tempPayUrl == null || tempPayUrl.equals("")) {
                    Logger.d(TAG, "tempPayUrl==nul");
                    loadWebView(pageUrl);
                } else {
                    loadWebView(tempPayUrl);
                }
                mOrientation = newConfig.orientation;
            }
        }
    }

    /**
     * Expects savedInstanceState to hold a bundle under extra.bundle with url and payUiStatus, and
     * setProxy and setDynamicContext to have run, since init uses both. Order matters: init sets
     * the content view initView searches, setListeners needs the views initView found, and
     * isActive and delayHandler are set only after loading starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "WebviewActivity onCreate.");

        init();
        Bundle bundle = savedInstanceState.getBundle("extra.bundle");
        pageUrl = bundle.getString("url");
        Logger.d(TAG, "url=" + pageUrl);
        payUiStatus = bundle.getString("payUiStatus");
        initView();
        setListeners();
        if (PaymentTools.isBlank(tempPayUrl)) {
            Logger.d(TAG, "tempPayUrl==null.");
            loadWebView(pageUrl);
        } else {
            Logger.d(TAG, "tempPayUrl = " + tempPayUrl);
            loadWebView(tempPayUrl);
        }

        isActive = true;
        delayHandler = new Handler();

        // Registers the webView with TestHelper; onDestroy clears it again.
        TestHelper.getInstance().setActiveWebview(webView);
    }

    /**
     * Tears down what setup built: detach from TestHelper, stop static calls through isActive,
     * close the dialog, hide the keyboard, restore the PaymentImpl flags and stop the SMS
     * observer.
     */
    @Override
    protected void onDestroy() {
        TestHelper.getInstance().setActiveWebview(null);

        Logger.i(TAG, "WebviewActivity onDestroy");
        isActive = false;
        closeLoadingProgressDialog();

        forceHideKeyboard();

        PaymentImpl.getInstance().setUnipayOpen(false);
        PaymentImpl.getInstance().setCachedResEnabled(true);
        isInitialized = false;

        unregisterSmsObserver();
        // removeCallbacksAndMessages(null) removes every pending task, so no OTP reaches the page
        // after teardown.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        // the proxy forwards onDestroy, not finish: the page's own finish runs here, and with no
        // page open the pay lock is freed
        finish();
        if (null != ndCommCallback) {
            ndCommCallback.operationUnLock();
        }
    }

    /**
     * Consumes only the first ACTION_DOWN of the back key; other keys return false. Before loading
     * ends or after an error, back closes the proxy. Otherwise the page's onBackPressed decides
     * when the URL is on the configured host, on the saved address, or no address is saved; on any
     * other URL a confirm dialog asks first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        Logger.d(TAG, "onKeyDown keyCode = " + keyCode
                + ",isLoadOver = " + isLoadOver + ",isError = " + isError);
        final int action = event.getAction();
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (action == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            ret = true;
            if (!isLoadOver) {
                closeLoadingProgressDialog();
                that.finish();
            } else {
                if (isError) {
                    that.finish();
                } else {
                    final String addressInSP = SettingsStore.getAddress(that);
                    // Matching is by substring, so a URL containing the address anywhere counts.
                    if (webView.getUrl().contains(HostConfig.getAddress())
                            || StringUtil.isEmpty(addressInSP)
                            || webView.getUrl().contains(addressInSP)) {
                        webView.loadUrl("javascript: onBackPressed()");
                    } else {
                        DialogHelper.showConfirmDialog(dynamicContext,
                                that, new PaymentCallback(this));
                    }
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        // isBack keeps onConfigurationChanged from rebuilding while away; onResume clears it.
        this.isBack = true;
        Logger.i(TAG, "onPause()");
    }

    @Override
    protected void onRestart() {
        Logger.i(TAG, "onRestart()");
    }

    @Override
    public void onResult(String result) {
        notifyReInitResult(result);
    }

    /**
     * Re-enables rotation handling and tells the page it is visible again through
     * notifyPayViewResume.
     */
    @Override
    protected void onResume() {
        Logger.i(TAG, "WebviewActivity onResume.");
        this.isBack = false;
        webView.loadUrl("javascript:notifyPayViewResume()");
    }

    @Override
    protected void onStart() {
        Logger.i(TAG, "onStart()");
    }

    @Override
    protected void onStop() {
        Logger.i(TAG, "onStop()");
        this.isBack = true;
    }

    /**
     * Its resources supply every layout inflated here.
     */
    @Override
    public void setDynamicContext(Context context) {
        Logger.d(TAG, "setDynamicContext");
        dynamicContext = context;
    }

    /**
     * Must run before onCreate: `that` becomes the proxy activity, and system services,
     * preferences, content resolvers and finishing all go through it instead of this object.
     */
    @Override
    public void setProxy(Activity proxyActivity, String dexPath) {
        Logger.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
        mProxyActivity = proxyActivity;
        that = this.mProxyActivity;
        mDexPath = dexPath;
    }
}
