/*
 * Lets a page object subclass Activity while its content, view lookup, window and finish calls go
 * to the host activity set by setProxy. setProxy must run before any of those calls, since that is
 * null until then, and setDynamicContext before a subclass inflates its layout.
 */
package com.huawei.digital.payment.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.huawei.ambp.ability.log.Logger;

/**
 * Base of the pages run inside ProxyActivity. The object is never attached as a real Activity:
 * window calls go through the proxy (that), layouts are inflated from dynamicContext, and the
 * lifecycle methods forwarded by the proxy do not call Activity's own implementations.
 */
public abstract class BaseWebViewActivity extends Activity {

    private static final String TAG = "BaseWebViewActivity";

    /**
     * 代理Activity, 所有界面与系统调用都经由它
     */
    protected Activity that;

    protected Activity mProxyActivity;

    protected String mDexPath;

    /**
     * 插件资源的上下文
     */
    protected Context dynamicContext;

    protected String pageUrl;

    protected int mOrientation;

    /**
     * 当前获得焦点的页面输入框的类型(100 电话号码, 101 数字, 102 文本)与id
     */
    int focusedInputType;

    /**
     * Paired with focusedInputType; InputTextWatcher sends both back together with the typed text.
     */
    String focusedInputId;

    public abstract FastWebView getFastWebView();

    /**
     * Sets mProxyActivity and that to the same activity; dexPath is only stored.
     */
    public void setProxy(Activity proxyActivity, String dexPath) {
        Logger.d(TAG, "setProxy: proxyActivity= " + proxyActivity + ", dexPath= " + dexPath);
        mProxyActivity = proxyActivity;
        that = proxyActivity;
        mDexPath = dexPath;
    }

    public void setDynamicContext(Context context) {
        Logger.d(TAG, "setDynamicContext");
        dynamicContext = context;
    }

    @Override
    public void setContentView(View view) {
        that.setContentView(view);
    }

    /**
     * Searches the host's view tree, so the id must lie in the view given to setContentView.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        return that.findViewById(id);
    }

    @Override
    public Window getWindow() {
        return that.getWindow();
    }

    /**
     * Finishes the host activity, ending the page along with it.
     */
    @Override
    public void finish() {
        that.finish();
    }

    /**
     * Activity.onCreate is not called: the object is not attached. The proxy forwards the other
     * lifecycle calls only to methods a page declares itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate");
    }
}
