/*
 * Extracts native libraries from the SDK's APK into app-private storage and loads them when the
 * class is initialized. It also declares the native entry points for payment server requests and a
 * JniCallback method that routes results by ability key to PaymentImpl. The static initializer
 * sets epaySoLoaded from the libepay.so load alone, and isLoadEpaySoSuccess exposes that flag so
 * callers can skip native calls. JniCallback turns a status code and response JSON into
 * PaymentImpl callbacks and statistics events. In the handlers that report codes, "000100" marks a
 * 200 response that could not be used and "000101" marks a non-200 status.
 */
package com.huawei.digital.payment.jni;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.R;
import com.huawei.digital.payment.auth.RefreshAuthTokenService;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.encoding.EncodeLog;
import com.huawei.digital.payment.encoding.EncodeType;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.model2.GetResRespModel;
import com.huawei.digital.payment.model2.InitRespModel;
import com.huawei.digital.payment.model2.OrderInfoModel;
import com.huawei.digital.payment.stats.StatEventReport;
import com.sdk.payment.framework.util.FileUtil;
import com.sdk.payment.framework.util.SdkUtils;
import com.sdk.payment.framework.util.StringUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * use jni
 */
public class PaymentJniUtils {

    private static final String logTag = "PaymentJniUtils";
    /**
     * Written only by the static initializer. It stays false unless System.load of libepay.so
     * succeeds, and it is unaffected by the other three libraries. If an earlier step throws, the
     * catch skips the assignment entirely and the flag keeps its false value.
     */
    private static boolean epaySoLoaded = false;

    /**
     * Returns true only when extraction produced the file and System.load accepted it. The target
     * is soName inside a nested "lib" folder of the directory that Context.getDir("lib") returns.
     * Because Android prefixes that directory with "app_", "libepay.so" ends up at <app
     * data>/app_lib/lib/libepay.so.
     */
    private static boolean loadNativeLib(String apkFIle, String soName) {
        boolean libLoaded = false;
        Context context = PaymentImpl.getInstance().getAppContext();
        Logger.i(logTag, "System.load(loadJniSo)");
        String libDirPath = context.getDir("lib", Context.MODE_PRIVATE).getAbsolutePath()
            + File.separator + "lib";
        File jniPath = new File(libDirPath, soName);
        String jniSoPath = jniPath.getAbsolutePath();
        Logger.d(logTag, "jniSoPath = " + jniSoPath);

        // 内部存储的动态库目录
        File jniDir = jniPath.getParentFile();
        // The result of mkdirs is not checked here; the exists() test after extraction is what
        // decides whether loading is attempted.
        if (jniDir != null && !jniDir.exists()) {
            Logger.i(logTag, "jniDir.mkdir()");
            jniDir.mkdirs();// 创建文件夹
        }
        // Removing any earlier copy means the exists() check below reflects this extraction rather
        // than a file left by a previous run.
        if (jniPath.exists()) {
            jniPath.delete();
            Logger.d(logTag, "soFile.exists()");
        }

        // 从apk中解压动态库到内部存储的动态库目录
        FileUtil.zipSoFileFromApk(soName, jniSoPath, apkFIle);

        if (jniPath.exists()) {
            try {
                // An UnsatisfiedLinkError is caught and logged, and the method returns false.
                // Other throwables propagate to the catch in the static initializer.
                System.load(jniSoPath);
                libLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                Logger.e(logTag, "load so failed : e = " + e);
            }
        } else {
            Logger.d(logTag, "load so failed, not exists");
        }
        return libLoaded;
    }

    /**
     * Uses the same path and the same delete-then-extract steps as loadNativeLib, but only leaves
     * the file on disk. It never calls System.load and reports no result.
     */
    private static void copySoFromApk(String apkFIle, String soName) {
        Context context = PaymentImpl.getInstance().getAppContext();

        String libDirPath = context.getDir("lib", Context.MODE_PRIVATE).getAbsolutePath()
            + File.separator + "lib";
        File jniPath = new File(libDirPath, soName);
        String jniSoPath = jniPath.getAbsolutePath();

        // 内部存储的动态库目录
        File jniDir = jniPath.getParentFile();
        if (jniDir != null && !jniDir.exists()) {
            jniDir.mkdirs();// 创建文件夹
        }
        if (jniPath.exists()) {
            jniPath.delete();
        }

        // 从apk中解压动态库到内部存储的动态库目录
        FileUtil.zipSoFileFromApk(soName, jniSoPath, apkFIle);
    }

    static {
        // Runs once, on the first use of the class. Catching Throwable keeps a load failure from
        // failing class initialization. Otherwise the error would surface as
        // ExceptionInInitializerError, and later uses of the class would throw
        // NoClassDefFoundError. On failure, isLoadEpaySoSuccess simply reports false.
        try {
            epaySoLoaded = false;
            Logger.d(logTag, "load so begin");
            String apkFile = SdkUtils.getSdkLoadPath();
            // The three libraries before libepay.so are loaded first and their results are
            // ignored. A failure in one of them does not stop the next load.
            loadNativeLib(apkFile, "libnability.so");
            loadNativeLib(apkFile, "libdbhelper.so");
            loadNativeLib(apkFile, "libstatcore.so");
            epaySoLoaded = loadNativeLib(apkFile, "libepay.so");
            // ssc.so is extracted but not loaded by this class.
            copySoFromApk(apkFile, "ssc.so");
            Logger.d(logTag, "load so end");
        } catch (Throwable e) {
            Logger.w(logTag, "load so failed " + e);
        }
    }

    /**
     * 获取jni是否加载成功
     */
    public static boolean isLoadEpaySoSuccess() {
        // Reading this through the static method first triggers the static initializer if it has
        // not run yet.
        return epaySoLoaded;
    }

    /**
     * Has an empty body. Calling it still forces class initialization, so the static block loads
     * the libraries at that moment instead of at the first native call.
     */
    public static void preloadSo() {

    }

    /**
     * Java throws UnsatisfiedLinkError when a native method is called and no loaded library
     * provides it. SafeJniUtils therefore checks isLoadEpaySoSuccess before calling most of these.
     */
    public static native int init(Context context, String abilityKey, String url, String requestJson,
                                  String reserved, String proxyInfo);

    public static native int getAddr(Context context, String abilityKey, String url, String requestJson, String reserved, String proxyInfo);

    public static native int setVerifySSL(Context context, boolean isVerify);

    public static native int queryPayResult(Context context, String abilityKey, String url, String requestJson,
                                            String reserved, String proxyInfo);

    public static native int getI18nRes(Context context, String abilityKey, String url,
                                        String requestJson, String reserved, String proxyInfo);

    public static native int refreshAuthToken(Context context, String abilityKey, String url,
                                              String requestJson, String reserved, String proxyInfo);

    public static native int delAuthToken(Context context, String abilityKey, String url, String requestJson,
                                          String reserved, String proxyInfo);

    public static native String getDynamicSecret(final String deviceId);

    public static native boolean isSameHash(final String filePath, final String expectedHash);

    public static native int validatePricePoint(Context context, String abilityKey, String url, String requestJson, String reserved, String proxyInfo);

    public static native int unipayExt1(Context context, String abilityKey, String url, String requestJson, String reserved, String proxyInfo);

    public static native int checkUpldLog(Context context, String abilityKey, String url, String requestJson,
                                          String reserved, String proxyInfo);

    public static native int upldLog(Context context, String abilityKey, String url, String requestJson,
                                     String reserved, String proxyInfo);

    public static native int cancelPay(Context context, String abilityKey, String url, String requestJson, String reserved, String proxyInfo);

    /**
     * jni函数call back的处理
     */
    public void JniCallback(String abilitykey, int protoStatusCode, String visibleString, String retData,
                            String callbackTag) {
        // Dispatches on the ability key with case-sensitive string equality. protoStatusCode is
        // compared against HTTP 200, visibleString is only logged, and retData is the response
        // body handed to the parsers. A key that matches no branch is silently ignored.
        Logger.d(logTag, "JniCallback invoker=" + abilitykey + ",respCode=" + protoStatusCode + ",resultCode="
            + visibleString);
        Logger.d(logTag, "JniCallback result=" + retData);
        EncodeLog.log(logTag, retData, EncodeType.JSON);
        // An empty ability key cannot be routed, so the callback stops after logging.
        if (StringUtil.isEmpty(abilitykey)) {
            Logger.d(logTag, "JniCallback invoker = null");
            return;
        }

        if (abilitykey.equals("getAddr")) {
            Logger.i(logTag, "GetAddress end respCode : " + protoStatusCode);
            // On HTTP 200 the area server URL is parsed from retData. A non-empty address is saved
            // to SettingsStore first and then used to start initialization. An empty address ends
            // initialization with "000100".
            if (protoStatusCode == HttpURLConnection.HTTP_OK) {
                String areaAddress = PaymentImpl.getInstance().parseAreaServerUrl(retData);
                if (!StringUtil.isEmpty(areaAddress)) {
                    // 保存获取的地址
                    SettingsStore.setAddress(PaymentImpl.getInstance().getAppContext(), areaAddress);
                    // 获取地址成功后执行初始化流程
                    PaymentImpl.getInstance().initSdkJni(areaAddress);
                } else {
                    Logger.d(logTag, "JniCallback getaddress = null.");
                    PaymentImpl.getInstance().onInitResult("000100", protoStatusCode, null);
                }
            } else {
                // The failure event carries the uuid (C5), the user summary (D3), and the elapsed
                // milliseconds (C2) since the start time stored under "b_geturl" in
                // StatEventReport.eventTimes. C4 holds the status and a text, e.g. a 503 status
                // gives "503,network error". Initialization then ends with "000101".
                Logger.d(logTag, "JniCallback Getaddress Failed = -1.");

                // 上报主动查询地址失败事件
                Map<String, String> eventContent = new HashMap<String, String>();
                // uuid
                eventContent.put("C5", PaymentTools.getOrCreateUuid(PaymentImpl.getInstance().getAppContext(), "init"));
                // pktag
                eventContent.put("D3", PaymentTools.getUserInfoSummary(PaymentImpl.getInstance().getAppContext()));
                // 执行该方法耗时
                eventContent.put("C2",
                    String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes.get("b_geturl").longValue()));
                // 报错描述
                eventContent.put("C4", protoStatusCode + "," + "network error");

                StatEventReport.reportEvent("b_geturl_fail", null, eventContent);

                PaymentImpl.getInstance().onInitResult("000101", protoStatusCode, null);
            }
        }
        if (abilitykey.equals("init")) {
            Logger.i(logTag, "InitSdk end respCode : " + protoStatusCode);
            if (protoStatusCode == HttpURLConnection.HTTP_OK) {
                InitRespModel initRespModel = PaymentImpl.getInstance().parseInitRespJson(retData);
                // A response body that does not parse into an InitRespModel is reported as
                // "000100" with no message.
                if (initRespModel == null) {
                    PaymentImpl.getInstance().onInitResult("000100", protoStatusCode, null);
                } else {
                    // Success needs both resolveInitResultCode returning "000000" and a zero resultCode.
                    // Otherwise the failure carries the server's resultCode and resultMsg.
                    String resultCode = PaymentImpl.getInstance().resolveInitResultCode(initRespModel);
                    if ("000000".equals(resultCode)) {
                        if (PaymentTools.isZero(initRespModel.resultCode)) {
                            // Only the success event includes D1, the channel code derived from
                            // the current pay method and provider id. C2 is the elapsed time since
                            // "b_inisdk" was recorded in eventTimes.
                            Map<String, String> eventContent = new HashMap<String, String>();
                            // uuid
                            eventContent.put("C5", PaymentTools.getOrCreateUuid(PaymentImpl.getInstance().getAppContext(), "init"));
                            // pktag
                            eventContent.put("D3", PaymentTools.getUserInfoSummary(PaymentImpl.getInstance().getAppContext()));
                            // 渠道编码
                            eventContent.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(), PaymentImpl.getInstance().getProviderId()));
                            // 该步骤耗时
                            eventContent.put("C2",
                                String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes.get("b_inisdk").longValue()));

                            StatEventReport.reportEvent("b_inisdk_ok", null, eventContent);

                            PaymentImpl.getInstance().onInitSuccess();
                        } else {
                            // 上报初始化失败事件
                            Map<String, String> eventContent = new HashMap<String, String>();
                            // uuid
                            eventContent.put("C5", PaymentTools.getOrCreateUuid(PaymentImpl.getInstance().getAppContext(), "init"));
                            // pktag
                            eventContent.put("D3", PaymentTools.getUserInfoSummary(PaymentImpl.getInstance().getAppContext()));
                            // 该步骤耗时
                            eventContent.put("C2",
                                String.valueOf(System.currentTimeMillis() - StatEventReport.eventTimes.get("b_inisdk").longValue()));
                            // 报错描述
                            eventContent.put("C4", initRespModel.resultCode + "," + initRespModel.resultMsg);

                            StatEventReport.reportEvent("b_inisdk_fail", null, eventContent);

                            // Here the server's own resultCode and resultMsg are passed to
                            // onInitResult, not one of the fixed codes.
                            PaymentImpl.getInstance().onInitResult(initRespModel.resultCode, protoStatusCode, initRespModel.resultMsg);
                        }
                    } else {
                        // When resolveInitResultCode rejects the response, the code is "000100"
                        // but the server's resultMsg is still passed along.
                        PaymentImpl.getInstance().onInitResult("000100", protoStatusCode, initRespModel.resultMsg);
                    }
                }
            } else {
                Logger.d(logTag, "JniCallback initCallbackFailed = -1");
                PaymentImpl.getInstance().onInitResult("000101", protoStatusCode, null);
            }
        } else if (abilitykey.equals("reinit")) {
            Logger.d(logTag, "JniCallback reinit");
            // The reinit and queryPayResult branches pass the raw status and body straight to
            // PaymentImpl, which does its own parsing.
            PaymentImpl.getInstance().reinitCallbackResult(protoStatusCode, retData);
        } else if (abilitykey.equals("queryPayResult")) {
            Logger.d(logTag, "jniCallback queryPayResult");
            PaymentImpl.getInstance().onQueryPayResult(protoStatusCode, retData);
        } else if (abilitykey.equals("getI18nRes")) {
            Logger.i(logTag, "getResourse end resqCode : " + protoStatusCode);
            if (protoStatusCode == HttpURLConnection.HTTP_OK) {
                // Follows the same pattern as init. An unparseable body gives "000100" with the
                // required-parameter-empty message formatted with "getI18nRes". A zero resultCode
                // counts as success, and any other resultCode is passed through with its message.
                // A non-200 status gives "000101" with the get-resources-failed message formatted
                // with the status, e.g. 500.
                GetResRespModel getResRespModel = PaymentImpl.getInstance().parseGetResResponse(retData);
                if (getResRespModel == null) {
                    PaymentImpl.getInstance().onGetResFailed("000100", protoStatusCode,
                        PaymentTools.getFormattedString(R.string.errormessage_required_param_empty, "getI18nRes"));
                } else {
                    if (PaymentTools.isZero(getResRespModel.resultCode)) {
                        PaymentImpl.getInstance().onGetResSuccess();
                    } else {
                        PaymentImpl.getInstance().onGetResFailed(getResRespModel.resultCode, protoStatusCode, getResRespModel.resultMsg);
                    }
                }
            } else {
                Logger.d(logTag, "JniCallback getResCallbackFailed = -1");
                PaymentImpl.getInstance().onGetResFailed("000101", protoStatusCode,
                    PaymentTools.getFormattedString(R.string.errormessage_get_res_failed, protoStatusCode));
            }
        } else if (abilitykey.equals("refreshAuthToken")) {
            Logger.i(logTag, "RefreshAuthToken end respCode : " + protoStatusCode);
            if (protoStatusCode == HttpURLConnection.HTTP_OK) {
                Logger.d(logTag, "jniCallback refreshAuthToken 1");
                OrderInfoModel refreshAuthTokenModel = RefreshAuthTokenService.getInstance()
                    .parseParam(retData);
                // Only a non-null model whose getResultCode() equals "000000" counts as success.
                // Success sends no further notification; only failures call
                // reFreshTokenInit.
                if (refreshAuthTokenModel == null || !refreshAuthTokenModel.getResultCode().equals("000000")) {
                    Logger.e(logTag, "refreshAuthTokenModel resultCode = "
                        + (refreshAuthTokenModel == null ? null : refreshAuthTokenModel.getResultCode()));
                    PaymentImpl.getInstance().reFreshTokenInit(PaymentImpl.getInstance().getAppContext());
                }
            } else {
                Logger.d(logTag, "JniCallback refreshAuthToken failed = -1");
                PaymentImpl.getInstance().reFreshTokenInit(PaymentImpl.getInstance().getAppContext());
            }
        } else if (abilitykey.equals("refreshAuthToken")) {
            PaymentImpl.getInstance().onRefreshAuthTokenResult(protoStatusCode, retData);
        } else if (abilitykey.equals("delAuthToken")) {
            // A delAuthToken result is only logged; no callback follows.
            Logger.d(logTag, "jniCallback delAuthToken");
        } else if (abilitykey.equals("freshReinit")) {
            Logger.d(logTag, "jniCallback freshReinit");
            // The parsed InitRespModel is discarded, so this branch acts only through whatever
            // parseInitRespJson does while parsing. No result callback is made either way.
            if (protoStatusCode == HttpURLConnection.HTTP_OK) {
                PaymentImpl.getInstance().parseInitRespJson(retData);
            }else {
                Logger.d(logTag, "JniCallback reinitCallbackResult respCode:" + protoStatusCode);
            }
        } else if (abilitykey.equals("validatePricePoint")) {
            Logger.d(logTag, "jniCallback validate_price_point");
            // 价格点验证返回结果
            if (protoStatusCode == HttpURLConnection.HTTP_OK) {
                // onValidatePriceResult receives either an error code and message or the item name
                // and description. The error form uses "000100" for a missing or empty first entry
                // and "000101" for a non-200 status. The first list entry is the item name and the
                // second the description, and an empty description is passed on as "".
                ArrayList<String> list = PaymentImpl.getInstance().parseValidatePricePointResult(retData);
                if (list == null || list.isEmpty() || StringUtil.isEmpty(list.get(0))) {
                    PaymentImpl.getInstance().onValidatePriceResult("000100", PaymentTools.getFormattedString(R.string.errormessage_required_param_empty, "validatePricePoint"));
                }else {
                    String itemName = list.get(0);
                    String itemDesc = StringUtil.isEmpty(list.get(1)) ? "" : list.get(1);
                    PaymentImpl.getInstance().onValidatePriceResult(itemName, itemDesc);
                }
            }else {
                PaymentImpl.getInstance().onValidatePriceResult("000101", PaymentTools.getFormattedString(R.string.errormessage_validate_price_point_failed, protoStatusCode));
            }
        } else if (abilitykey.equals("unipayext1")) {
            Logger.d(logTag,"jniCallback unipayext1");
            PaymentImpl.getInstance().onUnipayExt1Result(protoStatusCode, retData);

        } else if (abilitykey.equals("checkUpldLog")) {
            // The checkUpldLog and upldLog results are both handed to onCheckUpldLogResult with
            // the raw status and body.
            Logger.d(logTag,"jniCallback check upld log");
            PaymentImpl.getInstance().onCheckUpldLogResult(protoStatusCode, retData);

        } else if (abilitykey.equals("upldLog")) {
            Logger.d(logTag,"jniCallback upld log");
            PaymentImpl.getInstance().onCheckUpldLogResult(protoStatusCode, retData);

        } else if (abilitykey.equals("cancelPay")){
            Logger.d(logTag,"jniCallback cancel pay");
            PaymentImpl.getInstance().onCancelPayResult(protoStatusCode, retData);
        }
    }
}
