/*
 * Lets JavaScript in a WebView call setValue, which forwards each value unchanged to the
 * TestHelper singleton's callBack.
 */
package com.huawei.digital.payment.ui;

import android.webkit.JavascriptInterface;

import com.sdk.payment.TestHelper;

class JsCallbackBridge implements TestHelperInterface {

    final WebviewActivity activity;

    JsCallbackBridge(WebviewActivity activity) {
        this.activity = activity;
    }

    /**
     * On API 17 and above, only methods with this annotation can be called from page script.
     */
    @JavascriptInterface
    @Override
    public void setValue(String value) {
        TestHelper.getInstance().callBack(value);
    }

}
