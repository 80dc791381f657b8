/*
 * Releases the shared static callback's lock when one is set, hides the activity's loading dialog,
 * then finishes the activity held in its that field.
 */
package com.huawei.digital.payment.ui;

class FinishRunnable implements Runnable {

    final WebviewActivity activity;

    FinishRunnable(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // ndCommCallback is a static field and may be null, so the unlock is skipped in that case.
        if (WebviewActivity.ndCommCallback != null) {
            WebviewActivity.ndCommCallback.operationUnLock();
        }
        activity.closeLoadingProgressDialog();
        activity.that.finish();
    }
}
