package com.huawei.digital.payment.jni;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;

/**
 * Guarded entry points to the PaymentJniUtils natives. Each checks isLoadEpaySoSuccess() first, so
 * nothing reaches a native method when libepay.so failed to load, where the call would throw
 * UnsatisfiedLinkError. Instead each returns a fixed fallback and logs a warning.
 */
public class SafeJniUtils {
    private static final String logTag = "JniUtilsWrapper";

    /**
     * Arguments go to the native method by position.
     */
    public static int getAddr(Context context, String url22, String iv, String key,
                                            String version, String callbackUrl) {
        int result;
        // -1 is the fallback for every int-returning wrapper in this class when the library is not
        // loaded.
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.getAddr(context, url22, iv, key, version, callbackUrl);
        }
        return result;
    }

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
     * Returns null when the library is not loaded, so callers must handle null.
     */
    public static String getDynamicSecret(final String data) {
        String result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = null;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.getDynamicSecret(data);
        }
        return result;
    }

    /**
     * Returns false when the library is not loaded, so two values never compare as the same hash
     * without it.
     */
    public static boolean isSameHash(final String first, final String second) {
        boolean isSame;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            isSame = false;
            Logger.w(logTag, "jni not init. ");
        } else {
            isSame = PaymentJniUtils.isSameHash(first, second);
        }
        return isSame;
    }

    public static int init(Context context, String verifyKey, String publicKeyID, String publicKeyValue,
                                  String encAlgorithm, String callbackUrl) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.init(context, verifyKey, publicKeyID, publicKeyValue, encAlgorithm,
                callbackUrl);
        }
        return result;
    }

    public static int queryPayResult(Context context, String verifyKey, String publicKeyID, String publicKeyValue,
                                            String encAlgorithm, String callbackUrl) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.queryPayResult(context, verifyKey, publicKeyID, publicKeyValue, encAlgorithm,
                callbackUrl);
        }
        return result;
    }

    /**
     * Arguments go to the native getI18nRes by position.
     */
    public static int getI18nRes(Context context, String verifyKey, String publicKeyID, String publicKeyValue,
                                        String encAlgorithm, String callbackUrl) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.getI18nRes(context, verifyKey, publicKeyID, publicKeyValue, encAlgorithm,
                callbackUrl);
        }
        return result;
    }

    /**
     * Arguments go to the native refreshAuthToken by position, as with getI18nRes.
     */
    public static int refreshAuthToken(Context context, String verifyKey, String publicKeyID, String publicKeyValue,
                                              String encAlgorithm, String callbackUrl) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.refreshAuthToken(context, verifyKey, publicKeyID, publicKeyValue, encAlgorithm,
                callbackUrl);
        }
        return result;
    }

    public static int delAuthToken(Context context, String verifyKey, String publicKeyID, String publicKeyValue,
                                          String encAlgorithm, String callbackUrl) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.delAuthToken(context, verifyKey, publicKeyID, publicKeyValue, encAlgorithm,
                callbackUrl);
        }
        return result;
    }

    public static int validatePricePoint(Context context, String verifyKey, String publicKeyID, String publicKeyValue,
                                               String encAlgorithm, String callbackUrl) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.validatePricePoint(context, verifyKey, publicKeyID, publicKeyValue,
                encAlgorithm, callbackUrl);
        }
        return result;
    }

    public static int unipayExt1(Context context, String verifyKey, String publicKeyID, String publicKeyValue,
                                        String encAlgorithm, String callbackUrl) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.unipayExt1(context, verifyKey, publicKeyID, publicKeyValue, encAlgorithm,
                callbackUrl);
        }
        return result;
    }

    public static int cancelPay(Context context, String verifyKey, String publicKeyID, String publicKeyValue,
                                String encAlgorithm, String callbackUrl) {
        int result;
        if (!PaymentJniUtils.isLoadEpaySoSuccess()) {
            result = -1;
            Logger.w(logTag, "jni not init. ");
        } else {
            result = PaymentJniUtils.cancelPay(context, verifyKey, publicKeyID, publicKeyValue, encAlgorithm,
                    callbackUrl);
        }
        return result;
    }
}
