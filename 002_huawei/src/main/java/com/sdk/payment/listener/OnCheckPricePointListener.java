/*
 * Callback for a price-point check; tests parse its string as JSON.
 */
package com.sdk.payment.listener;

public interface OnCheckPricePointListener {
    void onResult(String result);
}
