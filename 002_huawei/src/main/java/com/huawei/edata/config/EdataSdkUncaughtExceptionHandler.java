/*
 * Chains in front of the earlier default handler. On a crash it records the stack trace through
 * StatLogic.onError when the config allows, and always passes the exception on. Construct it only
 * when it is about to become the default, since it captures whichever default is set at that
 * moment.
 */
package com.huawei.edata.config;

import android.util.Log;

import com.huawei.edata.api.impl.StatLogic;
import com.huawei.edata.api.impl.config.DataConfigImpl;

/**
 * Records an uncaught exception as an error of the statistics (when auto error report is on),
 * then hands it on to the handler that was the default before.
 */
public class EdataSdkUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final StatLogic statLogic;

    /**
     * Null when no default handler was set; nothing is then called after recording.
     */
    private final Thread.UncaughtExceptionHandler previous;

    public EdataSdkUncaughtExceptionHandler(StatLogic statLogic) {
        this.statLogic = statLogic;
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // A handler of an earlier init is skipped, so a crash is recorded once.
        previous = handler instanceof EdataSdkUncaughtExceptionHandler
            ? ((EdataSdkUncaughtExceptionHandler) handler).previous : handler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            DataConfigImpl config = statLogic.getConfigImpl();
            if (config != null && config.isOpenAutoErrorReport()) {
                statLogic.onError(Log.getStackTraceString(ex));
            }
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        }
    }
}
