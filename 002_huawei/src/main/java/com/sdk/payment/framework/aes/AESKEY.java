/*
 * Holds two constant key strings for AES; changing one leaves data already packed or stored under
 * the old string unreadable with the new one.
 */
package com.sdk.payment.framework.aes;

/**
 * The SDK's own AES-128 keys: key2 packs the raw configs (config, debugconfig, edataconfig), key3
 * the channel config and the stored SDK file hash.
 */
public class AESKEY {
    private static final String KEY2 = "q7Lr2Vx9Tb4Mw8Zs";
    private static final String KEY3 = "Hc5Pn3Ky6Jd1Rf0G";

    public static String getKey2() {
        return KEY2;
    }

    public static String getKey3() {
        return KEY3;
    }
}
