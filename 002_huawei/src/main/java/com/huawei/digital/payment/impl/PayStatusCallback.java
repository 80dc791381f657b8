/*
 * Payment result callback that reports to the shared PaymentImpl.payListener rather than to a
 * listener it holds itself. On success it first builds stat data from the result, then triggers a
 * token re-init for code 000202, and last forwards the raw result string; operationUnLock clears
 * PaymentImpl.operationLocked.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.amp.ability.utils.JSONUtil;
import com.huawei.digital.payment.config.PaymentTools;
import com.huawei.digital.payment.ui.NdCommCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果回调
 *
 */
class PayStatusCallback implements NdCommCallback {

	final PaymentImpl payment;

	PayStatusCallback(PaymentImpl payment) {
		this.payment = payment;
	}

	@Override
	public void operationUnLock() {
		payment.operationLocked = false;
		Logger.d("PaymentImpl", "operationUnLock");
	}

	@Override
	public void operationSuccess(String result) {
		Logger.d("PaymentImpl", "operationSuccess");
		statPayResult(result);
		reinitIfNeeded(result);
		payment.payListener.onResult(result);
	}

	@Override
	public void operationCancel() {

	}

	private void statPayResult(String result) {
		try {
			// A result that is not JSON or has no resultCode throws here, so no stat map is built
			// and payPageUrl is kept; the error is only logged.
			String resultCode = new JSONObject(result)
					.getString("resultCode");
			//统计
			HashMap<String, String> map = new HashMap<>();
			map.put("C1", resultCode);
			// 添加记录
			if (!PaymentTools.isBlank(payment.payPageUrl)) {
				// payPageUrl is read as a JSON string and its entries are merged into the map, so
				// a C1 key in it would replace the result code.
				map.putAll(JSONUtil.jsonStr2Map(payment.payPageUrl));
			}
			if(PaymentImpl.statLogic != null){
				if (!ResultJson.RESULT_CODE_SUCCESS.equals(resultCode) && "000302".equals(resultCode)) {
				} else {
				}
				// Cleared only when statLogic is set, so otherwise payPageUrl carries over to the
				// next result.
				payment.payPageUrl = null;
			}
		} catch (JSONException e) {
			Logger.e("PaymentImpl", "statPayResult JSONException!", e);
		}
	}

	/**
	 * 如果返回码为000202，则重新初始化
	 *
	 * @param result 结果json串
	 */
	private void reinitIfNeeded(String result) {
		try {
			// Parsed again, apart from statPayResult; for {"resultCode":"000202"} it calls
			// reFreshTokenInit with the app context.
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
