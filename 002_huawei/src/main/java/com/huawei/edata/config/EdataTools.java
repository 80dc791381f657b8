/*
 * Static helpers of the statistics code: making the cache folder, formatting the record timestamp
 * and hashing a string with SHA-256.
 */
package com.huawei.edata.config;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EdataTools {

    public static void createDbPath(String dbPath) {
        File dir = new File(dbPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Local time as yyyyMMddHHmmss, e.g. "20240131235959".
     */
    public static String getCurrentTime() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * SHA-256 of the UTF-8 bytes, as 64 lower-case hex digits; null stays null.
     */
    public static String encryptSH256(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask makes a negative byte unsigned, e.g. -1 becomes 255 and prints "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-256 and UTF-8 are required on every Java platform, so this is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
