/*
 * Preloads a payment page in a WebView shown as a small window, on a worker thread with its own
 * Looper. The first onStartCommand inflates the layout through dynamicContext, keeps its
 * FastWebView in the static webView and starts a WebViewLoadTask. The task applies settings,
 * attaches the two clients, loads the URL with custom headers, builds layoutParams and adds the
 * window through updateView. The clients report the outcome and stop the host service. onDestroy
 * removes the window, quits the task's looper and clears running so that a later start begins
 * again. setService and setDynamicContext must be called before onStartCommand, which reads
 * hostService and dynamicContext.
 */
package com.huawei.digital.payment.dynamic.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.R;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.stats.StatEventReport;
import com.huawei.digital.payment.ui.FastWebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebViewLoadService extends BaseService {

    private static final String TAG = "WebViewLoadService";

    /**
     * Static so that the task and both clients read the same instance. It is inflated once per
     * service, when the start command that starts the task arrives.
     */
    static FastWebView webView;

    /**
     * Built by WebViewLoadTask before its first updateView; refreshView and updateView both need
     * it set.
     */
    WindowManager.LayoutParams layoutParams;

    /**
     * Set to true when onStartCommand starts the WebViewLoadTask, so later start commands start no
     * second task. Cleared again in onDestroy.
     */
    boolean running = false;

    /**
     * The task thread's looper, which runs the WebView and window callbacks until onDestroy quits it.
     */
    Looper taskLooper;

    private View layoutView;

    /**
     * Top of the visible display frame, cached by refreshView. A value of 0 means it has not yet
     * been measured.
     */
    private int rootTop;

    /**
     * True while layoutView is attached to windowManager. updateView uses it to choose between
     * adding and updating, and removeView uses it to decide whether to remove.
     */
    private boolean viewAdded = false;

    /**
     * Fetched from hostService on every start command, before the view is ever added.
     */
    private WindowManager windowManager;

    /**
     * Does nothing for a null view. Screen density picks the default zoom: 240 dpi gives FAR, 160
     * gives MEDIUM, 120 gives CLOSE, and any other density, such as 320, falls back to MEDIUM.
     */
    void applyWebSettings(FastWebView webView) {
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            DisplayMetrics metrics = hostService.getResources().getDisplayMetrics();
            int densityDpi = metrics.densityDpi;
            WebSettings.ZoomDensity zoomDensity;
            switch (densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    zoomDensity = WebSettings.ZoomDensity.FAR;
                    break;
                case DisplayMetrics.DENSITY_DEFAULT:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                    break;
                case DisplayMetrics.DENSITY_LOW:
                    zoomDensity = WebSettings.ZoomDensity.CLOSE;
                    break;
                default:
                    zoomDensity = WebSettings.ZoomDensity.MEDIUM;
            }
            webSettings.setDefaultZoom(zoomDensity);
            webSettings.setJavaScriptEnabled(true);
            // Render priority is set only on API 17 and lower.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            }
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setNeedInitialFocus(false);
            webSettings.setDefaultTextEncodingName("utf-8");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Nothing is prepared here. All setup waits for onStartCommand, which reads hostService and
     * dynamicContext.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "WebViewLoadService onDestroy.");
        // Removes the window before quitting the looper. removeView does nothing if the window was
        // never added.
        removeView();
        if (taskLooper != null) {
            // quitSafely lets messages that are already due run before the loop ends, and then run
            // in WebViewLoadTask returns.
            taskLooper.quitSafely();
        }
        // Cleared so that the next start command inflates a new view and starts a new task.
        running = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags,
            int startId) {
        //初始化通用资源
        Logger.d(TAG, "isRun = " + running);
        windowManager = (WindowManager) hostService.getSystemService(Context.WINDOW_SERVICE);
        // Only the first start command inflates the view and starts a task; a later one, during
        // the load or after it, leaves both alone.
        if (!running) {
            running = true;
            layoutView = LayoutInflater.from(dynamicContext).inflate(R.layout.webviewloadservice,
                    null);
            webView = (FastWebView) layoutView.findViewById(R.id.mwebview);
            try {
                // permitAll lifts every thread-policy check for the calling thread, and the VM
                // policy only sends violations to the drop box. Any failure here is reported and
                // logged, not thrown.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyDropBox().build());
            } catch (Exception e) {
                PaymentImpl.reportError(Log.getStackTraceString(e));
                //SDK任何异常都不抛给触发方
                Logger.d(TAG, "StrictMode enable for android version is to low");
            }
            new Thread(new WebViewLoadTask(this)).start();
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    /**
     * Moves the window to screen position x, y, shifted up by the frame top: with a top of 72, a y
     * of 500 becomes 428. The top is measured once, but a measured top of 0 is measured again on
     * each call. This method needs layoutParams from the task.
     */
    public void refreshView(int x, int y) {
        if (rootTop == 0) {
            View rootView = layoutView.getRootView();
            Rect rec = new Rect();
            rootView.getWindowVisibleDisplayFrame(rec);
            rootTop = rec.top;
        }
        layoutParams.x = x;
        layoutParams.y = y - rootTop;
        updateView();
    }

    /**
     * Does nothing if the view was never added or was already removed, so calling it twice does no
     * harm.
     */
    public void removeView() {
        if (viewAdded) {
            windowManager.removeView(layoutView);
            viewAdded = false;
        }
    }

    /**
     * Same as the base version, but logs through android.util.Log.
     */
    @Override
    public void setDynamicContext(Context context) {
        Log.d(TAG, "setDynamicContext");
        this.dynamicContext = context;
    }

    @Override
    public void setService(Service service, String path) {
        Log.d(TAG, "setProxy: proxyService= " + service + ", dexPath= " + path);
        this.proxyService = service;
        this.hostService = service;
        this.dexPath = path;
    }

    /**
     * Does nothing for a null view. The URL is the stored address with "preloadRes/v2" appended,
     * and no separator is added. The b_preld_pay event goes out before loadUrl, and the clients
     * measure C2 from the time kept under that key.
     */
    final void loadPreloadUrl(FastWebView webView) {
        if (webView != null) {
            StringBuffer urlString = new StringBuffer();
            urlString.append(SettingsStore.getAddress(hostService))
                    .append("preloadRes/v2");
            String url = urlString.toString();
            HashMap<String, String> eventParam = new HashMap<>();
            String appTranId = PaymentTools.getOrCreateUuid(hostService, "init");
            eventParam.put("C5", appTranId);
            eventParam.put("D3", PaymentTools.getUserInfoSummary(hostService));
            eventParam.put("D1", PaymentTools.mapChannelCode(PaymentImpl.getInstance().getPayMethod(),
                    PaymentImpl.getInstance().getProviderId()));
            eventParam.put("C3", "1");
            StatEventReport.reportEvent("b_preld_pay", null, eventParam);
            webView.loadUrl(url, buildHeaders());
        }
    }

    protected Map<String, String> getExtraHeaders(String url) {
        return new HashMap<>();
    }

    final void setClients(FastWebView webView) {
        if (webView != null) {
            webView.setWebViewClient(new PreloadWebViewClient(this));
            webView.setWebChromeClient(new PreloadChromeClient(this));
        }
    }

    /**
     * Each value is URL-encoded. If any step throws, the map holds only the headers put before it:
     * a failure while encoding the auth token leaves only netType, netSubtypeName and language.
     * pageType is "1" whenever that line is reached.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> header = new HashMap<>();
        try {
            //hw-epay-header--字段
            header.put("hw-epay-netType",
                    PaymentTools.urlEncode(PaymentTools.getNetworkType(hostService) + ""));
            header.put("hw-epay-netSubtypeName",
                    PaymentTools.urlEncode(PaymentTools.getNetworkSubtype(hostService)));
            header.put("hw-epay-language",
                    PaymentTools.urlEncode(Locale.getDefault().getLanguage()));//系统语言
            header.put("hw-epay-authToken", PaymentTools.urlEncode(
                    PaymentImpl.getInstance().getAuthToken()));//授权参数
            header.put("hw-epay-resolution",
                    PaymentTools.urlEncode(PaymentTools.getWindowResolution(windowManager) + ""));//分辨率 屏幕
            header.put("hw-epay-pageType", "1");
        } catch (Exception e) {
            Logger.e(TAG, "urlEncode  Exception!", e);
        }
        return header;
    }

    /**
     * The first call adds layoutView with layoutParams, and later calls only update its layout, so
     * layoutParams must be set first.
     */
    final void updateView() {
        Logger.d(TAG, "refresh");
        if (viewAdded) {
            windowManager.updateViewLayout(layoutView, layoutParams);
        } else {
            windowManager.addView(layoutView, layoutParams);
            viewAdded = true;
        }

    }

}
