package com.huawei.digital.payment.ui;

/**
 * Result callback of the payment page, set through WebviewActivity.setNdCommCallback.
 */
public interface NdCommCallback {
    /**
     * 页面关闭, 解除支付操作锁
     */
    void operationUnLock();

    /**
     * 支付结果json
     */
    void operationSuccess(String result);

    /**
     * 页面结束时的取消
     */
    void operationCancel();
}
