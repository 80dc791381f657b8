/*
 * Thin static front over one Settings instance of the shared SDK logger, created with the name
 * "edata.log". The setters write that instance's fields directly. The level methods pass the
 * matching android.util.Log priority, with null when there is no throwable.
 */
package com.huawei.edata.api.log;

import android.util.Log;

/**
 * The statistics library's logger: the SDK logger's format, with its own level, switches and
 * folder, so that setting one does not move the other.
 */
public class Logger {
    /**
     * Static, so every user of this class in the process shares one setting.
     */
    private static final com.huawei.ambp.ability.log.Logger.Settings EDATA =
            new com.huawei.ambp.ability.log.Logger.Settings("edata.log");

    public static void setLogCommonDir(String dir) {
        EDATA.logCommonDir = dir;
    }

    public static void setLogLevel(int level) {
        EDATA.logLevel = level;
    }

    public static void setLogable(boolean able) {
        EDATA.logable = able;
    }

    public static void setLogCatable(boolean able) {
        EDATA.logcatable = able;
    }

    public static void d(String tag, String msg) {
        EDATA.log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        EDATA.log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        EDATA.log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        EDATA.log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        EDATA.log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        EDATA.log(Log.ERROR, tag, msg, tr);
    }
}
