package com.huawei.digital.payment.model2;

/**
 * 确认对话框配置：标题、内容、按钮文字和确认/取消回调脚本
 */
public class PayConfigModel {
    private String appId;

    private String appSecret;

    private String merchantId;

    private String callbackUrl;

    private String notifyUrl;

    private String returnUrl;

    public String getAppId() { return appId; }

    public void setAppId(String appId) { this.appId = appId; }

    public String getAppSecret() { return appSecret; }

    public void setAppSecret(String appSecret) { this.appSecret = appSecret; }

    public String getMerchantId() { return merchantId; }

    public void setMerchantId(String merchantId) { this.merchantId = merchantId; }

    public String getCallbackUrl() { return callbackUrl; }

    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }

    public String getNotifyUrl() { return notifyUrl; }

    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    public String getReturnUrl() { return returnUrl; }

    public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }
}
