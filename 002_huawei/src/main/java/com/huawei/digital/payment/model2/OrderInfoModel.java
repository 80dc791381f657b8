/*
 * Holds a token refresh result: code, message, token and expire time. resultMsg and authToken have
 * setters but no getters, so only resultCode and expireTime can be read back from outside.
 */
package com.huawei.digital.payment.model2;

/**
 * 鉴权凭证刷新响应（refreshAuthToken）
 */
public class OrderInfoModel {
    private String resultCode;

    private String resultMsg;

    private String authToken;

    private String expireTime;

    public String getResultCode() { return resultCode; }

    public void setResultCode(String resultCode) { this.resultCode = resultCode; }

    public void setResultMsg(String resultMsg) { this.resultMsg = resultMsg; }

    public void setAuthToken(String authToken) { this.authToken = authToken; }

    public String getExpireTime() { return expireTime; }

    public void setExpireTime(String expireTime) { this.expireTime = expireTime; }
}
