/*
 * Plain holder of the getI18nRes response fields as strings, with no parsing or defaults.
 */
package com.huawei.digital.payment.model2;

/**
 * 获取国际化资源响应（getI18nRes）
 */
public class GetResRespModel {
    public String resultCode;

    public String resultMsg;

    public String language;

    public String updateTime;
}
