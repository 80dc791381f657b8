/*
 * Finishes the activity passed in when a dialog is cancelled, logging the cancel first.
 */
package com.huawei.digital.payment.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.ambp.ability.log.Logger;

class CancelFinishListener implements DialogInterface.OnCancelListener {

    final WebviewActivity webviewActivity;

    final Activity activity;

    CancelFinishListener(WebviewActivity webviewActivity, Activity activity) {
        this.webviewActivity = webviewActivity;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("WebviewActivity", "DialogInterface dialog");
        // This ends the Activity given at construction, which need not be the same object as
        // webviewActivity.
        activity.finish();
    }
}
