/*
 * Extracts one named file from a zip archive such as an APK to a given path. It scans entries in
 * archive order and copies the first one whose name matches. The archive is closed in the finally
 * block on every path.
 */
package com.sdk.payment.framework.util;

import com.huawei.ambp.ability.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Copies the entry of the archive apkPath named soName (at any depth, e.g. lib/armeabi/soName)
     * to destPath. A missing archive or entry leaves no file.
     */
    public static void zipSoFileFromApk(String soName, String destPath, String apkPath) {
        // Created before the try so that the catch can delete a partly written file.
        File dest = new File(destPath);
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
                ZipEntry entry = en.nextElement();
                // Requiring the "/" lets "lib/x86/libfoo.so" match "libfoo.so" while
                // "lib/x86/mylibfoo.so" does not.
                if (entry.isDirectory() || !(entry.getName().equals(soName) || entry.getName().endsWith("/" + soName))) {
                    continue;
                }
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(dest);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // Stops at the first match; when no entry matches, nothing is written and a file
                // already at destPath stays as it was.
                return;
            }
        } catch (Exception e) {
            Logger.e(TAG, "zipSoFileFromApk " + soName + " failed", e);
            dest.delete();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
