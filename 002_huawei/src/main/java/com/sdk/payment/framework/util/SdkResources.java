/*
 * Wraps the Resources of the Context given to the constructor; only the Resources are kept, not
 * the Context, and getResources always returns that same object.
 */
package com.sdk.payment.framework.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * The Context and Resources the SDK reads its own R (strings, raw configs) from; the host hands it
 * in through Payment.setResource.
 */
public class SdkResources {
    private final Resources resources;

    public SdkResources(Context context) {
        this.resources = context.getResources();
    }

    public Resources getResources() {
        return resources;
    }
}
