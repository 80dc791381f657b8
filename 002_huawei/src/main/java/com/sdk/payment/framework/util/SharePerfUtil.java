/*
 * Stores the SDK file hash in the private "epaysdk" preferences; apply() writes to disk
 * asynchronously, but later reads in the same process already see the value.
 */
package com.sdk.payment.framework.util;

import android.content.Context;

public class SharePerfUtil {
    private static final String PREFS_NAME = "epaysdk";
    private static final String SDK_FILE_HASH_KEY = "sdkFileHash";

    public static void setSdkFileHash(Context context, String hash) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(SDK_FILE_HASH_KEY, hash).apply();
    }
}
