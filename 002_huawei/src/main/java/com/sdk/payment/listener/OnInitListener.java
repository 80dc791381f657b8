/*
 * Callback for init's outcome; tests read resultCode from its JSON.
 */
package com.sdk.payment.listener;

public interface OnInitListener {
    void onResult(String result);
}
