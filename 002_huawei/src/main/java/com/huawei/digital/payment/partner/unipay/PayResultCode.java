/*
 * Result codes the payment result handler switches on: success, failure, cancel.
 */
package com.huawei.digital.payment.partner.unipay;

public interface PayResultCode {

    public static final int SUCCESS = 1;

    public static final int FAIL = 2;

    public static final int CANCEL = 3;
}
