/*
 * Keeps a payment auth token fresh and can revoke it. The request body holds the current token and
 * app key from PaymentImpl's init state, and refreshAuthToken and delAuthToken send it through
 * SafeJniUtils to the stored server address plus an endpoint path. parseParam reads a refresh
 * response, stores the new token and, when expireTime is numeric (minutes), posts a
 * RefreshTaskRunnable on the handler that calls refreshAuthToken again; delAuthToken drops that
 * pending run. getInstance must be called first so the shared appContext is set, and a
 * locale-change receiver lives from onCreate to onDestroy.
 */
package com.huawei.digital.payment.auth;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.config.SettingsStore;
import com.huawei.digital.payment.dynamic.service.BaseService;
import com.huawei.digital.payment.encoding.EncodeLog;
import com.huawei.digital.payment.encoding.EncodeType;
import com.huawei.digital.payment.impl.PaymentImpl;
import com.huawei.digital.payment.jni.SafeJniUtils;
import com.huawei.digital.payment.model2.OrderInfoModel;
import com.sdk.payment.framework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权凭证刷新服务。
 *
 */
public class RefreshAuthTokenService extends BaseService {

    private static final String TAG = "RefreshAuthTokenService";
    /**
     * Used twice in startRefreshTask: subtracted from the expiry as a one-minute lead, and as the
     * floor for the resulting delay.
     */
    private final static long MIN_DELAY_MINUTES = 1;
    /**
     * Used by every request and by parseParam, but assigned only in getInstance.
     */
    private static Context appContext = null;
    private static RefreshAuthTokenService instance = new RefreshAuthTokenService();
    private LanguageChangeReceiver languageChangeReceiver;
    /**
     * Holds the model built by the latest non-empty parseParam call; each such call replaces it
     * with a new object.
     */
    public OrderInfoModel tokenResult = null;
    /**
     * Handler() with no argument binds to the constructing thread's Looper; since the singleton is
     * built in a static field, that is the thread that initializes this class.
     */
    private Handler handler = new Handler();


    Runnable refreshTask = new RefreshTaskRunnable(this);

    /**
     * Returns null when PaymentImpl has no init params, which makes both callers skip their
     * request; a JSONException is logged and the body built so far is still returned.
     */
    private String packRefreshAuthTokenJson() {

        JSONObject params = new JSONObject();
        if (PaymentImpl.getInstance().getInitParams() == null) {
            Logger.d(TAG, "packRefreshAuthTokenJson | InitRequestModel is null");
            return null;
        } else {
            try {
                params.put("authToken", PaymentImpl.getInstance().getAuthToken());
                params.put("AppKey", PaymentImpl.getInstance().getInitParams().getAppKey());
            } catch (JSONException e) {
                Logger.e(TAG, "e = " + e);
            }
        }
        return params.toString();
    }

    private void registerLanguageReceiver() {
        if (languageChangeReceiver == null) {
            languageChangeReceiver = new LanguageChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            // hostService comes from setService, so setService must run before onCreate for this
            // registration to have a target.
            hostService.registerReceiver(languageChangeReceiver, filter);
        }
    }

    private void unregisterLanguageReceiver() {
        if (languageChangeReceiver != null) {
            hostService.unregisterReceiver(languageChangeReceiver);
            languageChangeReceiver = null;
        }
    }

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static RefreshAuthTokenService getInstance() {

        appContext = PaymentImpl.getInstance().getAppContext();

        return instance;
    }

    /**
     * 吊销凭证
     */
    public void delAuthToken() {
        // a revoked token is not refreshed any more
        handler.removeCallbacks(refreshTask);
        String url = null;
        // A null body means no revoke request is sent, though the pending refresh is still
        // cancelled.
        String requestJson = packRefreshAuthTokenJson();
        EncodeLog.log(TAG, "delAuthToken jsonParam = " + requestJson, EncodeType.JSON);
        if (!StringUtil.isEmpty(requestJson)) {
            url = SettingsStore.getAddress(appContext);
            // The path is appended with no separator, so any slash must come from the stored
            // address.
            url = url + "delAuthToken/v1";
            SafeJniUtils.delAuthToken(appContext, "delAuthToken", url, requestJson, "", PaymentTools.getProxyInfo());
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind service");
        return null;
    }

    @Override
    public void onCreate() {
        Logger.d(TAG, "onCreate");
        registerLanguageReceiver();
    }

    @Override
    public void onDestroy() {
        unregisterLanguageReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");
        // START_NOT_STICKY: after the process is killed the system does not recreate this service
        // unless new start intents are pending.
        return Service.START_NOT_STICKY;
    }

    protected class LanguageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "mBroadcastReceiver onReceiver intent.getAction():" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                PaymentImpl.getInstance().fetchI18nRes();
            }
        }
    }

    @Override
    public void setDynamicContext(Context context) {
        this.dynamicContext = context;
    }

    @Override
    public void setService(Service service, String dexPath) {
        this.proxyService = service;
        this.hostService = service;
        this.dexPath = dexPath;
    }

    /**
     * 解析响应数据
     * @param result 响应 JSON
     * @return 解析结果，响应为空时为 null
     */
    public OrderInfoModel parseParam(String result) {
        EncodeLog.log(TAG, "refreshAuthToken result = " + result, EncodeType.JSON);

        OrderInfoModel parsed;
        // Empty input returns null and leaves tokenResult as it was.
        if (StringUtil.isEmpty(result)) {
            parsed = null;
        } else {
            try {
                // Fields are copied only when their key is present; any exception after this point
                // is logged and the partly filled model is still returned.
                tokenResult = new OrderInfoModel();

                JSONObject servicesJson = new JSONObject(result);
                if (servicesJson.has("resultCode")) {
                    tokenResult.setResultCode(servicesJson.getString("resultCode"));
                }
                if (servicesJson.has("resultMsg")) {
                    tokenResult.setResultMsg(servicesJson.getString("resultMsg"));
                }
                if (servicesJson.has("authToken")) {
                    tokenResult.setAuthToken(servicesJson.getString("authToken"));
                    // The returned token is also written into PaymentImpl's init response and
                    // persisted through SettingsStore.
                    PaymentImpl.getInstance().getInitResp().authToken = servicesJson.getString("authToken");
                    SettingsStore.setAuthToken(appContext, servicesJson.getString("authToken"), true);
                }
                if (servicesJson.has("expireTime")) {
                    tokenResult.setExpireTime(servicesJson.getString("expireTime"));
                    try {
                        // A non-numeric expireTime is logged here and schedules no further
                        // refresh.
                        long expireTime = Long.parseLong(tokenResult.getExpireTime());
                        startRefreshTask(expireTime);

                    } catch (Exception e) {
                        Logger.e(TAG, "", e);
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, "e = " + e, e);
            }
            parsed = tokenResult;
        }

        return parsed;
    }

    /**
     * 刷新凭证
     */
    public void refreshAuthToken() {
        String url = null;
        String requestJson = packRefreshAuthTokenJson();
        Logger.i(TAG, "RefreshAuthToken start.");
        EncodeLog.log(TAG, "refreshAuthToken jsonParam = " + requestJson, EncodeType.JSON);
        if (!StringUtil.isEmpty(requestJson)) {
            url = SettingsStore.getAddress(appContext);
            url = url + "refreshAuthToken/v1";
            SafeJniUtils.refreshAuthToken(appContext, "refreshAuthToken", url, requestJson, "", PaymentTools.getProxyInfo());
        }
    }
    /**
     * 启动刷新任务
     *
     * @param expireTime 过期时间（分钟）
     */
    public void startRefreshTask(long expireTime) {
        Logger.d(TAG, "startRefreshTask exprietime:" + expireTime);

        long delayTime = 0;
        // Example: expireTime 30 becomes 29, so the task runs in 29 × 60 × 1000 = 1,740,000 ms; an
        // input of 1 gives 0 and 0 gives -1, both raised to the one-minute floor, 60,000 ms.
        expireTime -= MIN_DELAY_MINUTES;
        delayTime = expireTime >= MIN_DELAY_MINUTES ? expireTime : MIN_DELAY_MINUTES; // 时间差至少1分钟
        Logger.d(TAG, "startRefreshTask delayTime:" + delayTime);
        handler.postDelayed(refreshTask, (delayTime * 60) * 1000);
    }
}
