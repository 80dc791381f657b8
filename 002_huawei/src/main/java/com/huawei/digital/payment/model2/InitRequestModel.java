/*
 * Plain holder of the init parameters, all kept as strings with one getter and setter each; no
 * field is checked or converted here, so null and empty values pass through exactly as set.
 */
package com.huawei.digital.payment.model2;

/**
 * 初始化参数（init）
 */
public class InitRequestModel {
    private String appKey;

    private String appSecretDigest;

    private String nonce;

    private String nonceCreateTime;

    private String showCloseDialog;

    private String thirdAppKey;

    public String getAppKey() { return appKey; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public String getAppSecretDigest() { return appSecretDigest; }

    public void setAppSecretDigest(String appSecretDigest) { this.appSecretDigest = appSecretDigest; }

    public String getNonce() { return nonce; }

    public void setNonce(String nonce) { this.nonce = nonce; }

    public String getNonceCreateTime() { return nonceCreateTime; }

    public void setNonceCreateTime(String nonceCreateTime) { this.nonceCreateTime = nonceCreateTime; }

    public String getShowCloseDialog() { return showCloseDialog; }

    public void setShowCloseDialog(String showCloseDialog) { this.showCloseDialog = showCloseDialog; }

    public String getThirdAppKey() { return thirdAppKey; }

    public void setThirdAppKey(String thirdAppKey) { this.thirdAppKey = thirdAppKey; }

    /**
     * The text names appKey, nonceCreateTime, showCloseDialog and thirdAppKey but leaves out
     * appSecretDigest and nonce; a field added to the class appears in this string only if it is
     * appended to the concatenation below.
     */
    @Override
    public String toString() {
        return "InitRequestModel[AppKey=" + appKey + ", NonceCreateTime=" + nonceCreateTime
            + ", showCloseDialog=" + showCloseDialog + ", thirdAppKey=" + thirdAppKey + "]";
    }
}
