/*
 * Holds one entry of the third SDK parameter list: a providerId plus the south provider id, app
 * id, secret and version, each a plain string with a getter and setter.
 */
package com.huawei.digital.payment.model2;

/**
 * 第三方SDK参数（初始化响应 thirdSdkParams 的一项）
 */
public class ThirdSdkParams {
    private String providerId;

    private String southProviderId;

    private String southAppId;

    /**
     * Returned as given by its getter; toString is not overridden, so the default Object text
     * never includes it.
     */
    private String southAppSecret;

    private String southAppVersion;

    public String getProviderId() { return providerId; }

    public void setProviderId(String providerId) { this.providerId = providerId; }

    public String getSouthProviderId() { return southProviderId; }

    public void setSouthProviderId(String southProviderId) { this.southProviderId = southProviderId; }

    public String getSouthAppId() { return southAppId; }

    public void setSouthAppId(String southAppId) { this.southAppId = southAppId; }

    public String getSouthAppSecret() { return southAppSecret; }

    public void setSouthAppSecret(String southAppSecret) { this.southAppSecret = southAppSecret; }

    public String getSouthAppVersion() { return southAppVersion; }

    public void setSouthAppVersion(String southAppVersion) { this.southAppVersion = southAppVersion; }
}
