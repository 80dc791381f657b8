/*
 * Holds the result code and message of a cancelPay response; toString prints both, showing null
 * fields as "null".
 */
package com.huawei.digital.payment.model2;

/**
 * 取消支付响应（cancelPay）
 */
public class CancelPayModel {
    public String resultCode;

    public String resultMsg;

    @Override
    public String toString() {
        return "CancelPayModel[resultCode=" + resultCode + ", resultMsg=" + resultMsg + "]";
    }
}
