/*
 * Returns a new PartnerSdk per call, so adapter caches are never shared between instances.
 */
package com.huawei.digital.payment.partner.factory;

import android.app.Activity;

import com.huawei.digital.payment.partner.PartnerSdk;

public class PartnerSdkFactory {

    public static PartnerSdk create(Activity activity) {
        return new PartnerSdk(activity);
    }
}
