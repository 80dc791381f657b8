/*
 * Resolves paths for the SDK archive inside the app's private "epaysdk" directory and picks which
 * archive to load.
 */
package com.sdk.payment.framework.util;

import android.content.Context;

import com.huawei.digital.payment.Payment;
import com.huawei.digital.payment.impl.PaymentImpl;

import java.io.File;

/**
 * Where the SDK file lives: a self-update downloads into a private dir of the app (as a temp file,
 * renamed to the SDK file once its hash is checked); without one the host's own SDK file is used.
 */
public class SdkUtils {
    private static final String SDK_DIR = "epaysdk";
    private static final String SDK_FILE_NAME = "epaysdk.apk";

    /**
     * The downloaded SDK file when there is one, else the SDK file the host set as dex path.
     */
    public static String getSdkLoadPath() {
        Context context = PaymentImpl.getInstance().getAppContext();
        // Before the app context is set, the downloaded copy is not looked for at all.
        if (context != null) {
            File sdkFile = getDownloadSdkFile(context);
            // Only the file's presence decides here; nothing on this path checks its hash.
            if (sdkFile.exists()) {
                return sdkFile.getAbsolutePath();
            }
        }
        return Payment.getInstance().getDexPath();
    }

    public static File getDownloadSdkDir(Context context) {
        // Context.getDir creates the directory when it does not exist yet.
        return context.getDir(SDK_DIR, Context.MODE_PRIVATE);
    }

    public static File getDownloadSdkFile(Context context) {
        return new File(getDownloadSdkDir(context), SDK_FILE_NAME);
    }

    public static File getDownloadSdkTempFile(Context context, String name) {
        // Temp files share the SDK file's directory, so a rename can replace the SDK file in
        // place.
        return new File(getDownloadSdkDir(context), name);
    }
}
