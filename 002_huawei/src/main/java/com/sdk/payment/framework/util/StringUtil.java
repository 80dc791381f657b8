/*
 * Treats null and zero-length strings as empty; blank strings are not.
 */
package com.sdk.payment.framework.util;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
