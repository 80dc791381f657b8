/*
 * Connects the host app's payment calls to a remote payment server and to several partner SDKs,
 * all through one shared PaymentImpl instance. init parses the caller's JSON, loads config and the
 * stats client, starts the partner SDKs, then either asks a fixed host for an area address or
 * posts initSdk/v3 straight to the stored address. The native layer answers through the public
 * on...Result and parse... methods, and onInitSuccess marks the SDK ready. Later pay, price,
 * query, cancel and log calls check that flag and initResp, then open WebviewActivity or post
 * JSON, storing the listener that the matching answer uses. operationLocked allows one pay flow at
 * a time.
 */
package com.huawei.digital.payment.impl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.R;
import com.huawei.digital.payment.auth.RefreshAuthTokenService;
import com.huawei.digital.payment.callback.ErrorCallback;
import com.huawei.digital.payment.callback.PayCallbackHandler;
import com.huawei.digital.payment.callback.PayResultHandler;
import com.huawei.digital.payment.callback.ResultCallback;
import com.huawei.digital.payment.config.ChannelConfig;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SdkConfig;
import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.dialog2.DialogConfigParser;
import com.huawei.digital.payment.download.DownloadManager;
import com.huawei.digital.payment.download.DownloadTask;
import com.huawei.digital.payment.encoding.EncodeLog;
import com.huawei.digital.payment.encoding.EncodeType;
import com.huawei.digital.payment.jni.PaymentJniUtils;
import com.huawei.digital.payment.jni.SafeJniUtils;
import com.huawei.digital.payment.model2.CancelPayModel;
import com.huawei.digital.payment.model2.CheckUpldLogModel;
import com.huawei.digital.payment.model2.CreatePayModel;
import com.huawei.digital.payment.model2.GetResRespModel;
import com.huawei.digital.payment.model2.I18nStrings;
import com.huawei.digital.payment.model2.InitRequestModel;
import com.huawei.digital.payment.model2.InitRespModel;
import com.huawei.digital.payment.model2.OrderModel;
import com.huawei.digital.payment.model2.ThirdSdkParams;
import com.huawei.digital.payment.model2.ValidatePricePointModel;
import com.huawei.digital.payment.xmladapter.HostConfig;
import com.huawei.digital.payment.partner.PartnerSdk;
import com.huawei.digital.payment.partner.factory.PartnerSdkFactory;
import com.huawei.digital.payment.stats.StatEventReport;
import com.huawei.digital.payment.ui.ForceUpgradeActivity;
import com.huawei.digital.payment.ui.UpdateRemiderActivity;
import com.huawei.digital.payment.ui.WebviewActivity;
import com.huawei.edata.api.IStatLogic;
import com.huawei.edata.api.impl.StatSDK;
import com.sdk.payment.ProxyActivity;
import com.sdk.payment.ProxyService;
import com.sdk.payment.ProxyServicePlusA;
import com.sdk.payment.framework.aes.AES;
import com.sdk.payment.framework.aes.AESKEY;
import com.sdk.payment.framework.util.SdkUtils;
import com.sdk.payment.framework.util.SharePerfUtil;
import com.sdk.payment.framework.util.StringUtil;
import com.sdk.payment.listener.OnCheckPricePointListener;
import com.sdk.payment.listener.OnInitListener;
import com.sdk.payment.listener.OnPayListener;
import com.sdk.payment.listener.OnQueryPayListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 北向SDK的适配层
 */
public class PaymentImpl {

    /**
     * Passed as the "extra.class" extra to ProxyActivity instead of targeting the screen directly,
     * so a rename of the target class must be repeated in these plain strings; the two constants
     * below work the same way.
     */
    private static final String WEBVIEW_ACTIVITY_CLASS = "com.huawei.digital.payment.ui.WebviewActivity";

    private static final String FORCE_UPGRADE_ACTIVITY_CLASS = "com.huawei.digital.payment.ui.ForceUpgradeActivity";

    private static final String UPDATE_REMINDER_ACTIVITY_CLASS = "com.huawei.digital.payment.ui.UpdateRemiderActivity";

    static final String WELCOME_ACTIVITY_CLASS = "com.huawei.digital.payment.ui.WelcomeMMActivity";

    /**
     * Name of the downloaded SDK package inside the SDK download directory; downloadSdkFile
     * deletes an old file under this name before queueing, and createDownloadTask writes to the
     * same path.
     */
    static final String SDK_TEMP_FILE_NAME = "epaysdktemp.apk";

    /**
     * Sent through ProxyService (this one) and ProxyServicePlusA (the next one) from
     * onInitSuccess, in the same "extra.class" way as the activity names above.
     */
    private static final String WEB_VIEW_LOAD_SERVICE_CLASS = "com.huawei.digital.payment.dynamic.service.WebViewLoadService";

    private static final String REFRESH_AUTH_TOKEN_SERVICE_CLASS = "com.huawei.digital.payment.auth.RefreshAuthTokenService";

    private static final String LOG_TAG = "PaymentImpl";

    /**
     * 资源模型
     */
    private static GetResRespModel resourceModel = null;

    /**
     * 资源是否更新
     */
    private static boolean isUpdateRes = false;

    /**
     * Key whose entry in i18nModelMap becomes i18nModel after every
     * DialogConfigParser.parseDialogs call; if a parse leaves no entry under it, i18nModel becomes
     * null.
     */
    private static final String DEFAULT_MODEL_KEY = "1";

    /**
     * Created eagerly, so getInstance never returns null; every caller and callback shares its
     * fields, so a second init replaces the listeners, context and partner SDK of the first.
     */
    private static PaymentImpl instance = new PaymentImpl();

    /**
     * Stats client set up by initStatSdk; it stays null until init reaches that step, which
     * reportError checks.
     */
    static IStatLogic statLogic;

    /**
     * When true, uniPay and openPayResultPage reparse the stored resource for the current language
     * before opening a page; only setCachedResEnabled changes it.
     */
    private boolean isCachedResEnabled = false;

    /**
     * Holds the Activity passed to init, not the application context; parseInitRespJson and
     * onUnipayExt1Result cast it back to Activity, and startActivity calls on it need no new-task
     * flag for that reason. destroy sets it to null, so calls after destroy need a new init.
     */
    static Context appContext;

    /**
     * Built in init after the partner SDK calls; initMmSdk and onInitSuccess post messages (what
     * 0, 1 or 2) to it, so they must not run before init has created it.
     */
    Handler uiHandler;

    /**
     * Current localized strings; the debuggable-build clash paths in initXiaowoSdk, initMmSdk and
     * initEgameSdk read a text from it directly, so it must be set before those paths run.
     */
    private I18nStrings i18nModel = null;

    /**
     * The same map is handed to every DialogConfigParser.parseDialogs call; this class reads back
     * only the DEFAULT_MODEL_KEY entry.
     */
    private Map<String, I18nStrings> i18nModelMap = new HashMap<String, I18nStrings>();

    /**
     * Steers dealLanguageChanged: when true the previous language's stored resource is parsed,
     * when false the language just returned by the server.
     */
    private boolean isUnipayOpen = false;

    /**
     * Written only through setPayPageUrl and read through getPayPageUrl.
     */
    String payPageUrl = "";

    /**
     * Query part of the last initPay URL without its base address; reinitCallbackResult swaps an
     * old auth token for the new one inside it so a reopened page carries the current token.
     */
    private String lastPayUrl;

    /**
     * Activity from init; passed to partner SDKs under "epay_activity", used for the screen
     * resolution in requests and to start services in onInitSuccess.
     */
    static Activity currentActivity;

    /**
     * Set once uniPay or uniPayExt1 passes its checks; for sdk type "4" onUnipayExt1Result reports
     * the milliseconds since it as C2, e.g. 9000 at start and 9400 at the answer gives "400".
     */
    private long payStartTime;

    /**
     * Lets only one pay page or createSdkPayment request run at a time: set before the page or
     * request starts and cleared here only in onUnipayExt1Result; a call made while it is true
     * returns without calling its listener.
     */
    boolean operationLocked = false;

    /**
     * Init listener; the init result, resource result and success methods report to it and each
     * checks it for null first.
     */
    private OnInitListener initListener = null;

    /**
     * Stored just before the validatePricePoint request so onValidatePriceResult can answer; a
     * second call before the answer replaces the first listener.
     */
    private OnCheckPricePointListener pricePointListener = null;

    /**
     * Stored just before the queryPayResult request; onQueryPayResult answers it and returns early
     * while it is null.
     */
    private OnQueryPayListener queryPayListener;

    /**
     * Set by updateDynamicSdk when a different SDK version with hash and URL is offered; together
     * with initResp.mandatoryUpdate "1" it makes uniPay, uniPayExt1, validatePricePoint and
     * queryPayResult answer "000201". Nothing in this class sets it back to false.
     */
    boolean forceUpdating = false;

    /**
     * Rebuilt by each parseInitRespJson call that gets non-empty input; the parse writes directly
     * into this field, so a parse that fails halfway can leave a partly filled model here while
     * returning null.
     */
    InitRespModel initResp = null;

    /**
     * Parsed caller init JSON; init stops early when it is null, and packInitRequest and
     * initStatSdk read it afterwards.
     */
    private InitRequestModel initParams;

    /**
     * buildInitPayUrl copies into it only the order keys present in the pay JSON, so a key missing
     * from a later call keeps the value of an earlier order.
     */
    private OrderModel payParams = new OrderModel();

    /**
     * Stored by cancelPay for onCancelPayResult; null until the first cancel, in which case the
     * result method returns without acting.
     */
    private PayCallbackHandler cancelPayCallback;

    /**
     * Stored by checkUpldLog for onCheckUpldLogResult; null until the first check, in which case
     * the result method returns without acting.
     */
    private PayResultHandler checkUpldLogCallback;

    /**
     * Listener of the current pay; uniPay and uniPayExt1 replace it only after their init and
     * force-update checks pass, so a rejected call leaves the previous one in place.
     */
    OnPayListener payListener = null;

    /**
     * Created per init by PartnerSdkFactory; every partner init, check, pay and exit goes through
     * its execute(action code, provider id, params, callback).
     */
    PartnerSdk partnerSdk = null;

    /**
     * Copied from the init response; the value "6" together with a non-empty providerId sends
     * payments to createSdkPayment instead of the initPay web page. init clears it before each new
     * request.
     */
    private String payMethod;

    /**
     * Partner SDK versions returned by the getters further down; this class only reads them.
     */
    String mmSdkVersion;

    String woSdkVersion;

    String egameSdkVersion;

    String miguSdkVersion;

    /**
     * Copied from the init response next to payMethod and cleared by init; it is sent with every
     * pay request and used in stats channel codes.
     */
    private String providerId;

    /**
     * In debuggable builds initXiaowoSdk, initMmSdk and initEgameSdk read these three flags to
     * refuse a second carrier SDK or report an init that already happened; this class never writes
     * them.
     */
    boolean woInited = false;

    boolean mmInited = false;

    boolean egameInited = false;

    /**
     * Set by detectCocos2dActivity when a superclass name matches; nothing here sets it back to
     * false.
     */
    boolean cocos2dDetected = false;

    /**
     * Listener of the last reInit; reinitCallbackResult calls it without a null check, so reInit
     * must run before its answer arrives.
     */
    private ResultCallback reinitListener;

    /**
     * onRefreshAuthTokenResult checks it for null and reports every outcome to it, success
     * included, through onError.
     */
    private ErrorCallback refreshAuthListener;

    /**
     * Token taken from initResp in onInitSuccess on debuggable builds only; reinitCallbackResult
     * searches lastPayUrl for this text to replace it.
     */
    private String cachedAuthToken;

    /**
     * Per-payment partner SDK state; uniPay resets all three on entry, with -1 for the api type,
     * so the getters never show values from an earlier payment.
     */
    String thirdSdkProviderId;

    String thirdSdkResult;

    int thirdSdkApiType;

    /**
     * JSON of the last reInit; its "redirectAreaUrl" becomes both the request base and the stored
     * reinit address.
     */
    private JSONObject reinitParamsJson;

    /**
     * Walks up the superclass chain of the current activity, starting from its direct superclass,
     * and compares each full class name with the fixed string; the loop ends at the top of the
     * chain, where getSuperclass returns null, or at the first match. The activity's own class is
     * never compared.
     */
    private void detectCocos2dActivity() {
        if (currentActivity != null) {
            Class<?> clazz = currentActivity.getClass();
            do {
                clazz = clazz.getSuperclass();
                if (clazz == null) {
                    break;
                }
                if ("org.cocos2dx.lib.Cocos2dxActivity".equals(clazz.getName())) {
                    cocos2dDetected = true;
                    break;
                }
            } while (true);
        }
    }

    /**
     * 初始化mg sdk
     */
    private void initMiguSdk() {
        // Passes the current activity under "epay_activity" and runs action code 1 for provider id
        // "migu", with MgBillingInitCallback receiving the outcome; init calls this on every
        // build, unlike the "xwkj" and "egame" inits, which it starts only on non-debuggable
        // builds.
        Logger.d(LOG_TAG, "init migu SDK");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("epay_activity", currentActivity);
        Logger.i(LOG_TAG, "PartnerSDK init start.");
        partnerSdk.execute(1, "migu", params, new MgBillingInitCallback(this));
    }

    /**
     * Decides from initResp, which must be set, whether to update the dynamic SDK. It returns
     * without changes when there is no file hash, no update URL, or the offered version equals the
     * running one; otherwise it stores the hash, sets forceUpdating, and either downloads at once
     * (mandatoryUpdate "1") or shows the reminder page once per new version.
     */
    private void updateDynamicSdk() {

        Logger.i(LOG_TAG, "DoUpdateDynamic start.");
        InitRespModel initRespModel = initResp;

        if (StringUtil.isEmpty(initRespModel.sdkFileHash)) {
            return;
        }

        // This comparison runs before the URL check, so sdkUpdateVersion must be present whenever
        // sdkFileHash is.
        boolean versionSame = initRespModel.sdkUpdateVersion.equals(SdkConfig.getSdkVersion());

        if (StringUtil.isEmpty(initRespModel.sdkUpdateUrl) || versionSame) {
            return;
        }

        try {
            // The hash is kept AES-encrypted with the key from AESKEY.getKey3 and hex-encoded in
            // preferences; a failure here is only logged and the update goes on.
            byte[] realSdkHash = AES.aes128encrypt(initResp.sdkFileHash, AESKEY.getKey3());
            String hexSdkHash = AES.bytesToHex(realSdkHash);
            SharePerfUtil.setSdkFileHash(appContext, hexSdkHash);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Get SdkFileHash  Exception!", e);
        }

        // Set before the download or reminder so that, with mandatoryUpdate "1", pay calls are
        // refused from this moment on.
        forceUpdating = true;

        String currentUpdateVersion = SettingsStore.getCurrentUpdateVersion(appContext);

        // The reminder flag is re-armed only when the offered version differs from the one last
        // shown, e.g. stored "2.1" and offered "2.2" re-arms it, while "2.1" offered again leaves
        // the flag as it was.
        if (!currentUpdateVersion.equals(initResp.sdkUpdateVersion)) {
            SettingsStore.setRemiderState(appContext, true);
        }

        if ("1".equals(initRespModel.mandatoryUpdate)) {
            downloadSdkFile(initRespModel.sdkUpdateUrl, true);
        } else {

            // The version is recorded before the reminder opens, so the next init offering the
            // same version does not re-arm the flag.
            if (SettingsStore.getRemiderState(appContext)) {
                SettingsStore.setCurrentUpdateVersion(appContext,initResp.sdkUpdateVersion);
                showUpdateReminder();
            }

        }
    }

    /**
     * 显示升级提醒页面
     */
    private void showUpdateReminder() {
        // Opens the reminder screen through ProxyActivity, then hands the callback over through a
        // static setter on the screen class rather than through the Intent; appContext is an
        // Activity, so no new-task flag is needed.
        PaymentUiCallback callback = new PaymentUiCallback(this);
        Intent intent = new Intent();
        intent.setClass(appContext, ProxyActivity.class);
        intent.putExtra("extra.class", UPDATE_REMINDER_ACTIVITY_CLASS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        appContext.startActivity(intent);
        UpdateRemiderActivity.setUpgradeListener(callback);
    }

    /**
     * 启动鉴权刷新服务
     */
    final void startAuthTokenRefresh() {

        // A missing or non-numeric expiry, e.g. null or "1h", makes parseLong throw; the error is
        // only logged and no refresh task starts.
        try {
            long expireTime = Long.parseLong(initResp.authTokenExpireTime);

            // 调用鉴权刷新服务
            RefreshAuthTokenService.getInstance().startRefreshTask(expireTime);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Long parseLong Exception!", e);
        }
    }

    /**
     * packInitRequestJson <br>
     * 初始化请求报文
     */
    private String packInitRequest() {
        // Builds the initSdk/v3 body from network, device, SIM and caller init fields in one
        // JSONObject; an exception partway returns only the fields added before it, and the result
        // is never null, at least "{}". appContext, currentActivity and initParams must already be
        // set by init.
        JSONObject jsonObject = new JSONObject();

        // The default-SIM subscriber id is the baseline; on dual-SIM devices it is replaced by the
        // ids of slots 0 and 1.
        String imsi = PaymentTools.getSubscriberId(appContext);
        String subImsi = "";
        boolean isTwoSim = isTwoSimCard(appContext);
        Logger.d(LOG_TAG, "init isTwoSim = " + isTwoSim);
        if (isTwoSim) {

            // 双卡时分别获取两张卡的IMSI
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                imsi = PaymentTools.getImsiForSubscriber(0L);
                subImsi = PaymentTools.getImsiForSubscriber(1L);
            } else {
                imsi = PaymentTools.getHuaweiImsi(appContext, 0);
                subImsi = PaymentTools.getHuaweiImsi(appContext, 1);
            }
        }

        // When both slot lookups come back empty the default id is read again, so the request
        // still carries one IMSI while subimsi stays empty.
        if (StringUtil.isEmpty(imsi) && StringUtil.isEmpty(subImsi)) {
            imsi = PaymentTools.getSubscriberId(appContext);
        }

        try {
            jsonObject.put("netType", PaymentTools.getNetworkType(appContext));
            jsonObject.put("netSubtypeName", PaymentTools.getNetworkSubtype(appContext));
            jsonObject.put("Nonce", initParams.getNonce());
            jsonObject.put("NonceCreateTime", initParams.getNonceCreateTime());
            jsonObject.put("AppKey", initParams.getAppKey());
            jsonObject.put("AppSecretDigest", initParams.getAppSecretDigest());
            jsonObject.put("imsi", imsi);
            jsonObject.put("imei", PaymentTools.getImei(appContext));
            jsonObject.put("vendor", Build.MANUFACTURER);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("osType", "Android");
            jsonObject.put("osVersion", Build.VERSION.SDK_INT);
            jsonObject.put("language", PaymentTools.getLanguage());
            jsonObject.put("country", Locale.getDefault().getCountry());
            jsonObject.put("resolution", PaymentTools.getScreenResolution(currentActivity));
            jsonObject.put("sdkStaticVersion", ChannelConfig.channelVersion);
            jsonObject.put("sdkDynamicVersion", SdkConfig.sdkVersion);
            jsonObject.put("deviceId", PaymentTools.getDeviceUniqueId(appContext));

            // Stores the language sent now; onInitSuccess uses it to find a resource when none is
            // stored for the device language.
            SettingsStore.setRequestLanguageCode(appContext, PaymentTools.getLanguage());
            // Sends the update time stored for this language so the server can judge whether to
            // return new resources; parseInitRespJson compares the returned time against the same
            // store.
            jsonObject.put("i18nResUpdateTime",
                SettingsStore.getUpdateTime(appContext, PaymentTools.getLanguage()));
            jsonObject.put("sdkDynamicSign", "HMAC-SHA256");
            jsonObject.put("macAddr", PaymentTools.getMacAddress(appContext));
            jsonObject.put("appVersion", PaymentTools.getAppVersionName(appContext));
            String lastAuthToken = "";

            // A stored token that fails to decrypt is sent as an empty string instead of aborting
            // the whole request.
            try {
                lastAuthToken = SettingsStore.getDecryptedAuthToken(appContext, true);
            } catch (Exception e) {
                lastAuthToken = "";
                Logger.w(LOG_TAG, "decrypt lastAuthToken error.");
            }

            jsonObject.put("lastAuthToken", lastAuthToken);
            jsonObject.put("sdkFeatures", PaymentTools.getSdkFeatures());
            jsonObject.put("tgtSdkVer", PaymentTools.getTargetSdkVersion(appContext));
            jsonObject.put("ppi", PaymentTools.getScreenDensity(appContext));
            jsonObject.put("thirdAppKey", initParams.getThirdAppKey());
            jsonObject.put("phoneType", PaymentTools.getPhoneInfoByType(appContext, 1));
            jsonObject.put("simCntryIso", PaymentTools.getPhoneInfoByType(appContext, 2));
            jsonObject.put("simOprtrName", PaymentTools.getPhoneInfoByType(appContext, 4));
            jsonObject.put("ntwkCntryIso", PaymentTools.getPhoneInfoByType(appContext, 3));
            jsonObject.put("ntwkOprtrName", PaymentTools.getPhoneInfoByType(appContext, 5));
            jsonObject.put("subimsi", subImsi);
            jsonObject.put("iccid", PaymentTools.getSimSerialNumber(appContext));
            jsonObject.put("debugable", PaymentTools.getDebugFlag(appContext));
            jsonObject.put("phoneNumber", PaymentTools.getPhoneNumber(appContext));
        } catch (Exception e) {
            Logger.e(LOG_TAG, "packInitRequestJson Exception!", e);
        }
        return jsonObject.toString();
    }

    /**
     * 退出egame paysdk
     */
    private void exitEgameSdk() {
        // Runs action code 4 for provider id "egame" with the current activity;
        // EgameDestroyCallback receives the outcome.
        Logger.d(LOG_TAG, "exitEgamePaysdk start");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("epay_activity", currentActivity);
        partnerSdk.execute(4, "egame", params,
            new EgameDestroyCallback(this));
        Logger.d(LOG_TAG, "exitEgamePaysdk end");

    }

    /**
     * packGetResRequestJson <br>
     * 获取国际化资源请求报文
     */
    private String packGetResRequest() {
        // Body for getI18nRes/v1: network fields, an empty authToken, the current language and the
        // update time stored for it, which lets the server tell whether the cached resource is
        // current. On error the JSON holds only the fields added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("netType", PaymentTools.getNetworkType(appContext));
            jsonObject.put("netSubTypeName", PaymentTools.getNetworkSubtype(appContext));
            jsonObject.put("authToken", "");
            jsonObject.put("language", PaymentTools.getLanguage());
            jsonObject.put("updateTime",
                SettingsStore.getUpdateTime(appContext, PaymentTools.getLanguage()));
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "packGetResRequestJson JSONException!", e);
        }
        return jsonObject.toString();
    }

    /**
     * 对移动mm sdk执行检查动作
     */
    private void checkYdmmSdk() {
        // Uses action code 3 for "ydmm" with no params, the same code initThirdSdk uses, but with
        // MmIsExistCallback as receiver; init calls this as its last step.
        partnerSdk.execute(3, "ydmm", null, new MmIsExistCallback(this));

    }

    /**
     * Body for checkUpldLog/v1 with only the IMEI and the app name; an exception leaves the fields
     * added before it.
     */
    private String packCheckUpldLogRequest() {
        JSONObject uploadLogReqObj = new JSONObject();
        try {
            uploadLogReqObj.put("imei", PaymentTools.getImei(appContext));
            uploadLogReqObj.put("appName", PaymentTools.getAppName(appContext));
        } catch (Exception e) {
            Logger.e(LOG_TAG, "packCheckUpldLogJson Exception!", e);
        }
        return uploadLogReqObj.toString();
    }

    /**
     * createDownloadTask <br>
     * 
     * @param url
     * @param headers
     * @param force
     * @return
     */
    private DownloadTask createDownloadTask(String url, HashMap<String, String> headers,
        boolean force) {
        // The task writes to the SDK download directory plus SDK_TEMP_FILE_NAME and reports to an
        // SdkDownloadCallback that carries the force flag; the other constructor arguments are
        // null or 0 here.
        return new DownloadTask(url, new SdkDownloadCallback(this, force), null,
            SdkUtils.getDownloadSdkDir(appContext).getAbsolutePath() + "/" + SDK_TEMP_FILE_NAME, 0,
            null);
    }

    /**
     * Builds "initPay/v1?" followed by "&key=value" pairs with URL-encoded values, then puts the
     * reinit address in front when one is stored, else the init address. For tradeNo "A1" and
     * amount "100" the query looks like
     * "initPay/v1?&authToken=...&tradeNo=A1&amount=100&...&providerId=...&payMethod=...". Order
     * fields are also copied into payParams.
     */
    private String buildInitPayUrl(Context context, String payParamsJson, String phoneNumber,
        String subPhoneNum, String imsi, String subImsi) {

        StringBuffer sb = new StringBuffer();

        sb.append("initPay/v1").append("?");

        // Any exception, such as invalid pay JSON, stops appending at that point; the partial
        // query is still saved and returned.
        try {
            JSONObject payParamsObj = new JSONObject(payParamsJson);

            sb.append("&authToken=").append(PaymentTools.urlEncode(initResp.authToken));
            sb.append("&netType=").append(
                PaymentTools.urlEncode(PaymentTools.getNetworkType(context) + ""));
            sb.append("&imsi=").append(
                PaymentTools.urlEncode(PaymentTools.getSubscriberId(context)));
            sb.append("&phoneType=").append(
                PaymentTools.urlEncode(PaymentTools.getPhoneInfoByType(context, 1)));
            sb.append("&simCntryIso=").append(
                PaymentTools.urlEncode(PaymentTools.getPhoneInfoByType(context, 2)));
            sb.append("&simOprtrName=").append(
                PaymentTools.urlEncode(PaymentTools.getPhoneInfoByType(context, 4)));
            sb.append("&ntwkCntryIso=").append(
                PaymentTools.urlEncode(PaymentTools.getPhoneInfoByType(context, 3)));
            sb.append("&ntwkOprtrName=").append(
                PaymentTools.urlEncode(PaymentTools.getPhoneInfoByType(context, 5)));
            sb.append("&sdkType=").append(
                PaymentTools.urlEncode(PaymentTools.getSdkType(context)));

            /** 添加双卡信息 **/
            if (!StringUtil.isEmpty(subImsi)) {
                sb.append("&subimsi=").append(PaymentTools.urlEncode(subImsi));
            }

            sb.append("&language=").append(PaymentTools.urlEncode(PaymentTools.getLanguage()));
            sb.append("&resolution=").append(
                PaymentTools.urlEncode(PaymentTools.getScreenResolution(currentActivity)));

            // Each optional order key is appended and copied into payParams only when present in
            // the pay JSON; absent keys are simply skipped.
            if (payParamsObj.has("country")) {
                sb.append("&country=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("country")));
            }

            sb.append("&phoneNumber=").append(PaymentTools.urlEncode(phoneNumber));

            if (!StringUtil.isEmpty(subPhoneNum)) {
                sb.append("&subPhoneNum=").append(PaymentTools.urlEncode(subPhoneNum));
            }

            // Order Info Start
            if (payParamsObj.has("tradeNo")) {
                sb.append("&tradeNo=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("tradeNo")));
                payParams.setTradeNo(payParamsObj.getString("tradeNo"));
            }

            if (payParamsObj.has("amount")) {
                sb.append("&amount=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("amount")));
                payParams.setAmount(payParamsObj.getString("amount"));
            }

            if (payParamsObj.has("currency")) {
                sb.append("&currency=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("currency")));
                payParams.setCurrency(payParamsObj.getString("currency"));
            }

            if (payParamsObj.has("productId")) {
                sb.append("&productId=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("productId")));
                payParams.setProductId(payParamsObj.getString("productId"));
            }

            if (payParamsObj.has("productName")) {
                sb.append("&productName=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("productName")));
                payParams.setProductName(payParamsObj.getString("productName"));
            }

            if (payParamsObj.has("thirdAppKey")) {
                sb.append("&thirdAppKey=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("thirdAppKey")));
                payParams.setThirdAppKey(payParamsObj.getString("thirdAppKey"));
            }

            if (payParamsObj.has("thirdAppName")) {
                sb.append("&thirdAppName=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("thirdAppName")));
                payParams.setThirdAppName(payParamsObj.getString("thirdAppName"));
            }

            if (payParamsObj.has("note")) {
                sb.append("&note=").append(PaymentTools.urlEncode(payParamsObj.getString("note")));
                payParams.setNote(payParamsObj.getString("note"));
            }

            if (payParamsObj.has("notifyUrl")) {
                sb.append("&notifyUrl=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("notifyUrl")));
                payParams.setNotifyUrl(payParamsObj.getString("notifyUrl"));
            }

            if (payParamsObj.has("signType")) {
                sb.append("&signType=").append(
                    PaymentTools.urlEncode(payParamsObj.getString("signType")));
                payParams.setSignType(payParamsObj.getString("signType"));
            }

            if (payParamsObj.has("sign")) {
                sb.append("&sign=").append(PaymentTools.urlEncode(payParamsObj.getString("sign")));
                payParams.setSign(payParamsObj.getString("sign"));
                // Order Info End
            }

            // providerId and payMethod come from the init response, so they reflect the last
            // parsed init answer.
            sb.append("&providerId=").append(PaymentTools.urlEncode(providerId));
            sb.append("&payMethod=").append(PaymentTools.urlEncode(payMethod));

        } catch (Exception e) {
            Logger.d(LOG_TAG, "parserWebViewUrl urlEncode Exception!", e);
        }
        // Saved without the base address so reinitCallbackResult can patch the token and
        // getLastPayUrl callers can join it to whichever base applies.
        lastPayUrl = sb.toString();

        String url = "";
        // A stored reinit address, set by reInit after a redirect, wins over the first address;
        // every request builder in this class makes the same choice.
        if (!StringUtil.isEmpty(SettingsStore.getReinitAddress(context))) {
            Logger.d(LOG_TAG, "unipay parse url reinitaddress");
            url = SettingsStore.getReinitAddress(context) + sb.toString();
        } else {
            Logger.d(LOG_TAG, "unipay parse url initaddress");
            url = SettingsStore.getAddress(context) + sb.toString();
        }
        return url;
    }

    /**
     * packUnipayExt1RequestJson <br>
     * 
     * @param model
     * @return
     */
    private String packUnipayExt1Request(OrderModel model, String action) {
        // Returns null only for a null model; otherwise the JSON holds the order fields, the
        // stored auth token, initResp.payMethod, providerId, device fields and apiType, which is
        // "1" from uniPayExt1 and "2" from uniPay. netType, language and resolution are stored
        // URL-encoded, the other fields as they are.
        Logger.d(LOG_TAG, "packUnipayExt1RequestJson start");
        JSONObject orderRequestJson = null;
        if (model == null) {
            Logger.d(LOG_TAG, "packUnipayExt1RequestJson model is null");
            return null;
        }

        orderRequestJson = new JSONObject();
        try {
            orderRequestJson.put("tradeNo", model.getTradeNo());
            // The token comes from the encrypted store rather than initResp, so it is whatever was
            // last saved by parseInitRespJson.
            orderRequestJson.put("authToken",
                SettingsStore.getDecryptedAuthToken(appContext, true));
            orderRequestJson.put("payMethod", initResp.payMethod);
            orderRequestJson.put("providerId", providerId);
            orderRequestJson.put("netType",
                PaymentTools.urlEncode(PaymentTools.getNetworkType(appContext) + ""));
            orderRequestJson.put("netSubtypeName", PaymentTools.getNetworkSubtype(appContext));
            orderRequestJson.put("imsi", PaymentTools.getSubscriberId(appContext));
            orderRequestJson.put("language", PaymentTools.urlEncode(PaymentTools.getLanguage()));
            orderRequestJson.put("resolution",
                PaymentTools.urlEncode(PaymentTools.getScreenResolution(currentActivity)));
            // Order Info Start
            orderRequestJson.put("amount", model.getAmount());
            orderRequestJson.put("country", model.getCountry());
            orderRequestJson.put("phoneNumber", PaymentTools.getPhoneNumber(appContext));

            orderRequestJson.put("currency", model.getCurrency());
            orderRequestJson.put("productId", model.getProductId());
            orderRequestJson.put("productName", model.getProductName());
            orderRequestJson.put("thirdAppKey", model.getThirdAppKey());
            orderRequestJson.put("thirdAppName", model.getThirdAppName());
            orderRequestJson.put("note", model.getNote());
            orderRequestJson.put("notifyUrl", model.getNotifyUrl());
            orderRequestJson.put("signType", model.getSignType());
            orderRequestJson.put("sign", model.getSign());
            orderRequestJson.put("apiType", action);

        } catch (JSONException e) {
            Logger.e(LOG_TAG, "packUnipayExt1RequestJson  JSONException!", e);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "packUnipayExt1RequestJson  Exception!", e);
        }
        Logger.d(LOG_TAG, "packUnipayExt1RequestJson end");

        return orderRequestJson.toString();
    }

    /**
     * packValidatePricePointRequestJson <br>
     * 验证计费点请求报文
     * 
     * @param model
     * @return
     */
    private String packValidatePricePointRequest(ValidatePricePointModel model) {
        // authToken from initResp plus amount and currency; a null amount or currency drops that
        // key, because org.json removes a key when put with null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authToken", initResp.authToken);
            jsonObject.put("amount", model.getAmount());
            jsonObject.put("currency", model.getCurrency());
        } catch (Exception e) {
            Logger.e(LOG_TAG, "packValidatePricePointRequestJson Exception!", e);
        }
        return jsonObject.toString();
    }

    /**
     * cancelPay <br>
     * 
     * @param cancelPayCallback
     */
    private void cancelPay(PayCallbackHandler cancelPayCallback) {
        // Stores the callback for onCancelPayResult, builds the cancel body and posts it to
        // cancelPay/v1 under the reinit or init base; packCancelRequest takes the stream id from
        // SdkConfig.extraConfig, not from the empty strings given here.
        Logger.d(LOG_TAG, "cancelPay start");
        this.cancelPayCallback = cancelPayCallback;

        String consumeStreamId = "";
        String thirdTransactionId = "";
        String cancelRequestJson = packCancelRequest(consumeStreamId, thirdTransactionId);
        EncodeLog.log(LOG_TAG, "cancelPay req params:" + cancelRequestJson, EncodeType.JSON);

        String baseUrl = "";
        if (!StringUtil.isEmpty(SettingsStore.getReinitAddress(appContext))) {
            baseUrl = SettingsStore.getReinitAddress(appContext);
        } else {
            baseUrl = SettingsStore.getAddress(appContext);
        }

        SafeJniUtils.cancelPay(appContext, "cancelPay", baseUrl + "cancelPay/v1",
            cancelRequestJson, "", PaymentTools.getProxyInfo());
        Logger.d(LOG_TAG, "cancelPay end");
    }

    /**
     * checkUpldLog <br>
     * 
     * @param checkUpldLogCallback
     */
    private void checkUpldLog(PayResultHandler checkUpldLogCallback) {
        // Stores the callback for onCheckUpldLogResult and posts IMEI and app name to
        // checkUpldLog/v1 through PaymentJniUtils, using the same base-address choice as the other
        // requests.
        Logger.d(LOG_TAG, "checkUpldLog start");
        this.checkUpldLogCallback = checkUpldLogCallback;

        String checkRequestJson = packCheckUpldLogRequest();
        EncodeLog.log(LOG_TAG, "checkUpldLog req params:" + checkRequestJson, EncodeType.JSON);

        String baseUrl = "";
        if (!StringUtil.isEmpty(SettingsStore.getReinitAddress(appContext))) {
            baseUrl = SettingsStore.getReinitAddress(appContext);
        } else {
            baseUrl = SettingsStore.getAddress(appContext);
        }

        PaymentJniUtils.checkUpldLog(appContext, "checkUpldLog", baseUrl + "checkUpldLog/v1",
            checkRequestJson, "", PaymentTools.getProxyInfo());
        Logger.d(LOG_TAG, "checkUpldLog end");
    }

    /**
     * doPayForThirdSdk <br>
     * 调用第三方SDK支付
     * 
     * @param directPayParams
     * @param providerIdStr
     * @param consumeStreamId
     */
    void doPayForThirdSdk(String directPayParams, String providerIdStr,
        String consumeStreamId) {
        // Runs action code 2 on the given provider with the current activity and the direct pay
        // params; ProviderResultCallback keeps consumeStreamId so the result page can later be
        // opened for this payment.
        Logger.d(LOG_TAG, "doPayForThirdsdk begin");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("epay_activity", currentActivity);
        params.put("direct_pay_params", directPayParams);

        // 埋点统计: the proxies time their order events from this one
        HashMap<String, String> orderReport = new HashMap<String, String>();
        orderReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerIdStr));
        orderReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
        orderReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
        StatEventReport.reportEvent("3rdsdk_ordr", null, orderReport);

        // getInstance returns this same object, so the call uses the partnerSdk created by the
        // last init.
        PaymentImpl.getInstance()
            .getPartnerSdk()
            .execute(2, providerIdStr, params,
                new ProviderResultCallback(this, consumeStreamId));

        Logger.d(LOG_TAG, "doPayForThirdsdk end");
    }

    /**
     * dealLanguageChanged <br>
     * 
     * @param isUpdateRes
     * @param resJson
     * @param oldLanguageCode
     * @param newLanguageCode
     */
    private void dealLanguageChanged(boolean isUpdateRes, String resJson, String oldLanguageCode,
        String newLanguageCode) {
        // Gives i18nModel a fresh empty model, saves resJson under the new language when updated,
        // then parses a stored resource into i18nModelMap and takes its default entry. With old
        // "en", new "zh", update true and isUnipayOpen false, the "zh" text is saved and then
        // parsed; with isUnipayOpen true, the "en" text is parsed instead. A JSONException leaves
        // the empty model.
        Logger.d(LOG_TAG, "dealLanguageChanged isUpdateRes = " + isUpdateRes);
        Logger.d(LOG_TAG, "dealLanguageChanged res = " + resJson);
        Logger.d(LOG_TAG, "dealLanguageChanged defLanguageCode = " + oldLanguageCode);
        Logger.d(LOG_TAG, "dealLanguageChanged isOpenUnipay = " + isUnipayOpen);
        // 将资源更新进列表

        this.i18nModel = new I18nStrings();

        if (isUpdateRes) {
            // Saving first matters because the isUnipayOpen-false branch reads back the very
            // resource just stored.
            SettingsStore.setLanguageRes(appContext, newLanguageCode, resJson);
        }

        try {
            if (isUnipayOpen) {
                DialogConfigParser.parseDialogs(
                    SettingsStore.getLanguageRes(appContext, oldLanguageCode), i18nModelMap);
                // If parseDialogs stored nothing under the default key, i18nModel becomes null
                // here rather than staying the empty model.
                this.i18nModel = i18nModelMap.get(DEFAULT_MODEL_KEY);
            } else {
                DialogConfigParser.parseDialogs(
                    SettingsStore.getLanguageRes(appContext, newLanguageCode), i18nModelMap);
                this.i18nModel = i18nModelMap.get(DEFAULT_MODEL_KEY);
            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "ModelHandleUtil  parseJson JSONException!", e);
        }
    }

    /**
     * downloadSdkFile <br>
     * 
     * @param downloadUrl
     */
    private void downloadSdkFile(String downloadUrl, boolean mandatoryUpdate) {
        // Deletes any earlier temp file, puts initResp.mandatoryUpdate under header "C1" (initResp
        // must be set), and queues the task with the DownloadManager singleton, which downloads
        // and reports to SdkDownloadCallback.
        File sdkTempFile = SdkUtils.getDownloadSdkTempFile(appContext, SDK_TEMP_FILE_NAME);
        // 下载升级文件
        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("C1", initResp.mandatoryUpdate);
        // 先删除临时文件
        if (sdkTempFile.exists()) {
            sdkTempFile.delete();
        }
        DownloadTask downloadTask = createDownloadTask(downloadUrl, headers, mandatoryUpdate);
        DownloadManager.getInstance().addTask(downloadTask);

    }

    /**
     * parserInitParams <br>
     * 
     * @param context
     * @param initParams
     * @return
     */
    private InitRequestModel parseInitParams(Context context, String initParams) {
        // Copies six known keys into a new model and ignores the rest; a missing key leaves that
        // field at its default. Only malformed JSON returns null, and a non-empty AppKey is also
        // persisted for later use.
        InitRequestModel initRequestParams = new InitRequestModel();
        try {
            JSONObject initParamsObj = new JSONObject(initParams);

            // AppId
            if (initParamsObj.has("AppKey")) {
                initRequestParams.setAppKey(initParamsObj.getString("AppKey"));
            }

            // AppSecretDigest
            if (initParamsObj.has("AppSecretDigest")) {
                initRequestParams.setAppSecretDigest(initParamsObj.getString("AppSecretDigest"));
            }

            // Nonce
            if (initParamsObj.has("Nonce")) {
                initRequestParams.setNonce(initParamsObj.getString("Nonce"));
            }

            // NonceCreateTime
            if (initParamsObj.has("NonceCreateTime")) {
                initRequestParams.setNonceCreateTime(initParamsObj.getString("NonceCreateTime"));
            }

            // showCloseDialog
            if (initParamsObj.has("showCloseDialog")) {
                initRequestParams.setShowCloseDialog(initParamsObj.getString("showCloseDialog"));
            }

            // thirdAppKey
            if (initParamsObj.has("thirdAppKey")) {
                initRequestParams.setThirdAppKey(initParamsObj.getString("thirdAppKey"));
            }

        } catch (JSONException e) {
            Logger.e(LOG_TAG, "parserInitParams JSONException!", e);
            // A null result makes init answer "000100" to its listener and stop before anything
            // else is set up.
            return null;
        }

        if (!StringUtil.isEmpty(initRequestParams.getAppKey())) {
            SettingsStore.setAppKey(context, initRequestParams.getAppKey());
        }

        EncodeLog.log(LOG_TAG, "parserInitParams model = " + initRequestParams.toString(),
            EncodeType.STRING);
        return initRequestParams;
    }

    /**
     * reinitJniRequest <br>
     * 二次鉴权
     * 
     * @param areaUrl
     * @param action
     */
    private void reinitJniRequest(String areaUrl, String action) {
        // Posts the same body as initSdkJni to areaUrl plus "initSdk/v3", tagged with the given
        // action ("reinit" from reInit, "freshReinit" from reFreshTokenInit); reinitCallbackResult
        // later reads the time stored under "b_reinit" in StatEventReport.eventTimes, so this
        // report must precede the request.
        Logger.d(LOG_TAG, "reinitJniRequest do");
        String initRequestJson = packInitRequest();
        if (StringUtil.isEmpty(initRequestJson)) {
            Logger.e(LOG_TAG, "reinitJniRequest parseInitRequestJson error or null");
            return;
        }
        EncodeLog.log(LOG_TAG, "reinitJniRequest req params:" + initRequestJson, EncodeType.JSON);

        // 埋点统计
        HashMap<String, String> reinitReport = new HashMap<String, String>();
        reinitReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
        reinitReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
        reinitReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
        StatEventReport.reportEvent("b_reinit", null, reinitReport);

        SafeJniUtils.init(appContext, action, areaUrl + "initSdk/v3", initRequestJson, "",
            PaymentTools.getProxyInfo());
    }

    /**
     * Opens the force-upgrade screen and returns true, which makes the caller stop, when the
     * download has finished or the stored force-upgrade flag is set. init clears that flag, and
     * the callers in this class pass false, so here only a flag set after init can trigger the
     * screen.
     */
    boolean jumpToDynamicForceUpgrade(boolean isDynamicDownFinish) {
        boolean isNeed = SettingsStore.isForceUpgrade(appContext);
        Logger.d(LOG_TAG, "jumpToDynamicForceUpgrade isDynamicDownFinish = " + isDynamicDownFinish
            + "isNeed = " + isNeed);
        if (isDynamicDownFinish || isNeed) {
            PaymentDialogCallback callback = new PaymentDialogCallback(this);
            Intent intent = new Intent();
            intent.setClass(appContext, ProxyActivity.class);
            intent.putExtra("extra.class", FORCE_UPGRADE_ACTIVITY_CLASS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            appContext.startActivity(intent);
            ForceUpgradeActivity.setUpgradeListener(callback);
            return true;
        }
        return false;
    }

    /**
     * packQueryAreaRequestJson <br>
     * 首次鉴权:获取服务器地址请求报文
     * 
     * @param context
     * @return
     */
    private String packQueryAreaRequest(Context context) {
        // First-auth body with just the subscriber id and phone number of the default SIM.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imsi", PaymentTools.getSubscriberId(context));
            jsonObject.put("phoneNumber", PaymentTools.getPhoneNumber(context));
        } catch (Exception e) {
            Logger.e(LOG_TAG, "packQueryAreaRequestParams Exception!", e);
        }
        return jsonObject.toString();
    }

    /**
     * Like buildInitPayUrl but for "initPayResult/v1", sending consumeStreamId as paymentId along
     * with token, network, language, resolution and target SDK fields; the result always contains
     * at least the path, and an exception only shortens the query.
     */
    private String buildInitPayResultUrl(Context context, String consumeStreamId) {
        StringBuffer sb = new StringBuffer();

        sb.append("initPayResult/v1").append("?");

        try {
            sb.append("&authToken=").append(PaymentTools.urlEncode(initResp.authToken));
            sb.append("&netType=").append(
                PaymentTools.urlEncode(PaymentTools.getNetworkType(context) + ""));
            sb.append("&language=").append(PaymentTools.urlEncode(PaymentTools.getLanguage()));
            sb.append("&resolution=").append(
                PaymentTools.urlEncode(PaymentTools.getScreenResolution(currentActivity)));
            sb.append("&netSubtypeName=").append(
                PaymentTools.urlEncode(PaymentTools.getNetworkSubtype(appContext)));
            sb.append("&tgtSdkVer=").append(
                PaymentTools.urlEncode(String.valueOf(PaymentTools.getTargetSdkVersion(appContext))));
            sb.append("&paymentId=").append(PaymentTools.urlEncode(consumeStreamId));

        } catch (Exception e) {
            Logger.d(LOG_TAG, "parserinitPayResultUrl urlEncode Exception!", e);
        }

        String url = "";
        if (!StringUtil.isEmpty(SettingsStore.getReinitAddress(context))) {
            Logger.d(LOG_TAG, "unipay parse url reinitaddress");
            url = SettingsStore.getReinitAddress(context) + sb.toString();
        } else {
            Logger.d(LOG_TAG, "unipay parse url initaddress");
            url = SettingsStore.getAddress(context) + sb.toString();
        }
        return url;

    }

    /**
     * packCancelJson <br>
     * 
     * @param consumeStreamId
     * @param thirdTransactionId
     * @return
     */
    private String packCancelRequest(String consumeStreamId, String thirdTransactionId) {
        // The stream id is read from SdkConfig.extraConfig, where onUnipayExt1Result stores it
        // after a successful createSdkPayment; cancelReason is fixed at "01", and cancelDesc, put
        // as null, is left out of the JSON by org.json.
        JSONObject cancelRequestJson = new JSONObject();
        try {
            cancelRequestJson.put("authToken", PaymentTools.urlEncode(initResp.authToken));
            cancelRequestJson.put("consumeStreamId",
                SdkConfig.extraConfig.get("consumeStreamId"));
            cancelRequestJson.put("cancelReason", "01");
            cancelRequestJson.put("cancelDesc", null);

        } catch (Exception e) {
            Logger.e(LOG_TAG, "packCancelJson Exception!", e);
        }
        return cancelRequestJson.toString();
    }

    /**
     * Needs initParams, so it runs after parseInitParams; any Throwable, including a non-numeric
     * report interval, is logged and swallowed so init goes on, possibly with statLogic created
     * but only partly configured.
     */
    private void initStatSdk(Context context) {
        try {

            statLogic = StatSDK.create();
            // Edata debug mode
            statLogic.setDebugMode(false);
            statLogic.init(context.getApplicationContext(), SdkConfig.cipherKeyHex,
                initParams.getAppKey(), false);
            statLogic.setParam("AN", "Payment SDK");
            statLogic.setParam("AVN", ChannelConfig.getChannelVersion() + "-"
                + SdkConfig.getSdkVersion());
            statLogic.setParam("AVC", ChannelConfig.getChannelVersion() + "-"
                + SdkConfig.getSdkVersion());
            statLogic.setParam("IT", "epay");
            // The report interval is applied only when configured and non-empty; for example "30"
            // becomes the integer 30.
            if (null != SdkConfig.edataReportInterval && !"".equals(SdkConfig.edataReportInterval)) {
                statLogic.setParam("intervals", Integer.parseInt(SdkConfig.edataReportInterval));
            }

        } catch (Throwable e) {
            Logger.w(LOG_TAG, "setParameterForStat failed " + e);
        }
    }

    /**
     * Forwards the error text to the stats client only when SdkConfig enables it and the client
     * exists; errors from the client are logged and dropped.
     */
    public static void reportError(String errorStr) {
        if (SdkConfig.edataOpened && null != statLogic) {
            try {
                statLogic.onError(errorStr);
            } catch (Throwable e) {
                Logger.w(LOG_TAG, "eDataOnError failed " + e);
            }
        }
    }

    /**
     * From API level 21 a device counts as dual-SIM only when both the multi-SIM and the
     * dual-ready checks pass; on older releases both slot 0 and slot 1 must return a non-empty
     * IMSI.
     */
    private boolean isTwoSimCard(Context context) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Logger.d(LOG_TAG, "android api level > 20");
            // 判断是否是双卡
            if (!PaymentTools.isMultiSim()) {
                return false;
            }

            // 判断双卡是否可用
            if (!PaymentTools.isDualSimReady()) {
                return false;
            }
        } else {
            Logger.d(LOG_TAG, "android api level < 20");
            String imsi1 = PaymentTools.getHuaweiImsi(context, 0);
            String imsi2 = PaymentTools.getHuaweiImsi(context, 1);

            if (StringUtil.isEmpty(imsi1) || StringUtil.isEmpty(imsi2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取实例
     * 
     * @return PAYMENT instance
     */
    public static PaymentImpl getInstance() {
        return instance;
    }

    /**
     * Returns tradeNo, or null when the key is absent or the JSON is malformed; queryPayResult
     * then sends the caller's JSON unchanged.
     */
    private String parseQueryResultParams(String queryParams) {
        String tradeNo = null;
        try {
            JSONObject queryParamsObj = new JSONObject(queryParams);
            if (queryParamsObj.has("tradeNo")) {
                tradeNo = queryParamsObj.getString("tradeNo");
            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "pariseQueryResultParms JSONException", e);
        }
        return tradeNo;
    }

    /**
     * Only a JSONException is caught here; a failing token decrypt propagates to queryPayResult,
     * which then falls back to the caller's JSON.
     */
    private String packQueryResultRequest(String tradeNo) {
        JSONObject queryResultReqObj = new JSONObject();
        try {
            String authToken = SettingsStore.getDecryptedAuthToken(appContext, true);
            queryResultReqObj.put("tradeNo", tradeNo);
            queryResultReqObj.put("authToken", authToken);
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "packQueryResultReq  JSONException!", e);
        }
        return queryResultReqObj.toString();
    }

    /**
     * initThirdSdk <br>
     * 
     * @param providerIdParam
     */
    private void initThirdSdk(String providerIdParam) {
        // Action code 3 for one provider id; ThirdSdkVersionCallback keeps the id so it knows
        // which provider answered.
        partnerSdk.execute(3, providerIdParam, null,
            new ThirdSdkVersionCallback(this, providerIdParam));
    }

    /**
     * Returns null only on malformed JSON, which validatePricePoint treats as a silent stop
     * without calling its listener.
     */
    private ValidatePricePointModel parseValidatePricePointParams(String validateParams) {
        ValidatePricePointModel validateParamsModel = new ValidatePricePointModel();
        try {
            JSONObject validateParamsObj = new JSONObject(validateParams);
            if (validateParamsObj.has("amount")) {
                validateParamsModel.setAmount(validateParamsObj.getString("amount"));
            }

            if (validateParamsObj.has("currency")) {
                validateParamsModel.setCurrency(validateParamsObj.getString("currency"));
            }

        } catch (JSONException e) {
            Logger.e(LOG_TAG, "parserValidatePricePointParams JSONException!", e);
            return null;
        }
        EncodeLog
            .log(LOG_TAG, "parserValidatePricePointParams model = "
                + validateParamsModel.toString(), EncodeType.STRING);
        return validateParamsModel;
    }

    /**
     * Reports "b_init_resultpg", builds the result URL, optionally refreshes strings, then opens
     * WebviewActivity with payUiStatus "initPayResult" and a PayStatusCallback. While
     * operationLocked is true it returns without opening anything.
     */
    private void openPayResultPage(String consumeStreamId) {
        // 埋点统计
        HashMap<String, String> resultpgReport = new HashMap<String, String>();
        resultpgReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
        resultpgReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
        resultpgReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
        resultpgReport.put("D5", PaymentTools.getSdkType(appContext));
        StatEventReport.reportEvent("b_init_resultpg", null, resultpgReport);
        String url = buildInitPayResultUrl(appContext, consumeStreamId);

        // 将资源更新进列表
        try {
            if (isCachedResEnabled) {
                DialogConfigParser.parseDialogs(
                    SettingsStore.getLanguageRes(appContext, PaymentTools.getLanguage()),
                    i18nModelMap);
                this.i18nModel = i18nModelMap.get(DEFAULT_MODEL_KEY);

            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "ModelHandleUtil parseJson JSONException!", e);
        }

        // This branch answers payListener, so payListener must already belong to the current
        // payment.
        if (StringUtil.isEmpty(url)) {
            payListener.onResult(ResultJson.buildResult("000100", PaymentTools.getFormattedString(
                R.string.errormessage_required_param_empty, "uniPay")));
        } else {
            if (operationLocked) {
                Logger.d(LOG_TAG, "operationLocked return");
                return;
            }

            operationLocked = true;
            Logger.d(LOG_TAG, "operationLock");

            PayStatusCallback callback = new PayStatusCallback(this);
            EncodeLog.log(LOG_TAG, "uniPay req params:" + url, EncodeType.URL_QUERY_STR);
            Intent intent = new Intent();
            intent.setClass(appContext, ProxyActivity.class);
            intent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);
            // 参数传递
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("payUiStatus", "initPayResult");
            intent.putExtras(bundle);
            appContext.startActivity(intent);
            WebviewActivity.setNdCommCallback(callback);
        }
    }

    /**
     * Never returns null: malformed JSON yields a model with only the fields read before the
     * failure, and absent keys keep their defaults.
     */
    private CheckUpldLogModel parseCheckResponse(String checkJsonStr) {
        CheckUpldLogModel checkRsp = new CheckUpldLogModel();
        try {
            JSONObject checkRspObj = new JSONObject(checkJsonStr);

            if (checkRspObj.has("resultCode")) {
                checkRsp.resultCode = checkRspObj.getString("resultCode");
            }

            if (checkRspObj.has("resultMsg")) {
                checkRsp.resultMsg = checkRspObj.getString("resultMsg");
            }

            if (checkRspObj.has("expireTime")) {
                checkRsp.expireTime = checkRspObj.getString("expireTime");
            }

            if (checkRspObj.has("needUpld")) {
                checkRsp.needUpld = checkRspObj.getString("needUpld");
            }

        } catch (JSONException e) {
            Logger.e(LOG_TAG, "parseCheckRsp JSONException!", e);
        }
        return checkRsp;
    }

    /**
     * Same pattern as parseCheckResponse; the consumeStreamId read here is what onUnipayExt1Result
     * saves for a later cancel.
     */
    private CreatePayModel parseCreateResponse(String createJsonStr) {
        CreatePayModel createRsp = new CreatePayModel();
        try {
            JSONObject createRspObj = new JSONObject(createJsonStr);

            if (createRspObj.has("resultCode")) {
                createRsp.resultCode = createRspObj.getString("resultCode");
            }
            if (createRspObj.has("providerId")) {
                createRsp.providerId = createRspObj.getString("providerId");
            }
            if (createRspObj.has("consumeStreamId")) {
                createRsp.consumeStreamId = createRspObj.getString("consumeStreamId");
            }

        } catch (JSONException e) {
            Logger.e(LOG_TAG, "parseCreateRsp JSONException!", e);
        }
        return createRsp;
    }

    /**
     * Same pattern again; onCancelPayResult passes resultCode and resultMsg straight to its
     * callback.
     */
    private CancelPayModel parseCancelResponse(String cancelJsonStr) {
        CancelPayModel cancelRsp = new CancelPayModel();
        try {
            JSONObject cancelRspObj = new JSONObject(cancelJsonStr);

            if (cancelRspObj.has("resultCode")) {
                cancelRsp.resultCode = cancelRspObj.getString("resultCode");
            }

            if (cancelRspObj.has("resultMsg")) {
                cancelRsp.resultMsg = cancelRspObj.getString("resultMsg");
            }

        } catch (JSONException e) {
            Logger.e(LOG_TAG, "parseCancelRsp JSONException!", e);
        }
        return cancelRsp;
    }

    public static IStatLogic getStatLogic() {
        return statLogic;
    }

    public boolean isCachedResEnabled() {
        return isCachedResEnabled;
    }

    public I18nStrings getI18nModel() {
        return i18nModel;
    }

    public Map<String, I18nStrings> getI18nModelMap() {
        return i18nModelMap;
    }

    public long getPayStartTime() {
        return payStartTime;
    }

    public boolean isUnipayOpen() {
        return isUnipayOpen;
    }

    public String getPayPageUrl() {
        return payPageUrl;
    }

    /**
     * Each call replaces the stored callback with a new UploadLogCallback before the request goes
     * out.
     */
    public void requestCheckUpldLog() {
        Logger.d(LOG_TAG, "doCheckUpldLog start");
        checkUpldLog(new UploadLogCallback(this));
        Logger.d(LOG_TAG, "doCheckUpldLog end");
    }

    /**
     * Proceeds only after a successful createSdkPayment stored a stream id; otherwise it returns
     * without any callback.
     */
    public void requestCancelPay() {
        Logger.d(LOG_TAG, "doCancelPay start");

        if (SdkConfig.extraConfig == null
            || StringUtil.isEmpty(SdkConfig.extraConfig.get("consumeStreamId"))) {
            Logger.d(LOG_TAG, "consumeStreamId is null, cancelpay not do!");
            return;
        }
        cancelPay(new CancelPayCallback(this));
        Logger.d(LOG_TAG, "doCancelPay end");
    }

    public String getPayMethod() {
        return payMethod;
    }

    /**
     * <br>
     * SDK获取SDK内部版本号,获得<动态SDK>的版本号
     * 
     * @return sdk version
     */
    public String getSdkVersion(Context context) {
        // Loads all config only when the cached static version is blank, so the first call with a
        // context fills it and later calls return the cached value.
        if (PaymentTools.isBlank(SdkConfig.sdkVersion)) {
            SdkConfig.loadAllConfig(context);
        }
        Logger.d(LOG_TAG, "SdkVersion:" + SdkConfig.sdkVersion);
        return SdkConfig.sdkVersion;
    }

    /**
     * Checks only presence: "000100" when resultCode or serverTime is missing, else "000000"
     * whatever the code, e.g. resultCode "000201" with a serverTime gives "000000".
     */
    public String resolveInitResultCode(InitRespModel initRespModel) {
        if (StringUtil.isEmpty(initRespModel.resultCode)) {
            return "000100";
        }

        if (StringUtil.isEmpty(initRespModel.serverTime)) {
            return "000100";
        }

        return "000000";
    }

    /**
     * Handles the reInit answer. With HTTP 200 and a parseable body it reports success or failure
     * by resultCode, patches lastPayUrl when the token changed and passes resultCode on; an
     * unparseable body gives "000101". Any other status reports a network failure, clears the
     * reinit address so later requests use the first address again, and answers "000101".
     */
    public void reinitCallbackResult(int respCode, String resultJson) {
        Logger.d(LOG_TAG, "reinitCallbackResult");
        if (respCode == HttpURLConnection.HTTP_OK) {
            // Parsing also replaces initResp, payMethod, providerId and stored settings, just like
            // an init answer.
            InitRespModel initRespModel = PaymentImpl.getInstance().parseInitRespJson(resultJson);
            if (initRespModel == null) {
                reinitListener.onResult("000101");
            } else {

                if ("000000".equals(initRespModel.resultCode)) {
                    HashMap<String, String> reinitSuccReport = new HashMap<String, String>();
                    reinitSuccReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
                    // C2 is now minus the time stored for "b_reinit", e.g. 1000 at the request and
                    // 1350 now gives "350"; the same formula is used in the two failure reports
                    // below.
                    reinitSuccReport
                        .put(
                            "C2",
                            System.currentTimeMillis()
                                - StatEventReport.eventTimes.get("b_reinit").longValue() + "");
                    reinitSuccReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
                    reinitSuccReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
                    StatEventReport.reportEvent("b_reinit_ok", null, reinitSuccReport);
                } else {
                    HashMap<String, String> reinitFailReport = new HashMap<String, String>();
                    reinitFailReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
                    reinitFailReport
                        .put(
                            "C2",
                            System.currentTimeMillis()
                                - StatEventReport.eventTimes.get("b_reinit").longValue() + "");
                    reinitFailReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
                    reinitFailReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
                    reinitFailReport.put("C4", initRespModel.resultCode + ","
                        + initRespModel.resultMsg);
                    StatEventReport.reportEvent("b_reinit_fail", null, reinitFailReport);
                }

                // Needs cachedAuthToken from onInitSuccess and a lastPayUrl from an earlier
                // initPay; String.replace swaps every occurrence of the old token text.
                if (!StringUtil.isEmpty(cachedAuthToken)
                    && !cachedAuthToken.equals(initRespModel.authToken)) {
                    lastPayUrl = lastPayUrl.replace(cachedAuthToken, initRespModel.authToken);
                }
                reinitListener.onResult(initRespModel.resultCode);
            }
        } else {
            Logger.d(LOG_TAG, "JniCallback reinitCallbackResult respCode:" + respCode);
            HashMap<String, String> reinitReport = new HashMap<String, String>();
            reinitReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
            reinitReport.put("C2",
                System.currentTimeMillis() - StatEventReport.eventTimes.get("b_reinit").longValue()
                    + "");

            reinitReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
            reinitReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
            reinitReport.put("C4", respCode + "," + "network error");
            StatEventReport.reportEvent("b_reinit_fail", null, reinitReport);

            SettingsStore.setReinitAddress(appContext, "");
            reinitListener.onResult("000101");
        }
    }

    /**
     * 设置支付开始时间
     * 
     * @param startTime
     */
    public void setPayStartTime(long startTime) {
        payStartTime = startTime;
    }

    /**
     * 初始化沃付宝sdk
     */
    public void initXiaowoSdk(Activity activity) {
        // Debuggable builds check the clash flags first: an earlier "ydmm" or "egame" init reports
        // "000510" to WebviewActivity (the "ydmm" case also shows a toast), an earlier own init
        // reports "000000"; otherwise "000000" is reported before the partner init starts.
        // Non-debuggable builds skip these checks and always run action code 1 for "xwkj".
        Logger.d(LOG_TAG, "init xiaowo SDK");

        if (PaymentTools.isDebuggable(appContext)) {
            if (mmInited) {
                Logger.e(LOG_TAG, "init wo,it has init mm thirdsdk!");

                Toast.makeText(activity, getI18nModel().getThirdSdksClashText(), Toast.LENGTH_SHORT)
                    .show();
                WebviewActivity.onInitThirdSdkResult("xwkj",
                    "{\"resultCode\":\"000510\"}");
                return;
            } else if (egameInited) {
                Logger.e(LOG_TAG, "init wo,it has init egame thirdsdk!");
                WebviewActivity.onInitThirdSdkResult("xwkj",
                    "{\"resultCode\":\"000510\"}");
                return;
            } else if (woInited) {
                Logger.e(LOG_TAG, "init wo,it has init wo thirdsdk!");
                WebviewActivity.onInitThirdSdkResult("xwkj",
                    "{\"resultCode\":\"000000\"}");
                return;
            }
            Logger.d(LOG_TAG, "init wo,it can init wo thirdsdk!");
            WebviewActivity.onInitThirdSdkResult("xwkj",
                "{\"resultCode\":\"000000\"}");
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("epay_activity", activity);
        Logger.i(LOG_TAG, "PartnerSDK init start.");
        partnerSdk.execute(1, "xwkj", params,
            new UnipayInitCallback(this));

    }

    /**
     * epaysdk初始化
     *
     * @param activity
     *            应用上下文。
     * @param initParams
     *            初始化参数数据对象。
     * @param listener
     *            初始化监听对象。
     */
    public void init(Activity activity, String initParams, final OnInitListener listener) {
        // Order matters: stored flags are reset, params parsed (stop on failure), context and
        // partner SDK set, native code and config loaded, stats and partner SDKs started, the
        // handler built, and only then is the server contacted; initStatSdk needs initParams, and
        // the partner calls need partnerSdk.
        Logger.i(LOG_TAG, "Epaysdk init do.");
        System.out.println("sys Epaysdk init do.");

        // 清空临时字段
        SettingsStore.setInit(activity, false);
        // 清除强制升级标志位
        SettingsStore.setForceUpgrade(activity, false);
        // 清除Reinit地址
        SettingsStore.setReinitAddress(activity, "");
        // 更新本地token加密算法
        SettingsStore.setEncryptAuthTokenVer(activity, "10");

        // Cleared so a payment made before the new init answer cannot use the previous route.
        payMethod = null;
        providerId = null;

        this.initParams = parseInitParams(activity, initParams);

        // The listener passed in is called directly, because initListener still holds the previous
        // one at this point.
        if (this.initParams == null) {
            Logger.e(LOG_TAG, "init model error");
            listener.onResult(ResultJson.buildResult("000100", PaymentTools.getFormattedString(
                R.string.errormessage_required_param_empty, "init")));
            return;
        }
        this.initListener = listener;

        // The Activity is stored as appContext, which later casts to Activity rely on.
        appContext = activity;
        currentActivity = activity;
        this.partnerSdk = PartnerSdkFactory.create(activity);
        // 设置环境（调试或者生产）
        if (SdkConfig.isDebugMode()) {
            Logger.d(LOG_TAG, "Current env is debug.");
            // 调试模式
            SettingsStore.setRunMode(appContext, SettingsStore.RUN_MODE_DEBUG);
        } else { // 生产模式
            SettingsStore.setRunMode(appContext, SettingsStore.RUN_MODE_RELEASE);
        }
        // The native library is loaded before SafeJniUtils and PaymentJniUtils are used by the
        // requests below.
        PaymentJniUtils.preloadSo();

        SafeJniUtils.setVerifySSL(appContext.getApplicationContext(), true);

        // 加载sdk配置文件
        SdkConfig.loadAllConfig(activity);

        // 加载sdk渠道配置文件
        ChannelConfig.loadChannelConfig(activity);

        initStatSdk(activity);
        // 初始化ydmm、wo、migu、egame sdk
        initThirdSdks();

        // Non-debuggable builds start the "xwkj" and "egame" partners now; debuggable builds wait
        // for onInitSuccess to choose one by channel id.
        if (!PaymentTools.isDebuggable(appContext)) {
            Logger.d(LOG_TAG, "release mode init wo");
            // 直接初始化woSDK
            initXiaowoSdk(currentActivity);
            initEgameSdk();

        }
        // 直接初始化migu
        initMiguSdk();

        uiHandler = new PaymentHandler(this);

        // 埋点统计
        HashMap<String, String> initReport = new HashMap<String, String>();
        initReport.put("C5", PaymentTools.getOrCreateUuid(activity, "init"));
        initReport.put("D3", PaymentTools.getUserInfoSummary(activity));
        StatEventReport.reportEvent("a_init", null, initReport);

        String lastUrl = SettingsStore.getAddress(activity);
        String sdkType = PaymentTools.getSdkType(appContext);
        Logger.d(LOG_TAG, "init sdkType is " + sdkType);
        // Sdk types "1", "3" and "4" always use the fixed host path and overwrite the stored
        // address, so they never take the getAddr branch; other types use getAddr only while no
        // address is stored.
        if ("1".equals(sdkType) || "3".equals(sdkType) || "4".equals(sdkType)) {
            Logger.d(LOG_TAG, "init sdkType is china!");
            lastUrl = HostConfig.getAddress() + "/PaymentSDKServer/";
            SettingsStore.setAddress(activity, lastUrl);
        }

        if (StringUtil.isEmpty(lastUrl)) {
            // 首次鉴权
            getAddr(activity, null);
        } else {
            // 非首次鉴权
            initSdkJni(lastUrl);
        }

        // 检测是否继承cocos2d的Activity
        detectCocos2dActivity();

        checkYdmmSdk();
        Logger.i(LOG_TAG, "Epaysdk init end.");

    }

    /**
     * getAddr <br>
     * 
     * @param context
     * @param initParams
     */
    public void getAddr(Context context, String initParams) {
        // Posts the default SIM's IMSI and phone number to the fixed host's queryAreaServerUrl/v1;
        // parseAreaServerUrl later reads the answer and times it against the "b_geturl" event
        // reported here.
        Logger.i(LOG_TAG, "GetAddr do.");

        String getAddrReq = packQueryAreaRequest(context);
        String getAddrApi = HostConfig.getAddress() + "/PaymentSDKServer/queryAreaServerUrl/v1";

        // 埋点统计
        HashMap<String, String> getAddrReport = new HashMap<String, String>();
        getAddrReport.put("C5", PaymentTools.getOrCreateUuid(context, "init"));
        getAddrReport.put("D3", PaymentTools.getUserInfoSummary(context));
        StatEventReport.reportEvent("b_geturl", null, getAddrReport);

        SafeJniUtils.getAddr(context, "getAddr", getAddrApi, getAddrReq, "",
            PaymentTools.getProxyInfo());
    }

    /**
     * 二次鉴权
     * 
     * @param context
     * @param reinitParams
     * @param listener
     */
    public void reInit(Context context, String reinitParams, ResultCallback listener) {
        // Clears the stored first address, keeps the listener, posts the init body to
        // redirectAreaUrl and then stores that URL as the reinit address; a missing key throws
        // JSONException and the listener gets "000101". appContext must already be set by init.
        Logger.d(LOG_TAG, "reInit begin");

        // After this, fetchI18nRes and reFreshTokenInit, which read only the first address, get an
        // empty base until the address is stored again.
        SettingsStore.setAddress(appContext, "");
        this.reinitListener = listener;
        try {
            reinitParamsJson = new JSONObject(reinitParams);

            reinitJniRequest(reinitParamsJson.getString("redirectAreaUrl"), "reinit");
            SettingsStore.setReinitAddress(appContext, reinitParamsJson.getString("redirectAreaUrl"));
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "reInit JSONException!", e);
            listener.onResult("000101");
        }
    }

    /**
     * <br>
     * 验证计费点
     *
     * @param context
     *            应用上下文。
     * @param validatePricePointParams
     *            进行计费点验证的参数。
     * @param listener
     *            验证计费点结果的回调监听对象。
     */
    public void validatePricePoint(Context context, String validatePricePointParams,
        OnCheckPricePointListener listener) {
        // Refuses with "000201" before init or during a mandatory update, and with "000307" when
        // no subscriber id can be read; a null initResp or unparseable params return without
        // calling the listener. The listener is stored only when the request is really sent.
        Logger.i(LOG_TAG, "validatePricePoint do");

        if (!SettingsStore.isInit(context)) {
            Logger.d(LOG_TAG, "validatePricePoint getIsInit == false");

            listener.onResult(ResultJson.buildResult("000201", PaymentTools.getFormattedString(
                R.string.errormessage_uninit, "validatePricePoint")));
            return;
        }

        if (initResp == null) {
            Logger.e(LOG_TAG, "validatePricePoint initRespModel is null");
            return;
        }

        if (forceUpdating && "1".equals(initResp.mandatoryUpdate)) {
            listener.onResult(ResultJson.buildResult("000201", PaymentTools.getFormattedString(
                R.string.errormessage_need_force_update, "validatePricePoint")));
            return;
        }

        ValidatePricePointModel validatePricePointModel = parseValidatePricePointParams(validatePricePointParams);
        if (validatePricePointModel == null) {
            Logger.e(LOG_TAG, "validatePricePoint validatePricePointModel is null");
            return;
        }

        String checkPricePointRequestJson = packValidatePricePointRequest(validatePricePointModel);
        if (StringUtil.isEmpty(checkPricePointRequestJson)) {
            Logger.e(LOG_TAG,
                "validatePricePoint packValidatePricePointRequestJson error or null");
            return;
        }

        // Checked after the body is built, so a device without a readable SIM fails here rather
        // than at the server.
        if (StringUtil.isEmpty(PaymentTools.getSubscriberId(context))) {
            Logger.e(LOG_TAG, "validatePricePoint imsi is null");
            listener.onResult(ResultJson.buildResult("000307",
                PaymentTools.getResourceString(R.string.errormessage_get_system_info_failed)));
            return;
        }

        EncodeLog.log(LOG_TAG, "validatePricePoint req params:" + checkPricePointRequestJson,
            EncodeType.JSON);

        String baseUrl = "";
        if (!StringUtil.isEmpty(SettingsStore.getReinitAddress(context))) {
            baseUrl = SettingsStore.getReinitAddress(context);
        } else {
            baseUrl = SettingsStore.getAddress(context);
        }

        this.pricePointListener = listener;
        SafeJniUtils.validatePricePoint(appContext, "validatePricePoint", baseUrl
            + "validatePricePoint/v1", checkPricePointRequestJson, "", PaymentTools.getProxyInfo());

    }

    /**
     * 支付接口
     *
     * @param context
     * @param payParams
     * @param listener
     */
    public void uniPay(Context context, String payParams, OnPayListener listener) {
        // Has two routes. When payMethod is "6" with a providerId it posts createSdkPayment with
        // apiType "2" and opens no page. Otherwise it builds the initPay URL with SIM data and
        // opens WebviewActivity with a PayCallback, guarded by operationLocked.
        Logger.i(LOG_TAG, "uniPay do");
        Logger.d(LOG_TAG, "lockForUpdate = " + forceUpdating);
        thirdSdkApiType = -1;
        thirdSdkProviderId = null;
        thirdSdkResult = null;

        if (!SettingsStore.isInit(context)) {
            Logger.d(LOG_TAG, "uniPay getIsInit == false");
            listener.onResult(ResultJson.buildResult("000201", PaymentTools.getFormattedString(
                R.string.errormessage_uninit, "uniPay")));
            return;
        }

        if (initResp == null) {
            Logger.e(LOG_TAG, "uniPay initRespModel is null");
            return;
        }

        if (forceUpdating && "1".equals(initResp.mandatoryUpdate)) {
            listener.onResult(ResultJson.buildResult("000201", PaymentTools.getFormattedString(
                R.string.errormessage_need_force_update, "uniPay")));
            return;
        }

        this.payListener = listener;
        payStartTime = System.currentTimeMillis();

        // This route neither checks nor sets operationLocked, although onUnipayExt1Result clears
        // it when the answer arrives.
        if ("6".equals(payMethod) && !StringUtil.isEmpty(providerId)) {
            Logger.d(LOG_TAG, "this is the new line!");
            if (jumpToDynamicForceUpgrade(false)) {
                return;
            }
            String unipayExt1Req = packUnipayExt1Request(parseUnipayExt1Request(payParams), "2");
            if (StringUtil.isEmpty(unipayExt1Req)) {
                Logger.e(LOG_TAG, "uniPayExt1 packUnipayExtRequestJson error or null");
                return;
            }

            EncodeLog.log(LOG_TAG, "uniPayExt1 req params:" + unipayExt1Req, EncodeType.JSON);
            String baseUrl = "";
            if (!PaymentTools.isBlank(SettingsStore.getReinitAddress(context))) {
                baseUrl = SettingsStore.getReinitAddress(context);
            } else {
                baseUrl = SettingsStore.getAddress(context);
            }

            // 埋点统计
            HashMap<String, String> createPayReport = new HashMap<String, String>();
            createPayReport.put("C5", PaymentTools.getOrCreateUuid(context, "pay"));
            createPayReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
            createPayReport.put("D3", PaymentTools.getUserInfoSummary(context));
            StatEventReport.reportEvent("b_createsdkpay", null, createPayReport);

            SafeJniUtils.unipayExt1(appContext, "unipayext1", baseUrl + "createSdkPayment/v1",
                unipayExt1Req, "", PaymentTools.getProxyInfo());
            return;
        }

        // 埋点统计
        HashMap<String, String> inipayReport = new HashMap<String, String>();
        inipayReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
        inipayReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
        inipayReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
        StatEventReport.reportEvent("b_inipay", null, inipayReport);

        String phoneNumber = PaymentTools.getPhoneNumber(context);
        String subPhoneNumber = "";
        String imsi = PaymentTools.getSubscriberId(context);
        String subImsi = "";
        boolean isTwoSim = isTwoSimCard(context);
        Logger.d(LOG_TAG, "uniPay isTwoSim = " + isTwoSim);
        if (isTwoSim) {
            // 双卡时分别获取两张卡的号码和IMSI
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                phoneNumber = PaymentTools.getPhoneNumberForSubscriber(0L);
                subPhoneNumber = PaymentTools.getPhoneNumberForSubscriber(1L);
                imsi = PaymentTools.getImsiForSubscriber(0L);
                subImsi = PaymentTools.getImsiForSubscriber(1L);
            } else {
                phoneNumber = PaymentTools.getHuaweiPhoneNumber(0);
                subPhoneNumber = PaymentTools.getHuaweiPhoneNumber(1);
                imsi = PaymentTools.getHuaweiImsi(context, 0);
                subImsi = PaymentTools.getHuaweiImsi(context, 1);
            }
        }

        // Falls back to the default number or subscriber id only when both slot values are empty,
        // e.g. a dual-SIM device with both numbers unreadable sends the default number and leaves
        // subPhoneNum out.
        String url = buildInitPayUrl(context, payParams,
            StringUtil.isEmpty(phoneNumber) && StringUtil.isEmpty(subPhoneNumber)
                ? PaymentTools.getPhoneNumber(context) : phoneNumber,
            subPhoneNumber,
            StringUtil.isEmpty(imsi) && StringUtil.isEmpty(subImsi)
                ? PaymentTools.getSubscriberId(context) : imsi,
            subImsi);

        // 将资源更新进列表
        try {
            if (isCachedResEnabled) {
                DialogConfigParser.parseDialogs(
                    SettingsStore.getLanguageRes(appContext, PaymentTools.getLanguage()),
                    i18nModelMap);
                this.i18nModel = i18nModelMap.get(DEFAULT_MODEL_KEY);
            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "ModelHandleUtil parseJson JSONException!", e);
        }

        if (StringUtil.isEmpty(url)) {
            listener.onResult(ResultJson.buildResult("000100", PaymentTools.getFormattedString(
                R.string.errormessage_required_param_empty, "uniPay")));
            return;
        }

        // Checked after the URL is built; when the upgrade screen opens, the listener is not
        // called.
        if (jumpToDynamicForceUpgrade(false)) {
            return;
        }

        if (operationLocked) {
            Logger.d(LOG_TAG, "operationLocked return");
            return;
        }

        operationLocked = true;
        Logger.d(LOG_TAG, "operationLock");

        PayCallback callback = new PayCallback(this, listener);
        EncodeLog.log(LOG_TAG, "uniPay req params:" + url, EncodeType.URL_QUERY_STR);
        Intent intent = new Intent();
        intent.setClass(context, ProxyActivity.class);
        intent.putExtra("extra.class", WEBVIEW_ACTIVITY_CLASS);
        // 参数传递
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // The callback reaches WebviewActivity through a static setter, so a second page opened
        // later replaces it.
        WebviewActivity.setNdCommCallback(callback);
    }

    /**
     * 查询支付结果
     *
     * @param context
     * @param queryParams
     * @param listener
     */
    public void queryPayResult(Context context, String queryParams, OnQueryPayListener listener) {
        // Unlike the pay calls it checks only initResp, not the stored init flag, and when the
        // force-upgrade screen opens it answers "000101" instead of returning silently.
        if (initResp == null) {
            Logger.e(LOG_TAG, "queryPayResult initRespModel is null");
            listener.onResult(ResultJson.buildResult("000201", PaymentTools.getFormattedString(
                R.string.errormessage_uninit, "queryPayResult")));
            return;
        }

        if (forceUpdating && "1".equals(initResp.mandatoryUpdate)) {
            listener.onResult(ResultJson.buildResult("000201", PaymentTools.getFormattedString(
                R.string.errormessage_need_force_update, "queryPayResult")));
            return;
        }

        if (StringUtil.isEmpty(queryParams)) {
            listener.onResult(ResultJson.buildResult("000100", PaymentTools.getFormattedString(
                R.string.errormessage_required_param_empty, "queryPayResult")));
            return;
        }

        if (jumpToDynamicForceUpgrade(false)) {
            listener.onResult(ResultJson.buildResult("000101", PaymentTools.getFormattedString(
                R.string.errormessage_query_pay_result_failed, "queryPayResult")));
            return;
        }

        EncodeLog.log(LOG_TAG, "queryPayResult req params:" + queryParams, EncodeType.JSON);
        String tradeNo = parseQueryResultParams(queryParams);
        String queryRequestJson;
        // With a tradeNo the body is rebuilt with the stored token; without one, or if rebuilding
        // throws, the caller's JSON is sent as given.
        if (tradeNo != null) {
            try {
                queryRequestJson = packQueryResultRequest(tradeNo);
            } catch (Exception e) {
                e.printStackTrace();
                queryRequestJson = queryParams;
            }
        } else {
            queryRequestJson = queryParams;
        }

        this.queryPayListener = listener;

        String baseUrl = "";
        if (!PaymentTools.isBlank(SettingsStore.getReinitAddress(context))) {
            baseUrl = SettingsStore.getReinitAddress(context);
        } else {
            baseUrl = SettingsStore.getAddress(context);
        }
        SafeJniUtils.queryPayResult(context, "queryPayResult", baseUrl + "queryPayResult/v1",
            queryRequestJson, "", PaymentTools.getProxyInfo());
    }

    /**
     * Sends one text through the default SmsManager; the sent and delivered outcomes arrive as
     * broadcasts with actions "SMS_SENT" and "SMS_DELIVERED", so a receiver must be registered for
     * those actions to learn them.
     */
    public void sendSms(Context context, String destination, String serviceCenter, String text) {
        SmsManager.getDefault().sendTextMessage(destination, serviceCenter, text,
            PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT"), 0),
            PendingIntent.getBroadcast(context, 0, new Intent("SMS_DELIVERED"), 0));
    }

    public void setContextFlag(Context context, boolean flag) {
    }

    /**
     * 初始化MM sdk
     */
    public void initMmSdk() {

        // Debuggable builds first check for an earlier "ydmm" init (reports "000000") or "xwkj"
        // init (reports "000510" and shows a toast). It then reads the south provider id, app id
        // and secret from the init response; if any is empty it returns silently, otherwise it
        // posts message what 0 with the params to uiHandler.
        Logger.d(LOG_TAG, "init MM");

        if (PaymentTools.isDebuggable(appContext)) {
            if (mmInited) {
                Logger.e(LOG_TAG, "init mm,it has init mm thirdsdk!");
                WebviewActivity.onInitThirdSdkResult("ydmm",
                    "{\"resultCode\":\"000000\"}");
                return;
            } else if (woInited) {
                Logger.e(LOG_TAG, "init mm,it has init wo thirdsdk!");
                WebviewActivity.onInitThirdSdkResult("ydmm",
                    "{\"resultCode\":\"000510\"}");

                Toast.makeText(appContext, getI18nModel().getThirdSdksClashText(), Toast.LENGTH_SHORT)
                    .show();
                return;
            }

            Logger.d(LOG_TAG, "init mm,it can init mm thirdsdk!");
            WebviewActivity.onInitThirdSdkResult("ydmm",
                "{\"resultCode\":\"000000\"}");
        }

        Map<String, Object> params = new HashMap<String, Object>();
        String southProviderIdTemp = "";
        String southAppIdTemp = "";
        String southSecretTemp = "";
        if (initResp != null) {
            if (initResp.thirdSdkParamsList != null && initResp.thirdSdkParamsList.size() > 0) {
                ThirdSdkParams sdkParamsModel = null;
                // The loop does not stop at a match, so with two "ydmm" entries the later one
                // wins.
                for (int i = 0; i < initResp.thirdSdkParamsList.size(); i++) {
                    sdkParamsModel = initResp.thirdSdkParamsList.get(i);
                    if (sdkParamsModel != null && "ydmm".equals(sdkParamsModel.getProviderId())) {
                        southProviderIdTemp = sdkParamsModel.getSouthProviderId();
                        southAppIdTemp = sdkParamsModel.getSouthAppId();
                        southSecretTemp = sdkParamsModel.getSouthAppSecret();
                    }
                }
            }
        }
        params.put("epay_activity", currentActivity);
        params.put("south_provider_id", southProviderIdTemp);
        params.put("south_app_id", southAppIdTemp);
        params.put("south_app_secret", southSecretTemp);

        // The params are built first but sent only when all three south values are present.
        if (StringUtil.isEmpty(southProviderIdTemp) || StringUtil.isEmpty(southAppIdTemp)
            || StringUtil.isEmpty(southSecretTemp)) {
            return;
        }

        Logger.d(LOG_TAG, "send message to pull MM SDK");
        Message msg = new Message();
        msg.what = 0;
        msg.obj = params;
        uiHandler.sendMessage(msg);

    }

    /**
     * 销毁SDK
     */
    public void destroy() {
        // Deletes the auth token, clears the address and init flag, and drops the context and
        // activity; listeners and initResp stay, so init must run again before any request.
        Logger.i(LOG_TAG, "destroy start");

        RefreshAuthTokenService.getInstance().delAuthToken();
        SettingsStore.setAddress(appContext, "");
        SettingsStore.setInit(appContext, false);

        currentActivity = null;
        appContext = null;

    }

    /**
     * getLastPayUrl <br>
     * 
     * @return
     */
    public String getLastPayUrl() {
        // Returns only the query part; the base address is not included.
        return lastPayUrl;
    }

    /**
     * 请求资源文件
     */
    public void fetchI18nRes() {

        // Posts to the first address only, never the reinit address, so it needs an address from
        // init or getAddr.
        Logger.i(LOG_TAG, "getI18nRes  start.");

        String getResRequestJson = packGetResRequest();

        if (PaymentTools.isBlank(getResRequestJson)) {
            Logger.e(LOG_TAG, "package jsonObject is wrong or return value is empty");
            return;
        }
        EncodeLog.log(LOG_TAG, "getI18nRes req params:" + getResRequestJson, EncodeType.JSON);
        SafeJniUtils.getI18nRes(appContext, "getI18nRes", SettingsStore.getAddress(appContext)
            + "getI18nRes/v1", getResRequestJson, "", PaymentTools.getProxyInfo());
    }

    /**
     * 获取鉴权令牌
     * 
     * @return
     */
    public String getAuthToken() {

        // Reads the in-memory init response, not the encrypted store, so it returns null before
        // the first parsed answer.
        if (initResp == null) {
            return null;
        }

        return initResp.authToken;
    }

    /**
     * Reports plain success to the init listener when one is set.
     */
    public void onGetResSuccess() {
        Logger.d(LOG_TAG, "getResCallbackSuccess");
        if (initListener != null) {
            initListener.onResult(ResultJson.buildSuccessResult());
        }

    }

    public Context getAppContext() {
        return appContext;
    }

    public InitRespModel getInitResp() {
        return initResp;
    }

    public OrderModel getPayParams() {
        return payParams;
    }

    public InitRequestModel getInitParams() {
        return initParams;
    }

    public OnPayListener getPayListener() {
        return payListener;
    }

    public void setPayParams(OrderModel payParams) {
        this.payParams = payParams;
    }

    public PartnerSdk getPartnerSdk() {
        return partnerSdk;
    }

    public void setInitParams(InitRequestModel initParams) {
        this.initParams = initParams;
    }

    public void setI18nModel(I18nStrings i18nModel) {
        this.i18nModel = i18nModel;
    }

    public void setPayListener(OnPayListener payListener) {
        this.payListener = payListener;
    }

    public void setPartnerSdk(PartnerSdk partnerSdk) {
        this.partnerSdk = partnerSdk;
    }

    /**
     * Posts the init body to baseUrl plus "initSdk/v3" with action "init", so baseUrl must end
     * with "/" as the fixed-host form does; onInitResult and onInitSuccess time their reports
     * against the "b_inisdk" event recorded here.
     */
    public void initSdkJni(String baseUrl) {

        Logger.i(LOG_TAG, "Init do." + baseUrl);

        String initRequestJson = packInitRequest();
        if (StringUtil.isEmpty(initRequestJson)) {
            Logger.e(LOG_TAG, "initJniRequest parseInitRequestJson error or null");
            return;
        }
        EncodeLog.log(LOG_TAG, "initJniRequest req params:" + initRequestJson, EncodeType.JSON);

        // 埋点统计
        HashMap<String, String> inisdkReport = new HashMap<String, String>();
        inisdkReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "init"));
        inisdkReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
        StatEventReport.reportEvent("b_inisdk", null, inisdkReport);

        SafeJniUtils.init(appContext, "init", baseUrl + "initSdk/v3", initRequestJson, "",
            PaymentTools.getProxyInfo());

    }

    /**
     * Always reports "a_init_fail", so it serves failed init answers. With HTTP 200 the listener
     * gets errCode and resultJson, or a formatted message for "000100" with an empty body; status
     * 408 gives "000002", any other status "000101". For the last two, C4 holds the status, e.g.
     * 500 gives "500,<body>".
     */
    public void onInitResult(String errCode, int respCode, String resultJson) {
        if (initListener != null) {
            HashMap<String, String> inisdkResultReport = new HashMap<String, String>();
            inisdkResultReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "init"));
            inisdkResultReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
            inisdkResultReport.put("C2",
                System.currentTimeMillis() - StatEventReport.eventTimes.get("b_inisdk").longValue()
                    + "");

            if (respCode == HttpURLConnection.HTTP_OK) {

                if ("000100".equals(errCode)) {
                    initListener.onResult(ResultJson.buildResult(
                        errCode,
                        StringUtil.isEmpty(resultJson) ? PaymentTools
                            .getFormattedString(
                                R.string.errormessage_required_param_empty,
                                "init") : resultJson));
                } else {
                    initListener.onResult(ResultJson.buildResult(errCode, resultJson));
                }
            } else if (respCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                initListener.onResult(ResultJson.buildResult("000002",
                    PaymentTools
                        .getFormattedString(R.string.errormessage_init_sdk_by_errorcode_408,
                            respCode)));

                errCode = String.valueOf(respCode);
            } else {
                initListener.onResult(ResultJson.buildResult("000101", PaymentTools
                    .getFormattedString(R.string.errormessage_init_failed, respCode)));

                errCode = String.valueOf(respCode);
            }
            inisdkResultReport.put("C4", errCode + "," + resultJson);

            StatEventReport.reportEvent("a_init_fail", null, inisdkResultReport);
        }

    }

    /**
     * C2 uses the time stored under "a_vldtprice"; "000000" reports success, anything else failure
     * with code and body, and the listener hears the code and body only if one is stored.
     */
    public void onValidatePriceResult(String errCode, String resultJson) {

        HashMap<String, String> vldtpriceReport = new HashMap<String, String>();
        vldtpriceReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
        vldtpriceReport.put("C2", System.currentTimeMillis()
            - StatEventReport.eventTimes.get("a_vldtprice").longValue() + "");

        if ("000000".equals(errCode)) {
            StatEventReport.reportEvent("a_vldtprice_ok", null, vldtpriceReport);
        } else {
            vldtpriceReport.put("C4", errCode + "," + resultJson);
            StatEventReport.reportEvent("a_vldtprice_fail", null, vldtpriceReport);
        }

        if (pricePointListener != null) {
            pricePointListener.onResult(ResultJson.buildResult(errCode, resultJson));

        }
    }

    /**
     * jumpForce becomes the force flag of the download callback; initResp must be set because
     * downloadSdkFile reads it.
     */
    public void downloadSdk(String url, boolean jumpForce) {

        downloadSdkFile(url, jumpForce);
    }

    public void setI18nModelMap(Map<String, I18nStrings> i18nModelMap) {
        this.i18nModelMap = i18nModelMap;
    }

    public void setCachedResEnabled(boolean isCachedResEnabled) {
        this.isCachedResEnabled = isCachedResEnabled;
    }

    public String getProviderId() {
        return providerId;
    }

    /**
     * Returns the areaServerUrl found in the answer even when resultCode is not "000000", and null
     * for empty input or malformed JSON. Empty input returns before any report; otherwise success
     * or failure is reported with C2 timed from "b_geturl".
     */
    public String parseAreaServerUrl(String resultJson) {
        String serverUrl = null;
        if (StringUtil.isEmpty(resultJson)) {
            return serverUrl;
        }

        String resultCode = null;
        String resultMsg = null;

        try {
            JSONObject resultObj = new JSONObject(resultJson);
            if (resultObj.has("resultCode")) {
                resultCode = resultObj.getString("resultCode");

                Logger.d(LOG_TAG, "JniCallback getaddress resultCode = " + resultCode);
            }

            if (resultObj.has("resultMsg")) {
                resultMsg = resultObj.getString("resultMsg");
            }
            if (resultObj.has("areaServerUrl")) {
                serverUrl = resultObj.getString("areaServerUrl");
            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "parse getAddrFromResult JSONException!", e);
            serverUrl = null;
        }

        if (!StringUtil.isEmpty(resultCode) && "000000".equals(resultCode)) {

            HashMap<String, String> getAddrSuccReport = new HashMap<String, String>();
            getAddrSuccReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "init"));
            getAddrSuccReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
            getAddrSuccReport.put("C2",
                System.currentTimeMillis()
                    - StatEventReport.eventTimes.get("b_geturl").longValue() + "");
            StatEventReport.reportEvent("b_geturl_ok", null, getAddrSuccReport);

        } else {

            HashMap<String, String> getAddrFailReport = new HashMap<String, String>();
            getAddrFailReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "init"));
            getAddrFailReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
            getAddrFailReport.put("C2",
                System.currentTimeMillis()
                    - StatEventReport.eventTimes.get("b_geturl").longValue() + "");
            getAddrFailReport.put("C4", resultCode + "," + resultMsg);
            StatEventReport.reportEvent("b_geturl_fail", null, getAddrFailReport);

        }
        return serverUrl;
    }

    /**
     * Whatever code the partner returns, the result page is opened for this payment.
     */
    public void onThirdSdkPayResult(String consumeStreamId, String resultJson) {

        // parse the carrier SDK's pay result
        String resultCode = null;
        try {

            JSONObject parseObj = new JSONObject(resultJson);
            if (parseObj.has("resultCode")) {
                resultCode = parseObj.getString("resultCode");
            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "parse parseValidatePricePointResp JSONException!", e);
        }
        if (!StringUtil.isEmpty(resultCode) && "000302".equals(resultCode)) {

        }

        openPayResultPage(consumeStreamId);
    }

    /**
     * With HTTP 200 the server's code and body are passed on; any other status gives "000101" with
     * the status in the message.
     */
    public void onGetResFailed(String resultCode, int respCode, String resultJson) {
        Logger.d(LOG_TAG, "getResCallbackFailed");
        // 获取资源失败,阻止进入支付界面
        if (initListener != null) {
            if (respCode == HttpURLConnection.HTTP_OK) {

                initListener.onResult(ResultJson.buildResult(resultCode, resultJson));
            } else {
                initListener.onResult(ResultJson.buildResult("000101", PaymentTools
                    .getFormattedString(R.string.errormessage_get_res_failed, respCode)));
            }
        }

    }

    public void setUnipayOpen(boolean isUnipayOpen) {
        this.isUnipayOpen = isUnipayOpen;
    }

    /**
     * Every outcome goes through onError, including success codes; parsing the body also replaces
     * initResp and stored settings.
     */
    public void onRefreshAuthTokenResult(int respCode, String resultJson) {
        Logger.d(LOG_TAG, "JniCallback refreshAuthTokenCallback respCode:" + respCode);
        if (refreshAuthListener == null) {
            Logger.d(LOG_TAG, "refreshAuthTokenCallback refreshAuthListener == null");
        } else if (respCode == HttpURLConnection.HTTP_OK) {

            InitRespModel initRespModel = PaymentImpl.getInstance().parseInitRespJson(resultJson);
            if (initRespModel == null) {
                refreshAuthListener.onError("000101");
            } else {
                refreshAuthListener.onError(initRespModel.resultCode);
            }
        } else {
            refreshAuthListener.onError("000101");
        }
    }

    /**
     * 重鉴权
     */
    public void reFreshTokenInit(Context context) {
        // Posts to the first address with action "freshReinit"; the reinit listener is not
        // changed, so reinitCallbackResult uses the one from the last reInit.
        Logger.i(LOG_TAG, "reFreshTokenInit begin.");
        // Init
        reinitJniRequest(SettingsStore.getAddress(context), "freshReinit");

    }

    /**
     * Opens the SMS composer with the text pre-filled through the "sms_body" extra and the
     * "vnd.android-dir/mms-sms" type.
     */
    public void openSmsApp(Context context, String sms) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.putExtra("sms_body", sms);
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);

    }

    /**
     * uniPayExt1支付接口
     * 
     * @param context
     * @param payParams
     * @param listener
     */
    public void uniPayExt1(Context context, String payParams, OnPayListener listener) {

        // Without the createSdkPayment route it hands everything to uniPay. Otherwise it runs the
        // same init and force-update checks, takes operationLocked and posts createSdkPayment with
        // apiType "1"; onUnipayExt1Result clears the lock when the answer arrives.
        Logger.i(LOG_TAG, "uniPayExt1 do");
        if (!("6".equals(payMethod) && !StringUtil.isEmpty(providerId))) {
            this.payListener = listener;
            uniPay(context, payParams, payListener);
            return;
        }

        if (!SettingsStore.isInit(context)) {
            Logger.d(LOG_TAG, "uniPayExt1 getIsInit == false");

            listener.onResult(ResultJson.buildResult("000201", PaymentTools.getFormattedString(
                R.string.errormessage_uninit, "uniPayExt1")));
            return;
        }

        if (initResp == null) {
            Logger.e(LOG_TAG, "uniPayExt1 initRespModel is null");
            return;
        }

        if (forceUpdating && "1".equals(initResp.mandatoryUpdate)) {
            listener.onResult(ResultJson.buildResult("000201", PaymentTools.getFormattedString(
                R.string.errormessage_need_force_update, "uniPayExt1")));
            return;
        }
        this.payListener = listener;

        payStartTime = System.currentTimeMillis();
        if (jumpToDynamicForceUpgrade(false)) {
            return;
        }
        if (operationLocked) {
            Logger.d(LOG_TAG, "operationLocked return");
            return;
        }

        operationLocked = true;
        Logger.d(LOG_TAG, "operationLock");
        OrderModel orderModel = parseUnipayExt1Request(payParams);
        EncodeLog.log(LOG_TAG, "uniPayExt1 model params:" + orderModel, EncodeType.STRING);
        String unipayExt1Req = packUnipayExt1Request(orderModel, "1");
        if (StringUtil.isEmpty(unipayExt1Req)) {
            Logger.e(LOG_TAG, "uniPayExt1 packUnipayExtRequestJson error or null");
            return;
        }

        EncodeLog.log(LOG_TAG, "uniPayExt1 req params:" + unipayExt1Req, EncodeType.JSON);
        String baseUrl = "";
        if (!PaymentTools.isBlank(SettingsStore.getReinitAddress(context))) {
            baseUrl = SettingsStore.getReinitAddress(context);
        } else {
            baseUrl = SettingsStore.getAddress(context);
        }

        // 埋点统计: onUnipayExt1Result times its answer from this event
        HashMap<String, String> createPayReport = new HashMap<String, String>();
        createPayReport.put("C5", PaymentTools.getOrCreateUuid(context, "pay"));
        createPayReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
        createPayReport.put("D3", PaymentTools.getUserInfoSummary(context));
        StatEventReport.reportEvent("b_createsdkpay", null, createPayReport);

        SafeJniUtils.unipayExt1(appContext, "unipayext1", baseUrl + "createSdkPayment/v1",
            unipayExt1Req, "", PaymentTools.getProxyInfo());

    }

    /**
     * Replaces the model the pay calls check; payMethod and providerId keep their old values
     * because only parseInitRespJson updates them.
     */
    public void setInitResp(InitRespModel initResp) {
        this.initResp = initResp;
    }

    public int getThirdSdkApiType() {
        return thirdSdkApiType;
    }

    /**
     * 解析初始化sdk返回参数 <br>
     * 
     * @param initRespJson
     * @return
     */
    public InitRespModel parseInitRespJson(String initRespJson) {
        // Parses an init, reinit or refresh answer into a new initResp, persisting the token,
        // expiry, language, update times and SMS rules as it goes, copying payMethod and
        // providerId into fields, and handing the resource text to dealLanguageChanged. Any
        // exception returns null, but fields and settings written before it stay changed.
        Logger.d(LOG_TAG, "parseInitRespJson begin");
        if (StringUtil.isEmpty(initRespJson)) {
            return null;
        }

        // 保存之前的语言
        String localLanguage = SettingsStore.getLanguage(appContext);
        String currentLanguage = null;
        try {
            JSONObject initRespObj = new JSONObject(initRespJson);

            initResp = new InitRespModel();

            JSONObject i18nResJson = null;

            if (initRespObj.has("resultCode")) {
                initResp.resultCode = initRespObj.getString("resultCode");
            }

            if (initRespObj.has("resultMsg")) {
                initResp.resultMsg = initRespObj.getString("resultMsg");
            }

            if (initRespObj.has("authToken")) {
                initResp.authToken = initRespObj.getString("authToken");
                SettingsStore.setAuthToken(appContext, initResp.authToken, true);
            }

            // The expiry is saved and InitRunnable is queued on the activity's UI thread;
            // appContext must be an Activity here or the cast throws and the whole parse returns
            // null.
            if (initRespObj.has("authTokenExpireTime")) {
                initResp.authTokenExpireTime = initRespObj.getString("authTokenExpireTime");
                SettingsStore.setExpireTime(appContext, initResp.authTokenExpireTime);
                ((Activity) appContext).runOnUiThread(new InitRunnable(this));
            }

            if (initRespObj.has("mandatoryUpdate")) {
                initResp.mandatoryUpdate = initRespObj.getString("mandatoryUpdate");
            }

            if (initRespObj.has("sdkUpdateUrl")) {
                initResp.sdkUpdateUrl = initRespObj.getString("sdkUpdateUrl");
            }

            if (initRespObj.has("sdkUpdateTime")) {
                initResp.sdkUpdateTime = initRespObj.getString("sdkUpdateTime");
            }

            if (initRespObj.has("sdkUpdateVersion")) {
                initResp.sdkUpdateVersion = initRespObj.getString("sdkUpdateVersion");
            }

            if (initRespObj.has("sdkFileHash")) {
                initResp.sdkFileHash = initRespObj.getString("sdkFileHash");
            }

            if (initRespObj.has("smsTransId")) {
                initResp.smsTransId = initRespObj.getString("smsTransId");
            }

            if (initRespObj.has("smsReceiver")) {
                initResp.smsReceiver = initRespObj.getString("smsReceiver");
            }

            if (initRespObj.has("otpSmsRule")) {
                initResp.otpSmsRule = initRespObj.getString("otpSmsRule");
            }

            if (initRespObj.has("otpSmsSender")) {
                initResp.otpSmsSender = initRespObj.getString("otpSmsSender");
            }

            if (initRespObj.has("abortPayTemplate")) {
                initResp.abortPayTemplate = initRespObj.getString("abortPayTemplate");
            }

            if (initRespObj.has("backFromSmsTemplate")) {
                initResp.backFromSmsTemplate = initRespObj.getString("backFromSmsTemplate");
            }
            if (initRespObj.has("queryPayResultIntervals")) {
                initResp.queryPayResultIntervals = initRespObj.getString("queryPayResultIntervals");
            }

            if (initRespObj.has("i18nRes")) {

                // "i18nRes" arrives as a string holding JSON, so it is parsed a second time.
                i18nResJson = new JSONObject(initRespObj.getString("i18nRes"));

                if (i18nResJson.has("language")) {
                    currentLanguage = i18nResJson.getString("language");

                    initResp.i18nRes.language = currentLanguage;

                    SettingsStore.setLanguage(appContext, currentLanguage);

                }

                if (i18nResJson.has("updateTime")) {
                    initResp.i18nRes.updateTime = i18nResJson.getString("updateTime");
                }

                // A returned time that differs from the one stored for the language is saved and
                // marks the resource as changed; e.g. stored "t1" and returned "t2" sets
                // isUpdateRes, so dealLanguageChanged saves the new text.
                if (!initResp.i18nRes.updateTime.equals(
                    SettingsStore.getUpdateTime(appContext, initResp.i18nRes.language))) {

                    SettingsStore.setUpdateTime(appContext, initResp.i18nRes.language,
                        i18nResJson.getString("updateTime"));
                    // 资源更新时间与本地存储不同,资源更新
                    isUpdateRes = true;
                } else {
                    // 资源更新时间与本地存储相同
                    isUpdateRes = false;
                }
            }

            if (initRespObj.has("serverTime")) {
                initResp.serverTime = initRespObj.getString("serverTime");
            }

            if (initRespObj.has("theme")) {
                initResp.theme = initRespObj.getString("theme");
            }

            if (initRespObj.has("channelId")) {
                initResp.channelId = initRespObj.getString("channelId");
            }

            if (initRespObj.has("payMethod")) {
                initResp.payMethod = initRespObj.getString("payMethod");
                payMethod = initRespObj.getString("payMethod");
            }

            if (initRespObj.has("opPayAction")) {
                initResp.opPayAction = initRespObj.getString("opPayAction");
            }

            if (initRespObj.has("providerId")) {
                initResp.providerId = initRespObj.getString("providerId");
                providerId = initResp.providerId;
            }

            // SMS rule and sender are stored only when non-blank, so an answer without them keeps
            // earlier values.
            if (!PaymentTools.isBlank(initResp.otpSmsRule)) {
                SettingsStore.setSmsRule(appContext, initResp.otpSmsRule);
            }

            if (!PaymentTools.isBlank(initResp.otpSmsSender)) {
                SettingsStore.setSmsSender(appContext, initResp.otpSmsSender);
            }

            // 资源处理
            if (i18nResJson != null) {
                if (i18nResJson.has("res")) {
                    // 处理资源更新逻辑
                    dealLanguageChanged(isUpdateRes, i18nResJson.getString("res"), localLanguage,
                        currentLanguage);
                }
            }

            // 解析支付列表
            if (initRespObj.has("thirdSdkParams")) {
                // "thirdSdkParams" is a string holding a JSON array; each object becomes a
                // ThirdSdkParams added to the new model's list, which initMmSdk later searches.
                JSONArray thirdSdkParamsArray = new JSONArray(
                    initRespObj.getString("thirdSdkParams"));
                for (int i = 0; i < thirdSdkParamsArray.length(); i++) {
                    JSONObject thirdSdkParamsObj = thirdSdkParamsArray.getJSONObject(i);
                    ThirdSdkParams thirdSdkParams = new ThirdSdkParams();
                    if (thirdSdkParamsObj != null) {

                        if (thirdSdkParamsObj.has("providerId")) {
                            thirdSdkParams.setProviderId(thirdSdkParamsObj.getString("providerId"));
                        }

                        if (thirdSdkParamsObj.has("southProviderId")) {
                            thirdSdkParams.setSouthProviderId(thirdSdkParamsObj
                                .getString("southProviderId"));
                        }

                        if (thirdSdkParamsObj.has("southAppId")) {
                            thirdSdkParams.setSouthAppId(thirdSdkParamsObj.getString("southAppId"));
                        }

                        if (thirdSdkParamsObj.has("southAppSecret")) {
                            thirdSdkParams.setSouthAppSecret(thirdSdkParamsObj
                                .getString("southAppSecret"));
                        }

                        if (thirdSdkParamsObj.has("southAppVersion")) {
                            thirdSdkParams.setSouthAppVersion(thirdSdkParamsObj
                                .getString("southAppVersion"));
                        }
                        initResp.thirdSdkParamsList.add(thirdSdkParams);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, "parseInitRespJson Exception!", e);
            return null;
        }
        Logger.d(LOG_TAG, "parseInitRespJson end");
        return initResp;
    }

    /**
     * Returns early without a listener. With HTTP 200 it reports success or failure by resultCode
     * and forwards the raw body; a malformed body is still forwarded and reported as "null,null".
     * Any other status reports a network failure and answers "000001".
     */
    public void onQueryPayResult(int respCode, String resultJson) {
        if (this.queryPayListener == null) {
            Logger.d(LOG_TAG, "queryPayResultCallback queryPayResultListener == null");

            return;
        }
        Logger.d(LOG_TAG, "JniCallback queryPayResult");

        HashMap<String, String> querypayReport = new HashMap<String, String>();
        querypayReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
        querypayReport.put("C2", System.currentTimeMillis()
            - StatEventReport.eventTimes.get("a_querypay").longValue() + "");

        if (respCode == HttpURLConnection.HTTP_OK) {

            // parse queryPayResult resp
            String resultCode = null;
            String resultMsg = null;
            try {

                JSONObject parseObj = new JSONObject(resultJson);
                if (parseObj.has("resultCode")) {
                    resultCode = parseObj.getString("resultCode");
                }
                if (parseObj.has("resultMsg")) {
                    resultMsg = parseObj.getString("resultMsg");
                }
            } catch (JSONException e) {
                Logger.e(LOG_TAG, "parse parsequeryPayResultResp JSONException!", e);
            }

            if ("000000".equals(resultCode)) {
                StatEventReport.reportEvent("a_querypay_ok", null, querypayReport);
            } else {
                querypayReport.put("C4", resultCode + "," + resultMsg);
                StatEventReport.reportEvent("a_querypay_fail", null, querypayReport);
            }
            queryPayListener.onResult(resultJson);
        } else {
            Logger.d(LOG_TAG, "queryPayResultCallback network error");
            querypayReport.put("C4", resultJson + "," + "network error");
            StatEventReport.reportEvent("a_querypay_fail", null, querypayReport);
            queryPayListener.onResult(ResultJson.buildResult("000001", PaymentTools
                .getFormattedString(R.string.errormessage_interface_failed_by_network_error,
                    "queryPayResult")));
        }

    }

    /**
     * CookieSyncManager.createInstance must come before getInstance; all cookies are removed, then
     * sync flushes the change.
     */
    public void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 解析获取资源返回参数 <br>
     * 
     * @param responseStr
     * @return
     */
    public GetResRespModel parseGetResResponse(String responseStr) {
        // Needs both "updateTime" and "language": if either is missing, getString throws, and the
        // model is returned with the fields read so far and no resource handling. A changed time
        // is saved and makes dealLanguageChanged store the new text.
        if (PaymentTools.isBlank(responseStr)) {
            return null;
        }

        // 保存之前的语言
        String localLanguage = SettingsStore.getLanguage(appContext);

        // 解析结果
        String resultCode = null;
        String resultMsg = null;
        String language = null;
        String updateTime = null;

        try {
            JSONObject responseJson = new JSONObject(responseStr);
            resourceModel = new GetResRespModel();

            if (responseJson.has("resultCode")) {
                resultCode = responseJson.getString("resultCode");
                resourceModel.resultCode = resultCode;
            }

            if (responseJson.has("resultMsg")) {
                resultMsg = responseJson.getString("resultMsg");
                resourceModel.resultMsg = resultMsg;
            }

            if (responseJson.has("language")) {
                language = responseJson.getString("language");
                resourceModel.language = language;
            }

            if (responseJson.has("updateTime")) {
                updateTime = responseJson.getString("updateTime");
                resourceModel.updateTime = updateTime;
            }

            // 比较更新时间,更新资源
            boolean isResUpdated;
            if (!responseJson.getString("updateTime").equals(
                SettingsStore.getUpdateTime(appContext, responseJson.getString("language")))) {

                SettingsStore.setUpdateTime(appContext, responseJson.getString("language"),
                    responseJson.getString("updateTime"));

                // 资源更新时间与本地存储不同,资源更新
                isResUpdated = true;
            } else {

                isResUpdated = false;
            }

            if (responseJson.has("res")) {
                // 处理资源更新逻辑
                dealLanguageChanged(isResUpdated, responseJson.getString("res"), localLanguage,
                    language);
            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "parseGetResourseJson  JSONException!", e);
        }
        return resourceModel;
    }

    public String getThirdSdkProviderId() {
        return thirdSdkProviderId;
    }

    /**
     * Clears operationLocked first, even when no listener is set. For sdk type "4" it reports by
     * resultCode "000310" and passes the raw body to the listener. For other types, "000310" saves
     * the stream id and, when a provider id came back, starts the partner flow on the UI thread.
     * Any non-200 status answers "000001".
     */
    public void onUnipayExt1Result(int respCode, String resultJson) {
        operationLocked = false;
        if (payListener == null) {
            Logger.d(LOG_TAG, "unipayExt1Callback payListener == null");
        } else {
            Logger.d(LOG_TAG, "JniCallback unipayExt1Callback");

            if (respCode == HttpURLConnection.HTTP_OK) {
                CreatePayModel model = parseCreateResponse(resultJson);

                if ("4".equals(PaymentTools.getSdkType(appContext))) {
                    Logger.d(LOG_TAG, "unipayExt1Callback only ydmm unipayExt1");
                    if (model != null) {
                        if (!StringUtil.isEmpty(model.resultCode)
                            && "000310".equals(model.resultCode)) {
                            // 处理回执成功
                            HashMap<String, String> unipayext1OKReport = new HashMap<String, String>();
                            unipayext1OKReport
                                .put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
                            unipayext1OKReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
                            unipayext1OKReport
                                .put(
                                    "C2",
                                    System.currentTimeMillis() - payStartTime + "");
                            StatEventReport.reportEvent("a_unipayext1_ok", null,
                                unipayext1OKReport);

                        } else {
                            HashMap<String, String> unipayext1FailReport = new HashMap<String, String>();
                            unipayext1FailReport.put("C5",
                                PaymentTools.getOrCreateUuid(appContext, "pay"));
                            unipayext1FailReport.put("D3",
                                PaymentTools.getUserInfoSummary(appContext));
                            unipayext1FailReport.put("C4", model.resultCode + ","
                                + model.resultMsg);
                            unipayext1FailReport
                                .put(
                                    "C2",
                                    System.currentTimeMillis() - payStartTime + "");
                            StatEventReport.reportEvent("a_unipayext1_fail", null,
                                unipayext1FailReport);
                        }
                    }

                    payListener.onResult(resultJson);

                } else {

                    Logger.d(LOG_TAG, "unipayExt1Callback unipay");
                    if (model != null) {
                        if (!StringUtil.isEmpty(model.resultCode)
                            && "000310".equals(model.resultCode)) {
                            // 保存consumeStreamId
                            if (SdkConfig.extraConfig == null) {
                                SdkConfig.extraConfig = new HashMap<String, String>();
                            }
                            SdkConfig.extraConfig.put("consumeStreamId", model.consumeStreamId);
                            // 处理回执成功
                            HashMap<String, String> succReport = new HashMap<String, String>();
                            succReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
                            succReport
                                .put(
                                    "C2",
                                    System.currentTimeMillis()
                                        - StatEventReport.eventTimes.get("b_createsdkpay")
                                            .longValue() + "");
                            succReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
                            succReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
                            StatEventReport.reportEvent("b_createsdkpay_ok", null, succReport);

                            // The partner flow runs through ProviderInitRunnable on the UI thread;
                            // the pay listener is not called from this branch.
                            if (!StringUtil.isEmpty(model.providerId)) {
                                ((Activity) appContext).runOnUiThread(new ProviderInitRunnable(this,
                                    resultJson, model));
                            }

                        } else {
                            HashMap<String, String> failReport = new HashMap<String, String>();
                            failReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
                            failReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
                            failReport
                                .put(
                                    "C2",
                                    System.currentTimeMillis()
                                        - StatEventReport.eventTimes.get("b_createsdkpay")
                                            .longValue() + "");
                            failReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
                            failReport.put("C4", model.resultCode + "," + model.resultMsg);

                            StatEventReport.reportEvent("b_createsdkpay_fail", null, failReport);
                        }
                    }

                }
            } else {
                Logger.d(LOG_TAG, "unipayExt1Callback network error");
                HashMap<String, String> failReport = new HashMap<String, String>();
                failReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));
                failReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "pay"));
                failReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
                failReport.put("C4", respCode + "," + "network error");

                StatEventReport.reportEvent("b_createsdkpay_fail", null, failReport);

                payListener.onResult(ResultJson.buildResult("000001", PaymentTools
                    .getFormattedString(R.string.errormessage_interface_failed_by_network_error,
                        "unipayext1")));

            }
        }
    }

    public String getThirdSdkResult() {
        return thirdSdkResult;
    }

    /**
     * With HTTP 200 the raw body goes to the callback with a null second argument; otherwise the
     * callback gets "000001" and a network error message.
     */
    public void onCheckUpldLogResult(int respCode, String resultJson) {

        if (checkUpldLogCallback == null) {
            Logger.d(LOG_TAG, "checkUpldLogCallback mCheckUpldLogback == null");
            return;
        }

        if (respCode == HttpURLConnection.HTTP_OK) {

            CheckUpldLogModel model = parseCheckResponse(resultJson);
            if (model != null) {
                Logger.d(LOG_TAG, "model = " + model.toString());
                if (!StringUtil.isEmpty(model.resultCode) && "000000".equals(model.resultCode)) {
                }
            }
            checkUpldLogCallback.handle(resultJson, null);
        } else {
            Logger.d(LOG_TAG, "mCheckUpldLogback network error");
            checkUpldLogCallback.handle(
                "000001",
                PaymentTools.getFormattedString(
                    R.string.errormessage_interface_failed_by_network_error, "checkUpldLog"));
        }

    }

    public String getEgameSdkVersion() {
        return egameSdkVersion;
    }

    /**
     * parseCancelResponse never returns null, so with HTTP 200 the callback always receives the
     * parsed code and message, which are null for missing keys.
     */
    public void onCancelPayResult(int respCode, String resultJson) {

        if (cancelPayCallback == null) {
            Logger.d(LOG_TAG, "cancelCallback mCancelPayCallback == null");
            return;
        }

        if (respCode == HttpURLConnection.HTTP_OK) {
            CancelPayModel model = parseCancelResponse(resultJson);
            if (model != null) {
                Logger.d(LOG_TAG, "model = " + model.toString());
                cancelPayCallback.handle(model.resultCode, model.resultMsg);
            }
        } else {
            Logger.d(LOG_TAG, "mCancelPayCallback network error");
            cancelPayCallback.handle("000001", PaymentTools.getFormattedString(
                R.string.errormessage_interface_failed_by_network_error, "cancelPay"));
        }
    }

    public void setPayPageUrl(String payPageUrl) {
        this.payPageUrl = payPageUrl;
    }

    public String getMiguSdkVersion() {
        return miguSdkVersion;
    }

    public String getMmSdkVersion() {
        return mmSdkVersion;
    }

    public String getWoSdkVersion() {
        return woSdkVersion;
    }

    /**
     * Returns [resultCode, resultMsg], with null for a missing key, an empty list for malformed
     * JSON, and null for empty input; e.g. {"resultCode":"000000"} gives ["000000", null].
     */
    public ArrayList<String> parseValidatePricePointResult(String resultJson) {
        if (StringUtil.isEmpty(resultJson)) {
            return null;
        }

        ArrayList<String> list = new ArrayList<String>();

        // parse checkPricePoint resp
        String resultCode = null;
        String resultMsg = null;

        try {

            JSONObject parseObj = new JSONObject(resultJson);
            if (parseObj.has("resultCode")) {
                resultCode = parseObj.getString("resultCode");
                Logger.d(LOG_TAG, "JniCallback parseValidatePricePointResp resultCode = "
                    + resultCode);
            }
            if (parseObj.has("resultMsg")) {
                resultMsg = parseObj.getString("resultMsg");
                Logger.d(LOG_TAG, "JniCallback parseValidatePricePointResp resultMsg = "
                    + resultMsg);
            }
            list.add(resultCode);
            list.add(resultMsg);
        } catch (JSONException e) {
            Logger.e(LOG_TAG, "parse parseValidatePricePointResp JSONException!", e);
        }
        Logger.d(LOG_TAG, "parseValidatePricePointResp resultCode=" + resultCode + ", resultMsg= "
            + resultMsg);
        return list;
    }

    /**
     * parserUnipayExt1Request <br>
     * 
     * @param payParamsJson
     * @return
     */
    public OrderModel parseUnipayExt1Request(String payParamsJson) {
        // Never returns null: malformed JSON yields a model holding only the fields read before
        // the failure, and absent keys keep their defaults.
        Logger.d(LOG_TAG, "parseUnipayExt1RequestJson start");
        OrderModel model = new OrderModel();

        try {
            JSONObject payParamsObj = new JSONObject(payParamsJson);
            // Order Info Start
            if (payParamsObj.has("tradeNo")) {
                model.setTradeNo(payParamsObj.getString("tradeNo"));
            }

            if (payParamsObj.has("amount")) {
                model.setAmount(payParamsObj.getString("amount"));
            }

            if (payParamsObj.has("country")) {
                model.setCountry(payParamsObj.getString("country"));
            }

            if (payParamsObj.has("currency")) {
                model.setCurrency(payParamsObj.getString("currency"));
            }

            if (payParamsObj.has("productId")) {
                model.setProductId(payParamsObj.getString("productId"));
            }

            if (payParamsObj.has("productName")) {
                model.setProductName(payParamsObj.getString("productName"));
            }

            if (payParamsObj.has("thirdAppKey")) {
                model.setThirdAppKey(payParamsObj.getString("thirdAppKey"));
            }

            if (payParamsObj.has("thirdAppName")) {
                model.setThirdAppName(payParamsObj.getString("thirdAppName"));
            }

            if (payParamsObj.has("note")) {
                model.setNote(payParamsObj.getString("note"));
            }

            if (payParamsObj.has("notifyUrl")) {
                model.setNotifyUrl(payParamsObj.getString("notifyUrl"));
            }

            if (payParamsObj.has("signType")) {
                model.setSignType(payParamsObj.getString("signType"));
            }

            if (payParamsObj.has("sign")) {
                model.setSign(payParamsObj.getString("sign"));
                // Order Info End
            }

        } catch (JSONException e) {
            Logger.e(LOG_TAG, "packUnipayExt1RequestJson  JSONException!", e);
        }
        Logger.d(LOG_TAG, "parseUnipayExt1RequestJson end");
        return model;
    }

    /**
     * 初始化sdk
     */
    public void initThirdSdks() {
        /*第三方sdk初始化*/
        initThirdSdk("ydmm");
        // Each provider id gets action code 3 with its own ThirdSdkVersionCallback; init calls
        // this before the individual partner inits.
        initThirdSdk("xwkj");
        initThirdSdk("migu");
        initThirdSdk("egame");

    }

    /**
     * 初始化egame迷你支付sdk
     */
    public void initEgameSdk() {
        // Debuggable builds report "000510" when "ydmm" (with a toast) or "xwkj" was already
        // initialised, "000000" when "egame" was, and otherwise report "000000" before starting.
        // Non-debuggable builds always run action code 1 for "egame".
        Logger.d(LOG_TAG, "init egamepay SDK");

        if (PaymentTools.isDebuggable(appContext)) {
            if (mmInited) {
                Logger.e(LOG_TAG, "init egamepay,it has init mm thirdsdk!");
                
                Toast.makeText(appContext, getI18nModel().getThirdSdksClashText(), Toast.LENGTH_SHORT)
                    .show();
                WebviewActivity.onInitThirdSdkResult("egame",
                    "{\"resultCode\":\"000510\"}");
                return;
            } else if (woInited) {
                Logger.e(LOG_TAG, "init egamepay,it has init wo thirdsdk!");
                WebviewActivity.onInitThirdSdkResult("egame",
                    "{\"resultCode\":\"000510\"}");
                return;
            } else if (egameInited) {
                Logger.e(LOG_TAG, "init egamepay,it has init egame thirdsdk!");
                WebviewActivity.onInitThirdSdkResult("egame",
                    "{\"resultCode\":\"000000\"}");
                return;
            }

            Logger.d(LOG_TAG, "init egamepay,it can init egame thirdsdk!");
            WebviewActivity.onInitThirdSdkResult("egame",
                "{\"resultCode\":\"000000\"}");
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("epay_activity", currentActivity);

        Logger.i(LOG_TAG, "PartnerSDK init start.");
        partnerSdk.execute(1, "egame", params,
            new EgameInitCallback(this));

    }

    /**
     * Marks the SDK initialised, loads strings, starts the carrier partner chosen by build type,
     * checks for an SDK update, starts the web view preload and token refresh services, then
     * reports success.
     */
    public void onInitSuccess() {
        Logger.d(LOG_TAG, "InitCallback success.");

        Logger.d(
            LOG_TAG,
            "initCallbackSuccess : "
                + SettingsStore.getLanguageRes(appContext, PaymentTools.getLanguage()));
        SettingsStore.setInit(appContext, true);
        String localLanguage = PaymentTools.getLanguage();

        String languageRes = SettingsStore.getLanguageRes(appContext, localLanguage);
        // 将资源更新进列表
        if (!PaymentTools.isBlank(languageRes) && i18nModel == null) {
            try {
                DialogConfigParser.parseDialogs(languageRes, i18nModelMap);

            } catch (JSONException e) {
                Logger.e(LOG_TAG, "ModelHandleUtil parseJson JSONException!", e);
            }
            i18nModel = i18nModelMap.get(DEFAULT_MODEL_KEY);
        }

        // Non-debuggable builds always start "ydmm" here; debuggable builds map channel id "15603"
        // to initMmSdk and "15601" and "15602" to handler messages 1 and 2, and any other id
        // starts nothing.
        if (!PaymentTools.isDebuggable(appContext)) {
            Logger.d(LOG_TAG, "release mode init mm");
            initMmSdk();
        } else {
            if (initResp != null) {
                if (!StringUtil.isEmpty(initResp.channelId)) {
                    // 根据渠道号，初始化相应的渠道
                    if ("15603".equals(initResp.channelId)) {
                        Logger.d(LOG_TAG, "debug mode init mm");
                        initMmSdk();
                    } else if ("15601".equals(initResp.channelId)) {
                        Logger.d(LOG_TAG, "debug mode init wo");
                        Message msg = new Message();
                        msg.what = 1;
                        uiHandler.sendMessage(msg);
                    } else if ("15602".equals(initResp.channelId)) {
                        Logger.d(LOG_TAG, "debug mode init egame");
                        Message msg = new Message();
                        msg.what = 2;
                        uiHandler.sendMessage(msg);
                    }
                }
                cachedAuthToken = initResp.authToken;

            }
        }

        // 本地资源为空时，使用请求语言的资源
        String requestLanguage = SettingsStore.getRequestLanguageCode(appContext);
        String requestLanguageRes = SettingsStore.getLanguageRes(appContext, requestLanguage);
        // Falls back to the resource of the requested language when the device language has none
        // and the two differ, e.g. device "fr" with no resource and request "en" parses the "en"
        // text.
        if (PaymentTools.isBlank(languageRes) && !StringUtil.isEmpty(requestLanguage)
            && !requestLanguage.equals(localLanguage)) {

            try {
                if (!StringUtil.isEmpty(requestLanguageRes)) {
                    DialogConfigParser.parseDialogs(requestLanguageRes, i18nModelMap);

                }

            } catch (JSONException e) {
                Logger.e(LOG_TAG, "ModelHandleUtil  parseJson JSONException!", e);
            }
            i18nModel = i18nModelMap.get(DEFAULT_MODEL_KEY);
        }
        // 更新动态Sdk
        updateDynamicSdk();

        // 开启WebView Service
        Logger.i(LOG_TAG, "Preload webview service start.");
        // Both services start from currentActivity, which must still be set; destroy clears it.
        Intent preloadServiceIntent = new Intent();
        preloadServiceIntent.setClass(currentActivity, ProxyService.class);
        preloadServiceIntent.putExtra("extra.class", WEB_VIEW_LOAD_SERVICE_CLASS);
        currentActivity.startService(preloadServiceIntent);

        // 开启鉴权刷新Service
        Logger.i(LOG_TAG, "Fresh authToken service start.");
        Intent refreshTokenServiceIntent = new Intent();
        refreshTokenServiceIntent.setClass(currentActivity, ProxyServicePlusA.class);
        refreshTokenServiceIntent.putExtra("extra.class", REFRESH_AUTH_TOKEN_SERVICE_CLASS);
        currentActivity.startService(refreshTokenServiceIntent);

        // 自动调用初始化成功。
        if (initListener != null) {
            // 埋点统计
            HashMap<String, String> initSuccReport = new HashMap<String, String>();
            initSuccReport.put("C5", PaymentTools.getOrCreateUuid(appContext, "init"));
            initSuccReport.put("D3", PaymentTools.getUserInfoSummary(appContext));
            initSuccReport.put("D1", PaymentTools.mapChannelCode(payMethod, providerId));

            // C2 is now minus the time stored for "b_inisdk", e.g. request at 5000 and success at
            // 5800 gives "800".
            initSuccReport
                .put("C2", System.currentTimeMillis()
                    - StatEventReport.eventTimes.get("b_inisdk").longValue() + "");
            StatEventReport.reportEvent("a_init_ok", null, initSuccReport);

            initListener.onResult(ResultJson.buildSuccessResult());
        }
    }

}
