/*
 * Wraps the PaymentJniUtils native methods behind a load check. Each method asks
 * PaymentJniUtils.isLoadEpaySoSuccess() and forwards its arguments unchanged only when libepay.so
 * loaded. Otherwise it logs a warning and returns a fixed fallback instead of calling a native
 * method that could throw UnsatisfiedLinkError: -1 for int results, null for getDynamicSecret, and
 * false for isSameHash. The first call through here also triggers PaymentJniUtils' static
 * initializer, so the libraries are loaded then if that has not already happened.
 */
package com.huawei.digital.payment.jni;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;

public class SafeJniUtils {
    private static final String logTag = "JniUtilsWrapper";

    /**
     * With the library missing, -1 is returned and the native getAddr request is never issued.
     * Otherwise the native return value is passed back unchanged.
     */
    public static int getAddr(Context context, String abilityKey, String url, String requestJson,
                                            String reserved, String proxyInfo) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.getAddr(context, abilityKey, url, requestJson, reserved, proxyInfo);
        }
        return result;
    }

    /**
     * If the library is missing, the SSL-verification setting is not applied at all and -1 is
     * returned.
     */
    public static int setVerifySSL(Context context, boolean isVerify) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.setVerifySSL(context, isVerify);
        }
        return result;
    }

    /**
     * Returns null when the library is missing, so a null result can come from this guard rather
     * than from the native code.
     */
    public static String getDynamicSecret(final String deviceId) {
        String result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = null;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.getDynamicSecret(deviceId);
        }
        return result;
    }

    /**
     * Fails closed: without the library the hash check reports false, so this method never reports
     * a match it did not verify.
     */
    public static boolean isSameHash(final String filePath, final String expectedHash) {
        boolean isSame;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            isSame = false;
            Logger.w(logTag, "jni not init. ");
        } else {
            isSame = PaymentJniUtils.isSameHash(filePath, expectedHash);
        }
        return isSame;
    }

    /**
     * Guarded the same way as getAddr: a -1 from the guard means the native init request was never
     * sent.
     */
    public static int init(Context context, String abilityKey, String url, String requestJson,
                                  String reserved, String proxyInfo) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.init(context, abilityKey, url, requestJson, reserved,
                proxyInfo);
        }
        return result;
    }

    public static int queryPayResult(Context context, String abilityKey, String url, String requestJson,
                                            String reserved, String proxyInfo) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.queryPayResult(context, abilityKey, url, requestJson, reserved,
                proxyInfo);
        }
        return result;
    }

    public static int getI18nRes(Context context, String abilityKey, String url, String requestJson,
                                        String reserved, String proxyInfo) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.getI18nRes(context, abilityKey, url, requestJson, reserved,
                proxyInfo);
        }
        return result;
    }

    /**
     * A -1 from the guard here means no token refresh was attempted.
     */
    public static int refreshAuthToken(Context context, String abilityKey, String url, String requestJson,
                                              String reserved, String proxyInfo) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.refreshAuthToken(context, abilityKey, url, requestJson, reserved,
                proxyInfo);
        }
        return result;
    }

    public static int delAuthToken(Context context, String abilityKey, String url, String requestJson,
                                          String reserved, String proxyInfo) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.delAuthToken(context, abilityKey, url, requestJson, reserved,
                proxyInfo);
        }
        return result;
    }

    /**
     * validatePricePoint is guarded like the others; when the library is loaded, the native result
     * is returned as-is.
     */
    public static int validatePricePoint(Context context, String abilityKey, String url, String requestJson,
                                               String reserved, String proxyInfo) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.validatePricePoint(context, abilityKey, url, requestJson,
                reserved, proxyInfo);
        }
        return result;
    }

    public static int unipayExt1(Context context, String abilityKey, String url, String requestJson,
                                        String reserved, String proxyInfo) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.unipayExt1(context, abilityKey, url, requestJson, reserved,
                proxyInfo);
        }
        return result;
    }

    /**
     * cancelPay follows the same guard. Callers get -1 without the library, otherwise the native
     * return value.
     */
    public static int cancelPay(Context context, String abilityKey, String url, String requestJson,
                                String reserved, String proxyInfo) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.cancelPay(context, abilityKey, url, requestJson, reserved,
                    proxyInfo);
        }
        return result;
    }
}
