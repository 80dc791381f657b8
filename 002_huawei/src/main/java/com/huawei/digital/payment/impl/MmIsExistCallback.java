/*
 * Handles the MM SDK existence check: it reads resultCode from the JSON answer and, when that code
 * is 100003, schedules StartWelcomeMmRunnable on PaymentImpl.uiHandler to open the MM welcome
 * screen.
 */
package com.huawei.digital.payment.impl;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.digital.payment.partner.callback.PartnerApiCallback;
import com.sdk.payment.framework.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MmIsExistCallback implements PartnerApiCallback {

    final PaymentImpl payment;

    MmIsExistCallback(PaymentImpl paymentImpl) {
        this.payment = paymentImpl;
    }

    @Override
    public void onResult(int apiTye, String providerId, String jsonParams) {
        Logger.i("PaymentImpl", "MMBILLING isExist facade invokeapi result:apiTye="
                + apiTye + ",providerId:" + providerId + ",jsonParams:" + jsonParams);
        // Stays null when the JSON cannot be parsed or has no resultCode, and then nothing is
        // scheduled.
        String resultCode = null;
        try {
            JSONObject json = new JSONObject(jsonParams);
            if (json.has("resultCode")) {
                resultCode = json.getString("resultCode");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!StringUtil.isEmpty(resultCode)) {

            if ("100003".equals(resultCode)) {
                // 结果码为100003时启动MM欢迎页
                int delay = payment.cocos2dDetected ? 3000 : 0;
                // Because it is posted to uiHandler, the activity start runs on that handler's
                // thread, 3000 ms later when cocos2dDetected is set.
                payment.uiHandler.postDelayed(new StartWelcomeMmRunnable(this), delay);
            }
        }
    }
}
