/*
 * Callback an adapter calls with its result map; PartnerSdk turns that map into JSON.
 */
package com.huawei.digital.payment.partner.callback;

import java.util.Map;

/**
 * Result of one PartnerPayment call: "result_code_key" and optionally "result_msg_key".
 */
public interface PayCallback {

    void onResult(Map<String, Object> result);
}
