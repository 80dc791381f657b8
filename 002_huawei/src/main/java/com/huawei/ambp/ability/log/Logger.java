/*
 * Sends every d/i/w/e call through one shared Settings instance, which filters by level and
 * switches, prints to logcat and, once a directory is set, appends a timestamped line to a file
 * there. The static setters write that instance's fields directly, so a change applies to the next
 * call from any thread. File writes are serialized on the Logger class lock so lines do not
 * interleave, and any I/O failure drops the line silently.
 */
package com.huawei.ambp.ability.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK logger: logcat (android.util.Log) plus one log file in the directory set by
 * setLogCommonDir. Lines below the level are dropped; logable switches all output, logcatable
 * only logcat. No file is written until a directory is set.
 */
public class Logger {
    /**
     * The single Settings behind every static method; its file is epay.log inside logCommonDir.
     */
    private static final Settings SDK = new Settings("epay.log");

    public static void setLogCommonDir(String dir) {
        SDK.logCommonDir = dir;
    }

    public static void setLogLevel(int level) {
        SDK.logLevel = level;
    }

    public static void setLogable(boolean able) {
        SDK.logable = able;
    }

    public static void setLogCatable(boolean able) {
        SDK.logcatable = able;
    }

    public static void d(String tag, String msg) {
        SDK.log(Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        SDK.log(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        SDK.log(Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        SDK.log(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        SDK.log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        SDK.log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        SDK.log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        SDK.log(Log.ERROR, tag, msg, tr);
    }

    /** One logger's level, switches and file; the statistics library keeps its own. */
    public static final class Settings {
        private final String logFile;
        /**
         * Null until setLogCommonDir is called; while it is null, output goes to logcat only.
         */
        public String logCommonDir = null;
        /**
         * With DEBUG as the default, VERBOSE lines are dropped until the level is lowered.
         */
        public int logLevel = Log.DEBUG;
        public boolean logable = true;
        public boolean logcatable = true;

        public Settings(String logFile) {
            this.logFile = logFile;
        }

        public void log(int level, String tag, String msg, Throwable tr) {
            // Uses Android's priority order, VERBOSE 2 up to ERROR 6; with logLevel set to WARN, d
            // and i calls return here.
            if (!logable || level < logLevel) {
                return;
            }
            // A null msg becomes "null" on both paths, through String.valueOf or through string
            // concatenation.
            String text = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
            if (logcatable) {
                Log.println(level, tag, text);
            }
            // The directory is read once into a local, so a concurrent setLogCommonDir cannot
            // change it between the null check and its use.
            String dir = logCommonDir;
            if (dir == null) {
                return;
            }
            // The lock is Logger.class rather than this instance, so all Settings objects share
            // it.
            synchronized (Logger.class) {
                FileWriter writer = null;
                try {
                    File folder = new File(dir);
                    // The result of mkdirs is ignored; if the folder cannot be made, the
                    // FileWriter throws and the line is dropped by the catch.
                    folder.mkdirs();
                    // Opened in append mode and reopened on every call, so the file grows across
                    // runs and nothing stays open between lines.
                    writer = new FileWriter(new File(folder, logFile), true);
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
                    // Picks the level letter by offset from VERBOSE after clamping to ERROR: DEBUG
                    // 3 gives index 1 'D', ASSERT 7 clamps to 6 and gives index 4 'E', and a level
                    // below VERBOSE clamps to index 0 'V'.
                    writer.write(time + " " + "VDIWE".charAt(Math.max(0, Math.min(level, Log.ERROR) - Log.VERBOSE))
                            + "/" + tag + ": " + text + "\n");
                } catch (Exception e) {
                    // a log that cannot be written is dropped
                } finally {
                    // The writer is null when the FileWriter constructor threw; close also flushes
                    // the written line.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }
            }
        }
    }
}
