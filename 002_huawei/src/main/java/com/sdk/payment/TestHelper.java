/*
 * Single eager instance. Both fields are volatile, so a value written from the page's bridge
 * thread is seen by a test thread that reads it.
 */
package com.sdk.payment;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.ui.FastWebView;

/**
 * Test hook of the payment page: holds the page's web view while it is shown, and the last value
 * the page's script handed back through the "TestHelperInterface" bridge (setValue).
 */
public class TestHelper {
    private static final String TAG = "TestHelper";
    private static final TestHelper INSTANCE = new TestHelper();

    private volatile FastWebView activeWebview;
    private volatile String value;

    public static TestHelper getInstance() {
        return INSTANCE;
    }

    public void setActiveWebview(FastWebView webView) {
        activeWebview = webView;
    }

    public FastWebView getActiveWebview() {
        return activeWebview;
    }

    public void callBack(String value) {
        Logger.d(TAG, "callBack value = " + value);
        // Each call replaces the previous value; getValue returns null until the first call.
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
