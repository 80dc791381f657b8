package com.huawei.digital.payment.callback;

/**
 * SDK结果回调接口。
 */

public interface ResultCallback {
    
    /**
     * 回调通知结果。
     * @param resultCode 结果码
     */
    void onResult(String resultCode);
}
