/*
 * Holds one public string, sender, read and written directly without accessors.
 */
package com.huawei.digital.payment.model2;

/**
 * OTP 规则：sender 为短信发送方
 */
public class ResultInfo {
    public String sender;
}
