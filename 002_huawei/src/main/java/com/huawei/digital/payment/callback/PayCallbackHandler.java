package com.huawei.digital.payment.callback;

/**
 * 支付结果回调处理类。
 */
public class PayCallbackHandler {
    /**
     * 默认空实现。
     * @param tranType 交易类型
     * @param data 数据
     */
    public void handle(String tranType, String data) {
        
    }
}
