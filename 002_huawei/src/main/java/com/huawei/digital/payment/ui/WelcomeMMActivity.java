/*
 * Shows one inflated layout, then closes itself two seconds later by posting itself as a delayed
 * Runnable on its own Handler.
 */
package com.huawei.digital.payment.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import com.huawei.digital.payment.R;

/**
 * MM welcome page, run inside ProxyActivity: shows its image and closes itself after a short
 * delay.
 */
public class WelcomeMMActivity extends BaseWebViewActivity implements Runnable {

    private static final int SHOW_MILLIS = 2000;

    /**
     * Bound to the looper of the thread that creates the activity, so run() fires on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(dynamicContext).inflate(R.layout.activity_welcome, null));
        handler.postDelayed(this, SHOW_MILLIS);
    }

    @Override
    public void run() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a still-pending run() so finish() is not called on an activity already being
        // destroyed.
        handler.removeCallbacks(this);
    }

    @Override
    public FastWebView getFastWebView() {
        return null;
    }
}
