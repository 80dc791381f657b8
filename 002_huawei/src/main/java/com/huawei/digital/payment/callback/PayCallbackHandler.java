package com.huawei.digital.payment.callback;

/**
 * 支付结果回调处理类。
 */
public class PayCallbackHandler {
    /**
     * 默认空实现。
     * @param code 结果码
     * @param result 结果
     */
    public void handle(String code, String result) {
        
    }
}
