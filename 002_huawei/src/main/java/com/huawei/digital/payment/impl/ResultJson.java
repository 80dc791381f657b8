/*
 * Constants for payment result codes and flags, plus builders that write a small JSON result
 * object by string concatenation.
 */
package com.huawei.digital.payment.impl;

import org.json.JSONObject;

/**
 * 构造结果json串
 */
public class ResultJson {

	// 状态正常值
	public static final int STATUS_OK = 200;

	// 标志flag false
	public static final String FLAG_FALSE = "0";

	// 标志flag true
	public static final String FLAG_TRUE = "1";

	public static final String MODE_ONE = "1";

	public static final String MODE_ZERO = "0";

	public static final String STATE_ONE = "1";
	public static final String STATE_ZERO = "0";

	public static final int NONE_CODE = 0;
	public static final int ERROR_CODE = -1;

	// 响应码：成功
	public static final String RESULT_CODE_SUCCESS = "000000";

	// 响应码：失败
	public static final String RESULT_CODE_FAILED = "000001";

	// 响应码：未登录
	public static final String RESULT_CODE_NOT_LOGIN = "000002";

	// 响应码：参数错误
	public static final String RESULT_CODE_PARAM_ERROR = "000100";

	public static final String RESULT_CODE_PAY_ERROR = "000201";

	// 响应码：支付取消
	public static final String RESULT_CODE_CANCELLED = "000302";

	// 响应码：需要重新初始化
	public static final String RESULT_CODE_REINIT = "000202";

	// 响应码：支付中
	public static final String RESULT_CODE_PENDING = "000101";

	// 响应码：系统异常错误码
	public static final String RESULT_CODE_ERROR_SYSTEM = "000300";

	// 响应码：执行操作时发生超时
	public static final String RESULT_CODE_TIMEOUT = "000307";

	/**
	 * Success
	 */
	public static String buildSuccessResult() {
		// Always returns {"resultCode":"000000"} with no message field.
		return "{\"" + "resultCode" + "\":\""
				+ RESULT_CODE_SUCCESS + "\"}";
	}

	/**
	 * Fail
	 *
	 * @param errorMsg error message
	 */
	public static String buildFailResult(String errorMsg) {

		// The code is fixed to 000001 and the message is JSON-quoted; String.valueOf turns a null
		// message into the text null, so buildFailResult(null) yields
		// {"resultCode":"000001","resultMsg":"null"}.
		return "{\"" + "resultCode" + "\":\""
				+ RESULT_CODE_FAILED + "\",\"" + "resultMsg"
				+ "\":" + JSONObject.quote(String.valueOf(errorMsg)) + "}";
	}

	/**
	 * Result
	 *
	 * @param result	result code
	 * @param msg	result message
	 */
	public static String buildResult(String result, String msg) {

		// Both values are quoted, so quotes and backslashes in them are escaped;
		// buildResult("000302", "cancel") gives {"resultCode":"000302","resultMsg":"cancel"}, and
		// a null code becomes the string "null".
		return "{\"" + "resultCode" + "\":"
				+ JSONObject.quote(String.valueOf(result)) + ",\"" + "resultMsg" + "\":"
				+ JSONObject.quote(String.valueOf(msg)) + "}";
	}

}
