/*
 * Keeps records in one SQLite table, cache(id, name, info), behind a single static connection;
 * every data method synchronizes on the class, so writes and reads never interleave. reportCache
 * appends, readCache reads the oldest rows into a JSONArray and returns the highest id read, and
 * deleteCache removes everything up to that id. Because AUTOINCREMENT ids are never reused, rows
 * added between a read and its delete have larger ids and survive.
 */
package com.huawei.edata.jni;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.huawei.edata.api.log.Logger;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record cache of the statistics: an SQLite file in the database folder. Records wait here
 * until an upload has delivered them.
 */
public class EdataJniUtils {

    private static final String TAG = "EdataJniUtils";

    private static final String DB_NAME = "edata.db";

    private static SQLiteDatabase db;

    private static boolean logOpen;

    private static int logLevel;

    /**
     * Opens (or creates) the cache in the folder dbPath. A cache that cannot be opened leaves
     * statistics off: records are then dropped.
     */
    public static synchronized void init(String dbPath) {
        // Re-init closes the old connection first, so only one is ever open.
        if (db != null) {
            db.close();
        }
        try {
            db = SQLiteDatabase.openOrCreateDatabase(new File(dbPath, DB_NAME), null);
            db.execSQL("CREATE TABLE IF NOT EXISTS cache (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, info TEXT)");
        } catch (RuntimeException e) {
            Logger.w(TAG, "open cache failed " + e);
            db = null;
        }
    }

    /**
     * Level as the cache layer counts it, one below android.util.Log's; the log file lives in the
     * folder the Logger already writes to (logPath).
     */
    public static void initLogInfo(boolean isOpenLog, String logPath, int level) {
        logOpen = isOpenLog;
        // Shifted up by one, e.g. level 2 becomes 3, which is Log.DEBUG and turns on the insert
        // trace below.
        logLevel = level + 1;
    }

    public static synchronized void reportCache(String name, String info) {
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("info", info);
        // insert returns -1 when the row cannot be written; that loss shows only in the trace
        // below.
        long id = db.insert("cache", null, values);
        if (logOpen && logLevel <= Log.DEBUG) {
            Logger.d(TAG, "reportCache " + name + " id=" + id);
        }
    }

    /**
     * Adds up to limit cached records, oldest first, to out, each with its kind as "type", and
     * returns the id of the last one (-1 when none).
     */
    public static synchronized long readCache(int limit, JSONArray out) {
        long lastId = -1;
        if (db == null) {
            return lastId;
        }
        Cursor cursor = db.query("cache", new String[] {"id", "name", "info"}, null, null, null, null,
            "id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                lastId = cursor.getLong(0);
                try {
                    // The stored text must be a JSON object; the kind is added as "type" to the
                    // parsed copy.
                    out.put(new JSONObject(cursor.getString(2)).put("type", cursor.getString(1)));
                } catch (JSONException e) {
                    // Its id was already taken as lastId, so a delete up to that id removes the
                    // bad row.
                    Logger.w(TAG, "drop bad record " + lastId);
                }
            }
        } finally {
            cursor.close();
        }
        return lastId;
    }

    /**
     * Deletes the records up to lastId, once they are delivered.
     */
    public static synchronized void deleteCache(long lastId) {
        if (db != null) {
            db.delete("cache", "id <= ?", new String[] {String.valueOf(lastId)});
        }
    }
}
