/*
 * Reports whether an SMS send ended in success or failure.
 */
package com.huawei.digital.payment.sms;

/**
 * sms callback
 *
 */

public interface SmsCallback {
	
	void onSuccess();
	
	void onFailure();

}
