/*
 * ForceUpgradeActivity calls onConfirm on its button click, before finishing.
 */
package com.huawei.digital.payment.ui;

/**
 * Listener of the mandatory update page.
 */
public interface DialogListener {
    void onConfirm();
}
