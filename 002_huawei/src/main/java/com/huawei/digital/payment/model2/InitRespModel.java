/*
 * Holds the init response as public fields that callers read and write directly, all strings
 * except the nested resource model and the provider parameter list.
 */
package com.huawei.digital.payment.model2;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化响应（initSdk）
 */
public class InitRespModel {
    public String resultCode;

    public String resultMsg;

    public String authToken;

    public String authTokenExpireTime;

    public String mandatoryUpdate;

    public String sdkUpdateUrl;

    public String sdkUpdateTime;

    public String sdkUpdateVersion;

    public String sdkFileHash;

    public String smsTransId;

    public String smsReceiver;

    public String otpSmsRule;

    public String otpSmsSender;

    public String abortPayTemplate;

    public String backFromSmsTemplate;

    public String queryPayResultIntervals;

    /**
     * Starts non-null, as does thirdSdkParamsList, so readers get null from either only if a
     * caller assigns it.
     */
    public GetResRespModel i18nRes = new GetResRespModel();

    public String serverTime;

    public String theme;

    public String channelId;

    public String payMethod;

    public String opPayAction;

    public String providerId;

    public List<ThirdSdkParams> thirdSdkParamsList = new ArrayList<ThirdSdkParams>();
}
