/*
 * Receives the result of an SMS sent by WebviewJsBridge.sendSMS and passes it to the page only for
 * fallback sends (smsFlag "1"). Success calls notifySendSmsResult with "0","1" and failure calls
 * it with "0","0"; for any other flag, both outcomes are only logged.
 */
package com.huawei.digital.payment.ui;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.sms.SmsCallback;

/**
 * Description: Receives the result of sending an SMS.
 *
 */
class SendSmsCallback implements
        SmsCallback
{
    final WebviewJsBridge bridge;
    final String smsFlag;
    SendSmsCallback(WebviewJsBridge bridge, String smsFlag)
    {
        this.bridge = bridge;
        this.smsFlag = smsFlag;
    }

	@Override
	public void onSuccess() {
		Logger.d("WebviewActivity",
				"ISendSmsStatusCallBack notifySendSmsResult sendSmsStatusSuccess");
		if ("1".equals(smsFlag))
			bridge.activity.notifySendSmsResult("0", "1");
	}

	@Override
	public void onFailure() {
		Logger.d("WebviewActivity",
				"ISendSmsStatusCallBack notifySendSmsResult sendSmsStatusFailed");
		if ("1".equals(smsFlag))
			bridge.activity.notifySendSmsResult("0", "0");
	}

}
