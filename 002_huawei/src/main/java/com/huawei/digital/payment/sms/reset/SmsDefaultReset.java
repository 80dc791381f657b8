/*
 * isSupported is true only at API 19 or above when this package is not the default SMS app; a null
 * result from getDefaultSmsPackage compares unequal, so it also yields true.
 */
package com.huawei.digital.payment.sms.reset;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;

/**
 * From Android 4.4 the system itself writes what an app that is not the default SMS app sends
 * into the SMS provider (and such an app may not write it); only before 4.4, or as the default
 * SMS app, must the sender save it.
 */
public class SmsDefaultReset {

    private final Context context;

    public SmsDefaultReset(Context context) {
        this.context = context;
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            && !context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }
}
