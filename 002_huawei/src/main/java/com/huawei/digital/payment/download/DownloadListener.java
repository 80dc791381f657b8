/*
 * Callbacks and result codes for one download: DownloadThread calls onStart, then onProgress after
 * reads when the size is known, and ends with onComplete or onError, whose resultCode is an ERROR_
 * value or STATUS_CANCEL.
 */
package com.huawei.digital.payment.download;

public interface DownloadListener {
    int STATUS_START = 10001;
    int STATUS_PROGRESS = 10002;
    int STATUS_COMPLETE = 10003;
    int STATUS_UPDATE = 10004;
    /**
     * Error codes have four digits and statuses five.
     */
    int ERROR_EXCEPTION = 1005;
    int ERROR_PATH_NULL = 1006;
    int ERROR_FILE_CREATE = 1007;
    int STATUS_CANCEL = 20001;
    int STATUS_RETRY = 20002;

    void onStart();

    void onProgress(Object task, int percentage);

    void onError(Object tag, int resultCode, String reason);

    void onComplete(Object task, byte[] data, int downloadedBytes);
}
