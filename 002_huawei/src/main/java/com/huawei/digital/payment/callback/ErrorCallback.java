package com.huawei.digital.payment.callback;

/**
 * SDK错误回调接口。
 */

public interface ErrorCallback {

    /**
     * 回调通知错误码。
     * @param resultCode 错误码
     */
    void onError(String resultCode);
}
