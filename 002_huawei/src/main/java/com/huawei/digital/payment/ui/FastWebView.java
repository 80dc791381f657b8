/*
 * Adds nothing to WebView; its three constructors mirror WebView's so layout inflation, which
 * calls the two-argument one, can create it by class name.
 */
package com.huawei.digital.payment.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the payment page and of the preload window, created from the layouts.
 */
public class FastWebView extends WebView {

    public FastWebView(Context context) {
        super(context);
    }

    public FastWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
