/*
 * Mutable bean holding one dialog template's localized texts. Every field is a String that stays
 * null until its setter is called, and each getter returns the stored value unchanged, with no
 * default, trimming or validation. Nothing links the fields to one another, so a partly filled
 * instance leaves the unset texts null for whoever reads them.
 */
package com.huawei.digital.payment.model2;

/**
 * 一个对话框模板的国际化文案，由 DialogConfigParser 填充（键见其注释）
 */
public class I18nStrings {
    /**
     * Title, body and two button labels of the close-pay dialog; each is set on its own, and any
     * of them may stay null.
     */
    private String closePayDialogTitle;

    private String closePayDialogContent;

    private String closePayConfirmButtonText;

    private String closePayCancelButtonText;

    /**
     * The four texts of the send-MO-SMS dialog, which follow the same rule: each is set
     * independently, and any may be null.
     */
    private String sendMoSmsDialogTitle;

    private String sendMoSmsDialogContent;

    private String sendMoSmsConfirmButtonText;

    private String sendMoSmsCancelButtonText;

    /**
     * The fields from here through updateDontRemindText have setters only, so once stored they
     * cannot be read back through this class.
     */
    private String networkErrorMessage;

    private String mandatoryUpdateDialogTitle;

    private String mandatoryUpdateDialogContent;

    private String mandatoryUpdateRestartButtonText;

    private String mandatoryUpdateCancelButtonText;

    private String payResultSuccessContent;

    private String payResultFailedContent;

    /**
     * The input hints are separate fields, so setting pinHint leaves passwordHint and
     * phoneNumberHint untouched.
     */
    private String phoneNumberHint;

    private String pinHint;

    private String paymentViewLoadingText;

    private String passwordHint;

    private String paymentViewOpenErrorText;

    private String updateDialogTitle;

    private String updateDialogContent;

    private String updateRestartButtonText;

    private String updateCancelButtonText;

    private String updateDontRemindText;

    private String thirdSdksClashText;

    /**
     * The accessors hold no logic: a setter overwrites the field, even with null, and a getter
     * returns the last value set.
     */
    public String getClosePayDialogTitle() { return closePayDialogTitle; }

    public void setClosePayDialogTitle(String closePayDialogTitle) { this.closePayDialogTitle = closePayDialogTitle; }

    public String getClosePayDialogContent() { return closePayDialogContent; }

    public void setClosePayDialogContent(String closePayDialogContent) { this.closePayDialogContent = closePayDialogContent; }

    public String getClosePayConfirmButtonText() { return closePayConfirmButtonText; }

    public void setClosePayConfirmButtonText(String closePayConfirmButtonText) { this.closePayConfirmButtonText = closePayConfirmButtonText; }

    public String getClosePayCancelButtonText() { return closePayCancelButtonText; }

    public void setClosePayCancelButtonText(String closePayCancelButtonText) { this.closePayCancelButtonText = closePayCancelButtonText; }

    public String getSendMoSmsDialogTitle() { return sendMoSmsDialogTitle; }

    public void setSendMoSmsDialogTitle(String sendMoSmsDialogTitle) { this.sendMoSmsDialogTitle = sendMoSmsDialogTitle; }

    public String getSendMoSmsDialogContent() { return sendMoSmsDialogContent; }

    public void setSendMoSmsDialogContent(String sendMoSmsDialogContent) { this.sendMoSmsDialogContent = sendMoSmsDialogContent; }

    public String getSendMoSmsConfirmButtonText() { return sendMoSmsConfirmButtonText; }

    public void setSendMoSmsConfirmButtonText(String sendMoSmsConfirmButtonText) { this.sendMoSmsConfirmButtonText = sendMoSmsConfirmButtonText; }

    public String getSendMoSmsCancelButtonText() { return sendMoSmsCancelButtonText; }

    public void setSendMoSmsCancelButtonText(String sendMoSmsCancelButtonText) { this.sendMoSmsCancelButtonText = sendMoSmsCancelButtonText; }

    public void setNetworkErrorMessage(String networkErrorMessage) { this.networkErrorMessage = networkErrorMessage; }

    public void setMandatoryUpdateDialogTitle(String mandatoryUpdateDialogTitle) { this.mandatoryUpdateDialogTitle = mandatoryUpdateDialogTitle; }

    public void setMandatoryUpdateDialogContent(String mandatoryUpdateDialogContent) { this.mandatoryUpdateDialogContent = mandatoryUpdateDialogContent; }

    public void setMandatoryUpdateRestartButtonText(String mandatoryUpdateRestartButtonText) { this.mandatoryUpdateRestartButtonText = mandatoryUpdateRestartButtonText; }

    public void setMandatoryUpdateCancelButtonText(String mandatoryUpdateCancelButtonText) { this.mandatoryUpdateCancelButtonText = mandatoryUpdateCancelButtonText; }

    public void setPayResultSuccessContent(String payResultSuccessContent) { this.payResultSuccessContent = payResultSuccessContent; }

    public void setPayResultFailedContent(String payResultFailedContent) { this.payResultFailedContent = payResultFailedContent; }

    public String getPhoneNumberHint() { return phoneNumberHint; }

    public void setPhoneNumberHint(String phoneNumberHint) { this.phoneNumberHint = phoneNumberHint; }

    public String getPinHint() { return pinHint; }

    public void setPinHint(String pinHint) { this.pinHint = pinHint; }

    public void setPaymentViewLoadingText(String paymentViewLoadingText) { this.paymentViewLoadingText = paymentViewLoadingText; }

    public String getPasswordHint() { return passwordHint; }

    public void setPasswordHint(String passwordHint) { this.passwordHint = passwordHint; }

    public void setPaymentViewOpenErrorText(String paymentViewOpenErrorText) { this.paymentViewOpenErrorText = paymentViewOpenErrorText; }

    public void setUpdateDialogTitle(String updateDialogTitle) { this.updateDialogTitle = updateDialogTitle; }

    public void setUpdateDialogContent(String updateDialogContent) { this.updateDialogContent = updateDialogContent; }

    public void setUpdateRestartButtonText(String updateRestartButtonText) { this.updateRestartButtonText = updateRestartButtonText; }

    public void setUpdateCancelButtonText(String updateCancelButtonText) { this.updateCancelButtonText = updateCancelButtonText; }

    public void setUpdateDontRemindText(String updateDontRemindText) { this.updateDontRemindText = updateDontRemindText; }

    public String getThirdSdksClashText() { return thirdSdksClashText; }

    /**
     * Like every setter here, this stores the reference it is given without copying or checking
     * it.
     */
    public void setThirdSdksClashText(String thirdSdksClashText) { this.thirdSdksClashText = thirdSdksClashText; }
}
