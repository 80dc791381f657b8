/*
 * Carries the four checkUpldLog response fields as raw strings; nothing here parses expireTime or
 * needUpld, and toString prints null fields as "null".
 */
package com.huawei.digital.payment.model2;

/**
 * 日志上传检查响应（checkUpldLog）
 */
public class CheckUpldLogModel {
    public String resultCode;

    public String resultMsg;

    public String expireTime;

    public String needUpld;

    @Override
    public String toString() {
        return "CheckUpldLogModel[resultCode=" + resultCode + ", resultMsg=" + resultMsg
            + ", expireTime=" + expireTime + ", needUpld=" + needUpld + "]";
    }
}
