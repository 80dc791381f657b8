package com.huawei.digital.payment.callback;

/**
 * SDK结果回调接口。
 */

public interface ResultCallback {
    
    /**
     * 回调通知结果。
     * @param type 结果
     */
    void onResult(String type);
}
