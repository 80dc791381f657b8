/*
 * Gathers device, SIM, network, display and app facts for the payment SDK as strings, mostly
 * turning null or a missing permission into "" instead of throwing. Non-empty SdkConfig fields
 * override the device's IMSI, phone number, IMEI, ICCID and language. Ids that must stay stable
 * across runs, namely the device id, the fallback IMEI and the per-key UUIDs, are made once and
 * persisted through SettingsStore or SharedPreferences. The slot-based telephony methods,
 * isMultiSim and isDualSimReady take their context from PaymentImpl's app context, so they return
 * "" or false until that context is set.
 */
package com.huawei.digital.payment.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.huawei.digital.payment.Payment;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.jni.SafeJniUtils;
import com.sdk.payment.framework.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

/**
 * 设备、应用、网络信息等工具方法。
 */
public class PaymentTools {
    /**
     * SharedPreferences file that holds the ids made by getOrCreateUuid, one entry per key.
     */
    private static final String UUID_PREFS_NAME = "epay_uuid";

    /**
     * providerId -> a class of that carrier SDK; the SDK is available when the class loads.
     */
    private static final String[][] THIRD_SDKS = {
        {"ydmm", "mm.purchasesdk.Purchase"},
        {"xwkj", "com.unicom.dcLoader.Utils"},
        {"migu", "cn.cmgame.billing.api.GameInterface"},
        {"egame", "cn.egame.terminal.paysdk.EgamePay"}};

    /**
     * Callers use the result without a null check.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both give null, which callers read as not
        // connected (false) or as type -1.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Used throughout, so the string getters return "" rather than null.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * The telephony of the SIM in the given slot (0, 1), or null when there is none.
     */
    private static TelephonyManager slotTelephony(long slot) {
        // Returns null before PaymentImpl has an app context, and below API 24, where
        // createForSubscriptionId does not exist.
        Context context = PaymentImpl.getInstance().getAppContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }
        // The slot is narrowed to int; an empty slot has no active subscription, which gives null.
        SubscriptionInfo info = SubscriptionManager.from(context).getActiveSubscriptionInfoForSimSlotIndex((int) slot);
        return info == null ? null : telephony(context).createForSubscriptionId(info.getSubscriptionId());
    }

    // ---------------- app ----------------

    public static String getAppName(Context context) {
        // Unlike getAppPackageName, this has no null guard for the context.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getAppPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersionName(Context context) {
        try {
            // versionName can be null in the package info, which becomes "", as does a package
            // that is not found.
            return nonNull(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean isDebuggable(Context context) {
        // Tests only the FLAG_DEBUGGABLE bit of the application flags; getDebugFlag turns the
        // result into "1" or "0".
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getDebugFlag(Context context) {
        return isDebuggable(context) ? "1" : "0";
    }

    /**
     * The wallet build of the SDK is installed in a directory named SdkConfig.walletDirName
     * (the plain build in SdkConfig.baseDirName); it uses the _hw_wallet layouts.
     */
    public static boolean isHwWallet() {
        // A null dex path gives false; only the parent directory's name is compared, so a dex
        // inside a directory named walletDirName counts as the wallet build.
        String dexPath = Payment.getInstance().getDexPath();
        File dir = dexPath == null ? null : new File(dexPath).getParentFile();
        return dir != null && SdkConfig.walletDirName.equals(dir.getName());
    }

    /**
     * The wallet pages hide the web layout behind the confirm dialog and show it again after.
     */
    public static boolean isWebLayoutToggleEnabled() {
        // Delegates, so the layout toggle and wallet detection can never disagree.
        return isHwWallet();
    }

    // ---------------- SDK ----------------

    /**
     * Where the SDK's users are: "2" outside China (the server area is asked for); for a Chinese
     * SIM (MCC 460) the china server is used directly: "4" China Mobile (pays through ydmm
     * only), "3" China Unicom, "1" the other Chinese networks. Read from the IMSI (or the
     * SdkConfig override), else the SIM operator.
     */
    public static String getSdkType(Context context) {
        // Example: IMSI "460001234567890" starts with 460 and has MNC "00", so the result is "4".
        // With no IMSI readable, a SIM operator of "46001" has MNC "01", so the result is "3".
        String imsi = getSubscriberId(context);
        String plmn = imsi.length() >= 5 ? imsi : nonNull(telephony(context).getSimOperator());
        // Anything shorter than five characters or outside MCC 460, including an empty IMSI
        // together with an empty SIM operator, gives "2".
        if (plmn.length() < 5 || !plmn.startsWith("460")) {
            return "2";
        }
        // Only characters 3 and 4 are read as the MNC; anything after the fifth character is
        // ignored.
        String mnc = plmn.substring(3, 5);
        if (Arrays.asList("00", "02", "04", "07", "08").contains(mnc)) {
            return "4";
        }
        return Arrays.asList("01", "06", "09").contains(mnc) ? "3" : "1";
    }

    /**
     * The carrier SDKs (providerIds) the app carries, comma separated.
     */
    public static String getSdkFeatures() {
        // Names follow THIRD_SDKS order; with only the ydmm and egame classes present, the result
        // is "ydmm,egame", and with none it is "".
        StringBuilder sb = new StringBuilder();
        for (String[] sdk : THIRD_SDKS) {
            // Looks each class up through the loader that loaded PaymentTools, while
            // isThirdSdkAvailable uses the context's loader.
            if (isClassPresent(sdk[1], PaymentTools.class.getClassLoader())) {
                sb.append(sb.length() == 0 ? "" : ",").append(sdk[0]);
            }
        }
        return sb.toString();
    }

    /**
     * Whether the app carries the carrier SDK of the current providerId.
     */
    public static boolean isThirdSdkAvailable(Context context) {
        // A null or unknown providerId matches no row and gives false; the comparison runs on
        // sdk[0], so a null providerId cannot throw here.
        String providerId = PaymentImpl.getInstance().getProviderId();
        for (String[] sdk : THIRD_SDKS) {
            if (sdk[0].equals(providerId)) {
                return isClassPresent(sdk[1], context.getClassLoader());
            }
        }
        return false;
    }

    private static boolean isClassPresent(String name, ClassLoader loader) {
        try {
            // Passing false means the class is not initialized, so none of its static code runs;
            // catching Throwable also turns linkage errors into false.
            Class.forName(name, false, loader);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Stat channel code (D1): the providerId for a carrier SDK payment (payMethod 6), else the
     * payMethod.
     */
    public static String mapChannelCode(String payMethod, String providerId) {
        // ("6", "egame") gives "egame", ("6", "") falls back to "6", and a null payMethod gives
        // "".
        if ("6".equals(payMethod) && !StringUtil.isEmpty(providerId)) {
            return providerId;
        }
        return nonNull(payMethod);
    }

    /**
     * Stat user summary (D3): network type and SIM operator.
     */
    public static String getUserInfoSummary(Context context) {
        // Example: with Wi-Fi (type 1) and SIM operator "46001", the summary is "1,46001"; with no
        // network and no SIM operator, it is "-1,".
        return getNetworkType(context) + "," + nonNull(telephony(context).getSimOperator());
    }

    public static String getFormattedString(int resId, Object... args) {
        // Formats with the default locale, using a format string taken from the SDK's own
        // resources.
        return String.format(getResourceString(resId), args);
    }

    public static String getResourceString(int resId) {
        // Reads from the SDK's resources rather than the host app's, so resId must be an id from
        // the SDK's resource set.
        return Payment.getInstance().getSdkResources().getResources().getString(resId);
    }

    /**
     * A random id made once per key and kept in SharedPreferences.
     */
    public static String getOrCreateUuid(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(UUID_PREFS_NAME, Context.MODE_PRIVATE);
        // A stored empty string counts as missing and is replaced.
        String uuid = prefs.getString(key, "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before it is returned and later
            // calls get the same one.
            prefs.edit().putString(key, uuid).commit();
        }
        return uuid;
    }

    /**
     * The AES key of the secrets this install stores: the native library's dynamic secret of this
     * install's device id (null when the library is not loaded).
     */
    public static String getDynamicSecretKey(Context context) {
        // Goes through getDeviceUniqueId, so the first call also creates and stores the device id,
        // and the key follows that stored id.
        return SafeJniUtils.getDynamicSecret(getDeviceUniqueId(context));
    }

    /**
     * The device id the SDK sends as "deviceId": made once and kept by SettingsStore.
     */
    public static String getDeviceUniqueId(Context context) {
        String deviceId = SettingsStore.getDeviceId(context);
        // A null or empty stored id is replaced by a new random UUID, which is saved before it is
        // returned.
        if (StringUtil.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SettingsStore.setDeviceId(context, deviceId);
        }
        return deviceId;
    }

    public static String readStreamAsHex(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until read returns 0 or -1, then returns the whole content decoded as US-ASCII
        // with surrounding whitespace trimmed; the stream is left open for the caller to close.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toString("US-ASCII").trim();
    }

    // ---------------- telephony ----------------

    /**
     * IMSI: the SdkConfig override when set, else the SIM's; "" without permission.
     */
    public static String getSubscriberId(Context context) {
        // An override is returned without touching telephony, so it works without the phone-state
        // permission.
        if (!StringUtil.isEmpty(SdkConfig.imsi)) {
            return SdkConfig.imsi;
        }
        try {
            // Without the permission, TelephonyManager throws SecurityException, which becomes "".
            return nonNull(telephony(context).getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Follows the same rule as getSubscriberId: the SdkConfig override first, then the line
     * number, and "" without permission.
     */
    public static String getPhoneNumber(Context context) {
        if (!StringUtil.isEmpty(SdkConfig.phoneNumber)) {
            return SdkConfig.phoneNumber;
        }
        try {
            return nonNull(telephony(context).getLine1Number());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * IMEI: the SdkConfig override, else the device's, else a made-up one kept by SettingsStore.
     */
    public static String getImei(Context context) {
        if (!StringUtil.isEmpty(SdkConfig.imei)) {
            return SdkConfig.imei;
        }
        String imei = "";
        try {
            imei = nonNull(telephony(context).getDeviceId());
        } catch (SecurityException e) {
            imei = "";
        }
        // The stored fallback is used only when the device IMEI is empty or unreadable; a readable
        // device IMEI always wins.
        if (imei.length() == 0) {
            imei = SettingsStore.getFakeImei(context);
            if (StringUtil.isEmpty(imei)) {
                SecureRandom random = new SecureRandom();
                StringBuilder sb = new StringBuilder();
                // Each nextInt(10) appends exactly one digit, so the fallback has exactly 15
                // decimal digits.
                while (sb.length() < 15) {
                    sb.append(random.nextInt(10));
                }
                imei = sb.toString();
                // Stored so that later calls return the same made-up IMEI rather than a new one
                // each time.
                SettingsStore.setFakeImei(context, imei);
            }
        }
        return imei;
    }

    /**
     * Follows the same rule as getSubscriberId: the SdkConfig.iccid override first, then the SIM
     * serial, and "" without permission.
     */
    public static String getSimSerialNumber(Context context) {
        if (!StringUtil.isEmpty(SdkConfig.iccid)) {
            return SdkConfig.iccid;
        }
        try {
            return nonNull(telephony(context).getSimSerialNumber());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 1 phone type, 2 SIM country, 3 network country, 4 SIM operator name, 5 network operator name.
     */
    public static String getPhoneInfoByType(Context context, int type) {
        // Any type outside 1 to 5 gives "".
        TelephonyManager tm = telephony(context);
        switch (type) {
            case 1:
                return String.valueOf(tm.getPhoneType());
            case 2:
                return nonNull(tm.getSimCountryIso());
            case 3:
                return nonNull(tm.getNetworkCountryIso());
            case 4:
                return nonNull(tm.getSimOperatorName());
            case 5:
                return nonNull(tm.getNetworkOperatorName());
            default:
                return "";
        }
    }

    public static boolean isMultiSim() {
        Context context = PaymentImpl.getInstance().getAppContext();
        // getPhoneCount needs API 23, so older devices and a missing app context both report
        // false.
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && telephony(context).getPhoneCount() > 1;
    }

    public static boolean isDualSimReady() {
        Context context = PaymentImpl.getInstance().getAppContext();
        // getSimState with a slot index needs API 26; both slots 0 and 1 must be READY for true.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        TelephonyManager tm = telephony(context);
        return tm.getSimState(0) == TelephonyManager.SIM_STATE_READY
                && tm.getSimState(1) == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * IMSI of the SIM in slot 0 or 1; "" when there is none or no permission.
     */
    public static String getImsiForSubscriber(long slot) {
        try {
            // slotTelephony runs inside the try, so a SecurityException from the subscription
            // lookup also becomes "".
            TelephonyManager tm = slotTelephony(slot);
            return tm == null ? "" : nonNull(tm.getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneNumberForSubscriber(long slot) {
        try {
            TelephonyManager tm = slotTelephony(slot);
            return tm == null ? "" : nonNull(tm.getLine1Number());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The context parameter is not used; both Huawei variants delegate to the slot-based getters.
     */
    public static String getHuaweiImsi(Context context, int slot) {
        return getImsiForSubscriber(slot);
    }

    public static String getHuaweiPhoneNumber(int slot) {
        return getPhoneNumberForSubscriber(slot);
    }

    // ---------------- network ----------------

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager type of the active network, -1 when none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    public static String getNetworkSubtype(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : nonNull(info.getSubtypeName());
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception, such as a missing Wi-Fi manager or a permission failure, gives "".
            return nonNull(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The system's http proxy as host:port, "" when none.
     */
    public static String getProxyInfo() {
        // Reads the JVM's http.proxyHost and http.proxyPort properties; a host "proxy" with no
        // port gives "proxy:80".
        String host = System.getProperty("http.proxyHost");
        if (StringUtil.isEmpty(host)) {
            return "";
        }
        String port = System.getProperty("http.proxyPort");
        return host + ":" + (StringUtil.isEmpty(port) ? "80" : port);
    }

    // ---------------- display, locale, strings ----------------

    public static String getScreenResolution(Activity activity) {
        return activity == null ? "" : getWindowResolution(activity.getWindowManager());
    }

    public static String getWindowResolution(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Pixel width and height joined by '*', for example "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Two-letter language: the SdkConfig override when set, else the system's.
     */
    public static String getLanguage() {
        // A non-empty SdkConfig.language wins over the system locale's language.
        return StringUtil.isEmpty(SdkConfig.language) ? Locale.getDefault().getLanguage() : SdkConfig.language;
    }

    public static boolean isBlank(String str) {
        // A string of whitespace only counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for a code of zeros only ("0", "000000").
     */
    public static boolean isZero(String str) {
        // matches tests the whole string, so "" and "01" give false and "00" gives true.
        return str != null && str.matches("0+");
    }

    public static String urlEncode(String str) throws UnsupportedEncodingException {
        // A null input gives "" rather than "null"; form encoding turns spaces into '+'.
        return str == null ? "" : URLEncoder.encode(str, "UTF-8");
    }
}
