/*
 * Each page start replaces the activity's refreshTimer with a new Timer whose CancelTimerTask
 * fires after LOAD_TIMEOUT, and ChromeClient cancels it at full progress. Load errors and SSL
 * errors both go through showError.
 */
package com.huawei.digital.payment.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.ambp.ability.log.Logger;

import java.util.Timer;

/**
 * Starts the load timer of each page and shows the error view when a page fails.
 */
class ViewClient extends WebViewClient {

    /**
     * 页面加载超时时间
     */
    private static final long LOAD_TIMEOUT = 30000;

    final WebviewActivity activity;

    ViewClient(WebviewActivity activity) {
        this.activity = activity;
    }

    /**
     * 显示错误页面, 返回键与关闭按钮随后退出支付页面
     */
    static void showError(WebviewActivity activity) {
        // Marks the activity as in error before swapping layouts; INVISIBLE keeps the web layout's
        // space in the layout.
        activity.isError = true;
        activity.closeLoadingProgressDialog();
        activity.webAllLayout.setVisibility(View.INVISIBLE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.d("WebviewActivity", "onPageStarted");
        super.onPageStarted(view, url, favicon);
        // Cancelling the previous timer first means only the latest page start's timeout can fire.
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
        }
        activity.refreshTimer = new Timer();
        // Fires once after 30000 ms, that is 30 s; a new page start before then cancels it.
        activity.refreshTimer.schedule(activity.new CancelTimerTask(), LOAD_TIMEOUT);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.d("WebviewActivity", "onReceivedError errorCode = " + errorCode + "," + description);
        showError(activity);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.d("WebviewActivity", "onReceivedSslError");
        // Do not load content over a connection with an invalid certificate
        handler.cancel();
        showError(activity);
    }
}
