/*
 * One method, setValue, taking a single string from the page.
 */
package com.huawei.digital.payment.ui;

/**
 * JavaScript interface "TestHelperInterface" of the payment page.
 */
interface TestHelperInterface {
    void setValue(String value);
}
