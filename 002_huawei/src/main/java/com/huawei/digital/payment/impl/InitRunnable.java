/*
 * Runnable that, when run, starts the auth token refresh on the PaymentImpl it was built with.
 */
package com.huawei.digital.payment.impl;

class InitRunnable implements Runnable {
    final PaymentImpl payment;

	InitRunnable(PaymentImpl paymentImpl) {
		this.payment = paymentImpl;
	}

	@Override
	public void run() {
        payment.startAuthTokenRefresh();
	}
}
