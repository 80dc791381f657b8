/*
 * Single-method callback through which PartnerSdk.execute reports every outcome, rejected requests
 * included.
 */
package com.huawei.digital.payment.partner.callback;

/**
 * Result of PartnerSdk.execute: the api type and provider id asked for, and the result as JSON
 * {"resultCode":..., "resultMsg":...}.
 */
public interface PartnerApiCallback {

    void onResult(int apiType, String providerId, String jsonParams);
}
