/*
 * Shows the forced upgrade layout and wires its restart button to onClick, which notifies the
 * static listener when one is set and then finishes the host. With no listener set, the click
 * still closes the page.
 */
package com.huawei.digital.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.R;

/**
 * Mandatory update page, run inside ProxyActivity. Its one button confirms the update and closes
 * the page.
 */
public class ForceUpgradeActivity extends BaseWebViewActivity implements View.OnClickListener {

    private static final String TAG = "ForceUpgradeActivity";

    /**
     * Set right after the page is started, and read when the button is clicked.
     */
    private static DialogListener upgradeListener;

    public static void setUpgradeListener(DialogListener listener) {
        upgradeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates through dynamicContext, so setDynamicContext must have run before onCreate; the
        // view goes to the host through setContentView.
        setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_forced_upgrade, null));
        findViewById(R.id.restart_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Logger.d(TAG, "upgrade confirmed");
        if (upgradeListener != null) {
            upgradeListener.onConfirm();
        }
        finish();
    }

    /**
     * Returns null because this page has no web view; callers of getFastWebView must allow for
     * that.
     */
    @Override
    public FastWebView getFastWebView() {
        return null;
    }
}
