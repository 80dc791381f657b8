/*
 * Forwards every click to backToSdk, whichever view was clicked; the clicked view itself is
 * ignored.
 */
package com.huawei.digital.payment.ui;

import android.view.View;

/**
 * Close icon of the error view; it leaves the page and returns to the SDK.
 */
class CloseClickListener implements View.OnClickListener {

    final WebviewActivity activity;

    CloseClickListener(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.backToSdk();
    }
}
