/*
 * Forwards a payment UI result to the OnPayListener given at construction; operationUnLock clears
 * PaymentImpl.operationLocked.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.ui.NdCommCallback;
import com.sdk.payment.listener.OnPayListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果回调
 */
class PayCallback implements NdCommCallback {

	final OnPayListener listener;
	final PaymentImpl payment;

	PayCallback(PaymentImpl payment, OnPayListener callback) {
		this.payment = payment;
		listener = callback;
	}

	@Override
	public void operationUnLock() {
		payment.operationLocked = false;
		Logger.d("PaymentImpl", "operationUnLock");
	}

	@Override
	public void operationSuccess(String result) {
		// Runs before the listener, so a 000202 result starts reFreshTokenInit before the caller
		// sees it.
		reinitIfNeeded(result);
		listener.onResult(result);
	}

	@Override
	public void operationCancel() {

	}

	/**
	 * 如果返回码为000202，则重新初始化
	 *
	 * @param result 结果json串
	 */
	private void reinitIfNeeded(String result) {
		try {
			// A missing resultCode or non-JSON text throws here; the error is logged and
			// operationSuccess still calls the listener.
			String resultCode = new JSONObject(result).getString("resultCode");
			Logger.d("PaymentImpl", "resultCode = " + resultCode);
			if (ResultJson.RESULT_CODE_REINIT.equals(resultCode)) {
				payment.reFreshTokenInit(payment.getAppContext());
			}
		} catch (JSONException e) {
			Logger.e("PaymentImpl", "reInit JSONException!", e);
		}
	}

}
