/*
 * Creates the plug-in from its class name with the host's class loader, hands it this activity and
 * the dex path, makes this activity its context, then calls its onCreate with the launch extras
 * wrapped under "extra.bundle". Every later lifecycle and input callback runs super first and then
 * the plug-in's method of the same name. For keys, super runs only when the plug-in does not
 * return true. All reflection goes through call(), which ProxyService shares.
 */
package com.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.Payment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Host activity of a plug-in activity of the dynamic SDK, named by the intent extra "extra.class".
 * The plug-in is never attached itself: it draws and finishes through this proxy, which forwards
 * its lifecycle by reflection.
 */
public class ProxyActivity extends Activity {
    private static final String TAG = "ProxyActivity";
    /**
     * Null when creation failed; call() then returns null for every forwarded method.
     */
    private Object plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra("extra.class");
        Logger.d(TAG, "onCreate plugin = " + className);
        try {
            // Needs an accessible no-argument constructor; any failure finishes the proxy before
            // it is wired.
            plugin = getClassLoader().loadClass(className).newInstance();
        } catch (Exception e) {
            Logger.e(TAG, "create plugin failed", e);
            finish();
            return;
        }
        call(plugin, "setProxy", new Class<?>[] {Activity.class, String.class}, this,
                Payment.getInstance().getDexPath());
        // Set before the plug-in's onCreate so that code there, such as inflating from its dynamic
        // context, can already use this activity.
        call(plugin, "setDynamicContext", new Class<?>[] {Context.class}, this);
        Bundle bundle = new Bundle();
        bundle.putBundle("extra.bundle", getIntent().getExtras());
        call(plugin, "onCreate", new Class<?>[] {Bundle.class}, bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        call(plugin, "onStart", null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        call(plugin, "onRestart", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        call(plugin, "onResume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        call(plugin, "onPause", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        call(plugin, "onStop", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        call(plugin, "onDestroy", null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        call(plugin, "onConfigurationChanged", new Class<?>[] {Configuration.class}, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        call(plugin, "onActivityResult", new Class<?>[] {int.class, int.class, Intent.class},
                requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Boolean.TRUE.equals also covers a null result from a missing method or plug-in, in which
        // case super handles the key.
        return Boolean.TRUE.equals(call(plugin, "onKeyDown", new Class<?>[] {int.class, KeyEvent.class},
                keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return Boolean.TRUE.equals(call(plugin, "dispatchKeyEvent", new Class<?>[] {KeyEvent.class}, event))
                || super.dispatchKeyEvent(event);
    }

    /**
     * Calls the method the plug-in declares on its own class or a superclass of the SDK (framework
     * classes are not searched: the plug-in is not attached). Returns null when it has none.
     */
    static Object call(Object target, String name, Class<?>[] types, Object... args) {
        // Walks up from the plug-in's class until a class whose name starts with "android.", e.g.
        // android.app.Activity; the first class declaring the method wins, so a subclass override
        // is found before its parent's.
        for (Class<?> c = target == null ? null : target.getClass();
                c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            try {
                // A null types array matches a method with no parameters; primitive parameters
                // must be given as int.class and the like, and invoke unboxes the boxed args.
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (InvocationTargetException e) {
                // An unchecked exception from the plug-in surfaces unwrapped; anything else is
                // wrapped once.
                throw e.getCause() instanceof RuntimeException
                        ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
}
