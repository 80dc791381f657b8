/*
 * Groups the statistics SDK's fixed values: storage folders, version, upload timing and addresses,
 * and the names of record kinds. The Path values and the address fields are computed once, when
 * their nested class is first loaded, so a later change to storage or system properties is not
 * seen.
 */
package com.huawei.edata.config;

import android.os.Environment;

/**
 * Constants of the statistics SDK.
 */
public class SDKConstant {

    public static class Path {
        public static final String DB_DEFALUT_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/edata/db/";

        public static final String LOG_DEFALUT_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/edata/log/";
    }

    public static class SDKConfig {
        public static final String SDK_VERSION = "1.0.0";

        /**
         * Seconds between two uploads.
         */
        public static final int REPORT_INTERVAL = 60;

        /**
         * Upload addresses: on this machine unless the system property "edata.server.url" (or
         * "edata.test.server.url" for debug mode) names another; tests may also set the fields.
         */
        public static String PUBLISH_SERVER_URL =
            System.getProperty("edata.server.url", "http://127.0.0.1:18090/edata/report");

        /**
         * Defaults to the publish address when its property is unset, so debug mode then uploads
         * to the same place.
         */
        public static String TEST_SERVER_URL =
            System.getProperty("edata.test.server.url", PUBLISH_SERVER_URL);

        /**
         * The address uploads go to; StatLogic.setDebugMode picks one of the two above.
         */
        public static String SERVER_URL = PUBLISH_SERVER_URL;
    }

    /**
     * The kinds of cached records.
     */
    public static class InvokeName {
        /**
         * A record's kind is stored in the cache's name column and uploaded as its "type" field.
         */
        public static final String RUNINFO = "runinfo";

        public static final String EVENT = "event";

        public static final String REPLYINFO = "replyinfo";

        public static final String ERRORINFO = "errorinfo";
    }
}
