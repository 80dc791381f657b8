package com.huawei.digital.payment.model2;

/**
 * 一个对话框模板的国际化文案，由 DialogConfigParser 填充（键见其注释）
 */
public class I18nStrings {
    private String payNow;

    private String cancel;

    private String confirm;

    private String retry;

    private String loading;

    private String error;

    private String success;

    private String failed;

    private String processing;

    private String pending;

    private String close;

    private String back;

    private String next;

    private String submit;

    private String verify;

    private String smsCode;

    private String password;

    private String amountLabel;

    private String currencyLabel;

    private String orderLabel;

    private String merchantLabel;

    private String priceLabel;

    private String tipText;

    private String helpText;

    private String agreeText;

    private String titleText;

    public String getPayNow() { return payNow; }

    public void setPayNow(String payNow) { this.payNow = payNow; }

    public String getCancel() { return cancel; }

    public void setCancel(String cancel) { this.cancel = cancel; }

    public String getConfirm() { return confirm; }

    public void setConfirm(String confirm) { this.confirm = confirm; }

    public String getRetry() { return retry; }

    public void setRetry(String retry) { this.retry = retry; }

    public String getLoading() { return loading; }

    public void setLoading(String loading) { this.loading = loading; }

    public String getError() { return error; }

    public void setError(String error) { this.error = error; }

    public String getSuccess() { return success; }

    public void setSuccess(String success) { this.success = success; }

    public String getFailed() { return failed; }

    public void setFailed(String failed) { this.failed = failed; }

    public void setProcessing(String processing) { this.processing = processing; }

    public void setPending(String pending) { this.pending = pending; }

    public void setClose(String close) { this.close = close; }

    public void setBack(String back) { this.back = back; }

    public void setNext(String next) { this.next = next; }

    public void setSubmit(String submit) { this.submit = submit; }

    public void setVerify(String verify) { this.verify = verify; }

    public String getSmsCode() { return smsCode; }

    public void setSmsCode(String smsCode) { this.smsCode = smsCode; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }

    public void setAmountLabel(String amountLabel) { this.amountLabel = amountLabel; }

    public String getCurrencyLabel() { return currencyLabel; }

    public void setCurrencyLabel(String currencyLabel) { this.currencyLabel = currencyLabel; }

    public void setOrderLabel(String orderLabel) { this.orderLabel = orderLabel; }

    public void setMerchantLabel(String merchantLabel) { this.merchantLabel = merchantLabel; }

    public void setPriceLabel(String priceLabel) { this.priceLabel = priceLabel; }

    public void setTipText(String tipText) { this.tipText = tipText; }

    public void setHelpText(String helpText) { this.helpText = helpText; }

    public void setAgreeText(String agreeText) { this.agreeText = agreeText; }

    public String getTitleText() { return titleText; }

    public void setTitleText(String titleText) { this.titleText = titleText; }
}
