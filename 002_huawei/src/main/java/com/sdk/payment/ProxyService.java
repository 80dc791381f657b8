/*
 * Builds the plug-in on the first onStartCommand that has an intent, wires it with this service
 * and the dex path, and calls its onCreate; from then on it forwards every start command to it.
 * The plug-in's onStartCommand result is returned when it is an Integer, and the framework default
 * is returned otherwise.
 */
package com.sdk.payment;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.Payment;

/**
 * Host service of a plug-in service of the dynamic SDK (a BaseService subclass) named by the
 * intent extra "extra.class"; forwards its lifecycle by reflection.
 */
public class ProxyService extends Service {
    private static final String TAG = "ProxyService";
    private Object plugin;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later commands reuse the plug-in and ignore their "extra.class"; with a null intent
        // before any plug-in exists, nothing is created and the default result comes back.
        if (plugin == null && intent != null) {
            String className = intent.getStringExtra("extra.class");
            Logger.d(TAG, "onStartCommand plugin = " + className);
            try {
                plugin = getClassLoader().loadClass(className).newInstance();
            } catch (Exception e) {
                Logger.e(TAG, "create plugin failed", e);
                stopSelf();
                return START_NOT_STICKY;
            }
            ProxyActivity.call(plugin, "setService", new Class<?>[] {Service.class, String.class}, this,
                    Payment.getInstance().getDexPath());
            ProxyActivity.call(plugin, "setDynamicContext", new Class<?>[] {Context.class}, this);
            ProxyActivity.call(plugin, "onCreate", null);
        }
        Object result = ProxyActivity.call(plugin, "onStartCommand",
                new Class<?>[] {Intent.class, int.class, int.class}, intent, flags, startId);
        return result instanceof Integer ? (Integer) result : super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        ProxyActivity.call(plugin, "onDestroy", null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null when no plug-in exists yet or it declares no onBind.
        return (IBinder) ProxyActivity.call(plugin, "onBind", new Class<?>[] {Intent.class}, intent);
    }
}
