/*
 * Callback for a payment's outcome, delivered as one JSON string.
 */
package com.sdk.payment.listener;

public interface OnPayListener {
    void onResult(String result);
}
