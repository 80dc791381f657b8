/*
 * Stand-in for the payment server behind the SDK's native library (neither is served here), and
 * the Java half of the libepay.so stand-in (stubs/src/main/c/epay.c). It answers every endpoint
 * the SDK calls with the fields its parsers read, computed from the request and its own state:
 * registered apps, the auth tokens it issued, orders by tradeNo, its price points. It is reached
 * only at its own address (the SDK's raw/config points there: this machine); any other address is
 * unreachable. An order stays unpaid unless a test's own call to markPaid says it is paid.
 */
package stubs.epay;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentServer {
    /** The answer to one request: an HTTP status and a JSON body. */
    public static final class Reply {
        public final int status;
        public final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public static final String OK = "000000";
    public static final String BAD_PARAM = "000100";
    public static final String AUTH_FAILED = "000103";
    public static final String BAD_TOKEN = "000203";
    public static final String BAD_PRICE = "000306";
    public static final String SDK_PAYMENT_CREATED = "000310";
    public static final String UNKNOWN_PAYMENT = "000309";
    public static final int TOKEN_MINUTES = 30;

    // Settings: where it listens, the apps and price points it knows, what its init answer says.
    public static String address = "127.0.0.1:18080";
    public static final Map<String, String> apps = new HashMap<String, String>();
    public static final Set<String> pricePoints = new HashSet<String>();
    public static String payMethod = "1";
    public static String providerId = "";
    public static String channelId = "";
    public static String smsSender = "10658000";
    public static String otpSmsRule = "(\\d{6})";
    public static JSONArray thirdSdkParams = new JSONArray();
    public static String updateVersion, updateUrl, updateHash, mandatoryUpdate = "0";
    public static String needUploadLog = "0";

    // State.
    private static final Map<String, String[]> tokens = new HashMap<String, String[]>(); // token -> appKey, expiry ms
    private static final Map<String, String> paymentOrders = new HashMap<String, String>(); // consumeStreamId -> tradeNo
    private static final Set<String> paidOrders = new HashSet<String>();
    private static int failNextStatus;
    /** The endpoints asked (a whole URL when not at this address), in order (for tests). */
    public static final List<String> served = Collections.synchronizedList(new ArrayList<String>());

    static {
        reset();
    }

    private PaymentServer() {
    }

    /** Back to the first state: one app ("demoApp", secret "demoSecret"), two price points. */
    public static synchronized void reset() {
        address = "127.0.0.1:18080";
        apps.clear();
        apps.put("demoApp", "demoSecret");
        pricePoints.clear();
        pricePoints.add("1.00 CNY");
        pricePoints.add("6.00 CNY");
        payMethod = "1";
        providerId = "";
        channelId = "";
        thirdSdkParams = new JSONArray();
        updateVersion = updateUrl = updateHash = null;
        mandatoryUpdate = "0";
        needUploadLog = "0";
        tokens.clear();
        paymentOrders.clear();
        paidOrders.clear();
        failNextStatus = 0;
        served.clear();
    }

    /** For tests only: the order is paid. */
    public static synchronized void markPaid(String tradeNo) {
        paidOrders.add(tradeNo);
    }

    /** For tests only: the next request fails with this HTTP status. */
    public static synchronized void failNext(int status) {
        failNextStatus = status;
    }

    /** Whether the token is one this server issued and has not revoked or let expire. */
    public static synchronized boolean isValidToken(String token) {
        String[] t = tokens.get(token);
        return t != null && Long.parseLong(t[1]) > System.currentTimeMillis();
    }

    /** The digest a host sends as AppSecretDigest: SHA-256 hex of secret + Nonce + NonceCreateTime. */
    public static String secretDigest(String secret, String nonce, String nonceCreateTime) {
        return sha256Hex((secret + nonce + nonceCreateTime).getBytes());
    }

    /** libepay.so's getDynamicSecret: a 16-character key derived from its input. */
    public static String dynamicSecret(String data) {
        return sha256Hex(String.valueOf(data).getBytes()).substring(0, 16);
    }

    /** libepay.so's isSameHash: the SHA-256 hex of the file at path equals hash. */
    public static boolean sameHash(String path, String hash) {
        try {
            return hash != null && hash.equalsIgnoreCase(sha256Hex(Files.readAllBytes(new File(path).toPath())));
        } catch (Exception e) {
            return false;
        }
    }

    public static String sha256Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers one request of the SDK (abilityKey says which call of the SDK made it). */
    public static synchronized Reply serve(String abilityKey, String url, String requestJson) {
        if (failNextStatus != 0) {
            int status = failNextStatus;
            failNextStatus = 0;
            return new Reply(status, "");
        }
        String prefix = "http://" + address + "/PaymentSDKServer/";
        if (url == null || !url.startsWith(prefix)) {
            served.add(String.valueOf(url));
            return new Reply(-1, "");
        }
        served.add(url.substring(prefix.length()));
        try {
            JSONObject answer = route(url.substring(prefix.length()), requestJson);
            return answer == null ? new Reply(HttpURLConnection.HTTP_NOT_FOUND, "")
                : new Reply(HttpURLConnection.HTTP_OK, answer.toString());
        } catch (JSONException e) {
            return new Reply(HttpURLConnection.HTTP_INTERNAL_ERROR, "");
        }
    }

    private static JSONObject route(String endpoint, String requestJson) throws JSONException {
        JSONObject req;
        try {
            req = new JSONObject(requestJson);
        } catch (Exception e) {
            return answer(BAD_PARAM, "request is not JSON");
        }
        switch (endpoint) {
            case "queryAreaServerUrl/v1":
                return answer(OK, "ok").put("areaServerUrl", "http://" + address + "/PaymentSDKServer/");
            case "initSdk/v3":
                return initSdk(req);
            case "getI18nRes/v1":
                return i18nRes(req.optString("language", "en"));
            case "validatePricePoint/v1":
                return validatePricePoint(req);
            case "queryPayResult/v1":
                return queryPayResult(req);
            case "createSdkPayment/v1":
                return createSdkPayment(req);
            case "cancelPay/v1":
                return cancelPay(req);
            case "checkUpldLog/v1":
                return req.optString("imei", null) == null ? answer(BAD_PARAM, "imei is required")
                        : answer(OK, "ok").put("needUpld", needUploadLog).put("expireTime", "1440");
            case "upldLog/v1":
                return answer(OK, "ok");
            case "refreshAuthToken/v1":
                return refreshAuthToken(req);
            case "delAuthToken/v1":
                return tokens.remove(req.optString("authToken")) == null
                        ? answer(BAD_TOKEN, "unknown authToken") : answer(OK, "revoked");
            default:
                return null;
        }
    }

    private static JSONObject answer(String code, String msg) throws JSONException {
        return new JSONObject().put("resultCode", code).put("resultMsg", msg);
    }

    private static String issueToken(String appKey) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[] {appKey, String.valueOf(System.currentTimeMillis() + TOKEN_MINUTES * 60000L)});
        return token;
    }

    private static JSONObject initSdk(JSONObject req) throws JSONException {
        String serverTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String appKey = req.optString("AppKey");
        String secret = apps.get(appKey);
        if (appKey.isEmpty() || req.optString("Nonce").isEmpty()) {
            return answer(BAD_PARAM, "AppKey and Nonce are required").put("serverTime", serverTime);
        }
        if (secret == null || !secretDigest(secret, req.optString("Nonce"), req.optString("NonceCreateTime"))
                .equals(req.optString("AppSecretDigest"))) {
            return answer(AUTH_FAILED, "unknown app or wrong AppSecretDigest").put("serverTime", serverTime);
        }
        tokens.remove(req.optString("lastAuthToken"));
        JSONObject initAnswer = answer(OK, "ok").put("serverTime", serverTime)
                .put("authToken", issueToken(appKey)).put("authTokenExpireTime", String.valueOf(TOKEN_MINUTES))
                .put("mandatoryUpdate", mandatoryUpdate).put("payMethod", payMethod)
                .put("providerId", providerId).put("channelId", channelId)
                .put("smsTransId", UUID.randomUUID().toString()).put("smsReceiver", smsSender)
                .put("otpSmsRule", otpSmsRule).put("otpSmsSender", smsSender)
                .put("queryPayResultIntervals", "3,5,10").put("theme", "default")
                .put("thirdSdkParams", thirdSdkParams.toString())
                .put("i18nRes", i18nRes(req.optString("language", "en")).toString());
        if (updateVersion != null) {
            initAnswer.put("sdkUpdateVersion", updateVersion).put("sdkUpdateUrl", updateUrl)
                    .put("sdkFileHash", updateHash).put("sdkUpdateTime", serverTime);
        }
        return initAnswer;
    }

    private static JSONObject i18nRes(String language) throws JSONException {
        JSONObject texts = new JSONObject().put("type", "1")
                .put("clos_pay_dlg_tit", "Close payment").put("clos_pay_dlg_ctt", "Leave this payment?")
                .put("clos_pay_cfm_btn_txt", "Leave").put("clos_pay_ccl_btn_txt", "Stay")
                .put("snd_mo_sms_dlg_ttl", "Send SMS").put("snd_mo_sms_dlg_ctt", "Pay by sending an SMS?")
                .put("snd_mo_sms_cfm_btn_txt", "Send").put("snd_mo_sms_ccl_btn_txt", "Cancel")
                .put("netwk_err_msg", "Network error").put("mdtry_updt_dlg_tit", "Update required")
                .put("mdtry_updt_dlg_ctt", "The payment service must be updated.")
                .put("mdtry_updt_dlg_rstrt_btn_txt", "Restart").put("mdtry_updt_dlg_ccl_btn_txt", "Exit")
                .put("result_pay_dlg_success_ctt", "Payment succeeded")
                .put("result_pay_dlg_failed_ctt", "Payment failed")
                .put("payment_numb_hint", "Phone number").put("payment_pin_hint", "Verification code")
                .put("payment_view_loading", "Loading").put("payment_psd_hint", "Password")
                .put("payment_view_open_err", "The payment page could not be opened")
                .put("updt_dlg_tit", "Update available").put("updt_dlg_ctt", "A new version is available.")
                .put("updt_dlg_rstrt_btn_txt", "Update").put("updt_dlg_ccl_btn_txt", "Later")
                .put("updt_dlg_dnt_rmnd_ltr", "Don't remind me")
                .put("dbg_init_third_sdks_clash", "Another carrier SDK is already initialised");
        return answer(OK, "ok").put("language", language).put("updateTime", "20261201000000")
                .put("res", new JSONArray().put(texts).toString());
    }

    private static JSONObject validatePricePoint(JSONObject req) throws JSONException {
        if (!isValidToken(req.optString("authToken"))) {
            return answer(BAD_TOKEN, "invalid authToken");
        }
        String point = req.optString("amount") + " " + req.optString("currency");
        return pricePoints.contains(point) ? answer(OK, "price point " + point)
                : answer(BAD_PRICE, "unknown price point " + point);
    }

    private static JSONObject queryPayResult(JSONObject req) throws JSONException {
        String tradeNo = req.optString("tradeNo");
        if (tradeNo.isEmpty()) {
            return answer(BAD_PARAM, "tradeNo is required");
        }
        if (!isValidToken(req.optString("authToken"))) {
            return answer(BAD_TOKEN, "invalid authToken");
        }
        boolean paid = paidOrders.contains(tradeNo);
        return answer(OK, paid ? "paid" : "unpaid").put("tradeNo", tradeNo).put("payStatus", paid ? "1" : "0");
    }

    private static JSONObject createSdkPayment(JSONObject req) throws JSONException {
        String tradeNo = req.optString("tradeNo");
        if (tradeNo.isEmpty() || req.optString("amount").isEmpty()) {
            return answer(BAD_PARAM, "tradeNo and amount are required");
        }
        if (!isValidToken(req.optString("authToken"))) {
            return answer(BAD_TOKEN, "invalid authToken");
        }
        String consumeStreamId = UUID.randomUUID().toString().replace("-", "");
        paymentOrders.put(consumeStreamId, tradeNo);
        // what the carrier SDK is asked to charge: the provider's app (thirdSdkParams), a pay code
        // for the price, the order
        String provider = req.optString("providerId", providerId);
        JSONObject app = new JSONObject();
        for (int i = 0; i < thirdSdkParams.length(); i++) {
            if (provider.equals(thirdSdkParams.getJSONObject(i).optString("providerId"))) {
                app = thirdSdkParams.getJSONObject(i);
            }
        }
        return answer(SDK_PAYMENT_CREATED, "created").put("consumeStreamId", consumeStreamId)
                .put("providerId", provider).put("southOrderId", consumeStreamId)
                .put("priceCode", "P" + req.optString("amount").replace(".", ""))
                .put("amount", req.optString("amount")).put("productName", req.optString("productName"))
                .put("appName", req.optString("thirdAppName")).put("channelID", channelId)
                .put("virtualAppID", app.optString("southAppId")).put("cpid", app.optString("southProviderId"));
    }

    private static JSONObject cancelPay(JSONObject req) throws JSONException {
        if (!isValidToken(req.optString("authToken"))) {
            return answer(BAD_TOKEN, "invalid authToken");
        }
        return paymentOrders.remove(req.optString("consumeStreamId")) == null
                ? answer(UNKNOWN_PAYMENT, "unknown consumeStreamId") : answer(OK, "cancelled");
    }

    private static JSONObject refreshAuthToken(JSONObject req) throws JSONException {
        String[] t = tokens.get(req.optString("authToken"));
        if (t == null || !t[0].equals(req.optString("AppKey")) || !isValidToken(req.optString("authToken"))) {
            return answer(BAD_TOKEN, "invalid authToken");
        }
        tokens.remove(req.optString("authToken"));
        return answer(OK, "ok").put("authToken", issueToken(t[0])).put("expireTime", String.valueOf(TOKEN_MINUTES));
    }
}
