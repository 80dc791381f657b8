/*
 * isLoadOver is read when this runs, not when the timer fires, so a load that finishes in between
 * is not shown as an error.
 */
package com.huawei.digital.payment.ui;

import com.huawei.ambp.ability.log.Logger;

/**
 * Run when the load timer fires: a page that has not reported its load by then is shown as an
 * error.
 */
class RefreshRunnable implements Runnable {

    final WebviewActivity.CancelTimerTask task;

    RefreshRunnable(WebviewActivity.CancelTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger.d("WebviewActivity", "load timeout, isLoadOver = " + task.activity.isLoadOver);
        if (!task.activity.isLoadOver) {
            ViewClient.showError(task.activity);
        }
    }
}
