/*
 * Contract each carrier adapter meets: init, directPay and destory take a parameter map and answer
 * through the PayCallback, possibly later, while isFound answers at once.
 */
package com.huawei.digital.payment.partner;

import com.huawei.digital.payment.partner.callback.PayCallback;

import java.util.Map;

/**
 * One carrier SDK behind PartnerSdk. Every call answers through the callback with a map holding
 * "result_code_key" (and "result_msg_key" when the SDK gives a code of its own).
 */
public interface PartnerPayment {

    void init(Map<String, Object> map, PayCallback callback);

    void directPay(Map<String, Object> map, PayCallback callback);

    void destory(Map<String, Object> map, PayCallback callback);

    /**
     * Whether the carrier SDK is on the class path.
     */
    boolean isFound();
}
