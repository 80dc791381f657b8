/*
 * UpdateRemiderActivity calls onUpdate for the download button, onNoRemind otherwise.
 */
package com.huawei.digital.payment.ui;

/**
 * Listener of the optional update page.
 */
public interface PaymentUiListener {
    void onUpdate();

    void onNoRemind();
}
