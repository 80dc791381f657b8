/*
 * Callback for a pay-result query; tests read payStatus from its JSON.
 */
package com.sdk.payment.listener;

public interface OnQueryPayListener {
    void onResult(String result);
}
