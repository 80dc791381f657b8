package com.huawei.digital.payment.dialog;

/**
 * 对话框回调结果。
 *
 */
public interface DialogCallback {
    /**
     * 确认
     */
    void confirm();

    /**
     * 取消
     */
    void cancel();

    /**
     * 关闭
     */
    void dismiss();
}
