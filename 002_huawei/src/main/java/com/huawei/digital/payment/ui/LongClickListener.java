/*
 * Returns true for every long click, which marks it handled so the view's default long-press
 * handling does not run.
 */
package com.huawei.digital.payment.ui;

import android.view.View;

import com.huawei.ambp.ability.log.Logger;

/**
 * Consumes long clicks so that the payment page shows no selection or copy menu.
 */
class LongClickListener implements View.OnLongClickListener {

    final WebviewActivity activity;

    LongClickListener(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Logger.d("WebviewActivity", "onLongClick consumed");
        return true;
    }
}
