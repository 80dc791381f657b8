/*
 * Inflates the reminder layout and sends both buttons to onClick, which picks the listener method
 * by view id: download_btn_remider calls onUpdate and every other id, here not_remider, calls
 * onNoRemind. The host is finished after either.
 */
package com.huawei.digital.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.R;

/**
 * Optional update page, run inside ProxyActivity: update now, or do not remind again. Either
 * button closes the page.
 */
public class UpdateRemiderActivity extends BaseWebViewActivity implements View.OnClickListener {

    private static final String TAG = "UpdateRemiderActivity";

    /**
     * Set right after the page is started, and read when a button is clicked.
     */
    private static PaymentUiListener upgradeListener;

    public static void setUpgradeListener(PaymentUiListener listener) {
        upgradeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dynamicContext must be set before onCreate, as the layout and its resources are looked
        // up through it.
        setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_remider_upgrade, null));
        findViewById(R.id.download_btn_remider).setOnClickListener(this);
        findViewById(R.id.not_remider).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Logger.d(TAG, "onClick id = " + v.getId());
        // With no listener set, the click still finishes the page without calling either method.
        if (upgradeListener != null) {
            if (v.getId() == R.id.download_btn_remider) {
                upgradeListener.onUpdate();
            } else {
                upgradeListener.onNoRemind();
            }
        }
        finish();
    }

    /**
     * No web view on this page, so this returns null.
     */
    @Override
    public FastWebView getFastWebView() {
        return null;
    }
}
