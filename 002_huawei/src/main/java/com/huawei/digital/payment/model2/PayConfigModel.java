/*
 * Plain holder of a confirm dialog's setup: title and content, then a label and a callback string
 * for each of the confirm and cancel buttons.
 */
package com.huawei.digital.payment.model2;

/**
 * 确认对话框配置：标题、内容、按钮文字和确认/取消回调脚本
 */
public class PayConfigModel {
    private String title;

    private String content;

    /**
     * Callback strings are only stored; nothing here runs them, and every field stays null until
     * set.
     */
    private String confirmCallback;

    private String confirmButtonText;

    /**
     * Pairs with cancelButtonText as confirmCallback pairs with confirmButtonText.
     */
    private String cancelCallback;

    private String cancelButtonText;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getConfirmCallback() { return confirmCallback; }

    public void setConfirmCallback(String confirmCallback) { this.confirmCallback = confirmCallback; }

    public String getConfirmButtonText() { return confirmButtonText; }

    public void setConfirmButtonText(String confirmButtonText) { this.confirmButtonText = confirmButtonText; }

    public String getCancelCallback() { return cancelCallback; }

    public void setCancelCallback(String cancelCallback) { this.cancelCallback = cancelCallback; }

    public String getCancelButtonText() { return cancelButtonText; }

    public void setCancelButtonText(String cancelButtonText) { this.cancelButtonText = cancelButtonText; }
}
