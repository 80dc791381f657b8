package com.huawei.digital.payment.callback;

/**
 * SDK错误回调接口。
 */

public interface ErrorCallback {

    /**
     * 回调通知错误描述。
     * @param errorMsg 错误描述
     */
    void onError(String errorMsg);
}
