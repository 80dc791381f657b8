/*
 * Plain holder of the createSdkPayment response fields as strings, with no parsing, defaults or
 * toString.
 */
package com.huawei.digital.payment.model2;

/**
 * 创建支付响应（createSdkPayment）
 */
public class CreatePayModel {
    public String resultCode;

    public String resultMsg;

    public String providerId;

    public String consumeStreamId;
}
