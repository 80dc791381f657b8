/*
 * Runs the preload on its own thread. It gives the thread a Looper, then sets up and loads the
 * shared webView through the service. It adds the view as a centered, unfocusable, transparent
 * window sized to its content, then loops until the service quits the looper.
 */
package com.huawei.digital.payment.dynamic.service;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.impl.PaymentImpl;

class WebViewLoadTask implements Runnable {

    final WebViewLoadService service;

    WebViewLoadTask(WebViewLoadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper before the WebView and window calls below; it loops
        // after them, so their callbacks run, until the service's onDestroy quits it.
        Looper.prepare();
        // Stored so that the service's onDestroy can quit this loop.
        service.taskLooper = Looper.myLooper();
        Logger.d("WebViewLoadService", "onStartCommand");
        try {
            // Settings and clients are applied before loadUrl, so the load's callbacks reach the
            // preload clients.
            service.applyWebSettings(WebViewLoadService.webView);
            service.setClients(WebViewLoadService.webView);
            service.loadPreloadUrl(WebViewLoadService.webView);
            //相关设置
            service.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            service.layoutParams.gravity = Gravity.CENTER;

            // This is the first updateView call, so it adds the window.
            service.updateView();

        } catch (final Exception e) {
            // Any failure is reported and the host service is stopped. The thread still enters the
            // loop below.
            PaymentImpl.reportError(Log.getStackTraceString(e));
            //SDK任何异常都不抛给触发方
            Logger.e("WebViewLoadService", "loadWebView exception!", e);
            service.hostService.stopSelf();
        }
        Looper.loop();
    }

}
