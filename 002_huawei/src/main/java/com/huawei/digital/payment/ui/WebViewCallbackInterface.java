/*
 * Declares every call the payment page's script may make into the app: page navigation and
 * closing, key-value storage, loading and visibility control, device and network queries, SMS and
 * OTP handling, logging and statistics. Arguments and results are only strings and ints, so
 * structured data such as a payment result travels as JSON text. Several calls come as overload
 * pairs where the longer form adds one argument.
 */
package com.huawei.digital.payment.ui;

/**
 * JavaScript interface "PaymentInterface" of the payment page.
 */
interface WebViewCallbackInterface {
    void redirectInitPay(String url, String jsonData);

    void saveData(String jsonData);

    void saveData(String saveKey, String saveValue);

    /**
     * Returns its value directly as the call's result, so the script gets it synchronously.
     */
    String readData(String readKey, String defaultValue);

    String readData(String readKey, String defaultValue, String cacheType);

    void showOrHideLoading(String loadingType, String visibilityFlag);

    void closePayView(String payCompleteFlag);

    void toast(String text, int duration);

    String getOSType();

    String getOSVersion();

    int getNetTypeStat();

    String getPhoneInfo(String callSysInfo, String reservedCalInfo);

    void setChannelInfoToSDK(String arg0, String arg1, String arg2);

    void reInit(String params);

    String getAuthToken();

    void listenOtpSMS();

    void listenOtpSMS(String otpSmsRule);

    void printLog(String tag, String logLevel, String log);

    void setUidCache(String uid);

    void inputOnFocus(String inputId, int inputType, String otpValue);

    void inputOnFocus(String inputId, int inputType, String otpValue, int rawInputType);

    void showOrHidePayView(String visibilityFlag);

    void notifyPayResult(String jsonPayResult);

    void updateAreaUrl(String url);

    void onStatEvent(String eventId, String eventName, String jsonValue);

    void sendSMS(String sendContent, String sendPhoneNumber, String smsFlag);

    void invokeThirdSdk(int apiType, String providerId, String sdkInfo);

    void notifyPageOnload();

    void showConfirmDlgOnResume(String info);
}
